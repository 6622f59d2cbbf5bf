package com.talrilia.mobile.data.resolver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrilia.mobile.search.entity.SearchNewsItem;
import com.talrilia.mobile.util.XmlPullUtil;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The XML readers the watchlist news and the news search rest on: XmlPullUtil (a reply that is
 * not XML, fields matched by name) and MystockInfoDataContextParseUtil (items outside &lt;data&gt;, the end of
 * &lt;doc&gt;).
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockParseTest {

    @Test
    public void replyThatIsNotXmlGivesNoItems() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "id");
        // an item cut off before its end tag is not returned
        assertTrue(XmlPullUtil.getXmlList("<doc><data><id>1</id>", SearchNewsItem.class, "data", map).isEmpty());
        // Null input gives null, while a document cut off inside an item gives an empty list, so
        // callers meet two kinds of empty.
        assertNull(XmlPullUtil.getXmlList(null, SearchNewsItem.class, "data", map));
        assertNull(XmlPullUtil.getXmlObject("not xml <", SearchNewsItem.class));
        // a document without any field of the class is no object either
        assertNull(XmlPullUtil.getXmlObject("<doc><other>1</other></doc>", SearchNewsItem.class));
        // The tag <ID> still fills id, so the match of tag to field does not depend on case.
        SearchNewsItem one = (SearchNewsItem) XmlPullUtil.getXmlObject("<doc><ID>7</ID><time>t</time></doc>", SearchNewsItem.class);
        assertEquals("7", one.getId());
        assertEquals("t", one.getTime());
    }

    @Test
    public void watchlistNewsReadsOnlyDataItemsUpToTheEndOfDoc() {
        // The title outside <data> is ignored, and the <data> after </doc> is never read, so
        // exactly one item results.
        String xml = "<doc><title>outside</title>"
                + "<data><id>N1</id><innercode>1003</innercode><code>600000</code><name>浦发银行</name>"
                + "<title>公告</title><institution>示例证券</institution><gradetype>买入</gradetype>"
                + "<gradechange>维持</gradechange><time>2024-03-20</time></data></doc><data><id>late</id></data>";
        List<MystockInfoDataContext> items = MystockInfoDataContextParseUtil.parse(xml);
        assertEquals(1, items.size());
        MystockInfoDataContext item = items.get(0);
        assertEquals("N1", item.getNewsId());
        assertEquals("1003", item.getInnerCode());
        assertEquals("600000", item.getStockCode());
        assertEquals("浦发银行", item.getStockName());
        assertEquals("公告", item.getTitle());
        assertEquals("买入", item.getGradetype());
        assertEquals("维持", item.getGradechange());
        assertEquals("示例证券", item.getInstitution());
        assertEquals("2024-03-20", item.getTime());
        // An empty doc gives an empty list, not null.
        assertTrue(MystockInfoDataContextParseUtil.parse("<doc></doc>").isEmpty());
    }
}
