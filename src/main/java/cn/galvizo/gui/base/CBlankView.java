/*
 * Shows a placeholder page whose only content is the current view type and page type. OnCreatePage
 * inflates the blank layout, looks up its two value labels and adds the layout to the content
 * area. InitGUI then writes m_strViewType and m_iPageType into those labels.
 */
package cn.galvizo.gui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.lxzq.trade.link.CTradeLink;

/**
 * <p>
 * Description:显示视图类型和界面类型的空白页
 * </p>
 */
public class CBlankView extends CBaseView {
	/** 视图类型的文本控件 */
	private TextView m_tvViewTypeVal = null;
	/** 界面类型的文本控件 */
	private TextView m_tvPageTypeVal = null;

	public CBlankView(Context context) {
		super(context);
	}

	public CBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();

		// ================================================
		// 动态加载布局文件
		// ===============================================
		LinearLayout tvLayout = (LinearLayout) inflate(getContext(),
				CTradeLink.layout.getCtradeBlank(), null);
		// Sets fill-parent in both directions with weight 1, so the blank layout takes all of the
		// free space in the content area.
		LinearLayout.LayoutParams tabLayoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		tabLayoutPara.weight = 1;
		tvLayout.setLayoutParams(tabLayoutPara);

		// 得到相关TextView
		if (tvLayout != null) {
			// These lookups run during OnCreatePage, so InitGUI finds null labels and skips them
			// if it runs before OnCreatePage.
			m_tvViewTypeVal = (TextView) tvLayout
					.findViewById(CTradeLink.id.getcTvTradeblankViewtypeVal());
			m_tvPageTypeVal = (TextView) tvLayout
					.findViewById(CTradeLink.id.getcTvTradeblankPagetypeVal());
		}

		// 加入到内容区里面
		addContentView(tvLayout);
	}

	@Override
	public void InitGUI() {
		// 显示各种类型数字
		if (m_tvViewTypeVal != null) {
			m_tvViewTypeVal.setText(m_strViewType);
		}
		if (m_tvPageTypeVal != null) {
			// The page type is an int, so it is turned into its decimal text for display, for
			// example 12 becomes "12".
			m_tvPageTypeVal.setText(String.valueOf(m_iPageType));
		}
	}
}
