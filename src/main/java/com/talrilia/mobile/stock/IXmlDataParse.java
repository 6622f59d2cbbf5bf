/*
 * Contract for turning an XML stream into XmlData records and records back into text.
 */
package com.talrilia.mobile.stock;

import java.io.InputStream;
import java.util.List;

/**
 * @description:解析xml文件的接口
 *
 */
public interface IXmlDataParse {
    public List<XmlData> parse(InputStream is) throws Exception;

    public String serialize(List<XmlData> XmlDatas) throws Exception;

}
