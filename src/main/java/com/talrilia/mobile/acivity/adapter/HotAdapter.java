/*
 * Displays a ranking list of CLCSEntry rows, each showing a headline figure, win rate, trade count
 * and duration, plus a strategy name and a logo loaded by URL. rankeType, set in the constructor
 * with no setter, picks the headline value and its label: types 0 and 1 use total yield, 2 uses
 * monthly yield, 3 uses total yield, and 4 uses the ranking description. Rows reuse views through
 * a ViewHolder kept in the view's tag. Each logo ImageView is tagged with its URL so the loader
 * callback can find the matching view through listView.findViewWithTag.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * hotAdapter
 */
public class HotAdapter extends SystemBasicAdapter {
	/**
	 * Searched by the image callback to find the ImageView tagged with a loaded URL.
	 */
	private ListView listView;// 列表
	/**
	 * The same list object passed as it. The cast checks only for ArrayList, so any other list
	 * type throws ClassCastException; element types are not checked until getView reads them.
	 */
	private ArrayList<CLCSEntry> hotlist;// 执行策略现价超赢数据
	private LayoutInflater inflater; // 填充内容适配器
	/**
	 * Chooses the branch in getView; values other than 0 to 4 set only the name and logo.
	 */
	private int rankeType;
	private Context myContext;
	private BasicImageLoader imageLoader;

	/**
	 * 构造
	 * 
	 * @param it
	 * @param c
	 * @param lv
	 * @param rankeType
	 */
	@SuppressWarnings("unchecked")
	public HotAdapter(List<?> it, Context c, ListView lv, int rankeType) {
		super(it, c, lv, rankeType);
		hotlist = (ArrayList<CLCSEntry>) it;
		inflater = LayoutInflater.from(c);
		listView = lv;
		this.rankeType = rankeType;
		myContext = c;
		imageLoader = new BasicImageLoader();
	}

	public int getCount() {
		// Returns the list size, or 0 when the list is null.
		return hotlist != null && hotlist.size() > 0 ? hotlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Returns null only for a null or empty list; an out-of-range position on a non-empty list
		// still throws.
		if (hotlist != null && hotlist.size() > 0) {
			obj = hotlist.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout params from the XML are not applied.
			convertView = inflater.inflate(
					R.layout.coperationitems,
					null);
			// 首标
			// Title
			holder.zongsy = (TextView) convertView.findViewById(R.id.zongsy);
			holder.total_yield = (TextView) convertView
					.findViewById(R.id.total_yield);
			holder.jiyilv = (TextView) convertView.findViewById(R.id.jiyilv);
			holder.winning = (TextView) convertView.findViewById(R.id.winning);
			holder.jiyicishu = (TextView) convertView
					.findViewById(R.id.jiyicishu);
			holder.deal_times = (TextView) convertView
					.findViewById(R.id.deal_times);
			holder.cuxunqi = (TextView) convertView.findViewById(R.id.cuxunqi);
			holder.duration = (TextView) convertView.findViewById(R.id.duration);
			// LeftIcon
			holder.freeImag = (ImageView) convertView
					.findViewById(R.id.freeImag);
			holder.freeName = (TextView) convertView.findViewById(R.id.freeName);
			// The holder is looked up once per inflated row and reused whenever this view is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CLCSEntry rdc = hotlist.get(position);
		if (rdc != null) {
			if (rankeType == 1 || rankeType == 0) {
				holder.zongsy.setText("总收益率:");
				// The empty-string check comes first because Double.parseDouble throws on "".
				// Positive values turn red, while zero and negatives turn green; for example,
				// "3.5" shows "3.5%" in red and "-1.2" in green.
				if (rdc.getTotal_yield() != null && !rdc.getTotal_yield().equals("")) {

					holder.total_yield.setText(rdc.getTotal_yield() + "%");
					if (Double.parseDouble(rdc.getTotal_yield()) > 0) {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_red));
					} else {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_green));
					}
				} else {
					holder.total_yield.setText("");
				}
				holder.total_yield.getPaint().setFakeBoldText(true);
				holder.zongsy.getPaint().setFakeBoldText(true);
				holder.jiyilv.setText("交易胜率:");
				// In types 0 and 1 the win rate is never recolored, so it keeps the layout's text
				// color.
				if (rdc.getWinning() != null) {
					holder.winning.setText(rdc.getWinning() + "%");
				} else {
					holder.winning.setText("");
				}
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times() != null) {
					holder.deal_times.setText(rdc.getDeal_times() + "次");
				} else {
					holder.deal_times.setText("");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration() != null) {
					holder.duration.setText(rdc.getDuration() + "天");
				} else {
					holder.duration.setText("");
				}
			} else if (rankeType == 2) {
				holder.zongsy.setText("本月收益率:");
				if (rdc.getMonth_yield() != null && !rdc.getMonth_yield().equals("")) {
					holder.total_yield
							.setText(rdc.getMonth_yield() + "%");

					if (Double.parseDouble(rdc.getMonth_yield()) > 0) {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_red));
					} else {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_green));
					}
				} else {
					holder.total_yield.setText("");
				}
				holder.total_yield.getPaint().setFakeBoldText(true);
				holder.zongsy.getPaint().setFakeBoldText(true);
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning() != null) {
					// Unlike types 0 and 1, type 2 also colors the win rate: above zero is red,
					// otherwise green.
					if (Double.parseDouble(rdc.getWinning()) > 0) {
						holder.winning.setTextColor(myContext.getResources()
								.getColor(R.color.color_drgable_listview_red));
					} else {
						holder.winning
								.setTextColor(myContext.getResources()
										.getColor(
												R.color.color_drgable_listview_green));
					}
					holder.winning.setText(rdc.getWinning() + "%");
				} else {
					holder.winning.setText("");
				}
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times() != null) {
					holder.deal_times.setText(rdc.getDeal_times() + "次");
				} else {
					holder.deal_times.setText("");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration() != null) {
					holder.duration.setText(rdc.getDuration() + "天");
				} else {
					holder.duration.setText("");
				}
			} else if (rankeType == 3) {
				holder.zongsy.setText("总收益率:");
				if (rdc.getTotal_yield() != null && !rdc.getTotal_yield().equals("")) {
					holder.total_yield
							.setText(rdc.getTotal_yield() + "%");
					if (Double.parseDouble(rdc.getTotal_yield()) > 0) {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_red));
					} else {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_green));
					}
				} else {
					holder.total_yield.setText("");
				}
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning() != null) {
					holder.winning.setText(rdc.getWinning() + "%");
					if (Double.parseDouble(rdc.getWinning()) > 0) {
						holder.winning.setTextColor(myContext.getResources()
								.getColor(R.color.color_drgable_listview_red));
					} else {
						holder.winning
								.setTextColor(myContext.getResources()
										.getColor(
												R.color.color_drgable_listview_green));
					}
				} else {
					holder.winning.setText("");
				}
				// Type 3 bolds the win-rate label and value instead of the headline pair.
				holder.winning.getPaint().setFakeBoldText(true);
				holder.jiyilv.getPaint().setFakeBoldText(true);
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times() != null) {
					holder.deal_times.setText(rdc.getDeal_times() + "次");
				} else {
					holder.deal_times.setText("");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration() != null) {
					holder.duration.setText(rdc.getDuration() + "天");
				} else {
					holder.duration.setText("");
				}
			} else if (rankeType == 4) {
				// Type 4 shows the ranking description as a percentage in the headline slot,
				// colored by the same sign rule.
				holder.zongsy.setText("跑赢大盘:");
				if (rdc.getRanking_description() != null) {
					holder.total_yield.setText(rdc
							.getRanking_description()
							+ "%");
					if (Double.parseDouble(rdc.getRanking_description()) > 0) {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_red));
					} else {
						holder.total_yield.setTextColor(myContext
								.getResources().getColor(
										R.color.color_drgable_listview_green));
					}
				} else {
					holder.total_yield.setText("");
				}
				holder.total_yield.getPaint().setFakeBoldText(true);
				holder.zongsy.getPaint().setFakeBoldText(true);
				holder.jiyilv.setText("交易胜率:");
				if (rdc.getWinning() != null) {
					holder.winning.setText(rdc.getWinning() + "%");
					if (Double.parseDouble(rdc.getWinning()) > 0) {
						holder.winning.setTextColor(myContext.getResources()
								.getColor(R.color.color_drgable_listview_red));
					} else {
						holder.winning
								.setTextColor(myContext.getResources()
										.getColor(
												R.color.color_drgable_listview_green));
					}
				} else {
					holder.winning.setText("");
				}
				holder.jiyicishu.setText("交易次数:");
				if (rdc.getDeal_times() != null) {
					holder.deal_times.setText(rdc.getDeal_times() + "次");
				} else {
					holder.deal_times.setText("");
				}
				holder.cuxunqi.setText("存  续  期:");
				if (rdc.getDuration() != null) {
					holder.duration.setText(rdc.getDuration() + "天");
				} else {
					holder.duration.setText("");
				}
			}

			// The name and logo are bound for every rankeType.
			holder.freeName.setText(rdc.getStrategy_name());
			String url = rdc.getStrategistlogo_url();
			// The tag is set before loading, so a view reused for another URL is no longer found
			// by a lookup for the old one.
			holder.freeImag.setTag(url);
			// A null URL, or one of five characters or fewer, skips loading.
			if (url != null && url.length() > 5) {
				// Whatever loadBitmap returns is shown immediately below. The callback finds its
				// view by URL tag rather than through holder, so it reaches the right row even if
				// this view has since been reused.
				Bitmap bitmap = imageLoader.loadBitmap(url,
						new BasicImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									// A recycled bitmap cannot be drawn, so the default image is
									// shown instead.
									if (imageBitmap != null
											&& !imageBitmap.isRecycled()) {
										imageViewByTag
												.setImageBitmap(imageBitmap);
									} else {
										imageViewByTag
												.setImageResource(R.drawable.defaultbg);
									}
								}
							}
						});

				if (bitmap != null && !bitmap.isRecycled()) {

					holder.freeImag.setImageBitmap(bitmap);
				} else {
					holder.freeImag.setImageResource(R.drawable.defaultbg);
				}

			}

		}
		return convertView;
	}

	public void refreshData(List<?> dataList) {
		// Works on the inherited items list and setitems, not on hotlist, which getCount and
		// getView read.
		if (items != null && items.size() > 0) {
			items.clear();
		}
		setitems(dataList);
		notifyDataSetChanged();
	}

	public void clearData() {
		// hotlist is the caller's list, so clearing it here also empties the caller's copy of the
		// reference.
		if (hotlist != null) {
			hotlist.clear();
		}
		notifyDataSetChanged();
	}

	public ArrayList<CLCSEntry> getHotlist() {
		return hotlist;
	}

	public void setHotlist(ArrayList<CLCSEntry> hotlist) {
		// No notifyDataSetChanged here; the caller must trigger the redraw.
		this.hotlist = hotlist;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {

	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		// 首标
		// Title
		TextView zongsy;
		TextView total_yield;
		TextView jiyilv;
		TextView winning;
		TextView jiyicishu;
		TextView deal_times;
		TextView cuxunqi;
		TextView duration;
		// LeftIcon
		ImageView freeImag;
		TextView freeName;
	}

}
