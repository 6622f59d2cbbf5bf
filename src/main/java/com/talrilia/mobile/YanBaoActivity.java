/*
 * Shows the research reports for one stock inside the menu frame. getInitBundle reads the stock
 * from the "initRequest" extra. setViewsProperty then puts the stock name in the bar's title and
 * adds a YanBaoFragment built from the stock's code and name; the fragment loads the list itself.
 */
package com.talrilia.mobile;

import android.os.Bundle;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.fragment.YanBaoFragment;

/**
 * 个股研报：传入股票（initRequest）的研究报告列表，列表由 YanBaoFragment 分页取得。
 */
public class YanBaoActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		return "yanbao_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getYanBaoInterface();
	}

	/** 只取传入的股票，研报列表由 YanBaoFragment 自己请求 */
	@Override
	public void getInitBundle() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without the extra, or when the request is null, the stock fields keep their earlier
			// values. The title falls back to the bare report title when stockName is null.
			initRequest = (ActivityRequestContext) extras.getSerializable("initRequest");
			if (initRequest != null) {
				innerCode = initRequest.getInnerCode();
				stockCode = initRequest.getStockCode();
				stockName = initRequest.getStockName();
				stockMark = initRequest.getStockMark();
			}
		}
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = true;
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(stockName == null ? getString(R.string.yanbao_title) : stockName + getString(R.string.yanbao_title));
		}
		RightModel model = new RightModel();
		model.setCode(stockCode);
		model.setName(stockName);
		getSupportFragmentManager().beginTransaction().add(R.id.yanbaoContent, new YanBaoFragment(model)).commit();
	}
}
