/*
 * A horizontally scrollable table is built from a fixed header row above a ListView. A horizontal
 * drag on the header, its children or any row moves the scrollable part of the header item and of
 * each visible SlidableListItem row to one shared X offset, so the columns move together. Touch
 * events all arrive in onTouch. Before the finger lifts, the GestureDetector's onFling records
 * whether the release was fast. If it was, inertiaScroll starts a Timer that feeds a Handler, and
 * the Handler keeps stepping every row until the fling distance is used up or a bound is reached.
 * setAdapter must run before any touch, because the header item, the arrow images and
 * maxScrollWidth all come from it.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.trade.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SlidableListView extends RelativeLayout implements View.OnTouchListener, GestureDetector.OnGestureListener
{
    
    private Context         mContext;
    
    private LinearLayout    mParentView;
    
    private LinearLayout    mHeaderView;
    
    private LinearLayout    mContentView;
    
    private ListView        mListView;
    
    /** header item, including scrollable area */
    public SlidableListItem mHeaderItem;
    
    /**
     * Holds one of the DRAG_STATE values below. ACTION_DOWN sets it to RESET and the first
     * horizontal step sets it to COLUMN. On ACTION_UP, COLUMN means the gesture was taken as a
     * column drag and is consumed.
     */
    private int             mDragState;
    
    /**
     * Raw screen coordinates of the ACTION_DOWN point. Deltas from here decide whether a move is
     * horizontal.
     */
    private int             mMotionX;
    
    private int             mMotionY;
    
    /**
     * Last raw X used for a column step. Integer.MIN_VALUE means there has been no step yet, so
     * the first step uses the whole delta from the down point.
     */
    private int             mLastMotionX;
    
    private int             mLastMotionY;
    
    /**
     * Touch slop in pixels from the system ViewConfiguration. A horizontal move must pass it
     * before columns scroll.
     */
    private int             mTouchSlop;
    
    /**
     * Header's totalToScrollWidth, captured on each ACTION_DOWN. The inertia handler clamps to it
     * and the right arrow state compares against it.
     */
    private int             maxScrollWidth;
    
    private AdapterView.OnItemClickListener mOnItemClickListener;
    
    // 抛却惯性的监听
    GestureDetector         gestureDetector;
    
    /**
     * True when the last column step increased the scroll offset, that is, when the finger moved
     * left. onFling uses it to give rate its sign.
     */
    boolean                 dragableToRight;
    
    /**
     * Timer behind the inertia scroll. It is replaced each time inertiaScroll runs.
     */
    public Timer            aTimer;
    
    public TimerTask        aTimerTask;
    
    /**
     * Arrow images from the header layout. Their backgrounds switch between the glide and
     * not_glide drawables to show whether more scrolling is possible in that direction.
     */
    private ImageView leftArrow, rightArrow;
    
    
    /**
     * Chooses the row selector drawable and the theme colors. It is set only through
     * onNightModeChange.
     */
    private boolean isNight;
    
    // 手指移动的速度是否大于500px/s,默认为小于
    boolean                 isFast;
    
    private int DRAG_STATE_RESET = 0;
    
    private int DRAG_STATE_COLUMN = 1;
    
    private int DRAG_STATE_OUTBOUND = 2;
    
    /** 触摸按钮时额外加到滑动速度上的值 */
    int               subVelocity = 0;
    
    /**
     * Each constructor keeps the context for creating child views and then builds the view tree
     * through init.
     */
    public SlidableListView(Context context)
    {
        super(context);
        mContext = context;
        init();
    }
    
    public SlidableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    public SlidableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    
    /**
     * Creates a vertical LinearLayout with the header container above the list container and adds
     * it as this layout's only child. The GestureDetector gets this view as its listener, so fling
     * velocities reach onFling.
     */
    private void init()
    {
        gestureDetector = new GestureDetector(this);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        
        mTouchSlop = configuration.getScaledTouchSlop();
        mParentView = new LinearLayout(mContext);
        mParentView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mParentView.setLayoutParams(params);
        mHeaderView = createHeaderView();
        mContentView = createContentView();
        mParentView.addView(mHeaderView);
        mParentView.addView(mContentView);
        addView(mParentView);
    }
    
    private LinearLayout createHeaderView()
    {
        LinearLayout headerView = new LinearLayout(mContext);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        return headerView;
    }
    
    /**
     * Builds the header row from the adapter's header layout and registers this view as touch
     * listener for the row and its children, so drags that start on the header also scroll the
     * columns. Any earlier header is removed, so calling setAdapter again replaces the header
     * instead of stacking a second one.
     */
    private void addHeaderView(int headLayoutID)
    {
        mHeaderItem = new SlidableListItem(mContext, headLayoutID);
        mHeaderItem.setOnTouchListener(this);
        mHeaderItem.setChildViewOntouchListener(this);
        mHeaderItem.setLongClickable(true);
        mHeaderItem.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        //直接通过mheader得到箭头的引用
        leftArrow = (ImageView) mHeaderItem.parentView.findViewById(R.id.leftarrow);
        rightArrow = (ImageView) mHeaderItem.parentView.findViewById(R.id.rightarrow);
        
        if(mHeaderView.getChildCount() > 0)
            mHeaderView.removeAllViews();
        mHeaderView.addView(mHeaderItem);
    }
    
    /**
     * Wraps a ListView that has no scrollbar, no fading edge and no scrolling cache. This view is
     * its touch listener, so row drags pass through onTouch.
     */
    private LinearLayout createContentView()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setLayoutParams(params);
        mListView = new ListView(mContext);
        mListView.setLayoutParams(params);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFadingEdgeLength(0);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnTouchListener(this);
        
        Resources res = getResources();
        mListView.setDivider(res.getDrawable(R.drawable.divider));
        // Fixes the divider height at 2 pixels, whatever size the drawable has.
        mListView.setDividerHeight(2);
        contentView.addView(mListView);
        return contentView;
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
        mListView.setOnItemClickListener(mOnItemClickListener);
    }
    
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollLinstener)
    {
        mListView.setOnScrollListener(onScrollLinstener);
    }
    
    /**
     * The header is built before the adapter is attached, so mHeaderItem already exists when rows
     * are laid out and computeScroll starts syncing them.
     */
    public void setAdapter(SlidableListAdapter adapter)
    {
        int headLayoutID = adapter.getHeadLayoutID();
        addHeaderView(headLayoutID);
        mListView.setAdapter(adapter);
    }
    
    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }
    
    /**
     * Only the horizontal speed counts, plus subVelocity, which holds the value set by the
     * previous touch event because onTouch updates it after calling the detector. Example from a
     * plain row at -1200 px/s: vec is 1200, rate is 12 (made -12 when scrolling toward lower
     * offsets), and interLength is 700. The handler then moves 58 steps of 12 px, which is 696 px,
     * before haveMove reaches 708 and stops it. A fling on a Button adds 800 and so is always
     * counted as fast.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        float vec = Math.abs(velocityX);
        vec += subVelocity;
        if (vec > 500)
        {
            isFast = true;
            rate = (int) (vec / 100);
            if (!dragableToRight)
            {
                rate = -rate;
            }
            interLength = vec - 500;
            haveMove = 0;
        }
        else
        {
            isFast = false;
        }
        LogUtils.d("isFast", "isFast: " + isFast);
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e)
    {
        
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
    
    /**
     * Runs on every draw pass and copies the header's current scroll offset onto each visible
     * SlidableListItem row. Rows that appear while the list scrolls vertically therefore line up
     * with the columns straight away. The Y offset is reset to 0.
     */
    @Override
    public void computeScroll()
    {
        super.computeScroll();
        if (mHeaderItem != null)
        {
            int currentScrollX = mHeaderItem.getScrollableView().getScrollX();
            for (int ii = 0; ii < mListView.getChildCount(); ii++)
            {
                View v = mListView.getChildAt(ii);
                if (v instanceof SlidableListItem)
                {
                    ((SlidableListItem) v).getScrollableView().scrollTo(currentScrollX,
                            0);
                }
            }
        }
    }
    
    private int getListViewSelector() {
		if (isNight)
			return R.drawable.night_list_item_bg;
		else
			return R.drawable.list_item_bg;
	}
    
    /**
     * Shared by the header, its children and the ListView. The gesture detector sees each event
     * first, so isFast is already set when ACTION_UP is handled. Events that are not consumed here
     * go to this layout's own onTouchEvent. When that returns false, the touched view handles the
     * event normally, for example as a vertical list scroll or an item click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        gestureDetector.onTouchEvent(ev);
        if (!this.isEnabled())
        {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }
        final int action = ev.getAction();
        
        // 点击按钮
        if (v instanceof Button)
        {
            // Touches on buttons get extra speed, so a short flick that starts on a button still
            // triggers the inertia scroll.
            subVelocity = 800;
        }
        else
        {
            subVelocity = 0;
        }
        
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                
                if (mHeaderItem != null)
                {
                    maxScrollWidth = mHeaderItem.totalToScrollWidth();
                }
                
                // Restores the normal row selector at the start of each gesture, after a move hid
                // it.
                mListView.setSelector(getListViewSelector());
                
                mMotionX = (int) ev.getRawX();
                mMotionY = (int) ev.getRawY();
                mLastMotionX = Integer.MIN_VALUE;
                mLastMotionY = Integer.MIN_VALUE;
                mDragState = DRAG_STATE_RESET;
                isFast = false;
                break;
            
            case MotionEvent.ACTION_MOVE:
                
                // Hides the pressed highlight during any move, so a dragged row does not look
                // selected.
                mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                
                int xMove = (int) ev.getRawX();
                int yMove = (int) ev.getRawY();
                int deltaX = xMove - mMotionX;
                int deltaY = yMove - mMotionY;
                int offsetX = 0;
                // Horizontal means the X distance is over twice the Y distance and past the slop.
                // Example with a slop of 16: down at (100,200) and move to (130,210) give 30 > 20
                // and 30 > 16, so the columns scroll. The first step is -30, which lowers the
                // offset by 30 so the content follows the finger.
                boolean columnScroll = (Math.abs(deltaX) > Math.abs(deltaY) * 2)
                        && (Math.abs(deltaX) > mTouchSlop);
                if (columnScroll && mDragState != DRAG_STATE_OUTBOUND)
                {
                    if (xMove != mLastMotionX)
                    {
                        offsetX = mLastMotionX != Integer.MIN_VALUE ?
                                xMove - mLastMotionX : deltaX;
                        if (offsetX != 0)
                        {
                            columnDragable(-offsetX);
                        }
                        mLastMotionX = xMove;
                    }
                    // Consuming the move stops the ListView from also scrolling vertically during
                    // a column drag.
                    return true;
                }
                break;
            
            case MotionEvent.ACTION_UP:
                if (mDragState == DRAG_STATE_OUTBOUND)
                {
                    resetFristOrLastItem();
                    return true;
                }
                else if (mDragState == DRAG_STATE_COLUMN)
                {
                    if (isFast)
                    {
                        inertiaScroll();
                    }
                    // A column drag is consumed on release, so the list does not treat it as an
                    // item click.
                    return true;
                }
                mListView.setSelector(getListViewSelector());
                break;
        }
        return super.onTouchEvent(ev);
    }
    
    /**
     * deltaX is the change in scroll offset, the negated finger movement. A step toward lower
     * offsets is refused when the target is 0 or less. A step toward higher offsets is refused
     * when the target is beyond the header's totalToScrollWidth. Example: offset 40, width 300 and
     * deltaX -30 move the header and every visible row to 10.
     */
    private void columnDragable(int deltaX)
    {
        mDragState = DRAG_STATE_COLUMN;
        dragableToRight = deltaX > 0;
        int scrollX = mHeaderItem.getScrollableView().getScrollX();
        
        if (scrollX + deltaX <= 0 && !dragableToRight)
        {
            leftArrow.setBackgroundResource(R.drawable.left_not_glide);
            return;
        }
        
        if (mHeaderItem.totalToScrollWidth() >= (scrollX + deltaX)
                || !dragableToRight)
        {
            
            mHeaderItem.getScrollableView().scrollTo(scrollX + deltaX,
                    mHeaderItem.getScrollY());
            int itemCount = mListView.getChildCount();
            for (int ii = 0; ii < itemCount; ii++)
            {
                View v = mListView.getChildAt(ii);
                if (v instanceof SlidableListItem)
                {
                    ((SlidableListItem) v).getScrollableView().scrollTo(
                            scrollX + deltaX, v.getScrollY());
                }
            }
            
            leftArrow.setBackgroundResource(R.drawable.left_glide);
            rightArrow.setBackgroundResource(R.drawable.right_glide);
            
            // These checks use the offset from before this step, so the arrows show the position
            // one step behind.
            if (scrollX <= 0)
                leftArrow.setBackgroundResource(R.drawable.left_not_glide);
            if (scrollX >= maxScrollWidth)
                rightArrow.setBackgroundResource(R.drawable.right_not_glide);
             
            invalidate();
        }
        else
        {
            rightArrow.setBackgroundResource(R.drawable.right_not_glide);
        }
    }
    
    /**
     * Scrolls the header and the visible rows back to offset 0 and sets the arrows to their start
     * state. An adapter must be set first, since mHeaderItem is used without a null check.
     */
    public void reset()
    {
        mHeaderItem.getScrollableView().scrollTo(0, mHeaderItem.getScrollY());
        int itemCount = mListView.getChildCount();
        for (int ii = 0; ii < itemCount; ii++)
        {
            View v = mListView.getChildAt(ii);
            if (v instanceof SlidableListItem)
            {
                ((SlidableListItem) v).getScrollableView()
                        .scrollTo(0, v.getScrollY());
            }
        }
        leftArrow.setBackgroundResource(R.drawable.left_not_glide);
        rightArrow.setBackgroundResource(R.drawable.right_glide);
    }
    
    /**
     * Runs only on release in the OUTBOUND state. If the first or last item is visible, the list
     * moves back so that item is aligned.
     */
    private void resetFristOrLastItem()
    {
        int firstPosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (firstPosition == 0)
        {
            mListView.scrollTo(0, 0);
            mListView.setSelection(0);
        }
        
        if (lastPosition == (mListView.getCount() - 1))
        {
            mListView.scrollTo(0, 0);
            mListView.setSelection(lastPosition);
        }
    }
    
    
    // 惯性滚动
    
    /** 定时的位移单位 */
    int                     rate;
    
    /** 惯性能滑动的长度 */
    float                   interLength;
    
    /** 已经滑动的距离 */
    float                   haveMove;
    
	/**
	 * Any running timer is cancelled first, so two inertia scrolls never step the rows at once.
	 * The Timer thread does not touch views. Every 10 ms after a 10 ms delay it sends an empty
	 * message to intertiaHand, which changes the views on the thread that created the handler.
	 */
	private void inertiaScroll()
    {
        if (aTimer != null)
        {
            aTimer.cancel();
        }
        aTimer = new Timer();
        aTimerTask = new TimerTask()
        {
            
            @Override
            public void run()
            {
                Message msg = Message.obtain();
                intertiaHand.sendMessage(msg);
            }
        };
        aTimer.scheduleAtFixedRate(aTimerTask, 10, 10);
    }
    
    /**
     * On each tick, haveMove grows by the absolute value of rate and the scroll stops once it
     * reaches interLength. The bounds are checked against the offset from before the step, so one
     * step can overshoot. Example: offset 295, maxScrollWidth 300 and rate 12 move to 307, and the
     * next tick snaps to 300 and cancels the timer.
     */
    private Handler         intertiaHand     = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            haveMove += Math.abs(rate);
            if (haveMove >= interLength)
            {
                aTimerTask.cancel();
            }
            else
            {
                
                int itemCount = mListView.getChildCount();
                int scrollX = mHeaderItem.getScrollableView().getScrollX();
                if (scrollX <= 0 )
                {
                    mHeaderItem.getScrollableView().scrollTo(0, 0);
                    for (int ii = 0; ii < itemCount; ii++)
                    {
                        View v = mListView.getChildAt(ii);
                        if (v instanceof SlidableListItem)
                        {
                            ((SlidableListItem) v).getScrollableView().scrollTo(0, 0);
                        }
                    }
                    
                    leftArrow.setBackgroundResource(R.drawable.left_not_glide);
                    rightArrow.setBackgroundResource(R.drawable.right_glide);
                    
                    aTimerTask.cancel();
                    aTimer.cancel();
                    return;
                }
                
                if (scrollX >= maxScrollWidth)
                {
                    mHeaderItem.getScrollableView().scrollTo(maxScrollWidth, 0);
                    for (int ii = 0; ii < itemCount; ii++)
                    {
                        View v = mListView.getChildAt(ii);
                        if (v instanceof SlidableListItem)
                        {
                            ((SlidableListItem) v).getScrollableView().scrollTo(
                                    maxScrollWidth, 0);
                        }
                    }
                    
                    leftArrow.setBackgroundResource(R.drawable.left_glide);
                    rightArrow.setBackgroundResource(R.drawable.right_not_glide);
                    
                    aTimerTask.cancel();
                    aTimer.cancel();
                    return;
                }
                
                // Both branches scroll by rate. The direction comes from the sign that onFling
                // gave rate.
                if (!dragableToRight)
                {
                    mHeaderItem.getScrollableView().scrollBy(rate, 0);
                    for (int ii = 0; ii < itemCount; ii++)
                    {
                        View v = mListView.getChildAt(ii);
                        if (v instanceof SlidableListItem)
                        {
                            ((SlidableListItem) v).getScrollableView()
                                    .scrollBy(rate, 0);
                        }
                    }
                }
                else
                {
                    mHeaderItem.getScrollableView().scrollBy(rate, 0);
                    for (int ii = 0; ii < itemCount; ii++)
                    {
                        View v = mListView.getChildAt(ii);
                        if (v instanceof SlidableListItem)
                        {
                            ((SlidableListItem) v).getScrollableView()
                                    .scrollBy(rate, 0);
                        }
                    }
                }
                
                leftArrow.setBackgroundResource(R.drawable.left_glide);
                rightArrow.setBackgroundResource(R.drawable.right_glide);
                
                if (scrollX <= 0)
                    leftArrow.setBackgroundResource(R.drawable.left_not_glide);
                if (scrollX >= maxScrollWidth)
                    rightArrow
                            .setBackgroundResource(R.drawable.right_not_glide);
                
            }
        }
    };
    
    /**
     * 下面的方法是为了listview添加footer
     * 
     * 获取当前的适配器
     */
    public ListAdapter getAdapter()
    {
        // Returns the ListView's adapter. Once footers are added, ListView gives back a wrapping
        // adapter, not the one passed to setAdapter.
        return mListView == null ? null : mListView.getAdapter();
        
    }
    
    /**
     * These footer methods pass straight through to the inner ListView.
     */
    public void addFooterView(View v)
    {
        if (mListView != null)
            mListView.addFooterView(v);
    }
    
    public int getFooterViewsCount()
    {
        return mListView == null ? 0 : mListView.getFooterViewsCount();
    }
    
    public boolean removeFooterView(View v)
    {
        return mListView == null ? false : mListView.removeFooterView(v);
    }
    
    
    /**
     * 日夜间模式切换 背景和分割线设置
     * @param isNight
     */
    public void onNightModeChange(boolean isNight)
    {
		this.isNight = isNight;
		
		this.setBackgroundColor(ThemeUtils.getColor(this.getResources(), ThemeUtils.COLOR_KEY_LISTVIEW_BG, this.isNight));
		this.invalidate();
		
		mListView.setDivider(ThemeUtils.getDrawable(this.getResources(), ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, this.isNight));
		// setDivider resets the divider height from the drawable, so the 2-pixel height has to be
		// set again here.
		mListView.setDividerHeight(2);
	}
}
