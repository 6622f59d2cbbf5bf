/*
 * Provides a news-comment screen by supplying an event interface and an expandable list adapter to
 * the shared base activity. The adapter starts with two groups, hottest and newest comments, each
 * holding an empty list of comment maps. An empty group still reports one child, so a placeholder
 * row invites the first comment. Each comment row is filled from map keys such as logo, username,
 * parentid, content, posttime, praisecount and ispraise, using day or night colours. Taps on the
 * praise, reply and placeholder areas go through one listener. Praise updates the map and the row
 * locally and then calls sendLikeCommentRequest, while reply sets the comment id and shows the
 * reply input.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.acivity.adapter.HXBaseExpandableListAdapter2;
import com.talrilia.mobile.activity.basic.SystemNewsCommentActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.view.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsCommentActivity extends SystemNewsCommentActivity {

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // The event handler object comes from the factory's news-comment entry.
        return EventInterfaceFactory.getNewsCommentInterface();
    }

    @Override
    public HXBaseExpandableListAdapter2<Map<String, Object>> buildAdapter() {
        // Group rows use newscomment_head_item and child rows newscomment_list_item; the data
        // begins as two empty groups.
        return new NewsCommentAdapter(this, R.layout.newscomment_head_item, R.layout.newscomment_list_item,
                getDefaultCommentList());
    }

    /**
     * 获取默认评论数据
     *
     * @return 组：Pair<组名，子评论>
     */
    private List<Pair<String, List<Map<String, Object>>>> getDefaultCommentList() {
        // Capacity 2 matches the two groups. Index 0 holds the hot comments and index 1 the
        // newest, and bindChildView relies on this order for its placeholder text and divider
        // rule.
        List<Pair<String, List<Map<String, Object>>>> comment_list = new ArrayList<>(2);

        //最热评论
        List<Map<String, Object>> hot_comment = new ArrayList<>();
        comment_list.add(Pair.create("最热评论", hot_comment));

        //最新评论
        List<Map<String, Object>> new_comment = new ArrayList<>();
        comment_list.add(Pair.create("最新评论", new_comment));
        return comment_list;
    }


    final class NewsCommentAdapter extends HXBaseExpandableListAdapter2<Map<String, Object>> {

        public NewsCommentAdapter(Context context, int groupLayoutId, int childLayoutId,
                                  List<Pair<String, List<Map<String, Object>>>> data) {
            super(context, groupLayoutId, childLayoutId, data);
        }

        @Override
        public Map<String, Object> getChild(int groupPosition, int childPosition) {
            // Returns null for an empty group, so the single placeholder child counted by
            // getChildrenCount binds as the empty row; with data, childPosition indexes the
            // group's list directly.
            if (CommonUtils.isEmpty(mData)) return null;

            int size = mData.get(groupPosition).second.size();
            if (size == 0) return null;
            Map<String, Object> result = mData.get(groupPosition).second.get(childPosition);
            return result;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty group still counts one child for its placeholder row; e.g. a group with 0
            // comments yields 1 row and one with 3 comments yields 3.
            if (CommonUtils.isEmpty(mData)) return 0;

            int size = mData.get(groupPosition).second.size();
            if (size == 0) {
                return 1;
            } else {
                return size;
            }
        }

        @Override
        public void bindGroupView(View view, Object item, int groupPosition, boolean isExpanded) {
            TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
            // isNight selects dimmer colours for the group title and for the red divider under it.
            titleTv.setTextColor(isNight ? 0xFF696969 : 0xFF333333);
            titleTv.setText(String.valueOf(item));
            View divider = view.findViewById(R.id.headDivider);
            divider.setBackgroundColor(isNight ? 0xFF7A0000 : 0xFFCC0000);
        }

        @Override
        public void bindChildView(View view, Map<String, Object> item, int groupPosition, int childPosition,
                                  boolean isLastChild) {
            // Row views are recycled, so their child views are looked up once and cached in the
            // tag. Both branches below must set visibility for every layout, because a recycled
            // row may last have shown the other state.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
                holder.logoIv = (ImageView) view.findViewById(R.id.logoIv);
                holder.userNameTv = (TextView) view.findViewById(R.id.userNameTv);
                holder.holderTv = (TextView) view.findViewById(R.id.holder);
                holder.parentUserNameTv = (TextView) view.findViewById(R.id.parentUserNameTv);
                holder.collapsibleTv = (CollapsibleTextView) view.findViewById(R.id.collapsibleTv);
                holder.postTimeTv = (TextView) view.findViewById(R.id.postTimeTv);
                holder.praiseLayout = (LinearLayout) view.findViewById(R.id.praiseLayout);
                holder.praiseIv = (ImageView) view.findViewById(R.id.praiseIv);
                holder.praiseNumTv = (TextView) view.findViewById(R.id.praiseNumTv);
                holder.replyLayout = (LinearLayout) view.findViewById(R.id.replyLayout);
                holder.replyIv = (ImageView) view.findViewById(R.id.replyIv);
                holder.replyTv = (TextView) view.findViewById(R.id.replyTv);
                holder.divider = view.findViewById(R.id.divider);
                holder.emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
                holder.emptyInfoTv = (TextView) view.findViewById(R.id.emptyInfoTv);
                view.setTag(holder);
            }

            // Placeholder case, reached through the null item that getChild returns for an empty
            // group. Group 0 asks for a hot comment and any other group for a first comment.
            // emptyLayout carries no comment map as its tag, so tapping it opens a reply to no
            // particular comment.
            if (childPosition == 0 && item == null) {
                //空数据
                holder.commentLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.emptyLayout.setVisibility(View.VISIBLE);
                holder.emptyInfoTv.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_RED_BTN_BG, isNight));
                holder.emptyInfoTv.setTextColor(isNight ? 0xFF999999 : 0xFFFFFFFF);
                holder.emptyInfoTv.setText((0 == groupPosition) ? "还没有最热评论，立刻抢热门" : "还没有评论，立刻发表评论");

                holder.emptyLayout.setOnClickListener(mOnClickListener);
            } else {
                //有数据
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.emptyLayout.setVisibility(View.GONE);
                // Clears the placeholder text so a recycled row keeps no stale message.
                holder.emptyInfoTv.setText(null);

                //logo
                String logoUrl = CommonUtils.getMapValue("logo", item);
                // The logo is loaded just for a URL that passes isValidURL; alpha 200 dims it at
                // night.
                if (CommonUtils.isValidURL(logoUrl)) {
                    getImageLoader().DisplayImage(logoUrl, holder.logoIv);
                }
                holder.logoIv.setAlpha(isNight ? 200 : 255);

                //用户名
                String userName = CommonUtils.getMapValue("username", item);
                if (CommonUtils.isEmpty(userName)) {
                    userName = "和讯网友";
                }
                holder.userNameTv.setText(userName);
                holder.userNameTv.setTextColor(isNight ? 0xFF696969 : 0xFF999999);

                //parent id
                String parentId = CommonUtils.getMapValue("parentid", item);
                // A missing or "0" parentid marks a top-level comment and hides the reply-to label
                // and name. Any other value shows the parent's name, or a default nickname when
                // that name is empty.
                if (CommonUtils.isEmpty(parentId) || "0".equals(parentId)) {
                    holder.holderTv.setVisibility(View.GONE);
                    holder.parentUserNameTv.setVisibility(View.GONE);
                } else {
                    //parent user name
                    String parentUserName = CommonUtils.getMapValue("parentusername", item);
                    if (CommonUtils.isEmpty(parentUserName)) {
                        parentUserName = "和讯网友";
                    }
                    holder.holderTv.setVisibility(View.VISIBLE);
                    holder.holderTv.setTextColor(isNight ? 0xFF696969 : 0xFF999999);
                    holder.parentUserNameTv.setVisibility(View.VISIBLE);
                    holder.parentUserNameTv.setText(parentUserName);
                    holder.parentUserNameTv.setTextColor(isNight ? 0xFF696969 : 0xFF999999);
                }

                //content
                String content = CommonUtils.getMapValue("content", item);
                // The raw content goes through toDBC and then htmlDecode before reaching the
                // collapsible view.
                content = CommonUtils.htmlDecode(CommonUtils.toDBC(content));
                holder.collapsibleTv.setDesc(content, TextView.BufferType.NORMAL);
                holder.collapsibleTv.setTextColor(isNight ? 0xFF696969 : 0xFF333333);

                //post time
                String postTime = CommonUtils.getMapValue("posttime", item);
                holder.postTimeTv.setText(CommonUtils.formatDayTime(postTime));
                holder.postTimeTv.setTextColor(isNight ? 0xFF696969 : 0xFF999999);

                //praise count
                String praiseNum = CommonUtils.getMapValue("praisecount", item);
                holder.praiseNumTv.setText(praiseNum);
                holder.praiseNumTv.setTextColor(isNight ? 0xFF696969 : 0xFF999999);

                //is praise
                boolean isPraise = "1".equalsIgnoreCase(CommonUtils.getMapValue("ispraise", item));
                if (isPraise) {
                    holder.praiseIv.setImageResource(R.drawable.praise);
                } else {
                    holder.praiseIv.setImageResource(isNight ? R.drawable.un_praise_night : R.drawable.un_praise_day);
                }
                // The item map is set as the tag on both action layouts so the click handlers can
                // read and update that comment.
                holder.praiseLayout.setTag(item);
                holder.praiseLayout.setOnClickListener(mOnClickListener);

                //reply
                holder.replyIv.setImageResource(isNight ? R.drawable.comment_reply_night : R.drawable.comment_reply_day);
                holder.replyTv.setTextColor(isNight ? 0xFF696969 : 0xFF999999);
                holder.replyLayout.setTag(item);
                holder.replyLayout.setOnClickListener(mOnClickListener);

                // In this branch the divider is hidden just for the last row of group 0; e.g. with
                // 3 hot comments, child 2 has no divider, while every row of group 1 keeps it.
                int childrenCount = getChildrenCount(groupPosition);
                if (0 != groupPosition || childPosition != (childrenCount - 1)) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
                holder.divider.setBackgroundColor(isNight ? 0xFF555555 : 0xFFCCCCCC);
            }

        }

        private void onLikeCommentAction(View v) {
            // Returns early for an empty tag or an item already marked praised, so repeated taps
            // send nothing; with no network, nothing changes at all.
            Map<String, Object> item = (Map<String, Object>) v.getTag();
            if (CommonUtils.isEmpty(item) || "1".equals(CommonUtils.getMapValue("ispraise", item))) return;

            if (Utility.CheckNetwork(getApplicationContext())) {
                try {
                    // The local update comes first: the count goes up by one (e.g. "12" becomes
                    // "13"), ispraise becomes "1", and the icon and number inside the tapped
                    // layout change. A non-numeric count throws here, which skips the rest of the
                    // block, but the request below is still sent.
                    String praiseNum = CommonUtils.getMapValue("praisecount", item);
                    item.put("praisecount", String.valueOf(Integer.parseInt(praiseNum) + 1));
                    item.put("ispraise", "1");

                    ImageView praiseIv = (ImageView) v.findViewById(R.id.praiseIv);
                    praiseIv.setImageResource(R.drawable.praise);

                    TextView praiseNumTv = (TextView) v.findViewById(R.id.praiseNumTv);
                    praiseNumTv.setText(String.valueOf(Integer.parseInt(praiseNum) + 1));
                } catch (Exception e) {
                }

                sendLikeCommentRequest(CommonUtils.getMapValue("id", item), false);
            }
        }

        /**
         * A missing map clears the comment id so the reply targets no particular comment; the
         * reply input is shown in both cases.
         */
        private void onReplyCommentAction(View v) {
            Map<String, Object> item = (Map<String, Object>) v.getTag();
            if (CommonUtils.isEmpty(item)) {
                setCommentId(null);
            } else {
                setCommentId(CommonUtils.getMapValue("id", item));
            }
            onShowReplyInputAction();
        }

        /**
         * One listener is shared by the praise, reply and placeholder layouts and dispatches on
         * view id; reply and placeholder share a branch.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.praiseLayout:
                        onLikeCommentAction(v);
                        break;
                    case R.id.replyLayout:
                    case R.id.emptyLayout:
                        onReplyCommentAction(v);
                        break;
                }
            }
        };

        /**
         * Child views of one comment row, found once and stored in the row's tag by bindChildView.
         */
        class ViewHolder {
            LinearLayout commentLayout;
            ImageView logoIv;
            TextView userNameTv;
            TextView holderTv;
            TextView parentUserNameTv;
            CollapsibleTextView collapsibleTv;
            TextView postTimeTv;
            LinearLayout praiseLayout;
            ImageView praiseIv;
            TextView praiseNumTv;
            LinearLayout replyLayout;
            ImageView replyIv;
            TextView replyTv;

            View divider;

            LinearLayout emptyLayout;
            TextView emptyInfoTv;
        }
    }
}
