/*
 * Builds a multipart form body that posts a text, picture, voice or answer message for a user into
 * a room, using the request method "PXPOST". Each public constructor fixes the content type and
 * passes into the private one, which encodes the content once according to the request id.
 * getRequestData then writes one form part per field, and getPostBody turns that text into GBK
 * bytes. The reply bytes in the inherited tempData are handed to CommonUtils.toStr with "GBK".
 */
package com.talrilia.mobile.com.data.request;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.tencent.mm.algorithm.Base64;

import java.net.URLEncoder;

/**
 * 向老师发送其它内容的提交
 */
public class PXInsertMsgPackage extends DataPackage {

	/**
	 * Codes sent as the contenttype field. In getRequestData, code 3 also adds a soundtime part,
	 * and 4 or 5 add a msgid part.
	 */
	private static final int GD_SEND_TEXT = 1;
	private static final int GD_SEND_PIC = 2 ;
	private static final int GD_SEND_VOICE = 3;
	
	private static final int WD_ANSWER_OPEN = 4;
	private static final int WD_ANSWER_PRIVATE = 5;
	
	/**
	 * Pieces of each multipart delimiter. The boundary text must not occur inside any value, or
	 * the receiver would see a part end early.
	 */
	String START = "--";
	String END = "\r\n";
	String BOUNDARY = "---------7d4a6d158c9";
	
	private String userid;
	
	private String roomid;
	
	private int contenttype;
	
	private String content ;
	
	//语音
	private int soundTime;
	
	
	private String msgid;

	/**
	 * @param userid
	 * @param roomid
	 * @param contenttype
	 * @param content
	 * 发表言论
	 */
	private PXInsertMsgPackage(int requestId, String userid, String roomid,
			int contenttype, String content) {
		super();
		this.requestID = requestId;
		this.userid = userid;
		this.roomid = roomid;
		this.contenttype = contenttype;
		// The encoding is chosen by the request id, not by contenttype, so a picture sent under
		// another command keeps its bare Base64 text.
		this.content = getEncodeContent(requestId, content);;
	}

	public PXInsertMsgPackage(int requestId, String userid, String roomid,
			String content) {
		this(requestId ,userid, roomid, GD_SEND_TEXT, content);
	}

	public PXInsertMsgPackage(int requestId ,String userid, String roomid, byte[] data) {
		// Picture bytes become Base64 text here, before getEncodeContent may put the data-URI
		// prefix in front of them.
		this(requestId, userid, roomid, GD_SEND_PIC, Base64.encodeToString(data, true));
	}

	public PXInsertMsgPackage(int requestId ,String userid, String roomid, byte[] data,
			int soundTime) {
		this(requestId, userid, roomid, GD_SEND_VOICE, Base64.encodeToString(data, true));
		// Set after the chained constructor returns. That is harmless, because soundTime is read
		// only when getRequestData runs.
		this.soundTime = soundTime;
	}
	
	public PXInsertMsgPackage(int requestId ,String userid, String roomid,
			int contenttype, String content ,String msgid) {
		this(requestId, userid, roomid, contenttype, content);
		
		this.msgid = msgid ;
	}


	@Override
	public int headerSize() {
		return 0 ;
	}


	@Override
	public String getRequestMethod() {
		return "PXPOST";
	}


	@Override
	public String getRequestData() {
		StringBuilder buffer = new StringBuilder();

		// Each part is "--", the boundary, CRLF, a Content-Disposition line, an empty line, the
		// value and a final CRLF.
		buffer.append(START)
				.append(BOUNDARY)
				.append(END)
				.append("Content-Disposition: form-data; name=\"")
				.append("userid\"\r\n\r\n")
				.append(userid)
				.append(END);
		buffer.append(START)
				.append(BOUNDARY)
				.append(END)
				.append("Content-Disposition: form-data; name=\"")
				.append("roomid\"\r\n\r\n")
				.append(roomid)
				.append(END);
		buffer.append(START)
				.append(BOUNDARY)
				.append(END)
				.append("Content-Disposition: form-data; name=\"")
				.append("contenttype\"\r\n\r\n")
				.append(contenttype)
				.append(END);
		buffer.append(START)
				.append(BOUNDARY)
				.append(END)
				.append("Content-Disposition: form-data; name=\"")
				.append("content\"\r\n\r\n")
				.append(content)
				.append(END);
		
		// Contenttype 3 gives five parts, ending with soundtime; 4 or 5 give five parts, ending
		// with msgid; any other code gives only the four base parts.
		if(contenttype == GD_SEND_VOICE){
			buffer.append(START)
					.append(BOUNDARY)
					.append(END)
					.append("Content-Disposition: form-data; name=\"")
					.append("soundtime\"\r\n\r\n")
					.append(soundTime)
					.append(END);
		}else if(contenttype == WD_ANSWER_OPEN || contenttype == WD_ANSWER_PRIVATE){
			buffer.append(START)
					.append(BOUNDARY)
					.append(END)
					.append("Content-Disposition: form-data; name=\"")
					.append("msgid\"\r\n\r\n")
					.append(msgid)
					.append(END);
		}
		

		// The closing delimiter is the boundary with "--" on both sides, which ends the form.
		buffer.append(START).append(BOUNDARY).append(START).append(END);
		return buffer.toString();
	}
	
	/** The multipart form of getRequestData, as the PXPOST sending writes it. */
	@Override
	public byte[] getPostBody() {
		try {
			// The whole body text is built again on each call. If the runtime lacks GBK, the
			// platform default charset is used instead.
			return getRequestData().getBytes("GBK");
		} catch (java.io.UnsupportedEncodingException e) {
			return getRequestData().getBytes();
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData, "GBK");
	}
	
	
	/**
	 * Returns content adjusted for the command. The picture command puts "data:image/png;base64,"
	 * in front; the two text commands URL-encode it in GBK, or give "" if that throws; any other
	 * id leaves it as passed.
	 */
	private String getEncodeContent(int commandID, String content){
		switch (commandID) {
		case R.string.COMMAND_PX_INSERTMSG_PIC: // 当图片时候
			try{
				content = "data:image/png;base64," + content;
			} catch(Exception e){
				content = "";
			}
			break;
		case R.string.COMMAND_PX_INSERTMSG_TEXT: // 当文字咨询
		case R.string.COMMAND_PX_WENDA_TEXT: // 当文字问答
			try{
				content  = URLEncoder.encode(content, "GBK");
			}catch(Exception e){
				content = "";
			}
			break;
		}
		
		return content;
	}

}
