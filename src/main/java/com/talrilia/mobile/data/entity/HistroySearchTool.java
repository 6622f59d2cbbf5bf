/*
 * Stores the search history as one semicolon-joined string under a single key in a private
 * SharedPreferences file. saveHistroySearchData joins the list with getSearchStr and commits it,
 * readHistroySearchData splits it back with getList, and clear saves an empty string.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class HistroySearchTool
{

	private static final String HISTROY_SEARCH_SAVE = "histroy_search_save";

	/**
	 * Entries are joined with ";" and no trailing separator. A null or empty list becomes "".
	 */
	private static String getSearchStr(List<String> hSearchList)
	{
		if (hSearchList != null && hSearchList.size() > 0)
		{
			int searchLength = hSearchList.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < searchLength; i++)
			{
				String searchStr = hSearchList.get(i);
				sb.append(searchStr);
				if (i != searchLength - 1)
				{
					sb.append(";");
				}
			}
			return sb.toString();
		} else
		{
			return "";
		}
	}

	private static List<String> getList(String searchStr)
	{
		List<String> searchList = new ArrayList<String>();
		if (searchStr == null || "".equals(searchStr))
		{
			return searchList;
		} else
		{
			// An entry that itself contained ";" comes back as several entries.
			String[] searchStrs = searchStr.split(";");
			for (int i = 0, length = searchStrs.length; i < length; i++)
			{
				searchList.add(searchStrs[i]);
			}
		}
		return searchList;
	}

	public static void saveHistroySearchData(Context context, List<String> hSearchList)
	{
		SharedPreferences sp = context.getSharedPreferences(HISTROY_SEARCH_SAVE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously, so the value is stored when the call returns.
		editor.putString("histroy_search", getSearchStr(hSearchList));
		// 提交当前数据
		editor.commit();
	}

	public static List<String> readHistroySearchData(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(HISTROY_SEARCH_SAVE, Context.MODE_PRIVATE);
		String searchStr = sp.getString("histroy_search", "");
		return getList(searchStr);
	}

	public static int getHistroySearchDataSize(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(HISTROY_SEARCH_SAVE, Context.MODE_PRIVATE);
		String searchStr = sp.getString("histroy_search", "");
		try
		{
			// Returns the byte length of the stored string in the platform's default charset, not
			// the number of entries.
			return searchStr.getBytes().length;
		} catch (Exception e)
		{
			return 0;
		}
	}

	public static void clear(Context context)
	{
		saveHistroySearchData(context, null);
	}
}
