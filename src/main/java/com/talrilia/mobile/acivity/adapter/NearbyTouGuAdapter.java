/*
 * Fills a list of nearby advisers, where each row shows an adviser's name, duty, address and
 * photo, plus a download link that opens in a browser. The constructor builds one Volley request
 * queue and an image loader backed by BitmapCache, and every row's NetworkImageView shares them.
 * setDataList swaps in the list that getCount and getView read, so it has to run before the list
 * is shown or refreshed. getView reuses inflated rows through a Holder stored as the view's tag.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ZuiJinTouGuData;
import com.talrilia.mobile.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class NearbyTouGuAdapter extends BaseAdapter{
	
	/**
	 * One queue and one loader per adapter, both made in the constructor, so every row fetches its
	 * photo through the same bitmap cache.
	 */
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private Context mContext;
	/**
	 * Starts as an empty list so getCount returns 0 until setDataList is called. setDataList keeps
	 * the caller's list object itself, so later changes to that list show up on the next refresh.
	 */
	private List<ZuiJinTouGuData> dataList = new ArrayList<ZuiJinTouGuData>();
	private LayoutInflater inflater;

	public NearbyTouGuAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	
	public void setDataList(List<ZuiJinTouGuData> dataList){
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Points at the holder of the row most recently bound, and getView reassigns it before binding
	 * each row.
	 */
	Holder holder = null;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A null convertView means there is no row to recycle, so a new row is inflated and
			// its child views are looked up once and cached in a Holder tag. Recycled rows reuse
			// that tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.zuijintougu_item, null);
				holder.nearbyTouGu_item_container = (LinearLayout) convertView
						.findViewById(R.id.nearbyTouGu_item_container);
				holder.nearbyTouGu_Img = (NetworkImageView) convertView.findViewById(R.id.nearbyTouGu_Img);
				holder.nearbyTouGu_Name = (TextView) convertView.findViewById(R.id.nearbyTouGu_Name);
				holder.nearbyTouGu_Address = (TextView) convertView.findViewById(R.id.nearbyTouGu_Address);
				holder.download = (TextView) convertView.findViewById(R.id.download);
				holder.nearbyTouGu_Duty = (TextView) convertView.findViewById(R.id.nearbyTouGu_Duty);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ZuiJinTouGuData nearbyTouGuData = dataList.get(position);
		try {
			holder.nearbyTouGu_Name.setText(nearbyTouGuData.getAdviserName());
			holder.nearbyTouGu_Duty.setText(nearbyTouGuData.getDuty());
			holder.nearbyTouGu_Address.setText(nearbyTouGuData.getAdviserAddress());
			// The default and error images are set before the URL, so a recycled row shows the
			// placeholder instead of the previous adviser's photo while loading or after a failed
			// load.
			holder.nearbyTouGu_Img.setDefaultImageResId(R.drawable.yingyetingerror);
			holder.nearbyTouGu_Img.setErrorImageResId(R.drawable.yingyetingerror);
			holder.nearbyTouGu_Img.setImageUrl(nearbyTouGuData.getPhotoUrl(), imageLoader);
			// A new listener is attached on every bind so that a click acts on this position's
			// data, captured as the final nearbyTouGuData.
			holder.download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The download page address is built by appending the adviser ID as the
					// TeacherID query value. When CommonUtils.isNull reports the ID as null, a
					// short toast is shown instead.
					if (!CommonUtils.isNull(nearbyTouGuData.getAdviserID())) {
						openBrowser(mContext,
								"http://downloads.example/anxindown/Default.aspx?TeacherID="+ 
								nearbyTouGuData.getAdviserID());
					} else {
			        	Toast.makeText(mContext, "暂无下载地址", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW. If none is found or the start
	 * fails, the exception is printed and the click does nothing else.
	 */
	private void openBrowser(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class Holder {
		LinearLayout nearbyTouGu_item_container;
		NetworkImageView nearbyTouGu_Img;
		TextView nearbyTouGu_Name, nearbyTouGu_Address,nearbyTouGu_Duty, download;
	}

}
