/*
 * A list adapter for position entries shown in a slidable list. The constructors store the context
 * and load red, green and cyan color lists. getView builds each SlidableListItem row once, caching
 * its text views in a ViewHolder kept as the row's tag, and setValue then fills that holder from
 * the PositionEntry at the given position. setSlidableListView attaches the list and hides three
 * header columns, and reset restores the list and hides the sort arrows. The single holder field
 * carries state from getView into setValue, so the two calls must stay paired.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.data.resolver.impl.PositionEntry;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.HashMap;
import java.util.List;

/**
 * PositionListAdapter.java
 * 持仓列表适配器
 * 
 */
public class PostionListAdapter extends SlidableListAdapter {
	private Context mContext;
	/**
	 * Reassigned on every getView call and read by the setValue call that follows it.
	 */
	private PostionListAdapter.ViewHolder holder = null;
	/**
	 * These header layouts and arrow views are public and are never assigned to the arrows inside
	 * this class, which is why reset null-checks each one.
	 */
	public RelativeLayout qzcjllayout;
	public RelativeLayout zuiglayout;
	public RelativeLayout zuidlayout;
	public ImageView arrowprice;
	public ImageView arrowcjl;
	public ImageView arrowzdf;
	public ImageView arrowzd;
	public ImageView arrowhs;

	private SlidableListView listView;
	public boolean isDataNull;
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	private Resources res;

	public PostionListAdapter(Context context, List<?> items) {
		// setViewsProperty runs after mContext is stored because it loads resources through
		// mContext.
		super(context, items);
		mContext = context;
		setViewsProperty();
	}

	public PostionListAdapter(Context context, List<?> items,
			ListView listView) {
		super(context, items, listView);
		mContext = context;
		setViewsProperty();
	}

	@Override
	public String setHeadLayoutName() {
		return "postionlisthead_layout";
	}

	@Override
	public String setLayoutName() {
		return "postionlistitem_layout";
	}

	/**
	 * 
	 * 持仓页面切换重置数据
	 */
	public void reset() {
		// Each view is checked for null so reset can be called before the list view or arrows
		// exist. It hides every sort arrow.
		if (listView != null)
			listView.reset();
		if (arrowprice != null)
			arrowprice.setVisibility(View.INVISIBLE);
		if (arrowzdf != null)
			arrowzdf.setVisibility(View.INVISIBLE);
		if (arrowzd != null)
			arrowzd.setVisibility(View.INVISIBLE);
		if (arrowhs != null)
			arrowhs.setVisibility(View.INVISIBLE);
		if (arrowcjl != null)
			arrowcjl.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * 初始化加载颜色资源
	 */
	@Override
	public void setViewsProperty() {
		res = mContext.getResources();
		// Loads the three color state lists once. Rows below are colored through getColor with the
		// red and green color ids instead.
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
	}

	/**
	 * parse data to the UI
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any exception while building or fetching a row is swallowed. holder then keeps the value
		// from the previous call.
		try {
			// 获取item
			
			int resourceId = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			// A new row is built only when there is no view to recycle. Its named child views are
			// looked up once and kept in the holder.
			if (convertView == null) {

				SlidableListItem view = new SlidableListItem(mContext,
						resourceId);
				viewHashMapObj = getViewInLayout(view.parentView);
				holder = new PostionListAdapter.ViewHolder();

				holder.stockName = (TextView) viewHashMapObj.get("stockName");
				holder.stockActionCount = (TextView) viewHashMapObj
						.get("stockActionCount");
				holder.saleCount = (TextView) viewHashMapObj.get("saleCount");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.costPrice = (TextView) viewHashMapObj.get("costPrice");
				holder.cofirmTime = (TextView) viewHashMapObj
						.get("cofirmTime");
				holder.profitRatio = (TextView) viewHashMapObj
						.get("profitRatio");

				convertView = view;
				
				
				// Stores the holder on the row so a recycled row can reuse its views without
				// another lookup.
				convertView.setTag(holder);
				
			} else {
				
				holder = (PostionListAdapter.ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		PositionEntry obj = null;
		// A position past the end of items, a null item or an item that is not a PositionEntry
		// leaves obj null.
		if (items != null && items.size() > position) {
			Object temp = items.get(position);
			if (temp != null && temp instanceof PositionEntry) {
				obj = (PositionEntry) temp;
			}

		}
		setValue(obj);

		return convertView;
	}

	/**
	 * 
	 * 设置每项控件的值
	 * 
	 * @param sp
	 * 
	 */
	private void setValue(PositionEntry sp) {
		try {
			holder.stockName.setText(sp.getStockName());
			holder.stockActionCount.setText(sp.getStockActionCount());
			holder.saleCount.setText(sp.getSaleCount());
			holder.price.setText(sp.getPrice());
			// The sign of the parsed text picks the color. For example, "1.5" turns red, "-0.3"
			// turns green, and "0" or text that fails to parse keeps whatever color the reused row
			// already had.
			if (sp.getCostPrice() != null
					&& !sp.getCostPrice().equals("")) {
				try {
				if (Double.parseDouble(sp.getCostPrice()) > 0) {
					holder.costPrice.setTextColor(mContext.getResources()
							.getColor(R.color.color_drgable_listview_red));
				}
				else if (Double.parseDouble(sp.getCostPrice()) < 0) {
					holder.costPrice.setTextColor(mContext.getResources()
							.getColor(R.color.color_drgable_listview_green));
				}
				} catch (NumberFormatException e) {
				}
			}
			// The cost price text is written whether or not it was empty.
			holder.costPrice.setText(sp.getCostPrice());

			if (sp.getProfitRatio() != null
					&& !sp.getProfitRatio().equals("")) {
				try {
				if (Double.parseDouble(sp.getProfitRatio()) > 0) {
					holder.profitRatio.setTextColor(mContext.getResources()
							.getColor(R.color.color_drgable_listview_red));
				}
				else if (Double.parseDouble(sp.getProfitRatio()) < 0) {
					holder.profitRatio.setTextColor(mContext.getResources()
							.getColor(R.color.color_drgable_listview_green));
				}
				} catch (NumberFormatException e) {
				}
				// A percent sign is appended, e.g. "12.5" shows as "12.5%". A null or empty ratio
				// shows "--" and keeps the current color.
				holder.profitRatio.setText(sp.getProfitRatio() + "%");
			}
			else
			{
				holder.profitRatio.setText("--");
			}
			
			// The confirm-time text is colored by its sign with the same rule as the cost price.
			if (sp.getCofirmTime() != null
					&& !sp.getCofirmTime().equals("")) {
				try {
				if (Double.parseDouble(sp.getCofirmTime()) > 0) {
					holder.cofirmTime.setTextColor(mContext.getResources()
							.getColor(R.color.color_drgable_listview_red));
				}
				else if (Double.parseDouble(sp.getCofirmTime()) < 0) {
					holder.cofirmTime.setTextColor(mContext.getResources()
							.getColor(R.color.color_drgable_listview_green));
				}
				} catch (NumberFormatException e) {
				}
			}
			holder.cofirmTime.setText(sp.getCofirmTime());
		} catch (NumberFormatException e) {
		} catch (Resources.NotFoundException e) {
		}
	}

	/**
	 * 
	 * 设置表头
	 * 
	 * @param listView
	 */
	public void setSlidableListView(SlidableListView listView) {
		this.listView = listView;
		// The header views are found inside the list's header item, using the header layout name.
		SlidableListItem slidableListItem = this.listView.mHeaderItem;
		try {
			HashMap<String, View> headViewHashMapObj = getViewInLayout(
					slidableListItem.parentView, setHeadLayoutName());

			qzcjllayout = (RelativeLayout) headViewHashMapObj
					.get("qzcjllayout");
			// Hides three header columns. If any lookup fails, the exception is swallowed and the
			// remaining columns stay as laid out.
			qzcjllayout.setVisibility(View.GONE);
			zuiglayout = (RelativeLayout) headViewHashMapObj.get("zuiglayout");
			zuiglayout.setVisibility(View.GONE);

			zuidlayout = (RelativeLayout) headViewHashMapObj.get("zuidlayout");
			zuidlayout.setVisibility(View.GONE);


		} catch (Exception e) {
		}
	}

	/**
	 * Holds the text views of one row so getView does not look them up again for recycled rows.
	 */
	class ViewHolder {
		TextView stockName;
		TextView stockActionCount;
		TextView saleCount;
		TextView price;
		TextView costPrice;
		TextView cofirmTime;
		TextView profitRatio;
	}
}
