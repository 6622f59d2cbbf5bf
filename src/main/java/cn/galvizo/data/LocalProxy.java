package cn.galvizo.data;

import android.content.Context;

public class LocalProxy {
	public static final String MAIN_RECORDSTORE_NAME	= "emstock.db";
	public static final String STORE_PARAM_NAME         = "estock";

	private LocalData 		m_rLocalData = null;
	private Context		m_context	 = null;
	private String		m_strDBName   = null;
	private String		m_strTBName	= null;

	public LocalProxy(Context context, String strDBName, String strTBName) {
		m_context = context;
		m_strDBName = strDBName;
		m_strTBName = strTBName;
		m_rLocalData = LocalData.createLocalData(context, strDBName, strTBName);
	}

	 public LocalData getData()
     {
		 return m_rLocalData;
     }

	public  boolean   saveData( String strRecordName ,  byte [] data )
	{
		// Reports the result of updateData, which is false when the database or
		// table was not open.
		return m_rLocalData.updateData( strRecordName, data );
	}

	public  byte [] loadData( String strTableName , String strRecordName  )
	{

		byte [] data = null;
		// 重新打开数据库后再读取记录
		if (m_rLocalData != null) {
			// Each load closes the current store and builds a new LocalData, so data written by
			// another handle is seen; the strTableName argument is ignored.
			m_rLocalData.CloseData();
			m_rLocalData = null;
			m_rLocalData = LocalData.createLocalData(m_context,m_strDBName,m_strTBName);
			data = m_rLocalData.ReadData( strRecordName );
		}
		return data;
	}

	public  void    CloseData()
	{
		if( m_rLocalData != null )
		{
			// m_rLocalData is kept, so calling saveData after this uses a closed store and does
			// nothing.
			m_rLocalData.CloseData();
		}
	}
}
