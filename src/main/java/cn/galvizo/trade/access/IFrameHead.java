/*
 * Header contract that INetwork.SetFrameHead accepts: a header reports its length, writes itself
 * to bytes for sending, rebuilds itself from received bytes, copies another header and records the
 * body length. FrameHead is the 100-byte implementation.
 */
package cn.galvizo.trade.access;

//********************************************************************************************************************
//********************************************************************************************************************
//********************************************************************************************************************
public interface IFrameHead 
{
	short GetHeadLength();//获取帧头长度
	
	void Trace();
	
	int GetPacketLength();//获取包实际长度
	
	short Head2ByteArray(byte[] abyDes, int nOffset);//帧头转字节流（用于发送）
	
	short ByteArray2Head(byte[] abyData, int nOffset, int nLen);//字节流转帧头（用于接收）
	
	void SetPacketBodyLength(int nLen);//设置包不包括头字节长度（即包体字节长度）
	
	void CopyHead(IFrameHead rHead);
	
	short GetFrameType();//获取帧类型
	
	int GetFrameID();//获取帧ID
	

}
