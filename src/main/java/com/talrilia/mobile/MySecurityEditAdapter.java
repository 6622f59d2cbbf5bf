/*
 * Backs an edit list of saved securities, where each row shows three text values, a toggle button
 * and a delete button. Each row's delete mark is held in the static isFocused array, indexed by
 * position. Tapping the toggle flips that flag and refreshes the list, so marked rows show the
 * predelete drawable and a visible delete button. Tapping delete on a marked row stores the
 * position and opens a confirmation dialog. Confirming deletes the stored record through
 * SecurityManagerUtils, removes the item from the adapter, then shifts the flags down.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.security.SecurityInfo;
import com.talrilia.mobile.security.SecurityManagerUtils;

import java.util.List;

/**
 * 我的证券编辑界面的适配器
 *
 */
public class MySecurityEditAdapter extends SystemBasicAdapter  {
	
	/**
	 * Shared field reassigned on every getView call, so it holds the holder of the row bound most
	 * recently.
	 */
	MySecurityEditAdapter.ViewHolder holder = null;
	
	private Context context;
	
	String stockName = "";
	
	String stockinnercode = "";
	
	/**
	 * True marks a row for deletion; being static, it is shared by all instances and replaced
	 * whenever one is constructed.
	 */
	private static boolean[] isFocused;
	
	public MySecurityEditAdapter(Context context,List<?> it, ListView lv) {
		super(context,it,lv);

		this.context = context;
		
		// Sized once from the item count at construction; Java already initializes entries to
		// false, so the loop only restates that.
		isFocused = new boolean[items.size()];
		for (int i=0;i<items.size();i++) {
			isFocused[i] = false;
		}
		
	}
	
	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Called from the confirmation listener after the stored record is deleted at the same index.
	 */
	public void remove(int position) {
		for (int i=position; i < isFocused.length-2; i++) {
			isFocused[position] = isFocused[i+1];
		}
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		try  {//找到初始化布局id
			int id = getResourceId("layout", getLayoutRoot(setLayoutName()));
			
			if(convertView == null) {//没有可复用的视图时新建
				
				convertView = mInflater.inflate(id, null);//得到初始化布局
				// Views are looked up by name, so the keys used below must match the view names in
				// the layout.
				viewHashMapObj = getViewInLayout(convertView);
				
				holder = new MySecurityEditAdapter.ViewHolder();			
				
				holder.btnmystockedit = (ImageButton) viewHashMapObj.get("btnmystockedit");
				
				holder.security = (TextView) viewHashMapObj.get("security");
				
				holder.callText = (TextView) viewHashMapObj.get("callText");
				
				holder.phone = (TextView) viewHashMapObj.get("phone");
			
				holder.delBtn = (Button) viewHashMapObj.get("delbtn");
				
				convertView.setTag(holder);
				
			} 
			else {

				holder = (MySecurityEditAdapter.ViewHolder) convertView
						.getTag();
			}
		} catch (Exception e) {
			
		}
		
		// When no holder was ever set, binding is skipped and the view is returned unbound.
		if(holder!=null) {
			
			SecurityInfo securityInfo = (SecurityInfo)items.get(position);
			
			holder.security.setText(securityInfo.getSecurity());
			
			// The callText view shows the phone value and the phone view shows the name.
			holder.callText.setText(securityInfo.getSecurityPhone());
			
			holder.phone.setText(securityInfo.getSecurityName());
			
			// For example, with isFocused[2] true, row 2 shows predelete and a visible delete
			// button.
			if (isFocused[position]) {
				holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
				holder.delBtn.setVisibility(View.VISIBLE);
			} else {
				holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
				holder.delBtn.setVisibility(View.INVISIBLE);
			}
			
			holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isFocused[position]) {
						isFocused[position] =false;
						v.setBackgroundResource(R.drawable.delete);
					} else {
						isFocused[position] =true;
						v.setBackgroundResource(R.drawable.predelete);
					}
					// Refreshing rebinds every row, so the delete button's visibility follows the
					// new flag.
					notifyDataSetChanged();
				}
			});
			
			holder.delBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog listeners are fields with no position argument, so the position
					// is passed through selectedPosition.
					if (isFocused[position]) {
						selectedPosition = position;
						dialog();
					}
				}
			});
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageButton btnmystockedit;
		TextView security;
		TextView callText;
		TextView phone;
		Button delBtn;
	}
	
	@Override
	public String setLayoutName() {
		return "mysecurityeditlist_layout";
	}

	@Override
	public void setViewsProperty() {

	}

	/**
	 * Written by a delete click just before the dialog opens and read when the deletion is
	 * confirmed.
	 */
	private int selectedPosition;
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("删 除",positiveButtonListener);
		builder.setNeutralButton("取 消",neutralButtonListener);
		builder.create().show();
	}
	
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Both deletions use the same index, so the stored list and the adapter list must
			// share ordering.
			SecurityManagerUtils.delMySecurityInfo(selectedPosition);
			MySecurityEditAdapter.this.remove(selectedPosition);
			
			// Example: length 5, selectedPosition 1 moves entries 2–4 to 1–3; the last entry keeps
			// its value and the length is unchanged.
			for (int i=selectedPosition; i < isFocused.length-1; i++) {
				isFocused[i] = isFocused[i+1];
			}
			
		}
	};
	
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
}
