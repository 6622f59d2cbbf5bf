package cn.galvizo.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 *************************************************************************
 * @ClassName: DataReader
 * @Description: 数据读取器
 *************************************************************************
 */
public class DataReader 
{
	protected String		m_strReaderName	= null;
	
	protected DataInputStream	m_inStream		= null;
	
	/**
	 * @Description 初用读取器构造 ， 并初始化输入流对象
	 * @param inStream 	输入Stream
	 */
	public DataReader( DataInputStream inStream )
	{
		m_inStream		= null;
		m_inStream		= inStream;
	}
	
	/**
	 * @Description 初用读取器构造 ， 并初始化输入流对象
	 * @param strName 	读取器名称
	 * @param data		数据缓冲区
	 */
	public DataReader(String strName , byte[] data )
	{
		m_strReaderName	= null;
		m_strReaderName	= strName;
		ByteArrayInputStream bytInStream = new ByteArrayInputStream( data );
		m_inStream		= null;
		// Values are read big-endian in the order they were written by DataWriter; the bytes are
		// not copied here, so later changes to data show through unread bytes.
		m_inStream		= new DataInputStream( bytInStream );
	}
	
	/**
	 * @Description 关闭读取器 
	 */
	public void Close()
	{
		m_strReaderName = null;
		try
		{
			if( m_inStream != null )
			{
				m_inStream.close();
			}
			// The stream is dropped even if close throws, so later reads fail fast with
			// NullPointerException instead of reaching a closed stream.
			m_inStream = null;			
		}catch( Exception e ){}
	}
	
	/**
	 * @Description 获取输入流中可读取的字节数
	 */
	public int available()
	{
		if( m_inStream != null )
		{	
			try
			{				
				// For a byte-array stream this is the count of unread bytes; 0 also means closed
				// or failed, so callers cannot tell end of data from a closed reader.
				return m_inStream.available();
			}catch( IOException tmpIOException ){}
		}
		return 0;
	}
	
	/**
	 * @Description 读取整数型对象
	 * @return int 读取出来的结果
	 * @throws Exception 读取异常
	 */
	public int readInt() throws Exception
	{
		if( m_inStream == null )
		{
			throw new NullPointerException( "readInt error." );
		}
		// Takes four bytes; fewer left throws EOFException rather than returning a partial value.
		return m_inStream.readInt();
	}
	
	/**
	 * @Description 读取字节型对象
	 * @return byte 读取出来的结果
	 * @throws Exception 读取异常
	 */
	public byte readByte() throws Exception
	{
		if( m_inStream == null )
		{
			throw new NullPointerException( "readByte error." );
		}
		return m_inStream.readByte();
	}
	
	/**
	 * @Description 读取短整型对象
	 * @return short 读取出来的结果
	 * @throws Exception 读取异常
	 */
	public short readShort() throws Exception
	{
		if( m_inStream == null )
		{
			throw new NullPointerException( "readShort error." );
		}
		return m_inStream.readShort();
	}
	
	/**
	 * @Description 读取字符型对象
	 * @return String 读取出来的结果
	 * @throws Exception 读取异常
	 */
	public String readString() throws Exception
	{
		if( m_inStream == null )
		{
			throw new NullPointerException( "readString error." );
		}
		// Expects a two-byte length prefix followed by modified UTF-8, the form writeString
		// produces; e.g. "ab" is read from 00 02 61 62.
		return m_inStream.readUTF();
	}
}
