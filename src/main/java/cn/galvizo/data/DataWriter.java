package cn.galvizo.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 *************************************************************************
 * @ClassName: DataWriter
 * @Description: 数据写入器
 *************************************************************************
 */
public class  DataWriter
{
	protected String		m_strWriterName = null ;
	protected DataOutputStream	m_dosStream;
	public ByteArrayOutputStream	m_bytOutStream = null;

	/**
	 * @description 构造函数
	 */
	public DataWriter()
	{
		Init();
	}
	
	/**
	 * @description 构造函数
	 */
	public DataWriter( String strName )
	{
		m_strWriterName = strName;
		Init();
	}
	
	/**
	 * @description 初始化
	 */
	private void Init()
	{
		m_bytOutStream = null;
		m_bytOutStream = new ByteArrayOutputStream(  );
		m_dosStream = null;
		// All writes go to memory only; nothing is flushed elsewhere, and getBytes reads the
		// buffer directly.
		m_dosStream = new DataOutputStream( m_bytOutStream );
	}
	
	/**
	 * @description 关闭
	 */
	public void Close()
	{
		try
		{
			// Closing a ByteArrayOutputStream has no effect, so bytes written so far stay readable
			// until the fields are cleared below.
			m_bytOutStream.close();
			m_dosStream.close();
		}catch( Exception tmpException ){}
		
		m_strWriterName = null;
		m_bytOutStream = null;
		m_dosStream = null;
	}
	
	/**
	 * @description 获取已写入的字节数据
	 */
	public byte [] getBytes()
	{
		// After Close this returns an empty array rather than null, so callers can always take its
		// length.
		byte [] bytes ;
		if (m_bytOutStream == null) 
		{
			bytes = new byte[0];
		} 
		else 
		{
			// Each call returns a fresh copy of everything written since construction; the buffer
			// is never reset here.
			bytes = m_bytOutStream.toByteArray();
			if (bytes == null) 
			{
				bytes = new byte[0];
			}
		}
		return bytes;
	}
	
	/**
	 * @description 写入字节数组
	 * @param data 需要写入的字节数组
	 */
	public void writeBytes( byte[] data ) throws Exception
	{
		if (m_dosStream == null) 
		{
			// Writes the array with no length prefix, so the reader must already know its size.
			throw new NullPointerException("{DataWriter} writeBytes error.");	
		}
		m_dosStream.write( data );
	}
	
	/**
	 * @description 写入整数对象
	 * @param nValue 需要写入的整数值
	 */
	public void writeInt( int nValue ) throws Exception 
	{
		if (m_dosStream == null) 
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");	
		}
		m_dosStream.writeInt( nValue );
	}
	
	/**
	 * @description 写入字节对象
	 * @param byteValue 需要写入的字节对象
	 */
	public void writeByte( byte byteValue ) throws Exception 
	{
		if (m_dosStream == null) 
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");	
		}
		m_dosStream.writeByte( byteValue );
	}
	
	/**
	 * @description 写入短整型对象
	 * @param sValue 需要写入的短整型对象
	 */
	public void writeShort( short sValue ) throws Exception 
	{
		if (m_dosStream == null) 
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");	
		}
		m_dosStream.writeShort( sValue );
	}
	
	/**
	 * @description 写入字符型对象
	 * @param strValue 需要写入的字符对象
	 */
	public void writeString( String strValue ) throws Exception 
	{
		if (m_dosStream == null) 
		{
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");	
		}
		// Prefixes the string with its encoded length as an unsigned short, so text over 65535
		// encoded bytes throws UTFDataFormatException.
		m_dosStream.writeUTF( strValue );
	}
}
