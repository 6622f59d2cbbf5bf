/*
 * Shows a five-level quote: yesterday's close, current price, limit-up and limit-down prices, and
 * five sell and five buy price and volume pairs. OnCreatePage inflates the layout and finds every
 * TextView. Refresh fills the views from a str_HQ_Answer kept in m_rParam and colours each price
 * against the close. It calls OnReset to blank them when it gets null. Clicking a price cell sends
 * that cell's text to every content view as a QuoteParam.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.gui.base.CBaseView;
import cn.galvizo.gui.base.CPageView;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.stock.common.QuoteParam;
import cn.galvizo.trade.stock.data.str_HQ_Answer;

import java.util.Vector;

public class CStockQuote extends CPageView implements View.OnClickListener
{
	protected TextView									m_tvYesterPrice = null;
	protected TextView									m_tvNowPrice = null;
	protected TextView									m_tvLimitUpPrice = null;
	protected TextView									m_tvLimitDownPrice = null;
	protected TextView									m_tvSell5Price = null;
	protected TextView									m_tvSell4Price = null;
	protected TextView									m_tvSell3Price = null;
	protected TextView									m_tvSell2Price = null;
	protected TextView									m_tvSell1Price = null;
	protected TextView									m_tvSell5Volume = null;
	protected TextView									m_tvSell4Volume = null;
	protected TextView									m_tvSell3Volume = null;
	protected TextView									m_tvSell2Volume = null;
	protected TextView									m_tvSell1Volume = null;
	protected TextView									m_tvBuy5Price = null;
	protected TextView									m_tvBuy4Price = null;
	protected TextView									m_tvBuy3Price = null;
	protected TextView									m_tvBuy2Price = null;
	protected TextView									m_tvBuy1Price = null;	
	protected TextView									m_tvBuy5Volume = null;
	protected TextView									m_tvBuy4Volume = null;
	protected TextView									m_tvBuy3Volume = null;
	protected TextView									m_tvBuy2Volume = null;
	protected TextView									m_tvBuy1Volume = null;
	/**
	 * Latest quote given to Refresh; setPriceAndVolume reads its arrays, so it must be set before
	 * that method runs.
	 */
	private		str_HQ_Answer								m_rParam		= null;
	
	public CStockQuote (Context context) {
		super(context);
	}	
	
	public CStockQuote (Context context, AttributeSet attrs) {
        super(context, attrs);
    }	
	
    @Override
    public void InitGUI () {
    	
    }
    
    @Override
	public void OnCreatePage() {
		super.OnCreatePage();
		
		LinearLayout layout = (LinearLayout) inflate(getContext(), CTradeLink.layout.getCtradeStockQuote(), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the quote block share its parent's spare space.
		params.weight = 1;
		layout.setLayoutParams(params);
		if (layout != null) {
			m_tvYesterPrice = (TextView) layout.findViewById(CTradeLink.id.getcTvYesterpriceVal());
			// Only price cells get this listener, so a click on a volume cell does nothing here.
			m_tvYesterPrice.setOnClickListener(this);
			m_tvNowPrice = (TextView) layout.findViewById(CTradeLink.id.getcTvNowpriceVal());
			m_tvNowPrice.setOnClickListener(this);
			m_tvLimitUpPrice = (TextView) layout.findViewById(CTradeLink.id.getcTvLimituppriceVal());
			m_tvLimitUpPrice.setOnClickListener(this);
			m_tvLimitDownPrice = (TextView) layout.findViewById(CTradeLink.id.getcTvLimitdownpriceVal());
			m_tvLimitDownPrice.setOnClickListener(this);
			m_tvSell5Price = (TextView) layout.findViewById(CTradeLink.id.getcTvSell5Price());
			m_tvSell5Price.setOnClickListener(this);
			m_tvSell4Price = (TextView) layout.findViewById(CTradeLink.id.getcTvSell4Price());
			m_tvSell4Price.setOnClickListener(this);
			m_tvSell3Price = (TextView) layout.findViewById(CTradeLink.id.getcTvSell3Price());
			m_tvSell3Price.setOnClickListener(this);
			m_tvSell2Price = (TextView) layout.findViewById(CTradeLink.id.getcTvSell2Price());
			m_tvSell2Price.setOnClickListener(this);
			m_tvSell1Price = (TextView) layout.findViewById(CTradeLink.id.getcTvSell1Price());
			m_tvSell1Price.setOnClickListener(this);
			m_tvSell5Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvSell5Volume());
			m_tvSell4Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvSell4Volume());
			m_tvSell3Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvSell3Volume());
			m_tvSell2Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvSell2Volume());
			m_tvSell1Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvSell1Volume());
			m_tvBuy5Price = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy5Price());
			m_tvBuy5Price.setOnClickListener(this);
			m_tvBuy4Price = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy4Price());
			m_tvBuy4Price.setOnClickListener(this);
			m_tvBuy3Price = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy3Price());
			m_tvBuy3Price.setOnClickListener(this);
			m_tvBuy2Price = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy2Price());
			m_tvBuy2Price.setOnClickListener(this);
			m_tvBuy1Price = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy1Price());
			m_tvBuy1Price.setOnClickListener(this);
			m_tvBuy5Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy5Volume());
			m_tvBuy4Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy4Volume());
			m_tvBuy3Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy3Volume());
			m_tvBuy2Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy2Volume());
			m_tvBuy1Volume = (TextView) layout.findViewById(CTradeLink.id.getcTvBuy1Volume());
		}		
    	
    	addContentViewWithScroll(layout);
    }
    
    /**
     * Fills one level from index i of m_rParam's parallel arrays: vals and vols hold the text
     * shown, while intVals and intVols hold the numbers the tests use. A price whose text
     * GetDouble reads as 0 shows "--". The price colour compares intVals[i] with lClose: equal or
     * zero gives g_rgbEqual, below the close gives g_rgbFall, above it gives g_rgbRise. For
     * example, lClose 1000 with intVals[i] 990 colours the price as falling.
     */
    private void setPriceAndVolume (int i, TextView tvPrice, TextView tvVolume, int lPrice, int lClose) {
		//价格
		if (CGlobalInfo.GetDouble(m_rParam.vals[i]) == 0) {
			tvPrice.setText("--");
		}
		else {
			tvPrice.setText(m_rParam.vals[i]);
		}
		// Kept as the neutral colour when neither comparison below picks another one.
		int rgbColor = CGlobalInfo.g_rgbEqual;
		if(m_rParam.lClose == m_rParam.intVals[i] || m_rParam.intVals[i] == 0){
			rgbColor = CGlobalInfo.g_rgbEqual;
		}else{
			if (m_rParam.lClose > m_rParam.intVals[i])
				rgbColor = CGlobalInfo.g_rgbFall;
			else if (m_rParam.lClose < m_rParam.intVals[i])
				rgbColor = CGlobalInfo.g_rgbRise;
		}
		
		//买卖量
		if (m_rParam.intVols[i] == 0) {
			tvVolume.setText("--");
		}
		else {
			tvVolume.setText(m_rParam.vols[i]);
		}
		tvVolume.setTextColor(CGlobalInfo.g_rgbHighlight);
		tvPrice.setTextColor(rgbColor);
    }
    
    @Override
    public void OnReset () {
    	m_tvYesterPrice.setText("");
        m_tvNowPrice.setText("");
        m_tvLimitUpPrice.setText("");
        m_tvLimitDownPrice.setText("");
        m_tvSell5Price.setText("");
        m_tvSell4Price.setText("");
        m_tvSell3Price.setText("");
        m_tvSell2Price.setText("");
        m_tvSell1Price.setText("");
        m_tvSell5Volume.setText("");
        m_tvSell4Volume.setText("");
        m_tvSell3Volume.setText("");
        m_tvSell2Volume.setText("");
        m_tvSell1Volume.setText("");
        m_tvBuy5Price.setText("");
        m_tvBuy4Price.setText("");
        m_tvBuy3Price.setText("");
        m_tvBuy2Price.setText("");
        m_tvBuy1Price.setText("");
        m_tvBuy5Volume.setText("");
        m_tvBuy4Volume.setText("");
        m_tvBuy3Volume.setText("");
        m_tvBuy2Volume.setText("");
        m_tvBuy1Volume.setText("");
	}
    
	@Override
	public void Refresh (Object obRefresh) {
		// Null clears the page, and objects of any other type are ignored, including the
		// QuoteParam that onClick sends to content views.
		if(obRefresh == null){
			OnReset();
		}else if(obRefresh instanceof str_HQ_Answer){
			m_rParam = (str_HQ_Answer)obRefresh;
			// Indices 0 to 4 run from sell 5 down to sell 1, and 5 to 9 run from buy 1 up to buy
			// 5, so the quote arrays need at least ten entries.
			setPriceAndVolume(0, m_tvSell5Price, m_tvSell5Volume, m_rParam.intVals[0], m_rParam.lClose); //卖5
			setPriceAndVolume(1, m_tvSell4Price, m_tvSell4Volume, m_rParam.intVals[1], m_rParam.lClose); //卖4
			setPriceAndVolume(2, m_tvSell3Price, m_tvSell3Volume, m_rParam.intVals[2], m_rParam.lClose); //卖3
			setPriceAndVolume(3, m_tvSell2Price, m_tvSell2Volume, m_rParam.intVals[3], m_rParam.lClose); //卖2
			setPriceAndVolume(4, m_tvSell1Price, m_tvSell1Volume, m_rParam.intVals[4], m_rParam.lClose); //卖1
			setPriceAndVolume(5, m_tvBuy1Price, m_tvBuy1Volume, m_rParam.intVals[5], m_rParam.lClose); //买1
			setPriceAndVolume(6, m_tvBuy2Price, m_tvBuy2Volume, m_rParam.intVals[6], m_rParam.lClose); //买2
			setPriceAndVolume(7, m_tvBuy3Price, m_tvBuy3Volume, m_rParam.intVals[7], m_rParam.lClose); //买3
			setPriceAndVolume(8, m_tvBuy4Price, m_tvBuy4Volume, m_rParam.intVals[8], m_rParam.lClose); //买4
			setPriceAndVolume(9, m_tvBuy5Price, m_tvBuy5Volume, m_rParam.intVals[9], m_rParam.lClose); //买5
			//昨收
			if (m_rParam.lClose == 0) {
				m_tvYesterPrice.setText("--");
			}
			else {
				m_tvYesterPrice.setText(m_rParam.strClose);
			}
			m_tvYesterPrice.setTextColor(CGlobalInfo.g_rgbEqual);
			//涨停
			if (m_rParam.lLimitUp == 0) {
				m_tvLimitUpPrice.setText("--");
			}
			else {
				m_tvLimitUpPrice.setText(m_rParam.strLimitUp);
			}
			// Limit prices are coloured against the close; e.g. lClose 1000 with lLimitUp 1100
			// gives g_rgbRise, while a zero limit or one equal to the close stays neutral.
			if (m_rParam.lLimitUp == 0)
				m_tvLimitUpPrice.setTextColor(CGlobalInfo.g_rgbEqual);
			else if (m_rParam.lLimitUp < m_rParam.lClose)
				m_tvLimitUpPrice.setTextColor(CGlobalInfo.g_rgbFall);
			else if (m_rParam.lLimitUp > m_rParam.lClose)
				m_tvLimitUpPrice.setTextColor(CGlobalInfo.g_rgbRise);
			else
				m_tvLimitUpPrice.setTextColor(CGlobalInfo.g_rgbEqual);
			//跌停
			if (m_rParam.lLimitDown == 0) {
				m_tvLimitDownPrice.setText("--");
			}
			else {
				m_tvLimitDownPrice.setText(m_rParam.strLimitDown);
			}
			// The limit-down price follows the same rule as the limit-up price: below the close
			// falls, above it rises, zero or equal stays neutral.
			if (m_rParam.lLimitDown == 0)
				m_tvLimitDownPrice.setTextColor(CGlobalInfo.g_rgbEqual);
			else if (m_rParam.lLimitDown < m_rParam.lClose)
				m_tvLimitDownPrice.setTextColor(CGlobalInfo.g_rgbFall);
			else if (m_rParam.lLimitDown > m_rParam.lClose)
				m_tvLimitDownPrice.setTextColor(CGlobalInfo.g_rgbRise);
			else
				m_tvLimitDownPrice.setTextColor(CGlobalInfo.g_rgbEqual);
			
			//现价
			if (m_rParam.lPrice == 0) {
				m_tvNowPrice.setText("--");
			}
			else {
				m_tvNowPrice.setText(m_rParam.strPrice);
			}
			
			// The current price follows the same rule; e.g. lPrice 990 against lClose 1000 colours
			// it as falling, and 0 shows "--" in the neutral colour.
			if (m_rParam.lPrice == 0)
				m_tvNowPrice.setTextColor(CGlobalInfo.g_rgbEqual);
			else if (m_rParam.lPrice < m_rParam.lClose)
				m_tvNowPrice.setTextColor(CGlobalInfo.g_rgbFall);
			else if (m_rParam.lPrice > m_rParam.lClose)
				m_tvNowPrice.setTextColor(CGlobalInfo.g_rgbRise);
			else
				m_tvNowPrice.setTextColor(CGlobalInfo.g_rgbEqual);
		}
	}
    
	@Override
	public void onClick(View view) {
		// This check comes before the cast, since only a TextView holds the price text that is
		// passed on.
		if (!(view instanceof TextView))
			return;
		TextView tv = (TextView) view;
		
		// pass the clicked price to every content view
		Vector<CBaseView> views = CTrade.m_viewManager.getContentManager().getViews();
		QuoteParam qp = new QuoteParam(tv.getText().toString());
		for (int  i = 0 ; i < views.size() ; i++){
			CBaseView baseView = views.get(i);
			baseView.Refresh(qp);
		}
	}	

}
