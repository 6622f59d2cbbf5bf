package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrilia.mobile.com.CommonUtils;

import java.util.List;

/**
 * Viewpager的适配器
 * 1、子模块的布局在TabPagerView中实现；2、如果需要刷新，实现refreshData方法；
 * 3、清除数据，实现clearData方法；4、设置静态成员的属性，在setViewsProperty中实现
 * 
 *
 */
public class TabPagerAdapter extends PagerAdapter {
	
	private Context mContext;
	private List<TabPagerView> mViewList;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文信息
	 * @param viewList
	 *            模块列表
	 */
	public TabPagerAdapter(Context context, List<TabPagerView> viewList) {
		mContext = context;
		mViewList = viewList;
	}

	/**
	 * 返回指定位置的模块，位置越界时返回null
	 * 
	 * @param position
	 *            模块在列表中的位置
	 * @return
	 */
	public TabPagerView getItem(int position) {
		// Any index outside 0..size-1 yields null; the other methods index without a check.
		if (position < 0 || position > mViewList.size() - 1) {
			return null;
		}
		return mViewList.get(position);
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(mViewList) ? 0 : mViewList.size();
	}

	/**
	 * 判断视图是否与对象对应
	 * 
	 * @param view
	 *            modelview
	 * @param object
	 *            modelObject
	 * @return
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	/**
	 * 销毁view时，将对应视图从viewpager中移除
	 * 
	 * @param container
	 *            容器
	 * @param position
	 *            所在位置
	 * @param object
	 *            对象
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (!CommonUtils.isEmpty(mViewList)) {
			// Removes the cached view but keeps it in TabPagerView so it can be added again later.
			View view = mViewList.get(position).getView();
			container.removeView(view);
		}
	}

	/**
	 * 创建view时，加入到viewpager中
	 * 
	 * @param container
	 *            容器
	 * @param position
	 *            所在位置
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (!CommonUtils.isEmpty(mViewList)) {
			view = mViewList.get(position).getView();
			container.addView(view);
		}
		return view;
	}

	/**
	 * 单个滚动模块的设置
	 */
	public static abstract class TabPagerView {
		protected Context mContext;
		protected LayoutInflater mInflater;
		// 模块使用的view
		protected View mView;

		/**
		 * 构造方法
		 * 
		 * @param context
		 *            上下文信息
		 * @param layoutResID
		 *            模块布局文件id
		 */
		public TabPagerView(Context context, int layoutResID) {
			super();
			mContext = context;
			// 在模块上加载布局文件
			mInflater = LayoutInflater.from(mContext);
			// Inflated once without a parent; the same view is added and removed by the pager each
			// time.
			mView = mInflater.inflate(layoutResID, null);
			// 由子类实现
			setViewsProperty();
		}

		/**
		 * 子类中实现，为滚动模块上的静态成员，设置相关属性
		 */
		public abstract void setViewsProperty();

		/**
		 * 返回模块的容器view
		 * 
		 * @return
		 */
		public View getView() {
			return mView;
		}

		/**
		 * 刷新数据接口方法
		 * 
		 * @param isShowProgress
		 *            是否显示进度
		 */
		public void refreshData(boolean isShowProgress) {

		}

		/**
		 * 清除数据的接口方法
		 */
		public void clearData() {

		}
	}
}
