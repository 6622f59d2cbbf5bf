/*
 * Title bar that inflates its layout in both constructors and keeps references to the title text
 * and a clickable text view inside it. Inflation happens only when the context is an Activity;
 * otherwise the bar stays empty, the getters return null and SetTitleText does nothing. OnDestroy
 * detaches the content and clears all three references.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.lxzq.trade.link.CTradeLink;

public class CTradeTitleBar extends LinearLayout {
	public CTradeTitleBar(Context context) {
		super(context);
		InitTitleBar();
	}

	public CTradeTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitTitleBar();
	}
	
	protected ViewGroup m_titleContent = null;
	private TextView	m_textview = null;
	private TextView	m_titletext = null;

	public void InitTitleBar() {
		Activity rActivity = null;
		Context	context = getContext();
		if (context instanceof Activity) {
			rActivity = (Activity) context;
		}
		if(rActivity != null) 
		{	
			View textlayout = rActivity.getLayoutInflater()
					.inflate(CTradeLink.layout.getCtradeTitle(), null);
			LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			textlayout.setLayoutParams(lp0);
			this.m_titleContent = (ViewGroup)textlayout;
			m_textview = (TextView)textlayout.findViewById(CTradeLink.id.getTitleBtnCxgp());
			m_titletext = (TextView)textlayout.findViewById(CTradeLink.id.getTitleText());
			// The clickable flag is set only when the layout has this view, so getCXGPTextView may
			// return null.
			if(m_textview != null) {
				m_textview.setClickable(true);
			}
			
			this.addView(textlayout);
		}
	}
	
	public void SetTitleText(String strTitle) {
		if(m_titletext != null) {
			m_titletext.setText(strTitle);
		}
	}
	
	public TextView	getCXGPTextView() {
		return m_textview;
	}
	
	public ViewGroup getContentView() {
		return m_titleContent;
	}
	
	/**
	 * Clears the inflated content's own children only when both it and the title text exist, then
	 * empties this bar; the getters return null afterwards.
	 */
	public void OnDestroy() 
	{
		if(m_titletext != null && m_titleContent != null) {
			m_titleContent.removeAllViewsInLayout();
		}
		removeAllViews();
		this.removeAllViewsInLayout();
		m_titleContent = null;
		m_titletext = null;
		m_textview = null;
	}
}
