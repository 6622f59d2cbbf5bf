/*
 * Shows a buy or sell entrust page built by merging an order page with quote page 4. The direction
 * byte m_byMMBZ comes from the OrderPageParam given to setInitialObject. InitGUI reads it to style
 * the OK and cancel buttons and to choose page 102 for 83 or page 101 for 66. OnOk and OnCancel
 * pass the press on to the matching merged page's OnConfirm or OnReset.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.gui.base.CMergeView;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.stock.common.OrderPageParam;

// 普通委托买入/卖出（合并报价买卖盘）
public class CStockEntrustQuote extends CMergeView {

	protected OrderPageParam m_rParam = null;
	/**
	 * Defaults to sell, so without a parameter the page is built and acts as a sell page.
	 */
	private byte m_byMMBZ = 83; // 'S' 卖出，'B'(66) 买入

	public CStockEntrustQuote(Context context) {
		super(context);
	}
	
	public CStockEntrustQuote(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
	}

	@Override
	public void InitGUI() {
		// 根据买卖标志来请求界面
		if (m_byMMBZ == 83) {// 卖出
			// Sell gets a green button, buy a red one. Any other byte leaves the OK button
			// unchanged, merges no page, and makes OnOk and OnCancel do nothing.
			m_btnOk.setText(getContext().getResources().getString(CTradeLink.string.getTvSellentrustLbl()));
			m_btnOk.setBackgroundResource(CTradeLink.drawable.getBtnGreenstyle());
		} else if (m_byMMBZ == 66) { // 买入
			m_btnOk.setText(getContext().getResources().getString(CTradeLink.string.getTvBuyentrustLbl()));
			m_btnOk.setBackgroundResource(CTradeLink.drawable.getBtnRedstyle());
		}
		m_btnCancel.setText(getContext().getResources().getString(CTradeLink.string.getTvResetLbl()));
		m_btnCancel.setBackgroundResource(CTradeLink.drawable.getBtnGraystyle());

		if (m_byMMBZ == 83) {
			//  合并页面，且合并报价信息
			merge(CTrade.m_viewManager.getContentManager().getPage(102, 2.0f), 
					CTrade.m_viewManager.getContentManager().getPage(4, 3.0f), 0);
		} else if (m_byMMBZ == 66) {
			// Each side gets its own order page type, with the float 2.0f passed for it and 3.0f
			// for page 4.
			merge(CTrade.m_viewManager.getContentManager().getPage(101, 2.0f), 
					CTrade.m_viewManager.getContentManager().getPage(4, 3.0f), 0);
		}
	}
	
	@Override
	public Object getInitialObject() {
		return m_rParam;
	}

	@Override
	public void setInitialObject(Object obParam) {
		// A parameter of any other type is ignored, leaving the previous direction.
		if (obParam instanceof OrderPageParam) {
			m_rParam = (OrderPageParam)obParam;
			m_byMMBZ = m_rParam.m_byMMBZ;
		}
	}

	@Override
	public void OnCancel(TextView tv) {
		if (m_byMMBZ == 83) {
			// Cancel only resets the order page that matches the current direction.
			getBaseViewByPageType(102).OnReset();
		} else if (m_byMMBZ == 66) {
			getBaseViewByPageType(101).OnReset();
		}
	}
	
	@Override
	public void OnOk(TextView tv) {
		// Validation and sending happen in the merged page's OnConfirm; this page only forwards
		// the press.
		if (m_byMMBZ == 83) {
			getBaseViewByPageType(102).OnConfirm();
		} else if (m_byMMBZ == 66) {
			getBaseViewByPageType(101).OnConfirm();
		}
	}

}
