package com.talrilia.mobile.util;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML 解析工具：把 XML 元素的文本填进实体类的同名字段
 */
public class XmlPullUtil {

	/**
	 * 每个 itemTag 元素生成一个 clazz 实例；map 的键是子元素名，值是字段名。
	 * 
	 * @return 解析出的列表；xml 为空或无法解析时为 null
	 */
	public static <T> List<T> getXmlList(String xml, Class<T> clazz, String itemTag, Map<String, String> map) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		StringReader reader = new StringReader(xml);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(reader);
			T item = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equalsIgnoreCase(itemTag)) {
						item = clazz.newInstance();
					} else if (item != null && map.containsKey(name)) {
						setField(item, map.get(name), parser.nextText().trim());
					}
				} else if (event == XmlPullParser.END_TAG && item != null && parser.getName().equalsIgnoreCase(itemTag)) {
					list.add(item);
					item = null;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			reader.close();
		}
		return list;
	}

	/**
	 * 整个文档填成一个 clazz 实例：名字与字段相同（不分大小写）的元素的文本写进该字段。
	 * 
	 * @return 实例；xml 为空、无法解析或没有一个字段匹配时为 null
	 */
	public static Object getXmlObject(String xml, Class<?> clazz) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		StringReader reader = new StringReader(xml);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(reader);
			Object obj = clazz.newInstance();
			boolean found = false;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					Field field = findField(clazz, parser.getName());
					if (field != null) {
						String text = parser.nextText().trim();
						found |= setField(obj, field.getName(), text);
					}
				}
				event = parser.next();
			}
			return found ? obj : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			reader.close();
		}
	}

	private static Field findField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equalsIgnoreCase(name)) {
					return f;
				}
			}
		}
		return null;
	}

	/** 按字段类型转换文本并赋值；无此字段或转换失败时返回 false */
	private static boolean setField(Object obj, String fieldName, String text) {
		Field field = findField(obj.getClass(), fieldName);
		if (field == null) {
			return false;
		}
		try {
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(obj, text);
			} else if (type == int.class || type == Integer.class) {
				field.set(obj, Integer.valueOf(text));
			} else if (type == long.class || type == Long.class) {
				field.set(obj, Long.valueOf(text));
			} else if (type == double.class || type == Double.class) {
				field.set(obj, Double.valueOf(text));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(obj, Boolean.valueOf(text));
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
