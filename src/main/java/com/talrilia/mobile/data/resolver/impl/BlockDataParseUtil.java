/*
 * Turns a positional JSON array from the server into one BlockData. Indices 0 to 5 supply the
 * status, block id, block name, block number, index id and a nested array of securities, and any
 * later entries are ignored.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.data.entity.BlockData;

import java.util.ArrayList;

import org.json.JSONArray;

public class BlockDataParseUtil {

	/**
	 * Returns null when the array is null or any element fails to read. For example, [1, 7, "a",
	 * "b", 3, [["600000", 1]]] gives status "1", block id "7", name "a", number "b", index id "3"
	 * and one security with id "600000" and status "1".
	 */
	public static BlockData arrayToBlockData(int requestID,JSONArray jsonArray){
		int length;
		if (jsonArray != null) {
			BlockData blockData = new BlockData();
			length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				try {
					switch (i) {
					case 0:
						blockData.setStatus(String.valueOf(jsonArray.getInt(i)));
						break;
					case 1:
						blockData.setBlockid(String.valueOf(jsonArray.getInt(i)));
						break;
					case 2:
						blockData.setBlockname(jsonArray.getString(i));
						break;
					case 3:
						blockData.setBlockno(jsonArray.getString(i));
						break;
					case 4:
						blockData.setIndex_id(String.valueOf(jsonArray.getInt(i)));
						break;
					case 5:
						JSONArray jsonArrSecu = jsonArray.getJSONArray(i);
						// 判断代码数组是否为空
						final int len = jsonArrSecu.length();
						// The securities list is attached only when the nested array has entries,
						// so an empty array leaves the list unset on blockData.
						if (jsonArrSecu != null && len != 0) {
							ArrayList<BlockData.Arr_security> list_ArrSecu = new ArrayList<BlockData.Arr_security>();
							blockData.setArr_securities(list_ArrSecu);
							for (int j = 0; j < len; j++) {
								JSONArray jsonArr_Secu = jsonArrSecu.getJSONArray(j);
								final int l = jsonArr_Secu.length();
								BlockData.Arr_security arr_security = new BlockData.Arr_security();
								for (int k = 0; k < l; k++) {
									// Each security is itself a positional array: index 0 gives
									// the id, index 1 the status, and any later entries are
									// skipped.
									if (k == 0) {
										arr_security.setSecuid(jsonArr_Secu.get(k).toString());
									} else if (k == 1) {
										arr_security.setStatus(jsonArr_Secu.get(k).toString());
									}
								}
								list_ArrSecu.add(arr_security);
							}
						}
						break;
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				}

			}
			return blockData;

		}
		
		return null;
	
	}
}
