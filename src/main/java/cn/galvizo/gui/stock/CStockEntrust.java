/*
 * Runs a stock buy or sell order form: a six-digit code in the code box starts a quote request,
 * and the price box is filled from the quote. After a quote succeeds, a sell page asks for the
 * maximum tradable amount and a buy page asks for available funds unless they are already cached.
 * Each request is chosen by setting m_lastPackageId and calling SendPackage, which tags the
 * package with a type string. receiveMessage routes each reply by that string and posts the widget
 * updates to m_handler. The side flag m_byMMBZ ('B' or 'S', default 'S') decides labels, visible
 * sections and follow-up requests. InitGUI reads that flag, so setInitialObject has to run before
 * it for the page parameter's side to show.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.gui.base.CBaseView;
import cn.galvizo.gui.base.CContentManager;
import cn.galvizo.gui.base.CPageView;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.OrderPageParam;
import cn.galvizo.trade.stock.common.QuoteParam;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.FastEntrustInfo;
import cn.galvizo.trade.stock.data.GPDM_Info;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.data.StockInfo;
import cn.galvizo.trade.stock.data.str_HQ_Answer;
import cn.galvizo.trade.stock.packages.OrderPackage;
import cn.galvizo.trade.stock.packages.QueryMaxAmountPackage;
import cn.galvizo.trade.stock.packages.QueryMoneyPackage;
import cn.galvizo.trade.stock.packages.QueryQuotePackage;

import java.util.Vector;

/**
 * 
 * 证券交易（买入/卖出）
 * 
 */
public class CStockEntrust extends CPageView {

	/**
	 * Stockholder account picker; InitGUI fills it from GetCommHolderNames, and onQueryQuote
	 * selects the entry that GetCommHolderIndexByStockCode returns for the entered code.
	 */
	protected Spinner m_spStockHolders = null;

	protected EditText m_edtStockCode = null;

	protected TextView m_tvStockName = null;

	protected Spinner m_spPriceQuotation = null;

	protected ArrayAdapter<String> m_quoteAdapter = null;

	/**
	 * Selected price-type position; onQueryQuote resets it to 0 for every new code, and
	 * updataViewContent reapplies it after rebuilding the adapter.
	 */
	protected int m_iQuotePriceIndex = 0;

	/**
	 * Request selectors stored in m_lastPackageId before SendPackage, which branches on them.
	 */
	private static final int IDExecOrder = 0;

	private static final int IDExecQueryMoney = 1;

	private static final int IDExecQueryQuote = 2;

	private static final int IDExecQueryMaxAmount = 3;

	/**
	 * Shanghai price-type labels; position i pairs with QUOTE_PRICE_TYPE_SH_VAL[i], and position 0
	 * is the limit order.
	 */
	private static String[] QUOTE_PRICE_TYPE_SH = { "限价委托", "五档即时成交剩余撤销",
			"五档即时成交剩余转限" };

	// shanghai
	private static byte[] QUOTE_PRICE_TYPE_SH_VAL = { 'B', 'v', 'u' };

	/**
	 * Shenzhen price-type labels; the six entries pair by position with the six bytes of
	 * QUOTE_PRICE_TYPE_SZ_VAL.
	 */
	private static String[] QUOTE_PRICE_TYPE_SZ = { "限价委托", "对方最优价格委托",
			"本方最优价格委托", "即时成交剩余撤销委托", "五档即时成交剩余撤销", "全额成交或撤销委托" };

	// shenzhen
	private static byte[] QUOTE_PRICE_TYPE_SZ_VAL = { 'B', 'y', 'x', 'c',
			'v', 'w' };

	// 价格
	protected EditText m_edtTradePrice = null;

	// 价格标签
	protected TextView m_tvTradePriceLbl = null;

	// 数量
	protected EditText m_edtTradeAmount = null;

	// 数量标签
	protected TextView m_tvTradeAmountLbl = null;

	// 可交易数量值
	protected TextView m_tvAvailAmountVal = null;

	// 可交易股票数量标签
	protected TextView m_tvAvailAmountLbl = null;

	// 可用资金值
	protected TextView m_tvAvailMoneyVal = null;

	// 可用资金部分
	protected LinearLayout m_llAvailMoneyContent = null;

	// 买卖标志（{'B':买入；'S':卖出}）
	private byte m_byMMBZ = 'S';

	// 股票代码
	private String m_strStockCode = "";

	// 股票名称
	private String m_strStockName = "";

	private String m_strAmount = "";

	// 委托价格
	private int m_nWTPrice = 0;

	// 委托数量
	private int m_nWTAmount = 0;

	// 市场代码
	private byte m_cStation = 0;

	/**
	 * Numeric stock id sent with the quote request; onQueryQuote adds 1000000 for Shenzhen codes,
	 * so if CGlobalInfo.GetInt yields 1 a Shenzhen code becomes 1000001. Values above 1000000
	 * select the Shenzhen list and byte table.
	 */
	private int m_nStockID = 0;

	/**
	 * Page parameter from setInitialObject; its m_nStockID picks the price-type list in InitGUI,
	 * and OnReset sets it to 0.
	 */
	protected OrderPageParam m_rParam = null;

	protected Vector<MoneyInfo> m_vtMoneyInfos = new Vector<MoneyInfo>();

	// 可用资金信息
	protected MoneyInfo m_moneyInfo = null;

	// 当前查询股票的基本信息
	protected str_HQ_Answer m_rQuoteAnswer = null;

	/**
	 * Registered on the code box in InitGUI; only afterTextChanged acts, passing the full new text
	 * to onEditTextChanged, so every edit (including setText calls in this class) is checked.
	 */
	private TextWatcher m_rCodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onEditTextChanged(m_edtStockCode, s.toString());
		}
	};

	 public CStockEntrust(Context context) {
		 super(context);
	 }
	
	 public CStockEntrust(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();

		// Inflates the form, collects its widgets into the fields used by the other methods, and
		// adds it to the page inside a scroll container.
		LinearLayout layoutMiddle = (LinearLayout) inflate(getContext(),
				CTradeLink.layout.getCtradeStockEntrust(), null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params.weight = 1;

		layoutMiddle.setLayoutParams(params);

		if (layoutMiddle != null) {
			this.m_spStockHolders = (Spinner) layoutMiddle
					.findViewById(CTradeLink.id.getcSpStockholders());
			this.m_edtStockCode = (EditText) layoutMiddle
					.findViewById(CTradeLink.id.getcEdtStockcode());
			this.m_tvStockName = (TextView) layoutMiddle
					.findViewById(CTradeLink.id.getcTvStocknameVal());
			this.m_spPriceQuotation = (Spinner) layoutMiddle
					.findViewById(CTradeLink.id.getcSpPricequot());
			this.m_edtTradePrice = (EditText) layoutMiddle
					.findViewById(CTradeLink.id.getcEdtTradeprice());
			this.m_edtTradeAmount = (EditText) layoutMiddle
					.findViewById(CTradeLink.id.getcEdtTradeamount());
			this.m_tvAvailAmountVal = (TextView) layoutMiddle
					.findViewById(CTradeLink.id.getcTvAvailamountVal());
			this.m_tvAvailAmountLbl = (TextView) layoutMiddle
					.findViewById(CTradeLink.id.getcTvAvailamountLbl());
			this.m_llAvailMoneyContent = (LinearLayout) layoutMiddle
					.findViewById(CTradeLink.id.getcAvailmoney());
			this.m_tvAvailMoneyVal = (TextView) layoutMiddle
					.findViewById(CTradeLink.id.getcTvAvailmoneyVal());
			this.m_tvTradePriceLbl = (TextView) layoutMiddle
					.findViewById(CTradeLink.id.getcTvTradepriceLbl());
			this.m_tvTradeAmountLbl = (TextView) layoutMiddle
					.findViewById(CTradeLink.id.getcTvTradeamountLbl());
		}
		
		this.addContentViewWithScroll(layoutMiddle);
	}

	@Override
	public void InitGUI() {
		// Fills both spinners and sets the side-dependent labels, then hooks the code watcher and
		// the amount focus listener. It ends with the funds query on a buy page.
		if (this.m_spStockHolders != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getContext(), android.R.layout.simple_spinner_item,
					this.GetCommHolderNames());
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			this.m_spStockHolders.setAdapter(adapter);
		}

		if (this.m_tvAvailAmountLbl != null) {
			// Sell pages hide the available-funds section; only buy pages show it and query it.
			if (this.m_byMMBZ == 'S') {
				this.m_tvAvailAmountLbl.setText(getContext().getResources()
						.getString(CTradeLink.string.getTvAvailsellamountLbl()));
			} else {
				this.m_tvAvailAmountLbl.setText(getContext().getResources()
						.getString(CTradeLink.string.getTvAvailbuyamountLbl()));
			}
		}

		if (this.m_llAvailMoneyContent != null) {
			if (this.m_byMMBZ == 'S') {
				this.m_llAvailMoneyContent.setVisibility(View.GONE);
			} else {
				this.m_llAvailMoneyContent.setVisibility(View.VISIBLE);
			}
		}

		if (this.m_spPriceQuotation != null) {
			if (this.m_rParam != null) {
				// Ids above 1000000 are Shenzhen (see onQueryQuote), so they get the six-entry
				// list; a missing parameter defaults to the Shanghai list.
				if (this.m_rParam.m_nStockID > 1000000) {
					this.m_quoteAdapter = new ArrayAdapter<String>(getContext(),
							android.R.layout.simple_spinner_item,
							QUOTE_PRICE_TYPE_SZ);
				} else {
					this.m_quoteAdapter = new ArrayAdapter<String>(getContext(),
							android.R.layout.simple_spinner_item,
							QUOTE_PRICE_TYPE_SH);
				}
			} else {
				this.m_quoteAdapter = new ArrayAdapter<String>(getContext(),
						android.R.layout.simple_spinner_item,
						QUOTE_PRICE_TYPE_SH);
			}

			m_quoteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			this.m_spPriceQuotation.setAdapter(m_quoteAdapter);
			this.m_spPriceQuotation
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int pos, long arg3) {
							// The position is kept so updataViewContent can restore it after it
							// rebuilds the adapter.
							m_iQuotePriceIndex = pos;

							// Any position other than 0 is a market-price type: the price box is
							// disabled and shows a label, and CheckInputInvalidate then takes the
							// price from the quote. Position 0 re-enables the box and restores the
							// quote-derived price, or clears it when no quote is held.
							if (pos != 0) {// 市价委托
								m_edtTradePrice.setEnabled(false);
								m_edtTradePrice.setText("市价委托");
							} else {
								m_edtTradePrice.setEnabled(true);

								if (m_rQuoteAnswer != null) {
									m_edtTradePrice.setText(GetEntrustPrice(
											m_byMMBZ, m_rQuoteAnswer));
								} else {
									m_edtTradePrice.setText("");
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		}

		if (this.m_tvTradePriceLbl != null) {
			if (this.m_byMMBZ == 'S') {
				this.m_tvTradePriceLbl.setText(getContext().getResources()
						.getString(CTradeLink.string.getTvSellpriceLbl()));
			} else {
				this.m_tvTradePriceLbl.setText(getContext().getResources()
						.getString(CTradeLink.string.getTvBuypriceLbl()));
			}
		}

		if (this.m_tvTradeAmountLbl != null) {
			if (this.m_byMMBZ == 'S') {
				this.m_tvTradeAmountLbl.setText(getContext().getResources()
						.getString(CTradeLink.string.getTvSellamountLbl()));
			} else {
				this.m_tvTradeAmountLbl.setText(getContext().getResources()
						.getString(CTradeLink.string.getTvBuyamountLbl()));
			}
		}

		if (this.m_edtStockCode != null) {
			this.m_edtStockCode.addTextChangedListener(this.m_rCodeWatcher);
		}

		if (this.m_edtTradeAmount != null) {
			this.m_edtTradeAmount
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// The max-amount query sends the price box text, so nothing is sent
							// while it is empty.
							if (m_edtTradePrice.getText().length() == 0)
								return;

							// Only a buy page with an editable price queries the maximum buyable
							// amount when the amount box gains focus, and only for a six-character
							// code. The request is sent from a new thread.
							if (m_edtTradePrice.isEnabled() && hasFocus
									&& m_byMMBZ == 'B') {
								new Thread() {
									public void run() {
										String tempString = m_edtStockCode
												.getText().toString();
										if (tempString.length() == 6) {
											m_lastPackageId = IDExecQueryMaxAmount;
											SendPackage();
										}
									}
								}.start();
							}
						}
					});
		}

		// A buy page needs available funds from the start.
		if (this.m_byMMBZ == 'B') {
			this.m_lastPackageId = IDExecQueryMoney;
			this.SendPackage();
		}
	}

	// 输入框内容改变
	public void onEditTextChanged(EditText box, String strText) {
		// Exactly six characters start a quote query; any other length clears everything tied to
		// the previous code.
		if (box.equals(m_edtStockCode)) {
			if (strText != null && strText.length() == 6) {
				if (!this.onQueryQuote(strText)) {
					this.ShowAlert("系统提示", "股票代码 " + strText + " 不存在，请重新输入。");

					this.m_edtStockCode.setText("");
				}
			} else {
				OnResetStockExcludeCode();
			}
		}
	}

	@Override
	public void Refresh(Object data) {

		// StockInfo sets the code, which fires the watcher and so the quote query; its available
		// count is shown only on a sell page. QuoteParam puts a chosen price into the box only
		// while the box is editable (limit order). FastEntrustInfo sets the code and then clears
		// CTrade.m_fastEntrustInfo.
		if (data instanceof StockInfo) {
			StockInfo info = (StockInfo) data;

			if (this.m_byMMBZ == 'S') {
				this.m_tvAvailAmountVal.setText(String.valueOf(info.available));
			}

			this.m_edtStockCode.setText(info.m_strStockCode);

		} else if (data instanceof QuoteParam) {
			if (this.m_edtTradePrice.isEnabled()) {
				QuoteParam quote = (QuoteParam) data;

				this.m_edtTradePrice.requestFocus();
				this.m_edtTradePrice.setText(quote.m_strPrice);
			}
		} else if (data instanceof FastEntrustInfo) {
			FastEntrustInfo info = (FastEntrustInfo) data;
			this.m_edtStockCode.setText(info.m_strGoodsCode);

			CTrade.m_fastEntrustInfo = null;
		}
	}

	private boolean onQueryQuote(String strText) {
		// Returns true for any six-character text, whether or not code info is found. With no
		// info, m_cStation keeps its previous value and no Shenzhen offset is added.
		boolean bTmp = false;

		if (strText.length() == 6) {
			GPDM_Info rInfo = TradeManager.m_GPDMInfoManage
					.getGPDMInfo(strText);
			int nStockID = CGlobalInfo.GetInt(strText);

			if (rInfo != null && rInfo.IsSZ()) {
				nStockID += 1000000;
			}

			if (rInfo != null) {
				this.m_cStation = (byte) (rInfo.station);
			}

			this.m_nStockID = nStockID;
			this.m_lastPackageId = IDExecQueryQuote;
			// A new code always starts from the limit-order position.
			this.m_iQuotePriceIndex = 0;

			// 选中与股票代码对应的列表
			int stockHolderIndex = this.GetCommHolderIndexByStockCode(strText);

			if (stockHolderIndex != -1) {
				this.m_spStockHolders.setSelection(stockHolderIndex);
			}

			this.m_strStockCode = strText;
			this.SendPackage();

			bTmp = true;
		}

		return bTmp;
	}

	// 获取MMBZ
	public byte getMMBZ() {
		// Builds the order-type byte. At position 0 (limit) it is the side itself, 'B' or 'S'.
		// Otherwise it is the table byte for the selected market type, kept lowercase for a sell
		// and reduced by 32 for a buy. Example: Shanghai, buy, position 1 gives 'v' - 32 = 'V'. An
		// index outside the table is caught and leaves 0.
		byte MMBZ = 0;
		int index = this.m_spPriceQuotation.getSelectedItemPosition();

		// Shenzhen ids are above 1000000 and use the Shenzhen table; all others use the Shanghai
		// table.
		if (this.m_nStockID > 1000000) {
			if (index == 0)// 限价委托
			{
				MMBZ = this.m_byMMBZ;
			} else {
				if (this.m_byMMBZ == 'B') {
					try {
						MMBZ = QUOTE_PRICE_TYPE_SZ_VAL[index];
						MMBZ -= 32;
					} catch (Exception e) {
					}
				} else {
					try {
						MMBZ = QUOTE_PRICE_TYPE_SZ_VAL[index];
					} catch (Exception e) {
					}
				}
			}
		} else {
			if (index == 0) {
				MMBZ = this.m_byMMBZ;
			} else {
				if (this.m_byMMBZ == 'B') {
					try {
						MMBZ = QUOTE_PRICE_TYPE_SH_VAL[index];
						MMBZ -= 32;
					} catch (Exception e) {
					}
				} else {
					try {
						MMBZ = QUOTE_PRICE_TYPE_SH_VAL[index];
					} catch (Exception e) {
					}
				}
			}
		}

		return MMBZ;
	}

	@Override
	public Object getInitialObject() {
		return super.getInitialObject();
	}

	@Override
	public void setInitialObject(Object obParam) {
		// Takes the code, name, amount and side from an OrderPageParam; other argument types are
		// ignored.
		if (obParam instanceof OrderPageParam) {
			this.m_rParam = (OrderPageParam) obParam;

			if (this.m_rParam.m_nStockID > 0) {
				this.m_strStockCode = "";
				this.m_strStockCode += this.m_rParam.m_nStockID;
				this.m_strStockName = "";
				this.m_strStockName += this.m_rParam.m_strStockName;
				int nLen = m_strStockCode.length();

				// Left-pads with zeros to six characters: id 1 gives "1", and the loop runs for i
				// = 1 to 5, giving "000001".
				for (int i = nLen; i < 6; ++i) {
					this.m_strStockCode = "0" + this.m_strStockCode;
				}
			}

			this.m_strAmount = this.m_rParam.m_strAmount;
			this.m_byMMBZ = this.m_rParam.m_byMMBZ;

			if (this.m_rParam.m_byMMBZ == 'B') {
				this.m_byMMBZ = 'B';
			} else if (this.m_rParam.m_byMMBZ == 'S') {
				this.m_byMMBZ = 'S';
			}
		}
	}

	private void UpdateAvailAmount(int nAmount) {
		// Negative counts from the server are shown as 0.
		nAmount = (nAmount < 0) ? 0 : nAmount;
		this.m_tvAvailAmountVal.setText(String.valueOf(nAmount));
	}

	private void updataViewContent(str_HQ_Answer rQuoteAnswer) {
		// Stores the quote used for price filling and for market-price validation, shows the name,
		// and rebuilds the price-type list for the market of m_nStockID. A null answer changes
		// nothing.
		if (rQuoteAnswer != null) {
			this.m_rQuoteAnswer = rQuoteAnswer;

			// 股票名称
			if (this.m_tvStockName != null) {
				this.m_tvStockName.setText(rQuoteAnswer.m_strName);
			}

			if (this.m_spPriceQuotation != null) {
				if (this.m_nStockID > 1000000) {
					this.m_quoteAdapter = new ArrayAdapter<String>(getContext(),
							android.R.layout.simple_spinner_item,
							QUOTE_PRICE_TYPE_SZ);
				} else {
					this.m_quoteAdapter = new ArrayAdapter<String>(getContext(),
							android.R.layout.simple_spinner_item,
							QUOTE_PRICE_TYPE_SH);
				}

				this.m_quoteAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				this.m_spPriceQuotation.setAdapter(this.m_quoteAdapter);
				this.m_quoteAdapter.notifyDataSetChanged();

				// 选择相应的值
				this.m_spPriceQuotation.setSelection(this.m_iQuotePriceIndex);
			}
		}

	}

	/**
	 * Clears everything derived from the previous code except the code text itself, including the
	 * held quote, and sends Refresh(null) to the quote page if it exists.
	 */
	private void OnResetStockExcludeCode() {
		// 清空股票名称
		this.m_tvStockName.setText("");
		// 清空委托数量
		this.m_edtTradeAmount.setText("");
		// 清空委托价格
		if (this.m_edtTradePrice.isEnabled()) {
			this.m_edtTradePrice.setText("");
		}
		// 可交易数量
		this.m_tvAvailAmountVal.setText("");
		// 当前行情
		this.m_rQuoteAnswer = null;

		// 通知行情页刷新
		CBaseView quotePage = CTrade.m_viewManager
				.getBaseViewByType(CContentManager.MODULE_STOCK_QUOTE);

		if (quotePage != null) {
			quotePage.Refresh(null);
		}
	}

	@Override
	public void OnReset() {
		// Clears the form back to an empty code with the first account and limit order, and
		// returns focus to the code box.
		this.m_edtStockCode.setText("");
		OnResetStockExcludeCode();
		// With no cached funds, the next successful quote on a buy page requests funds again.
		this.m_moneyInfo = null;
		this.m_spStockHolders.setSelection(0);
		this.m_spPriceQuotation.setSelection(0);
		this.m_edtStockCode.requestFocus();

		if (this.m_rParam != null) {
			this.m_rParam.m_nStockID = 0;
		}
	}

	// 更新可用资金
	public void UpdateAvailMoney(MoneyInfo moneyInfo) {
		// A null argument is stored, but the shown value is left as it was.
		this.m_moneyInfo = moneyInfo;

		if (this.m_moneyInfo != null) {
			this.m_tvAvailMoneyVal.setText(this.m_moneyInfo.m_strKYZJ);
		}
	}

	@Override
	public void SendPackage() {
		// Sends at most one request per call, chosen by m_lastPackageId. Each branch registers
		// this page for a type string and tags the package with the same string, which
		// receiveMessage uses for routing. No request is sent without a trade manager.
		super.SendPackage();

		if (this.m_rTradeManager != null) {
			cn.galvizo.trade.access.Package rPackage = null;

			// 执行委托
			if (this.m_lastPackageId == IDExecOrder) {
				// Uses the code, station, price and amount stored by CheckInputInvalidate, with
				// the order-type byte from getMMBZ.
				rPackage = this.m_rTradeManager.PrepareStockOrder(getMMBZ(),
						this.m_strStockCode, this.m_cStation, this.m_nWTPrice,
						this.m_nWTAmount);

				this.m_rTradeManager.RegisterMessageHandle("stock_order", this);
				rPackage.setType("stock_order");
				this.m_rTradeManager.RequestData(rPackage);
				this.ShowProgressBar();
			}
			// 查询行情
			else if (this.m_lastPackageId == IDExecQueryQuote) {
				rPackage = this.m_rTradeManager
						.PrepareStockQuote(this.m_nStockID);

				this.m_rTradeManager.RegisterMessageHandle(
						"stock_query_quote", this);

				rPackage.setType("stock_query_quote");
				this.m_rTradeManager.RequestData(rPackage);
				this.ShowProgressBar();
			}
			// 查询最大可交易量
			else if (this.m_lastPackageId == IDExecQueryMaxAmount) {
				// Sends the raw text of the code and price boxes, and the order-type byte
				// converted with GBK2Unicode; unlike the other branches it shows no progress bar.
				rPackage = this.m_rTradeManager.PrepareStockQueryMaxAmount(
						this.m_edtStockCode.getText().toString(),
						this.m_edtTradePrice.getText().toString(),
						Utility.GBK2Unicode(new byte[] { this.getMMBZ() }),
						this.m_cStation);

				this.m_rTradeManager.RegisterMessageHandle(
						"stock_query_maxamount", this);
				rPackage.setType("stock_query_maxamount");
				this.m_rTradeManager.RequestData(rPackage);
			}
			// 查询资金余额
			else if (this.m_lastPackageId == IDExecQueryMoney) {
				rPackage = this.m_rTradeManager.PrepareQueryMoney();
				this.m_rTradeManager.RegisterMessageHandle("query_money", this);
				rPackage.setType("query_money");
				this.m_rTradeManager.RequestData(rPackage);
				this.ShowProgressBar();
			}
		}
	}

	@Override
	public boolean receiveMessage(boolean bPacketResult, cn.galvizo.trade.access.Package rOnePackage) {
		// Returns true for the four type strings handled here, and false for any other type, a
		// null package or a missing trade manager. Widget changes are posted to m_handler instead
		// of being made inline.
		boolean bTmp = true;

		if (this.m_rTradeManager != null && rOnePackage != null) {
			String strType = rOnePackage.getType();

			// 查询行情
			if (strType.equals("stock_query_quote")) {
				this.HideProgressBar();

				final QueryQuotePackage rPackage = (QueryQuotePackage) rOnePackage;

				// A nonzero answer code is a failure: the server error text is shown and focus
				// returns to the code box.
				if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
					this.m_handler.post(new Runnable() {
						@Override
						public void run() {
							ShowAlert("系统提示", "查询行情提示：" + rPackage.m_strError);

							m_edtStockCode.requestFocus();

							m_handler.removeCallbacks(this);
						}
					});
				} else {
					this.m_handler.post(new Runnable() {
						@Override
						public void run() {
							// A successful quote chains a second request. A sell page asks for the
							// maximum amount. A buy page asks for funds only when none are cached,
							// otherwise it redisplays the cached funds.
							updataViewContent(rPackage.m_rAnswer);

							// 通知行情页刷新
							CBaseView quoteView = CTrade.m_viewManager
									.getBaseViewByType(CContentManager.MODULE_STOCK_QUOTE);

							if (quoteView != null) {
								quoteView.Refresh(rPackage.m_rAnswer);
							}

							// Limits the price box with getDecimalInputFilters(10, 3) before the
							// quote price is written into it.
							m_edtTradePrice.setFilters(getDecimalInputFilters(
									10, 3));
							m_edtTradePrice.setText(GetEntrustPrice(m_byMMBZ,
									m_rQuoteAnswer));

							if (m_byMMBZ == 'S') {
								m_lastPackageId = IDExecQueryMaxAmount;
								SendPackage();
							} else if (m_byMMBZ == 'B') {
								if (m_moneyInfo == null) {
									m_lastPackageId = IDExecQueryMoney;
									SendPackage();
								} else {
									UpdateAvailMoney(m_moneyInfo);
								}
							}

							m_edtTradeAmount.requestFocus();

							m_handler.removeCallbacks(this);
						}
					});
				}
			}
			// 委托处理
			else if (strType.equals("stock_order")) {
				this.HideProgressBar();
				final OrderPackage rPackage = (OrderPackage) rOnePackage;

				this.m_handler.post(new Runnable() {
					@Override
					public void run() {
						// A nonzero answer code shows the server error. A zero code shows the
						// order number from m_szHTXH; dismissing that dialog resets the form, and
						// on a buy page it queries funds again.
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "证券交易提示：" + rPackage.m_strError);
						} else {
							ShowAlert("温馨提示", "本次委托已受理，委托号为: "
									+ Utility
											.GBK2Unicode(rPackage.m_rAnswer.m_szHTXH))
									.setOnDismissListener(
											new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(
														DialogInterface dialog) {
													OnReset();
													if (m_byMMBZ == 'B') {
														m_lastPackageId = IDExecQueryMoney;
														SendPackage();
													}
												}
											});
						}

						m_handler.removeCallbacks(this);
					}
				});
			}
			// 查询最大可交易量
			else if (strType.equals("stock_query_maxamount")) {
				final QueryMaxAmountPackage rPackage = (QueryMaxAmountPackage) rOnePackage;

				this.m_handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the available amount is set to 0 only after the error dialog
						// is dismissed.
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "查询最大可交易数量提示："
									+ rPackage.m_strError)
									.setOnDismissListener(
											new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(
														DialogInterface dialog) {
													m_tvAvailAmountVal
															.setText("0");
												}
											});
						} else {
							UpdateAvailAmount(rPackage.m_rAnswer.m_Amount);
						}

						m_handler.removeCallbacks(this);
					}
				});
			}
			// 查询资金余额
			else if (strType.equals("query_money")) {
				this.HideProgressBar();

				final QueryMoneyPackage rPackage = (QueryMoneyPackage) rOnePackage;
				this.m_handler.post(new Runnable() {
					@Override
					public void run() {
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "查询可用资金提示：" + rPackage.m_strError);
						} else {
							// Takes the funds entry of type '0' from the returned list.
							MoneyInfo moneyInfo = MoneyInfo
									.getMoneyInfoByType(rPackage.m_vMoneyInfos,
											(byte) '0');
							UpdateAvailMoney(moneyInfo);
						}

						m_handler.removeCallbacks(this);
					}
				});
			} else {
				bTmp = false;
			}
		} else {
			bTmp = false;
		}

		return bTmp;
	}

	@Override
	public void OnConfirm() {

		// After validation, builds key/value rows for the confirmation dialog. Market-price orders
		// leave out the price row. The dialog colour is g_rgbRise for a buy and g_rgbFall for a
		// sell.
		if (this.CheckInputInvalidate()) {
			String strPrice = this.m_edtTradePrice.getText().toString();
			String strVolumn = this.m_edtTradeAmount.getText().toString();
			String strStockCode = this.m_edtStockCode.getText().toString();
			String strStockName = this.m_tvStockName.getText().toString();
			String strWTName = "";

			if (this.m_byMMBZ == 'B') {
				strWTName = "买入";
			} else if (this.m_byMMBZ == 'S') {
				strWTName = "卖出";
			}

			String[] szKeys;
			String[] szVals;

			if (this.m_spPriceQuotation.getSelectedItemPosition() == 0) {
				szKeys = new String[] { "操作类别：", "股票代码：", "委托价格：", "委托数量：" };
				szVals = new String[] { strWTName,
						strStockCode + "　" + strStockName, strPrice + "元",
						strVolumn + "股" };
			} else {
				szKeys = new String[] { "操作类别：", "股票代码：", "委托数量：" };
				szVals = new String[] { strWTName,
						strStockCode + "　" + strStockName, strVolumn + "股" };
			}

			String strConfirmText = this.getResources().getString(
					CTradeLink.string.getCtradeConfirmtext());
			ShowEntrustDlg("交易确认", strConfirmText, this.m_byMMBZ == 'B' ? CGlobalInfo.g_rgbRise : CGlobalInfo.g_rgbFall, szKeys, szVals, 0);
		}
	}

	private boolean CheckInputInvalidate() {
		// Returns false after showing an alert on the first bad field. On success it stores the
		// station, code, price and amount that the order request in SendPackage reads.
		boolean bTmp = false;
		String strMessage = "";
		int nPrice = 0;
		int nVolumn = 0;
		GPDM_Info rInfo = null;
		String strInputValue = "";

		try {
			strInputValue = this.m_edtStockCode.getText().toString();

			if (strInputValue == null || strInputValue.length() == 0) {
				strMessage = "您输入的股票代码为空，请重新输入.";
				this.ShowAlert("温馨提示", strMessage);
				return false;
			}

			// Codes shorter than six characters are rejected; the code is then looked up for its
			// station.
			if (strInputValue.length() < 6) {
				strMessage = "您输入的股票代码有误，请重新输入.";
				this.ShowAlert("温馨提示", strMessage);
				return false;
			}

			rInfo = TradeManager.m_GPDMInfoManage.getGPDMInfo(strInputValue);
		} catch (Exception e) {
			strMessage = "您输入的股票代码有误，请重新输入.";
			this.ShowAlert("温馨提示", strMessage);
			return false;
		}

		// An editable box means a limit order, and its price must parse through GetInputPrice to a
		// positive value. A disabled box means a market-price order, which takes the price from
		// the held quote and fails when no quote is held.
		if (this.m_edtTradePrice.isEnabled()) {
			try {
				String strPriceValue = this.m_edtTradePrice.getText()
						.toString();
				nPrice = GetInputPrice(strPriceValue);

				if (strPriceValue == null || strPriceValue.length() == 0) {
					strMessage = "您输入的股票价格为空，请重新输入.";

					this.ShowAlert("温馨提示", strMessage);

					return false;
				}

				if (nPrice <= 0) {
					strMessage = "您输入的股票价格有误，请重新输入.";

					this.ShowAlert("温馨提示", strMessage);

					return false;
				}
			} catch (Exception e) {
				strMessage = "您输入的股票价格有误，请重新输入.";

				this.ShowAlert("温馨提示", strMessage);

				return false;
			}
		} else {
			if (this.m_rQuoteAnswer == null) {
				strMessage = "暂无行情价格，请重新输入股票代码.";
				this.ShowAlert("温馨提示", strMessage);
				return false;
			}

			nPrice = GetInputPrice(this.m_rQuoteAnswer.strPrice);
		}

		try {
			strInputValue = this.m_edtTradeAmount.getText().toString();

			// Text that is not an integer, empty text included, makes Integer.valueOf throw and is
			// reported by the catch below; a zero amount is rejected.
			nVolumn = Integer.valueOf(strInputValue);

			if (strInputValue == null || strInputValue.length() == 0) {
				strMessage = "您输入的数量为空，请重新输入.";

				this.ShowAlert("温馨提示", strMessage);

				return false;
			}

			if (strInputValue.equals("0") || nVolumn == 0) {
				strMessage = "您输入的数量为零，请重新输入.";

				this.ShowAlert("温馨提示", strMessage);

				return false;
			}

			this.m_nWTAmount = nVolumn;
		} catch (Exception e) {
			strMessage = "您输入的数量有误，请重新输入.";
			this.ShowAlert("温馨提示", strMessage);
			return false;
		}

		bTmp = true;

		// The station comes from the code lookup, and is 0 when the code is unknown.
		if (rInfo != null) {
			this.m_cStation = (byte) (rInfo.station);
		} else {
			this.m_cStation = 0;
		}

		this.m_strStockCode = this.m_edtStockCode.getText().toString();
		this.m_nWTPrice = nPrice;
		this.m_nWTAmount = CGlobalInfo.GetInt(this.m_edtTradeAmount.getText()
				.toString());

		return bTmp;
	}

}
