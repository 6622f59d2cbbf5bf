/*
 * Binds SearchNewsItem rows to a title and time view and colours in red the first place the
 * keyword appears in the title, ignoring case.
 */
package com.talrilia.mobile.search.adapater;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;
import com.talrilia.mobile.search.entity.SearchNewsItem;

import java.util.List;

/**
 * 文 件 名：SearchAdapter.java
 */
public class SearchAdapter extends CommonAdapter<SearchNewsItem> {
	private String keyword;

	public SearchAdapter(Context ctx, List<SearchNewsItem> list,String keyword) {
		super(ctx, list, R.layout.search_news_item);
		this.keyword=keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void convert(ViewHolder helper, SearchNewsItem tmpNews,int position) {
		
		TextView title = helper.getView(R.id.news_title);
		TextView time = helper.getView(R.id.news_time);
		title.setText(tmpNews.getTitle());
		time.setText(tmpNews.getTime());
		String temp = tmpNews.getTitle();
		SpannableStringBuilder style = new SpannableStringBuilder(temp);
		try {
			// The match ignores case, and only its first place in the title is coloured. A missing
			// keyword gives index -1 and a null keyword throws; setSpan then fails, the empty
			// catch swallows it and the title is shown with no colour.
			int ind = temp.toLowerCase().indexOf(keyword.toLowerCase().trim());
			style.setSpan(
					new ForegroundColorSpan(Color.RED),
					ind, ind + keyword.trim().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
		}
		title.setText(style);
	}

}
