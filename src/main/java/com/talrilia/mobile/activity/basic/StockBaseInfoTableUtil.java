/*
 * Keeps the stock and block base-info tables cached in SharedPreferences and in the static
 * stockList and blockList. It seeds the stock table from a bundled array resource and refreshes
 * both tables from the server. init() must run first: it fills the lists and the four static
 * timestamps. The two update methods send those timestamps with their requests, merge what comes
 * back, store the result as one semicolon-joined string, and reload the static lists from that
 * string. Each table's timestamps live in the same preference file as its data string.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.AllBlockDataPackage;
import com.talrilia.mobile.com.data.request.LocalSearchPackage;
import com.talrilia.mobile.data.entity.BlockData;
import com.talrilia.mobile.data.entity.ZJHTool;
import com.talrilia.mobile.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.mobile.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/***
 * description 加载股票基本数据信息工具类，包括本地数据装载，数据更新，基本数据信息存储
 * 所有的数据需要在此工具类内部处理</br>
 */

public class StockBaseInfoTableUtil {
	// 默认基本数据信息本地存储的时间
	private final static long originalTimeStamp = 1377840911000l;
	/**
	 * 股票基本数据信息列表
	 */
	public static List<String> stockList = new ArrayList<String>();
	/**
	 * 板块基本数据信息列表
	 */
	public static List<String> blockList = new ArrayList<String>();
	/**
	 * 股票基本数据信息更新时间戳
	 */
	public static long stockTimeStamp;
	/**
	 * 板块基本数据信息更新时间戳
	 */
	public static long blockTimeStamp;
	/**
	 * 增量更新板块基本信息
	 */
	public static long updateBlockTimeStamp;
	/**
	 * 增量股票基本信息数据更新时间戳
	 */
	public static long updateTimeStamp;
	/**
	 * 股票基本数据的组成
	 */
	private String originalListString;
	/**
	 * Raw response of the incremental stock request, split on ";" into updateLists.
	 */
	private String updateListString;
	/**
	 * 增量更新股票列表
	 */
	private String[] updateLists;

	/**
	 * Array resource that getLocalStockBaseInfo turns into the seed stock list on first launch or
	 * when the stored stock table is unusable.
	 */
	private static int stockbaseinfotableResId = R.array.stockbaseinfotable;

	// SharedPreferences 文件名及键名
	private static String STOCKBASEINFOKEYNAME = "StockBaseInfo_STR";

	/**
	 * Stock timestamp keys are written into the "StockBaseInfo_STR" preference file; the data
	 * string in that file uses the file name itself as its key.
	 */
	private static String STOCKBASEINFOKEYTIMESTAMP = "StockBaseInfo_TIMESTAMP";

	private static String STOCKUPDATEINFOKEYTIMESTAMP = "StockUpdateInfo_TIMESTAMP";

	/**
	 * Block preference file name, which is also the key of the block data string inside it.
	 */
	private static String BLOCKBASEINFONAME = "BlockBaseInfo_STR";

	private static String BLOCKBASEINFOKRYTIMESTAMP = "BlockBaseInfo_TIMESTAMP";

	private static String BLOCKUPDATEINFOKEYTIMESTAMP = "BlockUpdateInfo_TIMESTAMP";

	public StockBaseInfoTableUtil() {
	}

	/**
	 * 总入口，数据初始化
	 */
	public void init() {
		// isFirstLaunch is true on a fresh install and also whenever the stored version code is
		// lower than Utility.VERSIONCODE. In that case the tables are reseeded and the version
		// marker is rewritten, so the next start takes the else branch. Otherwise the four
		// timestamps are read back from preferences, and any missing key reads as 0.
		if (isFirstLaunch()) {
			// 加载本地股票基本信息
			loadLocalStockToSP();
			// 加载本地板块基本信息
			loadLocalBlockToSP();
			SharedPreferencesManager
					.writeInitPreferencesFile(ResourceManagerUtils
							.getAppContext());
		} else {

			stockTimeStamp = getStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP);
			updateTimeStamp = getStockTimeStamp(STOCKUPDATEINFOKEYTIMESTAMP);
			blockTimeStamp = getBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP);
			updateBlockTimeStamp = getBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP);
		}

		// A list already filled in this process is kept. Only an empty or null list is read again
		// from preferences.
		if (CommonUtils.isEmpty(stockList)) {
			stockList = getStockBaseInfoToArrayList();
		}
		// The stored string can be absent, or every entry can be removed by the filters. In either
		// case the stock table is rebuilt from the bundled resource, which also resets both stock
		// timestamps.
		if (CommonUtils.isEmpty(stockList)) {
			loadLocalStockToSP();
			stockList = getStockBaseInfoToArrayList();
		}
		if (CommonUtils.isEmpty(blockList)) {
			blockList = getBlockBaseInfoToArrayList();
		}
		if (CommonUtils.isEmpty(blockList)) {
			// loadLocalBlockToSP writes no block data; it only resets the block timestamps. If
			// nothing was stored before, blockList stays null until updateBlockBaseInfoFromService
			// stores a full block list.
			loadLocalBlockToSP();
			blockList = getBlockBaseInfoToArrayList();
		}

	}

	/**
	 * 股票基本信息更新
	 */
	public void updateStockBaseInfoFromService() {
		LogUtils.d("updateStock", "updateStockBaseInfoFromService");

		try {
			// Any failure anywhere in the method, including a failed cast here, ends up in the
			// empty outer catch and leaves the cached state as it was.
			DataResolveInterfaceImpl dataResolveInterFaceImpl = (DataResolveInterfaceImpl) DataResolveInterfaceFactory
					.getConverterInterface();

			LocalSearchPackage layout = null;

			List<String> stockBaseInfoArrayList = null;
			// Full download, keyed by stockTimeStamp. Any failure sets the string to null, so the
			// storing step below is skipped and the code goes straight on to the incremental
			// request.
			try {
				// 获取原始股票基本信息
				layout = (LocalSearchPackage) dataResolveInterFaceImpl
						.getRequestPackage(SystemRequestCommand
								.getLocalSearchRequestContext(
										R.string.COMMAND_LOCALSEARCH_ORIGINAL,
										stockTimeStamp));
				Network.processPackage(layout);

				originalListString = layout.getStringData();
			} catch (Exception e) {
				originalListString = null;
			}
			try {
				if (!CommonUtils.isEmpty(originalListString)) {
					// A response containing both "<" and "html", or ".txt", is treated as a
					// non-data page. The method then returns without trying the incremental
					// request.
					if (isHtmlStr(originalListString)) {
						return;
					}

					// The whole response is wrapped as a single element, so getStockBaseInfo
					// stores it unchanged; the filtering happens later, on read.
					stockBaseInfoArrayList = new ArrayList<String>();
					stockBaseInfoArrayList.add(originalListString);
					// 本地更新股票入表
					initLocalStockBaseInfo(stockBaseInfoArrayList);
					// Writes back the same stockTimeStamp that was sent; this method never changes
					// that value.
					initLocalStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP,
							stockTimeStamp);

					// Reading back applies the delete, hidden and old-block filters, so stockList
					// never holds the raw response.
					stockList = getStockBaseInfoToArrayList();
				}
			} catch (Exception e) {
				// 如果更新出现异常，则加载本地
				loadLocalStockToSP();
				stockList = getStockBaseInfoToArrayList();
				return;
			}

			List<String> updateList = null;

			// Incremental request keyed by updateTimeStamp. As with the full request, a failure
			// becomes a null string and nothing is merged.
			try {
				layout = (LocalSearchPackage) dataResolveInterFaceImpl
						.getRequestPackage(SystemRequestCommand
								.getLocalSearchRequestContext(
										R.string.COMMAND_LAYOUT_LOCALSEARCH,
										updateTimeStamp));
				Network.processPackage(layout);

				updateListString = layout.getStringData();
			} catch (Exception e) {
				updateListString = null;
			}
			// 如果更新并且入库成功，更新初始化基本数据信息
			if (!CommonUtils.isEmpty(updateListString)) {
				if (isHtmlStr(updateListString)) {
					return;
				}
				updateLists = updateListString.split(";");
				// Arrays.asList gives a fixed-size view; putUpdateListToSB only reads it.
				updateList = Arrays.asList(updateLists);

				// Entries whose inner code is deleted or changed are removed, then added and
				// changed entries are appended. See updateLocalStockBaseInfoList for a worked
				// example.
				stockList = updateLocalStockBaseInfoList(stockList, updateList);
				// 更新本地股票基本信息
				initLocalStockBaseInfo(stockList);
				initLocalStockTimeStamp(STOCKUPDATEINFOKEYTIMESTAMP,
						updateTimeStamp);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 板块基本信息更新
	 * 
	 * @param mContext
	 */
	public void updateBlockBaseInfoFromService(Context mContext) {
		LogUtils.d("updateStock", "updateBlockBaseInfoFromService");

		ArrayList<BlockData> fulllistblock = null;
		ArrayList<BlockData> sublistblock = null;

		// getBlockDataList catches its own exceptions and returns null. A failed request therefore
		// shows up here as null, not as an exception.
		try {
			// 全量获取板块基本信息
			fulllistblock = getBlockDataList(mContext,
					R.string.COMMAND_ALL_BLOCK);
		} catch (Exception e) {
			blockTimeStamp = originalTimeStamp;
			updateBlockTimeStamp = 0l;
			initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP, originalTimeStamp);
			initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP, 0l);
			e.printStackTrace();
		}

		// Incremental block download, keyed by updateBlockTimeStamp.
		try {
			// 增量获取板块基本信息
			sublistblock = getBlockDataList(mContext,
					R.string.COMMAND_SUB_BLOCK);
		} catch (Exception e) {
			updateBlockTimeStamp = 0l;
			initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP, 0l);
			e.printStackTrace();
		}

		// 如果增量板块不为空
		if (sublistblock != null) {
			int size = sublistblock.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {

					try {
						BlockData subblockData = sublistblock.get(i);
						if (subblockData != null) {
							String sub_blockno = subblockData.getBlockno();
							// 如果全量板块数据不为空且增量板块编号不为空
							if (fulllistblock != null && sub_blockno != null) {
								int quanliangsize = fulllistblock.size();
								if (quanliangsize != 0) {
									boolean quanliangistrue = false;
									for (int k = 0; k < quanliangsize; k++) {
										BlockData fulldata = fulllistblock
												.get(k);
										// 只有blockno相等的才需要追加，否则直接加增量中的数据
										if (fulldata.getBlockno() != null) {
											if (sub_blockno.equals(fulldata
													.getBlockno())) {

												quanliangistrue = true;
												ArrayList<BlockData.Arr_security> sub_arr_securities = subblockData
														.getArr_securities();
												if (sub_arr_securities != null
														&& sub_arr_securities
																.size() != 0) {
													// Securities are appended with no duplicate check,
													// and the search stops at the first block whose
													// blockno matches.
													fulldata.getArr_securities()
															.addAll(sub_arr_securities);
													break;
												}
											}
										}
									}
									if (quanliangistrue == false) {
										// An appended block can be matched by a later incremental
										// item that has the same blockno.
										fulllistblock.add(subblockData);
									}
								}
							}
						}
					} catch (Exception e) {
						// A failure on one item resets both block timestamps to their defaults,
						// and the loop goes on with the next item.
						blockTimeStamp = 1377840911000l;
						updateBlockTimeStamp = 0l;
						initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,
								originalTimeStamp);
						initLocalBlockTimeStamp(
								BLOCKUPDATEINFOKEYTIMESTAMP, 0);

					}
				}
			}

			// 将获得的全量板块入sp
			if (!CommonUtils.isEmpty(fulllistblock)) {
				// The merged full list replaces the stored block string. blockList is then reread,
				// and whatever values the timestamp fields now hold are saved.
				writeInSp(fulllistblock);
				blockList = getBlockBaseInfoToArrayList();
				initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,
						blockTimeStamp);
				initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,
						updateBlockTimeStamp);
			}
		} else {
			// With no incremental result, the full list alone is stored, if it is non-empty.
			if (!CommonUtils.isEmpty(fulllistblock)) {
				writeInSp(fulllistblock);
				blockList = getBlockBaseInfoToArrayList();
				initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,
						blockTimeStamp);
				initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,
						updateBlockTimeStamp);
			}
		}
		System.gc();
	}

	/**
	 * 判断是否是第一次安装启动,如果是则返回true，否则为false
	 * 
	 * @return
	 */
	private boolean isFirstLaunch() {
		int versionCode = SharedPreferencesManager
				.readInitPreferencesFile(ResourceManagerUtils.getAppContext());

		// Compares the marker written by writeInitPreferencesFile with the current version
		// constant; a lower stored value counts as a first launch.
		return (versionCode < Utility.VERSIONCODE);
	}

	// ============ 加载本地基本数据信息 =================//
	private void loadLocalStockToSP() {
		// 将本地股票基本信息初始化
		initLocalStockBaseInfo(getLocalStockBaseInfo());

		// originalTimeStamp is the default start point for the full stock request, and 0 is the
		// start point for the incremental request.
		stockTimeStamp = originalTimeStamp;
		// 更新的增量基本信息清空
		updateTimeStamp = 0l;
		initLocalStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP, originalTimeStamp);
		initLocalStockTimeStamp(STOCKUPDATEINFOKEYTIMESTAMP, 0l);
	}

	/**
	 * 本地股票基本数据存储
	 */
	private void initLocalStockBaseInfo(List<String> originalList) {
		// getStockBaseInfo returns null for an empty list. That null is then stored as the string
		// value.
		saveStockBaseInfoToSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				getStockBaseInfo(originalList));
	}

	/**
	 * 从本地资源中加载股票基本信息
	 * 
	 * @return
	 */
	private List<String> getLocalStockBaseInfo() {
		return ResourceManagerUtils.getStockBaseInfoToList(stockbaseinfotableResId);
	}

	/**
	 * 初始化股票基本信息更新时间戳
	 */
	private void initLocalStockTimeStamp(String key, long stockTimeStamp) {
		// Stock timestamps go into the stock preference file under the given key.
		saveStockTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				key, stockTimeStamp);
	}

	// ============================== 板块基本信息加载 ==============================//
	/**
	 * 加载板块基本信息
	 */
	private void loadLocalBlockToSP() {
		// 初始化板块基本信息的时间为基本信息存储时间
		blockTimeStamp = originalTimeStamp;
		// 更新的增量板块信息清空
		updateBlockTimeStamp = 0;
		// Block timestamps are reset to the same defaults as the stock ones: originalTimeStamp for
		// the full request and 0 for the incremental request.
		initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP, originalTimeStamp);
		initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP, 0);
	}

	/**
	 * 初始化板块基本信息更新时间戳
	 */
	private void initLocalBlockTimeStamp(String key, long timeStamp) {
		saveBlockTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME, key,
				timeStamp);
	}

	/**
	 * 从本地裸数据获取 获取股票基本信息更新时间戳
	 * 
	 * @return
	 */
	private long getStockTimeStamp(String key) {
		// Returns 0 when the key has never been written.
		long getStockTimeStamp = getStockTimeStampFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				key);

		return getStockTimeStamp;
	}

	/**
	 * 从本地裸数据获取 获取板块基本信息更新时间戳
	 * 
	 * @return 返回long值
	 */
	private long getBlockTimeStamp(String key) {
		long getBlockTimeStamp = getBlockTimeStampFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME, key);

		return getBlockTimeStamp;
	}

	/**
	 * 将裸数据处理成stockList所需的集合形式，并且将需删除、需隐藏及老板块的数据排除,
	 * return 返回一组String 将基本信息变成一个字符串数组
	 */
	private List<String> getStockBaseInfoToArrayList() {
		// Returns null when nothing usable is stored. Callers test the result with
		// CommonUtils.isEmpty, not only against null.
		List<String> stockBaseInfoArrayList = null;

		// 将内存中的可以用的基本信息取出来使用
		String tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME);

		// "null" is the default that getStockBaseInfoFromSharedPreferences returns for a missing
		// key.
		if (tempStockBaseInfoString != null
				&& !"".equals(tempStockBaseInfoString)
				&& !"null".equals(tempStockBaseInfoString)) {
			String[] tempStockBaseInfoArray = tempStockBaseInfoString
					.split(";");
			int len = tempStockBaseInfoArray.length;
			// 循环遍历存到临时列表里
			if (len > 0) {
				stockBaseInfoArrayList = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					// Entries are trimmed before filtering. For example, "1,10000011,1,000001,X,0"
					// is kept, "0,..." is dropped as deleted, and any entry ending in "9" or "10"
					// is dropped as hidden.
					String temp = tempStockBaseInfoArray[i].trim();
					if (isStockNeedDel(temp) || isStockNeedHidden(temp)
							|| isStockOldBlock(temp)) {
						continue;
					}
					stockBaseInfoArrayList.add(temp);
				}
			}
		}
		return stockBaseInfoArrayList;
	}

	/**
	 * 将需要过滤的数据过滤<br>
	 * 过滤策略：如果first是0，那就不要！<br>
	 * 
	 * @param value
	 * @return
	 */
	private boolean isStockNeedDel(String value) {
		if (CommonUtils.isEmpty(value)) {
			return true;
		}
		// A leading "0" is the delete status, the same marker putUpdateListToSB uses for
		// deletions.
		if (value.startsWith("0")) {
			return true;
		}
		return false;

	}

	/**
	 * 将需要过滤的数据过滤<br>
	 * 过滤策略：以9或10结尾的不要<br>
	 * 
	 * @param value
	 * @return
	 */
	private boolean isStockNeedHidden(String value) {
		if (CommonUtils.isEmpty(value)) {
			return true;
		}
		// Checks only the trailing characters, so a last field such as "19" or "110" matches as
		// well.
		if (value.endsWith("9") || value.endsWith("10")) {
			return true;
		}

		return false;

	}

	/**
	 * 将需要过滤的老板块数据过滤<br>
	 * 
	 * @param value
	 * @return
	 */
	private boolean isStockOldBlock(String value) {
		if (CommonUtils.isEmpty(value)) {
			return true;
		}
		// For entries ending in "11", the text between the first and second comma is taken as the
		// inner code. For example, "1,626005598,90,..." gives "626005598", which
		// ZJHTool.isHaveZJHInnerCode then decides on.
		if (value.endsWith("11")) {
			String tempStr = value.substring(value.indexOf(",") + 1);
			tempStr = tempStr.substring(0, tempStr.indexOf(","));
			if (ZJHTool.isHaveZJHInnerCode(tempStr)) {
				return true;
			} else {
				return false;
			}
		}
		return false;

	}

	/**
	 * 是否为HTML获取HTML
	 * 
	 * @param value
	 * @return
	 */
	private boolean isHtmlStr(String value) {
		// True when the string contains both "<" and "html" anywhere, or contains ".txt". The
		// checks are case-sensitive.
		return (value.startsWith("<") && value.indexOf("html") != -1)
				|| (value.indexOf("<") != -1 && value.indexOf("html") != -1)
				|| value.indexOf(".txt") != -1;

	}

	/**
	 * 从SharedPreferences读取板块基本信息
	 * 
	 * @return
	 */
	private List<String> getBlockBaseInfoToArrayList() {
		// This local list has the same name as the static blockList but is separate from it; the
		// caller assigns the result.
		List<String> blockList = null;

		try {
			// 将内存中的可以用的基本信息取出来使用
			String tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(
					ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME);

			if (tempStockBaseInfoString != null
					&& !"".equals(tempStockBaseInfoString)
					&& !"null".equals(tempStockBaseInfoString)) {
				// 去掉末尾分号（如有）后按分号分隔
				if (tempStockBaseInfoString.endsWith(";")) {
					// Records are written as "record;record". A trailing ";" is removed so the
					// split does not produce an empty last element.
					tempStockBaseInfoString = tempStockBaseInfoString.substring(0,
							tempStockBaseInfoString.length() - 1);
				}
				String[] tempStockBaseInfoArray = tempStockBaseInfoString
						.split(";");
				// Fixed-size view; callers replace blockList instead of adding to it.
				blockList = Arrays.asList(tempStockBaseInfoArray);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return blockList;
	}

	/**
	 * 全量板块下载 增量板块下载
	 * 
	 * @param stateTag
	 *            全量板块下载用tag COMMAND_ALL_BLOCK，增量板块下载用tag COMMAND_SUB_BLOCK
	 * @return
	 */
	private ArrayList<BlockData> getBlockDataList(Context mContext, int stateTag) {
		// Returns null on any exception or OutOfMemoryError. An unknown stateTag sends no request.
		ArrayList<BlockData> blocklist = null;

		try {
			DataResolveInterfaceImpl dataResolveInterFaceImpl = (DataResolveInterfaceImpl) DataResolveInterfaceFactory
					.getConverterInterface();

			AllBlockDataPackage allblock = null;

			// The full request is keyed by blockTimeStamp, and the incremental request by
			// updateBlockTimeStamp.
			if (stateTag == R.string.COMMAND_ALL_BLOCK) {
				allblock = (AllBlockDataPackage) dataResolveInterFaceImpl
						.getRequestPackage(SystemRequestCommand
								.getLocalSearchRequestContext(
										R.string.COMMAND_ALL_BLOCK,
										blockTimeStamp));
				Network.processPackage(allblock);

			} else if (stateTag == R.string.COMMAND_SUB_BLOCK) {
				allblock = (AllBlockDataPackage) dataResolveInterFaceImpl
						.getRequestPackage(SystemRequestCommand
								.getLocalSearchRequestContext(
										R.string.COMMAND_SUB_BLOCK,
										updateBlockTimeStamp));
				Network.processPackage(allblock);

			}

			blocklist = (ArrayList<BlockData>) dataResolveInterFaceImpl.getData(allblock);
		} catch (Exception e) {
			e.printStackTrace();
			blocklist = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			blocklist = null;
		}
		return blocklist;
	}

	/**
	 * 将全量板块数据转成String型数据写入sp
	 * 
	 * 全量或者增量板块下来的数据转成String写入sp
	 * 
	 * @param blocklist
	 */
	private void writeInSp(ArrayList<BlockData> blocklist) {
		// Each block becomes "status,blockid,blockname,blockno,index_id," followed by its
		// securities. For example, "[[a,1],[b,0]];" for two securities, "[[a,1]];" for one, and "[
		// , ];" for none. getBlockValueByInnercode parses this layout by position.
		int size = blocklist.size();
		StringBuilder tempString = new StringBuilder();
		try {

			for (int i = 0; i < size; i++) {
				BlockData getBlockData = blocklist.get(i);
				if (getBlockData != null) {
					tempString.append(getBlockData.getStatus()).append(",")
							.append(getBlockData.getBlockid()).append(",")
							.append(getBlockData.getBlockname()).append(",")
							.append(getBlockData.getBlockno()).append(",")
							.append(getBlockData.getIndex_id()).append(",");
					ArrayList<BlockData.Arr_security> arr_securities = getBlockData
							.getArr_securities();
					int secCount = arr_securities == null ? 0 : arr_securities.size();
					if (arr_securities != null && secCount != 0) {
						for (int j = 0; j < secCount; j++) {
							BlockData.Arr_security arr_security = arr_securities.get(j);
							if (arr_security != null) {
								if (secCount == 1) {
									tempString
											.append("[[")
											.append(arr_security.getSecuid())
											.append(",")
											.append(arr_security.getStatus())
											.append("]];");
								} else {
									if (j == 0) {
										tempString.append("[[")
												.append(arr_security.getSecuid())
												.append(",")
												.append(arr_security
														.getStatus())
												.append("],");
									} else if (j == secCount - 1) {
										tempString.append("[")
												.append(arr_security.getSecuid())
												.append(",")
												.append(arr_security
														.getStatus())
												.append("]];");
									} else {
										tempString.append("[")
												.append(arr_security.getSecuid())
												.append(",")
												.append(arr_security
														.getStatus())
												.append("],");
									}
								}

							}
						}
					} else {
						tempString.append("[ , ];");
					}
				}
			}
			// Drops the final ";". An empty builder makes this substring throw, which goes to the
			// catch below and resets the block timestamps.
			String writeValues = tempString.substring(0,
					tempString.length() - 1);

			saveBlockBaseInfoToSharedPreferences(
					ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME,
					writeValues);

		} catch (Exception e) {

			blockTimeStamp = 1377840911000l;
			updateBlockTimeStamp = 0l;
			initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP, originalTimeStamp);
			initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP, 0);

			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			LogUtils.e("内存溢出", e.toString());
		}
		System.gc();
	}

	/**
	 * 通过股票内码获取板块
	 * 
	 * @param innerCode
	 * @return
	 */
	public static String getBlockValueByInnercode(String innerCode) {
		// Each record is wrapped in brackets and parsed with org.json, which accepts unquoted
		// values. Index 3 is blockno, 2 is the name, 4 is index_id and 5 is the securities array.
		// Only blocks whose number starts with "54" are searched. Example:
		// "1,7,Bank,5401,900,[[10000011,1]]" with innerCode "10000011" returns "Bank;900". The
		// first match wins. Any parse error ends the whole search and returns null.
		String rb = null;
		if (blockList == null || blockList.size() == 0) {
			return rb;
		}
		try {
			int blockListSize = blockList.size();

			for (int i = 0; i < blockListSize; i++) {
				String itemData = "[" + blockList.get(i) + "]";
				JSONArray jdata = new JSONArray(itemData);
				if (jdata.length() >= 6) {
					String plateId = String.valueOf(jdata.get(3));
					if (plateId == null || plateId.length() == 0) {
						continue;
					}

					// 只处理编号以54开头的板块
					if (!plateId.startsWith("54")) {
						continue;
					}

					JSONArray temArr = jdata.getJSONArray(5);
					if (temArr != null) {
						int temArrlength = temArr.length();
						for (int m = 0; m < temArrlength; m++) {
							JSONArray secUidArry = temArr.getJSONArray(m);
							String secUid = String
									.valueOf(secUidArry.get(0));
							if (secUid == null || "" == secUid) {
								continue;
							}
							if (innerCode.equals(secUid)) {
								if (plateId.startsWith("54")) {
									return jdata.getString(2) + ";"
											+ String.valueOf(jdata.get(4));
								}

							}
						}
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rb;

	}

	// 股票更新SP
	public void updateLocalStockBaseInfo(List<String> newList) {
		// Rewrites the stored stock string only. The timestamps and the static stockList are left
		// as they are.
		saveStockBaseInfoToSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				getStockBaseInfo(newList));

	}

	// 板块更新SP
	public void updateLocalblockBaseInfo(List<String> newList) {
		// Stores under the block file's own name key, the same key that writeInSp and
		// getBlockBaseInfoToArrayList use.
		saveStockBaseInfoToSharedPreferences(
				ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME,
				getBlockBaseInfo(newList));

	}

	// 股票更新时间戳SP
	public void updateLocalStockTimeStamp(long newtime, long upadateTime) {
		// Writes both stock timestamps to preferences; the static timestamp fields are not
		// changed.
		saveStockTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				STOCKBASEINFOKEYTIMESTAMP, newtime);
		saveStockTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				STOCKUPDATEINFOKEYTIMESTAMP, upadateTime);

	}

	// 板块更新时间戳SP
	public void updateLocalBlockTimeStamp(long newtime, long upadateTime) {
		// Writes both block timestamps to preferences; the static fields are not changed.
		saveBlockTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME,
				BLOCKBASEINFOKRYTIMESTAMP, newtime);
		saveBlockTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(), BLOCKBASEINFONAME,
				BLOCKUPDATEINFOKEYTIMESTAMP, upadateTime);

	}

	/**
	 * 股票监控
	 * 
	 * @param updateList
	 */
	private List<String> updateLocalStockBaseInfoList(List<String> stockList,
			List<String> updateList) {
		// Example: current entries have inner codes 100 and 200. The update has "0,100,..."
		// followed by "1,300,...". That gives del "100," and cha "300", so tempsb is ",100,,300,".
		// The entry 100 is dropped, 200 is kept, and "1,300,..." is appended.
		List<String> tempList = new ArrayList<String>();
		List<String> addAndChaList = new ArrayList<String>();
		StringBuffer delinnercodesb = new StringBuffer();// 删除股票信息内码字符串
		StringBuffer chainnercodesb = new StringBuffer();// 更改股票信息内码字符串

		StringBuffer tempsb = new StringBuffer();

		putUpdateListToSB(updateList, addAndChaList, delinnercodesb,
				chainnercodesb);

		// With no deletes and no adds or changes, the same list object is returned untouched.
		if (delinnercodesb.length() == 0 && chainnercodesb.length() == 0) {
			return stockList;
		}

		// Wrapping each code in commas makes the match exact, so ",10," does not match inside
		// ",100,".
		tempsb.append(",").append(delinnercodesb).append(",")
				.append(chainnercodesb).append(",");

		// 遍历当前list,如果内码在删除或更改内码字符串中检测到，就跳过
		int currentListLength = stockList.size();
		for (int i = 0; i < currentListLength; i++) {
			String currentListItem = stockList.get(i).toString();
			String curItemStr = currentListItem.substring(currentListItem
					.indexOf(",") + 1);
			// The inner code is the second comma-separated field of each entry.
			String currentListItemInnercode = "," + curItemStr.substring(0,
					curItemStr.indexOf(",")).trim()
					+ ",";
			if ((tempsb.toString().indexOf(currentListItemInnercode)) != -1) {
				continue;
			}
			tempList.add(stockList.get(i));
		}
		if (addAndChaList != null) {
			tempList.addAll(addAndChaList);
		}
		stockList = tempList;
		return stockList;
	}

	/**
	 * 智能解析获取的增量股票信息（分增，删，改三种情况） stockInfo格式
	 * 
	 * @status,secuid,marketcode,secucode,secuabbr EG.<br>
	 *         {@value <pre>1,10000011,1,000001,深发展A,0</pre><br><pre>1,626005598,90,0220501,华建XD华润,0</pre>
	 * 
	 *         stockInfo状态 增 1<br>
	 *         删 0<br>
	 *         改 改后状态<br>
	 * </br>
	 * @param updateList
	 * @param addAndChaList
	 * @param delinnercodesb
	 * @param chainnercodesb
	 */
	private static void putUpdateListToSB(List<String> updateList,
			List<String> addAndChaList, StringBuffer delinnercodesb,
			StringBuffer chainnercodesb) {
		// Items ending in "9" or "10" are skipped, as in the hidden filter. Status "1" means add
		// or change: the item is queued for appending, and its code is marked so the old copy is
		// removed. Status "0" means delete. Any other status is ignored. Commas are added
		// according to the overall index, so codes can come out with doubled or trailing commas;
		// the comma-wrapped lookup still matches these.
		int updateListLength = updateList.size();
		for (int i = 0; i < updateListLength; i++) {
			String tempUpdateListItem = updateList.get(i).toString().trim();
			if (tempUpdateListItem.endsWith("9")
					|| tempUpdateListItem.endsWith("10")) {
				continue;
			}
			String updateListItem = tempUpdateListItem
					.substring(tempUpdateListItem.indexOf(",") + 1);
			String innercode = updateListItem.substring(0,
					updateListItem.indexOf(","));
			if (tempUpdateListItem.startsWith("1")) {
				addAndChaList.add(tempUpdateListItem);
				chainnercodesb.append(innercode);

				if (i != updateListLength - 1) {
					chainnercodesb.append(",");
				}
			} else if (tempUpdateListItem.startsWith("0")) {
				delinnercodesb.append(innercode);

				if (i != updateListLength - 1) {
					delinnercodesb.append(",");
				}
			}

		}
		LogUtils.d("updatestocklist", "删除股票信息内码字符串：" + delinnercodesb.toString()
				+ "修改股票信息内码字符串:" + chainnercodesb.toString());
	}

	// ======================== base tool method ===============================//
	/**
	 * 从SharedPreferences读取股票信息的updatetime
	 * 
	 * @param context
	 * @param shareProName
	 * @return TimeStamp
	 */
	private long getStockTimeStampFromSharedPreferences(Context context,
			String shareProName, String key) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// Missing keys read as 0.
		return sp.getLong(key, 0);
	}

	/**
	 * 将股票信息的updatetime保存至SharedPreferences
	 * 
	 * @param context
	 * @param shareProName
	 */
	private void saveStockTimeStampToSharedPreferences(Context context,
			String shareProName, String key, long timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);

		// commit writes synchronously before returning.
		sp.edit().putLong(key, timeStamp).commit();
	}

	/**
	 * 从SharedPreferences读取基本数据信息
	 * 
	 * @param context
	 * @param shareProName
	 */
	private String getStockBaseInfoFromSharedPreferences(Context context,
			String shareProName) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// A missing value comes back as the string "null", which the readers check for explicitly.
		return sp.getString(shareProName, "null");
	}

	/**
	 * 将基本数据信息保存至SharedPreferences
	 * 
	 * @param context
	 * @param shareProName
	 */
	private void saveStockBaseInfoToSharedPreferences(Context context,
			String shareProName, String saveContent) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);

		// The file name doubles as the key, so each file holds a single data string.
		sp.edit().putString(shareProName, saveContent).commit();
	}

	/**
	 * 从SharedPreferences读取板块信息的updatetime
	 * 
	 * @param context
	 * @param shareProName
	 */
	private long getBlockTimeStampFromSharedPreferences(Context context,
			String shareProName, String key) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}

	/**
	 * 将板块信息的updatetime保存至SharedPreferences
	 * 
	 * @param context
	 * @param shareProName
	 */
	private void saveBlockTimeStampToSharedPreferences(Context context,
			String shareProName, String key, long timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);

		sp.edit().putLong(key, timeStamp).commit();
	}

	/**
	 * 将板块基本数据信息保存至SharedPreferences
	 * 
	 * @param context
	 * @param shareProName
	 */
	private void saveBlockBaseInfoToSharedPreferences(Context context,
			String shareProName, String saveContent) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);

		// Same storage layout as the stock string: one value keyed by the file name.
		sp.edit().putString(shareProName, saveContent).commit();
	}

	/**
	 * 获取股票列表需要一次存储的形式 数据都是String对象
	 * 
	 * @param newlList
	 * @return
	 */
	private String getStockBaseInfo(List<String> newlList) {

		// An empty list gives null. A single element is returned as-is. Otherwise the elements are
		// joined with ";", for example ["a","b","c"] gives "a;b;c". Empty strings are skipped.
		String updateStockInfo = null;

		int originalListSize = newlList.size();

		if (originalListSize > 0) {
			StringBuffer stringbufferValues = null;

			if (originalListSize == 1) {
				updateStockInfo = newlList.get(0);
			} else {
				stringbufferValues = new StringBuffer();
				for (int i = 0; i < originalListSize; i++) {
					String elementStr = newlList.get(i).toString();
					if (!"".equals(elementStr)) {
						stringbufferValues.append(elementStr);
						if (i != originalListSize - 1) {
							stringbufferValues.append(";");
						}
					}

				}
				updateStockInfo = stringbufferValues.toString();
			}
		} else {
			return null;
		}
		return updateStockInfo;
	}

	/**
	 * 获取板块加股票基本数据数组需要的String形式
	 * 
	 * @param newlList
	 */
	private String getBlockBaseInfo(List<String> newlList) {
		// A null list gives "" and an empty list gives null. Elements that CommonUtils.isNull
		// rejects are skipped.
		if (newlList == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();// 将板块裸数据组合String
		int originalListSize = newlList.size();

		if (originalListSize > 0) {
			for (int i = 0; i < originalListSize; i++) {

				String elementStr = newlList.get(i).toString();
				if (!CommonUtils.isNull(elementStr)) {
					sb.append(elementStr);
					if (i != originalListSize - 1) {
						sb.append(";");
					}
				}
			}
		} else {
			return null;
		}
		String updateBlockInfo = sb.toString();
		return updateBlockInfo;
	}
}
