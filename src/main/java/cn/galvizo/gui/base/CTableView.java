/*
 * Base class for table pages that list query records, with an optional bottom bar for history
 * queries. If ShowQueryHisBar(true) runs before OnCreatePage, the bar gets start and end date
 * fields. These fields are filled with defaults and open date pickers when tapped, and a query
 * button passes both dates to OnQuery. Loaded records build up in m_vtRecords through InitData
 * until ClearData empties them. The progress bar is only shown or hidden while no records have
 * loaded.
 */
package cn.galvizo.gui.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.stock.common.QueryHistoryParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Description:表格基类
 * </p>
 */
public class CTableView extends CBaseView implements OnQueryHisBtnListener {
	/** 表格中的记录 */
	protected Vector m_vtRecords = new Vector();
	/** 是否后面还有更多的记录 */
	protected boolean m_bHasMore = false;
	/**
	 * 共同的数据源<br>
	 * [记录0]<br>
	 * [记录1]<br>
	 * [记录2]<br>
	 */
	protected List<List<Object>> m_data = new ArrayList<List<Object>>();
	/** 是否显示查询历史成交的条形栏 */
	protected boolean m_bShowQueryHisBar = false;
	/** 查询历史成交的条款参数 */
	protected QueryHistoryParam m_rParam = null;
	/** 查询历史成交按钮 */
	private TextView m_btnQueryHis = null;

	public CTableView(Context context) {
		super(context);
	}

	public CTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();

		// The flag is read only here, so changing it after the page is created has no effect.
		if (m_bShowQueryHisBar) {
			// 动态加载布局文件
			LinearLayout barView = (LinearLayout) inflate(getContext(),
					CTradeLink.layout.getCtradeQueryhisBar(), null);
			LinearLayout.LayoutParams barViewPara = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Uses the shared bar margin constants so that every table's query bar has the same
			// spacing.
			barViewPara.topMargin = S_BAR_TOP_MARGIN;
			barViewPara.bottomMargin = S_BAR_BOTTOM_MARGIN;
			barView.setLayoutParams(barViewPara);
			if (barView != null) {
				// 得到起始日期
				final EditText edtStartDate = (EditText) barView
						.findViewById(CTradeLink.id.getcEdtStartdate());
				// 得到结束日期
				final EditText edtEndDate = (EditText) barView
						.findViewById(CTradeLink.id.getcEdtEnddate());
				// The end date defaults to today's value and the start date to S_DEFAULTSEARCHTIME
				// days earlier, as text from getToday.
				String curDate = String.valueOf(getToday(0));
				edtEndDate.setGravity(Gravity.CENTER);
				edtEndDate.setText(curDate);
				curDate = String.valueOf(getToday(-S_DEFAULTSEARCHTIME));
				edtStartDate.setGravity(Gravity.CENTER);
				edtStartDate.setText(curDate);

				// 日历控件
				Calendar startCalendar = Calendar.getInstance();
				// Moves the start picker back by the same number of days, so it opens on the
				// default start date shown in the field.
				startCalendar.add(Calendar.DAY_OF_MONTH, 0
						- S_DEFAULTSEARCHTIME);
				DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int dayOfMonth) {
						// Writes the date as year, two-digit month and two-digit day. The picker's
						// month is 0-based, so month 2 and day 5 append "03" and "05".
						edtStartDate.setText(new StringBuilder()
								.append(year)
								.append((month + 1) < 10 ? ("0" + (month + 1))
										: (month + 1))
								.append((dayOfMonth < 10) ? ("0" + dayOfMonth)
										: dayOfMonth).toString());
					}
				};
				// Each dialog is built once and kept by the click listener, so reopening it shows
				// the last date picked.
				final DatePickerDialog startDateDialog = new DatePickerDialog(
						getContext(),
						startDateListener,
						startCalendar.get(Calendar.YEAR),
						startCalendar.get(Calendar.MONTH),
						startCalendar.get(Calendar.DAY_OF_MONTH));
				// Tapping the field opens the calendar rather than only the keyboard.
				edtStartDate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDateDialog.show();
					}
				});

				Calendar endCalendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int dayOfMonth) {
						edtEndDate.setText(new StringBuilder().append(year)
								.append((month + 1) < 10 ? ("0" + (month + 1))
										: (month + 1))
								.append((dayOfMonth < 10) ? ("0" + dayOfMonth)
										: dayOfMonth).toString());
					}
				};
				final DatePickerDialog endDateDialog = new DatePickerDialog(
						getContext(), endDateListener,
						endCalendar.get(Calendar.YEAR),
						endCalendar.get(Calendar.MONTH),
						endCalendar.get(Calendar.DAY_OF_MONTH));
				edtEndDate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						endDateDialog.show();
					}
				});

				// 查询按钮
				m_btnQueryHis = (TextView) barView
						.findViewById(CTradeLink.id.getcTvQueryhis());
				if (m_btnQueryHis != null) {
					m_btnQueryHis
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Reads both fields when the button is tapped, so dates typed
									// by hand are used as well as dates picked.
									OnQuery(edtStartDate.getText().toString(),
											edtEndDate.getText().toString());
								}
							});
				}
			}
			// 历史查询栏放到下面
			addBottomView(barView);
		}

		// 生成表格，并放到中间
		m_table = getTable();
		// getTable provides the table, which is stored in m_table and put into the middle content
		// area.
		addContentView(m_table);
	}

	@Override
	public void InitGUI() {
		
	}

	/**
	 * 判断当前显示的是历史查询还是当日的最新数据
	 * 
	 * @return ：true当日最新的数据，false历史查询
	 */
	public boolean IsToday() {
		// True when there are no query parameters, or when both begin and end dates are 0.
		return m_rParam == null
				|| (m_rParam.m_nBeginDate == m_rParam.m_nEndDate && m_rParam.m_nEndDate == 0);
	}

	@Override
	public void ShowProgressBar() {
		// 设置进度条
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				// 无数据的时候显示
				if (m_vtRecords.size() == 0) {
					CTrade.m_instance.ShowProgressBar();
				}
			}
		});
	}

	@Override
	public void HideProgressBar() {
		// 设置进度条
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				// 无数据的时候隐藏
				if (m_vtRecords.size() == 0) {
					CTrade.m_instance.HideProgressBar();
				}
			}
		});
	}

	/**
	 * 显示查询条，历史查询
	 */
	public void ShowQueryHisBar(boolean isShow) {
		// Must be called before OnCreatePage, which is the only place the flag is read.
		m_bShowQueryHisBar = isShow;
	}

	/**
	 * 清除未处理数据
	 */
	@Override
	public void ClearData() {
		m_vtRecords.clear();
		m_data.clear();
	}

	/**
	 * 初始化数据，追加新的记录并记下后面是否还有更多记录
	 * 
	 * @param vtRecords
	 *            ：未处理的记录
	 * @param iAfterRecFlag
	 *            ：后面的记录数
	 */
	public void InitData(Vector vtRecords, int iAfterRecFlag) {
		if (vtRecords != null && vtRecords.size() > 0) {
			// New records are appended, not replaced, so earlier pages of results stay in the
			// table.
			m_vtRecords.addAll(vtRecords);
		}
		if (vtRecords != null && vtRecords.size() > 0) {
			Toast.makeText(getContext(),
					"已添加" + vtRecords.size() + "条数据，请下拉表格查看！",
					Toast.LENGTH_LONG).show();
		}
		// Any positive flag means more records follow; 0 or a negative value ends paging.
		m_bHasMore = (iAfterRecFlag > 0);
	}

	@Override
	public boolean OnQuery(String startDate, String endDate) {
		int nStart, nEnd;
		try {
			// Both dates must parse as integers; anything else shows an alert and returns false.
			nStart = Integer.parseInt(startDate);
			nEnd = Integer.parseInt(endDate);
		} catch (NumberFormatException e) {
			ShowAlert("温馨提示", "请输入正确的日期！");
			return false;
		}
		// For same-width year-month-day digits, numeric order matches calendar order, so start
		// after end is rejected with an alert.
		if (nStart > nEnd) {
			ShowAlert("温馨提示", "开始日期不能大于结束日期！");
			return false;
		}
		return true;
	}
}
