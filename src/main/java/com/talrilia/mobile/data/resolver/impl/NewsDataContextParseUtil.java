/*
 * Turns an XML string carried by an XmlDataContext into NewsDataContext objects with an
 * XmlPullParser, either as one flat news list or as a pair of lists holding focus frames and news
 * items. The getNewsList overloads take the first element of the given list, set the shared static
 * itemElementName that names the item tag, and then call the matching parse method. A direct parse
 * call therefore uses whichever item tag the last getNewsList call left behind. Each parser walks
 * events until END_DOCUMENT or the closing doc tag, creates a context on an item start tag, fills
 * it from the child tags, and adds it on the item end tag.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析xml工具类
 */
public class NewsDataContextParseUtil {

	/** 根元素标签 */
	private final static String rootElementName = "doc";
	/** 具体项目标签 */
	private static String itemElementName = "news";
	/*
	 * <p>
	 * 新闻项内的子节点
	 * </p>
	 */
	private final static String idElementName = "id";
	/**
	 * Child tag names are compared with equalsIgnoreCase, so a tag such as TITLE or Title matches
	 * as well.
	 */
	private final static String titleElementName = "title";
	private final static String timeElementName = "time";
	private final static String mediaElementName = "media";
	private final static String srcElementName = "src";
	private final static String subTypeElementName = "subtype";
	private final static String abstractElementName = "abstract";
	private final static String urlElementName = "url";
	private final static String placeElementName = "place";
	private final static String imgElementName = "img";

	/*
	 * <p>
	 * 焦点图专用节点
	 * </p>
	 */
	private final static String focusElementName = "focus";
	/**
	 * Several focus child names are the same as the news ones (id, title, img, url), so which
	 * setter runs depends on whether the parser is inside a frame or inside an item.
	 */
	private final static String focusFrameElementName = "frame";
	private final static String focusIdElementName = "id";
	private final static String focusTitleElementName = "title";
	private final static String focusImgElementName = "img";
	private final static String focusUrlElementName = "url";
	private final static String focusIsnewsElementName = "isnews";
	private final static String focusIsoutElementName = "isout";

	/**
	 * 从list的第一个元素中取xml并解析出新闻列表
	 * 
	 * @param list
	 * @return 新闻列表，无xml时为null
	 */
	public static ArrayList<NewsDataContext> getNewsList(ArrayList<?> list) {
		ArrayList<NewsDataContext> outList = null;
		// An empty list throws IndexOutOfBoundsException from get(0), and a first element of
		// another type fails the cast. A null first element, or xml that CommonUtils.isNull
		// accepts, leaves the result null.
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			// Reset to news because an earlier bond-notice call may have left data in the shared
			// field.
			itemElementName = "news";
			outList = parse(context.getXml());
		}
		return outList;
	}

	/**
	 * 从list的第一个元素中取xml并解析出新闻列表(债券公告使用"data"节点)
	 * 
	 * @param list
	 * @param requestID
	 * 
	 * @return 新闻列表，无xml时为null
	 */
	public static ArrayList<NewsDataContext> getNewsList(ArrayList<?> list,int requestID) {
		ArrayList<NewsDataContext> outList = null;
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			// Bond notices wrap each entry in a data tag instead of news. The choice is stored in
			// the shared field that parse reads.
			if(requestID==R.string.COMMAND_BOND_NOTICE){
				itemElementName="data";			
			} else {
				itemElementName = "news";
			}
			outList = parse(context.getXml());
		}
		return outList;
	}

	/**
	 * 从list的第一个元素中取xml并解析出焦点图和新闻列表
	 * 
	 * @param list
	 * @param hasFocus
	 * @return 焦点图列表和新闻列表，无xml时为null
	 */
	public static ArrayList<ArrayList<NewsDataContext>> getNewsList(ArrayList<?> list, boolean hasFocus) {
		ArrayList<ArrayList<NewsDataContext>> outList = null;
		XmlDataContext context = (XmlDataContext) list.get(0);
		if (context != null && !CommonUtils.isNull(context.getXml())) {
			// Selects the two-list parser, whose result holds focus frames at index 0 and news
			// items at index 1.
			itemElementName = "news";
			outList = parse(context.getXml(), true);
		}
		return outList;
	}

	/**
	 * 解析
	 * 
	 * @param xmlString
	 * @return 新闻列表
	 */
	public static ArrayList<NewsDataContext> parse(String xmlString) {
		// Stays null unless the parser reaches START_DOCUMENT, so a failure before the first event
		// returns null.
		ArrayList<NewsDataContext> list = null;
		StringReader sr = null;
		try {
			sr = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser  xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(sr);
			NewsDataContext context = null;
			// 表示XML文档的结束
			boolean done = false;
			// 是否处于新闻项节点内，只有在项内才读取子节点的值
			boolean flag = false;
			// 获取当前解析事件
			int event = xmlPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				// After the closing doc tag sets done, next() has already read the following
				// event. This check then stops the loop before that event or anything after doc is
				// handled.
				if (done) {
					break;
				}
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<NewsDataContext>();
					break;

				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					// A new item start tag replaces the current context, so an earlier item that
					// was never closed is dropped rather than added.
					if (name.equalsIgnoreCase(itemElementName)) {
						context = new NewsDataContext();
						flag = true;
					} else if (flag) {
						// 获取当前标签的值
						if (name.equalsIgnoreCase(idElementName)) {
							// nextText reads the element text and leaves the parser on the child's
							// END_TAG, so the following next() moves past it and the END_TAG case
							// below never sees child tags.
							context.setId(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(titleElementName)) {
							context.setTitle(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(mediaElementName)) {
							context.setMedia(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(timeElementName)) {
							context.setNewsTime(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(srcElementName)) {
							context.setSrc(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(subTypeElementName)) {
							context.setSubtype(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(abstractElementName)) {
							context.setAbstractContent(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(urlElementName)) {
							context.setUrl(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(imgElementName)) {
							context.setImg(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(placeElementName)) {
							context.setPlace(xmlPullParser.nextText().trim());
						}
					}
					break;

				// 结束元素事件
				case XmlPullParser.END_TAG:
					String name1 = xmlPullParser.getName();
					// Only an item end seen while flag is set adds the context. For example,
					// <doc><news><id>8</id></news></doc> yields a list with one context whose id
					// is 8.
					if (name1.equalsIgnoreCase(itemElementName) && flag) {
						list.add(context);
						context = null;
						flag = false;
					} else if (name1.equalsIgnoreCase(rootElementName) && !done) {
						done = true;
					}
					break;
				}
				event = xmlPullParser.next();
			}

		} catch (Exception e) {
			// The exception is only printed, so the method returns the items added before the
			// failure, or null if START_DOCUMENT was never reached.
			e.printStackTrace();

		} finally {
			if (null != sr) {
				sr.close();
			}
		}
		// 返回
		return list;
	}

	/**
	 * 解析焦点图及新闻列表
	 * 
	 * @param xmlString
	 * @param hasFocus
	 * @return 第一个为焦点图列表，第二个为新闻列表
	 */
	public static ArrayList<ArrayList<NewsDataContext>> parse(String xmlString, boolean hasFocus) {
		ArrayList<ArrayList<NewsDataContext>> list = null;
		StringReader sr = null;
		ArrayList<NewsDataContext> list1 = null;
		ArrayList<NewsDataContext> list2 = null;
		try {
			sr = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser  xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(sr);
			NewsDataContext context = null;
			// 表示XML文档的结束
			boolean done = false;
			// 是否处于新闻项节点内，只有在项内才读取子节点的值
			boolean flag = false;
			// 用来表示是否到了焦点图部分
			boolean focusFlag = false;
			// Set between a frame start and end tag; focus child tags are read only while it is
			// true.
			boolean focusFlag2 = false;
			// 获取当前解析事件
			int event = xmlPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				if (done) {
					break;
				}
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<ArrayList<NewsDataContext>>();
					list1 = new ArrayList<NewsDataContext>();
					list2 = new ArrayList<NewsDataContext>();
					break;

				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					// The focus block and the item block below are separate ifs, so each start tag
					// is tested against both, and news item tags are recognised even inside focus.
					if (name.equalsIgnoreCase(focusElementName)) {
						focusFlag = true;
					} else if (focusFlag) {
						if (name.equalsIgnoreCase(focusFrameElementName)) {
							context = new NewsDataContext();
							focusFlag2 = true;
						} else if (focusFlag2) {
							if (name.equalsIgnoreCase(focusIdElementName)) {
								// Frame children go to the focus setters. Because flag is false
								// inside a frame, the item block below leaves the same tag names
								// alone.
								context.setFocusId(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusTitleElementName)) {
								context.setFocusTitle(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusImgElementName)) {
								context.setFocusImag(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusUrlElementName)) {
								context.setFocusUrl(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusIsnewsElementName)) {
								context.setIsNews(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusIsoutElementName)) {
								context.setIsOut(xmlPullParser.nextText().trim());
							}
						}
					}

					if (name.equalsIgnoreCase(itemElementName)) {
						context = new NewsDataContext();
						flag = true;
					} else if (flag) {
						// 获取当前标签的值
						if (name.equalsIgnoreCase(idElementName)) {
							context.setId(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(titleElementName)) {
							context.setTitle(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(timeElementName)) {
							context.setNewsTime(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(mediaElementName)) {
							context.setMedia(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(srcElementName)) {
							context.setSrc(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(subTypeElementName)) {
							context.setSubtype(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(abstractElementName)) {
							context.setAbstractContent(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(urlElementName)) {
							context.setUrl(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(imgElementName)) {
							context.setImg(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(placeElementName)) {
							context.setPlace(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase("lineimg")) {
							context.setLineImg(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase("linetype")) {
							context.setLineType(xmlPullParser.nextText().trim());
						}
					}
					break;

				// 结束元素事件
				case XmlPullParser.END_TAG:
					String name1 = xmlPullParser.getName();
					// Order matters here. Frame ends are checked before item ends, and a frame end
					// arriving while focusFlag2 is false is ignored.
					if (name1.equalsIgnoreCase(focusElementName) && focusFlag) {
						focusFlag = false;
					} else if (name1.equalsIgnoreCase(focusFrameElementName) && focusFlag2) {
						// For example,
						// <doc><focus><frame><id>7</id></frame></focus><news><id>8</id></news></doc>
						// gives list1 one context with focus id 7 and list2 one context with id 8.
						list1.add(context);
						focusFlag2 = false;
						context = null;
					} else if (name1.equalsIgnoreCase(itemElementName) && flag) {
						list2.add(context);
						context = null;
						flag = false;
					} else if (name1.equalsIgnoreCase(rootElementName) && !done) {
						done = true;
					}
					break;
				}
				event = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (null != sr) {
				sr.close();
			}
		}
		// 返回
		list.add(list1);
		// The focus list was added just above as index 0, and the news list becomes index 1. After
		// a mid-document exception, both lists hold what was collected up to that point.
		list.add(list2);
		return list;
	}

	// 解析焦点图及新闻列表，新闻项的图片取自lineimg节点
	public static ArrayList<ArrayList<NewsDataContext>> parseFromXml2(String xmlString){
		// Follows the same event walk as parse(String, boolean). The difference is in the item
		// children: the img tag is not read for news items, and lineimg fills both the image and
		// the line image.
		ArrayList<ArrayList<NewsDataContext>> list = null;
		StringReader sr = null;
		ArrayList<NewsDataContext> list1 = null;
		ArrayList<NewsDataContext> list2 = null;
		try {
			sr = new StringReader(xmlString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser  xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(sr);
			NewsDataContext context = null;
			// 表示XML文档的结束
			boolean done = false;
			// 是否处于新闻项节点内，只有在项内才读取子节点的值
			boolean flag = false;
			// 用来表示是否到了焦点图部分
			boolean focusFlag = false;
			boolean focusFlag2 = false;
			// 获取当前解析事件
			int event = xmlPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				if (done) {
					break;
				}
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<ArrayList<NewsDataContext>>();
					list1 = new ArrayList<NewsDataContext>();
					list2 = new ArrayList<NewsDataContext>();
					break;

				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equalsIgnoreCase(focusElementName)) {
						focusFlag = true;
					} else if (focusFlag) {
						if (name.equalsIgnoreCase(focusFrameElementName)) {
							context = new NewsDataContext();
							focusFlag2 = true;
						} else if (focusFlag2) {
							if (name.equalsIgnoreCase(focusIdElementName)) {
								context.setFocusId(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusTitleElementName)) {
								context.setFocusTitle(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusImgElementName)) {
								context.setFocusImag(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusUrlElementName)) {
								context.setFocusUrl(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusIsnewsElementName)) {
								context.setIsNews(xmlPullParser.nextText().trim());
							} else if (name.equalsIgnoreCase(focusIsoutElementName)) {
								context.setIsOut(xmlPullParser.nextText().trim());
							}
						}
					}

					if (name.equalsIgnoreCase(itemElementName)) {
						context = new NewsDataContext();
						flag = true;
					} else if (flag) {
						// 获取当前标签的值
						if (name.equalsIgnoreCase(idElementName)) {
							context.setId(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(titleElementName)) {
							context.setTitle(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(timeElementName)) {
							context.setNewsTime(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(mediaElementName)) {
							context.setMedia(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(srcElementName)) {
							context.setSrc(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(subTypeElementName)) {
							context.setSubtype(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(abstractElementName)) {
							context.setAbstractContent(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase(urlElementName)) {
							context.setUrl(xmlPullParser.nextText().trim());
						} else if (name.equalsIgnoreCase("lineimg")) {
							// One lineimg value is stored twice, so either getter on the context
							// returns it.
							String image = xmlPullParser.nextText().trim();
							context.setImg(image);
							context.setLineImg(image);
						}  else if (name.equalsIgnoreCase(placeElementName)) {
							context.setPlace(xmlPullParser.nextText().trim());
						} else if(name.equalsIgnoreCase("linetype")){
							context.setLineType(xmlPullParser.nextText().trim());
						}
					}
					break;

				// 结束元素事件
				case XmlPullParser.END_TAG:
					String name1 = xmlPullParser.getName();
					if (name1.equalsIgnoreCase(focusElementName) && focusFlag) {
						focusFlag = false;
					} else if (name1.equalsIgnoreCase(focusFrameElementName) && focusFlag2) {
						// Frame ends fill the first list and item ends fill the second, matching
						// the order in which both are added to the result at the end.
						list1.add(context);
						focusFlag2 = false;
						context = null;
					} else if (name1.equalsIgnoreCase(itemElementName) && flag) {
						list2.add(context);
						context = null;
						flag = false;
					} else if (name1.equalsIgnoreCase(rootElementName) && !done) {
						done = true;
					}
					break;
				}
				event = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (null != sr) {
				sr.close();
			}
		}
		// 返回
		list.add(list1);
		list.add(list2);
		return list;
	}
}
