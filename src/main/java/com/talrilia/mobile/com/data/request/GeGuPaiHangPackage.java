/*
 * Builds one GET query that asks for six stock ranking lists for a block chosen from the request
 * id, and strips a wrapping parenthesis from the reply. getBlock maps three command ids to block
 * numbers, and getRequestData returns null when no block is found.
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

/**
 * 股票排行
 */
public class GeGuPaiHangPackage extends DataPackage{
	
	public GeGuPaiHangPackage(int requestID) {
		this.requestID = requestID;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// A non-positive block means the request id matched none of the three known commands.
		int block = getBlock();
		if(block <= 0)
			return null;
		StringBuffer s = new StringBuffer();
		// Every segment uses the same block and num:8 and differs only in title, dir and the fifth
		// column. Segments are joined by semicolons, and the last one ends in a space instead.
		s.append("ask=").
		append(String.format("block:%1$d|title:15|dir:0|num:8|column:code,name,ID,price,UpDownRate,UpDown,PriceWeight;", block)).
		append(String.format("block:%1$d|title:15|dir:1|num:8|column:code,name,ID,price,UpDownRate,UpDown,PriceWeight;", block)).
		append(String.format("block:%1$d|title:16|dir:0|num:8|column:code,name,ID,price,Speed,UpDown,PriceWeight;", block)).
		append(String.format("block:%1$d|title:16|dir:1|num:8|column:code,name,ID,price,Speed,UpDown,PriceWeight;", block)).
		append(String.format("block:%1$d|title:17|dir:0|num:8|column:code,name,ID,price,VibrationRatio,UpDown,PriceWeight;", block)).
		append(String.format("block:%1$d|title:21|dir:0|num:8|column:code,name,ID,price,VolumeRatio,UpDown,PriceWeight ", block));
		return s.toString();
	}

	@Override
	public Object getData() throws Exception {
		String content = CommonUtils.toUTF8Str(tempData);
		// For a reply starting with "(", the first char and the last two chars are dropped, e.g.
		// "(abc);" becomes "abc". Math.max keeps the end index at least 1, so a reply of two chars
		// or fewer gives an empty string instead of throwing.
		if(content.startsWith("("))
			content = content.substring(1, Math.max(1, content.length() - 2));
		return content;
	}
	
	public int getBlock() {
		switch (requestID) {
		case R.string.COMMAND_GGPH_A:
			return 252;
		case R.string.COMMAND_GGPH_B:
			return 253;
		case R.string.COMMAND_GGPH_ZS:
			return 17;
		default:
			return -1;
		}
	}

}
