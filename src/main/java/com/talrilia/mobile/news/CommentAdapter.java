/*
 * Binds each CommentList entry into one shared row layout, using the entry's tag to choose between
 * a full comment row (tag above zero), one of two header bars, or nothing. For comment rows it
 * fills in the name, time, praise count and content, loads the avatar asynchronously, and wires
 * reply and praise taps back to the hosting CommentActivity. Rows are recycled, so each branch
 * sets the visibility of every section it depends on.
 */
package com.talrilia.mobile.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.BasicImageLoader;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;
import com.talrilia.mobile.news.entity.CommentList;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.view.CircularImage;
import com.talrilia.mobile.view.CollapsibleTextView;

import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentList> {
	private CommentActivity activity;
	public CommentAdapter(Context ctx, List<CommentList> list) {
		super(ctx, list, R.layout.news_comment_item);
		// The cast throws ClassCastException unless the adapter is created with a CommentActivity
		// as its context; the reply listener later writes that activity's parentCommentId.
		activity = (CommentActivity) ctx;
	}
	@Override
	public void convert(ViewHolder helper, final CommentList comment,
			final int position) {
		RelativeLayout item_container = (RelativeLayout) helper
				.getView(R.id.item_container);
		final TextView time = (TextView) helper.getView(R.id.time);
		final CircularImage circularImage = (CircularImage) helper
				.getView(R.id.img);
		TextView username = (TextView) helper.getView(R.id.username);
		TextView tv_praiseCount = (TextView) helper
				.getView(R.id.tv_praiseCount);
		LinearLayout newcomment = (LinearLayout) helper
				.getView(R.id.newcomment);
		LinearLayout hotcomment = (LinearLayout) helper
				.getView(R.id.hotcomment);
		final TextView tv_reback = (TextView) helper.getView(R.id.tv_reback);
		CollapsibleTextView coltextview = (CollapsibleTextView) helper
				.getView(R.id.coltextview);
		TextView tv_replytext = (TextView) helper.getView(R.id.tv_replytext);
		TextView parentusername = (TextView) helper
				.getView(R.id.parentusername);

		// Tag values drive the layout: above zero is a comment (the pull handler sets 1 for hot
		// and 2 for new entries), 0 shows only the hot header, -1 only the new header, and -2
		// hides all three sections; any other negative value keeps the recycled row's
		// visibilities.
		if (comment.getTag() > 0) {
			// 因为是共有一个view,所有需要在这里进行一下处理
			if (comment.getParentId() > 0) {
				tv_replytext.setVisibility(View.VISIBLE);
				parentusername.setVisibility(View.VISIBLE);
				// A null or empty parent name falls back to a fixed display string, so the reply
				// label is never followed by a blank.
				if (comment.getParentUserName() == null
						|| 0 == comment.getParentUserName().length()) {
					parentusername.setText("和讯网友");
				} else {
					parentusername.setText(comment.getParentUserName());
				}
			} else {
				tv_replytext.setVisibility(View.GONE);
				parentusername.setVisibility(View.GONE);
			}

			username.setText(comment.getUserName());

			time.setText(comment.getPostTime());
			tv_praiseCount.setText(comment.getPraiseCount());
			// Values other than 0 or 1 leave the drawable and color from whatever comment the
			// recycled row showed before.
			if (comment.getIsPraise() == 0) {
				tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.news_zan, 0, 0, 0);
				tv_praiseCount.setTextColor(0xffcccccc);
			} else if (comment.getIsPraise() == 1) {
				tv_praiseCount.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.news_agree, 0, 0, 0);
				tv_praiseCount.setTextColor(0xffaa0000);
			}
			String commentContent = getContent(comment.getContent());
			coltextview.setDesc(commentContent, TextView.BufferType.NORMAL);
			final String url = comment.getLogo();
			// The trim check treats a whitespace-only logo as absent and hides the avatar.
			if (url != null && !"".equals(url) && url.trim().length() != 0) {
				circularImage.setVisibility(View.VISIBLE);
				// The tag combines url and position so the callback can tell whether this view has
				// since been rebound to another row; a bitmap arriving for an old binding is
				// ignored.
				circularImage.setTag(url + position);
				Bitmap img = imageLoader.loadNewsDetailBitmap(url,
						new BasicImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							if (circularImage != null
									&& (url + position).equals(circularImage.getTag())) {
								if (imageDrawable != null
										&& !imageDrawable.isRecycled()) {
									circularImage
											.setImageBitmap(imageDrawable);
								} else {
									circularImage
											.setImageResource(R.drawable.comment_head);
								}
							}
						}
					}, position);
				// A non-null, unrecycled bitmap returned synchronously is shown at once; otherwise
				// the default head image is shown until the callback supplies one.
				if(img != null && !img.isRecycled()){
					circularImage.setImageBitmap(img);
				}else {
				circularImage.setImageResource(R.drawable.comment_head);
				}
			} else {
				circularImage.setVisibility(View.GONE);
			}
			item_container.setVisibility(View.VISIBLE);
			newcomment.setVisibility(View.GONE);
			hotcomment.setVisibility(View.GONE);

			tv_reback.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// The replied-to comment id is stored on the activity first, so it is already
					// set when showCommentWindow runs.
					activity.parentCommentId = comment.getCommentId();
					activity.showCommentWindow();
				}
			});
			tv_praiseCount.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Without a connection the tap does nothing; with one, a missing login or
					// missing user info sets loginType to -1 and opens LoginMobActivity with a
					// slide transition.
					if (Util.isNetworkConnected()) {
						boolean isLogined = Utility.isLogin();
						if (!isLogined | Utility.userinfo == null) {
							Utility.loginType =-1;
							Intent intent = new Intent(activity,
									LoginMobActivity.class);
							activity.startActivity(intent);
							activity.overridePendingTransition(
									R.anim.right_in, R.anim.left_out);
						}
					}
				}
			});
		}



		if (comment.getTag() == 0) {
			item_container.setVisibility(View.GONE);
			newcomment.setVisibility(View.GONE);
			hotcomment.setVisibility(View.VISIBLE);
		}

		if (comment.getTag() == -1) {
			item_container.setVisibility(View.GONE);
			newcomment.setVisibility(View.VISIBLE);
			hotcomment.setVisibility(View.GONE);
		}
		if (comment.getTag() == -2) {
			item_container.setVisibility(View.GONE);
			newcomment.setVisibility(View.GONE);
			hotcomment.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes only &lt;, &gt; and &#37;; null content becomes an empty string, so setDesc never
	 * receives null.
	 */
	private String getContent(String content) {
		if (null != content) {
			content = content.replaceAll("&lt;", "<");
			content = content.replaceAll("&gt;", ">");
			content = content.replaceAll("&#37;", "%");
			return content;
		}
		return "";
	}
}
