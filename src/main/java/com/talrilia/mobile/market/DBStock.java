/*
 * Keeps a local SQLite stock database file on external storage, copied from a raw resource the
 * first time it is opened, and answers stock lookups from it. Each query method calls openDatabase
 * itself, runs rawQuery, maps the cursor rows into SearchStock or Block objects and then calls
 * closeDatabase, so the shared database field is replaced on every open. delectDB removes the file
 * on a background thread so that a later open copies the resource again. hasDigit and
 * codeAndExcode are pure string helpers that do not touch the database.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.talrilia.mobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 数据库操作，主要用于股票的检索
 */

public class DBStock
{
    public static final String DB_PATH = Environment
            .getExternalStorageDirectory().toString() + "/.com.talrilia.news/db_stock/";// 数据库所在的目录

    public static final String DB_NAME = "stock.db";// 数据库名
    /**
     * Reassigned by every openDatabase call and closed by each query method, so getDatabase
     * returns whatever was opened last, possibly already closed.
     */
    private SQLiteDatabase database; // 数据库
    private Context context; // 上下文

    // 用于删除数据库，重建数据库
    private File file = null;

    /****************************************************************************************
     * DBStock构造函数
     ****************************************************************************************/
    public DBStock(Context context)
    {
        this.context = context;
    }

    /****************************************************************************************
     * 开启数据库，必须用
     ****************************************************************************************/
    public void openDatabase()
    {
        // Stores null here when the file cannot be copied or opened.
        database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    /****************************************************************************************
     * 获取数据库操作对象，必须用openDatabase()函数后才能使用此函数
     ****************************************************************************************/
    public SQLiteDatabase getDatabase()
    {
        return database;
    }

    /****************************************************************************************
     * 删除数据库
     ****************************************************************************************/
    public void delectDB()
    {
        // The delete runs on its own thread, so this returns before the file is gone and an
        // openDatabase right after may still find the old file.
        file = new File(DB_PATH + "/" + DB_NAME);
        if (file.exists()){
        new Thread(new Runnable()
        {
            public void run()
            {
            	CacheManager.delSDFile(file);//删除数据库
            }
        }).start();
    }
    }

    /**
     * ****************************************************************************************
     * 开启数据库(如果没有则从资源中复制一个)
     *
     * @param dbfile
     * :数据库所在的路径
     * @return ****************************************************************************************
     */
    private SQLiteDatabase openDatabase(String dbfile)
    {
        SQLiteDatabase db = null;
        try
        {
            // 数据库存的SDcard中
            file = new File(dbfile);
            // The copy happens only when no file exists; an existing file is reused as is.
            if (!(file.exists()))
            {
                // 从res/raw中读取数据库文件
                InputStream is = this.context.getResources().openRawResource(R.raw.stock);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[1024];
                int count = 0;
                // 开始复制db文件
                while ((count = is.read(buffer)) > 0)
                {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
                fos.close();
                is.close();
            }

            // Reached only after a successful copy or when the file already existed, because copy
            // errors jump to the catch blocks.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            db = database;

        }
        catch (FileNotFoundException e)
        {
            Log.e("cc", "File not found");
            e.printStackTrace();

        }
        catch (IOException e)
        {
            Log.e("cc", "IO exception");
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Log.e("cc", "exception " + e.toString());
        }
        // Null when any step throws, since db is assigned only after the open succeeds.
        return db;
    }

    /**
     * ****************************************************************************************
     * 关闭打开的数据库
     * ****************************************************************************************
     */
    public void closeDatabase()
    {
        // The null check makes this a no-op when no database was ever opened.
        if (database != null)
        {
            database.close();
        }
    }

    /**
     * str is a comma-separated list of innerIds, each trimmed and bound as its own parameter; for
     * example, "12, 34" gives the ids "12" and "34" with placeholders "?,?". The subquery keeps
     * only the row with the lowest id for each innerId, so duplicate rows collapse to one. Any
     * exception is swallowed and the rows collected so far are returned.
     */
    public List<SearchStock> getInnerId(String str, String type)
    {
        List<SearchStock> slist = new ArrayList<SearchStock>();
        openDatabase();
        try
        {
            String[] ids = str.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int k = 0; k < ids.length; k++)
            {
                if (k > 0)
                {
                    placeholders.append(",");
                }
                placeholders.append("?");
                ids[k] = ids[k].trim();
            }
            // type is inserted verbatim right after the closing parenthesis and directly before
            // "and", so it must carry its own spacing and form a valid condition there.
            String sql = "SELECT name,pinyin,secuex,secuexid,type,scale,innerId,code,blockId from com_talrilia_news_stock WHERE innerId In(" + placeholders
                    + ")" + type + "and id in (select min(id) from com_talrilia_news_stock group by innerId)";
            Cursor cursor = database.rawQuery(sql, ids);
            while (cursor.moveToNext())
            {
                SearchStock temp = new SearchStock();
                temp.setName(cursor.getString(0));
                temp.setPinyin(cursor.getString(1));
                temp.setSecuex(cursor.getString(2));
                temp.setSecuexid(cursor.getString(3));
                temp.setType(cursor.getString(4));
                temp.setScale(cursor.getString(5));
                temp.setInnerId(cursor.getInt(6));
                temp.setCode(cursor.getString(7));
                temp.setBlockId(cursor.getInt(8));
                slist.add(temp);
            }
            closeDatabase();

            Collator.getInstance(Locale.CHINA);
        }
        catch (Exception e)
        {
        }
        return slist;
    }

    /**
     * 获取个股上市地
     */
    public Block getBlock(String innerId)
    {
        openDatabase();
        Block temp = null;
        String sql ="select b.blockName,b.blockId from com_talrilia_news_stock as a,com_talrilia_news_block as b  where a.blockId=b.blockId and a.innerId = ?";
        Cursor cursor = database.rawQuery(sql, new String[] { innerId });
        if (cursor.moveToNext())
        {
            temp = new Block();
            temp.setBlockName(cursor.getString(0));
            temp.setBlockId(cursor.getInt(1));
        }

        closeDatabase();
        Collator.getInstance(Locale.CHINA);
        return temp;
    }

    /**
     * 搜索函数股票搜索
     *
     * @param str
     * 要搜索的关键字
     * @return 搜索结果的股票列表
     */
    public List<SearchStock> getPinyin(String str, String type)
    {
        // Upper-casing first makes the "H" prefix check in hasDigit and the pattern match
        // case-insensitive for the caller.
        str=str.toUpperCase();
        List<SearchStock> slist = new ArrayList<SearchStock>();
        String tempC = "code";
        // Digit-only text, optionally with an H prefix, searches the code column, and any other
        // text searches pinyin; an empty string counts as digits and so searches code.
        if (!hasDigit(str))
        {
            tempC =  "pinyin";
        }
        openDatabase();
        String limit = " order by innerId limit 0,20;";
        // 关键字作为绑定参数传入
        String sql = "SELECT name,pinyin,secuex,secuexid,type,scale,innerId,code from com_talrilia_news_stock WHERE type   "+type+"  in('6','7') and " + tempC
                + " like(?)" + limit;
        Cursor cursor = database.rawQuery(sql, new String[] { "%" + str + "%" });
        while (cursor.moveToNext())
        {
            SearchStock temp = new SearchStock();
            temp.setName(cursor.getString(0));
            temp.setPinyin(cursor.getString(1));
            temp.setSecuex(cursor.getString(2));
            temp.setSecuexid(cursor.getString(3));
            temp.setType(cursor.getString(4));
            temp.setScale(cursor.getString(5));
            temp.setInnerId(cursor.getInt(6));
            temp.setCode(cursor.getString(7));
            slist.add(temp);
        }
        closeDatabase();
        return slist;
    }

    /****************************************************************************************
     * 判断字符串是否为纯数字代码(可带H前缀)
     ****************************************************************************************/
    public boolean hasDigit(String content)
    {
        boolean flag = false;
        Pattern p1 = Pattern.compile("[0-9]*");
        // The empty string already matches [0-9]*, so substring is never reached for it; "H600"
        // and "600" give true, "600A" gives false.
        if(p1.matcher(content).matches()||(content.substring(0, 1).equals("H")&&p1.matcher(content.substring(1,content.length())).matches())){
        	flag = true;
        } else {
        	flag =false;
        }
        return flag;
    }

    /**
     * *****************************************************************************************
     *
     * @param list
     * @return 返回股票代码和市场拼接成串
     *         ****************************************************************
     *         *****************************
     */
    public String codeAndExcode(List<SearchStock> list)
    {
        // Each entry is the secuex value followed directly by the code, joined by commas; for
        // example, ("X","1") and ("Y","2") give "X1,Y2", and an empty list gives "".
        StringBuffer code = new StringBuffer();
        for (int i = 0; i < list.size(); i++)
        {
            if (i > 0)
            {
                code.append(",");
            }
            code.append(list.get(i).getSecuex()).append(list.get(i).getCode());
        }
        return code.toString();
    }
    /**
     * 点击自选查询详细的个股内码
     */
    public SearchStock getParticularShare(String str, int i)
    {
        openDatabase();
        SearchStock searchStock=null;
        // innerId is bound as a parameter while status is concatenated into the SQL; only the
        // first matching row is returned, or null when none match.
        String sql = "SELECT name,pinyin,secuex,secuexid,type,scale,innerId,code,status from com_talrilia_news_stock WHERE innerId= ?"
                + " and status="+ i;
        Cursor cursor = database.rawQuery(sql, new String[] { str });
        if (cursor.moveToNext())
        {
            searchStock = new SearchStock();
            searchStock.setName(cursor.getString(0));
            searchStock.setPinyin(cursor.getString(1));
            searchStock.setSecuex(cursor.getString(2));
            searchStock.setSecuexid(cursor.getString(3));
            searchStock.setType(cursor.getString(4));
            searchStock.setScale(cursor.getString(5));
            searchStock.setInnerId(cursor.getInt(6));
            searchStock.setCode(cursor.getString(7));
            searchStock.setStatus(cursor.getInt(8));
        }
        closeDatabase();
        Collator.getInstance(Locale.CHINA);
        return searchStock;
    }

}
