/*
 * Turns request descriptions into typed request packages, and turns the payloads those packages
 * carry back into lists of data objects for the UI. getRequestPackage switches on the request id
 * of an ActivityRequestContext and builds the matching DataPackage with the parameters that
 * request needs. getData later switches on the same id stored in the package and hands the payload
 * to one private parser. The two switches must stay in step, because several parsers cast the
 * package back to the class built for that id, or read the payload as a String, String[] or
 * String[][]. Many parsers return null on an empty payload, and getData turns any exception they
 * throw into a logged null result.
 */
package com.talrilia.mobile.data.resolver.impl;

import android.text.TextUtils;

import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.data.request.AlertStockPackage;
import com.talrilia.mobile.com.data.request.AllBlockDataPackage;
import com.talrilia.mobile.com.data.request.CLCSPackage;
import com.talrilia.mobile.com.data.request.CRankingMorePackage;
import com.talrilia.mobile.com.data.request.CRankingPackage;
import com.talrilia.mobile.com.data.request.CoperPackage;
import com.talrilia.mobile.com.data.request.CoperationDetaiPackage;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.EvaPackage;
import com.talrilia.mobile.com.data.request.FeedBackIsRead;
import com.talrilia.mobile.com.data.request.FeedBackLeaveMessage;
import com.talrilia.mobile.com.data.request.FeedBackOnlinePackge;
import com.talrilia.mobile.com.data.request.FeedBackReply;
import com.talrilia.mobile.com.data.request.FeedbackPackage;
import com.talrilia.mobile.com.data.request.FreeOrderPackage;
import com.talrilia.mobile.com.data.request.FundFlowPackage;
import com.talrilia.mobile.com.data.request.GeGuPaiHangPackage;
import com.talrilia.mobile.com.data.request.HXWeiboSharePackage;
import com.talrilia.mobile.com.data.request.IsOrderPackage;
import com.talrilia.mobile.com.data.request.KeChengManagerPackage;
import com.talrilia.mobile.com.data.request.KeChengPackage;
import com.talrilia.mobile.com.data.request.LocalSearchPackage;
import com.talrilia.mobile.com.data.request.LoginPackage;
import com.talrilia.mobile.com.data.request.MultiSnapShotJsonPackage;
import com.talrilia.mobile.com.data.request.MultiSnapShotPackage;
import com.talrilia.mobile.com.data.request.MyGoodsListPackage;
import com.talrilia.mobile.com.data.request.MyGoodsManage;
import com.talrilia.mobile.com.data.request.MyOrderPackage;
import com.talrilia.mobile.com.data.request.MystockInfoPackage;
import com.talrilia.mobile.com.data.request.NearbyDepDetailPackage;
import com.talrilia.mobile.com.data.request.NearbyTouGuPackage;
import com.talrilia.mobile.com.data.request.NewsGetCommentPackage;
import com.talrilia.mobile.com.data.request.NewsHuaweiPushPackage;
import com.talrilia.mobile.com.data.request.NewsLikePackage;
import com.talrilia.mobile.com.data.request.NewsListPackage;
import com.talrilia.mobile.com.data.request.NewsPackage;
import com.talrilia.mobile.com.data.request.NewsPostCommentPackage;
import com.talrilia.mobile.com.data.request.NewsPushCollectPackage;
import com.talrilia.mobile.com.data.request.NewsPushPackage;
import com.talrilia.mobile.com.data.request.OrderManagerPackage;
import com.talrilia.mobile.com.data.request.OrderNumberPackage;
import com.talrilia.mobile.com.data.request.PXAddChiefmentorPackage;
import com.talrilia.mobile.com.data.request.PXChatRoomPackage;
import com.talrilia.mobile.com.data.request.PXChiefPackage;
import com.talrilia.mobile.com.data.request.PXGetTeacherKcPackage;
import com.talrilia.mobile.com.data.request.PXGetTeacherPackage;
import com.talrilia.mobile.com.data.request.PXHomePackage;
import com.talrilia.mobile.com.data.request.PXInsertMsgPackage;
import com.talrilia.mobile.com.data.request.PXNewPointPackage;
import com.talrilia.mobile.com.data.request.PXSearchKeChengPackage;
import com.talrilia.mobile.com.data.request.PXTeacherFollowPackage;
import com.talrilia.mobile.com.data.request.PXTeacherPackage;
import com.talrilia.mobile.com.data.request.PXTypePackage;
import com.talrilia.mobile.com.data.request.PXUnionPayPackage;
import com.talrilia.mobile.com.data.request.PXUserCheckPackage;
import com.talrilia.mobile.com.data.request.PXWeekPackage;
import com.talrilia.mobile.com.data.request.PXWorkRoomInfoPackage;
import com.talrilia.mobile.com.data.request.PositonPackage;
import com.talrilia.mobile.com.data.request.ProfitPackage;
import com.talrilia.mobile.com.data.request.RegisterPackage;
import com.talrilia.mobile.com.data.request.ReportPackage;
import com.talrilia.mobile.com.data.request.SearchNearbyDepPackage;
import com.talrilia.mobile.com.data.request.SearchPackage;
import com.talrilia.mobile.com.data.request.SingleGoodsF10Package;
import com.talrilia.mobile.com.data.request.SingleSnapshotPackage;
import com.talrilia.mobile.com.data.request.SoftwareUpdate;
import com.talrilia.mobile.com.data.request.StockFqPackage;
import com.talrilia.mobile.com.data.request.StrategyDetailPackage;
import com.talrilia.mobile.com.data.request.StrategyLinePackage;
import com.talrilia.mobile.com.data.request.TimeContentJsonPackage;
import com.talrilia.mobile.com.data.request.TimeContentPackage;
import com.talrilia.mobile.com.data.request.TradePackage;
import com.talrilia.mobile.com.data.request.TransactionPackage;
import com.talrilia.mobile.com.data.request.WodeShoucangPackage;
import com.talrilia.mobile.com.data.request.WodeTouGuIsRead;
import com.talrilia.mobile.com.data.request.WorldMarketPackage;
import com.talrilia.mobile.com.data.request.YaoYaoGuPackage;
import com.talrilia.mobile.data.entity.BlockData;
import com.talrilia.mobile.data.entity.PXTeacherData;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.data.entity.ZuiJinTouGuData;
import com.talrilia.mobile.data.entity.ZuiJinYingYeBuXiangQingData;
import com.talrilia.mobile.data.entity.ZuiJinYingYeTingData;
import com.talrilia.mobile.data.resolver.DataResolveInterface;
import com.talrilia.mobile.util.JSONUtils;
import com.talrilia.mobile.util.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 数据解析接口实现类
 *
 */
public class DataResolveInterfaceImpl implements DataResolveInterface {
	/**
	 * Separator of the records in a plain-text time-series payload. arrayToStockImageBeanList
	 * splits the payload at its first occurrence, then splits the remainder into records with it.
	 */
	public static final String COMPARTA = ";";
	/**
	 * Separator of the header fields that come before the first COMPARTA in a time-series payload;
	 * for example "a,b,c;r1;r2" gives the header fields a, b and c.
	 */
	public static final String COMPARTB = ",";

	/*
	 * 实时返回相应的Package实例
	 * 
	 *
	 */
	@Override
	public DataPackage getRequestPackage(ActivityRequestContext requestParam) {
		// Builds the request package for requestParam's request id, passing only the getters that
		// request uses. The result stays null when requestParam is null or the id has no case
		// here, so callers must handle a null package.
		DataPackage dp = null;
		if (requestParam != null) {
			int requestID = requestParam.getRequestID();
			// Ids that send the same parameters share one case, but the id itself is still passed
			// into each package, so getData can later tell them apart and pick a parser.
			switch (requestID) {
			// The three news-list ids differ only by id, and getNewsType selects the category.
			// getData parses the reply as rows of title, time and news id.
			case R.string.COMMAND_NEWS:
			case R.string.COMMAND_NEWS_PMD:
			case R.string.COMMAND_NEWS_JP:
				dp = new NewsListPackage(requestID, requestParam.getNewsType());
				break;
			// Intraday ids send inner code, time type and capability. The reply is plain text that
			// getData splits with COMPARTA and COMPARTB in arrayToStockImageBeanList.
			case R.string.COMMAND_LAYOUT_RT:
			case R.string.COMMAND_LAYOUT_RT_ZS:
			case R.string.COMMAND_HK_RT:
			case R.string.COMMAND_HK_RT_ZS:
			case R.string.COMMAND_STOCKFUTURES_RT:
			case R.string.COMMAND_FUND_RT:
				dp = new TimeContentPackage(requestID,
						requestParam.getInnerCode(),
						requestParam.getTimeType(), requestParam.getCapability());
				break;
			// List ids that page through a block send block, sort, type and a start and end index.
			// The start index is read back in arrayToStockBeanList to number the rows.
			case R.string.COMMAND_LAYOUT_ZDPH:
			case R.string.COMMAND_LAYOUT_HSA:
			case R.string.COMMAND_LAYOUT_HA:
			case R.string.COMMAND_LAYOUT_SA:
			case R.string.COMMAND_LAYOUT_ZX:
			case R.string.COMMAND_LAYOUT_CY:
			case R.string.COMMAND_LAYOUT_HKZB:
			case R.string.COMMAND_LAYOUT_HKCYB:
			case R.string.COMMAND_LAYOUT_HCG:
			case R.string.COMMAND_LAYOUT_LCG:
			case R.string.COMMAND_LAYOUT_GQG:
			case R.string.COMMAND_LAYOUT_HSB:
			case R.string.COMMAND_LAYOUT_HB:
			case R.string.COMMAND_LAYOUT_SB:
			case R.string.COMMAND_LAYOUT_ZJH:
			case R.string.COMMAND_LAYOUT_HOT:
			case R.string.COMMAND_LAYOUT_ICB:
			case R.string.COMMAND_LAYOUT_DY:
			case R.string.COMMAND_LAYOUT_CHENGFEN:
			case R.string.COMMAND_LAYOUT_QZZJS:
			case R.string.COMMAND_FUND_OPEN:
			case R.string.COMMAND_FUND_CLOSE:
			case R.string.COMMAND_BOND_COUNTRY:
			case R.string.COMMAND_BOND_ENTERPRISE:
			case R.string.COMMAND_BOND_FINANCE:
			case R.string.COMMAND_BOND_CONVERT:
				dp = new MultiSnapShotPackage(requestID,
						requestParam.getBlock(), requestParam.getSort(),
						requestParam.getType(), requestParam.getStartIndex(),
						requestParam.getEndIndex());
				break;
			// These ids request a list of named codes instead of a block range, so they use the
			// four-argument MultiSnapShotPackage constructor with getMultiCode and no index range.
			case R.string.COMMAND_LAYOUT_DPFX:
			case R.string.COMMAND_LAYOUT_ZXG:
			case R.string.COMMAND_LAYOUT_ZJLL:
			case R.string.COMMAND_PMD_MARK:
			case R.string.COMMAND_MYSTOCK_PROFIT:
				dp = new MultiSnapShotPackage(requestID,
						requestParam.getMultiCode(), requestParam.getSort(),
						requestParam.getType());
				break;
			case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
				dp = new WorldMarketPackage(requestID,
						requestParam.getWorldMarketType());
				break;
			// Fund flow ranking sends template, rank type, page and count. The page is read back
			// in arrayToFundFlowList to give each row a running index across pages.
			case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
				dp = new FundFlowPackage(requestID,
						requestParam.getTempletType(),
						requestParam.getRankType(), requestParam.getPage(),
						requestParam.getCount());
				break;

			// Research report lists pass the request's whole parameter set. getData pairs those
			// same parameters with the reply through getStringReqResp, so the caller can match a
			// reply to the query that produced it.
			case R.string.COMMAND_REPORT_GSYJ:
			case R.string.COMMAND_REPORT_HYYJ:
			case R.string.COMMAND_REPORT_YJYC:
			case R.string.COMMAND_REPORT_QSCH:
			case R.string.COMMAND_REPORT_CLBG:
				dp = new ReportPackage(requestID, requestParam.getRequestParams());
				break;
			// Report content uses the same ReportPackage class but passes only the news id, which
			// selects its other constructor.
			case R.string.COMMAND_LAYOUT_REPORTCONTENT:
				dp = new ReportPackage(requestID,
						requestParam.getStockNewsId());
				break;
			// Local search sends a timestamp rather than a search string. Its reply is parsed as
			// stock rows, like any snapshot list.
			case R.string.COMMAND_LAYOUT_LOCALSEARCH:
			case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
				dp = new LocalSearchPackage(requestID,
						requestParam.getTimeStamp());
				break;
			// The Hong Kong index uses the code-list form of MultiSnapShotPackage, the same form
			// as the custom-list ids above.
			case R.string.COMMAND_LAYOUT_HKZS:
				dp = new MultiSnapShotPackage(requestID,
						requestParam.getMultiCode(), requestParam.getSort(),
						requestParam.getType());
				break;
			// Every K-line period shares this branch. The stock mark decides between the JSON
			// package and the plain-text package, and getData repeats that choice by checking the
			// package's class, so the two places must change together.
			case R.string.COMMAND_LAYOUT_KLINE:
			case R.string.COMMAND_KL_FIVE_MIN:
			case R.string.COMMAND_KL_FIFTEEN_MIN:
			case R.string.COMMAND_KL_THIRTY_MIN:
			case R.string.COMMAND_KL_HOUR:
			case R.string.COMMAND_KL_WEEK:
			case R.string.COMMAND_KL_MONTH:
			case R.string.COMMAND_KL_SEASON:
			case R.string.COMMAND_KL_YEAR:
				String stockMark = requestParam.getStockMark();
				// Only the mark "15" takes the JSON form; a null mark falls through to the
				// plain-text package. The trailing 240 is a fixed constructor argument for this
				// branch, unlike the 270 used for COMMAND_FUTURES_BOND_RT below.
				if (stockMark != null
						&& "15".equals(stockMark)) {
					// K线返回json格式数据
					dp = new TimeContentJsonPackage(requestID,
							requestParam.getInnerCode(),
							requestParam.getStockCode(), requestParam
									.getStockMark(), requestParam.getTimeType(),
							requestParam.getKlDate(), 240);
				} else {
					// The plain-text form also carries the stock name and capability, which the
					// JSON form does not take.
					dp = new TimeContentPackage(requestID,
							requestParam.getInnerCode(),
							requestParam.getStockCode(),
							requestParam.getStockName(),
							requestParam.getStockMark(),
							requestParam.getTimeType(),
							requestParam.getCapability(),
							requestParam.getKlDate());
				}
				break;
			// Quote ids send inner code, code and mark. COMMAND_FUTURES_BOND_DEAL builds this same
			// package, but getData reads its reply as JSON in JsonToStockOfferBeanList, while the
			// other four ids use the plain-text path.
			case R.string.COMMAND_STOCK_OFFER:
			case R.string.COMMAND_HK_STOCK_OFFER:
			case R.string.COMMAND_STOCKFUTURES_OFFER:
			case R.string.COMMAND_FUND_OFFER:
			case R.string.COMMAND_FUTURES_BOND_DEAL:
				dp = new SingleSnapshotPackage(requestID,
						requestParam.getInnerCode(),
						requestParam.getStockCode(), requestParam
								.getStockMark());
				break;
			// Search sends the text and a row range. The range's start index numbers the result
			// rows in arrayToStockBeanList.
			case R.string.COMMAND_LAYOUT_SEARCH:
				dp = new SearchPackage(requestID, requestParam.getSearchStr(),
						requestParam.getStartIndex(), requestParam
								.getEndIndex());
				break;
			case R.string.COMMAND_LAYOUT_YYG:
				dp = new YaoYaoGuPackage(requestID);
				break;
			// The custom-list fetch sends the token only. COMMAND_GET_MYGOODS_ further down adds
			// the user id, and its reply is read as plain text instead of JSON.
			case R.string.COMMAND_GET_MYGOODS:
				dp = new MyGoodsListPackage(requestID,
						requestParam.getUsertoken());
				break;
			// Add, delete and order-number updates share the code-list plus token form.
			// COMMAND_SETSTOCK_ORDERNUM's reply, however, goes to getSetStockOrderNumResult
			// instead of getMyGoodsManageResult.
			case R.string.COMMAND_ADD_MYGOODS:
			case R.string.COMMAND_DEL_MYGOODS:
			case R.string.COMMAND_SETSTOCK_ORDERNUM:
				dp = new MyGoodsManage(requestID, requestParam.getMultiCode(),
						requestParam.getUsertoken());
				break;
			case R.string.COMMAND_DELALL_MYGOODS:
				dp = new MyGoodsManage(requestID, requestParam.getMultiCode(),
						requestParam.getUsertoken());
				break;
			case R.string.COMMAND_FEEDBACK:
				dp = new FeedbackPackage(requestID, requestParam.getContent(),
						requestParam.getEmail());
				break;
			case R.string.COMMAND_SOFT_UPDATE:
				dp = new SoftwareUpdate(requestID);
				break;
			// Both login ids send user name and password. COMMAND_CHECK_LOGIN further down builds
			// LoginPackage from a token instead, and its reply is JSON rather than tagged text.
			case R.string.COMMAND_LOGIN:
			case R.string.COMMAND_OLD_CHECK_LOGIN:
				dp = new LoginPackage(requestID, requestParam.getUsername(),
						requestParam.getPassword());
				break;
			// Registration sends user name, e-mail and mobile; the reply is parsed by
			// RegisterContext.
			case R.string.COMMAND_REG:
				dp = new RegisterPackage(requestID,
						requestParam.getUsername(), requestParam.getEmail(),
						requestParam.getMobile());
				break;
			case R.string.COMMAND_STOCK_NEWS:
			case R.string.COMMAND_STOCK_NEWS_RD:
			case R.string.COMMAND_STOCK_NEWS_TOPIC:
			case R.string.COMMAND_LISHI_TUISONG:
				// 信息中心公告新闻
				dp = new NewsPackage(requestID, requestParam.getPid(),
						requestParam.getPage());
				break;
			case R.string.COMMAND_STOCK_NEWSCONTENT:
			case R.string.COMMAND_STOCK_NOTICECONTENT:
			case R.string.COMMAND_STOCK_NEWSCONTENT_CMS:
				// 信息中心公告新闻内容
				dp = new NewsPackage(requestID, requestParam.getStockNewsId());
				break;
			// Push news sends getHxmt. The reply is passed on as raw XML in getXmlDataContext.
			case R.string.COMMAND_NEWS_PUSH:
				dp = new NewsPushPackage(requestID, requestParam.getHxmt());
				break;
			// getData has no case for this id, so it returns null for the reply.
			case R.string.COMMAND_PUSH_COLLECT:
				dp = new NewsPushCollectPackage(requestID,
						requestParam.getPushState());
				break;
			case R.string.COMMAND_MYSTOCK_NEWS:
			case R.string.COMMAND_MYSTOCK_NOTICE:
			case R.string.COMMAND_MYSTOCK_REPORT:
			case R.string.COMMAND_FUND_NEWS:
			case R.string.COMMAND_FUND_NOTICE:
			case R.string.COMMAND_BOND_NOTICE:
				// 我的自选新闻、公告、研究报告
				dp = new MystockInfoPackage(requestID,
						requestParam.getMultiCode(), requestParam.getPage(),
						requestParam.getCount());
				break;
			case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
			case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
			case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
				// 我的自选公告、新闻内容
				dp = new MystockInfoPackage(requestID,
						requestParam.getStockNewsId());
				break;
			// Ranking ids send only a type. Their XML reply is parsed by CoperationDataContext in
			// freeRankeList.
			case R.string.COMMAND_COPERTION:
			case R.string.COMMAND_COPERTION_OP:
				dp = new CRankingPackage(requestID, requestParam.getType());
				break;
			// The hot ranking shares CLCSXml with COMMAND_COPERTIONMORE, and both strip all
			// whitespace from the reply before parsing.
			case R.string.COMMAND_COPERTIONHOT:
				dp = new CLCSPackage(requestID, requestParam.getType());
				break;
			// Adjustment data is requested by inner code alone. getFQDataContext parses its
			// semicolon-separated and comma-separated reply.
			case R.string.COMMAND_STOCK_FQ:
				dp = new StockFqPackage(requestID, requestParam.getInnerCode());
				break;
			// The three listing ids filter by type and user, and page with a page number and page
			// count.
			case R.string.COMMAND_COPERTIONAll:
			case R.string.COMMAND_COPERTIONAll_ST:
			case R.string.COMMAND_COPERTIONAll_ST_TT:
				dp = new CoperPackage(requestID, requestParam.getTyleid(),
						requestParam.getCluserid(),
						requestParam.getPageCoper(), requestParam
								.getPageCount());
				break;
			// Order lists page with page and page size and filter by user, source and order state.
			case R.string.COMMAND_MYORDER:
			case R.string.COMMAND_MYORDER_OR:
				dp = new MyOrderPackage(requestID, requestParam.getPageOrder(),
						requestParam.getOrderPageSize(),
						requestParam.getOrderUid(), requestParam.getSource(),
						requestParam.getMyorderState());
				break;
			// Detail is fetched by user and strategy id; the reply is read by CoperDetailXML.
			case R.string.COMMAND_DETAIL:
				dp = new CoperationDetaiPackage(requestID,
						requestParam.getUid(), requestParam.getStrategyid());
				break;
			case R.string.COMMAND_POSITION:
				dp = new PositonPackage(requestID, requestParam.getStragid());
				break;
			// Transactions send the strategy id with two paging values, and the reply is read by
			// TransactionXML.
			case R.string.COMMAND_TRANSIACTION:
				dp = new TransactionPackage(requestID,
						requestParam.getStragid(), requestParam.getPagesize(),
						requestParam.getSize());
				break;
			// Order management pages by user and order state; OrderManagerXML reads the reply.
			case R.string.COMMAND_ORDERMANAGER:
			case R.string.COMMAND_ORDERMANAGER_MA:
				dp = new OrderManagerPackage(requestID,
						requestParam.getMyPage(),
						requestParam.getMyPageSize(),
						requestParam.getMyuserId(), requestParam
								.getOrderState());
				break;
			// Strategy detail and strategy line send the same strategy id but use separate package
			// and XML reader classes.
			case R.string.COMMAND_STRATEGYDETAIL:
				dp = new StrategyDetailPackage(requestID,
						requestParam.getStrategyId());
				break;
			case R.string.COMMAND_STRATEGYDLINE:
				dp = new StrategyLinePackage(requestID,
						requestParam.getStrategyId());
				break;
			case R.string.COMMAND_COPERTIONMORE:
				dp = new CRankingMorePackage(requestID,
						requestParam.getRankeType(),
						requestParam.getRankMorePage());
				break;
			// Order creation sends user, strategy, price, contact details, type and two codes.
			// COMMAND_FREEORDER below sends a subset without price or strategy.
			case R.string.COMMAND_ORDERNUMBER:
				dp = new OrderNumberPackage(requestID,
						requestParam.getUserid(), requestParam.getStratid(),
						requestParam.getPrice(),
						requestParam.getMobileNumber(),
						requestParam.getTrueName(), requestParam.getUsername(),
						requestParam.getPtype(), requestParam.getRcode(),
						requestParam.getCode());
				break;
			case R.string.COMMAND_FREEORDER:
				dp = new FreeOrderPackage(requestID, requestParam.getUserid(),
						requestParam.getMobile(), requestParam.getTrueName(),
						requestParam.getUserName(), requestParam.getRcode(),
						requestParam.getCode());
				break;
			// getData has no case for COMMAND_ISORDER, so only the package is built here and the
			// parsed result is null.
			case R.string.COMMAND_ISORDER:
				dp = new IsOrderPackage(requestID, requestParam.getIsuid(),
						requestParam.getIsstrid(), requestParam.getIsmd5code());
				break;
			// Profit and last-month profit send the same strategy id but are parsed by different
			// XML handlers, ProfitXML and LastProfitXML.
			case R.string.COMMAND_PROFIT:
			case R.string.COMMAND_LASTMOTH:
				dp = new ProfitPackage(requestID, requestParam.getStrayId());
				break;
			case R.string.COMMAND_EVALUATION:
				dp = new EvaPackage(requestID, requestParam.getStrayId());
				break;
			// Home page sends only the type; getRXHomeResult folds the JSON reply into one
			// HomePage.
			case R.string.COMMAND_PXHOMEPAGE:
				dp = new PXHomePackage(requestID, requestParam.getPxtype());
				break;
			// COMMAND_CHIEFMENTOR, COMMAND_PXUSER and COMMAND_USERACCOUNT all build PXChiefPackage
			// from the same user id. getData parses their replies as a single mentor, a plain
			// string and a UserData record respectively.
			case R.string.COMMAND_CHIEFMENTOR:
				dp = new PXChiefPackage(requestID, requestParam.getPxuserid());
				break;
			// Type and week lists take no parameters beyond the id. Their replies share the same
			// two-list parsing.
			case R.string.COMMAND_TYPE:
				dp = new PXTypePackage(requestID);
				break;
			case R.string.COMMAND_WEEK:
				dp = new PXWeekPackage(requestID);
				break;
			// The teacher list pages with page and page size. getTeacherResult casts the package
			// back to PXTeacherPackage to copy these two numbers onto the result.
			case R.string.COMMAND_TEACHER:
				dp = new PXTeacherPackage(requestID, requestParam.getPage(),
						requestParam.getPagesize());
				break;
			case R.string.COMMAND_PXUSER:
				dp = new PXChiefPackage(requestID, requestParam.getPxuserid());
				break;
			// Adding and removing a chief mentor send the same user and teacher pair. The reply is
			// returned as a trimmed string.
			case R.string.COMMAND_ADDCHIEF:
			case R.string.COMMAND_DELETECHIEF:
				dp = new PXAddChiefmentorPackage(requestID,
						requestParam.getUserid(), requestParam.getTeacherid());
				break;
			case R.string.COMMAND_USERACCOUNT:
				dp = new PXChiefPackage(requestID, requestParam.getPxuserid());
				break;
			// COMMAND_NEWPOINT and COMMAND_NEWS_HUAWEI_REGISTER have no case in getData, so
			// getData returns null for their replies.
			case R.string.COMMAND_NEWPOINT:
				dp = new PXNewPointPackage(requestID, requestParam.getUserid());
				break;
			case R.string.COMMAND_NEWS_HUAWEI_REGISTER:
				dp = new NewsHuaweiPushPackage(requestID,
						requestParam.getPushState());
				break;
			case R.string.COMMAND_FUND_NOTICECONTENT:
				// 基金公告
				dp = new NewsPackage(requestID, requestParam.getStockNewsId(),
						requestParam.getPage());
				break;
			case R.string.COMMAND_FUND_GS:
			case R.string.COMMAND_FUND_MANAGER:
			case R.string.COMMAND_FUND_GAINS:
			case R.string.COMMAND_FUND_DIVIDENT:
			case R.string.COMMAND_BOND_INFO:
			case R.string.COMMAND_BOND_USE:
			case R.string.COMMAND_BOND_FUNDPOSITION:
				// 基金F10数据
				dp = new SingleGoodsF10Package(requestID,
						requestParam.getStockCode());
				break;
			// Bond notice content is the three-argument MystockInfoPackage form, which adds a
			// source to the news id.
			case R.string.COMMAND_BOND_NOTICECONTENT:
				dp = new MystockInfoPackage(requestID,
						requestParam.getStockNewsId(), requestParam.getSrc());
				break;

			case R.string.COMMAND_GET_MYGOODS_: // 获取自选股
				dp = new MyGoodsListPackage(requestID,
						requestParam.getUserid(), requestParam.getUsertoken());
				break;
			case R.string.COMMAND_ADD_MYGOODS_://新加自选股
			case R.string.COMMAND_DEL_MYGOODS_: // 删除自选股
				dp = new MyGoodsManage(requestID, requestParam.getUserid(),
						requestParam.getUsertoken(), requestParam.getMultiCode());
				break;
			// Broker list and update time send only the platform type. Download and package info
			// also send a broker id, and phone sends nothing else. All five replies are kept as
			// raw XML.
			case R.string.COMMAND_TRADE_BROKER:
			case R.string.COMMAND_TRADE_UPDATETIME:
				dp = new TradePackage(requestID, requestParam.getPlatformType());
				break;
			case R.string.COMMAND_TRADE_DOWN:
			case R.string.COMMAND_TRADE_PKGINFO:
				dp = new TradePackage(requestID, requestParam.getBrokerId(),
						requestParam.getPlatformType());
				break;
			case R.string.COMMAND_TRADE_PHONE:
				dp = new TradePackage(requestID);
				break;
			// 返回json格式数据
			case R.string.COMMAND_FUTURES_BOND_RT:
				// Futures and bond intraday uses the JSON package with the fixed arguments 0 and
				// 270, where the K-line branch passes a date and 240. getData also reads
				// pre-close, high and low from this reply.
				dp = new TimeContentJsonPackage(requestID,
						requestParam.getInnerCode(),
						requestParam.getStockCode(), requestParam
								.getStockMark(), requestParam.getTimeType(), 0,
						270);
				break;
			// The bond list uses the JSON snapshot package with a block range. Its reply goes
			// through jsonToStockBeanList, which does not number rows.
			case R.string.COMMAND_FUTURES_BOND:
				dp = new MultiSnapShotJsonPackage(requestID,
						requestParam.getBlock(), requestParam.getSort(),
						requestParam.getType(), requestParam.getStartIndex(),
						requestParam.getEndIndex());
				break;
			// Single bond price uses the code form of the JSON snapshot package. Its reply is read
			// from the first row of the first Data entry.
			case R.string.COMMAND_FUTURES_BOND_PRICE:
				dp = new MultiSnapShotJsonPackage(requestID,
						requestParam.getInnerCode(),
						requestParam.getStockCode(), requestParam
								.getStockMark());
				break;
			// COMMAND_MYSTOCK_MANAGER is the three-argument MyGoodsManage form with a manager
			// type. getData has no case for it and returns null.
			case R.string.COMMAND_MYSTOCK_MANAGER:
				dp = new MyGoodsManage(requestID,
						requestParam.getUserid(), requestParam.getMultiCode(), requestParam.getManagerType());
				break;
			// Alert changes send info, value and type. The reply is either a JSON map of stocks or
			// a bare integer state, and getAlertStockResult handles both.
			case R.string.COMMAND_ALERTSTOCK_ADD:
			case R.string.COMMAND_ALERTSTOCK_CLEAR:
			case R.string.COMMAND_ALERTSTOCK_DEL:
				dp = new AlertStockPackage(requestID,
						requestParam.getAlertStockInfo(),
						requestParam.getAlertStockValue(),
						requestParam.getAlertStockType());
				break;
			// Alert queries send info, type and status. The two ids share this package, but
			// COMMAND_ALERTSTOCK_QUERYONE is parsed by getAlertStockResult2.
			case R.string.COMMAND_ALERTSTOCK_QUERY:
			case R.string.COMMAND_ALERTSTOCK_QUERYONE:
				dp = new AlertStockPackage(requestID,
						requestParam.getAlertStockInfo(),
						requestParam.getAlertStockType(),
						requestParam.getAlertStockStatus());
				break;
			// History needs no parameters. Its reply is keyed "0", "1" and so on, and is read by
			// getAlertStockResult3.
			case R.string.COMMAND_ALERTSTOCK_HISTORY:
				dp = new AlertStockPackage(requestID);
				break;
			// Full and sub block requests build the same package from a timestamp and share
			// jsonToBlockBeanList for the reply.
			case R.string.COMMAND_ALL_BLOCK:
				dp = new AllBlockDataPackage(requestID,
						requestParam.getTimeStamp());
				break;
			case R.string.COMMAND_SUB_BLOCK:
				dp = new AllBlockDataPackage(requestID,
						requestParam.getTimeStamp());
				break;
			// Favourite downloads send the user only; add and delete also send the news item.
			case R.string.COMMAND_FAVNEWS_DOWNLOAD:
				dp = new WodeShoucangPackage(requestID, requestParam.getUser());
				break;
			case R.string.COMMAND_FAVNEWS_ADD:
			case R.string.COMMAND_FAVNEWS_DELETE:
				dp = new WodeShoucangPackage(requestID, requestParam.getUser(), requestParam.getFavNews());
				break;
			// Sharing sends user, text and bitmap, while the follow ids send the user only. Each
			// of these replies comes back as a single trimmed string.
			case R.string.COMMAND_WEIBO_SHARE:
				dp = new HXWeiboSharePackage(requestID, requestParam.getUser(),
						requestParam.getContent(), requestParam.getBitmap());
				break;
			case R.string.COMMAND_WEIBO_FOLLOW_CREATE:
			case R.string.COMMAND_WEIBO_FOLLOW_DESTROY:
			case R.string.COMMAND_WEIBO_FOLLOW_SHOW:
				dp = new HXWeiboSharePackage(requestID, requestParam.getUser());
				break;
			// The token check builds LoginPackage from the token alone. getCheckLoginResult reads
			// its JSON reply and copies the package's session onto the user.
			case R.string.COMMAND_CHECK_LOGIN:
				dp = new LoginPackage(requestID, requestParam.getUsertoken());
				break;
			// Course lists send type, page and page size. getKeChengResult casts the package back
			// to KeChengPackage to copy them onto the result.
			case R.string.COMMAND_PX_KC_SZZB_GKK:
			case R.string.COMMAND_PX_KC_SZZB_QB:
			case R.string.COMMAND_PX_KC_LLDB_XM:
			case R.string.COMMAND_PX_KC_LLDB_QB:
			case R.string.COMMAND_PX_KC_WZZB_KF:
			case R.string.COMMAND_PX_KC_WZZB_VIP:
				dp = new KeChengPackage(requestID, requestParam.getType(),
						requestParam.getPage(), requestParam.getPagesize());
				break;
			// Adding a course sends user id, user name and class id; deleting drops the user name.
			// Both replies are wrapped as StringResp.
			case R.string.COMMAND_PX_KC_ADD: // 增加排序课程
				dp = new KeChengManagerPackage(requestID,
						requestParam.getUserid(), requestParam.getUsername(),
						requestParam.getClassid());
				break;
			case R.string.COMMAND_PX_KC_DEL: // 删除排序课程
				dp = new KeChengManagerPackage(requestID,
						requestParam.getUserid(), requestParam.getClassid());
				break;
			// The day comes before the request id here, so the argument order differs from the add
			// and delete cases. COMMAND_PX_KC_GET_ALL uses the same order and adds a group.
			case R.string.COMMAND_PX_KC_GET: // 获得排序课程
				dp = new KeChengManagerPackage(requestParam.getDay(),
						requestID, requestParam.getUserid());
				break;
			case R.string.COMMAND_PX_KC_GET_ALL: // 获得排序所有课程
				dp = new KeChengManagerPackage(requestParam.getDay(),
						requestID, requestParam.getUserid(),
						requestParam.getGroup());
				break;
			// The three teacher-list ids send only the user id and return the raw reply string.
			case R.string.COMMAND_PX_GET_ALL_TEACHER:
			case R.string.COMMAND_PX_GET_NEW_TEACHER:
			case R.string.COMMAND_PX_GET_HOT_TEACHER:
				dp = new PXGetTeacherPackage(requestID, requestParam
						.getUserid());
				break;
			case R.string.COMMAND_PX_SEARCH_KC: // 课程搜索
				dp = new PXSearchKeChengPackage(requestID, requestParam
						.getClassname());
				break;
			case R.string.COMMAND_PX_FOLLOW_TEACHER:
			case R.string.COMMAND_PX_DISFOLLOW_TEACHER:
				dp = new PXTeacherFollowPackage(requestID, requestParam
						.getUserid(), requestParam.getTeacherid());
				break;
			// Work room info sends teacher, class and user. The chat room request sends the
			// teacher only.
			case R.string.COMMAND_PX_GET_WORKROOM_INFO:
				dp = new PXWorkRoomInfoPackage(requestID, requestParam
						.getTeacherid(), requestParam.getClassid(),
						requestParam.getUserid());
				break;
			case R.string.COMMAND_PX_GET_CHATROOM:
				dp = new PXChatRoomPackage(requestID, requestParam
						.getTeacherid());
				break;
			// Chat messages share PXInsertMsgPackage and are told apart by the constructor chosen:
			// text content, picture bytes, voice bytes with a size, or a question with content
			// type and message id.
			case R.string.COMMAND_PX_INSERTMSG_TEXT:
				dp = new PXInsertMsgPackage(requestID, requestParam
						.getUserid(), requestParam.getRoomid(), requestParam
						.getContent());
				break;
			case R.string.COMMAND_PX_INSERTMSG_PIC:
				dp = new PXInsertMsgPackage(requestID, requestParam
						.getUserid(), requestParam.getRoomid(), requestParam
						.getBytes());
				break;
			case R.string.COMMAND_PX_INSERTMSG_VOICE:
				dp = new PXInsertMsgPackage(requestID, requestParam
						.getUserid(), requestParam.getRoomid(), requestParam
						.getBytes(), requestParam.getSize());
				break;
			case R.string.COMMAND_PX_WENDA_TEXT:
				dp = new PXInsertMsgPackage(requestID, requestParam
						.getUserid(), requestParam.getRoomid(), requestParam
						.getContenttype(), requestParam.getContent(),
						requestParam.getMsgid());
				break;
			case R.string.COMMAND_PX_GET_TEACHER_KC:
				dp = new PXGetTeacherKcPackage(requestID, requestParam
						.getTeacherid());
				break;
			case R.string.COMMAND_PX_USER_CHECK:
				dp = new PXUserCheckPackage(requestID, requestParam
						.getUserid());
				break;
			// Order checks and the payment number request send an order number and a department
			// code.
			case R.string.COMMAND_PX_ORDER_CHECK:
			case R.string.COMMAND_PX_GET_UNIONPAY_TN:
			case R.string.COMMAND_TG_ORDER_CHECK:
				dp = new PXUnionPayPackage(requestID, requestParam
						.getOrderNum(), requestParam.getDeptCode());
				break;
			// Ranking ids take no parameters beyond the id.
			case R.string.COMMAND_GGPH_A:
			case R.string.COMMAND_GGPH_B:
			case R.string.COMMAND_GGPH_ZS:
				dp = new GeGuPaiHangPackage(requestID);
				break;
			// Comments are fetched by news id and page, posted with news id, comment id and text,
			// and liked by comment id. Each reply is returned as a StringResp.
			case R.string.COMMAND_NEWS_GET_COMMENT:
				dp = new NewsGetCommentPackage(requestID, requestParam.getNewsId(), requestParam.getPage());
				break;
			case R.string.COMMAND_NEWS_POST_COMMENT:
				dp = new NewsPostCommentPackage(requestID, requestParam.getNewsId(), requestParam.getCommentId(), requestParam.getComment());
				break;
			case R.string.COMMAND_NEWS_LIKE_COMMENT:
				dp = new NewsLikePackage(requestID, requestParam.getCommentId());
				break;
			case R.string.COMMAND_FEEDBACK_ONLINE:
				// The constant passed equals requestID because this case matched it, so the
				// package carries the same id that getData switches on.
				dp = new FeedBackOnlinePackge(R.string.COMMAND_FEEDBACK_ONLINE
						, requestParam.getContent(), requestParam.getEmail()
						, requestParam.getQuestionType(), requestParam.getUserId(), requestParam.getUserName());
				break;
			case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
				dp = new FeedBackLeaveMessage(R.string.COMMAND_FEEDBACK_LEAVEMESSAGE
						, requestParam.getContent(), requestParam.getEmail(), requestParam.getQuestionType());
				break;
			case R.string.COMMAND_FEEDBACK_REPLY:
				dp = new FeedBackReply(requestID, requestParam.getContent(), requestParam.getUserName(), requestParam.getFeedbackId());
				break;
			// The feedback read-state requests send user id and name, or user id alone for the
			// adviser variant.
			case R.string.COMMAND_FEEDBACK_GETISREAD:
				dp = new FeedBackIsRead(requestID, requestParam.getUserId(), requestParam.getUserName());
				break;
			case R.string.COMMAND_WODETOUGU_GETISREAD:
				dp = new WodeTouGuIsRead(requestID, requestParam.getUserId());
				break;
			// Nearby branch and adviser searches send user id, location, authenticator and page.
			// The detail request sends an agency id in place of the location.
			case R.string.COMMAND_SEARCHNEARBYDEP:
				dp = new SearchNearbyDepPackage(requestID, requestParam.getUserId(), requestParam.getLatitude(),
						requestParam.getLongitude(), requestParam.getAuthenticator(), requestParam.getPageNumber());
				break;
			case R.string.COMMAND_NEARBYDEPDETAIL:
				dp = new NearbyDepDetailPackage(requestID, requestParam.getUserId(), requestParam.getAgencyID(),
						requestParam.getAuthenticator());
				break;
			case R.string.COMMAND_NEARBYTOUGU:
				dp = new NearbyTouGuPackage(requestID, requestParam.getUserId(), requestParam.getLatitude(),
						requestParam.getLongitude(), requestParam.getAuthenticator(), requestParam.getPageNumber());
				break;
			}
		}
		// Null when requestParam was null or no case matched.
		return dp;
	}

	/*
	 * 返回数据供UI展示
	 * 
	 *
	 */
	@Override
	public ArrayList<?> getData(DataPackage dataPackage) {
		// Dispatches the package's payload to the parser for its request id and returns that
		// parser's list, whose element type depends on the id. The list is null for a null
		// package, for an id with no case, for an empty payload where the parser checks for one,
		// or for any exception.
		ArrayList<?> list = null;
		if (dataPackage != null) {
			int requestID = dataPackage.getRequestID();
			// Parsers declare throws Exception, and many assume a payload type or JSON shape. This
			// try keeps a malformed reply from reaching the caller as an exception.
			try {
				switch (requestID) {
				// Snapshot lists arrive as String[][] rows. Each row becomes a StockDataContext,
				// numbered from the package's start index except for the ids excluded in
				// arrayToStockBeanList.
				case R.string.COMMAND_LAYOUT_DPFX:
				case R.string.COMMAND_LAYOUT_ZDPH:
				case R.string.COMMAND_LAYOUT_HSA:
				case R.string.COMMAND_LAYOUT_HA:
				case R.string.COMMAND_LAYOUT_SA:
				case R.string.COMMAND_LAYOUT_ZX:
				case R.string.COMMAND_LAYOUT_CY:
				case R.string.COMMAND_LAYOUT_ZXG:
				case R.string.COMMAND_LAYOUT_ZJLL:
				case R.string.COMMAND_LAYOUT_HKZS:
				case R.string.COMMAND_LAYOUT_HKZB:
				case R.string.COMMAND_LAYOUT_HKCYB:
				case R.string.COMMAND_LAYOUT_HCG:
				case R.string.COMMAND_LAYOUT_LCG:
				case R.string.COMMAND_LAYOUT_GQG:
				case R.string.COMMAND_LAYOUT_HSB:
				case R.string.COMMAND_LAYOUT_HB:
				case R.string.COMMAND_LAYOUT_SB:
				case R.string.COMMAND_LAYOUT_ZJH:
				case R.string.COMMAND_LAYOUT_HOT:
				case R.string.COMMAND_LAYOUT_ICB:
				case R.string.COMMAND_LAYOUT_DY:
				case R.string.COMMAND_LAYOUT_CHENGFEN:
				case R.string.COMMAND_LAYOUT_QZZJS:
				case R.string.COMMAND_PMD_MARK:
				case R.string.COMMAND_FUND_OPEN:
				case R.string.COMMAND_FUND_CLOSE:
				case R.string.COMMAND_BOND_COUNTRY:
				case R.string.COMMAND_BOND_ENTERPRISE:
				case R.string.COMMAND_BOND_FINANCE:
				case R.string.COMMAND_BOND_CONVERT:
				case R.string.COMMAND_MYSTOCK_PROFIT:
					list = arrayToStockBeanList(requestID, dataPackage);
					break;
				// News lists arrive as String[][] rows of title, time and id.
				case R.string.COMMAND_NEWS:
				case R.string.COMMAND_NEWS_PMD:
				case R.string.COMMAND_NEWS_JP:
					list = arrayToNewsTitleList(requestID, dataPackage);
					break;
				// News, notice, fund and bond content replies are not parsed here. Each one is
				// wrapped whole in an XmlDataContext.
				case R.string.COMMAND_LAYOUT_REPORTCONTENT:
				case R.string.COMMAND_STOCK_NEWS:
				case R.string.COMMAND_STOCK_NEWSCONTENT:
				case R.string.COMMAND_MYSTOCK_NEWS:
				case R.string.COMMAND_MYSTOCK_NOTICE:
				case R.string.COMMAND_MYSTOCK_REPORT:
				case R.string.COMMAND_MYSTOCK_NEWSCONTENT:
				case R.string.COMMAND_MYSTOCK_NOTICECONTENT:
				case R.string.COMMAND_MYSTOCK_REPORTCONTENT:
				case R.string.COMMAND_NEWS_PUSH:// 推送新闻
				case R.string.COMMAND_FUND_NEWS: // 基金信息
				case R.string.COMMAND_FUND_NOTICE: // 基金公告
				case R.string.COMMAND_FUND_NOTICECONTENT:
				case R.string.COMMAND_FUND_GS:
				case R.string.COMMAND_FUND_MANAGER:
				case R.string.COMMAND_FUND_GAINS:
				case R.string.COMMAND_FUND_DIVIDENT:
				case R.string.COMMAND_BOND_INFO:
				case R.string.COMMAND_BOND_USE:
				case R.string.COMMAND_BOND_FUNDPOSITION:
				case R.string.COMMAND_BOND_NOTICE:
				case R.string.COMMAND_BOND_NOTICECONTENT:
				case R.string.COMMAND_STOCK_NOTICECONTENT:
				case R.string.COMMAND_STOCK_NEWS_RD: //热点要闻
				case R.string.COMMAND_STOCK_NEWS_TOPIC: //焦点新闻
				case R.string.COMMAND_LISHI_TUISONG: //历史推送
				case R.string.COMMAND_STOCK_NEWSCONTENT_CMS: // cms 新闻内容
					list = getXmlDataContext(requestID, dataPackage);
					break;
				// The shake result arrives as a String[] of date, code, inner code and name.
				case R.string.COMMAND_LAYOUT_YYG: // 摇摇股
					list = arrayToYYGList(requestID, dataPackage);
					break;
				// Search rows are parsed exactly like snapshot rows.
				case R.string.COMMAND_LAYOUT_SEARCH: // 个股搜索
					list = arrayToSearchBeanList(requestID, dataPackage);
					break;
				// Quote text is kept whole in a StockOfferDataContext.
				case R.string.COMMAND_STOCK_OFFER:
				case R.string.COMMAND_HK_STOCK_OFFER:
				case R.string.COMMAND_STOCKFUTURES_OFFER:
				case R.string.COMMAND_FUND_OFFER:
					list = arrayToStockOfferBeanList(requestID, dataPackage);
					break;
				// Intraday replies are split into header fields and records by
				// arrayToStockImageBeanList.
				case R.string.COMMAND_LAYOUT_RT:
				case R.string.COMMAND_LAYOUT_RT_ZS:
				case R.string.COMMAND_HK_RT:
				case R.string.COMMAND_HK_RT_ZS:
				case R.string.COMMAND_STOCKFUTURES_RT:
				case R.string.COMMAND_FUND_RT:
					list = arrayToStockImageBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_KL_FIVE_MIN:
				case R.string.COMMAND_KL_FIFTEEN_MIN:
				case R.string.COMMAND_KL_THIRTY_MIN:
				case R.string.COMMAND_KL_HOUR:
				case R.string.COMMAND_KL_WEEK:
				case R.string.COMMAND_KL_MONTH:
				case R.string.COMMAND_KL_SEASON:
				case R.string.COMMAND_KL_YEAR:
				case R.string.COMMAND_LAYOUT_KLINE:
					// K线返回json格式数据时按json解析
					if (dataPackage instanceof TimeContentJsonPackage) {
						list = jsonToStockImageBeanList(requestID, dataPackage);
					} else {
						list = arrayToStockImageBeanList(requestID, dataPackage);
					}
					break;
				// The older custom-list reply is JSON, read for its innercode field.
				case R.string.COMMAND_GET_MYGOODS:
					list = arrayToMyGoodsList(requestID, dataPackage);
					break;
				// List changes return a state and message read from JSON.
				case R.string.COMMAND_ADD_MYGOODS:
				case R.string.COMMAND_DEL_MYGOODS:
				case R.string.COMMAND_DELALL_MYGOODS:
					list = getMyGoodsManageResult(requestID, dataPackage);
					break;
				// Feedback gets a result even for an empty reply, which becomes "failed".
				case R.string.COMMAND_FEEDBACK:
					list = getFeedbackResult(requestID, dataPackage);
					break;
				// The update check expects a String[] of name, code and URL.
				case R.string.COMMAND_SOFT_UPDATE:
					list = getSoftUpdateResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_LOGIN:
				case R.string.COMMAND_OLD_CHECK_LOGIN:
					list = getLoginResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_REG:
					list = getRegisterResult(requestID, dataPackage);
					break;
				// World market and fund flow replies are parsed by their own utility classes from
				// the payload text.
				case R.string.COMMAND_LAYOUT_WORLDMARKETCONTENT:
					list = arrayToWorldMarketList(requestID, dataPackage);
					break;
				case R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT:
					list = arrayToFundFlowList(requestID, dataPackage);
					break;
				case R.string.COMMAND_REPORT_GSYJ:
				case R.string.COMMAND_REPORT_HYYJ:
				case R.string.COMMAND_REPORT_YJYC:
				case R.string.COMMAND_REPORT_QSCH:
				case R.string.COMMAND_REPORT_CLBG:
					// Report lists return the request parameters together with the reply text.
					list = getStringReqResp(requestID, dataPackage);
					break;
				// Local search rows go through the same snapshot row parser.
				case R.string.COMMAND_LAYOUT_LOCALSEARCH:
				case R.string.COMMAND_LOCALSEARCH_ORIGINAL:
					list = arrayToLocalSearchBeanList(requestID, dataPackage);
					break;
				// Adjustment records get two derived values besides the parsed fields.
				case R.string.COMMAND_STOCK_FQ:
					list = getFQDataContext(requestID, dataPackage);
					break;
				// The hot ranking and the more-ranking list both use CLCSXml after whitespace is
				// removed.
				case R.string.COMMAND_COPERTIONHOT:
					list = rankeListCLCS(requestID, dataPackage);
					break;
				// The three listing ids share one XML reader, CoperationXML.
				case R.string.COMMAND_COPERTIONAll:
				case R.string.COMMAND_COPERTIONAll_ST:
				case R.string.COMMAND_COPERTIONAll_ST_TT:
					list = coperList(requestID, dataPackage);
					break;
				case R.string.COMMAND_COPERTION:
				case R.string.COMMAND_COPERTION_OP:
					list = freeRankeList(requestID, dataPackage);
					break;
				case R.string.COMMAND_MYORDER:
				case R.string.COMMAND_MYORDER_OR:
					list = myOrderList(requestID, dataPackage);
					break;
				case R.string.COMMAND_DETAIL:
					list = copertionDetailList(requestID, dataPackage);
					break;
				case R.string.COMMAND_POSITION:
					list = positionList(requestID, dataPackage);
					break;
				case R.string.COMMAND_TRANSIACTION:
					list = transationList(requestID, dataPackage);
					break;
				case R.string.COMMAND_ORDERMANAGER:
				case R.string.COMMAND_ORDERMANAGER_MA:
					list = orderManagerList(requestID, dataPackage);
					break;
				case R.string.COMMAND_STRATEGYDETAIL:
					list = strategyDetailList(requestID, dataPackage);
					break;
				case R.string.COMMAND_STRATEGYDLINE:
					list = strategyLineList(requestID, dataPackage);
					break;
				case R.string.COMMAND_COPERTIONMORE:
					list = rankeListhot(requestID, dataPackage);
					break;
				case R.string.COMMAND_ORDERNUMBER:
					list = orderNumber(requestID, dataPackage);
					break;
				case R.string.COMMAND_FREEORDER:
					list = freeOrderList(requestID, dataPackage);
					break;
				case R.string.COMMAND_PROFIT:
					list = arrayToProfitList(requestID, dataPackage);
					break;
				case R.string.COMMAND_EVALUATION:
					list = arrayToEvalList(requestID, dataPackage);
					break;
				case R.string.COMMAND_PXHOMEPAGE:
					list = getRXHomeResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_CHIEFMENTOR:
					list = getRXChiefResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_USERACCOUNT:
					list = getUserResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_TYPE:
					list = getTypeResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_WEEK:
					list = getWeekResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_TEACHER:
					list = getTeacherResult(requestID, dataPackage);
					break;
				// These three ids return the reply as one trimmed string.
				case R.string.COMMAND_PXUSER:
					list = getDefaultResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_ADDCHIEF:
					list = getDefaultResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_DELETECHIEF:
					list = getDefaultResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_LASTMOTH:
					list = arrayToLastProfitList(requestID, dataPackage);
					break;
				case R.string.COMMAND_GET_MYGOODS_:
					list = arrayToMyGoodsList2(requestID, dataPackage);
					break;
				case R.string.COMMAND_ADD_MYGOODS_:
				case R.string.COMMAND_DEL_MYGOODS_:
					list = getMyGoodsManageResult2(requestID, dataPackage);
					break;
				// Trade broker data is kept as raw XML, like the content replies above.
				case R.string.COMMAND_TRADE_BROKER:
				case R.string.COMMAND_TRADE_DOWN:
				case R.string.COMMAND_TRADE_PKGINFO:
				case R.string.COMMAND_TRADE_UPDATETIME:
				case R.string.COMMAND_TRADE_PHONE:
					list = getXmlDataContext(requestID, dataPackage);
					break;
				// 返回json格式数据
				case R.string.COMMAND_FUTURES_BOND:
					list = jsonToStockBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_FUTURES_BOND_RT:
					list = jsonToStockImageBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_FUTURES_BOND_PRICE:
					list = jsonToStockImagePriceList(requestID, dataPackage);
					break;
				case R.string.COMMAND_FUTURES_BOND_DEAL:
					list = JsonToStockOfferBeanList(requestID, dataPackage);
					break;
				// Alert add, clear, delete and query replies share one reader that accepts either
				// a stock map or a bare integer state.
				case R.string.COMMAND_ALERTSTOCK_ADD:
				case R.string.COMMAND_ALERTSTOCK_CLEAR:
				case R.string.COMMAND_ALERTSTOCK_DEL:
					list = getAlertStockResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_ALERTSTOCK_QUERY:
					list = getAlertStockResult(requestID, dataPackage);
					break;
				// Single-stock alert settings and alert history use separate readers because their
				// JSON keys differ.
				case R.string.COMMAND_ALERTSTOCK_QUERYONE:
					list = getAlertStockResult2(requestID, dataPackage);
					break;
				case R.string.COMMAND_ALERTSTOCK_HISTORY:
					list = getAlertStockResult3(requestID, dataPackage);
					break;
				// Both block ids read a "data" array of per-block arrays.
				case R.string.COMMAND_ALL_BLOCK:
					list = jsonToBlockBeanList(requestID, dataPackage);
					break;
				case R.string.COMMAND_SUB_BLOCK:
					list = jsonToBlockBeanList(requestID, dataPackage);
					break;
				// Setting the order number returns the trimmed reply text.
				case R.string.COMMAND_SETSTOCK_ORDERNUM:
					list = getSetStockOrderNumResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_FAVNEWS_DOWNLOAD:
				case R.string.COMMAND_FAVNEWS_ADD:
				case R.string.COMMAND_FAVNEWS_DELETE:
				case R.string.COMMAND_WEIBO_SHARE:
				case R.string.COMMAND_WEIBO_FOLLOW_CREATE:
				case R.string.COMMAND_WEIBO_FOLLOW_DESTROY:
				case R.string.COMMAND_WEIBO_FOLLOW_SHOW:
					list = getDefaultResult(requestID, dataPackage);
					break;
				// A token check returns a list only when the reply says the user is logged in;
				// otherwise it returns null.
				case R.string.COMMAND_CHECK_LOGIN:
					list = getCheckLoginResult(requestID, dataPackage);
					break;
				// Course lists keep the raw reply together with the request's paging values.
				case R.string.COMMAND_PX_KC_SZZB_GKK:
				case R.string.COMMAND_PX_KC_SZZB_QB:
				case R.string.COMMAND_PX_KC_LLDB_XM:
				case R.string.COMMAND_PX_KC_LLDB_QB:
				case R.string.COMMAND_PX_KC_WZZB_KF:
				case R.string.COMMAND_PX_KC_WZZB_VIP:
					list = getKeChengResult(requestID, dataPackage);
					break;
				// PX replies for courses, teachers, chat, payment and rankings, and the comment
				// replies further down, are each wrapped as a single StringResp without parsing.
				case R.string.COMMAND_PX_KC_ADD:
				case R.string.COMMAND_PX_KC_DEL:
					list = getStringResp(requestID, dataPackage);
					break;
				// getPXResult does not check for an empty reply, so these two ids yield a
				// one-element list even then.
				case R.string.COMMAND_PX_KC_GET:
					list = getPXResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_KC_GET_ALL:
					list = getPXResult(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_GET_ALL_TEACHER:
				case R.string.COMMAND_PX_GET_NEW_TEACHER:
				case R.string.COMMAND_PX_GET_HOT_TEACHER:
				case R.string.COMMAND_PX_SEARCH_KC:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_FOLLOW_TEACHER:
				case R.string.COMMAND_PX_DISFOLLOW_TEACHER:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_GET_WORKROOM_INFO:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_GET_CHATROOM:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_INSERTMSG_TEXT:
				case R.string.COMMAND_PX_INSERTMSG_PIC:
				case R.string.COMMAND_PX_INSERTMSG_VOICE:
				case R.string.COMMAND_PX_WENDA_TEXT:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_GET_TEACHER_KC:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_USER_CHECK:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_PX_ORDER_CHECK:
				case R.string.COMMAND_PX_GET_UNIONPAY_TN:
				case R.string.COMMAND_TG_ORDER_CHECK:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_GGPH_A:
				case R.string.COMMAND_GGPH_B:
				case R.string.COMMAND_GGPH_ZS:
					list = getStringResp(requestID, dataPackage);
					break;
				case R.string.COMMAND_NEWS_GET_COMMENT:
				case R.string.COMMAND_NEWS_POST_COMMENT:
				case R.string.COMMAND_NEWS_LIKE_COMMENT:
					list = getStringResp(requestID, dataPackage);
					break;
				// The four feedback ids return the reply as an untrimmed string.
				case R.string.COMMAND_FEEDBACK_ONLINE:
					list = getFeedBackResponse(requestID, dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
					list = getFeedBackResponse(requestID, dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK_REPLY:
					list = getFeedBackResponse(requestID, dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK_GETISREAD:
					list = getFeedBackResponse(requestID, dataPackage);
					break;
				case R.string.COMMAND_WODETOUGU_GETISREAD:
					list = getWoDeTouGuIsRead(requestID, dataPackage);
					break;
				// Nearby replies are JSON objects under "data", read into typed entities.
				case R.string.COMMAND_SEARCHNEARBYDEP:
					list = getZuiJinYingYeTingResponse(requestID, dataPackage);
					break;
				case R.string.COMMAND_NEARBYDEPDETAIL:
					list = getZuiJinYingYeBuXiangQingResponse(requestID, dataPackage);
					break;
				case R.string.COMMAND_NEARBYTOUGU:
					list = getZuiJinTouGuResponse(requestID, dataPackage);
					break;
				}
			} catch (Exception e) {
				// Only the message is logged. The list stays null, because the assignment whose
				// parser threw never completed.
				LogUtils.e("getData erro", e.getMessage());
			}
		}
		return list;
	}

	/**
	 * Wraps the reply string in a one-element list, or returns null when CommonUtils.isNull
	 * reports it empty. Because of the cast, a payload that is not a String throws
	 * ClassCastException, which getData catches.
	 */
	private ArrayList<String> getFeedBackResponse(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<String> list = null;
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<String>();
			list.add(responseData);
		}
		return list;
	}

	/**
	 * Same wrapping as getFeedBackResponse, used for the adviser read-state reply.
	 */
	private ArrayList<String> getWoDeTouGuIsRead(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = (String) dataPackage.getData();
		ArrayList<String> list = null;
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<String>();
			list.add(responseData);
		}
		return list;
	}

	/**
	 * Reads the "type" array of a JSON reply into two parallel lists, ids first and names second,
	 * so that index i of both lists describes the same entry.
	 */
	private ArrayList<ArrayList<String>> getWeekResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			return null;
		} else {
			JSONObject jObject = new JSONObject(responseData);
			JSONArray jArray = jObject.getJSONArray("type");
			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<ArrayList<String>> listall = new ArrayList<ArrayList<String>>();
			for (int index = 0; index < jArray.length(); index++) {
				// Each element's text has quotes and braces removed and is then split on the
				// colon; for example {"3":"abc"} becomes 3:abc, giving id 3 and name abc. An
				// element without a colon throws ArrayIndexOutOfBoundsException, which getData
				// catches, and text after a second colon is dropped.
				String tmp = jArray.getString(index);
				tmp = tmp.replaceAll("\"", "").replace("{", "")
						.replace("}", "");
				String[] tmpsplit = tmp.split(":");
				ids.add(tmpsplit[0]);
				names.add(tmpsplit[1]);
			}
			listall.add(ids);
			listall.add(names);
			return listall;
		}
	}

	/**
	 * Parses exactly as getWeekResult does, here for the course type reply; both methods return
	 * [ids, names].
	 */
	private ArrayList<ArrayList<String>> getTypeResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			return null;
		} else {
			JSONObject jObject = new JSONObject(responseData);
			JSONArray jArray = jObject.getJSONArray("type");
			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<ArrayList<String>> listall = new ArrayList<ArrayList<String>>();
			for (int index = 0; index < jArray.length(); index++) {
				String tmp = jArray.getString(index);
				tmp = tmp.replaceAll("\"", "").replace("{", "")
						.replace("}", "");
				String[] tmpsplit = tmp.split(":");
				ids.add(tmpsplit[0]);
				names.add(tmpsplit[1]);
			}
			listall.add(ids);
			listall.add(names);
			return listall;
		}
	}

	/**
	 * Builds one Chiefmentor from the top-level fields of a JSON object. Each field is copied only
	 * if present, so absent fields keep whatever value Chiefmentor starts with.
	 */
	private ArrayList<Chiefmentor> getRXChiefResult(int requestID,
			DataPackage dataPackage) throws Exception {
		/*
		 * Chiefmentor,id,name,logourl,isonline,intro,isteacher,joinnum
		 */

		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			return null;
		} else {
			JSONObject jObject = new JSONObject(responseData);

			ArrayList<Chiefmentor> lsArrayList = new ArrayList<Chiefmentor>();
			Chiefmentor chiefmentor = new Chiefmentor();

			if (jObject.has("id")) {
				chiefmentor.setId(jObject.getString("id"));
			}
			if (jObject.has("name")) {
				chiefmentor.setName(jObject.getString("name"));
			}
			if (jObject.has("logourl")) {
				chiefmentor.setLogourl(jObject.getString("logourl"));
			}
			if (jObject.has("isonline")) {
				chiefmentor.setIsonline(jObject.getString("isonline"));
			}
			if (jObject.has("intro")) {
				chiefmentor.setIntro(jObject.getString("intro"));
			}
			if (jObject.has("isteacher")) {
				chiefmentor.setIsTeacher(jObject.getString("isteacher"));
			}
			if (jObject.has("joinnum")) {
				chiefmentor.setJoinnum(jObject.getString("joinnum"));
			}

			lsArrayList.add(chiefmentor);

			return lsArrayList;
		}
	}

	/**
	 * Parses a JSON reply whose "data" array holds one array per block, and converts each non-null
	 * inner array with BlockDataParseUtil. Errors are caught here, printed and returned as null,
	 * so getData never sees them.
	 */
	private ArrayList<BlockData> jsonToBlockBeanList(int requestID,
			DataPackage dataPackage) {
		ArrayList<BlockData> arrayList = new ArrayList<BlockData>();
		try {
			String responseData = String.valueOf(dataPackage.getData());

			// String.valueOf turns a null payload into the text "null", so that text is treated as
			// empty too.
			if (CommonUtils.isNull(responseData)
					|| "null".equalsIgnoreCase(responseData)) {
				arrayList = null;
			} else {

				JSONObject json = new JSONObject(responseData);
				JSONArray array = json.getJSONArray("data");
				int length = array.length();
				// An empty data array gives an empty list, not null, and null entries are skipped.
				if (array != null && length != 0) {
					for (int index = 0; index < length; index++) {
						if (!array.isNull(index)) {
							JSONArray tempArray = array.getJSONArray(index);
							BlockData blockDataParse = BlockDataParseUtil
									.arrayToBlockData(requestID, tempArray);
							arrayList.add(blockDataParse);
						}
					}
				}
				array = null;
				json = null;
				// The references are dropped and a collection is requested before returning;
				// System.gc is only a hint to the runtime.
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return arrayList;
	}

	/**
	 * Reads the "data" array of nearby branches. Every object must have all nine keys, because
	 * getString throws on a missing key, and the catch then returns null for the whole list
	 * instead of skipping one entry.
	 */
	private ArrayList<ZuiJinYingYeTingData> getZuiJinYingYeTingResponse(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<ZuiJinYingYeTingData> arrayList = new ArrayList<ZuiJinYingYeTingData>();
		try {
			// A null payload casts to null, which isCommonUtils.isNull is asked about here; the
			// "null" text check covers a payload whose text is null.
			String responseData = (String) dataPackage.getData();

			if (CommonUtils.isNull(responseData) || "null".equalsIgnoreCase(responseData)) {
				arrayList = null;
			} else {
				JSONObject json = new JSONObject(responseData);
				JSONArray array = json.getJSONArray("data");
				int length = array.length();
				if (array != null && length != 0) {
					for (int index = 0; index < length; index++) {
						if (!array.isNull(index)) {
							ZuiJinYingYeTingData zuijinyingyetingData = new ZuiJinYingYeTingData();
							// Entries must be JSON objects; any other element type makes the cast
							// throw, and the whole result becomes null.
							JSONObject jsonobj = (JSONObject) array.get(index);
							zuijinyingyetingData.setAgencyID(jsonobj
									.getString("AgencyID"));
							zuijinyingyetingData.setAgencyName(jsonobj
									.getString("AgencyName"));
							zuijinyingyetingData.setTargetDistance(jsonobj
									.getString("TargetDistance"));
							zuijinyingyetingData.setAddress(jsonobj
									.getString("Address"));
							zuijinyingyetingData.setPicUrl(jsonobj
									.getString("PicUrl"));
							zuijinyingyetingData.setPhoneNumber(jsonobj
									.getString("PhoneNumber"));
							zuijinyingyetingData.setCommissionRange(jsonobj
									.getString("CommissionRange"));
							zuijinyingyetingData.setCommentAmount(jsonobj
									.getString("CommentAmount"));
							zuijinyingyetingData.setStarLevel(jsonobj
									.getString("StarLevel"));
							arrayList.add(zuijinyingyetingData);
						}
					}
				}
				array = null;
				json = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return arrayList;
	}

	/**
	 * Has the same shape as getZuiJinYingYeTingResponse, but for advisers. AgencyName and
	 * TargetDistance are read here, while the adviser entries inside a branch detail omit them.
	 * OpenAccountClientURL is read with that exact capitalisation.
	 */
	private ArrayList<ZuiJinTouGuData> getZuiJinTouGuResponse(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<ZuiJinTouGuData> arrayList = new ArrayList<ZuiJinTouGuData>();
		try {
			String responseData = (String) dataPackage.getData();

			if (CommonUtils.isNull(responseData)
					|| "null".equalsIgnoreCase(responseData)) {
				arrayList = null;
			} else {

				JSONObject json = new JSONObject(responseData);
				JSONArray array = json.getJSONArray("data");
				int length = array.length();
				if (array != null && length != 0) {
					for (int index = 0; index < length; index++) {
						if (!array.isNull(index)) {
							ZuiJinTouGuData zuiJinTouGuData = new ZuiJinTouGuData();
							JSONObject jsonobj = (JSONObject) array.get(index);
							zuiJinTouGuData.setAdviserID(jsonobj
									.getString("AdviserID"));
							zuiJinTouGuData.setAdviserName(jsonobj
									.getString("AdviserName"));
							zuiJinTouGuData.setAdviserAddress(jsonobj
									.getString("AdviserAddress"));
							zuiJinTouGuData.setAgencyName(jsonobj
									.getString("AgencyName"));
							zuiJinTouGuData.setAdviserStatus(jsonobj
									.getString("AdviserStatus"));
							zuiJinTouGuData.setPhotoUrl(jsonobj
									.getString("PhotoUrl"));
							zuiJinTouGuData.setDuty(jsonobj.getString("Duty"));
							zuiJinTouGuData
									.setOpenAccountClientUrl(jsonobj
											.getString("OpenAccountClientURL"));
							zuiJinTouGuData.setTargetDistance(jsonobj
									.getString("TargetDistance"));

							arrayList.add(zuiJinTouGuData);
						}
					}
				}
				array = null;
				json = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return arrayList;
	}

	/**
	 * Reads only the first element of "data" as the branch detail, then its nested AdviserList
	 * into ZuiJinTouGuData entries without agency name or distance. Later elements are ignored,
	 * and a missing AdviserList key throws, making the result null.
	 */
	private ArrayList<ZuiJinYingYeBuXiangQingData> getZuiJinYingYeBuXiangQingResponse(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<ZuiJinYingYeBuXiangQingData> arrayList = new ArrayList<ZuiJinYingYeBuXiangQingData>();
		try {
			String responseData = (String) dataPackage.getData();

			if (CommonUtils.isNull(responseData)
					|| "null".equalsIgnoreCase(responseData)) {
				arrayList = null;
			} else {

				JSONObject json = new JSONObject(responseData);
				JSONArray array = json.getJSONArray("data");
				int length = array.length();
				if (array != null && length != 0) {
					JSONObject jsonobj = (JSONObject) array.get(0);
					ZuiJinYingYeBuXiangQingData zuiJinYingYeBuXiangQingData = new ZuiJinYingYeBuXiangQingData();
					zuiJinYingYeBuXiangQingData.setAgencyName(jsonobj
							.getString("AgencyName"));
					zuiJinYingYeBuXiangQingData.setAddress(jsonobj
							.getString("Address"));
					zuiJinYingYeBuXiangQingData.setPhoneNumber(jsonobj
							.getString("PhoneNumber"));
					zuiJinYingYeBuXiangQingData.setRemark(jsonobj
							.getString("Remark"));
					zuiJinYingYeBuXiangQingData.setClientDownloadURL(jsonobj
							.getString("ClientDownloadURL"));

					JSONArray arrayAdviserList = jsonobj
							.getJSONArray("AdviserList");
					ArrayList<ZuiJinTouGuData> arrayListTG = new ArrayList<ZuiJinTouGuData>();
					int arrayAdviserListLength = arrayAdviserList.length();
					// An empty AdviserList still sets an empty list on the detail.
					if (arrayAdviserList != null
							&& arrayAdviserListLength != 0) {
						for (int index = 0; index < arrayAdviserListLength; index++) {
							if (!arrayAdviserList.isNull(index)) {
								ZuiJinTouGuData zuiJinTouGuData = new ZuiJinTouGuData();
								JSONObject jsonobjTG = (JSONObject) arrayAdviserList
										.get(index);
								zuiJinTouGuData.setAdviserID(jsonobjTG
										.getString("AdviserID"));
								zuiJinTouGuData.setAdviserName(jsonobjTG
										.getString("AdviserName"));
								zuiJinTouGuData.setAdviserAddress(jsonobjTG
										.getString("AdviserAddress"));
								zuiJinTouGuData.setPhotoUrl(jsonobjTG
										.getString("PhotoUrl"));
								zuiJinTouGuData.setDuty(jsonobjTG
										.getString("Duty"));
								zuiJinTouGuData
										.setOpenAccountClientUrl(jsonobjTG
												.getString("OpenAccountClientURL"));
								arrayListTG.add(zuiJinTouGuData);
							}
						}
					}

					zuiJinYingYeBuXiangQingData.setAdviserList(arrayListTG);
					arrayList.add(zuiJinYingYeBuXiangQingData);
					System.gc();
				}
				array = null;
				json = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return arrayList;
	}

	/**
	 * Reads an alert reply that is either a JSON object of stocks under any key names, each with
	 * stockcode, stockname, innercode and stocktype, or a bare integer state. Any failure in the
	 * JSON path clears the partial list and falls back to reading the integer.
	 */
	private ArrayList<AlertStockDataContext> getAlertStockResult(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<AlertStockDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<AlertStockDataContext>();
			try {
				JSONObject json = new JSONObject(responseData);
				// names() returns null for an empty object, so the loop throws. The catch then
				// tries to read "{}" as an integer, which throws again and leaves getData with
				// null.
				JSONArray jsonArrays = json.names();
				for (int index = 0; index < jsonArrays.length(); index++) {
					AlertStockDataContext asdc = new AlertStockDataContext(requestID);
					String key = jsonArrays.getString(index);
					JSONObject jsonValue = json.getJSONObject(key);
					asdc.setStockCode(jsonValue.getString("stockcode"));
					asdc.setStockName(jsonValue.getString("stockname"));
					asdc.setInnerCode(jsonValue.getString("innercode"));
					asdc.setStockMark(jsonValue.getString("stocktype"));
					list.add(asdc);
				}
			} catch (Exception e) {
				list.clear();
				AlertStockDataContext asdc = new AlertStockDataContext(requestID);
				// For example, a reply of "0" fails JSON parsing and yields one context with state
				// 0. A reply that is neither valid JSON nor an integer makes Integer.valueOf throw
				// out of the catch, and getData returns null.
				asdc.setState(Integer.valueOf(responseData));
				list.add(asdc);
			}
		}
		return list;
	}

	/**
	 * Reads one stock's alert settings from data."0" through data."3", putting each object's
	 * "value" into the matching slot of a four-element array. A missing key leaves "" in its slot,
	 * so only "1" present gives ["", v, "", ""]. Replies that are not JSON fall back to an integer
	 * state, as in getAlertStockResult.
	 */
	private ArrayList<AlertStockDataContext> getAlertStockResult2(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<AlertStockDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<AlertStockDataContext>();
			try {
				AlertStockDataContext asdc = new AlertStockDataContext(requestID);
				JSONObject json = new JSONObject(responseData);

				JSONObject jsonData = json.getJSONObject("data");
				String value0 = "";
				if (jsonData.has("0")) {
					JSONObject jsonData0 = jsonData.getJSONObject("0");
					value0 = jsonData0.getString("value");
				}
				String value1 = "";
				if (jsonData.has("1")) {
					JSONObject jsonData1 = jsonData.getJSONObject("1");
					value1 = jsonData1.getString("value");
				}
				String value2 = "";
				if (jsonData.has("2")) {
					JSONObject jsonData2 = jsonData.getJSONObject("2");
					value2 = jsonData2.getString("value");
				}
				String value3 = "";
				if (jsonData.has("3")) {
					JSONObject jsonData3 = jsonData.getJSONObject("3");
					value3 = jsonData3.getString("value");
				}

				String[] values = new String[] { value0, value1, value2, value3 };
				asdc.setAlertStockValues(values);
				list.add(asdc);
			} catch (Exception e) {
				list.clear();
				AlertStockDataContext asdc = new AlertStockDataContext(requestID);
				asdc.setState(Integer.valueOf(responseData));
				list.add(asdc);
			}
		}
		return list;
	}

	/**
	 * Reads alert history keyed "0", "1" and onward, up to the number of keys, each holding an
	 * "aps" object with code, name, inner code, market and message.
	 */
	private ArrayList<AlertStockDataContext> getAlertStockResult3(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<AlertStockDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<AlertStockDataContext>();
			try {
				JSONObject json = new JSONObject(responseData);
				JSONArray jsonArrays = json.names();
				for (int index = 0; index < jsonArrays.length(); index++) {
					AlertStockDataContext asdc = new AlertStockDataContext(requestID);
					// Keys are built from the position instead of taken from names(), so a gap
					// such as keys "0" and "2" throws and falls back to the integer state path.
					String key = "" + index;
					JSONObject jsonValue = json.getJSONObject(key).getJSONObject("aps");
					asdc.setStockCode(jsonValue.getString("code"));
					asdc.setStockName(jsonValue.getString("name"));
					asdc.setInnerCode(jsonValue.getString("innercode"));
					asdc.setStockMark(jsonValue.getString("market"));
					asdc.setAlertMsg(jsonValue.getString("alert"));
					list.add(asdc);
				}
			} catch (Exception e) {
				list.clear();
				AlertStockDataContext asdc = new AlertStockDataContext(requestID);
				asdc.setState(Integer.valueOf(responseData));
				list.add(asdc);
			}
		}
		return list;
	}
	
	/**
	 * Parses the last-month profit XML with a new LastProfitXML handler, and any exception gives
	 * null. The XML readers below follow the same pattern, with one fresh handler per call and
	 * null on failure.
	 */
	private ArrayList<?> arrayToLastProfitList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				LastProfitXML pullHandler = new LastProfitXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Strips all whitespace with replaceBlank before handing the reply to CLCSXml, so whitespace
	 * inside text values is removed along with the spacing between tags.
	 */
	private ArrayList<?> rankeListCLCS(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			result = replaceBlank(result);
			if (result != null) {
				CLCSXml pullHandler = new CLCSXml();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Evaluation XML is read by EvaluXML.
	 */
	private ArrayList<?> arrayToEvalList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				EvaluXML pullHandler = new EvaluXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Profit XML is read by ProfitXML; last-month profit has its own handler above.
	 */
	private ArrayList<?> arrayToProfitList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				ProfitXML pullHandler = new ProfitXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * The free order reply is read by FreeOrderXML, and a paid order reply by OrderNumberXML
	 * below.
	 */
	private ArrayList<?> freeOrderList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				FreeOrderXML pullHandler = new FreeOrderXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> orderNumber(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				OrderNumberXML pullHandler = new OrderNumberXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Strategy line and strategy detail each have a dedicated XML handler.
	 */
	private ArrayList<?> strategyLineList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				StrategyLineXML pullHandler = new StrategyLineXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> strategyDetailList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				StrategyDetailXML pullHandler = new StrategyDetailXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> orderManagerList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				OrderManagerXML pullHandler = new OrderManagerXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> transationList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				TransactionXML pullHandler = new TransactionXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> positionList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				PositonXML pullHandler = new PositonXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> copertionDetailList(int requestID,
			DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				CoperDetailXML pullHandler = new CoperDetailXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private ArrayList<?> myOrderList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				MyOrderXML pullHandler = new MyOrderXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Listing replies for all three COPERTIONAll ids are read by CoperationXML.
	 */
	private ArrayList<?> coperList(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				CoperationXML pullHandler = new CoperationXML();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Does the same as rankeListCLCS; the more-ranking list shares the CLCSXml format.
	 */
	private ArrayList<?> rankeListhot(int requestID, DataPackage dataPackage) {
		try {
			String result = String.valueOf(dataPackage.getData());
			result = replaceBlank(result);
			if (result != null) {
				CLCSXml pullHandler = new CLCSXml();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Removes every whitespace character, since \s also matches tab, carriage return and newline,
	 * and empty matches of \s* remove nothing. For example "a b\n c" becomes "abc"; null gives ""
	 * rather than null.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Ranking XML is parsed by CoperationDataContext, which serves as its own pull handler;
	 * failures give null.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<?> freeRankeList(int requestID, DataPackage dataPackage)
			throws Exception {
		try {
			String result = String.valueOf(dataPackage.getData());
			if (result != null) {
				CoperationDataContext pullHandler = new CoperationDataContext();
				return pullHandler.parse(result);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * @description 解析返回数据，实例化StockDataContext列表
	 *
	 */
	private ArrayList<StockDataContext> arrayToStockBeanList(int requestID,
			DataPackage dataPackage) throws Exception {
		// The payload must be a String[][] with one row per stock. A null or empty array gives
		// null, while rows that are null or empty are skipped.
		String[][] tempData = (String[][]) (dataPackage.getData());
		if (tempData != null && tempData.length != 0) {
			int size = tempData.length;
			ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
			// Defaults for a package that is neither a MultiSnapShotPackage nor a SearchPackage:
			// numbering starts at 0 and the total is -1.
			int startIndex = 0;
			int totalNum = -1;
			if (dataPackage instanceof MultiSnapShotPackage) {
				startIndex = ((MultiSnapShotPackage) dataPackage)
						.getStartIndex();
				totalNum = ((MultiSnapShotPackage) dataPackage).getTotal();
			} else if (dataPackage instanceof SearchPackage) {
				startIndex = ((SearchPackage) dataPackage).getStartIndex();
				totalNum = ((SearchPackage) dataPackage).getTotal();
			}
			// ii counts every row, including skipped ones, so the index keeps the row's position
			// in the reply; with start index 20 the fourth row gets index 23 even if the second
			// row was empty.
			for (int ii = 0; ii < size; ii++) {
				if (isEmptyArray(tempData[ii])) {
					continue;
				}
				StockDataContext stock = null;
				stock = StockDataContextParseUtil.arrayToBean(requestID,
						tempData[ii]);
				if (stock != null) {
					stock.setTotal(totalNum);
					// The custom list, fund flow, profit and marquee ids are left unnumbered here;
					// only the other lists get startIndex + ii.
					if (requestID != R.string.COMMAND_LAYOUT_ZXG
						&& requestID != R.string.COMMAND_LAYOUT_ZJLL
						&& requestID != R.string.COMMAND_MYSTOCK_PROFIT
						&& requestID != R.string.COMMAND_PMD_MARK) {
						stock.setIndex(startIndex + ii);
					}
					// A debug log of each row's position and its attribute 4.
					LogUtils.d(String.valueOf(startIndex + ii), stock.getAttributeByID(4));
				    list.add(stock);
				}
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Search rows share the snapshot row layout; a SearchPackage supplies its own start index and
	 * total.
	 */
	private ArrayList<?> arrayToSearchBeanList(int requestID,
			DataPackage dataPackage) throws Exception {
		return arrayToStockBeanList(requestID, dataPackage);
	}

	private ArrayList<?> arrayToLocalSearchBeanList(int requestID,
			DataPackage dataPackage) throws Exception {
		return arrayToStockBeanList(requestID, dataPackage);
	}

	/**
	 * @description 解析返回数据，实例化ServiceImageDataContext列表
	 *
	 */
	private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList(int requestID, DataPackage dataPackage) throws Exception {
		// Splits a plain-text time-series reply at its first COMPARTA. The part before it, split
		// on COMPARTB, becomes the header fields, and the rest, split on COMPARTA, becomes the
		// records; for example "10.5,11,9;r1;r2" gives header [10.5, 11, 9] and records [r1, r2].
		ArrayList<ServiceImageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			int totalLength = responseData.length();
			int stockInfoIndex = responseData.indexOf(COMPARTA);
			ServiceImageDataContext stockImageData = new ServiceImageDataContext(requestID);
			try {
				// The time type comes from a TimeContentPackage, and a SearchPackage gets 0.
				if (dataPackage instanceof TimeContentPackage) {
					stockImageData.setTimetype(((TimeContentPackage) dataPackage).getTimeType());
				} else if (dataPackage instanceof SearchPackage) {
					stockImageData.setTimetype(0);
				}
				if (stockInfoIndex != -1) {
					if (stockInfoIndex != -1) {
						stockImageData.setTempData(CommonUtils.split(responseData.substring(0, stockInfoIndex), COMPARTB));
					}
					// A trailing separator with nothing after it, as in "a,b;", leaves the records
					// unset.
					if (stockInfoIndex + 1 < totalLength) {
						stockImageData.setBytesTempData(CommonUtils.split(responseData .substring(stockInfoIndex + 1), COMPARTA));
					}
				} else {
					// With no separator at all, the whole reply becomes header fields.
					stockImageData.setTempData(CommonUtils.split(responseData, COMPARTB));
				}
				// Exceptions in this block are printed, and the partly filled context is still
				// returned.
				stockImageData.setStockCode(((TimeContentPackage) dataPackage).getStockCode());
				stockImageData.setStockMark(((TimeContentPackage) dataPackage).getStockMark());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			list = new ArrayList<ServiceImageDataContext>(1);
			list.add(stockImageData);
		}
		return list;
	}

	/**
	 * @description 解析返回数据，实例化StockOfferDataContext
	 *
	 */
	private ArrayList<StockOfferDataContext> arrayToStockOfferBeanList(int requestID, DataPackage dataPackage) throws Exception {
		// The quote text is stored unparsed in one StockOfferDataContext.
		ArrayList<StockOfferDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			StockOfferDataContext stockOffer = new StockOfferDataContext(requestID);
			stockOffer.setStockOffer(responseData);
			list = new ArrayList<StockOfferDataContext>(1);
			list.add(stockOffer);
		}
		return list;
	}

	/**
	 * @description 将xml返回包转成XmlDataContext数据
	 *
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestID,
			DataPackage dataPackage) throws Exception {
		// Wraps the payload text, unparsed, in one XmlDataContext. There is no empty check, so a
		// null payload becomes the text "null".
		ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext context = new XmlDataContext(requestID);
		context.setXml(String.valueOf(dataPackage.getData()));
		imageData.add(context);
		return imageData;
	}

	/**
	 * Splits the reply into records on ";" and each record into fields on ",", storing field i
	 * under the i-th attribute id that StockDataContextParseUtil.RETURN_KEY_MAP lists for this
	 * request. A record with more fields than ids throws.
	 */
	private ArrayList<StockFQDataContext> getFQDataContext(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<StockFQDataContext> stockFqList = new ArrayList<StockFQDataContext>();
		String requestData = String.valueOf(dataPackage.getData());
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		String[] tempDatas = requestData.split(";");
		for (int ii = 0; ii < tempDatas.length; ii++) {
			StockFQDataContext sfdc = new StockFQDataContext(requestID);
			String[] itemStrs = tempDatas[ii].split(",");
			for (int index = 0; index < itemStrs.length; index++) {
				sfdc.setAttributeByID(ids[index], itemStrs[index]);
			}
			// param1 = rationed shares price × rationed shares − dividends, and param2 = 1 + sent
			// + into + rationed shares. For example, price 8, rationed 0.3, dividends 0.2, sent
			// 0.1 and into 0 give param1 = 2.2 and param2 = 1.4.
			double param1 = sfdc.getRationedSharesPrice()
					* sfdc.getRationedShares() - sfdc.getDividends();
			double param2 = 1 + sfdc.getSentShares() + sfdc.getIntoShares()
					+ sfdc.getRationedShares();
			sfdc.setParam1(param1);
			sfdc.setParam2(param2);
			stockFqList.add(sfdc);
		}
		return stockFqList;
	}

	private ArrayList<ServiceNewsDataContext> arrayToNewsTitleList(
			int requestID, DataPackage dataPackage) throws Exception {
		String[][] tempData = (String[][]) dataPackage.getData();
		if (tempData != null && tempData.length != 0) {
			int size = tempData.length;
			ArrayList<ServiceNewsDataContext> list = new ArrayList<ServiceNewsDataContext>();
			for (int ii = 0; ii < size; ii++) {
				// Empty rows are skipped; every other row must have at least three columns: title,
				// time and news id.
				if (isEmptyArray(tempData[ii])) {
					continue;
				}
				ServiceNewsDataContext sndc = new ServiceNewsDataContext(
						requestID);
				sndc.setNewstitle(tempData[ii][0]);
				sndc.setTime(tempData[ii][1]);
				sndc.setNewsid(tempData[ii][2]);
				list.add(sndc);
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Reads a tagged text reply by locating each opening tag and taking the text up to the next
	 * '<'. The <error> tag is required; without it, or without <userid>, the user gets state -1
	 * and no other fields. For example "<error>1</error><userid>42</userid>" gives state 1 and
	 * user id 42.
	 */
	private ArrayList<User> getLoginResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<User> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		final String err = "<error>";
		final String uid = "<userid>";
		final String usk = "<username>";
		final String token = "<cookie>";
		final String lsc = "<loginStateCookie>";
		final String snc = "<snapCookie>";

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			User user = new User(dataPackage.getRequestID());
			list = new ArrayList<User>(1);
			int errIndex = responseData.indexOf(err);
			if (errIndex != -1) {
				// The value ends at the next '<', not at a matching closing tag. A non-numeric
				// error value makes parseInt throw, and getData returns null.
				int errEIndex = responseData.indexOf('<', (errIndex + err
						.length()));
				if (errEIndex != -1) {
					user.setState(Integer.parseInt(responseData.substring(
							errIndex + err.length(), errEIndex)));
				}
				LogUtils.d("getLoginInfo", "error:" + user.getState());
				int uidIndex = responseData.indexOf(uid);
				if (uidIndex != -1) {
					int uidEIndex = responseData.indexOf('<', (uidIndex + uid
							.length()));
					if (uidEIndex != -1) {
						user.setUserid(responseData.substring(
								uidIndex + uid.length(), uidEIndex));
					}
					LogUtils.d("getLoginInfo", "userid:" + user.getUserid());
					int uskIndex = responseData.indexOf(usk);
					if (uskIndex != -1) {
						int uskEIndex = responseData.indexOf('<', (uskIndex + usk
								.length()));
						if (uskEIndex != -1) {
							String name = responseData.substring(uskIndex
									+ usk.length(), uskEIndex);
							if (name != null) {
								try {
									// User names are URL-decoded as GBK; if decoding fails, the
									// raw encoded text is kept.
									name = URLDecoder.decode(name, "GBK");
								} catch (Exception e) {
									LogUtils.d("getLoginInfo",
											"username:decode failed！");
								}
								user.setUsername(name);
							}
						}
						LogUtils.d("getLoginInfo", "username:"
								+ user.getUsername());
					}
					// Token, login-state cookie and snap cookie are each optional; a missing tag
					// leaves that field unset.
					int tkIndex = responseData.indexOf(token);
					if (tkIndex != -1) {
						int tkIndexEIndex = responseData.indexOf('<',
								(tkIndex + token.length()));
						if (tkIndexEIndex != -1) {
							user.setUsertoken(responseData.substring(tkIndex
									+ token.length(), tkIndexEIndex));
						}
						// Only whether a token exists is logged, not its value.
						LogUtils.d("getLoginInfo", "usertoken:"
								+ (user.getUsertoken() != null));
					}
					int lscIndex = responseData.indexOf(lsc);
					if (lscIndex != -1) {
						int lscIndexEIndex = responseData.indexOf('<',
								(lscIndex + lsc.length()));
						if (lscIndexEIndex != -1) {
							user.setStateCookie(responseData.substring(lscIndex
									+ lsc.length(), lscIndexEIndex));
						}
					}
					int sncIndex = responseData.indexOf(snc);
					if (sncIndex != -1) {
						int sncEIndex = responseData.indexOf('<',
								(sncIndex + snc.length()));
						if (sncEIndex != -1) {
							user.setSnapCookie(responseData.substring(sncIndex
									+ snc.length(), sncEIndex));
						}
					}
					// The session comes from the LoginPackage that carried the request, not from
					// the reply.
					String session = null;
					if (dataPackage instanceof LoginPackage) {
						session = ((LoginPackage) dataPackage).getSession();
					}
					LogUtils.d("Old Check", "session:" + (session != null));
					user.setSession(session);
					list.add(user);
				} else {
					// The error state read above is overwritten with -1 when <userid> is absent.
					user.setState(-1);
					list.add(user);
				}
			} else {
				user.setState(-1);
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * Copies the open, limit and teacher values, with their counts and titles, from each element
	 * of the "homepage" array into one HomePage. Empty strings are skipped, and when several
	 * elements carry a field, the last non-empty one wins.
	 */
	private ArrayList<HomePage> getRXHomeResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf(dataPackage.getData());

		/*
		 * HomePage,requestID,open,opennum,opentitle,limit,limitnum,limittitle,
		 * teacher,teachernum,teachertitle,HomePage
		 */
		if (CommonUtils.isNull(responseData)) {
			return null;
		} else {
			JSONObject jObject = new JSONObject(responseData);
			HomePage homePage = new HomePage();
			homePage.setRequestID(requestID);

			/*
			 * {"homepage": [ { "open": "-1", "opennum": "36009", "opentitle":
			 * " 第549直播室 ", "limit": "-1", "limitnum": "35241", "limittitle":
			 * "限时转播", "teacher": "-1", "teachernum": "55666", "teachertitle":
			 * "明星老师", } ] }
			 */

			JSONArray jArray = jObject.getJSONArray("homepage");

			for (int index = 0; index < jArray.length(); index++) {
				JSONObject jo = jArray.getJSONObject(index);
				if (jo.has("open")) {
					String open = jo.getString("open");
					if (open != null && !"".equals(open)) {
						homePage.setOpen(open);
					}
				}
				if (jo.has("opennum")) {
					String opennum = jo.getString("opennum");
					if (opennum != null && !"".equals(opennum)) {
						homePage.setOpennum(opennum);
					}
				}
				if (jo.has("opentitle")) {
					String opentitle = jo.getString("opentitle");
					if (opentitle != null && !"".equals(opentitle)) {
						homePage.setOpentitle(opentitle);
					}
				}
				if (jo.has("limit")) {
					String limit = jo.getString("limit");
					if (limit != null && !"".equals(limit)) {
						homePage.setLimit(limit);
					}
				}
				if (jo.has("limitnum")) {
					String limitnum = jo.getString("limitnum");
					if (limitnum != null && !"".equals(limitnum)) {
						homePage.setLimitnum(limitnum);
					}
				}
				if (jo.has("limittitle")) {
					String limittitle = jo.getString("limittitle");
					if (limittitle != null && !"".equals(limittitle)) {
						homePage.setLimittitle(limittitle);
					}
				}
				if (jo.has("teacher")) {
					String teacher = jo.getString("teacher");
					if (teacher != null && !"".equals(teacher)) {
						homePage.setTeacher(teacher);
					}
				}
				if (jo.has("teachernum")) {
					String teachernum = jo.getString("teachernum");
					if (teachernum != null && !"".equals(teachernum)) {
						homePage.setTeachernum(teachernum);
					}
				}
				if (jo.has("teachertitle")) {
					String teachertitle = jo.getString("teachertitle");

					if (teachertitle != null && !"".equals(teachertitle)) {
						homePage.setTeachertitle(teachertitle);
					}
				}

			}
			ArrayList<HomePage> list = new ArrayList<HomePage>(1);
			list.add(homePage);
			return list;
		}
	}

	/**
	 * Returns one logged-in user only when the reply's "islogin" equals "True" in any letter case;
	 * otherwise, or for an empty reply, it returns null. A missing islogin or username key throws
	 * and getData returns null, while the other fields go through JSONUtils.getValue.
	 */
	private ArrayList<User> getCheckLoginResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<User> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (!CommonUtils.isNull(responseData)) {
			JSONObject jObject = new JSONObject(responseData);
			if (jObject.getString("islogin").equalsIgnoreCase("True")) {
				String session = null;
				if (dataPackage instanceof LoginPackage) {
					session = ((LoginPackage) dataPackage).getSession();
				}
				LogUtils.d("自动刷新Token", "session:" + (session != null));
				User user = new User();
				user.setUsername(URLDecoder.decode(
						jObject.getString("username"), "GBK"));
				user.setUsertoken(JSONUtils.getValue(jObject, "token"));
				user.setUserid(JSONUtils.getValue(jObject, "userid"));
				user.setSnapCookie(JSONUtils.getValue(jObject, "snapCookie"));
				user.setStateCookie(JSONUtils.getValue(jObject,
						"loginStateCookie"));
				user.setSession(session);
				String photo = JSONUtils.getValue(jObject, "photo");
				// Every "-40" in the photo URL is replaced by "-150", so "p/a-40.jpg" becomes
				// "p/a-150.jpg"; String.replace changes each occurrence.
				if (!TextUtils.isEmpty(photo) && photo.contains("-40")) {
					photo = photo.replace("-40", "-150");
				}
				user.setAvatarUrl(photo);
				// State 1 marks a confirmed login here, whereas the tagged-text login takes its
				// state from the <error> value.
				user.setState(1);
				list = new ArrayList<User>(1);
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * Delegates to the static RegisterContext.parse. An exception there gives null, and so does an
	 * empty reply.
	 */
	private ArrayList<User> getRegisterResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<User> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (!CommonUtils.isNull(responseData)) {
			try {
				String result = String.valueOf(dataPackage.getData());
				if (result != null) {
					new RegisterContext();
					return RegisterContext.parse(result);
				}
			} catch (Exception e) {
				return null;
			}
		}
		return list;
	}

	/**
	 * Reads the "innercode" string of a JSON reply into one MyGoodsDataContext. A reply that is
	 * not JSON or lacks the key still yields a context, with an empty innercodes string.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			String innercodes = "";
			try {
				JSONObject json = new JSONObject(responseData);
				innercodes = json.getString("innercode");
			} catch (Exception e) {
			}
			list = new ArrayList<MyGoodsDataContext>(1);
			MyGoodsDataContext myGoods = new MyGoodsDataContext(requestID);
			myGoods.setInnercodes(innercodes);
			list.add(myGoods);
		}
		return list;
	}

	/**
	 * The newer custom-list reply is plain text, so the trimmed reply itself becomes innercodes.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList2(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			String innercodes = responseData.trim();
			list = new ArrayList<MyGoodsDataContext>(1);
			MyGoodsDataContext myGoods = new MyGoodsDataContext(requestID);
			myGoods.setInnercodes(innercodes);
			list.add(myGoods);
		}
		return list;
	}

	/**
	 * Reads state and msg from a JSON reply. Parse failures leave whatever was read so far,
	 * defaulting to state "0" and msg "". A non-numeric state makes parseInt throw, and getData
	 * returns null.
	 */
	private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsManageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			String state = "0";
			String msg = "";
			try {
				JSONObject json = new JSONObject(responseData);
				state = json.getString("state");
				msg = json.getString("msg");
			} catch (Exception e) {
			}
			list = new ArrayList<MyGoodsManageDataContext>(1);
			MyGoodsManageDataContext manageResult = new MyGoodsManageDataContext(
					requestID);
			if (!CommonUtils.isNull(state)) {
				manageResult.setState(Integer.parseInt(state));
			}
			manageResult.setMsg(msg);
			list.add(manageResult);
		}
		return list;
	}

	/**
	 * Wraps the trimmed reply as one string, or returns null when it is empty.
	 */
	private ArrayList<String> getSetStockOrderNumResult(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<String> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<String>(1);
			list.add(responseData.trim());
		}
		return list;
	}

	private ArrayList<String> getPXResult(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<String> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		list = new ArrayList<String>(1);
		list.add(responseData.trim());
		return list;
	}

	/**
	 * Shared by many ids whose replies the caller reads as a single trimmed string.
	 */
	private ArrayList<String> getDefaultResult(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<String> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<String>(1);
			list.add(responseData.trim());
		}
		return list;
	}

	/**
	 * Like getDefaultResult, but the trimmed text is wrapped in a StringResp.
	 */
	private ArrayList<StringResp> getStringResp(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<StringResp> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<StringResp>(1);
			list.add(new StringResp(responseData.trim()));
		}
		return list;
	}

	/**
	 * Pairs the package's request parameters with the trimmed reply, so the result records which
	 * query it answers.
	 */
	private ArrayList<StringReqResp> getStringReqResp(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<StringReqResp> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<StringReqResp>(1);
			list.add(new StringReqResp(dataPackage.getRequestParams(), responseData.trim()));
		}
		return list;
	}

	/**
	 * Builds one UserData from the optional username, remainamount, viewcount and phone keys of a
	 * JSON object; absent keys are left unset.
	 */
	private ArrayList<UserData> getUserResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<UserData> list = null;
		String responseData = String.valueOf(dataPackage.getData());

		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<UserData>(1);
			JSONObject jo = new JSONObject(responseData);
			UserData ud = new UserData();
			if (jo.has("username"))
				ud.setUsername(jo.getString("username"));

			if (jo.has("remainamount"))

				ud.setRemainamount(jo.getString("remainamount"));

			if (jo.has("viewcount"))
				ud.setViewcount(jo.getString("viewcount"));
			if (jo.has("phone"))
				ud.setPhone(jo.getString("phone"));

			list.add(ud);
		}
		return list;
	}

	/**
	 * Keeps the trimmed reply unparsed and adds the page and page size read back from the
	 * PXTeacherPackage. Any other package type makes the cast throw.
	 */
	private ArrayList<PXTeacherData> getTeacherResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<PXTeacherData> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<PXTeacherData>(1);
			PXTeacherData ptd = new PXTeacherData();
			PXTeacherPackage ptp = (PXTeacherPackage) dataPackage;
			ptd.setResponse(responseData.trim());
			ptd.setPageIndex(ptp.getPage());
			ptd.setPageSize(ptp.getPagesize());
			list.add(ptd);
		}
		return list;
	}

	/**
	 * Keeps the raw reply with the type, page index and page size read back from the
	 * KeChengPackage that sent it.
	 */
	private ArrayList<KeChengResponseContext> getKeChengResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<KeChengResponseContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			KeChengPackage keChengPackage = (KeChengPackage) dataPackage;
			list = new ArrayList<KeChengResponseContext>(1);
			KeChengResponseContext kcres = new KeChengResponseContext(requestID);
			kcres.setType(keChengPackage.getType());
			kcres.setPageIndex(keChengPackage.getPageindex());
			kcres.setPageSize(keChengPackage.getPagesize());
			kcres.setResponse(responseData);
			list.add(kcres);
		}
		return list;
	}

	/**
	 * The newer list-change reply is plain text, stored trimmed as the message with no state.
	 */
	private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult2(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsManageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			String msg = responseData.trim();
			list = new ArrayList<MyGoodsManageDataContext>(1);
			MyGoodsManageDataContext manageResult = new MyGoodsManageDataContext(
					requestID);
			manageResult.setMsg(msg);
			list.add(manageResult);
		}
		return list;
	}

	/**
	 * Never returns null: an empty reply is replaced by the text "failed", so the UI gets one
	 * result.
	 */
	private ArrayList<FeedbackDataContext> getFeedbackResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = (String) (dataPackage.getData());
		ArrayList<FeedbackDataContext> list = new ArrayList<FeedbackDataContext>(
				1);
		FeedbackDataContext feedback = new FeedbackDataContext(requestID);
		if (CommonUtils.isNull(responseData)) {
			responseData = "failed";
		}
		feedback.setFeedBackResult(responseData);
		list.add(feedback);
		return list;
	}

	/**
	 * Expects a String[] of at least three items: version name, version code and download URL.
	 * Fewer items throw, and getData returns null.
	 */
	private ArrayList<SoftwareUpdateDataContext> getSoftUpdateResult(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<SoftwareUpdateDataContext> list = null;
		String[] responseData = (String[]) (dataPackage.getData());
		if (isEmptyArray(responseData)) {
			list = null;
		} else {
			list = new ArrayList<SoftwareUpdateDataContext>(1);
			SoftwareUpdateDataContext update = new SoftwareUpdateDataContext(
					requestID);
			update.setVersionName(responseData[0]);
			update.setVersionCode(responseData[1]);
			update.setSofturl(responseData[2]);
			list.add(update);
		}
		return list;
	}

	/**
	 * Expects at least four items, in the order date, stock code, inner code and stock name.
	 */
	private ArrayList<YaoYaoGuDataContext> arrayToYYGList(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<YaoYaoGuDataContext> list = null;
		String[] responseData = (String[]) (dataPackage.getData());
		if (isEmptyArray(responseData)) {
			list = null;
		} else {
			list = new ArrayList<YaoYaoGuDataContext>(1);
			YaoYaoGuDataContext yyg = new YaoYaoGuDataContext(requestID);
			yyg.setDate(responseData[0]);
			yyg.setStockCode(responseData[1]);
			yyg.setInnerCode(responseData[2]);
			yyg.setStockName(responseData[3]);
			list.add(yyg);
		}
		return list;
	}

	/**
	 * Parses the rows with FundFlowDataContextParseUtil and numbers them across pages as index =
	 * (page − 1) × FundFlowActivity.REQUEST_COUNT + i. If REQUEST_COUNT were 20, i = 5 on page 3
	 * would get index 45.
	 */
	private ArrayList<FundFlowDataContext> arrayToFundFlowList(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<FundFlowDataContext> list = null;
		// toString throws on a null payload, which getData catches; only an empty string is
		// checked here.
		String response = dataPackage.getData().toString();

		if (response == null || "".equals(response)) {
			list = null;
		} else {
			list = FundFlowDataContextParseUtil.parse(response, requestID);
			if (dataPackage instanceof FundFlowPackage) {
				FundFlowPackage fPackage = (FundFlowPackage) dataPackage;
				int page = fPackage.getPage();
				if (list != null) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						FundFlowDataContext fc = list.get(i);
						int index = ((page - 1) * FundFlowActivity.REQUEST_COUNT) + i;
						fc.setIndex(index);
					}
				}
			}
		}
		return list;
	}

	private ArrayList<WorldMarketDataContext> arrayToWorldMarketList(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<WorldMarketDataContext> list = null;
		String response = dataPackage.getData().toString();
		if (response == null || "".equals(response)) {
			list = null;
		} else {
			list = WorldMarketDataContextParseUtil.parse(response, requestID);
		}
		return list;
	}

	/**
	 * Unwraps the text between the first "(" and the first ")", parses it as JSON, and turns each
	 * non-null array in Data[0] into a StockDataContext using the JSONArray form of arrayToBean.
	 * Unlike arrayToStockBeanList, it numbers no rows and sets no total; any exception is printed
	 * and null is returned.
	 */
	@SuppressWarnings("unused")
	private ArrayList<StockDataContext> jsonToStockBeanList(int requestID,
			DataPackage dataPackage) throws Exception {

		try {

			String responseData = String.valueOf(dataPackage.getData());

			// 解析返回数据，实例化StockDataContext列表
			if (CommonUtils.isNull(responseData)) {
				return null;
			} else {
				int startIndex, endIndex;
				startIndex = responseData.indexOf("(");
				endIndex = responseData.indexOf(")");
				String data = responseData.substring(startIndex + 1, endIndex);
				JSONObject json = new JSONObject(data);
				JSONArray jsonArray = json.getJSONArray("Data");
				JSONArray array = jsonArray.getJSONArray(0);

				if (array != null && array.length() >= 0) {
					ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
					for (int index = 0; index < array.length(); index++) {
						if (!array.isNull(index)) {
							JSONArray tempArray = array.getJSONArray(index);
							StockDataContext stock = StockDataContextParseUtil
									.arrayToBean(requestID, tempArray);
							if (stock != null) {
								list.add(stock);
							}
						}
					}
					return list;
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads Data[0] of a parenthesised JSON reply as the records of one ServiceImageDataContext,
	 * and copies the time type, code and mark from the TimeContentJsonPackage.
	 */
	private ArrayList<ServiceImageDataContext> jsonToStockImageBeanList(int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<ServiceImageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			JSONObject json = strToJson(responseData);
			JSONArray jsonArray = json.getJSONArray("Data");
			JSONArray array = jsonArray.getJSONArray(0);
			ServiceImageDataContext stockImageData = new ServiceImageDataContext(requestID);
			try {
				stockImageData.setTimetype(((TimeContentJsonPackage) dataPackage).getTimeType());
				if (array != null && array.length() >= 0) {
					String str[] = new String[array.length()];
					for (int index = 0; index < array.length(); index++) {
						if (!array.isNull(index)) {
							String s1 = array.getString(index);
							// Each element loses its first and last character, so "[a,b]" becomes
							// "a,b"; null elements leave a null slot in the array.
							str[index] = s1.substring(1, s1.length() - 1);
						}
					}
					stockImageData.setBytesTempData(str);
				}
				// RT:prevPrice,highPrice,lowPrice
				if (requestID == R.string.COMMAND_FUTURES_BOND_RT) {
					// Only the futures and bond intraday reply reads Data[1] to Data[3] as
					// pre-close, high and low; K-line JSON replies skip them.
					stockImageData.setPreClosePrice(jsonArray.getString(1));
					stockImageData.setHighPrice(jsonArray.getString(2));
					stockImageData.setLowPrice(jsonArray.getString(3));
				}

				stockImageData.setStockCode(((TimeContentJsonPackage) dataPackage).getStockCode());
				stockImageData.setStockMark(((TimeContentJsonPackage) dataPackage).getStockMark());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			list = new ArrayList<ServiceImageDataContext>(1);
			list.add(stockImageData);
		}
		return list;
	}

	/**
	 * Takes Data[0][0] and copies each element's text as is into the header fields. Unlike the
	 * readers around it, it strips no characters and skips no nulls.
	 */
	private ArrayList<ServiceImageDataContext> jsonToStockImagePriceList(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<ServiceImageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			JSONObject json = strToJson(responseData);
			JSONArray jsonArray = json.getJSONArray("Data");
			JSONArray array1 = jsonArray.getJSONArray(0);
			JSONArray array = array1.getJSONArray(0);
			ServiceImageDataContext stockImageData = new ServiceImageDataContext(requestID);
			try {
				if (array != null && array.length() >= 0) {
					String str[] = new String[array.length()];
					for (int index = 0; index < array.length(); index++) {
						str[index] = array.getString(index);
					}
					stockImageData.setTempData(str);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			list = new ArrayList<ServiceImageDataContext>(1);
			list.add(stockImageData);
		}
		return list;
	}

	/**
	 * Reads Data[0] as jsonToStockImageBeanList does, then reads the last two entries of Data as
	 * close price and weight; with five entries, those are Data[3] and Data[4].
	 */
	private ArrayList<StockOfferDataContext> JsonToStockOfferBeanList(
			int requestID, DataPackage dataPackage) throws Exception {
		ArrayList<StockOfferDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			JSONObject json = strToJson(responseData);
			JSONArray jsonArray = json.getJSONArray("Data");
			JSONArray array = jsonArray.getJSONArray(0);
			StockOfferDataContext stockOffer = new StockOfferDataContext(requestID);
			try {
				if (array != null && array.length() >= 0) {
					String str[] = new String[array.length()];
					for (int index = 0; index < array.length(); index++) {
						if (!array.isNull(index)) {
							String s1 = array.getString(index);
							str[index] = s1.substring(1, s1.length() - 1);
						}
					}
					stockOffer.setBytesTempData(str);

				}
				stockOffer.setClosePrice(jsonArray
						.getString(jsonArray.length() - 2));
				stockOffer.setStrWeight(jsonArray
						.getString(jsonArray.length() - 1));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			list = new ArrayList<StockOfferDataContext>(1);
			list.add(stockOffer);
		}
		return list;
	}

	/**
	 * @description 判断数组是否为空
	 *
	 */
	private static final boolean isEmptyArray(String[] array) {
		// Null and zero-length arrays count as empty; an array of empty strings does not.
		return array == null || array.length == 0;
	}

	/**
	 * Returns the JSON between the first "(" and the first ")", so "cb({...})" gives {...}. A
	 * reply without "(" is read from its start, and one without ")" makes substring throw. A
	 * JSONException is printed and null is returned, so the caller's getJSONArray then throws and
	 * getData returns null.
	 */
	private static JSONObject strToJson(String responseData) {
		int startIndex, endIndex;
		startIndex = responseData.indexOf("(");
		endIndex = responseData.indexOf(")");
		String data = responseData.substring(startIndex + 1, endIndex);
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
