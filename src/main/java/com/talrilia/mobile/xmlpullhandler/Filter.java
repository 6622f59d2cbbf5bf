/*
 * Static helpers that turn raw article markup and titles into display strings. htmlFilter reduces
 * an article body to plain text with line breaks. groupPICFilter strips gallery markers from
 * titles. The two cut methods bound title length, and topNewsFilter bounds a brief to topNewsBrief
 * characters. The size fields are public, static and mutable, so any change made by a caller
 * applies to every later call.
 */
package com.talrilia.mobile.xmlpullhandler;

import com.talrilia.mobile.com.CommonUtils;

public class Filter
{
    /**
     * Character limit read by topNewsFilter on each call.
     */
    public static int topNewsBrief = 80;
    public static int topNewsImgW = 120;
    public static int topNewsImgH = 90;
    
    /**
     * 过滤新闻内容
     */
    public static void newsFilter()
    {
        
    }
    
    /**
     * 过滤新闻本文内容
     * @param source
     * @return
     */
    public static String htmlFilter(String source){
        // Only the text before the first closing HEXUNMPCODE marker is kept. Everything after it
        // is dropped.
        String[] strArray = CommonUtils.split(source, "</HEXUNMPCODE>");
        source =  strArray[0];
        // Order matters here. Style and script blocks go first, together with their content. Break
        // and closing paragraph tags become newlines before the generic tag pattern deletes every
        // remaining tag, or those breaks would be lost. Entities are decoded last, so a decoded
        // ">" is never treated as part of a tag. Any run of three or more newlines collapses to
        // one blank line.
        source =  source.replaceAll("(<(?i)hexunmpbanner>\\d</(?i)hexunmpbanner>)", "")
                        .replaceAll("(<(?i)style[^\\\\]*?<\\/(?i)style>)", "")
                        .replaceAll("(<(?i)script[^\\\\]*?<\\/(?i)script>)", "")
                        .replaceAll("<(?i)br>", "\n")
                        .replaceAll("<(?i)br/>", "\n")
                        .replaceAll("</(?i)p>", "\n")
                        .replaceAll("(\\(<(?i)a[^\\)]*\\)>)", "")
                        .replaceAll("(<[^>]*>)", "")
                        .replaceAll("&nbsp;", " ")
                        .replaceAll("&quot;", "\"")
                        .replaceAll("\n{3,}", "\n\n")
                        .replaceAll("&gt;", ">");
        source = source.trim();
        return source;
    }

    /**
     * 过滤组图
     * @param title
     * @return
     */
    public static String groupPICFilter(String title){
        // Every occurrence is removed, not just the first. For example, "(组图)股市" becomes "股市".
        title  = title.replaceAll("\\(组图\\)", "")
              .replaceAll("组图：", "")
              .replaceAll("\\(高清组图\\)", "")
              .trim();
        return title;
    }
    
    /**
     * 裁断新闻标题(超过27个字符时截断并加 "...");null值时显示 “” 
     * @param title
     * @return
     */
    public static String cutNewsTitleTo25(String title)
    {
        // A null title, or one CommonUtils.isNull flags, becomes "". A 30-character title becomes
        // its first 27 characters plus "...", which is 30 characters. A 28-character title also
        // grows, to 30.
        if (CommonUtils.isNull(title))
        {
            title = "";
        }
        else
        {
            if (title.length() > 27)
            {
                title = title.substring(0, 27) + "...";
            }
        }
        return title;
    }
    
    /**
     * 裁断新闻标题(最大35个字符);null值时显示 “” 
     * @param title
     * @return
     */
    public static String cutNewsTitleTo35(String title){
        // Same rule with 35 as the limit. A 40-character title becomes 35 characters plus "...",
        // which is 38.
        if (CommonUtils.isNull(title))
        {
            title = "";
        }
        else
        {
            if (title.length() > 35)
            {
                title = title.substring(0, 35) + "...";
            }
        }
        return title;
    }

    /**
     * 截取头条新闻摘要,超过 topNewsBrief 个字符时截断并加 "......"
     * @param source
     * @return
     */
    public static String topNewsFilter(String source) {
    	// The buffer is only used when truncating. With topNewsBrief at 80, a 100-character brief
    	// becomes 80 characters plus "......", which is 86. Shorter briefs come back unchanged.
    	StringBuffer subsource = new StringBuffer();
    	if (source.length() > topNewsBrief) {
        	source = subsource.append(source.substring(0, topNewsBrief)).append("......").toString();
        }
    	return source;
	}
}
