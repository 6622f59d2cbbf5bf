/*
 * A full-width share popup that slides up from the bottom, built from the live_share_move layout.
 * The constructor finds each option row and attaches a click handler that calls the matching
 * onMenuListener method and then dismisses the popup. The microblog rows also set three static
 * Util flags before the callback, so the receiver can tell which platform was chosen even though
 * it handles all of them the same way. The cancel row only dismisses. The caller must register a
 * listener with setOnMenuListener before showing the popup.
 */
package com.talrilia.mobile.FundDetails;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;

public class SelectPicPopupWindow extends PopupWindow {

	private View shareView;

	private LinearLayout talriliaMicroblog, sinaMicroblog, tencentMicroblog, shareWeixinFriend, 
						 shareWeixin, sms, mail, share_qq_friend, share_qqzone, copy_link;
	private TextView shareCancel;

	public SelectPicPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the popup's own width and height settings below decide its
		// size.
		shareView = inflater.inflate(R.layout.live_share_move, null);
		talriliaMicroblog = (LinearLayout) shareView.findViewById(R.id.share_talrilia_microblog);
		sinaMicroblog = (LinearLayout) shareView.findViewById(R.id.share_sina_microblog);
		tencentMicroblog = (LinearLayout) shareView.findViewById(R.id.share_tencent_microblog);
		shareWeixinFriend = (LinearLayout) shareView.findViewById(R.id.share_weixin_friend);
		shareWeixin = (LinearLayout) shareView.findViewById(R.id.share_weixin);
		sms = (LinearLayout) shareView.findViewById(R.id.share_sms);

		mail = (LinearLayout) shareView.findViewById(R.id.share_mail);
		shareCancel = (TextView) shareView.findViewById(R.id.share_cancel);

		// 分享qq
		share_qq_friend = (LinearLayout) shareView.findViewById(R.id.share_qq_friend);
		share_qqzone = (LinearLayout) shareView.findViewById(R.id.share_qqzone);
		copy_link = (LinearLayout) shareView.findViewById(R.id.copy_link);

		// Exactly one of the three Util microblog flags is true after each of these taps, which
		// marks the platform for the shared handler.
		talriliaMicroblog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.isOpenTalriliaWeiBo = true;
				Util.isOpenSinaWeiBo = false;
				Util.isOpenQQWeiBo = false;
				// The listener is called before dismiss. A tap before setOnMenuListener has been
				// called fails on a null listener.
				menuListener.onTalriliaClick();
				dismiss();
			}
		});
		sinaMicroblog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.isOpenTalriliaWeiBo = false;
				Util.isOpenSinaWeiBo = true;
				Util.isOpenQQWeiBo = false;
				menuListener.onSinaClick();
				dismiss();
			}
		});
		shareWeixinFriend.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				menuListener.onWenxinFriend();
				dismiss();
			}
		});
		shareWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onWenxin();
				dismiss();
			}
		});
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onMail();
				dismiss();
			}
		});
		// Cancel closes the popup without calling the listener.
		shareCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		share_qq_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onToQQFriend();
				dismiss();
			}
		});
		share_qqzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onToQQZone();
				dismiss();
			}
		});
		copy_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onCopy();
				dismiss();
			}
		});

		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// A non-null background drawable lets the popup close on an outside touch.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Spans the screen width and is only as tall as the inflated content.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(shareView);

	}

	/**
	 * Holds a single listener, and each call to setOnMenuListener replaces the previous one.
	 */
	private onMenuListener menuListener;

	public void setOnMenuListener(onMenuListener l) {
		menuListener = l;
	}

	// 菜单监听返回值
	public interface onMenuListener {
		/**
		 * Each option row's handler calls one of these methods, and the implementer chooses the
		 * share action.
		 */
		public void onTalriliaClick();

		public void onSinaClick();

		public void onTencentClick();

		public void onWenxin();

		public void onWenxinFriend();
		
		public void onSms();

		public void onMail();

		public void onToQQZone();
		
		public void onToQQFriend();
		
		public void onCopy();
	}
}
