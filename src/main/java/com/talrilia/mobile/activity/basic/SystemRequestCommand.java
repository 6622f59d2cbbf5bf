/*
 * Builds `ActivityRequestContext` objects, one per call, each tagged with a command id that is
 * either passed in or fixed by the method, and fills the fields that command needs from the
 * arguments. Every method is static and returns a freshly constructed context, so calls need no
 * order and no instance. Most methods only copy arguments onto setters. Some read shared static
 * state: `TargetManager.CFQ_INDEX`, `Utility.cfqTag`, `Utility.userinfo` and `Utility.isLogin()`.
 * A few also write shared state, by clearing `ServiceImageDataContextParseUtil.tempInnerCode` or
 * recording ids through `Util.addNewsId`. The time-chart builders turn the command id into a
 * numeric time type and capability through switch tables.
 */
package com.talrilia.mobile.activity.basic;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.User;
import com.talrilia.mobile.util.Util;

/**
 *  根据 requestID 构造各类请求上下文
 *
 */
public class SystemRequestCommand {

    /**
     * Copies the four stock identifiers onto a new context for the given command. No argument is
     * checked, so each value reaches the context as the caller passed it.
     */
    public static ActivityRequestContext getF10RequestContext(int requestID
    	,String innerCode,String stockCode,String stockName, String stockMark) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setInnerCode(innerCode);
        ctx.setStockCode(stockCode);
        ctx.setStockName(stockName);
        ctx.setStockMark(stockMark);
        return ctx;
    }
    
    /**
     * Same as the five-argument overload except that it also stores `F10type`. The two overloads
     * differ only in whether that field is set on the returned context.
     */
    public static ActivityRequestContext getF10RequestContext(int requestID
        	,String innerCode,String stockCode,String stockName, String stockMark, int F10type) {
            ActivityRequestContext ctx = new ActivityRequestContext(requestID);
            ctx.setInnerCode(innerCode);
            ctx.setStockCode(stockCode);
            ctx.setStockName(stockName);
            ctx.setStockMark(stockMark);
            ctx.setF10type(F10type);
            return ctx;
        }
    /**
     * Carries several codes packed into one string through the multi-code field, plus a page
     * number and a per-page count. The method does not parse or split `codesStr`.
     */
    public static ActivityRequestContext getMystockInfoRequestContext(int requestID,String codesStr, int page, int count) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setMultiCode(codesStr);
        ctx.setPage(page);
        ctx.setCount(count);
        
        return ctx;
    }
    /**
     * 获取新闻列表
     * @param newsType 新闻类型
     * @param stockMark 市场，股票资讯时用到
     */
    public static ActivityRequestContext getNewsRequestContext(int requestID
        		,String newsType, String stockMark) {
        // Sets only the news type and market mark. `stockMark` is stored whatever `requestID` is,
        // even though the Javadoc says only stock news uses it.
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setNewsType(newsType);
        ctx.setStockMark(stockMark);

        return ctx;
    }
    
    /**
     * Paged variant that identifies the list by `pid` instead of a news type. It leaves `newsType`
     * and `stockMark` unset.
     */
    public static ActivityRequestContext getNewsRequestContext(int requestID
        		,String pid, int page) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setPid(pid);
        ctx.setPage(page);

        return ctx;
    }

    /**
     * 获取新闻内容
     * @param newsType 新闻类型
     * @param stockMark 市场，股票资讯时用到
     */
    public static ActivityRequestContext getNewsContentRequestContext(int requestID
    		,String newsType,String date, String newsId, String stockMark) {
        // Stores the date and news id alongside type and mark, so the caller must already know the
        // date of the item it wants. The id goes into `newsId`, not the `stockNewsId` field used
        // by the shorter overloads.
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setNewsType(newsType);
        ctx.setDate(date);
        ctx.setNewsId(newsId);
        ctx.setStockMark(stockMark);
        return ctx;
    }
    
    /**
     * Stores the id in `stockNewsId` and passes it to `Util.addNewsId` before returning. The id is
     * recorded when the context is built, whether or not the context is later sent.
     */
    public static ActivityRequestContext getNewsContentRequestContext(int requestID
    		,String newsId) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setStockNewsId(newsId);
        //将新闻ID缓存
        Util.addNewsId(newsId);
        // Only the fund notice content command gets a page. For example,
        // `COMMAND_FUND_NOTICECONTENT` yields page 1, while any other command leaves the page as
        // the constructor set it.
        if(requestID == R.string.COMMAND_FUND_NOTICECONTENT)
        	ctx.setPage(1);
        return ctx;
    }
    /**
     * Like the two-argument overload, but takes the page from the caller and does not call
     * `Util.addNewsId`, so the id is not recorded here.
     */
    public static ActivityRequestContext getNewsContentRequestContext(int requestID
    		,String newsId, int page) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setStockNewsId(newsId);
        ctx.setPage(page);
        return ctx;
    }


    /**
     * Only the world market type is stored, so the command id and this string together select what
     * is fetched.
     */
    public static ActivityRequestContext getWorldMarketRequestContext(
    		int requestID,String worldMarketType) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setWorldMarketType(worldMarketType);
        return ctx;
    }
    
    /**
     * Report list request that fills the report-specific type, page and count fields rather than
     * the general page and count fields.
     */
    public static ActivityRequestContext getReportRequestContext(
    		int requestID,int reportType,int reportPage,int reportCount) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setReportType(reportType);
        ctx.setReportPage(reportPage);
        ctx.setReportCount(reportCount);
        
        
        return ctx;
    }
    
    /**
     * Report detail reuses the `stockNewsId` field and records the id through `Util.addNewsId`,
     * the same as the single-id news content builder.
     */
    public static ActivityRequestContext getReportRequestContext(
    		int requestID,String reportId) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setStockNewsId(reportId);
        //将新闻ID缓存
        Util.addNewsId(reportId);
        
        return ctx;
    }
    
    /**
     * Single-string fund-flow request that sets only the flow type.
     */
    public static ActivityRequestContext getFundFlowRequestContext(
    		int requestID,String fundFlowType) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setFundFlowType(fundFlowType);
        return ctx;
    }
    /**
     * Ranked fund-flow request combining a template type and rank type with the general page and
     * count fields.
     */
    public static ActivityRequestContext getFundFlowRequestContext(
    		int requestID,int templetType, int rankType, int page, int count) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setTempletType(templetType);
        ctx.setRankType(rankType);
        ctx.setPage(page);
        ctx.setCount(count);
        return ctx;
    }
    /**
     * Each blog identifier is written twice: the code into both the blog code and stock code
     * fields, and the name into both the blog name and stock name fields. Either set of getters
     * therefore sees the same values.
     */
    public static ActivityRequestContext getBlogRequestContext(
    		int requestID,String blogstockCode, String innerCode, String blogstockName, String stockMark) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setBlogstockCode(blogstockCode);
        ctx.setBlogstockName(blogstockName);
        ctx.setStockCode(blogstockCode);
        ctx.setInnerCode(innerCode);
        ctx.setStockName(blogstockName);
        ctx.setStockMark(stockMark);
        return ctx;
    }
    //多数据自定义排序
    public static ActivityRequestContext getMultiSnapShotRequestContext(int requestID,
    		int block, int sort, int type, int start, int end){
        // Custom-sorted multi-quote request over a block, with sort and type flags and a start/end
        // index range. The method does not check that `start` is not greater than `end`.
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setBlock(block);
        ctx.setSort(sort);
    	ctx.setType(type);
    	ctx.setStartIndex(start);
    	ctx.setEndIndex(end);
    	return ctx;
    }
    //多数据自选排序
    public static ActivityRequestContext getMultiSnapShotRequestContext(int requestID,
    		String innerCodes, int sort, int type){
        // Sorted request over an explicit code list instead of a block and index range. No start
        // or end index is set.
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setMultiCode(innerCodes);
        ctx.setSort(sort);
    	ctx.setType(type);
    	return ctx;
    }

    //保存某板块的innercodes
    public static ActivityRequestContext getMultiSnapShotRequestContext(int requestID, String innerCodes, 
    		String stockName, String stockCode, String stockMark){
        // Fixes sort to 0 and type to 1, so callers cannot choose either. The stock name, code and
        // mark passed in are stored as well.
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setMultiCode(innerCodes);
        ctx.setSort(0);
    	ctx.setType(1);
    	// The same `innerCodes` string goes into both the multi-code field and the single
    	// inner-code field.
    	ctx.setInnerCode(innerCodes);
    	ctx.setStockName(stockName);
        ctx.setStockCode(stockCode);
        ctx.setStockMark(stockMark);
    	return ctx;
    }
    
    /**
     * Search text with a start and end index for the result window. The range is stored unchecked.
     */
    public static ActivityRequestContext getSearchRequestContext(int requestID, String searchStr, int start, int end){
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setSearchStr(searchStr);
        ctx.setStartIndex(start);
        ctx.setEndIndex(end);
    	return ctx;
    }
    
    /**
     * 本地股票数据搜索
     * @param timeStamp 搜索时的时间戳
     */
    public static ActivityRequestContext getLocalSearchRequestContext(int requestID, long timeStamp){
    	// Only the timestamp is set; the command id decides what the timestamp is compared
    	// against.
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setTimeStamp(timeStamp);
    	
    	return ctx;
    }
    
    /**
     * 更新全部股票列表
     * @param timeStamp 更新时的时间戳
     */
    public static ActivityRequestContext getAllStockListRequestContext(int requestID, long timeStamp){
    	// Identical in shape to the local search builder; only the command id passed by the caller
    	// tells the two apart.
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setTimeStamp(timeStamp);
    	
    	return ctx;
    }
    
    /**
     * 更新自选子集
     * @param timeStamp 更新时的时间戳
     */
    public static ActivityRequestContext getSubStockListRequestContext(int requestID, long timeStamp){
    	// Same timestamp-only layout as the two builders above.
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setTimeStamp(timeStamp);
    	
    	return ctx;
    }

    /**
     * Stores identity and a type flag, with no market mark.
     */
    public static ActivityRequestContext getTimeContentRequestContext(int requestID
    		,String innerCode,String stockCode,String stockName,int type){
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setInnerCode(innerCode);
        ctx.setStockCode(stockCode);
        ctx.setStockName(stockName);
    	ctx.setType(type);

    	// Only `COMMAND_LAYOUT_RT` gets a time type and capability here, namely 0 and 240. Any
    	// other command returns with just the fields set above.
    	switch (requestID) {
			case R.string.COMMAND_LAYOUT_RT:
                ctx.setTimeType(0);
                ctx.setCapability(240);
				break;
        }
        
        return ctx;
    }

    
    /**
     * Market-aware time/K-line builder. It resets shared parse state, derives a K-line date from
     * the mark, then maps the command to a time type and capability.
     */
    public static ActivityRequestContext getTimeContentRequestContext(int requestID
    		,String innerCode,String stockCode,String stockName,String stockMark) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setInnerCode(innerCode);
        ctx.setStockCode(stockCode);
        ctx.setStockName(stockName);
        ctx.setStockMark(stockMark);

        // Clears a static field shared with `ServiceImageDataContextParseUtil`. Any code that
        // reads it after this call sees an empty string until it is set again.
        ServiceImageDataContextParseUtil.tempInnerCode = "";
        // The date stays empty for every mark except "15". K-line cases below store it as-is, so
        // most requests carry an empty K-line date.
        String date="";
        //市场标记为15时使用固定的K线日期
        if("15".equals(stockMark)){
        	date="25000101000000";
        }

        // Maps each command to a time type, a capability and, for K-line commands, the date. For
        // example, `COMMAND_KL_HOUR` gives time type 4, capability 240 and the date. A command not
        // listed gets none of these fields.
        switch (requestID) {
            // The three real-time commands share time type 0 and capability 240 and set no K-line
            // date.
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_LAYOUT_RT_ZS:
            case R.string.COMMAND_FUND_RT:
                ctx.setTimeType(0);
                ctx.setCapability(240);
                break;
            case R.string.COMMAND_LAYOUT_KLINE:
                ctx.setTimeType(5);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_FIVE_MIN:
                ctx.setTimeType(1);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_FIFTEEN_MIN:
                ctx.setTimeType(2);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_THIRTY_MIN:
                ctx.setTimeType(3);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_HOUR:
                ctx.setTimeType(4);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            // For marks "1" and "2", the time type depends on `CFQ_INDEX`: 0 gives 7, 1 gives 8,
            // anything else gives 6. Every other mark gets 6. For example, mark "1" with
            // `CFQ_INDEX` 1 gives 8, and mark "3" gives 6 whatever the index.
            case R.string.COMMAND_KL_WEEK:
                if("1".equals(stockMark)||"2".equals(stockMark)){
                	if(TargetManager.CFQ_INDEX == 0){
                		ctx.setTimeType(7);
                	}else if(TargetManager.CFQ_INDEX == 1){
                		ctx.setTimeType(8);
                	}else{
                		ctx.setTimeType(6);
                	}
                }else{
                	ctx.setTimeType(6);
				}
                
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            // Same market and index rule as the week case, with 10, 11 and 9 in place of 7, 8 and
            // 6.
            case R.string.COMMAND_KL_MONTH:
            	if("1".equals(stockMark)||"2".equals(stockMark)){
                	if(TargetManager.CFQ_INDEX == 0){
                		ctx.setTimeType(10);
                	}else if(TargetManager.CFQ_INDEX == 1){
                		ctx.setTimeType(11);
                	}else{
                		ctx.setTimeType(9);
                	}
                }else{
                	ctx.setTimeType(9);
                }
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            // Unlike week and month, the season case does not check the mark: `CFQ_INDEX` 0 gives
            // 13, 1 gives 14, anything else gives 12.
            case R.string.COMMAND_KL_SEASON:
            	if(TargetManager.CFQ_INDEX == 0){
            		ctx.setTimeType(13);
            	}else if(TargetManager.CFQ_INDEX == 1){
            		ctx.setTimeType(14);
            	}else{
            		ctx.setTimeType(12);
            	}
                ctx.setCapability(240);
                ctx.setKlDate(date); 
                break;
            // Year follows the season pattern with 16, 17 and 15, again regardless of market mark.
            case R.string.COMMAND_KL_YEAR:
            	if(TargetManager.CFQ_INDEX == 0){
            		ctx.setTimeType(16);
            	}else if(TargetManager.CFQ_INDEX == 1){
            		ctx.setTimeType(17);
            	}else{
            		ctx.setTimeType(15);
            	}
                ctx.setCapability(240);
                ctx.setKlDate(date); 
                break;
            // Both Hong Kong real-time commands use time type 18 with capability 330 and set no
            // K-line date.
            case R.string.COMMAND_HK_RT:
			case R.string.COMMAND_HK_RT_ZS:
                ctx.setTimeType(18);
                ctx.setCapability(330);
				break;
			// Both futures commands share time type 19 with capability 270.
			case R.string.COMMAND_STOCKFUTURES_RT:
			case R.string.COMMAND_FUTURES_BOND_RT:
            	ctx.setTimeType(19);
            	ctx.setCapability(270);
				break;
        }
        
        return ctx;
    }

	/**
	 * Variant that takes the K-line date from the caller. It neither applies the mark "15" rule
	 * nor clears `ServiceImageDataContextParseUtil.tempInnerCode`.
	 */
	public static ActivityRequestContext getTimeContentRequestContext(
			int requestID, String innerCode, String stockCode,String stockName,String stockMark,String date) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setInnerCode(innerCode);
        ctx.setStockCode(stockCode);
        ctx.setStockName(stockName);
        ctx.setStockMark(stockMark);

        // The mapping matches the `stockMark` overload, except that the date stored comes from the
        // argument.
        switch (requestID) {
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_LAYOUT_RT_ZS:
            case R.string.COMMAND_FUND_RT:
                ctx.setTimeType(0);
                ctx.setCapability(240);
                break;
            case R.string.COMMAND_LAYOUT_KLINE:
                ctx.setTimeType(5);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_FIVE_MIN:
                ctx.setTimeType(1);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_FIFTEEN_MIN:
                ctx.setTimeType(2);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_THIRTY_MIN:
                ctx.setTimeType(3);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_HOUR:
                ctx.setTimeType(4);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_WEEK:
                if ("1".equals(stockMark) || "2".equals(stockMark)) {
                    if (TargetManager.CFQ_INDEX == 0) {
                        ctx.setTimeType(7);
                    } else if (TargetManager.CFQ_INDEX == 1) {
                        ctx.setTimeType(8);
                    } else {
                        ctx.setTimeType(6);
                    }
                } else {
                    ctx.setTimeType(6);
                }

                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_MONTH:
                if ("1".equals(stockMark) || "2".equals(stockMark)) {
                    if (TargetManager.CFQ_INDEX == 0) {
                        ctx.setTimeType(10);
                    } else if (TargetManager.CFQ_INDEX == 1) {
                        ctx.setTimeType(11);
                    } else {
                        ctx.setTimeType(9);
                    }
                } else {
                    ctx.setTimeType(9);
                }
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_SEASON:
                if (TargetManager.CFQ_INDEX == 0) {
                    ctx.setTimeType(13);
                } else if (TargetManager.CFQ_INDEX == 1) {
                    ctx.setTimeType(14);
                } else {
                    ctx.setTimeType(12);
                }
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_YEAR:
                if (TargetManager.CFQ_INDEX == 0) {
                    ctx.setTimeType(16);
                } else if (TargetManager.CFQ_INDEX == 1) {
                    ctx.setTimeType(17);
                } else {
                    ctx.setTimeType(15);
                }
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_HK_RT:
            case R.string.COMMAND_HK_RT_ZS:
                ctx.setTimeType(18);
                ctx.setCapability(330);
                break;
            // Only `COMMAND_STOCKFUTURES_RT` is listed in this overload. `COMMAND_FUTURES_BOND_RT`
            // matches no case here and gets only the fields set before the switch.
            case R.string.COMMAND_STOCKFUTURES_RT:
                ctx.setTimeType(19);
                ctx.setCapability(270);
                break;
        }

        return ctx;
	}
    /**
     * Variant that also stores `type` as the marker and reads `Utility.cfqTag` instead of
     * `TargetManager.CFQ_INDEX`. It clears the shared temp inner code and derives the date as the
     * `stockMark` overload does.
     */
    public static ActivityRequestContext getTimeContentRequestContext(int requestID
    		,String innerCode,String stockCode,String stockName,String stockMark,int type) {
        ActivityRequestContext ctx = new ActivityRequestContext(requestID);
        ctx.setInnerCode(innerCode);
        ctx.setStockCode(stockCode);
        ctx.setStockName(stockName);
        ctx.setStockMark(stockMark);
        ctx.setMarker(type);

        ServiceImageDataContextParseUtil.tempInnerCode = "";
        String date="";
        //市场标记为15时使用固定的K线日期
        if("15".equals(stockMark)){
        	date="25000101000000";
        }

        switch (requestID) {
            case R.string.COMMAND_LAYOUT_RT:
            case R.string.COMMAND_LAYOUT_RT_ZS:
            case R.string.COMMAND_FUND_RT:
                ctx.setTimeType(0);
                ctx.setCapability(240);
                break;
            case R.string.COMMAND_LAYOUT_KLINE:
                ctx.setTimeType(5);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            // In this overload the five- and fifteen-minute cases set no K-line date, while the
            // thirty-minute and hour cases do.
            case R.string.COMMAND_KL_FIVE_MIN:
                ctx.setTimeType(1);
                ctx.setCapability(240);
                break;
            case R.string.COMMAND_KL_FIFTEEN_MIN:
                ctx.setTimeType(2);
                ctx.setCapability(240);
                break;
            case R.string.COMMAND_KL_THIRTY_MIN:
                ctx.setTimeType(3);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            case R.string.COMMAND_KL_HOUR:
                ctx.setTimeType(4);
                ctx.setCapability(240);
                ctx.setKlDate(date);
                break;
            // Week applies `cfqTag` to every market, with no check on `stockMark`: 0 gives 7, 1
            // gives 8, anything else gives 6. No K-line date is set.
            case R.string.COMMAND_KL_WEEK:
            	if(Utility.cfqTag == 0){
                	ctx.setTimeType(7);
                }else if(Utility.cfqTag == 1){
                	ctx.setTimeType(8);
                }else{
                	ctx.setTimeType(6);
                }
                ctx.setCapability(240);
                break;
            // Month uses 10, 11 or 9 from `cfqTag` for every market, with no K-line date.
            case R.string.COMMAND_KL_MONTH:
            	if(Utility.cfqTag == 0){
            		ctx.setTimeType(10);
            	}else if(Utility.cfqTag == 1){
            		ctx.setTimeType(11);
            	}else{
            		ctx.setTimeType(9);
            	}
                ctx.setCapability(240);
                break;
            // Season uses 13, 14 or 12 from `cfqTag`, with no K-line date.
            case R.string.COMMAND_KL_SEASON:
            	if(Utility.cfqTag == 0){
                	ctx.setTimeType(13);
                }else if(Utility.cfqTag == 1){
                	ctx.setTimeType(14);
                }else{
                	ctx.setTimeType(12);
                }
                ctx.setCapability(240);
                break;
            // Year uses 16, 17 or 15 from `cfqTag`, with no K-line date.
            case R.string.COMMAND_KL_YEAR:
            	if(Utility.cfqTag == 0){
                	ctx.setTimeType(16);
                }else if(Utility.cfqTag == 1){
                	ctx.setTimeType(17);
                }else{
                	ctx.setTimeType(15);
                }
                ctx.setCapability(240);
                break;
            case R.string.COMMAND_HK_RT:
			case R.string.COMMAND_HK_RT_ZS:
                ctx.setTimeType(18);
                ctx.setCapability(330);
				break;
			case R.string.COMMAND_STOCKFUTURES_RT:
			case R.string.COMMAND_FUTURES_BOND_RT:
            	ctx.setTimeType(19);
            	ctx.setCapability(270);
				break;
        }

        return ctx;
    }
    /**
     * 单数据快照
     */
    public static ActivityRequestContext getSingleSnapshotRequestContext(int requestID,
    		String innercode, String code, String stockmark){
    	// Single-quote snapshot needing inner code, code and market mark. It sets no time type.
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setInnerCode(innercode);
    	ctx.setStockCode(code);
    	ctx.setStockMark(stockmark);
        return ctx;
    }
    
    /**
     * Only the inner code is stored for this request.
     */
    public static ActivityRequestContext getStcokFQRequestContext(int requestID, String innerCode){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setInnerCode(innerCode);
        return ctx;
    }

    /**
     * Only the stock code is stored; no page is set.
     */
    public static ActivityRequestContext getSingleGoodsF10RequestContext(int requestID,String code){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setStockCode(code);
        return ctx;
    }

    /**
     * Paged version that also stores the current page.
     */
    public static ActivityRequestContext getSingleGoodsF10RequestContext(int requestID, String code, int curPage){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setStockCode(code);
    	ctx.setPage(curPage);
    	return ctx;
    }

    /**
     * 登录
     */
    public static ActivityRequestContext getLoginRequestContext(int requestID, String name, String password){
    	// The password is passed through `SharedPreferencesManager.passwordFormat` before it is
    	// stored, so the context holds that method's output rather than the raw argument.
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setUsername(name);
    	ctx.setPassword(SharedPreferencesManager.passwordFormat(password));
        return ctx;
    }
    
    /**
     * 旧的检查登录
     */
    public static ActivityRequestContext getOldCheckLoginRequest(String name,String password){
    	// Fixes the command to `COMMAND_OLD_CHECK_LOGIN` and formats the password the same way as
    	// the login builder.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_OLD_CHECK_LOGIN);
    	ctx.setUsername(name);
    	ctx.setPassword(SharedPreferencesManager.passwordFormat(password));
    	
    	return ctx;
    }
    
    public static ActivityRequestContext getCheckLoginRequest(String snapCookie, String stateCookie, String token){
    	// The three values are packed into one token string in cookie form. For example, a, b and
    	// c give "SnapCookie=a;LoginStateCookie=b;UserToken=c". A null argument appears as the
    	// text "null".
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_CHECK_LOGIN);
    	ctx.setUsertoken("SnapCookie="+snapCookie
    			+ ";LoginStateCookie="+stateCookie
    			+ ";UserToken="+token);  	
    	return ctx;
    }
    
    /**
     * Name, email and phone are stored, the phone through `setMobile`.
     */
    public static ActivityRequestContext getRegisterRequestContext(int requestID, String name, String email,String phone){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setUsername(name);
    	ctx.setEmail(email);
    	ctx.setMobile(phone);
		return ctx;
    }
    
    /**
     * The feedback text goes into the general content field, which the share and chat builders
     * also use.
     */
    public static ActivityRequestContext getFeedbackRequestContext(int requestID, String message, String email){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setContent(message);
    	ctx.setEmail(email);
		return ctx;
    }
    
    /**
     * Token-only variant that leaves the user id unset.
     */
    public static ActivityRequestContext getMyGoodsListRequestContext(int requestID, String userToken){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setUsertoken(userToken);
		return ctx;
    }
    
    /**
     * Same as the token-only overload but also stores the user id.
     */
    public static ActivityRequestContext getMyGoodsListRequestContext(int requestID, String userId, String userToken){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setUsertoken(userToken);
    	ctx.setUserid(userId);
		return ctx;
    }
    
    /**
     * Stores the token and the code list, with no user id.
     */
    public static ActivityRequestContext getMyGoodsManageRequestContext(int requestID, String innerCodes, String token){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setUsertoken(token);
    	ctx.setMultiCode(innerCodes);
		return ctx;
    }
    
    /**
     * The parameter order here is (`userId`, `innerCodes`), and the last argument is an int. The
     * four-argument overload below takes (`innerCodes`, `userId`) with a String last. Overload
     * choice therefore depends on that final type, and swapping the two strings still compiles.
     */
    public static ActivityRequestContext getMyGoodsManageRequestContext(int requestID, String userId,
    		String innerCodes, int managertype){
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setMultiCode(innerCodes);
    	ctx.setManagerType(managertype);
    	ctx.setUserid(userId);
		return ctx;
    }

    public static ActivityRequestContext getMyGoodsManageRequestContext(int requestID, String innerCodes, 
    		String userId, String userToken){
    	// Stores token, code list and user id; no manager type is set.
    	ActivityRequestContext ctx = new ActivityRequestContext(requestID);
    	ctx.setUsertoken(userToken);
    	ctx.setMultiCode(innerCodes);
    	ctx.setUserid(userId);
		return ctx;
    }

    /**
     * @param innerCodesWithOrder 带排序值的内码
     */
    public static ActivityRequestContext getSetStockOrderNumRequest(String innerCodesWithOrder, String token){
    	// Fixes the command to `COMMAND_SETSTOCK_ORDERNUM`. The codes carry their order values
    	// inside the single multi-code string.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_SETSTOCK_ORDERNUM);
    	ctx.setUsertoken(token);
    	ctx.setMultiCode(innerCodesWithOrder);
		return ctx;
    }
    /**
     * 下载收藏列表的请求
     */
    public static ActivityRequestContext getMyFavNewsRequest(User user){
    	// Fixed command that carries only the user object.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_FAVNEWS_DOWNLOAD);
    	ctx.setUser(user);
		return ctx;
    }
    /**
     * 新闻收藏管理请求
     * @param data 收藏的新闻
     * @param isDelete 是否删除，true，删除
     */
    public static ActivityRequestContext getMyFavNewsManageRequest(User user, NewsDataContext data, boolean isDelete){
    	// The delete flag picks the command: true sends `COMMAND_FAVNEWS_DELETE`, false sends
    	// `COMMAND_FAVNEWS_ADD`. The same news object is attached in both cases.
    	int command = R.string.COMMAND_FAVNEWS_ADD;
    	if(isDelete){
    		command = R.string.COMMAND_FAVNEWS_DELETE;
    	}
    	ActivityRequestContext ctx = new ActivityRequestContext(command);
    	ctx.setUser(user);
    	ctx.setFavNews(data);
		return ctx;
    }

    public static ActivityRequestContext getWeiboShareRequest(User user, String content, Bitmap bitmap){
    	// Carries the user, the text and the bitmap together under a fixed share command.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_WEIBO_SHARE);
    	ctx.setUser(user);
    	ctx.setContent(content);
    	ctx.setBitmap(bitmap);
		return ctx;
    }
    /**
     * 关注微博或取消关注
     */
    public static ActivityRequestContext getWeiboFollowRequest(User user, boolean isFollow){
    	// `isFollow` picks create or destroy, and is also stored on the context, so both the
    	// command and the flag say which action was meant.
    	int command = R.string.COMMAND_WEIBO_FOLLOW_CREATE;
    	if(!isFollow){
    		command = R.string.COMMAND_WEIBO_FOLLOW_DESTROY;
    	}
    	ActivityRequestContext ctx = new ActivityRequestContext(command);
    	ctx.setUser(user);
    	ctx.setFollow(isFollow);
		return ctx;
    }
    /**
     * 判断是否关注了微博
     */
    public static ActivityRequestContext getWeiboShowRequest(User user){
    	// Fixed show command with only the user attached.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_WEIBO_FOLLOW_SHOW);
    	ctx.setUser(user);
		return ctx;
    }
    /**
     * 摇一摇
     */
    public static ActivityRequestContext getYaoYaoGuRequestContext(){
    	// No fields beyond the fixed command id.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_LAYOUT_YYG);
		return ctx;
    }

    /**
     * 软件更新
     */
    public static ActivityRequestContext getSoftwareUpdateContext() {
    	// Only the fixed update command id is set.
    	ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_SOFT_UPDATE);
		return ctx;
    }

    /**
     * 排行榜
     */
	public static ActivityRequestContext getRankingRequestContext(int requestId, int type) {
		// Stores just the ranking type.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setType(type);
		return ctx;
	}

	public static ActivityRequestContext getCoperRequestContext(int requestId,
			int tyleid, String cluserid,int pageNum,int pageCount) {
		// The page number goes to the coper-specific page field and the page size to the
		// page-count field, not the general page fields.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setTyleid(tyleid);
		ctx.setCluserid(cluserid);
		ctx.setPageCoper(pageNum);
		ctx.setPageCount(pageCount);
		return ctx;
	}

	public static ActivityRequestContext getPushNewsContext(int requestId, String hxmt) {
		// Only the `hxmt` string is stored.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setHxmt(hxmt);
		return ctx;
	}

	/**
	 * Stores Source, the page index, the page size, uid and state.
	 */
	public static ActivityRequestContext getMyOrderRequestContext(
			int copertionCommand, int Pages, int pagecount, String uid,
			int Source,int myorderState) {
		// The command id comes from the caller's `copertionCommand`.
		ActivityRequestContext ctx = new ActivityRequestContext(copertionCommand);
		ctx.setSource(Source);
		ctx.setPageOrder(Pages);
		ctx.setOrderPageSize(pagecount);
		ctx.setOrderUid(uid);
		ctx.setMyorderState(myorderState);
		return ctx;
	}

	public static ActivityRequestContext getCoperatinDetailRequestContext(
			int copertionCommand, String uidStr, String stragid) {
		// Stores the uid and strategy id, the latter through `setStrategyid`.
		ActivityRequestContext ctx = new ActivityRequestContext(copertionCommand);
		ctx.setUid(uidStr);
		ctx.setStrategyid(stragid);
		return ctx;
	}

	public static ActivityRequestContext getPositionRequestContext(int commandPosition,
			String stragid) {
		// Uses `setStragid`, a different setter from the `setStrategyid` and `setStrategyId` used
		// by nearby builders.
		ActivityRequestContext ctx = new ActivityRequestContext(commandPosition);
		ctx.setStragid(stragid);
		return ctx;
	}

	public static ActivityRequestContext getTransiactionRequestContext(
			int commandTransiaction, String stragid, int page,int size) {
		// The `page` argument is stored through `setPagesize` and `size` through `setSize`.
		ActivityRequestContext ctx = new ActivityRequestContext(commandTransiaction);
		ctx.setStragid(stragid);
		ctx.setSize(size);
		ctx.setPagesize(page);
		return ctx;
	}

	public static ActivityRequestContext getOrderManagerRequestContext(
			int commandOrdermanager, int myPage, int myPageSize,
			String myuserId, int myorderState) {
		// Uses the `myPage` and `myPageSize` fields and `setOrderState`, separate from the order
		// fields set by `getMyOrderRequestContext`.
		ActivityRequestContext ctx = new ActivityRequestContext(commandOrdermanager);
		ctx.setMyPage(myPage);
		ctx.setMyPageSize(myPageSize);
		ctx.setMyuserId(myuserId);
		ctx.setOrderState(myorderState);
		return ctx;
	}

	public static ActivityRequestContext getStrategyRequestContext(
			int commandStrategydetail, String stratId) {
		// Same body as `getLineRequestContext`, so only the command id distinguishes the two.
		ActivityRequestContext ctx = new ActivityRequestContext(commandStrategydetail);
		ctx.setStrategyId(stratId);
		return ctx;
	}

	public static ActivityRequestContext getLineRequestContext(
			int commandStrategydetail, String stratId) {
		// Identical field layout to the strategy detail builder.
		ActivityRequestContext ctx = new ActivityRequestContext(commandStrategydetail);
		ctx.setStrategyId(stratId);
		return ctx;
	}

	public static ActivityRequestContext getRankingMoreRequestContext(
			int commandCopertionmore, int currentSubPage,int requestType) {
		// Stores the sub-page and the ranking type through `setRankeType`.
		ActivityRequestContext ctx = new ActivityRequestContext(commandCopertionmore);
		ctx.setRankMorePage(currentSubPage);
		ctx.setRankeType(requestType);
		return ctx;
	}

	public static ActivityRequestContext getPushNewsCollectContext(
			int requestID, String pushState) {
		// Only the push state string is stored.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setPushState(pushState);
		return ctx;
	}

	public static ActivityRequestContext getOrderNumberRequestContext(
			int commandOrdernumber, String userid, String stratid,
			String price, String mobile, String truename, String username,String ptype, String rcode, String code) {
		// Copies all nine order fields. The phone goes through `setMobileNumber` and the name
		// through `setUsername`.
		ActivityRequestContext ctx = new ActivityRequestContext(commandOrdernumber);
		ctx.setUserid(userid);
		ctx.setStratid(stratid);
		ctx.setPrice(price);
		ctx.setMobileNumber(mobile);
		ctx.setTrueName(truename);
		ctx.setUsername(username);
		ctx.setPtype(ptype);
		ctx.setRcode(rcode);
		ctx.setCode(code);
		return ctx;
	}


	public static ActivityRequestContext getFreeOrderRequestContext(
			int commandFreeorder, String userid, String mobile, String truename, String username, String rcode, String code) {
		// Uses `setMobile` and `setUserName`, not the `setMobileNumber` and `setUsername` of the
		// order-number builder. Code reading one set of fields will not see values written through
		// the other.
		ActivityRequestContext ctx = new ActivityRequestContext(commandFreeorder);
		ctx.setUserid(userid);
		ctx.setMobile(mobile);
		ctx.setTrueName(truename);
		ctx.setUserName(username);
		ctx.setRcode(rcode);
		ctx.setCode(code);
		return ctx;
	}


	public static ActivityRequestContext getIsOrderRequestContext(
			int commandIsorder, String isuid, String isstrid, String ismd5code) {
		// Stores the uid, the strategy id and the precomputed md5 code without changing any of
		// them.
		ActivityRequestContext ctx = new ActivityRequestContext(commandIsorder);
		ctx.setIsuid(isuid);
		ctx.setIsstrid(isstrid);
		ctx.setIsmd5code(ismd5code);
		return ctx;
	}

	public static ActivityRequestContext getProfitRequestContext(
			int commandProfit, String stratId) {
		// Stores the strategy id through `setStrayId`, the same setter the evaluation builder
		// uses.
		ActivityRequestContext ctx = new ActivityRequestContext(commandProfit);
		ctx.setStrayId(stratId);
		return ctx;
	}


	public static ActivityRequestContext getPXHomeContext(
			int commandProfit, int pxtype) {
		// Only the `pxtype` value is set.
		ActivityRequestContext ctx = new ActivityRequestContext(commandProfit);
		ctx.setPxtype(pxtype);
		return ctx;
	}

	public static ActivityRequestContext getChiefContext(
			int commandProfit, long userid) {
		// Takes a numeric user id and stores it in the `pxuserid` field, separate from the String
		// user id fields.
		ActivityRequestContext ctx = new ActivityRequestContext(commandProfit);
		ctx.setPxuserid(userid);
		return ctx;
	}

	public static ActivityRequestContext getTypeContext(
			int commandProfit) {
		// No fields beyond the caller's command id.
		ActivityRequestContext ctx = new ActivityRequestContext(commandProfit);
		return ctx;
	}

	public static ActivityRequestContext getEvalRequestContext(
			int commandEvaluation, String stratId) {
		ActivityRequestContext ctx = new ActivityRequestContext(commandEvaluation);
		// Same field as the profit builder, so the command id is the only difference.
		ctx.setStrayId(stratId);
		return ctx;
	}
	
	public static ActivityRequestContext getTradeRequestContext(int requestID,
			String platformType, String brokerId) {
		// Stores both the broker id and the platform type.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setBrokerId(brokerId);
		ctx.setPlatformType(platformType);
		return ctx;
	}

	public static ActivityRequestContext getTradeRequestContext(int requestID,
			String platformType) {
		// Platform-only variant with no broker id.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setPlatformType(platformType);
		return ctx;
	}

	public static ActivityRequestContext getAlertStockRequestContext(int requestID,
			String alertStockInfo,String alertStockValue,int alertStockType,int alertStockStatus) {
		// Stores status as well as the alert info, value and type.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setAlertStockInfo(alertStockInfo);
		ctx.setAlertStockValue(alertStockValue);
		ctx.setAlertStockType(alertStockType);
		ctx.setAlertStockStatus(alertStockStatus);
		return ctx;
	}
	public static ActivityRequestContext getAlertStockRequestContext(int requestID,
			String alertStockInfo,String alertStockValue,int alertStockType) {
		// Same as the five-argument overload without the status field.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setAlertStockInfo(alertStockInfo);
		ctx.setAlertStockValue(alertStockValue);
		ctx.setAlertStockType(alertStockType);
		return ctx;
	}

	public static ActivityRequestContext getPXKeChengRequestContext(
			int requestID,int type,int pageindex) {
		// The page size is fixed at 20 whatever the caller wants; only the type and page index
		// vary.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setType(type);
		ctx.setPage(pageindex);
		ctx.setPagesize(20);
		return ctx;
	}

	public static ActivityRequestContext getPXKeChengManagerRequestContext(
			int requestID,String classid) {
		// Reads the user id and name from `Utility.userinfo` directly, so `userinfo` must be
		// non-null when this is called.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setUserid(Utility.userinfo.getUserid());
		ctx.setUsername(Utility.userinfo.getUsername());
		ctx.setClassid(classid);
		return ctx;
	}

	public static ActivityRequestContext getPXTeacherRequestContext(int requestID) {
		// The user id is added only when `Utility.isLogin()` is true. Otherwise the request goes
		// out without one.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		return ctx;
	}

	public static ActivityRequestContext getPXSearchKeChengRequest(
			int requestId, String toFilterResult) {
		// The filter text is stored as the class name.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setClassname(toFilterResult);
		return ctx;
	}

	public static ActivityRequestContext getPXShoucangClassContext(
			int requestId, String day) {
		// The user id is copied only when both `userinfo` and its id are non-null. The day is set
		// in either case.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.userinfo!=null && Utility.userinfo.getUserid() !=null){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setDay(day);
		return ctx;
	}
	public static ActivityRequestContext getPXShoucangClassContext(
			int requestId, String day,String group) {
		// Same login handling as the two-argument overload, with a group added.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.userinfo!=null && Utility.userinfo.getUserid() !=null){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setDay(day);
		ctx.setGroup(group);
		return ctx;
	}

	public static ActivityRequestContext getPXFollowTeacherContext(
			int requestId, String teacherCode) {
		// The user id is included only for a logged-in user; the teacher code is always set.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setTeacherid(teacherCode);
		return ctx;
	}

	public static ActivityRequestContext getWeekContext(
			int requestId) {
		// Carries nothing but the command id.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		return ctx;
	}

	public static ActivityRequestContext getPXTeacherContext(
			int requestId,int pageindex) {
		// Teacher list paging with the page size fixed at 20.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setPage(pageindex);
		ctx.setPagesize(20);
		return ctx;
	}

	public static ActivityRequestContext getPXWorkRoomInfoContext(
			int requestId, String teacherID, String classId) {
		// `TextUtils.isEmpty` treats null and "" alike, and a non-empty class id wins. For
		// example, classId "7" with teacherID "t" sets only the class id, while classId "" sets
		// only the teacher id.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(!TextUtils.isEmpty(classId)){
			ctx.setClassid(classId);
		}else{
			ctx.setTeacherid(teacherID);
		}
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		return ctx;
	}

	public static ActivityRequestContext getPXChatRoomContext(
			int requestId, String teacherID) {
		// Only the teacher id is set.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setTeacherid(teacherID);
		return ctx;
	}


	public static ActivityRequestContext getPXInsertMsgContext(
			int requestId, String roomid, String msg) {
		// Text message: room and content, plus the user id when logged in.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setRoomid(roomid);
		ctx.setContent(msg);
		return ctx;
	}

	public static ActivityRequestContext getPXInsertMsgContext(
			int requestId, String roomid,int type, String content, String msgid) {
		// Typed message that also stores the content type and a message id.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setRoomid(roomid);
		ctx.setContenttype(type);
		ctx.setContent(content);
		ctx.setMsgid(msgid);
		return ctx;
	}

	public static ActivityRequestContext getPXInsertMsgContext(int requestId,
			String roomid, byte[] soundByte) {
		// Audio message: the sound bytes are attached as given, with no type or duration.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setRoomid(roomid);
		ctx.setBytes(soundByte);
		return ctx;
	}
	
	public static ActivityRequestContext getPXInsertMsgContext(int requestId,
			String roomid, byte[] soundByte,int recordTime) {
		// The recording time is stored through `setSize`, the same field the transaction builder
		// uses for its size.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		ctx.setRoomid(roomid);
		ctx.setBytes(soundByte);
		ctx.setSize(recordTime);
		return ctx;
	}

	public static ActivityRequestContext getPXTcAllKcContext(int requestId,
			String teacherID) {
		// Only the teacher id is set.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setTeacherid(teacherID);
		return ctx;
	}

	public static ActivityRequestContext getPXUserCheckContext(int requestId) {
		// Sets only the user id, and only when logged in.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		return ctx;
	}

	public static ActivityRequestContext getPXNewPointContext(int requestID) {
		// Same login-gated user id as the user check builder.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		if(Utility.isLogin()){
			ctx.setUserid(Utility.userinfo.getUserid());
		}
		return ctx;
	}

	public static ActivityRequestContext getPXCheckOrderContext(int requestID,
			String orderId, String deptCode) {
		// Same body as `getPXGetUnionPayTnContext` and `getTGCheckOrderContext`, so only the
		// command id sets them apart.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setOrderNum(orderId);
		ctx.setDeptCode(deptCode);
		return ctx;
	}
	
	public static ActivityRequestContext getPXGetUnionPayTnContext(int requestID,
			String orderId, String deptCode) {
		// Order number and department code, the same layout as the check-order builder.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setOrderNum(orderId);
		ctx.setDeptCode(deptCode);
		return ctx;
	}

	public static ActivityRequestContext getGeGuPaiHangContext(int requestID) {
		// No fields beyond the command id.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		return ctx;
	}

	public static ActivityRequestContext buildGetNewsCommentContext(String newsId, int pageNum){
		// Fixed get-comment command with the news id and page number.
		ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_NEWS_GET_COMMENT);
		ctx.setNewsId(newsId);
		ctx.setPage(pageNum);
		return ctx;
	}

	public static ActivityRequestContext buildPostNewsCommentContext(String newsId, String commentId, String comment){
		// Carries the news id, a comment id and the comment text together under a fixed post
		// command.
		ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_NEWS_POST_COMMENT);
		ctx.setNewsId(newsId);
		ctx.setCommentId(commentId);
		ctx.setComment(comment);
		return ctx;
	}

	public static ActivityRequestContext buildLikeCommentContext(String commentId){
		// Only the comment id is needed to like a comment.
		ActivityRequestContext ctx = new ActivityRequestContext(R.string.COMMAND_NEWS_LIKE_COMMENT);
		ctx.setCommentId(commentId);
		return ctx;
	}
	
	public static ActivityRequestContext getFeedbackIsReadContext(int requestID,
			String userId, String userName) {
		// Uses `setUserId` and `setUserName`, which are different setters from `setUserid` and
		// `setUsername` elsewhere in this class.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setUserId(userId);
		ctx.setUserName(userName);
		return ctx;
	}

	public static ActivityRequestContext getFeedBackOnlineContext(int requestId,
			String message, String email, String questionType,
			String uid,String userName) {
		// Online feedback: message, email and question type, plus uid and user name.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setContent(message);
		ctx.setEmail(email);
		ctx.setQuestionType(questionType);
		ctx.setUserId(uid);
		ctx.setUserName(userName);
		return ctx;
	}

	public static ActivityRequestContext getFeedBackLeaveContext(int requestId,
			String message, String email, String questionType) {
		// Same as the online builder without the user fields.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setContent(message);
		ctx.setEmail(email);
		ctx.setQuestionType(questionType);
		return ctx;
	}

	public static ActivityRequestContext getFeedBackReplyContext(int requestId,
			String content, String userName, String feedbackId) {
		// The reply text goes into content, tied to a feedback id and user name.
		ActivityRequestContext ctx = new ActivityRequestContext(requestId);
		ctx.setContent(content);
		ctx.setUserName(userName);
		ctx.setFeedbackId(feedbackId);
		return ctx;
	}

	public static ActivityRequestContext getWodeTouGuIsReadContext(
			int requestID, String userId) {
		// Only the user id is set, through `setUserId`.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setUserId(userId);
		return ctx;
	}

	public static ActivityRequestContext getTGCheckOrderContext(int requestID,
			String orderId, String deptCode) {
		// Same layout as the PX check-order builder, under a different command.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setOrderNum(orderId);
		ctx.setDeptCode(deptCode);
		return ctx;
	}

	public static ActivityRequestContext getSearchNearbyDepContext(int requestID,
			String userId,String latitude,String longitude, String authenticator, String pageNum) {
		// Latitude, longitude and page number are all stored as strings, unconverted.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setUserId(userId);
		ctx.setLatitude(latitude);
		ctx.setLongitude(longitude);
		ctx.setAuthenticator(authenticator);
		ctx.setPageNumber(pageNum);
		return ctx;
	}

	public static ActivityRequestContext getNearbyDepDetailContext(int requestID,
			String userId, String agencyId, String authenticator) {
		// Detail lookup by agency id, with the user id and authenticator.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setUserId(userId);
		ctx.setAgencyID(agencyId);
		ctx.setAuthenticator(authenticator);
		return ctx;
	}

	public static ActivityRequestContext getNearbyTouGuContext(int requestID,
			String userId, String latitude, String longitude,
			String authenticator, String pageNum) {
		// Same fields as `getSearchNearbyDepContext`, so the command id alone separates the two
		// requests.
		ActivityRequestContext ctx = new ActivityRequestContext(requestID);
		ctx.setUserId(userId);
		ctx.setLatitude(latitude);
		ctx.setLongitude(longitude);
		ctx.setAuthenticator(authenticator);
		ctx.setPageNumber(pageNum);
		return ctx;
	}
}
