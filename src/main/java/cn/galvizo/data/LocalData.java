package cn.galvizo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores named blobs as rows in one table with columns record_name and record_value.
 */
public class LocalData {
	protected static int RECOR_MAX_SIZE=128*1024;
	protected String m_strDBName="emstock.db";
	protected String m_strTBName=null;
	protected Context m_rContext=null;
	protected SQLiteDatabase m_rDBStore=null;

	private boolean m_bOpened = false;

	protected LocalData() {}

	protected LocalData(Context context, String strDBName) {
		this();
		m_rContext = context;
		m_strDBName = strDBName;
		// Requires a non-null context; openData calls into m_rContext, and a failure is swallowed,
		// leaving m_rDBStore null and every later read or write a no-op.
		openData();
	}

	protected LocalData(String strDBName, String strTBName) {
		this();
		m_strDBName = strDBName;
		// No context is set here, so opening throws inside openData, is caught, and the database
		// stays unopened until setContext is called.
		openData();
		setTBName(strTBName);
	}

	protected LocalData(Context context, String strDBName, String strTBName) {
		this(context, strDBName);
		setTBName(strTBName);
	}

	public void openData() {
		if (m_strDBName == null || m_strDBName.length() == 0)
		{
		}
		else
		{
			// m_bOpened makes a later setDBName or setContext keep the current database rather
			// than open the new name.
			if (!m_bOpened) {
				try {
					m_rDBStore = this.m_rContext.openOrCreateDatabase(this.m_strDBName, 0, null);
					m_bOpened = true;
				} catch (Exception e) {}
			}
		}
	}

	public static LocalData createLocalData() {
		return new LocalData();
	}

	public static LocalData createLocalData(Context context, String strDBName, String strTBName) {
		return new LocalData(context, strDBName, strTBName);
	}

	public static LocalData createLocalData(String strDBName, String strTBName) {
		return new LocalData(strDBName, strTBName);
	}

	public static LocalData createLocalData(Context context, String strDBName) {
		return new LocalData(context, strDBName);
	}

	public boolean updateData(String strRecordName, byte[] data) {
		if (m_rDBStore == null || m_strDBName == null || data == null || strRecordName == null) {
			return false;
		}
		return updateData(m_rDBStore, m_strDBName, m_strTBName, strRecordName, data);
	}

	public boolean updateData(SQLiteDatabase rDBStore, String strDBName, String strTBName, String strRecordName, byte[] data) {
		if (strRecordName == null || rDBStore == null || data == null || strDBName == null || strTBName == null) {
			return false;
		}
		ContentValues rCv = new ContentValues();
		rCv.put("record_name", strRecordName);
		rCv.put("record_value", data);
		// Checks existence by reading the row first; a stored record with a null value looks
		// absent, so a second row with that name is inserted.
		if (ReadData(rDBStore, strDBName, strTBName, strRecordName) == null) {
			rDBStore.insert(strTBName, null, rCv);
		} else {
			String where = "record_name=?";
			String[] whereArgs = { strRecordName };
			rDBStore.update(strTBName, rCv, where, whereArgs);
		}
		return true;
	}

	public SQLiteDatabase getDBStore() {
		return m_rDBStore;
	}

	public void setDBStore(SQLiteDatabase rDBStore) {
		this.m_rDBStore = null;
		this.m_rDBStore = rDBStore;
	}

	public Context getContext() {
		return this.m_rContext;
	}

	public void setContext(Context context) {
		this.m_rContext = null;
		this.m_rContext = context;
		openData();
	}

	public String getDBName() {
		return this.m_strDBName;
	}

	public void setDBName(String strDBName) {
		this.m_strDBName = null;
		this.m_strDBName = strDBName;
		openData();
	}

	public void setTBName(String strTBName) {
		this.m_strTBName = null;
		this.m_strTBName = strTBName;
		if (m_rDBStore != null) {
			// The table name is joined straight into the SQL, so it must be a valid identifier;
			// with no open database the table is not created.
			String strCreateTable = "create table if not exists " + strTBName + " (record_name text not null, record_value blob);";
			m_rDBStore.execSQL(strCreateTable);
		}
	}

	public String getTBName() {
		return this.m_strTBName;
	}

	protected boolean isInDataBase()
	{
		return isInDataBase(this.m_rContext, this.m_strDBName);
	}

	public static boolean isInDataBase(Context context, String strDBName)
	{
		String   strDBStoreName  = strDBName;

		if (strDBStoreName == null || strDBStoreName.length() == 0)
		{
			return false;
		}
		Context rContext =	context;
		if (rContext == null)
		{
			return false;
		}
		boolean    blnResult   =	false;
		String []  strStoreList = rContext.databaseList();
		if (strStoreList == null || 0 == strStoreList.length)
		{
			return blnResult;
		}
		if (strDBStoreName == null)
		{
			return blnResult;
		}
		for (int i = 0; i < strStoreList.length; i++)
		{
			if (strDBStoreName.equals(strStoreList[i]))
			{
				blnResult = true;
				return blnResult;
			}
		}
		return blnResult;
	}

	public byte[] ReadData(SQLiteDatabase rDBStore, String strDBName, String strTBName, String strRecordName) {
		byte[] bytResult = (byte[])null;
		if (strRecordName == null) {
			return bytResult;
		}
		if (rDBStore == null || strDBName == null || strTBName == null) {
			return bytResult;
		}
		if (strRecordName.length() == 0 || strTBName.length() == 0 || strDBName.length() == 0) {
			return bytResult;
		}

		String selection = "record_name=?";
		String[] selectionArgs = { strRecordName };
		Cursor rCursor = rDBStore.query(strTBName, null, selection, selectionArgs, null, null, null);
		if (rCursor != null) {
			if (rCursor.moveToFirst()) {
				// Column 1 is record_value because the table is created with record_name first;
				// only the first matching row is returned.
				bytResult = rCursor.getBlob(1);
			}
			rCursor.close();
		}
		return bytResult;
	}

	public byte[] ReadData(String strRecordName)
	{
		byte[] bytResult = (byte[])null;
		if (strRecordName == null || m_rDBStore == null || m_strTBName == null || m_strDBName == null)
		{
		}
		else
		{
			bytResult = ReadData(m_rDBStore, m_strDBName, m_strTBName, strRecordName);
		}
		return bytResult;
	}

	public void DeleteData(String strRecordName) {
		if (strRecordName == null || strRecordName.length() == 0) {
			return;
		}
		if (m_rDBStore == null) {
			return;
		}
		DeleteData(m_rDBStore, m_strDBName, m_strTBName, strRecordName);
	}

	public void DeleteTBData(String strTBName) {
		if (strTBName == null || strTBName.length() == 0) {
			return;
		}
		if (m_rDBStore == null) {
			return;
		}
		// The argument is only checked for emptiness; the table dropped is the one named by
		// strTBName.
		DeleteTBStore(m_rDBStore, m_strDBName, strTBName);
	}

	public  int DeleteData(SQLiteDatabase rDBStore, String strDBName, String strTBName, String strRecordName)
	{
		int	nResult	= -1;

		//检查约定参数
		if ((rDBStore == null) || (strTBName == null) || (strDBName == null) || (strRecordName == null))
		{
			return nResult;
		}
		if ((strDBName.length() == 0) || (strTBName.length() == 0) || (strRecordName.length() == 0))
		{
			return 	nResult;
		}
		String	where 		= 	"record_name=?";
		String []  whereValue	=   new String[] { strRecordName };
		nResult  		= 	rDBStore.delete( strTBName, where, whereValue);
		return nResult;
	}

	public void DeleteTBStore(SQLiteDatabase rDBStore, String strDBName, String strTBName)
	{
		if (rDBStore == null || strDBName == null || strTBName == null  )
		{
			return;
		}
		if (strDBName.length() == 0 || strTBName.length() == 0)
		{
			return;
		}
		// Drops the table from the open database rDBStore; strDBName is only checked for
		// emptiness and is not used as a schema prefix.
		String	strDeleteTable = "drop table if exists " + strTBName;
		rDBStore.execSQL(strDeleteTable);
	}

	public static void DeleteDBStore(Context context, String strDBName)
	{
		if (isInDataBase(context, strDBName))
		{
			// isInDataBase already rejects a null context or empty name, so this guard never fires
			// once reached.
			if (context == null || strDBName == null || strDBName.length() == 0)
			{
				return;
			}
			context.deleteDatabase(strDBName);
		}
	}

	public  void CloseData(SQLiteDatabase rDBStore)
	{
		if ( m_strDBName != null )
		{
			// Names are cleared before closing, so after CloseData this object cannot reopen; a
			// new LocalData must be created.
			m_strDBName =	null;
		}
		if (m_strTBName != null)
		{
			m_strTBName	=	null;
		}
		m_bOpened = false;
		if (rDBStore != null)
		{
			try
			{
				// Throws if m_rDBStore is already null; the exception is swallowed and rDBStore is
				// left open.
				if( m_rDBStore.equals( rDBStore ) )
				{
					m_rDBStore.close();
					m_rDBStore	= 	null;
				}
				else
				{
					rDBStore.close();
				}
			}
			catch(Exception tmpAllException)
			{
			}
		}
	}

	public void CloseData()
	{
		CloseData( m_rDBStore );
	}
}
