/*
 * Shows one strategy and links to the screens around it. getInitBundle copies the extras into
 * static fields, and setViewsProperty then queues the detail, profit, last-month and evaluation
 * requests for that id. Because the fields are static, a later instance started without extras
 * reuses the last strategy, and PhotoDetailActivity reads the tapped picture through getBitmap.
 * The detail figures arrive through getDataFree, and the last-month line and the evaluation
 * through handler messages 1 and 2.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.EvaluEntry;
import com.talrilia.mobile.data.resolver.impl.FreeOrderEntry;
import com.talrilia.mobile.data.resolver.impl.LastProfitEntry;
import com.talrilia.mobile.data.resolver.impl.ProfitEntry;
import com.talrilia.mobile.data.resolver.impl.StrategyDetailEntry;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A strategy's introduction: its figures (StrategyDetailImpl hands them in through getDataFree),
 * the evaluation and last month's profit (through handler), and the way on to ordering it
 * (RiskTipActivtiy), its monthly profits (MonthDetailActivity), its trades (JiaoYiActivity) and its
 * strategist's picture full screen (PhotoDetailActivity). Started with the extras stragid, price,
 * goodsName and isfree; started without them (back from login) it shows the strategy shown last.
 */
public class StrategyIntroductionActivity extends SystemMenuBasicActivity {

	/**
	 * Static and public, so code outside the activity can fill the lists before it posts to
	 * handler.
	 */
	public static ArrayList<ProfitEntry> listproft;
	public static ArrayList<LastProfitEntry> listproftlast;
	/**
	 * Set just before PhotoDetailActivity starts, and read there through getBitmap.
	 */
	private static Bitmap bitmap;
	/**
	 * These four outlive the instance; they change only when an intent brings a stragid.
	 */
	private static String stragid;
	private static String price;
	private static String goodsName;
	private static boolean isfree;

	/**
	 * Must be set before message 2 is posted; while it is null the evaluation text is left as it
	 * is.
	 */
	public EvaluEntry evaluEntry;

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static List<ProfitEntry> getListProfit() {
		return listproft;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 fills the last-month line from the first LastProfitEntry; message 2 fills
			// the evaluation; any other what is ignored.
			if (msg.what == 1) {
				TextView last = (TextView) viewHashMapObj.get("strategyLastMonth");
				// An empty or null list leaves the line unchanged, without throwing.
				if (listproftlast != null && listproftlast.size() > 0) {
					LastProfitEntry e = listproftlast.get(0);
					last.setText(e.getM1_name() + " " + e.getM1_month_yield());
				}
			} else if (msg.what == 2) {
				TextView evaluate = (TextView) viewHashMapObj.get("strategyEvaluate");
				if (evaluEntry != null) {
					evaluate.setText(evaluEntry.getContent());
				}
			}
		}
	};

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		// Returns only this layout, without appending the base class's layout as the other screens
		// do.
		return "strategyintro_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return "back";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getStrategyDetailInterface();
	}

	@Override
	public void getInitBundle() {
		Bundle bundle = getIntent().getExtras();
		// Only an intent that carries stragid overwrites the statics; isfree reads as false when
		// the extra is missing.
		if (bundle != null && bundle.getString("stragid") != null) {
			stragid = bundle.getString("stragid");
			price = bundle.getString("price");
			goodsName = bundle.getString("goodsName");
			isfree = bundle.getBoolean("isfree");
		}
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		toptext.setText(goodsName);
		((View) viewHashMapObj.get("strategyOrder")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StrategyIntroductionActivity.this, RiskTipActivtiy.class);
				// RiskTipActivtiy gets the id under the key strategyId, while JiaoYiActivity below
				// gets it under stragid.
				intent.putExtra("strategyId", stragid);
				intent.putExtra("price", price);
				intent.putExtra("goodsName", goodsName);
				intent.putExtra("isfree", isfree);
				startActivity(intent);
			}
		});
		((View) viewHashMapObj.get("strategyMonths")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StrategyIntroductionActivity.this, MonthDetailActivity.class));
			}
		});
		((View) viewHashMapObj.get("strategyTrades")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StrategyIntroductionActivity.this, JiaoYiActivity.class);
				intent.putExtra("stragid", stragid);
				intent.putExtra("strageName", goodsName);
				startActivity(intent);
			}
		});
		((View) viewHashMapObj.get("strategyImg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable d = ((ImageView) v).getDrawable();
				// Only a BitmapDrawable is passed on, so a tap before a bitmap has been set on the
				// view does nothing.
				if (d instanceof BitmapDrawable) {
					// Stored before the start call, so the new screen finds it through getBitmap.
					bitmap = ((BitmapDrawable) d).getBitmap();
					startActivity(new Intent(StrategyIntroductionActivity.this, PhotoDetailActivity.class));
				}
			}
		});
		// If no intent has ever brought an id, nothing is requested and no dialog is shown.
		if (stragid != null) {
			// One dialog covers all four requests; getDataFree closes it.
			showDialog(Process_Dialog);
			addRequestToRequestCache(SystemRequestCommand.getStrategyRequestContext(R.string.COMMAND_STRATEGYDETAIL, stragid));
			addRequestToRequestCache(SystemRequestCommand.getProfitRequestContext(R.string.COMMAND_PROFIT, stragid));
			addRequestToRequestCache(SystemRequestCommand.getProfitRequestContext(R.string.COMMAND_LASTMOTH, stragid));
			addRequestToRequestCache(SystemRequestCommand.getProfitRequestContext(R.string.COMMAND_EVALUATION, stragid));
		}
	}

	/** Shows the strategy's figures once they have arrived. */
	public void getDataFree(StrategyDetailEntry de) {
		closeDialog(Process_Dialog);
		((TextView) viewHashMapObj.get("strategyName")).setText(de.getStrategy_name());
		((TextView) viewHashMapObj.get("strategistName")).setText(de.getStrategist_name());
		((TextView) viewHashMapObj.get("strategyYield")).setText(de.getTotal_yield());
		((TextView) viewHashMapObj.get("strategyMonthYield")).setText(de.getMonth_yield());
		((TextView) viewHashMapObj.get("strategyWinning")).setText(de.getWinning());
		((TextView) viewHashMapObj.get("strategyDescription")).setText(de.getStrategy_description());
		// The image is loaded only when the URL is non-empty; otherwise the view keeps its layout
		// picture.
		if (de.getStrategistlogo_url() != null && de.getStrategistlogo_url().length() > 0) {
			gs.getImageLoader().displayImage(de.getStrategistlogo_url(), (ImageView) viewHashMapObj.get("strategyImg"));
		}
	}

	/** The answer to a free order: the server's message, or a plain success. */
	public void freeOrderDailg(FreeOrderEntry fre) {
		closeDialog(Process_Dialog);
		String error = fre.getError();
		// A null or empty error gives the success text; otherwise the error is appended to a fixed
		// prefix.
		new AlertDialog.Builder(this).setMessage(error == null || error.length() == 0 ? "订阅成功" : "该策略订阅" + error)
				.setPositiveButton("确定", null).show();
	}
}
