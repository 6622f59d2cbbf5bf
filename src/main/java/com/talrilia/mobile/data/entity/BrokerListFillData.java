/*
 * Groups a list of brokers or securities into sections by the upper-cased first letter of each
 * item's pinyin string, then serves those sections in several shapes. fillData must run first. It
 * fills two shared static arrays that the other methods read: titles, with one letter per section,
 * and composerss, with the items of each section at the same index. getAllData and
 * getFlattenedData are built from getOneSection. getRows pages the flattened list five items at a
 * time, getFirstIndexOfTitle maps a letter to its position in that flattened list, and the two
 * search methods filter it by keyword. clear drops all state.
 */
package com.talrilia.mobile.data.entity;

import android.os.SystemClock;
import android.util.Pair;

import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.security.SecurityList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrokerListFillData
{
	public static final String TAG = BrokerListFillData.class.getSimpleName();

	/**
	 * Section headers, each one upper-case letter, in the order the sections were found. Index i
	 * here belongs with composerss[i]. The array is null before fillData and after clear.
	 */
	public static String[] titles = null;
	/**
	 * composerss[i] holds the items of section titles[i] in input order. The arrays are Broker[]
	 * or SecurityList[], depending on the type of the list passed to fillData.
	 */
	public static Object[][] composerss = null;

	/**
	 * 按拼音首字母将券商或证券列表分组，填充 titles 和 composerss
	 * 
	 * @param dataArrayList
	 *            Broker 或 SecurityList 列表
	 */
	public static void fillData(ArrayList<?> dataArrayList)
	{
		// Resetting first means that a null, empty or unrecognised list leaves both arrays null,
		// so the getters then return empty results or -1.
		titles = null;
		composerss = null;

		if (dataArrayList != null)
		{
			// The type is decided from the first element only, and every later element is cast to
			// that same type.
			if (dataArrayList.size() > 0 && dataArrayList.get(0) instanceof Broker)
			{
				int size = dataArrayList.size();
				// Every broker in the list is kept.
				Broker[] nlist = new Broker[size];
				for (int ii = 0; ii < size; ii++)
				{
					nlist[ii] = (Broker) dataArrayList.get(ii);
				}
				// Arrays.sort uses Broker's own ordering, and sections come out one per letter
				// only if that ordering keeps items with the same initial next to each other.
				Arrays.sort(nlist);

				// The first pass collects titles. The seed ' ' matches no letter, so the first
				// non-empty pinyin always opens a title, and items with null or empty pinyin never
				// open one. For example, pinyin "abc", "Ab", "bx" give titles ["A", "B"].
				char last_py = ' ';
				List<String> titleList = new ArrayList<String>();
				for (int ii = 0; ii < nlist.length; ii++)
				{
					String brokerPY = nlist[ii].getBrokerPY();
					if (brokerPY != null && brokerPY.length() > 0 && Character.toUpperCase(brokerPY.charAt(0)) != Character.toUpperCase(last_py))
					{
						last_py = Character.toUpperCase(brokerPY.charAt(0));
						titleList.add(String.valueOf(last_py));
					}
				}
				titles = new String[titleList.size()];
				titleList.toArray(titles);

				composerss = new Broker[titles.length][];
				// The second pass is seeded with the first title, so the first item does not flush
				// an empty group. last_py_count is the index of the section being filled.
				last_py = titles[0].charAt(0);
				int last_py_count = 0;
				List<Broker> tempBrokerList = new ArrayList<Broker>();
				for (int ii = 0; ii < nlist.length; ii++)
				{
					String brokerPY = nlist[ii].getBrokerPY();
					// A change of letter writes the collected run out as a finished section. An
					// item with missing pinyin is added to whichever section is open, including
					// the first. With the example above, composerss becomes [[abc, Ab], [bx]].
					if (brokerPY != null && brokerPY.length() > 0 && Character.toUpperCase(brokerPY.charAt(0)) != Character.toUpperCase(last_py))
					{
						composerss[last_py_count] = new Broker[tempBrokerList.size()];
						tempBrokerList.toArray(composerss[last_py_count]);

						last_py = Character.toUpperCase(brokerPY.charAt(0));
						tempBrokerList = new ArrayList<Broker>();
						last_py_count++;
					}

					tempBrokerList.add(nlist[ii]);
				}
				// The last run never meets a letter change inside the loop, so it is written out
				// here.
				composerss[last_py_count] = new Broker[tempBrokerList.size()];
				tempBrokerList.toArray(composerss[last_py_count]);

			} else if (dataArrayList.size() > 0 && dataArrayList.get(0) instanceof SecurityList)
			{
				int size = dataArrayList.size();

				// This list is not sorted, so sections follow the input order. A letter that comes
				// back after a different letter starts a second section with the same title.
				SecurityList[] nlist = new SecurityList[size];
				for (int ii = 0; ii < nlist.length; ii++)
				{
					nlist[ii] = (SecurityList) dataArrayList.get(ii);
				}

				char last_py = ' ';
				List<String> titleList = new ArrayList<String>();
				for (int ii = 0; ii < nlist.length; ii++)
				{
					String brokerPY = nlist[ii].getSecurityPY();
					if (brokerPY != null && brokerPY.length() > 0 && Character.toUpperCase(brokerPY.charAt(0)) != Character.toUpperCase(last_py))
					{
						last_py = Character.toUpperCase(brokerPY.charAt(0));
						titleList.add(String.valueOf(last_py));
					}
				}
				titles = new String[titleList.size()];
				titleList.toArray(titles);

				composerss = new SecurityList[titles.length][];
				last_py = titles[0].charAt(0);
				int last_py_count = 0;
				List<SecurityList> tempBrokerList = new ArrayList<SecurityList>();
				for (int ii = 0; ii < nlist.length; ii++)
				{
					String brokerPY = nlist[ii].getSecurityPY();
					if (brokerPY != null && brokerPY.length() > 0 && Character.toUpperCase(brokerPY.charAt(0)) != Character.toUpperCase(last_py))
					{
						composerss[last_py_count] = new SecurityList[tempBrokerList.size()];
						tempBrokerList.toArray(composerss[last_py_count]);

						last_py = Character.toUpperCase(brokerPY.charAt(0));
						tempBrokerList = new ArrayList<SecurityList>();
						last_py_count++;
					}

					tempBrokerList.add(nlist[ii]);
				}
				composerss[last_py_count] = new SecurityList[tempBrokerList.size()];
				tempBrokerList.toArray(composerss[last_py_count]);

			}
		}
	}

	/**
	 * 初始化数据集合
	 * 
	 * @return 数据集合
	 */
	public static List<Pair<String, List<Object>>> getAllData()
	{
		List<Pair<String, List<Object>>> res = new ArrayList<Pair<String, List<Object>>>();
		if (titles == null || titles.length == 0)
		{
			return res;
		}
		// Builds one (title, items) pair per section, in title order.
		for (int ii = 0; ii < titles.length; ii++)
		{
			res.add(getOneSection(ii));
		}

		return res;
	}

	/**
	 * 初始化数据集合
	 * 
	 * @return 数据集合
	 */
	public static List<Object> getFlattenedData()
	{
		List<Object> res = new ArrayList<Object>();

		if (titles == null || titles.length == 0)
		{
			return res;
		}

		for (int ii = 0; ii < titles.length; ii++)
		{
			// Sections are joined in index order, which is the order that getFirstIndexOfTitle
			// counts positions in.
			res.addAll(getOneSection(ii).second);
		}

		return res;
	}

	// Page start from 1.
	public static Pair<Boolean, List<Object>> getRows(int page)
	{
		Pair<Boolean, List<Object>> res;
		// Each page holds five rows, and the Boolean tells whether more rows remain. With 12
		// items, page 2 returns items 5 to 9 with true (10 < 12), and page 3 returns items 10 and
		// 11 with false (15 < 12 fails). Page 1 always reports true.
		List<Object> allData = getFlattenedData();
		if (page == 1)
		{
			res = new Pair<Boolean, List<Object>>(true, allData.subList(0, Math.min(5, allData.size())));
		} else
		{
			// Every page after the first blocks the calling thread for two seconds before the
			// slice is taken.
			SystemClock.sleep(2000);
			res = new Pair<Boolean, List<Object>>((page * 5 < allData.size()),
					allData.subList((page - 1) * 5, (Math.min(page * 5, allData.size()))));
		}
		return res;
	}

	public static Pair<String, List<Object>> getOneSection(int country)
	{
		// A null section is replaced for good by an empty array so that Arrays.asList gets an
		// array. This needs fillData to have filled composerss and the index to be in range.
		if (composerss[country] == null)
		{
			composerss[country] = new Object[0];
		}

		// Arrays.asList returns a fixed-size view backed by the section array, so writing through
		// the list changes composerss.
		return new Pair<String, List<Object>>(titles[country], Arrays.asList(composerss[country]));
	}

	public static int getTitleIndex(String baseTitle)
	{
		if (titles == null || titles.length == 0)
		{
			return -1;
		}
		// The match is exact and case-sensitive, and the first matching title wins.
		for (int ii = 0; ii < titles.length; ii++)
		{
			if (titles[ii].equals(baseTitle))
			{
				return ii;
			}
		}

		return -1;
	}

	public static int getFirstIndexOfTitle(String baseTitle)
	{
		if (composerss == null || composerss.length == 0)
		{
			return -1;
		}

		int length = composerss.length;
		int titleIndex = getTitleIndex(baseTitle);
		if (titleIndex == -1)
		{
			return -1;
		}
		if (titleIndex >= length)
		{
			return -1;
		}
		int index = 0;
		// This adds up the sizes of all earlier sections. With sections of sizes 2, 3 and 4, title
		// index 2 gives 5, the position of that section's first item in getFlattenedData.
		for (int ii = 0; ii < titleIndex && ii < length; ii++)
		{
			index += composerss[ii].length;
		}

		return index;
	}

	/**
	 * 搜索证券
	 * 
	 * @param keyWord
	 *            搜索的关键字
	 * @return 符合条件的证券列表
	 */
	public static List<Broker> searchBrokerList(String keyWord)
	{
		List<Object> allList = getFlattenedData();
		List<Broker> nslist = new ArrayList<Broker>();
		// Every item is cast to Broker, so this needs fillData to have been given brokers.
		if (allList != null && !allList.isEmpty() && !CommonUtils.isNull(keyWord))
		{
			for (int i = 0; i < allList.size(); i++)
			{
				Broker ns = (Broker) allList.get(i);
				String npy = ns.getBrokerPY();
				String ncode = ns.getBrokerName();
				// The pinyin match ignores case because both sides are upper-cased. The name match
				// is case-sensitive and uses the trimmed keyword.
				if (npy != null && npy.toLowerCase().toUpperCase().contains(keyWord.toUpperCase()))
				{
					nslist.add(ns);
				}

				if (ncode != null && ncode.contains(keyWord.toString().trim()))
				{
					nslist.add(ns);
				}
			}

		}
		return nslist;
	}

	/**
	 * 搜索证券
	 * 
	 * @param keyWord
	 *            搜索的关键字
	 * @return 符合条件的证券列表
	 */
	public static List<SecurityList> searchBrokerList2(String keyWord)
	{
		List<Object> allList = getFlattenedData();
		List<SecurityList> nslist = new ArrayList<SecurityList>();
		if (allList != null && !allList.isEmpty() && !CommonUtils.isNull(keyWord))
		{
			for (int i = 0; i < allList.size(); i++)
			{
				SecurityList ns = (SecurityList) allList.get(i);
				String npy = ns.getSecurityPY();
				// As in searchBrokerList, an item that matches both the pinyin and the name is
				// added twice.
				String ncode = ns.getSecurityName();
				// Here the pinyin keyword is not trimmed, while the name match trims it. Every
				// item is cast to SecurityList.
				if (npy != null && npy.toUpperCase().contains(keyWord.toUpperCase()))
				{
					nslist.add(ns);
				}

				if (ncode != null && ncode.contains(keyWord.toString().trim()))
				{
					nslist.add(ns);
				}
			}

		}
		return nslist;
	}

	/**
	 * 清除所有数据
	 */
	public static void clear()
	{
		// After this, the getters return empty lists or -1 until fillData runs again.
		titles = null;
		composerss = null;
	}
}
