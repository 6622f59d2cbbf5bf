/*
 * Builds and parses the fixed 100-byte trade frame header. Head2ByteArray writes the fields in a
 * set order as big-endian integers, and ByteArray2Head reads them back in the same order. For
 * versions from 0x2012 up, everything after the first 4 bytes (frame id and version) goes through
 * Des3Code with the header key, so the version can be read before that step. The session field is
 * shared with TradeManager: sending takes its current timestamp, and receiving stores the received
 * value back.
 */
package cn.galvizo.trade.access;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//********************************************************************************************************************
//********************************************************************************************************************
//********************************************************************************************************************
public class FrameHead implements IFrameHead
{
	/**
	 * Text decoded as GBK from the 8 reserve bytes of the last header parsed by ByteArray2Head;
	 * empty until a header has been parsed.
	 */
	public String m_strSecCode = "";
	
	protected  short m_uEncrypID = 0x0000;				//密码算法
	/**
	 * The fields written by Head2ByteArray add up to exactly FRAMEHEAD_LENGTH: 2+2+4+2+4+2 + 4*4 +
	 * 2*3 + 40 + 2+1+1+4+2+4 + 8 = 100 bytes.
	 */
	public static final short FRAMEHEAD_LENGTH = 100;
	public static final short DATAHEAD_LENGTH = 32;
		
	protected  int m_iBranchCode = 0;				//分支代码
	protected  short m_uFrameID = (short)0x9988;				//帧ＩＤ
	protected  short m_uVersion = 0x2012;	
	
	protected  int m_iSerial = 0;					//后续ＩＤ 
	public  short m_uSessionID = 0;					//会话ＩＤ
	protected  int m_iFrameLength = 0;			//缓冲区总长度
	
	protected  int m_iSrcCode = 0;
	protected  int m_iDesCode = 0;					//目的代码,源代码  

	protected  int m_iCoCode = 0;			        //合作伙伴编号
	protected  int m_iFrameClass = 0;				//帧分类标识
	protected  short m_uWorkClass = 0;				//工作流分类
	
	protected  short m_uFunction = 0;				//功能号
	protected  short m_uAnswerCode = 0;			//返回码

    protected  short m_wAfterID = 0;
    protected  byte m_bySignatureAlg = 0;
    protected  byte m_byEncrypAlg = 0;
    protected  int m_iEncrypLength = 0;			//加密部分数据长度
    protected  short m_uSignatureLength = 0;		//签名部分长度
    protected  byte[] m_pcAnswerContent = new byte[40];
    protected  byte[] m_pcReserve;
    
	public FrameHead()
	{
		initMobileInfo(m_pcAnswerContent);
		
		m_pcReserve = new byte[8];
		for(int i=0;i<8;i++)
		{
			m_pcReserve[i]=0;
		}
	}
	
	/*************************************************
	函数名：initMobileInfo
	接口说明：
		初始化用户移动信息（帧头标识区）：手机号、IMEI、移动端版本号
	参    数：
	 	 data        帧头标识区
	返    回：
	*************************************************/
	private void initMobileInfo(byte[] data)
	{
		// Fills the 40-byte answer area: bytes 0-7 hold a long, the IMEI text starts at byte 8,
		// and two fixed shorts go at bytes 32 and 34. An 11-character user name is parsed as that
		// long, and any other length keeps 10000000000L; an 11-character name that is not all
		// digits makes Long.parseLong throw NumberFormatException out of the constructor.
		long lID = 10000000000L;
		if(CGlobalInfo.m_strUserName.length() == 11)
		{
			lID = Long.parseLong(CGlobalInfo.m_strUserName);
		}
		Utility.long2byte(data, 0, lID);
		Utility.StringCopybyte(data, 8, CGlobalInfo.m_strIMeiNum);
		Utility.short2byte(data,32, (short)1000);
		Utility.short2byte(data,34, (short)10);
	}
		
	public int getEncrypLength(){ return  m_iEncrypLength; }
	public int getEncrypID(){ return m_uEncrypID; }
	public int getSessionID(){ return m_iCoCode; }
	public short getAnswerCode(){ return m_uAnswerCode; }
	public byte[] getAnswerContent(){ return m_pcAnswerContent; }
	public int getFrameClass() { return m_iFrameClass; }
	//********************************************************************************************************************
	@Override
	public short GetHeadLength(){ return FRAMEHEAD_LENGTH;}

	/*************************************************
	接口说明：
		获取包实际长度
	参    数：
	返    回：包本身长度（包含包数据）
	*************************************************/
	@Override
	public int GetPacketLength(){ return m_iFrameLength; }

	public static final short EXCH_OK = 0X00;//执行成功
	public static final short EXCH_ERROR = 0X01;//执行错误
	public static final short NUMBERERROR = 0x02;//数量错误
	public static final short PRICEERROR = 0x03;//价格错误
	public static final short MONEYERROR = 0x04;//资金错误
	public static final short ALREADYEXCH = 0x05;//委托已经成交
	public static final short ALREADYCANCEL = 0x06;//委托已经撤销
	public static final short NOTOPEN = 0x07;//尚未开股票帐户
	public static final short NOSTOCK = 0x08;//尚未持有该股票
	public static final short NOUSER = 0x09;//该交易用户不合法
	public static final short WRONGSECRET = 0x0a;//资金账号和密码不匹配
  public static final short EXCH_SYSTEMERROR = 0x64;//系统错误
  public static final short EXCH_NONECCESSARY = 0x65;//系统问题，操作无意义
  public static final short EXCH_NOFINISH = 0X66;//未成交

	public static final int IDEA_WITH_RSA = 0x01;
	public static final  int MD2_WITH_RSA = 0x01;
	public static final  int MD5_WITH_RSA = 0x02;
	public static final  int SHA1_WITH_RSA = 0x03;
	public static final  int REANSWERFRAME = 0x04;//重新发送应答帧
	public static final  int NOTICEFRAME = 0x05;//主动通知帧
	public static final  int FT_ANSWER_COMM = 0x07;//公共应答类
	public static final  int FT_COMMAND = 0x06;//公共命令类
	public static final  short GET_EXCHSERVER_INFO = 0x01;//公共命令类功能号
	public static final  short GET_DATASERVER_INFO = 0x02;//公共命令类功能号
	public static  int ANSWERFRAME = 2;
	public static final  int ASKFRAME = 1;
	public static final  int REASKFRAME = 3;
	public static final  int SFT_EXCHANGE_COMM = 0x0f;
	public static final  short SFT_LOOKUP_QSINFO = 0x0259;//查询清算信息
	public static final  short SFT_LOOKUP_QSINFO_A = 0x025a;//应答
	public static final  short SFT_LOOKUP_XGPH = 0x025b;//查询新股配号
	public static final  short SFT_LOOKUP_XGPH_A = 0x025c;//应答
	public static final  short SFT_LOOKUP_JGD = 0x025d;//查询交割单
	public static final  short SFT_LOOKUP_JGD_A = 0x025e;//应答
	

	/*************************************************
	接口说明：
		帧头转字节流（用于发送）
	参    数：
		nOffset               指定写入起始位置
	返    回：帧头长度
	*************************************************/
	@Override
	public short Head2ByteArray(byte[] abyDes, int nOffset)
	{
		try
		{
			// Reads the session value from TradeManager on every call, so headers built at
			// different moments can carry different session ids.
			m_uSessionID = TradeManager.getInstance().m_uTimeStamp;
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream Dataout = new DataOutputStream(byteout);
			
			// Field order and widths must match ByteArray2Head exactly; DataOutputStream writes
			// big-endian, 2 bytes per short and 4 per int.
			Dataout.writeShort(m_uFrameID);//帧ＩＤ，目前取固定值
			Dataout.writeShort(m_uVersion);
			Dataout.writeInt(m_iSerial);	
			Dataout.writeShort(m_uSessionID);
			Dataout.writeInt(m_iFrameLength);
			Dataout.writeShort(m_uEncrypID);//加密算法
			Dataout.writeInt(m_iSrcCode);//源代码，目前取空
			Dataout.writeInt(m_iDesCode);//目的代码
			Dataout.writeInt(m_iCoCode);
			Dataout.writeInt(m_iFrameClass);
			Dataout.writeShort(m_uWorkClass);//工作流分类
			Dataout.writeShort(m_uFunction);
			Dataout.writeShort(m_uAnswerCode);
			Dataout.write(m_pcAnswerContent);
			Dataout.writeShort(m_wAfterID);
			Dataout.writeByte(m_bySignatureAlg);
			Dataout.writeByte(m_byEncrypAlg);
			Dataout.writeInt(m_iEncrypLength);
			Dataout.writeShort(m_uSignatureLength);
			Dataout.writeInt(m_iBranchCode);
			Dataout.write(m_pcReserve);
			
			byte[] subbyteout = byteout.toByteArray();
			// Bytes 0-3 (frame id and version) stay as written, and only bytes 4-99 (100 - 4 = 96
			// bytes) go through Des3Code, so a receiver can read the version first and decide
			// whether to reverse the step.
			if(m_uVersion >= 0x2012)
			{
				byte[] szSecretKey = new byte[32];
				Des3Code.GetHeadEncryptKey(szSecretKey);
				Des3Code.NewBufferZyjm(subbyteout, 4, this.GetHeadLength() - 4, szSecretKey);
			}
			// Copies exactly 100 bytes, so abyDes needs room from nOffset through nOffset+99; a
			// shorter array throws ArrayIndexOutOfBoundsException.
			for(int i=0;i<FRAMEHEAD_LENGTH;i++)
			{				
					abyDes[i+nOffset] = subbyteout[i];
			}
			
			Dataout.close();
			byteout.close();
			return FRAMEHEAD_LENGTH;
		}
		catch (IOException e)
		{
		}
		
		return FRAMEHEAD_LENGTH;
	}

	@Override
	public short ByteArray2Head(byte[] abyData, int nOffset, int nLen)
	{
		try
		{			
			// ByteArrayInputStream reads abyData itself, not a copy, so the reads after the
			// version see whatever Des3Code leaves in that array.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(abyData, nOffset, abyData.length - nOffset);
			DataInputStream DataIn = new DataInputStream(byteIn);
			
			m_uFrameID = DataIn.readShort();
			m_uVersion = DataIn.readShort();
			// This is the same version test used when sending. When the version is 0x2012 or more,
			// bytes nOffset+4 to nOffset+99 of the caller's array are passed to Des3Code before
			// the remaining fields are read.
			if(m_uVersion >= 0x2012)
			{
				byte[] szSecretKey = new byte[32];
				Des3Code.GetHeadEncryptKey(szSecretKey);
				Des3Code.NewBufferDzyjm(abyData, nOffset+4, this.GetHeadLength() - 4, szSecretKey);
			}
			m_iSerial = DataIn.readInt();
			m_uSessionID = DataIn.readShort();
			m_iFrameLength = DataIn.readInt();
			m_uEncrypID = DataIn.readShort();
			m_iSrcCode = DataIn.readInt();
			m_iDesCode = DataIn.readInt();
			m_iCoCode = DataIn.readInt();
			m_iFrameClass = DataIn.readInt();
			m_uWorkClass = DataIn.readShort();
			m_uFunction = DataIn.readShort();
			m_uAnswerCode = DataIn.readShort();
			DataIn.read(m_pcAnswerContent);
			m_wAfterID = DataIn.readShort();
			m_bySignatureAlg = DataIn.readByte();
			m_byEncrypAlg = DataIn.readByte();
	        m_iEncrypLength = DataIn.readInt();
	        m_uSignatureLength = DataIn.readShort();
	        m_iBranchCode = DataIn.readInt();
			DataIn.read(m_pcReserve);
			
			DataIn.close();
			byteIn.close();
			
			// Stores the received session value in TradeManager, and the next Head2ByteArray call
			// writes it back out.
			TradeManager.getInstance().m_uTimeStamp = m_uSessionID;
			m_strSecCode = Utility.GBK2Unicode(m_pcReserve);
		}
		catch (IOException e)
		{
		}
		
		return FRAMEHEAD_LENGTH;
	}	
	
	@Override
	public void CopyHead(IFrameHead rHead)
	{
		// The cast means another IFrameHead implementation throws ClassCastException here.
		FrameHead rSrcHead = (FrameHead)rHead;		
		m_uFrameID = rSrcHead.m_uFrameID;
		m_uVersion = rSrcHead.m_uVersion;		
		m_iSerial = rSrcHead.m_iSerial;
		m_uSessionID = rSrcHead.m_uSessionID;
		m_iFrameLength = rSrcHead.m_iFrameLength;
		m_uEncrypID = rSrcHead.m_uEncrypID;
		
		m_iSrcCode = rSrcHead.m_iSrcCode;
		m_iDesCode = rSrcHead.m_iDesCode;
		m_iCoCode = rSrcHead.m_iCoCode;
		
		m_iFrameClass = rSrcHead.m_iFrameClass;
		m_uWorkClass = rSrcHead.m_uWorkClass;
		m_uFunction = rSrcHead.m_uFunction;
		m_uAnswerCode = rSrcHead.m_uAnswerCode;
        m_wAfterID = rSrcHead.m_wAfterID;
        m_bySignatureAlg = rSrcHead.m_bySignatureAlg;
        m_byEncrypAlg = rSrcHead.m_byEncrypAlg;
        m_iEncrypLength = rSrcHead.m_iEncrypLength;
        m_uSignatureLength = rSrcHead.m_uSignatureLength;
        m_iBranchCode = rSrcHead.m_iBranchCode;
        
        // Fresh arrays mean the copy and the source never share answer or reserve bytes, so later
        // changes to one do not show in the other.
        m_pcAnswerContent = new byte[40];
        for(int i=0;i<40;i++)
		{
			m_pcAnswerContent[i]=rSrcHead.m_pcAnswerContent[i];
		}
        m_pcReserve = new byte[8];
        for(int i=0;i<8;i++)
		{
			m_pcReserve[i]=rSrcHead.m_pcReserve[i];
		}		
	}

	/*************************************************
	接口说明：
		设置包不包括头字节长度（即包体字节长度）
	参    数：nLen
	返    回：
	*************************************************/
	@Override
	public void SetPacketBodyLength(int nLen){ m_iFrameLength = nLen; }
	
	/**
	 * A version below 0x2012 skips the Des3Code step in Head2ByteArray; ByteArray2Head then
	 * overwrites the version with the one it receives.
	 */
	public void SetPacketVersion(short sVersion){ m_uVersion = sVersion;}

	@Override
	public void Trace() {}
	
	
	@Override
	public short GetFrameType()
	{
		return m_uFunction;
	}
	
	@Override
	public int GetFrameID()
    {
        return m_iSerial;
    }
	
	public  int GetAfterID()
	{
		return m_wAfterID;
	}
	

}
