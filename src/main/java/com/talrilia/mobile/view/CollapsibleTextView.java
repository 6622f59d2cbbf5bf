package com.talrilia.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文本：超过 MAX_LINES 行时只显示前几行，点“展开”显示全文，点“收起”再折叠。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_LINES = 3;
	private final TextView descView;
	private final TextView opView;
	private boolean expanded = false;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		descView = new TextView(context);
		opView = new TextView(context);
		opView.setText("展开");
		opView.setTextColor(0xFF3A6EA5);
		opView.setVisibility(GONE);
		opView.setOnClickListener(this);
		addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(opView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 设置文本，默认折叠 */
	public void setDesc(CharSequence text, TextView.BufferType bufferType) {
		descView.setText(text, bufferType);
		expanded = false;
		// The line limit is lifted first so that the line count read in the runnable is the full
		// text's, not one capped by an earlier collapse.
		descView.setMaxLines(Integer.MAX_VALUE);
		// This is posted because getLineCount only reflects the new text after it has been laid
		// out.
		post(new Runnable() {
			public void run() {
				boolean tooLong = descView.getLineCount() > MAX_LINES;
				opView.setVisibility(tooLong ? VISIBLE : GONE);
				if (tooLong) {
					descView.setMaxLines(MAX_LINES);
					opView.setText("展开");
				}
			}
		});
	}

	public void setTextColor(int color) {
		descView.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		descView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
		opView.setText(expanded ? "收起" : "展开");
	}
}
