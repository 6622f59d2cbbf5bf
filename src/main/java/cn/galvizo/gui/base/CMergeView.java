/*
 * Places two page views side by side or stacked inside a single page. merge stores both children
 * and adds them to the content area. SendPackage and Refresh then forward each call to every
 * non-null child in order, so the merged page loads and updates as one.
 */
package cn.galvizo.gui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * <p>
 * Description: 合并两个页面
 * </p>
 */
public class CMergeView extends CPageView {
	/**
	 * Child pages in display order; merge replaces the contents each time it is called.
	 */
	private Vector<CBaseView> m_vtViews = new Vector<CBaseView>();

	public CMergeView(Context context) {
		super(context);
	}

	public CMergeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
	}

	@Override
	public void InitGUI() {
		
	}

	@Override
	public void SendPackage() {
		// Each child sends its own request, first child first; null slots are skipped.
		for (int i = 0; i < m_vtViews.size(); i++) {
			CBaseView baseView = m_vtViews.get(i);
			if (baseView != null) {
				baseView.SendPackage();
			}
		}
	}

	@Override
	public void Refresh(Object data) {
		// The same data object goes to every child, and each child decides what applies to it.
		for (int i = 0; i < m_vtViews.size(); i++) {
			CBaseView baseView = m_vtViews.get(i);
			if (baseView != null) {
				baseView.Refresh(data);
			}
		}
	}

	/**
	 * Either argument may be null; it still takes a slot in m_vtViews, but it is not laid out or
	 * added.
	 */
	public void merge(CBaseView view1, CBaseView view2, int iOrientation) {
		m_vtViews.clear();
		m_vtViews.add(view1);
		m_vtViews.add(view2);
		
		setContentOrientation(iOrientation);
		
		// 将加好的View拿出来添加到当前View中
		if (m_vtViews.size() > 0) {
			for (int i = 0; i < m_vtViews.size(); i++) {
				CBaseView baseView = m_vtViews.get(i);
				if(baseView != null){
					// Only vertical stacking gets new layout params; in any other orientation each
					// child keeps its existing params.
					if(iOrientation == LinearLayout.VERTICAL){
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// A 5-pixel bottom margin goes on every child except the last, so with two
						// views only the first gets a gap below it.
						if(i != m_vtViews.size() - 1){
							param.bottomMargin = 5;
						}
						baseView.setLayoutParams(param);
					}
					addContentView(baseView);
				}
			}
		}
	}

	public Vector<CBaseView> getViews() {
		return m_vtViews;
	}
	
	/**
	 * 根据界面类型得到界面句柄
	 * @param iPageType
	 * @return
	 */
	public CBaseView getBaseViewByPageType(int iPageType){
		// Returns the first child whose page type matches, or null if no non-null child has that
		// type.
		for (int i = 0; i < m_vtViews.size(); i++) {
			CBaseView baseView = m_vtViews.get(i);
			if(baseView != null && baseView.getPageType() == iPageType){
				return baseView;
			}
		}
		return null;
	}
}
