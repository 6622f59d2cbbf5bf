/*
 * Binds a list of CLCSEntry records into rows of the clcsitem layout for a CRankingActivtiy host.
 * Each row shows yield, winning, deal count, duration and name, and loads a logo image through
 * BasicImageLoader. getView reuses rows through ViewHolder and reads entries from hotlist.
 * refreshData and setHotlist replace that list and clearData empties it. Rows whose free flag is 1
 * show a free section whose two buttons open StrategyintroductionWebActivity or
 * MarketMoreActivity, and getHotItem opens StrategyIntroductionActivity for a given entry.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.CRankingActivtiy;
import com.talrilia.mobile.MarketMoreActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.StrategyIntroductionActivity;
import com.talrilia.mobile.StrategyintroductionWebActivity;
import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.data.request.IsOrderPackage;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;
import com.talrilia.mobile.network.Network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class HotAndFreeAdapter extends SystemBasicAdapter {

	private CRankingActivtiy activity;

	private int rankeType;

	private LayoutInflater inflater;

	private ArrayList<CLCSEntry> hotlist;

	private BasicImageLoader imageLoader;

	private ListView listView;
	
	private Context myContext;

	/**
	 * The list must really be an ArrayList and the context a CRankingActivtiy, since both are cast
	 * here and a ClassCastException follows otherwise; element types are not checked until getView
	 * reads them.
	 */
	@SuppressWarnings("unchecked")
	public HotAndFreeAdapter(List<?> hotlist, Context context, ListView listView, int rankeType) {
		super(hotlist, context, listView, rankeType);

		this.hotlist = (ArrayList<CLCSEntry>) hotlist;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.rankeType = rankeType;
		this.activity = (CRankingActivtiy) context;
		myContext = context;
		this.imageLoader = new BasicImageLoader();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView shows nothing instead of failing.
		return hotlist != null && hotlist.size() > 0 ? hotlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; on a non-empty list an out-of-range position
		// still throws from ArrayList.get.
		return hotlist != null && hotlist.size() > 0 ? hotlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {

			holder = new ViewHolder();

			// Inflating with a null root means the layout params of the item's root element are
			// not resolved against the parent.
			convertView = inflater.inflate(R.layout.clcsitem, null);

			holder.titleFree = (LinearLayout)convertView.findViewById(R.id.titleFree);
			
			holder.freeOrderText = (TextView)convertView.findViewById(R.id.freeOrderText);
			
			holder.freeOrder = (ImageButton) convertView.findViewById(R.id.freeOrder);
			holder.duration = (TextView) convertView.findViewById(R.id.duration);
			holder.winning = (TextView) convertView.findViewById(R.id.winning);
			holder.deal_times = (TextView) convertView.findViewById(R.id.deal_times);
			holder.total_yield = (TextView) convertView.findViewById(R.id.total_yield);
			holder.totalBold = (TextView) convertView.findViewById(R.id.totalBold);
			holder.freebt = (LinearLayout) convertView.findViewById(R.id.freebt);
			holder.strategybt = (LinearLayout) convertView.findViewById(R.id.strategybt);
			holder.todayFreeOrder = (TextView) convertView.findViewById(R.id.todayFreeOrder);
			holder.freeImag = (ImageView) convertView.findViewById(R.id.freeImag);
			holder.freeName = (TextView) convertView.findViewById(R.id.freeName);

			holder.itemClick = (RelativeLayout) convertView.findViewById(R.id.itemClick);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads hotlist directly, not the superclass items; refreshData updates both.
		final CLCSEntry rdc = hotlist.get(position);
		if (rdc != null) {
			String isfree = rdc.getFree();
			// The flag is parsed as an integer, so a non-empty value that is not numeric throws
			// NumberFormatException from getView.
			if (isfree != null && !isfree.equals("") && Integer.parseInt(isfree) == 1) {
				holder.titleFree.setVisibility(View.VISIBLE);
				holder.freebt.setVisibility(View.VISIBLE);

				// Listeners are set again on every bind and capture the final rdc, so a recycled
				// row's button always opens the entry now bound to it.
				holder.freeOrder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(activity, StrategyintroductionWebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("stragid", rdc.getStrategy_id());
						bundle.putString("price", rdc.getPrice());
						bundle.putString("goodsName", rdc.getStrategy_name());
						if (rdc.getFree() != null && !rdc.getFree().equals("") && rdc.getFree().equals("1")) {
							bundle.putBoolean("isfree", true);
						} else {
							bundle.putBoolean("isfree", false);
						}
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);						
	
					}
				});
				
				holder.freeOrderText.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Opens MarketMoreActivity with no extras, whichever entry the row shows.
						activity.moveNextActivity(MarketMoreActivity.class, null, Utility.DEFAULT_MOVETYEP);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					}
				});
				
			} else {
				// Listeners set for an earlier free entry stay attached here, but the buttons are
				// hidden with their section.
				holder.titleFree.setVisibility(View.GONE);
				holder.freebt.setVisibility(View.GONE);
			}

			// When the yield is null or empty the text and colour are left as they were, so a
			// recycled row keeps the previous row's yield.
			if (rdc.getTotal_yield() != null && !rdc.getTotal_yield().equals("")) {
				holder.total_yield.setText(rdc.getTotal_yield() + "%");
				// Any positive number is red and zero or negative is green, e.g. "12.5" gives red
				// and "-3" or "0" gives green; non-numeric text throws NumberFormatException.
				if (Double.parseDouble(rdc.getTotal_yield()) > 0) {
					holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_red));
				} else {
					holder.total_yield.setTextColor(myContext.getResources().getColor(R.color.color_drgable_listview_green));
				}
			}

			TextPaint tp = holder.total_yield.getPaint();
			tp.setFakeBoldText(true);

			if (rdc.getWinning() != null && !rdc.getWinning().equals("")) {
				holder.winning.setText(rdc.getWinning() + "%");
			}

			if (rdc.getDeal_times() != null && !rdc.getDeal_times().equals("")) {
				holder.deal_times.setText(rdc.getDeal_times() + "次");
			}

			if (rdc.getDuration() != null && !rdc.getDuration().equals("")) {
				holder.duration.setText(rdc.getDuration() + "天");
			}

			if (rdc.getStrategy_name() != null && !rdc.getStrategy_name().equals("")) {
				holder.freeName.setText(rdc.getStrategy_name());
			}

			String url = rdc.getStrategistlogo_url();
			// The URL is stored as the view tag before loading so the callback can find this
			// ImageView by path; if the row has since been rebound to another URL, findViewWithTag
			// no longer returns it and the callback does nothing.
			holder.freeImag.setTag(url);
			// URLs of five characters or fewer start no load and leave the image view untouched.
			if (url != null && url.length() > 5) {
				Bitmap bitmap = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imagePath) {
						ImageView image = (ImageView) listView.findViewWithTag(imagePath);
						if (image != null) {
							// 图片无效时显示默认图片
							if ((bitmap == null || bitmap.isRecycled())) {
								image.setImageResource(R.drawable.defaultbg);
							} else {
								image.setImageBitmap(bitmap);
							}
						}
					}
				});
				// A usable bitmap returned at once is shown now; otherwise the default image shows
				// until the callback supplies one.
				if (bitmap != null &&!bitmap.isRecycled()) {
					holder.freeImag.setImageBitmap(bitmap);
				} else {
					holder.freeImag.setImageResource(R.drawable.defaultbg);
				}
			}

		}
		return convertView;

	}

	/**
	 * Clears and replaces the superclass items and points hotlist at the new list, so getCount
	 * and getView use it.
	 */
	@SuppressWarnings("unchecked")
	public void refreshData(List<?> items) {
		// If items is the same object as this.items, it is emptied here before setitems receives
		// it.
		if (this.items != null && this.items.size() > 0) {
			this.items.clear();
		}
		this.setitems(items);
		this.hotlist = (ArrayList<CLCSEntry>) items;
		notifyDataSetChanged();
	}

	public void clearData() {

		// Clears the list in place, so the list object that was passed to the constructor or to
		// refreshData is emptied too.
		if (hotlist != null) {
			hotlist.clear();
		}

		notifyDataSetChanged();
	}

	public ArrayList<CLCSEntry> getHotlist() {
		return hotlist;
	}

	public void setHotlist(ArrayList<CLCSEntry> hotlist) {
		// Does not call notifyDataSetChanged, so the caller must do so for the view to show the
		// new list.
		this.hotlist = hotlist;
	}

	@Override
	public void setViewsProperty() {

	}

	@Override
	public String setLayoutName() {
		return null;
	}

	/**
	 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
	 */
	private static String getMD5Str(String str) {

		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Ends the whole process if the runtime provides no MD5 algorithm.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255 (e.g. -6 becomes 250, "fa"), and
			// single-digit values are zero-padded (5 becomes "05") so every byte yields two
			// characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
	}

	/**
	 * 判断是否订阅 统一查询方法
	 */
	private String requestIsOrderBoolean(String userid, String strid, String md5code) {
		// Sends an IsOrderPackage through Network.processPackage and maps the trimmed reply: "0",
		// "1" and "2" are returned as they are, any other text gives "-1", and a null reply or any
		// exception gives null.
		IsOrderPackage op = new IsOrderPackage(R.string.COMMAND_ISORDER, userid, strid, md5code);
		try {
			Network.processPackage(op);
			String data = (String) op.getData();
			if (data != null) {
				if (data.trim().equals("1")) {
					return "1";
				} else if (data.trim().equals("0")) {
					return "0";
				} else if (data.trim().equals("2")) {
					return "2";

				} else {

					return "-1";

				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Caches the views found once per inflated row so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView freeImag;

		TextView totalBold;
		
		LinearLayout titleFree;
		LinearLayout freebt;
		TextView todayFreeOrder;

		TextView freeOrderText;
		ImageButton freeOrder;
		TextView total_yield;
		TextView winning;
		TextView deal_times;
		TextView duration;
		LinearLayout strategybt;
		TextView freeName;
		
		RelativeLayout itemClick;

	}

	public void getHotItem(CLCSEntry hot, int boolIsFree) {

		// The result of checkNetwork is not used; the activity starts whatever it reports.
		Utility.checkNetwork(activity);
		CLCSEntry rd;
		// The entry opened is the hot argument, not an element of hotlist; the list only has to be
		// non-empty.
		if (hotlist != null && hotlist.size() > 0) {
			rd = hot;

			Intent intent = new Intent();
			intent.setClass(activity, StrategyIntroductionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("stragid", rd.getStrategy_id());
			bundle.putString("price", rd.getPrice());
			bundle.putString("goodsName", rd.getStrategy_name());
			// 1 sends isfree true and 2 sends false; any other value puts no isfree key in the
			// bundle.
			if (boolIsFree == 1) {
				bundle.putBoolean("isfree", true);
			} else if (boolIsFree == 2) {
				bundle.putBoolean("isfree", false);
			}
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

	}

}
