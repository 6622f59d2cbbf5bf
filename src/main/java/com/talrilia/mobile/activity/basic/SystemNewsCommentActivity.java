/*
 * Shows the comments for one news item passed in the launching Intent under "news", and lets the
 * user post a comment or a reply. setViewsProperty builds the title bar, a pull-to-refresh
 * expandable list whose adapter comes from the subclass's buildAdapter, and the bottom input bar,
 * then requests page 1. Pull-down, the list footer and the send button all go through the
 * send*Request methods, which build a request from mNews's id and queue it. The callback* methods
 * then update the adapter, the page counters and the footer. mPageNum, mPageCount and mCommentId
 * are the state shared between the request side and the callback side.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.HXBaseExpandableListAdapter2;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.trade.util.LogUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:
 * 新闻评论界面的共同基类。其中有评论列表（ExpandableListView）以及公共发表评论的EditText。
 * </p>
 */
public abstract class SystemNewsCommentActivity extends SystemBasicActivity {

    /**
     * Set only by getInitBundle from the "news" extra. Every comment request reads its id, so it
     * must be set before setViewsProperty sends the first page request.
     */
    protected NewsDataContext mNews;
    
    protected ImageLoader mImageLoader;
    /**
     * Creates the loader on the first call, using the application context, and returns that same
     * instance on later calls.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getApplicationContext());
        }
        return mImageLoader;
    }
    
    /** 标题栏 */
    protected RelativeLayout mBack;
    protected TextView mTopTextTv;
    protected TextView mStockTextTv;
    protected Button mSearchBtn;
    /** 回复的评论id */
    private String mCommentId;

    protected FrameLayout inputBar;
    /**
     * Footer row built by buildFootView; tapping it loads the next page. It starts invisible and
     * is later shown or removed by callbackGetCommentRevData, depending on whether more pages
     * remain.
     */
    protected RelativeLayout mListFootView;// 加载更多
    protected PullToRefreshExpandableListView mExpandableListView; // 设置滑动列表
    protected HXBaseExpandableListAdapter2<Map<String, Object>> mExpandableAdapter;

    /**
     * Page last requested. The footer increments it and a refresh resets it to 1; a response whose
     * page number differs from it is ignored.
     */
    protected int mPageNum = 1;
    /**
     * Largest page count reported since the last refresh. It is compared with mPageNum to decide
     * whether the footer stays.
     */
    protected int mPageCount = 1;

    protected LinearLayout commentInputLayout;
    protected ImageView commentCancelIv; // 关闭输入框
    protected ImageView commentSendIv;//发送评论
    protected TextView commentTitleTv;
    protected EditText commentInputEt; // 输入内容
    protected TextView commentInputTv; // 可输入字数
    protected LinearLayout commentReplyLayout;
    protected TextView replyNote;

    /**
     * Returns the adapter built in setListViewProperty, or null before that method has run.
     */
    public final HXBaseExpandableListAdapter2<Map<String, Object>> getAdapter() {
        return mExpandableAdapter;
    }

    // -------------------实现接口------------------------
    @Override
    public String setLayoutName() {
        return "newscomment_layout";
    }

    @Override
    public String SetViewOnClickListener() {
        return null;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return null;
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    @Override
    public void clearData() {
    }

    @Override
    public void onNightModeChange(boolean isNight) {
        // The base class is styled first, then each view on this screen is recoloured for night or
        // day mode.
        super.onNightModeChange(isNight);
        try {
            Resources res = getResources();
            // Title
            mTopTextTv.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
            // 设置整个层的背景颜色
            findViewById(R.id.mainLayout).setBackgroundColor(isNight ? 0xFF151515 : 0xffFFFFFF);

            // 刷新的样式设置
            mExpandableListView.getLoadingLayoutProxy().setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));

            // The adapter and footer are null-checked because they exist only after
            // setListViewProperty. The other views are used directly; if any call throws, the
            // exception is printed and the remaining views keep their current colours.
            if (mExpandableAdapter != null) {
                mExpandableAdapter.onNightModeChange(isNight);
            }

            if (mListFootView != null) {
                ImageView footIv = (ImageView) mListFootView.findViewById(R.id.comment_list_foot_iv);
                footIv.setImageResource(isNight ? R.drawable.night_comment_list_foot : R.drawable.comment_list_foot);
            }

            //bottom
            inputBar.setBackgroundColor(isNight ? 0xFF0D0D0D : 0xFFCECECE);
            commentTitleTv.setTextColor(isNight ? 0xFF696969 : Color.BLACK);
            commentInputLayout.setBackgroundColor(isNight ? 0xFF333333 : 0xFFF1F1F1);
            commentInputEt.setBackgroundResource(isNight ? R.drawable.night_comment_edittext_bg
                    : R.drawable.edittext_bg);
            commentInputTv.setTextColor(isNight ? 0xFF696969 : Color.BLACK);
            commentReplyLayout.setBackgroundColor(isNight ? 0xFF919191 : 0xFFF1F1F1);
            replyNote.setTextColor(isNight ? 0xFF2F3D55 : 0xFF4F658E);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getInitBundle() {
        // 参数传递
        final Intent intent = getIntent();
        // mNews is left unchanged when the Intent, or its "news" extra, is missing or is not a
        // NewsDataContext.
        if (null != intent) {
            final Serializable obg_dis = intent.getSerializableExtra("news");
            if (null != obg_dis && obg_dis instanceof NewsDataContext) {
                mNews = (NewsDataContext) obg_dis;
            }
        }
    }

    @Override
    public void setViewsProperty() {

        // 初始化toast类
        ToastBasic.initToast(this);

        // The list and adapter are set up before the page-1 request goes out, because its callback
        // fills the adapter, expands the groups and adjusts the footer.
        setNaviProperty();
        setListViewProperty();
        setToolbarProperty();
        sendGetCommentRequest(mPageNum, true);
    }

    /**
     * 设置顶部标题栏属性
     */
    private void setNaviProperty() {
        mBack = (RelativeLayout) viewHashMapObj.get("back");
        mBack.setOnClickListener(mOnClickListener);

        mTopTextTv = (TextView) viewHashMapObj.get("toptext");
        mTopTextTv.setTextSize(Utility.stockTitleFontSize);
        mTopTextTv.setText("评论");

        // The shared title bar's stock text and search button are hidden, leaving only the back
        // area and the fixed title "评论".
        mStockTextTv = (TextView) viewHashMapObj.get("topstocktext");
        mStockTextTv.setVisibility(View.GONE);
        mSearchBtn = (Button) viewHashMapObj.get("search");
        mSearchBtn.setVisibility(View.GONE);
    }

    // 初始化Adapter
    public abstract HXBaseExpandableListAdapter2<Map<String, Object>> buildAdapter();

    /**
     * 设置滑动列表
     */
    private void setListViewProperty() {
        // The subclass decides row contents through buildAdapter. The adapter is attached to the
        // list at the end of this method, after the footer is added.
        mExpandableAdapter = buildAdapter();

        mExpandableListView = (PullToRefreshExpandableListView) viewHashMapObj.get("expandableListView");// 评论列表

        // 设置下拉刷新监听
        mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // 当无网络时，显示刷新无效
                if (!Utility.CheckNetwork(SystemNewsCommentActivity.this.getApplication())) {
                    ToastBasic.showToast(R.string.no_active_network);
                    refreshView.onRefreshComplete(100);
                } else {
                    onRefreshCommentAction();
                }
            }
        });
        // 设置滚动监听
        mExpandableListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // When a finger scroll starts while the input panel is showing, the panel
                // collapses back to the reply bar and the keyboard is hidden.
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    if (commentInputLayout != null && commentInputLayout.isShown()) {
                        onCloseReplyInputAction();
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 设置小组为不可点击
        mExpandableListView.getRefreshableView().setGroupIndicator(null);
        // Returning true consumes group taps, so the two groups (filled at indexes 0 and 1 by the
        // callback) cannot be collapsed by the user. They are expanded in code after each load.
        mExpandableListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // 添加脚布局
        mListFootView = buildFootView();
        // The footer is attached here as invisible. For a first page that has more pages after it,
        // callbackGetCommentRevData removes it and adds it again as visible.
        mListFootView.setVisibility(View.INVISIBLE);
        mExpandableListView.getRefreshableView().addFooterView(mListFootView);

        mExpandableListView.getRefreshableView().setAdapter(mExpandableAdapter);
    }

    /**
     * 获取下一页初始化
     */
    private RelativeLayout buildFootView() {

        LayoutInflater inflater = LayoutInflater.from(this); // 获得LayoutInflater的实例
        // Inflated without a parent. Its clicks go to mOnClickListener, whose comment_list_foot
        // case loads the next page.
        RelativeLayout footView = (RelativeLayout) inflater.inflate(R.layout.comment_list_foot, null);// 获得布局文件

        // 事件
        footView.setOnClickListener(mOnClickListener);
        return footView;
    }

    /**
     * 底部输入栏属性设置
     */
    private void setToolbarProperty() {
        inputBar = (FrameLayout) viewHashMapObj.get("inputBar");

        commentInputLayout = (LinearLayout) viewHashMapObj.get("commentInputLayout");
        commentCancelIv = (ImageView) viewHashMapObj.get("commentCancelIv");
        commentSendIv = (ImageView) viewHashMapObj.get("commentSendIv");
        commentTitleTv = (TextView) viewHashMapObj.get("commentTitleTv");
        commentInputEt = (EditText) viewHashMapObj.get("commentInputEt");
        commentInputTv = (TextView) viewHashMapObj.get("commentInputTv");

        commentReplyLayout = (LinearLayout) viewHashMapObj.get("commentReplyLayout");
        replyNote = (TextView) viewHashMapObj.get("replyNote");

        // The watcher keeps the remaining-character label current on every edit.
        commentInputEt.addTextChangedListener(mTextWatcher);
        commentCancelIv.setOnClickListener(mOnClickListener);
        commentSendIv.setOnClickListener(mOnClickListener);
        commentReplyLayout.setOnClickListener(mOnClickListener);
        // Setup ends with the input panel open and focused and the keyboard requested, so the
        // screen starts ready for typing.
        onShowReplyInputAction();
    }

    // ---------------------------事件处理------------------------------------
    /**
     * 输入框动作监听
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
                // The count comes from CommonUtils.calcuTextNums, the same measure
                // onSubmitReplyAction checks against 500. For example, a count of 120 shows
                // "还可以输入380字", and 501 or more shows the over-limit text.
                int charNum = CommonUtils.calcuTextNums(s.toString());
                if (charNum > 500) {
                    commentInputTv.setText("超过字数限制");
                } else {
                    commentInputTv.setText("还可以输入" + (500 - charNum) + "字");
                }
        }
    };

    /**
     * 监听按钮动作
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by view id. The footer, the back area, the close and send icons, and the
            // collapsed reply bar all share this one listener.
            switch (v.getId()) {
            case R.id.back:
                onBackAction();
                break;
            case R.id.comment_list_foot:
                onLoadMoreCommentAction();
                break;
            case R.id.commentCancelIv:
                onCloseReplyInputAction();
                break;
            case R.id.commentSendIv:
                onSubmitReplyAction();
                break;
            case R.id.commentReplyLayout:
                onShowReplyInputAction();
                break;
            default:
                break;
            }

        }
    };

    public void onBackAction() {
        // The input closes and the keyboard hides before the back press is handed to the base
        // class.
        onCloseReplyInputAction();

        super.onBackPressed();
    }

    public void onLoadMoreCommentAction() {
        // The page is advanced before sending, so callbackGetCommentRevData accepts only the
        // answer for the new page. From page 2 on, new rows are appended with the adapter flag
        // false.
        mPageNum++;
        sendGetCommentRequest(mPageNum, true);
    }

    public void onCloseReplyInputAction() {
        // Swaps the expanded input panel for the collapsed reply bar. Focus is then cleared and
        // the keyboard is hidden through the EditText's window token.
        commentInputLayout.setVisibility(View.GONE);
        commentReplyLayout.setVisibility(View.VISIBLE);

        // 关闭掉键盘
        commentInputEt.clearFocus();
        hideKeyboard(commentInputEt);
    }

    public void onShowReplyInputAction() {
        // Reverse of onCloseReplyInputAction. It shows the panel, focuses the EditText and asks
        // for the keyboard with SHOW_FORCED.
        commentInputLayout.setVisibility(View.VISIBLE);
        commentReplyLayout.setVisibility(View.GONE);

        // 打开键盘
        commentInputEt.requestFocus();
        showKeyboard(commentInputEt);
    }

    public void onSubmitReplyAction() {
        
        String content = commentInputEt.getText().toString();
        // Both checks run on the raw text. Emoji are filtered and whitespace is trimmed only after
        // the checks, so the text sent can be shorter than the text counted. mCommentId selects a
        // reply when non-null and a comment on the news item when null.
        if (CommonUtils.isEmpty(content)) {
            ToastBasic.showToast("请输入评论内容");
        } else if (CommonUtils.calcuTextNums(content) > 500) {
            ToastBasic.showToast("超过字数限制");
        } else {
            content = CommonUtils.filterEmoji(content);
            sendPostGommentRequest(mCommentId, content.trim(), true);
        }
    }

    public void onRefreshCommentAction() {
        // Both counters are reset. mPageCount must be reset too, because the callback keeps the
        // larger of the old and new counts; a leftover count of 3 against a new count of 1 would
        // otherwise keep the footer.
        mPageNum = 1;
        mPageCount = 1;
        sendGetCommentRequest(mPageNum, true);
    }

    public void clearAfterSubmitReply() {
        // Runs after a successful post. It forgets the reply target so the next post comments on
        // the news item itself, empties the input and collapses it.
        setCommentId(null);
        commentInputEt.setText(null);
        onCloseReplyInputAction();
    }

    // ---------------------------软键盘焦点等------------------------------------

    // 隐藏键盘
    protected void hideKeyboard(EditText ed) {
        // Hides the soft keyboard for the window holding the given EditText, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    // 显示键盘
    protected void showKeyboard(EditText ed) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard even without an explicit user
        // request.
        imm.showSoftInput(ed, InputMethodManager.SHOW_FORCED);
    }

    // --------------------- 具体请求 ----------------

    /**
     * 获取评论列表请求
     * 
     * @param pageNum
     */
    protected void sendGetCommentRequest(int pageNum, boolean isShowDialog) {

        // The optional progress dialog is shown before the request is queued. pageNum is sent as
        // given, and callbackGetCommentRevData later matches the returned page against mPageNum.
        if (isShowDialog) {
            showDialog(Process_Dialog);
        }
        ActivityRequestContext mRequestContext = SystemRequestCommand
                .buildGetNewsCommentContext(mNews.getId(), pageNum);

        addRequestToRequestCache(mRequestContext);
    }

    /**
     * 发送评论请求
     * 
     * @param commentId 若有则回复评论。若为空，则为评论新闻
     * @param comment 内容
     */
    protected void sendPostGommentRequest(String commentId, String comment, boolean isShowDialog) {

        if (isShowDialog) {
            showDialog(Process_Dialog);
        }
        // The request carries the news id, the optional reply target and the filtered, trimmed
        // text.
        ActivityRequestContext mRequestContext = SystemRequestCommand.buildPostNewsCommentContext(mNews.getId(),
                commentId, comment);

        addRequestToRequestCache(mRequestContext);
    }

    /**
     * 点赞
     * 
     * @param commentId
     * @param isShowDialog
     */
    protected void sendLikeCommentRequest(String commentId, boolean isShowDialog) {

        if (isShowDialog) {
            showDialog(Process_Dialog);
        }
        // Only the comment id is sent; mNews is not read here.
        ActivityRequestContext mRequestContext = SystemRequestCommand.buildLikeCommentContext(commentId);

        addRequestToRequestCache(mRequestContext);
    }

    // --------------------- 回调 ----------------

    /**
     * 获取评论回调数据
     * 
     * @param revData
     */
    @SuppressWarnings("unchecked")
    public void callbackGetCommentRevData(Map<String, Object> revData) {

        // An empty response changes nothing, including the pull-to-refresh state.
        if (!CommonUtils.isEmpty(revData)) {

            // Integer.parseInt throws if the value is not numeric. A mismatch drops stale answers:
            // for example, page 1 arriving after the user has moved to page 2 is ignored.
            int pageNum = Integer.parseInt(CommonUtils.getMapValue(CommentUtils.K_PAGENUM, revData));

            if (mPageNum == pageNum) {

                int pageCount = Integer.parseInt(CommonUtils.getMapValue(CommentUtils.K_PAGECOUNT, revData));
                // The count never drops within one refresh cycle. With mPageCount 3 and a response
                // of 2, it stays 3.
                mPageCount = Math.max(mPageCount, pageCount);

                List<Map<String, Object>> hotComment = (List<Map<String, Object>>) revData
                        .get(CommentUtils.K_TOP5ARTICLEDATA);
                // 热门评论
                if (mPageNum == 1 && !CommonUtils.isEmpty(hotComment)) {
                    // Hot comments fill group 0, and only on page 1.
                    mExpandableAdapter.addAll(0, hotComment, true);
                }

                List<Map<String, Object>> newComment = (List<Map<String, Object>>) revData
                        .get(CommentUtils.K_ARTICLEDATA);
                // 最新评论
                if (!CommonUtils.isEmpty(newComment)) {
                    // Latest comments fill group 1. The third argument is true only for page 1 and
                    // false when later pages are appended.
                    mExpandableAdapter.addAll(1, newComment, mPageNum == 1 ? true : false);
                }

                // 展开
                mExpandableListView.getRefreshableView().expandGroup(0);
                // Both groups are expanded after each load, because group taps are consumed and
                // cannot expand them.
                mExpandableListView.getRefreshableView().expandGroup(1);

                // 是否有下一页的问题
                if (mPageNum < mPageCount) {
                    // With pagecount 3, page 1 re-adds the footer as visible and scrolls to the
                    // top, page 2 leaves it as it is, and page 3 removes it. A single-page result
                    // removes it at once.
                    if (mPageNum == 1) {
                        // Removing the footer before adding it keeps it from being attached twice.
                        if (mExpandableListView.getRefreshableView().getFooterViewsCount() > 0) {
                            mExpandableListView.getRefreshableView().removeFooterView(mListFootView);
                        }
                        mListFootView.setVisibility(View.VISIBLE);
                        mExpandableListView.getRefreshableView().addFooterView(mListFootView);

                        mExpandableListView.getRefreshableView().setSelection(0);
                    }
                } else {
                    if (mExpandableListView.getRefreshableView().getFooterViewsCount() > 0) {
                        mExpandableListView.getRefreshableView().removeFooterView(mListFootView);
                    }
                }

                String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
                // Ends any running pull-to-refresh and stamps the header with the current time.
                mExpandableListView.onRefreshComplete();
                mExpandableListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);

            }

        }

    }

    /**
     * 评论回复
     * 
     * @param revData
     */
    public void callbackPostCommentRevData(Map<String, Object> revData) {

        // An empty response counts as a failure and keeps the typed text for another try.
        // Otherwise the input is cleared and the list reloads from page 1, so the new comment
        // appears.
        if (CommonUtils.isEmpty(revData)) {
            ToastBasic.showToast("发表评论失败");
        } else {
            clearAfterSubmitReply();
            onRefreshCommentAction();
        }

    }

    /**
     * 点赞回调
     * 
     * @param revData
     */
    public void callbackLikeCommentRevData(Map<String, Object> revData) {

        // The result is only logged; the adapter and the like count on screen are not changed
        // here.
        String success = CommonUtils.getMapValue(CommentUtils.K_SUCESS, revData);

        LogUtils.d(TAG, "点赞：" + success);

    }

    // -------------
    public String getCommentId() {
        // Target of the next post. Null means the post comments on the news item;
        // clearAfterSubmitReply resets it to null.
        return mCommentId;
    }

    public void setCommentId(String mCommentId) {
        this.mCommentId = mCommentId;
    }

    /**
     * Keys used to read the comment response maps and the fields of each comment row, plus the "1"
     * and "0" strings for true and false values.
     */
    public static class CommentUtils {

        public static final String K_REVDATA = "revdata";
        public static final String K_SUCESS = "success";
        public static final String K_MSG = "msg";
        public static final String K_POSTSTR = "poststr";
        public static final String K_POSTTIME = "posttime";
        public static final String K_ID = "id";
        public static final String K_PARENTID = "parentid";
        public static final String K_CONTENT = "content"; // 评论内容
        public static final String K_USERID = "userid";
        public static final String K_USERNAME = "username";
        public static final String K_LOGO = "logo";
        public static final String K_PARENTUSERNAME = "parentusername";
        public static final String K_PARENTUSERID = "parentuserid";
        public static final String K_ISPRAISE = "ispraise"; // 之前是否点过赞
        public static final String K_PRAISECOUNT = "praisecount";
        public static final String K_ISSHOW = "isshow";
        public static final String K_POSTIP = "postip";

        /**
         * Paging keys. The callback reads pagenum and pagecount to filter stale responses and to
         * control the footer.
         */
        public static final String K_PAGECOUNT = "pagecount";
        public static final String K_PAGENUM = "pagenum";
        public static final String K_PAGESIZE = "pagesize";
        public static final String K_DATA = "data";
        public static final String K_STATUS = "status";

        /**
         * top5articledata is read into group 0 on page 1 only, and articledata into group 1 on
         * every page.
         */
        public static final String K_TOP5ARTICLEDATA = "top5articledata";
        public static final String K_ARTICLEDATA = "articledata";
        public static final String K_COMMENTCOUNT = "commentcount"; // 评论数量

        public static final String TRUE = "1";
        public static final String FLASE = "0";
    }

}
