/*
 * Drives a five-tab stock ranking screen in which every tab has its own data list and adapter on
 * StockRankingActivity. Tab changes, header-button clicks and horizontal flings build
 * multi-snapshot requests from the shared static requestBlock, requestSort and requestType, and
 * queue them on the activity. Responses come back through onDataRefeshHandle, which accepts a
 * frame only when its command id matches the current tab and merges it into that tab's list by row
 * index in setDataList. setDataList then posts to msgHandler, which rebinds the adapter and closes
 * the progress dialog only if the visible window still fits the merged range or a tab or sort
 * change is pending. The sort state and column flags are static, so they outlive any single
 * instance until initColumn resets them.
 */
package com.talrilia.mobile.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.talrilia.mobile.R;
import com.talrilia.mobile.StockRankingActivity;
import com.talrilia.mobile.StockRankingAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class StockRankingEventImpl extends SystemMenuBasicEventImpl
{
	
	/**
	 * Reassigned from the "activity" entry by onItemClick, onDataRefeshHandle, onTabChange and
	 * onFling; the button handlers, setDataList, msgHandler, flingcolumn and changeRankingType use
	 * whatever value was stored last.
	 */
	private StockRankingActivity activity;
	/**
	 * Assigned only in onDataRefeshHandle, as is hs below, yet onTabChange and flingcolumn write
	 * their labels, so a data refresh must arrive before either of those runs.
	 */
	public static Button zdf;
	private Button hs;
	/**
	 * Set to 1 when a null response list arrives and back to 0 on a non-null response or when the
	 * alert's positive button is pressed.
	 */
	private int isdialogshow = 0;
	/**
	 * Set by changeRankingType; while true, in-place writes for tabs 0 and 1 in setDataList are
	 * skipped, and only the append branch of setDataList clears it.
	 */
	private boolean isLockSetData = false;
	/**
	 * Makes the next msgHandler message rebind the adapter even when the visible window lies
	 * outside the merged range; the handler clears it after that rebind.
	 */
	private boolean isChangeTab = false;
	
	private ImageView arrowzdf,arrowhs,arrowprice;//sort direction arrows
	
	/**
	 * One-based copies of the frame bounds, used only in log text; setDataList decrements this one
	 * before logging the cleared prefix.
	 */
	private int logCrrentFirstIndex;
	
	private int logCrrentLastIndex;
	
	/**
	 * Row range kept in memory for the current list; both start at 0 and move only when a frame
	 * shifts either bound by more than 3 rows.
	 */
	private int dataListFirstIndexBeforeScroll;
	
	private int dataListLastIndexBeforeScroll;
	
	public  static int currenttab = 0;//index of the selected tab
	
	/**
	 * Sent as the block argument of every snapshot request; onTabChange chooses it from the tab
	 * tag and all later requests reuse it.
	 */
	public static int requestBlock = 252;
	
	/**
	 * Toggled between 0 and 1 by changeRankingType; 1 draws the arrow_rfall drawable and 0 draws
	 * arrow_grise.
	 */
	public static int requestType = 1;//sort direction
	
	/**
	 * The zdf button sets 14 or 15, the price button 4, and the hs button one of 14, 25, 5, 6, 21,
	 * 16 or 17 for its column; setArrow reads it back to pick the visible arrow.
	 */
	public static int requestSort = 15;//sort column
	
	/**
	 * Number of rows written or cleared by the loop that ran last, used only in log text.
	 */
	private int deletesum;
	
	//second element of each row: index into name for the switchable column of that tab
	public static int[][] stockrankingflag = {
		{ 0,0 },
		{ 1,0 },
		{ 2,0 },
		{ 3,0 },
		{ 4,0 }
	};
	
	
	//second element of each row: index into name_zdf for that tab
	public static int[][] stockrankingflag_zdf = {
		{ 0,1 },
		{ 1,1 },
		{ 2,1 },
		{ 3,1 },
		{ 4,1 }
	};
	/**
	 * Eight labels indexed by stockrankingflag[tab][1]; flingcolumn keeps that index within 0 to
	 * 7.
	 */
	public static String[] name = {
		"\u6da8  \u8dcc", "\u6362  \u624b", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u989d", "\u91cf  \u6bd4", "\u6da8  \u901f","\u9707  \u5e45", "\u6628  \u6536"
	};
	
	/**
	 * Two labels indexed by stockrankingflag_zdf[tab][1]; in this class only initColumn changes
	 * that index, setting it to 1.
	 */
	public static String[] name_zdf = {
		"\u6da8\u8dcc", "\u6da8\u8dcc\u5e45"
	};
	
	/**
	 * Reads the tapped row of the current tab's list and opens the time-content screen for it:
	 * attribute 1 gives the inner code, 2 the market code, 3 the stock code and 4 the name. For a
	 * tab outside 0 to 4 all four strings stay empty.
	 */
	public void onItemClick( View viewCurrent, HashMap<String, Object> paramHashMap ) {
		activity = (StockRankingActivity) paramHashMap.get( "activity" );
		// The position is parsed from its string form, so any value whose toString is a decimal
		// integer is accepted.
		int position = Integer.valueOf( paramHashMap.get( "position" ).toString() );
		
		String _innercode = "";
		String _stockname = "";
		String _stockcode = "";
		String _marketcode = "";
		
		
		switch ( currenttab ) {
			case 0:
				_innercode = activity.datalist_hsa.get( position ).getAttributeByID( 1 );
				_stockname = activity.datalist_hsa.get( position ).getAttributeByID( 4 );
				_stockcode = activity.datalist_hsa.get( position ).getAttributeByID( 3 );
				_marketcode = activity.datalist_hsa.get( position ).getAttributeByID( 2 );
				break;
			case 1:
				_innercode = activity.datalist_ha.get( position ).getAttributeByID( 1 );
				_stockname = activity.datalist_ha.get( position ).getAttributeByID( 4 );
				_stockcode = activity.datalist_ha.get( position ).getAttributeByID( 3 );
				_marketcode = activity.datalist_ha.get( position ).getAttributeByID( 2 );
				break;
			case 2:
				_innercode = activity.datalist_sa.get( position ).getAttributeByID( 1 );
				_stockname = activity.datalist_sa.get( position ).getAttributeByID( 4 );
				_stockcode = activity.datalist_sa.get( position ).getAttributeByID( 3 );
				_marketcode = activity.datalist_sa.get( position ).getAttributeByID( 2 );
				break;
			case 3:
				_innercode = activity.datalist_zx.get( position ).getAttributeByID( 1 );
				_stockname = activity.datalist_zx.get( position ).getAttributeByID( 4 );
				_stockcode = activity.datalist_zx.get( position ).getAttributeByID( 3 );
				_marketcode = activity.datalist_zx.get( position ).getAttributeByID( 2 );
				break;
			case 4:
				_innercode = activity.datalist_cy.get( position ).getAttributeByID( 1 );
				_stockname = activity.datalist_cy.get( position ).getAttributeByID( 4 );
				_stockcode = activity.datalist_cy.get( position ).getAttributeByID( 3 );
				_marketcode = activity.datalist_cy.get( position ).getAttributeByID( 2 );
				break;
			default:
				break;
		}
		// The market code is handed to the activity first, before the request command and the
		// target class are read from it.
		activity.setRequestParams( _marketcode );
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext( activity.getRequestCommand(), _innercode,
				_stockcode, _stockname, _marketcode );
		contxt.setNeedRefresh( true );
		activity.moveNextActivity( activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP );
	};
	
	public void onDataRefeshHandle( HashMap<String, Object> paramHashMap, int commandid, int operstate,
										ArrayList<?> responseContextList, boolean isfull ) {
		zdf = (Button) paramHashMap.get( "zdf" );
		hs = (Button) paramHashMap.get( "hs" );
		activity = (StockRankingActivity) paramHashMap.get( "activity" );
		HashMap listViewHashMap = activity.listViewHashMap;
		// The static tab index is read once, so the same value is used both to match the command
		// id and to choose the list to merge into.
		int currenttabcheck = this.currenttab;
		// A null list means no data arrived: the progress dialog is closed, isdialogshow ends at
		// 1, and super is not called.
		if ( responseContextList == null ) {
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			if ( isdialogshow != 1 ) {
				isdialogshow = 1;
			}
		}
		else {
			isdialogshow = 0;
			
			// A frame is merged only when its command id belongs to the tab now shown; for
			// example, a COMMAND_LAYOUT_HA response arriving after the user moved to tab 2 is
			// dropped, though super still runs for it.
			if ( commandid == R.string.COMMAND_LAYOUT_ZDPH && currenttabcheck == 0 ) {
				setDataList( currenttabcheck, responseContextList );
			}
			else if ( commandid == R.string.COMMAND_LAYOUT_HA && currenttabcheck == 1 ) {
				setDataList( currenttabcheck, responseContextList );
				
			}
			else if ( commandid == R.string.COMMAND_LAYOUT_SA && currenttabcheck == 2 ) {
				setDataList( currenttabcheck, responseContextList );
				
			}
			else if ( commandid == R.string.COMMAND_LAYOUT_ZX && currenttabcheck == 3 ) {
				setDataList( currenttabcheck, responseContextList );
			}
			else if ( commandid == R.string.COMMAND_LAYOUT_CY && currenttabcheck == 4 ) {
				setDataList( currenttabcheck, responseContextList );
			}
			super.onDataRefeshHandle( paramHashMap, commandid, operstate, responseContextList, isfull );
		}
		
	}
	
	/**
	 * The order matters: the list of the tab being left is cleared, then the new tab index is read
	 * from the TabHost, the labels and list position are reset, and the block and command are
	 * chosen from the tag. The first rows are then queued with range arguments 0 and 30, and
	 * sorting returns to 15 with direction 1.
	 */
	public void onTabChange( View v, HashMap<String, Object> paramHashMap ) {
		isChangeTab = true;
		HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get( "viewHashMapObj" );
		arrowzdf = (ImageView) viewHashMapObj.get( "arrowzdf" );
		arrowhs = (ImageView) viewHashMapObj.get( "arrowhs" );
		arrowprice = (ImageView) viewHashMapObj.get( "arrowprice" );
		requestType = 1;
		requestSort = 15;
		// Uses the activity passed with this event.
		String tagString = paramHashMap.get( "tagString" ).toString();
		activity = (StockRankingActivity) paramHashMap.get( "activity" );
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		TabHost tabhost = ( (TabHost) v );
		// currenttab still holds the tab being left here, so this clears the previous tab's data,
		// not the new one.
		switch ( currenttab ) {
			case 0:
				activity.datalist_hsa.removeAll( activity.datalist_hsa );
				activity.adapter_hsa.setitems( activity.datalist_hsa );
				activity.adapter_hsa.notifyDataSetChanged();
				break;
			case 1:
				activity.datalist_ha.removeAll( activity.datalist_ha );
				activity.adapter_ha.setitems( activity.datalist_ha );
				activity.adapter_ha.notifyDataSetChanged();
				break;
			case 2:
				activity.datalist_sa.removeAll( activity.datalist_sa );
				activity.adapter_sa.setitems( activity.datalist_sa );
				activity.adapter_sa.notifyDataSetChanged();
				break;
			case 3:
				activity.datalist_zx.removeAll( activity.datalist_zx );
				activity.adapter_zx.setitems( activity.datalist_zx );
				activity.adapter_zx.notifyDataSetChanged();
				break;
			case 4:
				activity.datalist_cy.removeAll( activity.datalist_cy );
				activity.adapter_cy.setitems( activity.datalist_cy );
				activity.adapter_cy.notifyDataSetChanged();
				break;
			default:
				break;
		}
		LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u6e05\u7a7a\u524d\u4e00Tab\u9875\u7684\u6570\u636e\u9879\u6caa\u6df1A:" + activity.datalist_hsa.size() + "\u6caaA:" + activity.datalist_ha.size() + "\u6df1A:"
								+ activity.datalist_sa.size() + "\u4e2d\u5c0f:" + activity.datalist_zx.size() + "\u521b\u4e1a:" + activity.datalist_cy.size() );
		// Only from here on does currenttab refer to the newly selected tab.
		currenttab = tabhost.getCurrentTab();
		
		// Labels follow the new tab's column flags; for example, tab 2 with stockrankingflag[2][1]
		// equal to 3 shows name[3].
		hs.setText( StockRankingEventImpl.name[stockrankingflag[currenttab][1]] );
		zdf.setText( StockRankingEventImpl.name_zdf[stockrankingflag_zdf[currenttab][1]] );
		SystemTabHostBasicActivity.initListViewItem();
		int commandid = 0;
		// If the tag matches none of the five, commandid stays 0 and requestBlock keeps its
		// previous value.
		if ( tagString.equals( "stockrankinglist_hsa" ) ) {
			requestBlock = 252;
			commandid = R.string.COMMAND_LAYOUT_ZDPH;
			
		}
		else if ( tagString.equals( "stockrankinglist_ha" ) ) {
			
			requestBlock = 1;
			commandid = R.string.COMMAND_LAYOUT_HA;
		}
		else if ( tagString.equals( "stockrankinglist_sa" ) ) {
			requestBlock = 2;
			commandid = R.string.COMMAND_LAYOUT_SA;
		}
		else if ( tagString.equals( "stockrankinglist_zx" ) ) {
			requestBlock = 5;
			commandid = R.string.COMMAND_LAYOUT_ZX;
		}
		else if ( tagString.equals( "stockrankinglist_cy" ) ) {
			requestBlock = 6;
			commandid = R.string.COMMAND_LAYOUT_CY;
		}
		
		ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( commandid, requestBlock,
				requestSort, requestType, 0, 30 );
		requestContext.setNeedRefresh( true );
		activity.addRequestToRequestCache( requestContext );
		// Needs all three arrows, which were read above; with requestSort reset to 15 it shows
		// only arrowzdf.
		setArrow();
	}
	
	
	/**
	 * Velocities arrive as strings. Only a fling that is mostly horizontal counts: velocityX -800
	 * with velocityY 200 advances the column, 800 with 200 moves it back, and -300 with 500 does
	 * nothing.
	 */
	public void onFling( View v, HashMap<String, Object> paramHashMap ) {
		float velocityx = Float.parseFloat( (String) paramHashMap.get( "velocityX" ) );
		float velocityy = Float.parseFloat( (String) paramHashMap.get( "velocityY" ) );
		HashMap map = (HashMap) paramHashMap.get( "viewHashMapObj" );
		activity = (StockRankingActivity) paramHashMap.get( "activity" );
		if ( velocityx < 0 && Math.abs( velocityx ) > Math.abs( velocityy ) ) {
			flingcolumn( 0 );
		}
		else if ( velocityx > 0 && Math.abs( velocityx ) > Math.abs( velocityy ) ) {
			flingcolumn( 1 );
		}
	}
	
	
	/**
	 * Ignored while the list is scrolling. A zdf index of 0 sorts by 14 and any other value by 15,
	 * and since initColumn sets the index to 1 the usual result is 15. This handler does not set
	 * activity, so an earlier event must have stored it.
	 */
	@SuppressWarnings("unchecked")
	public void onClickBtnzdf( View v, HashMap<String, Object> paramHashMap ) {
		
		if ( SystemTabHostBasicActivity.isListViewScrollStop ) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get( "viewHashMapObj" );
			arrowprice = (ImageView) viewHashMapObj.get( "arrowprice" );
			arrowhs = (ImageView) viewHashMapObj.get( "arrowhs" );
			arrowhs.setVisibility( View.INVISIBLE );
			arrowprice.setVisibility( View.INVISIBLE );
			arrowzdf = (ImageView) viewHashMapObj.get( "arrowzdf" );
			int btnid = stockrankingflag_zdf[currenttab][1];
			if ( btnid == 0 )
				requestSort = 14;
			else
				requestSort = 15;
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			// changeRankingType flips requestType before the arrow is chosen below, so the arrow
			// shows the new direction and a second click reverses it.
			changeRankingType();
			arrowzdf.setVisibility( ImageView.VISIBLE );
			isChangeTab = true;
			if ( requestType == 1 )
				arrowzdf.setBackgroundResource( R.drawable.arrow_rfall );
			else
				arrowzdf.setBackgroundResource( R.drawable.arrow_grise );
		}
	}
	
	/**
	 * Maps the tab's switchable column index to a sort code. For example, column 2 gives
	 * requestSort 5, then the direction is toggled and the list reloaded. Column 7, the last
	 * label, has no code.
	 */
	@SuppressWarnings("unchecked")
	public void onClickBtnhs( View v, HashMap<String, Object> paramHashMap ) {
		if ( SystemTabHostBasicActivity.isListViewScrollStop ) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get( "viewHashMapObj" );
			
			arrowzdf = (ImageView) viewHashMapObj.get( "arrowzdf" );
			arrowprice = (ImageView) viewHashMapObj.get( "arrowprice" );
			arrowhs = (ImageView) viewHashMapObj.get( "arrowhs" );
			int hsbtnid = stockrankingflag[currenttab][1];
			switch ( hsbtnid ) {
				case 0:
					requestSort = 14;
					break;
				
				case 1:
					requestSort = 25;
					break;
				
				case 2:
					requestSort = 5;
					break;
				
				case 3:
					requestSort = 6;
					break;
				
				case 4:
					requestSort = 21;
					break;
				
				case 5:
					requestSort = 16;
					break;
				
				case 6:
					requestSort = 17;
					break;
				
				default:
					break;
			}
			// For index 7 the switch left requestSort unchanged, and this returns before any
			// request or arrow change.
			if ( hsbtnid != 7 ) {
				isChangeTab = true;
				arrowhs.setVisibility( ImageView.VISIBLE );
				activity.showDialog(SystemBasicActivity.Process_Dialog);
				changeRankingType();
			}
			else {
				return;
			}
			
			// The other two arrows are hidden only after the new request is queued; arrowhs was
			// already made visible above.
			arrowzdf.setVisibility( ImageView.INVISIBLE );
			arrowprice.setVisibility( ImageView.INVISIBLE );
			if ( requestType == 1 )
				arrowhs.setBackgroundResource( R.drawable.arrow_rfall );
			else
				arrowhs.setBackgroundResource( R.drawable.arrow_grise );
		}
	}
	
	/**
	 * Always sorts by code 4; as with the other buttons, each click toggles the direction through
	 * changeRankingType.
	 */
	@SuppressWarnings("unchecked")
	public void onClickBtnprice( View v, HashMap<String, Object> paramHashMap ) {
		if ( SystemTabHostBasicActivity.isListViewScrollStop ) {
			HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) paramHashMap.get( "viewHashMapObj" );
			arrowzdf = (ImageView) viewHashMapObj.get( "arrowzdf" );
			arrowhs = (ImageView) viewHashMapObj.get( "arrowhs" );
			arrowzdf.setVisibility( View.INVISIBLE );
			arrowhs.setVisibility( View.INVISIBLE );
			arrowprice = (ImageView) viewHashMapObj.get( "arrowprice" );
			isChangeTab = true;
			requestSort = 4;
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			changeRankingType();
			arrowprice.setVisibility( View.VISIBLE );
			if ( requestType == 1 )
				arrowprice.setBackgroundResource( R.drawable.arrow_rfall );
			else
				arrowprice.setBackgroundResource( R.drawable.arrow_grise );
		}
	}
	
	/** Replaces row m of the list, or appends it when the list ends before m. */
	private static void setOrAdd( ArrayList<StockDataContext> list, int m, StockDataContext item ) {
		// In setDataList m rises by one per call and starts below the size, so whenever the list
		// runs out each append lands exactly at index m.
		if ( m < list.size() )
			list.set( m, item );
		else
			list.add( item );
	}
	
	/**
	 * Merges one response frame into the current tab's list by absolute row index. The frame must
	 * be non-empty, hold StockDataContext items and be ordered so that its first item has the
	 * smallest index and its last the largest. A frame that lies more than 5 rows outside the
	 * visible window is dropped. Otherwise it is written in place when the list already reaches
	 * its first row, or appended when it does not, and a message is then posted to msgHandler.
	 */
	@SuppressWarnings("unchecked")
	private void setDataList( int currenttab, ArrayList<?> dataListObj ) {
		int dataListFirstIndex = ( (StockDataContext) dataListObj.get( 0 ) ).getIndex();//smallest index in this frame
		logCrrentFirstIndex = dataListFirstIndex + 1;
		int dataListLastIndex = ( (StockDataContext) dataListObj.get( dataListObj.size() - 1 ) ).getIndex();//largest index in this frame
		logCrrentLastIndex = dataListLastIndex + 1;
		int currentdatalistLength = 0;
		// ignore frames far outside the visible range
		if ( SystemTabHostBasicActivity.firstItem > dataListLastIndex + 5
						|| SystemTabHostBasicActivity.firstItem + SystemTabHostBasicActivity.ItemCount < dataListFirstIndex - 5 ) {
			// Example: firstItem 100 and ItemCount 10 drop a frame for rows 0 to 29 (29 + 5 < 100)
			// and one for rows 120 to 149 (110 < 115), but keep rows 110 to 139.
			LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u505c\u6b62\u5237\u65b0" );
			return;
		}
		else {
			LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u5237\u65b0..." );
			// Only accepted frames update the shared total, taken from the frame's first item.
			Utility.StockAccount = ( (StockDataContext) dataListObj.get( 0 ) ).getTotal();
		}
		
		
		// An unknown tab leaves the length at 0, which sends the frame to the append branch.
		switch ( currenttab ) {
			case 0:
				currentdatalistLength = activity.datalist_hsa.size();
				break;
			case 1:
				currentdatalistLength = activity.datalist_ha.size();
				break;
			case 2:
				currentdatalistLength = activity.datalist_sa.size();
				break;
			case 3:
				currentdatalistLength = activity.datalist_zx.size();
				break;
			case 4:
				currentdatalistLength = activity.datalist_cy.size();
				break;
			default:
				break;
		}
		
		// The list already reaches the frame's first row. Example: a list of size 60 and a frame
		// for rows 30..59 overwrite slots 30..59. Rows past the end are appended.
		if ( currentdatalistLength > dataListFirstIndex ) {
			// list is long enough: replace the items in place
			deletesum = 0;
			
			// m walks absolute row numbers and m - dataListFirstIndex gives the position in the
			// frame, so the frame is read as contiguous rows; for example, a first index of 30 and
			// m of 32 read dataListObj.get(2).
			for ( int m = dataListFirstIndex; m <= dataListLastIndex; m++ ) {
				try {
					switch ( currenttab ) {
						case 0:
							// Tabs 0 and 1 skip the write while isLockSetData is set; tabs 2 to 4
							// do not check it.
							if ( !isLockSetData )
								setOrAdd( activity.datalist_hsa, m, (StockDataContext) dataListObj.get( m - dataListFirstIndex ) );
							break;
						case 1:
							if ( !isLockSetData )
								setOrAdd( activity.datalist_ha, m, (StockDataContext) dataListObj.get( m - dataListFirstIndex ) );
							break;
						case 2:
							setOrAdd( activity.datalist_sa, m, (StockDataContext) dataListObj.get( m - dataListFirstIndex ) );
							break;
						case 3:
							setOrAdd( activity.datalist_zx, m, (StockDataContext) dataListObj.get( m - dataListFirstIndex ) );
							break;
						case 4:
							setOrAdd( activity.datalist_cy, m, (StockDataContext) dataListObj.get( m - dataListFirstIndex ) );
							break;
						default:
							break;
					}
					// Counts every pass that threw nothing, including passes skipped by the lock.
					deletesum = deletesum + 1;
				} catch ( Exception e ) {
				}
			}
			LogUtils.d( "\u6da8\u8dcc\u6392\u884c",
							"\u5237\u65b0\uff1acurrenttab\uff1a" + currenttab + "dataListFirstIndex:" + logCrrentFirstIndex + "dataListLastIndex\uff1a"
											+ logCrrentLastIndex + "\u4e2a\u6570\uff1a" + deletesum );
			
			
			// range moved noticeably: clear items outside the new range
			if ( Math.abs( dataListFirstIndexBeforeScroll - dataListFirstIndex ) > 3
							|| Math.abs( dataListLastIndexBeforeScroll - dataListLastIndex ) > 3 ) {
				// Example: with a stored range of 0 to 29, a frame for 30 to 59 differs by 30, so
				// slots 0 to 29 and slots from 60 up are cleared; a frame for 2 to 31 differs by
				// only 2, so nothing is cleared and the stored range stays 0 to 29.
				dataListFirstIndexBeforeScroll = dataListFirstIndex;
				dataListLastIndexBeforeScroll = dataListLastIndex;
				deletesum = 0;
				// Entries are set to null rather than removed, so every remaining row keeps its
				// index.
				for ( int m = 0; m < dataListFirstIndexBeforeScroll; m++ ) {
					try {
						switch ( currenttab ) {
							case 0:
								activity.datalist_hsa.set( m, null );
								break;
							case 1:
								activity.datalist_ha.set( m, null );
								break;
							case 2:
								activity.datalist_sa.set( m, null );
								break;
							case 3:
								activity.datalist_zx.set( m, null );
								break;
							case 4:
								activity.datalist_cy.set( m, null );
								break;
							default:
								break;
						}
						deletesum = deletesum + 1;
					} catch ( Exception e ) {
					}
				}
				logCrrentFirstIndex--;
				LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u6e05\u7a7a\u5c0f\u4e8e\u4e0a\u9650\u7684\u6570\u636e\uff1acurrenttab\uff1a" + currenttab + "\u8d77\u59cb\uff1a1\u7ec8\u6b62:"
								+ logCrrentFirstIndex + "\u4e2a\u6570\uff1a" + deletesum );
				
				// The length is read again because the write loop above may have appended rows.
				switch ( currenttab ) {
					case 0:
						currentdatalistLength = activity.datalist_hsa.size();
						break;
					case 1:
						currentdatalistLength = activity.datalist_ha.size();
						break;
					case 2:
						currentdatalistLength = activity.datalist_sa.size();
						break;
					case 3:
						currentdatalistLength = activity.datalist_zx.size();
						break;
					case 4:
						currentdatalistLength = activity.datalist_cy.size();
						break;
					default:
						break;
				}
				
				deletesum = 0;
				// Clears every slot after the new last index, up to the current end of the list.
				for ( int m = dataListLastIndexBeforeScroll + 1; m < currentdatalistLength; m++ ) {
					try {
						switch ( currenttab ) {
							case 0:
								activity.datalist_hsa.set( m, null );
								break;
							case 1:
								activity.datalist_ha.set( m, null );
								break;
							case 2:
								activity.datalist_sa.set( m, null );
								break;
							case 3:
								activity.datalist_zx.set( m, null );
								break;
							case 4:
								activity.datalist_cy.set( m, null );
								break;
							default:
								break;
						}
						deletesum = deletesum + 1;
					} catch ( Exception e ) {
					}
				}
				int logindex = logCrrentLastIndex + 1;
				LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u6e05\u7a7a\u5927\u4e8e\u4e0b\u9650\u7684\u6570\u636e\uff1acurrenttab\uff1a" + currenttab + "\u8d77\u59cb\uff1a" + logindex + "\u7ec8\u6b62:"
								+ currentdatalistLength + "\u4e2a\u6570\uff1a" + deletesum );
			}
		}
		else {
			// list is too short: append the new items
			isLockSetData = false;
			// addAll puts the frame at the end without checking indices; for example, a list
			// emptied by a tab change receives rows 0 to 29 at positions 0 to 29. isLockSetData
			// was cleared just above, so the first frame after changeRankingType, which arrives on
			// an emptied list, turns in-place writes back on.
			switch ( currenttab ) {
				case 0:
					activity.datalist_hsa.addAll( (Collection<? extends StockDataContext>) dataListObj );
					break;
				case 1:
					activity.datalist_ha.addAll( (Collection<? extends StockDataContext>) dataListObj );
					break;
				case 2:
					activity.datalist_sa.addAll( (Collection<? extends StockDataContext>) dataListObj );
					break;
				case 3:
					activity.datalist_zx.addAll( (Collection<? extends StockDataContext>) dataListObj );
					break;
				case 4:
					activity.datalist_cy.addAll( (Collection<? extends StockDataContext>) dataListObj );
					break;
				default:
					break;
			}
			LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u6dfb\u52a0\u66f4\u591acurrenttab:" + currenttab + "dataListFirstIndex" + dataListFirstIndex + "currentDatalistLength"
							+ currentdatalistLength );
			// when scrolled away from the top, request a refresh of the visible range
			if ( SystemTabHostBasicActivity.firstItem != 0 ) {
				// After an append while the user is away from the top, the visible window is
				// requested again using the setFirstRefreshItem and setLastRefreshItem bounds,
				// with 1 added to the upper bound.
				int commandid = 0;
				switch ( currenttab ) {
					case 0:
						commandid = R.string.COMMAND_LAYOUT_ZDPH;
						break;
					case 1:
						commandid = R.string.COMMAND_LAYOUT_HA;
						break;
					case 2:
						commandid = R.string.COMMAND_LAYOUT_SA;
						break;
					case 3:
						commandid = R.string.COMMAND_LAYOUT_ZX;
						break;
					case 4:
						commandid = R.string.COMMAND_LAYOUT_CY;
						break;
					default:
						break;
				}
				ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( commandid, requestBlock,
								requestSort, requestType,
								SystemTabHostBasicActivity.setFirstRefreshItem( SystemTabHostBasicActivity.firstItem ),
								SystemTabHostBasicActivity.setLastRefreshItem( SystemTabHostBasicActivity.firstItem
												+ SystemTabHostBasicActivity.ItemCount ) + 1 );
				LogUtils.d( "stockranking", "\u6dfb\u52a0\u66f4\u591a\u4e4b\u540e\u8bf7\u6c42\u7684\u5237\u65b0firstVItem:" + SystemTabHostBasicActivity.firstItem + "lastVItem:"
								+ SystemTabHostBasicActivity.firstItem + SystemTabHostBasicActivity.ItemCount + "\u5237\u65b0\u4e0a\u9650\uff1a"
								+ SystemTabHostBasicActivity.setFirstRefreshItem( SystemTabHostBasicActivity.firstItem ) + "\u5237\u65b0\u4e0b\u9650\uff1a"
								+ SystemTabHostBasicActivity.setLastRefreshItem( SystemTabHostBasicActivity.firstItem
												+ SystemTabHostBasicActivity.ItemCount ) + 1 );
				requestContext.setNeedRefresh( true );
				activity.addRequestToRequestCache( requestContext );
			}
		}
		// what is 11, 21, 31, 41 or 51 for tabs 0 to 4, and msgHandler maps it back to the
		// adapter. The last bound is sent plus 1, so the handler compares against an exclusive
		// end; a stored range of 30 to 59 is sent as 30 and 60.
		Message m = new Message();
		
		switch ( currenttab ) {
			case 0:
				m.what = 11;
				break;
			case 1:
				m.what = 21;
				break;
			case 2:
				m.what = 31;
				break;
			case 3:
				m.what = 41;
				break;
			case 4:
				m.what = 51;
				break;
			default:
				break;
		}
		Bundle data = new Bundle();
		data.putInt( "dataListFirstIndexBeforeScroll", dataListFirstIndexBeforeScroll );
		data.putInt( "dataListLastIndexBeforeScroll", dataListLastIndexBeforeScroll + 1 );
		m.setData( data );
		// the adapter is updated on the handler instead of directly here
		msgHandler.sendMessage( m );
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built this object. The adapter is rebound only if the visible window lies inside the
	 * sent range or isChangeTab is set: with a range of 30 and 60, firstItem 35 and ItemCount 10
	 * give 45 ≤ 60 and rebind, while firstItem 55 gives 65 and is skipped, leaving the dialog
	 * open.
	 */
	Handler msgHandler = new Handler() {
		public void handleMessage( android.os.Message msg ) {
			Bundle data = msg.getData();
			int dataListFirstIndexBeforeScroll = data.getInt( "dataListFirstIndexBeforeScroll" );
			int dataListLastIndexBeforeScroll = data.getInt( "dataListLastIndexBeforeScroll" );
			if ( (SystemTabHostBasicActivity.firstItem >= dataListFirstIndexBeforeScroll)
							&& SystemTabHostBasicActivity.firstItem + SystemTabHostBasicActivity.ItemCount <= dataListLastIndexBeforeScroll
							|| isChangeTab ) {
				// Cleared so that later frames must fit the visible window to trigger a rebind.
				isChangeTab = false;
				LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u66f4\u65b0" );
				try {
					switch ( msg.what ) {
						case 11:
							activity.adapter_hsa.setitems( activity.datalist_hsa );
							activity.adapter_hsa.notifyDataSetChanged();
							break;
						case 21:
							activity.adapter_ha.setitems( activity.datalist_ha );
							activity.adapter_ha.notifyDataSetChanged();
							break;
						case 31:
							activity.adapter_sa.setitems( activity.datalist_sa );
							activity.adapter_sa.notifyDataSetChanged();
							break;
						case 41:
							activity.adapter_zx.setitems( activity.datalist_zx );
							activity.adapter_zx.notifyDataSetChanged();
							
							break;
						case 51:
							activity.adapter_cy.setitems( activity.datalist_cy );
							activity.adapter_cy.notifyDataSetChanged();
							break;
						default:
							break;
					}
					// The progress dialog is closed only on this rebind path.
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
				} catch ( Exception e ) {
				}
				
				super.handleMessage( msg );
			}
			else {
				LogUtils.d( "\u6da8\u8dcc\u6392\u884c", "\u66f4\u65b0\u5f02\u5e38\u8fd4\u56de" );
				return;
			}
		}
	};
	
	
	/**
	 * flingway 0 moves to the next of the eight switchable columns and 1 to the previous one,
	 * stopping at 7 and 0. The text views of the old column are hidden, those of the new column
	 * shown, and the hs label and arrows updated. The choice is stored in the static flags, so it
	 * persists per tab until initColumn. Example: column 2 flung left becomes 3, shows name[3],
	 * and arrowhs appears only if requestSort is 6.
	 */
	private void flingcolumn( int flingway ) {
		StockRankingAdapter currentadapter = null;
		int columnid = stockrankingflag[currenttab][1];
		// Example: column 7 with flingway 0, or column 0 with flingway 1, returns before anything
		// changes.
		if ( !( ( columnid < 7 && flingway == 0 ) || ( columnid > 0 && flingway == 1 ) ) ) {
			return;
		}
		switch ( currenttab ) {
			case 0:
				currentadapter = activity.adapter_hsa;
				break;
			case 1:
				currentadapter = activity.adapter_ha;
				break;
			case 2:
				currentadapter = activity.adapter_sa;
				break;
			case 3:
				currentadapter = activity.adapter_zx;
				break;
			case 4:
				currentadapter = activity.adapter_cy;
				break;
			default:
				break;
		}
		
		// The count is taken from the old column and used for both loops, so both columns are
		// expected to hold the same number of text views.
		int listViewLength = currentadapter.getTextList( columnid ).size();
		for ( int i = 0; i < listViewLength; i++ ) {
			currentadapter.getTextList( columnid ).get( i ).setVisibility( View.GONE );
			
		}
		if ( flingway == 0 ) {
			columnid = ++stockrankingflag[currenttab][1];
		}
		else if ( flingway == 1 ) {
			columnid = --stockrankingflag[currenttab][1];
		}
		for ( int i = 0; i < listViewLength; i++ ) {
			currentadapter.getTextList( columnid ).get( i ).setVisibility( View.VISIBLE );
		}
		
		hs.setText( name[columnid] );
		setArrow();
		return;
	}
	
	/**
	 * Resets all five tabs: the switchable column goes back to 0 and the zdf index to 1, and
	 * sorting returns to code 15 with direction 1.
	 */
	public static void initColumn() {
		for ( int i = 0; i < 5; i++ ) {
			stockrankingflag_zdf[i][1] = 1;
			stockrankingflag[i][1] = 0;
		}
		requestType = 1;
		requestSort = 15;
	}
	
	/**
	 * Flips the direction, locks in-place writes for tabs 0 and 1, resets the list position,
	 * empties the current tab's list and adapter, and queues a request for its first rows with
	 * range arguments 0 and 30. Example: requestType 1 becomes 0, so the arrow drawn afterwards is
	 * arrow_grise.
	 */
	public void changeRankingType() {
		// block in-place updates while the sort order changes
		isLockSetData = true;
		
		if ( requestType == 0 ) {
			requestType = 1;
		}
		else {
			requestType = 0;
		}
		
		ActivityRequestContext requestContext = null;
		SystemTabHostBasicActivity.initListViewItem();
		switch ( currenttab ) {
			case 0:
				activity.datalist_hsa.removeAll( activity.datalist_hsa );
				activity.adapter_hsa.setitems( activity.datalist_hsa );
				activity.adapter_hsa.notifyDataSetChanged();
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( R.string.COMMAND_LAYOUT_ZDPH, requestBlock,
								requestSort, requestType, 0, 30 );
				break;
			case 1:
				activity.datalist_ha.removeAll( activity.datalist_ha );
				activity.adapter_ha.setitems( activity.datalist_ha );
				activity.adapter_ha.notifyDataSetChanged();
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( R.string.COMMAND_LAYOUT_HA, requestBlock,
								requestSort, requestType, 0, 30 );
				break;
			case 2:
				activity.datalist_sa.removeAll( activity.datalist_sa );
				activity.adapter_sa.setitems( activity.datalist_sa );
				activity.adapter_sa.notifyDataSetChanged();
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( R.string.COMMAND_LAYOUT_SA, requestBlock,
								requestSort, requestType, 0, 30 );
				break;
			case 3:
				activity.datalist_zx.removeAll( activity.datalist_zx );
				activity.adapter_zx.setitems( activity.datalist_zx );
				activity.adapter_zx.notifyDataSetChanged();
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( R.string.COMMAND_LAYOUT_ZX, requestBlock,
								requestSort, requestType, 0, 30 );
				break;
			case 4:
				activity.datalist_cy.removeAll( activity.datalist_cy );
				activity.adapter_cy.setitems( activity.datalist_cy );
				activity.adapter_cy.notifyDataSetChanged();
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext( R.string.COMMAND_LAYOUT_CY, requestBlock,
								requestSort, requestType, 0, 30 );
				break;
			default:
				break;
		}
		requestContext.setNeedRefresh( true );
		activity.addRequestToRequestCache( requestContext );
	}
	
	
	
	/**
	 * Shows a modal alert owned by the stored activity whose only button runs
	 * positiveButtonListener.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder( activity );
		builder.setMessage( "\u7f51\u7edc\u5f02\u5e38\uff0c\u9000\u51fa\u6392\u884c\u754c\u9762 " );
		
		builder.setTitle( "\u63d0\u793a" );
		
		builder.setPositiveButton( "\u786e \u5b9a", positiveButtonListener );
		builder.create().show();
	}
	
	/**
	 * Dismisses the alert, resets isdialogshow to 0 and finishes the activity, leaving the ranking
	 * screen.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick( DialogInterface dialog, int which ) {
			dialog.dismiss();
			isdialogshow = 0;
			activity.finish();
			
		}
		
	};
	
	/**
	 * Hides all three arrows and then shows at most one: the price arrow for code 4, the zdf arrow
	 * for 15, and the hs arrow when requestSort equals the code that onClickBtnhs assigns to the
	 * tab's current column. Example: requestSort 25 with column 1 shows arrowhs, and after a fling
	 * to column 2 no arrow is shown.
	 */
	private void setArrow() {
		arrowzdf.setVisibility( ImageView.INVISIBLE );
		arrowprice.setVisibility( ImageView.INVISIBLE );
		arrowhs.setVisibility( ImageView.INVISIBLE );
		if ( requestSort == 4 ) {
			arrowprice.setVisibility( ImageView.VISIBLE );
			if ( requestType == 1 )
				arrowprice.setBackgroundResource( R.drawable.arrow_rfall );
			else
				arrowprice.setBackgroundResource( R.drawable.arrow_grise );
		}
		else if ( requestSort == 15 ) {
			arrowzdf.setVisibility( ImageView.VISIBLE );
			if ( requestType == 1 )
				arrowzdf.setBackgroundResource( R.drawable.arrow_rfall );
			else
				arrowzdf.setBackgroundResource( R.drawable.arrow_grise );
		}
		else if ( ( requestSort == 14 && stockrankingflag[currenttab][1] == 0 ) ||
						( requestSort == 25 && stockrankingflag[currenttab][1] == 1 ) ||
						( requestSort == 5 && stockrankingflag[currenttab][1] == 2 ) ||
						( requestSort == 6 && stockrankingflag[currenttab][1] == 3 ) ||
						( requestSort == 21 && stockrankingflag[currenttab][1] == 4 ) ||
						( requestSort == 16 && stockrankingflag[currenttab][1] == 5 ) ||
						( requestSort == 17 && stockrankingflag[currenttab][1] == 6 ) ) {
			arrowhs.setVisibility( ImageView.VISIBLE );
			if ( requestType == 1 )
				arrowhs.setBackgroundResource( R.drawable.arrow_rfall );
			else
				arrowhs.setBackgroundResource( R.drawable.arrow_grise );
		}
		
	}
	
}
