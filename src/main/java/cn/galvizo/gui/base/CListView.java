/*
 * Shows a list of sub-pages and opens the one the user taps. Callers first register entries with
 * addPage, which keeps name, type and parameter at the same index in three parallel vectors.
 * OnCreatePage then copies the names into m_data, which feeds the adapter, and wires row clicks to
 * the content manager's switchPage. Pages added after OnCreatePage are not copied into m_data, so
 * they never appear in the list.
 */
package cn.galvizo.gui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Description:子页面列表
 * </p>
 */
public class CListView extends CBaseView {
	/** 真实数据源 */
	private List<HashMap<String, Object>> m_data = new ArrayList<HashMap<String, Object>>();
	/** 子页面名称 */
	private Vector<String> m_vtPageNames = null;
	/** 子页面类型 */
	public Vector<Integer> m_vtPageTypes = null;
	/** 子页面参数 */
	private Vector<Object> m_vtPageParams = null;
	/** 页面列表 */
	private ListView m_lvPageList = null;

	public CListView(Context context) {
		super(context);
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds one map per registered name; the "PageAction" key is stored as null and is never read
	 * here.
	 */
	@Override
	public void OnCreatePage() {
		int nCount = 0;

		if (m_vtPageNames != null) {
			nCount = m_vtPageNames.size();
		}
		// nCount stays 0 when addPage was never called, which gives an empty list rather than a
		// null dereference.
		for (int i = 0; i < nCount; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("PageName", m_vtPageNames.get(i));
			map.put("PageAction", null);
			m_data.add(map);
		}

		// 初始化
		if (m_lvPageList == null) {
			// The ListView is only created once, so a second OnCreatePage call reuses it but adds
			// a fresh adapter and click listener.
			m_lvPageList = new ListView(getContext());
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			m_lvPageList.setLayoutParams(para);
			// A cache color hint of 0 makes the scrolling cache transparent, so the parent
			// background shows through while the list scrolls.
			m_lvPageList.setCacheColorHint(0);
		}
		// 设置适配器
		m_lvPageList.setAdapter(new ListPageAdapter());
		m_lvPageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos is a row index, and it is valid in all three vectors only because addPage
				// appends to each of them in the same call.
				int iPageType = m_vtPageTypes.get(pos);
				Object objParam = m_vtPageParams.get(pos);
				String strTitle = m_vtPageNames.get(pos);
				// Passes the sub-page type and parameter, this list's own m_iPageType and the row
				// title to switchPage.
				CTrade.m_viewManager.getContentManager().switchPage(iPageType,
						objParam, m_iPageType, strTitle);
			}
		});
		this.addView(m_lvPageList);
	}

	/**
	 * 获取子页面名称
	 * 
	 * @return ：子页面名称
	 */
	public Vector<String> getSubPageNames() {
		return m_vtPageNames;
	}

	/**
	 * 获取子页面类型
	 * 
	 * @return ：子页面类型
	 */
	public Vector<Integer> getSubPageTypes() {
		return m_vtPageTypes;
	}

	/**
	 * 获取子页面参数
	 * 
	 * @return ：子页面参数
	 */
	public Vector<Object> getSubPageParams() {
		return m_vtPageParams;
	}

	/**
	 * 增加子页面
	 * 
	 * @param strPageName
	 *            ：页面名称
	 * @param iPageType
	 *            :页面类型
	 * @param objPageParams
	 *            ：页面参数
	 */
	public void addPage(String strPageName, int iPageType, Object objPageParams) {
		// Each vector is created lazily on first use, so a list with no pages keeps all three
		// vectors null.
		if (m_vtPageNames == null) {
			m_vtPageNames = new Vector<String>();
		}
		if (m_vtPageTypes == null) {
			m_vtPageTypes = new Vector<Integer>();
		}
		if (m_vtPageParams == null) {
			m_vtPageParams = new Vector<Object>();
		}
		// Appends name, type and parameter together so the three vectors always have the same
		// length and line up by index.
		m_vtPageNames.add(strPageName);
		m_vtPageTypes.add(iPageType);
		m_vtPageParams.add(objPageParams);
	}

	/**
	 * After this m_data is null, so the adapter's getCount would fail if the list were drawn
	 * again.
	 */
	@Override
	public void ClearData() {
		super.ClearData();
		if (m_data != null) {
			m_data.clear();
			m_data = null;
		}
	}

	/**
	 * <p>
	 * Description: 页面列表适配器
	 * </p>
	 */
	class ListPageAdapter extends BaseAdapter {

		/**
		 * The row count comes from m_data, the snapshot taken in OnCreatePage, not from
		 * m_vtPageNames.
		 */
		@Override
		public int getCount() {
			return m_data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as the item; click handling reads the parallel vectors
			// instead of this value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Creates a new TextView for every row and ignores convertView. Each row is centered
			// text in the global font size and memo colour, with a right-arrow drawable.
			TextView item = new TextView(getContext());
			item.setText(String.valueOf(m_data.get(position).get("PageName")));
			item.setGravity(Gravity.CENTER);
			item.setTextSize(CGlobalInfo.g_FontSize);
			item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					CTradeLink.drawable.getListRightarrow(), 0);
			item.setTextColor(CGlobalInfo.g_rgbMemo);
			return item;
		}
	}
}
