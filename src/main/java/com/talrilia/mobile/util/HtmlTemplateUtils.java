/*
 * Fills the HTML page template held in the asset detail.html. The template is read once on first
 * use and kept in a static field. On every later call the page is built by replacing six fixed
 * {{...}} placeholders. A value the caller does not supply is replaced with an empty string from a
 * default table.
 */
package com.talrilia.mobile.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 类的描述：处理HTML模版工具类
 */
public class HtmlTemplateUtils {
	/**
	 * Cached for the whole process after the first load, including when the read failed and left
	 * an empty or partial string.
	 */
	private static String htmlTemplate = null;// 模板
	
	public static final String TAG_THEME = "{{theme}}";
	public static final String TAG_FONT = "{{fontClass}}";
	public static final String TAG_TITLE ="{{title}}";
	public static final String TAG_TIME = "{{ptime}}";
	public static final String TAG_SOURCE = "{{source}}";
	public static final String TAG_BODY = "{{body}}";
	
	/**
	 * Every placeholder maps to "", so a tag the caller omits disappears from the output instead
	 * of staying as literal {{...}} text.
	 */
	private static HashMap<String, String> DEFAULT_TAG_VALUES = new HashMap<String, String>();
	static {
		DEFAULT_TAG_VALUES.put(TAG_THEME, "");
		DEFAULT_TAG_VALUES.put(TAG_FONT, "");
		DEFAULT_TAG_VALUES.put(TAG_TITLE, "");	
		DEFAULT_TAG_VALUES.put(TAG_TIME, "");
		DEFAULT_TAG_VALUES.put(TAG_SOURCE, "");
		DEFAULT_TAG_VALUES.put(TAG_BODY, "");
	}

	public static String processHtmlTemplate(Activity activity, HashMap<String, String> tagValues) {
		// Only the first call reads the asset, so the activity passed to later calls is not used.
		if(htmlTemplate == null){
			htmlTemplate = getHtmlTemplate(activity);
		}
		String tmp = new String(htmlTemplate);
		// String.replace changes every occurrence. The tags are applied in a fixed order, so a
		// value containing a later tag is expanded again. For example, a title holding "{{body}}"
		// becomes the body text when TAG_BODY is replaced last.
		tmp = tmp.replace(TAG_THEME, getValue(tagValues, TAG_THEME));
		tmp = tmp.replace(TAG_FONT, getValue(tagValues, TAG_FONT));
		tmp = tmp.replace(TAG_TITLE, getValue(tagValues, TAG_TITLE));
		tmp = tmp.replace(TAG_TIME, getValue(tagValues, TAG_TIME));
		tmp = tmp.replace(TAG_SOURCE, getValue(tagValues, TAG_SOURCE));
		tmp = tmp.replace(TAG_BODY, getValue(tagValues, TAG_BODY));
		return tmp;
	}

	private static String getHtmlTemplate(Activity activity) {
		StringBuilder buffer = new StringBuilder();
		try{
			InputStream is = activity.getAssets().open("detail.html");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader rd = new BufferedReader(isr);	
			String line = null;
			while((line=rd.readLine()) != null){
				// readLine strips line endings and lines are joined with nothing between them.
				// This works for HTML but would merge two lines of script or comments.
				buffer.append(line);
			}
			rd.close();
			isr.close();
			is.close();
		}catch(IOException e){
			// no handler
		}
		// On IOException the lines read so far, or "", are returned with no error reported.
		return buffer.toString();
	}

	/**
	 * A null or empty map, or a missing or null entry, falls back to the default "".
	 */
	private static String getValue(HashMap<String, String>variables, String tagKey){
		if(variables == null || variables.size() == 0){
			return DEFAULT_TAG_VALUES.get(tagKey);
		}else{
			return variables.get(tagKey) == null ? DEFAULT_TAG_VALUES.get(tagKey) : variables.get(tagKey); 
		}
	}
}
