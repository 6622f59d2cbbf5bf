/*
 * Backs the list on the saved-stock edit screen, where each row shows a stock's name and code.
 * Tapping a row's edit button flips that stock's flag in isFocusedMap, which swaps the button
 * drawable and shows the row's delete button. Pressing delete stores the row in selectedPosition
 * and opens a confirmation dialog. Its positive listener reads selectedPosition, removes the stock
 * from the shared store and from the list. changePosition applies drag reorders to the same list
 * object the caller passed in.
 */
package com.talrilia.mobile.optional;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.event.impl.MyStockEventImpl;
import com.talrilia.mobile.market.SearchStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditOptionalAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SearchStock> stocklist = null;
	Holder holder = null;
	private String stockName;
	/**
	 * Flags are keyed by the inner id as a string, not by row position, so a row's delete state
	 * follows its stock when rows are moved or removed.
	 */
	private Map<String, Boolean> isFocusedMap = new HashMap<String, Boolean>();

	public EditOptionalAdapter(Context context, ArrayList<SearchStock> stocklist) {
		this.context = context;
		this.stocklist = stocklist;
		inflater = LayoutInflater.from(context);
		// Each stock in the list at construction is seeded with false. The edit-button handler
		// unboxes isFocusedMap.get directly, so it relies on this entry being present.
		if(stocklist!=null&&stocklist.size()>0) {
			for(int i = 0;i < stocklist.size(); i++) {
				Object obj = stocklist.get(i);
				if(obj!=null&&obj instanceof SearchStock) {
					SearchStock sc = (SearchStock)obj;
					if(sc!=null) {
						isFocusedMap.put(sc.getInnerId() + "", false);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return stocklist.size();
	}

	@Override
	public Object getItem(int position) {
		return stocklist.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	public void remove(int position) {
		stocklist.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * 拖动后改变List数据
	 * @param start 拖动前位置
	 * @param end 拖动后位置
	 */
	public void changePosition(int start,int end) {
		// Removing and then inserting moves one item and shifts the ones between. For example,
		// A,B,C,D with start 0 and end 2 becomes B,C,A,D.
		if(stocklist!=null&&stocklist.size()>start) {
			SearchStock item = stocklist.remove(start);
			stocklist.add(end, item);
			notifyDataSetChanged();
		}
	}

	public class Holder {

		ImageButton btnmystockedit;
		TextView name, code;
		ImageView icon;
		Button delbtn;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;

		// Row views are recycled, so the child views are looked up once and kept in the Holder
		// stored as the view's tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.mystockeditlist, null);
			holder = new Holder();
			holder.btnmystockedit = (ImageButton) view
					.findViewById(R.id.btnmystockedit);
			holder.name = (TextView) view.findViewById(R.id.mystockname);
			holder.code = (TextView) view.findViewById(R.id.mystockcode);
			holder.delbtn = (Button) view.findViewById(R.id.delbtn);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
		holder.name.setText(stocklist.get(position).getName());
		holder.code.setText(stocklist.get(position).getCode());
		
		String innerCode = stocklist.get(position).getInnerId()+"";
		// A stock with no map entry is shown as not flagged.
		boolean b = false;
		Object objB = isFocusedMap.get(innerCode);
		if(objB!=null) {
			b = (Boolean)objB;
		}
		
		if (b) {
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.icon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		} else {
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.icon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}
		
		// The position is captured when the row is bound, and the stock is read again at click
		// time. notifyDataSetChanged rebinds the rows so each one shows its new state.
		holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String innerCode = stocklist.get(position).getInnerId()+"";
				boolean b = isFocusedMap.get(innerCode);
				if(b) {
					isFocusedMap.put(innerCode +"", false);
					v.setBackgroundResource(R.drawable.delete);
				}else{
					isFocusedMap.put(innerCode +"", true);
					v.setBackgroundResource(R.drawable.predelete);
				}
				notifyDataSetChanged();
			}
		});
		
		holder.delbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog listeners get no row argument, so the row is passed to them through
				// this field.
				selectedPosition = position;
				dialog();
			}
		});

		return view;
	}

	private int selectedPosition;

	protected void dialog() {
		stockName = stocklist.get(selectedPosition).getName();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认删除 " + stockName + " 吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("删 除", positiveButtonListener);
		builder.setNeutralButton("取 消", neutralButtonListener);
		builder.create().show();
	}

	public android.content.DialogInterface.OnClickListener positiveButtonListener = new android.content.DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The stock is first deleted from the shared store by inner id. On success the sync
			// layer is told; on failure a toast is shown. In both cases the row is then removed
			// from the list.
			boolean boo = Utility.deleteStockRecent(new StringBuilder().append(
					stocklist.get(selectedPosition).getInnerId()).toString(),
					Utility.shareStockRecent);
			if (boo) {
				OptionalShareSynchronization.removeStock(new StringBuilder()
						.append(stocklist.get(selectedPosition).getInnerId())
						.toString());
			} else {
				Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
			}
			stocklist.remove(selectedPosition);
			EditOptionalAdapter.this.notifyDataSetChanged();
			// Once the last stock is deleted, the static flag isClearZXG is set on
			// MyStockEventImpl.
			if(stocklist.isEmpty()) {
				MyStockEventImpl.isClearZXG=true;
			}
		}

	};

	/**
	 * Cancel only closes the dialog and changes no data.
	 */
	public android.content.DialogInterface.OnClickListener neutralButtonListener = new android.content.DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	};

}
