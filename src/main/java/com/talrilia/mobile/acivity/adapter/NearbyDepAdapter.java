/*
 * Adapter for the nearby sales-office list. Each row inflates zuijinyingyeting_item once and keeps
 * its views in a Holder stored as the row's tag. On each bind it fills the name, address, distance
 * and commission texts and loads the picture through a Volley ImageLoader backed by a BitmapCache.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talrilia.mobile.R;
import com.talrilia.mobile.data.entity.ZuiJinYingYeTingData;
import com.talrilia.mobile.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the nearby sales-office rows, each showing a picture, the office's name, address,
 * distance and commission range.
 */
public class NearbyDepAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader imageLoader;
	private List<ZuiJinYingYeTingData> dataList = new ArrayList<ZuiJinYingYeTingData>();

	public NearbyDepAdapter(Context context) {
		this.mContext = context;
		// Each adapter creates its own Volley request queue, and the ImageLoader and its cache
		// live as long as the adapter.
		RequestQueue queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	/** Keeps the caller's list by reference; the caller notifies the view. */
	public void setDataList(List<ZuiJinYingYeTingData> dataList) {
		// A null list becomes an empty one, so getCount and getView never see null.
		this.dataList = dataList == null ? new ArrayList<ZuiJinYingYeTingData>() : dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zuijinyingyeting_item, null);
			holder = new Holder();
			holder.img = (NetworkImageView) convertView.findViewById(R.id.nearbyDep_Img);
			holder.name = (TextView) convertView.findViewById(R.id.nearbyDep_Name);
			holder.address = (TextView) convertView.findViewById(R.id.nearbyDep_Address);
			holder.distance = (TextView) convertView.findViewById(R.id.nearbyDep_Distance);
			holder.commission = (TextView) convertView.findViewById(R.id.nearbyDep_Commission);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ZuiJinYingYeTingData data = dataList.get(position);
		holder.name.setText(data.getAgencyName());
		holder.address.setText(data.getAddress());
		holder.distance.setText(data.getTargetDistance());
		holder.commission.setText(data.getCommissionRange());
		// Setting both images before setImageUrl shows yingyetingerror while loading, when the URL
		// is empty and when the load fails.
		holder.img.setDefaultImageResId(R.drawable.yingyetingerror);
		holder.img.setErrorImageResId(R.drawable.yingyetingerror);
		holder.img.setImageUrl(data.getPicUrl(), imageLoader);
		return convertView;
	}

	/**
	 * Caches a row's views so that rebinding a recycled row needs no findViewById.
	 */
	class Holder {
		NetworkImageView img;
		TextView name, address, distance, commission;
	}
}
