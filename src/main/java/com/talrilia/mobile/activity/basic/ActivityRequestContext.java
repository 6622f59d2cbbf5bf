/*
 * Carries the parameters of one request as a serializable object identified by an integer request
 * ID given to the constructor. A caller creates it with that ID and fills whichever fields the
 * request needs through the setters, the public fields or addRequestParam; the code that builds
 * the request reads them back through the getters. Fields never set keep Java defaults, so 0,
 * false or null. No setter checks or converts its input, and no field depends on another, so calls
 * may come in any order. The two string lists start empty, the free-form parameter map starts
 * null, and the bitmap is left out when the object is serialized.
 */
package com.talrilia.mobile.activity.basic;

import android.graphics.Bitmap;

import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.data.resolver.impl.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Any number of fields may be set on one instance, and the class never clears or validates them.
 * Reusing an instance for a second request keeps every value set for the first unless it is
 * overwritten. There is no no-argument constructor, so every instance must be created with a
 * request ID.
 */
public class ActivityRequestContext implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization accepts streams written by an instance with a different
	 * field set. Fields absent from the stream take their defaults, and fields unknown to this
	 * class are dropped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Holds 0 until setMarker is called, like every other int field here.
	 */
	private int marker;// 控制

	private String group;// 东方通JSON group需要

	private String day;

	private int pageCount;
	private int pageCoper;// 综合贴吧

	private int tyleid;// 获取帖子ID
	
	private String cluserid;// 获取帖子作者id

	private int pxtype;// 获取积分途径

	private long pxuserid;// 获取作者id

	/******** 小办公室部分****************/
	private String classid;// 房间id
	private String classname;

	private String teacherid;// 老师id

	private String roomid;
	/**
	 * setBytes stores the caller's array reference and getBytes hands back that same array.
	 * Changes made by either side after the call therefore show up in this object too.
	 */
	private byte[] bytes;

	private String msgid;
	private int contenttype;
	private String orderNum;

	private String deptCode;// 科室id

	private int myorderState;// 问诊状态 1问诊中，2评论，3结束
	private int source;// 问诊分类

	private int pageOrder;// 订单第几页
	private int orderPageSize;// 订单每页问诊信息条数

	private String orderUid;// 我问过的问诊userid

	// ************** 问诊中 **************
	private String strategyid;// 问诊id
	private String uid;// 神策id

	// 互动问答
	private String stragid;// 问诊groupid

	private int f10type;

	private String worldMarketType;

	private String fundFlowType;

	private int templetType;

	private int rankType;

	// 页数
	private int page;

	// 条数
	private int count;

	private String strayId;

	private String blogstockName;
	private String blogstockCode;

	private int rankMorePage;// RankList页数

	private int rankeType;// RankList更多类型

	private int size;// 每页个数

	private int pagesize;// 每页

	/**
	 * userId, userid, username, userName and MyuserId are five independent fields. A value set
	 * through one of their setters is never visible through the others' getters.
	 */
	private String userId;// 用于个人用户信息请求

	/**
	 * strategyId is a different field from strategyid even though they differ only in case.
	 * getStrategyId and getStrategyid each return only their own field, and setting one leaves the
	 * other unchanged.
	 */
	private String strategyId;// 详情页3
	private int orderState;// 收费问诊热门第几页

	private String MyuserId;// 详情页3
	private int myPage;// 收费问诊热门第几页
	private int myPageSize;// 收费问诊热门每页条数

	// 基金操作界面需要
	private String stockCode;
	private String stockName;
	private String stockMark;
	private String stockversion;

	// 通用参数
	private int requestID;// 请求ID

	/**
	 * Read through isNeedRefresh and written through setNeedRefresh, not through a
	 * getIsNeedRefresh pair; it is false until set.
	 */
	private boolean isNeedRefresh;

	private int block;// 板块ID

	private int sort;// 排序ID

	private int startIndex;// 起始索引

	private int endIndex;// 结束索引

	private String newsType;// 资讯类型

	private String searchStr;// 搜索的字符串

	private String innerCode;// innerCode

	private int timeType;// timeType

	private int capability;// 业务处理标志

	private String klDate;

	private String username;

	private String password;

	private String email;

	private String mobile;

	// 意见反馈所用
	private String content;

	private String usertoken;

	/**
	 * Object-typed fields such as user and favNews are written by default serialization when they
	 * are not null. Serializing this object therefore throws NotSerializableException if the value
	 * held is not itself serializable.
	 */
	private User user;

	private NewsDataContext favNews;

	private String newsId;

	private String date;// 日期

	private int type;// 类型(保留字段)

	private String multiCode;

	private long timeStamp;

	private int reportType;

	private int reportPage;

	private int reportCount;

	private String pid;

	private String stockNewsId;

	/**
	 * Starts as an empty ArrayList, so getNewsIdList returns a list even when nothing was set.
	 * setNewsIdList replaces the reference, so passing null makes the getter return null.
	 */
	private List<String> newsIdList = new ArrayList<String>();

	/**
	 * Returns the live list, so callers can add ids to it directly instead of building a new list
	 * and calling the setter.
	 */
	public List<String> getNewsIdList() {
		return newsIdList;
	}

	public void setNewsIdList(List<String> newsIdList) {
		this.newsIdList = newsIdList;
	}

	/**
	 * Reads newsSrcList, which is declared further down. Java permits this because a field
	 * declaration is visible to every method of the class regardless of order.
	 */
	public List<String> getNewsSrcList() {
		return newsSrcList;
	}

	public void setNewsSrcList(List<String> newsSrcList) {
		this.newsSrcList = newsSrcList;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getStockNewsId() {
		return stockNewsId;
	}

	public void setStockNewsId(String stockNewsId) {
		this.stockNewsId = stockNewsId;
	}

	/**
	 * Initialised the same way as newsIdList. Instance initialisers run in declaration order
	 * before the constructor body, so both lists exist by the time requestID is assigned.
	 */
	private List<String> newsSrcList = new ArrayList<String>();

	private int newsIndex;

	private String src;

	private String groupId;

	private String delCodes;

	private int managerType;

	private String hxmt;// login.jsp需要

	private String pushState;

	/***
	 * 订阅服务
	 */
	private String userid;
	private String stratid;
	private String price;

	/***** 隐私权信息 *******/
	private String mobileNumber;// 手机号码
	private String trueName;// 真实姓名
	private String userName;// 用户名

	/***** 投顾服务 ****/

	private String ptype;
	private String rcode;
	private String code;

	/***** 投顾服务 ****/

	private String isuid;// 用户ID
	private String isstrid;// 策略id
	private String ismd5code;// md5code

	/******* 该类为登录后用户参数 ****************/

	private String brokerId;// 券商id
	private String platformType;// 平台类型
	private String brokerName;// 券商名称
	private String tradeTypeName;// 买卖类型

	/**********页面预警功能使用*********/
	private String alertStockInfo;
	private String alertStockValue;// 预警值
	private int alertStockType;// 预警类型1 正 0 负
	private int alertStockStatus;// 预警状态

	/**
	 * Marked transient, so default serialization skips it. A deserialized copy holds null here
	 * even if a bitmap was set before writing.
	 */
	private transient Bitmap bitmap;

	/**
	 * Public and also wrapped by isFollow and setFollow; writing the field directly and calling
	 * the setter change the same value.
	 */
	public boolean follow;// 是否关注
	/** 帖子ID **/
	public String commentId;
	/** 评论内容 ***/
	public String comment;

	/* 以Map绑定的方式添加请求参数 */
	private HashMap<String, Object> mRequestParams = null;
	/**
	 * Public and also reachable through getFeedbackId and setFeedbackId, both of which touch this
	 * same field.
	 */
	public String feedbackId;

	
	/**以下为股+版本使用*****/
	public String questionType;
	/**
	 * These public fields, like questionType above, are all Strings with matching getters and
	 * setters further down. latitude and longitude are stored as text and never parsed here.
	 */
	public String agencyID;//代理号
	public String authenticator;//认证标识码
	public String latitude;//纬度
	public String longitude;//经度
	/**
	 * Kept as a String, unlike the int page field. The two page values are independent and hold
	 * different types.
	 */
	public String pageNumber;
	/** 是否加关注 **/
	public String fllowUid;

	/**
	 * Plain accessors follow. None of them validates, copies or converts, so a getter returns
	 * exactly the last value given to its setter, or the default if none was.
	 */
	public int getMarker() {
		return marker;
	}

	public void setMarker(int marker) {
		this.marker = marker;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageCoper() {
		return pageCoper;
	}

	public void setPageCoper(int pageCoper) {
		this.pageCoper = pageCoper;
	}

	public int getTyleid() {
		return tyleid;
	}

	public void setTyleid(int tyleid) {
		this.tyleid = tyleid;
	}

	public String getCluserid() {
		return cluserid;
	}

	public void setCluserid(String cluserid) {
		this.cluserid = cluserid;
	}

	public int getPxtype() {
		return pxtype;
	}

	public void setPxtype(int pxtype) {
		this.pxtype = pxtype;
	}

	public long getPxuserid() {
		return pxuserid;
	}

	public void setPxuserid(long pxuserid) {
		this.pxuserid = pxuserid;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public int getContenttype() {
		return contenttype;
	}

	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public int getMyorderState() {
		return myorderState;
	}

	public void setMyorderState(int myorderState) {
		this.myorderState = myorderState;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getPageOrder() {
		return pageOrder;
	}

	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}

	public int getOrderPageSize() {
		return orderPageSize;
	}

	public void setOrderPageSize(int orderPageSize) {
		this.orderPageSize = orderPageSize;
	}

	public String getOrderUid() {
		return orderUid;
	}

	public void setOrderUid(String orderUid) {
		this.orderUid = orderUid;
	}

	public String getStrategyid() {
		return strategyid;
	}

	public void setStrategyid(String strategyid) {
		this.strategyid = strategyid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getStragid() {
		return stragid;
	}

	public void setStragid(String stragid) {
		this.stragid = stragid;
	}

	public int getF10type() {
		return f10type;
	}

	public void setF10type(int f10type) {
		this.f10type = f10type;
	}

	public String getWorldMarketType() {
		return worldMarketType;
	}

	public void setWorldMarketType(String worldMarketType) {
		this.worldMarketType = worldMarketType;
	}

	public String getFundFlowType() {
		return fundFlowType;
	}

	public void setFundFlowType(String fundFlowType) {
		this.fundFlowType = fundFlowType;
	}

	/**
	 * Setters for templetType, rankType, page and count come before their getters but behave like
	 * the rest: direct assignment with no range checks. Negative or zero page and count values are
	 * stored as given.
	 */
	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTempletType() {
		return templetType;
	}

	public int getRankType() {
		return rankType;
	}

	public int getPage() {
		return page;
	}

	public int getCount() {
		return count;
	}

	public String getStrayId() {
		return strayId;
	}

	public void setStrayId(String strayId) {
		this.strayId = strayId;
	}

	public String getBlogstockName() {
		return blogstockName;
	}

	public void setBlogstockName(String blogstockName) {
		this.blogstockName = blogstockName;
	}

	public String getBlogstockCode() {
		return blogstockCode;
	}

	public void setBlogstockCode(String blogstockCode) {
		this.blogstockCode = blogstockCode;
	}

	public int getRankMorePage() {
		return rankMorePage;
	}

	public void setRankMorePage(int rankMorePage) {
		this.rankMorePage = rankMorePage;
	}

	public int getRankeType() {
		return rankeType;
	}

	public void setRankeType(int rankeType) {
		this.rankeType = rankeType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getMyuserId() {
		return MyuserId;
	}

	/**
	 * The parameter myuserId differs from the field MyuserId only in case, so the field can be
	 * assigned without this and no shadowing occurs.
	 */
	public void setMyuserId(String myuserId) {
		MyuserId = myuserId;
	}

	public int getMyPage() {
		return myPage;
	}

	public void setMyPage(int myPage) {
		this.myPage = myPage;
	}

	public int getMyPageSize() {
		return myPageSize;
	}

	public void setMyPageSize(int myPageSize) {
		this.myPageSize = myPageSize;
	}

	/**
	 * The only constructor. requestID is the one value set at creation, and it can still be
	 * changed later with setRequestID.
	 */
	public ActivityRequestContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * Returns the ID given to the constructor unless setRequestID replaced it.
	 */
	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	/**
	 * The parameter has the same name as the field, so this is required; without it the parameter
	 * would be assigned to itself and the field would stay false.
	 */
	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getCapability() {
		return capability;
	}

	public void setCapability(int capability) {
		this.capability = capability;
	}

	public String getKlDate() {
		return klDate;
	}

	public void setKlDate(String klDate) {
		this.klDate = klDate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public NewsDataContext getFavNews() {
		return favNews;
	}

	public void setFavNews(NewsDataContext favNews) {
		this.favNews = favNews;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMultiCode() {
		return multiCode;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockMark() {
		return stockMark;
	}

	public void setStockMark(String stockMark) {
		this.stockMark = stockMark;
	}

	public String getStockversion() {
		return stockversion;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public int getReportPage() {
		return reportPage;
	}

	public void setReportPage(int reportPage) {
		this.reportPage = reportPage;
	}

	public int getReportCount() {
		return reportCount;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public int getNewsIndex() {
		return newsIndex;
	}

	public void setNewsIndex(int newsIndex) {
		this.newsIndex = newsIndex;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDelCodes() {
		return delCodes;
	}

	public void setDelCodes(String delCodes) {
		this.delCodes = delCodes;
	}

	public int getManagerType() {
		return managerType;
	}

	public void setManagerType(int managerType) {
		this.managerType = managerType;
	}

	public String getHxmt() {
		return hxmt;
	}

	public void setHxmt(String hxmt) {
		this.hxmt = hxmt;
	}

	public String getPushState() {
		return pushState;
	}

	public void setPushState(String pushState) {
		this.pushState = pushState;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getStratid() {
		return stratid;
	}

	public void setStratid(String stratid) {
		this.stratid = stratid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getRcode() {
		return rcode;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsuid() {
		return isuid;
	}

	public void setIsuid(String isuid) {
		this.isuid = isuid;
	}

	public String getIsstrid() {
		return isstrid;
	}

	public void setIsstrid(String isstrid) {
		this.isstrid = isstrid;
	}

	public String getIsmd5code() {
		return ismd5code;
	}

	public void setIsmd5code(String ismd5code) {
		this.ismd5code = ismd5code;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public String getTradeTypeName() {
		return tradeTypeName;
	}

	public void setTradeTypeName(String tradeTypeName) {
		this.tradeTypeName = tradeTypeName;
	}

	public String getAlertStockInfo() {
		return alertStockInfo;
	}

	public void setAlertStockInfo(String alertStockInfo) {
		this.alertStockInfo = alertStockInfo;
	}

	public String getAlertStockValue() {
		return alertStockValue;
	}

	public void setAlertStockValue(String alertStockValue) {
		this.alertStockValue = alertStockValue;
	}

	public int getAlertStockType() {
		return alertStockType;
	}

	public void setAlertStockType(int alertStockType) {
		this.alertStockType = alertStockType;
	}

	public int getAlertStockStatus() {
		return alertStockStatus;
	}

	public void setAlertStockStatus(int alertStockStatus) {
		this.alertStockStatus = alertStockStatus;
	}

	/**
	 * Returns null after the object has been through serialization, because the field is
	 * transient.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isFollow() {
		return follow;
	}

	/**
	 * Equivalent to assigning the public follow field directly.
	 */
	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Adds one free-form parameter alongside the typed fields. The map field stays null until the
	 * first call, so objects that never use it carry no map.
	 */
	public void addRequestParam(String key, Object value) {
		// Creates the map lazily on first use. This check is what keeps the field null when no
		// parameter was ever added.
		if (null == mRequestParams)
			mRequestParams = new HashMap<String, Object>();
		// HashMap.put replaces the value for an existing key, so adding the same key twice keeps
		// only the second value; null keys and null values are accepted. When this object is
		// serialized, each value must be serializable or writing fails.
		mRequestParams.put(key, value);
	}

	/**
	 * Returns null, not an empty map, when addRequestParam was never called, so callers must check
	 * for null. Otherwise it returns the live map, and changes made through it affect this object.
	 */
	public HashMap<String, Object> getRequestParams() {
		return mRequestParams;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	/**
	 * Reads and writes the public feedbackId field declared earlier, the same value direct field
	 * access sees.
	 */
	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getAgencyID() {
		return agencyID;
	}

	public void setAgencyID(String agencyID) {
		this.agencyID = agencyID;
	}

	public String getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(String authenticator) {
		this.authenticator = authenticator;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the String pageNumber exactly as stored; getPage returns the separate int page.
	 */
	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
}
