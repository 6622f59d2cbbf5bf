package com.talrilia.mobile.news.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talrilia.mobile.R;

/**
 * Bottom popup with a comment box and a send button. Send hands the typed text to the listener,
 * which checks it and posts it; hideCommentPopupWindow clears the box and closes the popup once the
 * post has succeeded.
 */
public class CommentPopupWindow extends PopupWindow {

	public interface onCommentListener {
		void onSendClick(String comment);
	}

	private final EditText commentEdit;
	private onCommentListener listener;

	public CommentPopupWindow(Activity context) {
		// With a null parent, the layout root's own size is ignored. Width and height come from
		// the two arguments here.
		super(LayoutInflater.from(context).inflate(R.layout.news_comment_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View contentView = getContentView();
		// A background drawable is required for outside touches to dismiss the popup on older
		// Android versions.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setOutsideTouchable(true);
		// Resizes with the soft keyboard so the box and send button stay visible above it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentEdit = (EditText) contentView.findViewById(R.id.commentEdit);
		contentView.findViewById(R.id.commentSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The text is passed as typed, empty included. It stays in the box until
					// hideCommentPopupWindow clears it.
					listener.onSendClick(commentEdit.getText().toString());
				}
			}
		});
		contentView.findViewById(R.id.commentCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes without clearing, so the typed text is still there when the popup
				// is shown again.
				dismiss();
			}
		});
	}

	public void setOnCommentListener(onCommentListener listener) {
		this.listener = listener;
	}

	public void hideCommentPopupWindow() {
		commentEdit.setText("");
		dismiss();
	}
}
