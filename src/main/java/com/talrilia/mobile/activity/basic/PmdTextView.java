/*
 * A TextView that scrolls one headline at a time from Utility.pmdList right to left across itself,
 * then moves on to the next headline. initView picks a random first headline, init measures the
 * text and sets the scroll bounds, and onDraw draws at an offset, advances it by Utility.pmdspeed
 * and calls invalidate so it draws again. While isStarting is false, each frame picks a new random
 * headline and restarts it at the right edge; startScroll and stopScroll switch this flag.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrilia.mobile.util.LogUtils;

import java.util.Random;

/**
 * 文职滚动的条幅支持类
 * 
 * 
 * 
 */
public class PmdTextView extends TextView {
	public  final  static String TAG = PmdTextView.class.getSimpleName();

	private Context context;
	public int index;
	public String newsid;
	public String date;
	private float textLength = 0f;// 文本长度
	private float viewWidth = 0f;
	/**
	 * Subtracted from temp_view_plus_text_length to give the x of the text, so x falls as step
	 * grows.
	 */
	private float step = 0f;// 文本的横坐标
	private float y = 0f;// 文本的纵坐标
	private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
	private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量
	public boolean isStarting = false;// 判断是否开始滚动
	private Paint paint = null;// 绘图样式
	private String text = "";// 滚动显示的文本内容
	WindowManager windowManager1;
	/**
	 * Static, so every instance shares them; the setHeight and setTextSize overrides use these
	 * instead of their arguments.
	 */
	public static int heightPmdText;
	public static int fontSizePmdText;
	public PmdTextView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PmdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PmdTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/**
	 * Index of the next headline to show, kept in 0..pmddatatotal-1 by the modulo after each use.
	 */
	int pmddatan = 0;// 跑马灯第N+1条消息
	/**
	 * When pmdList is not null this must be non-zero, or the modulo below throws
	 * ArithmeticException.
	 */
	public static int pmddatatotal;// 跑马灯总的消息条数

	private void initView() {
		setHeight(heightPmdText);
		if (Utility.pmdList != null) {
			Random rand = new Random();
			pmddatan = Math.abs(rand.nextInt()) % pmddatatotal;
			index=pmddatan;
			setText(Utility.pmdList.get(index).getNewstitle());
			newsid = Utility.pmdList.get(index).getNewsid();
			date = Utility.pmdList.get(index).getTime();
			LogUtils.d("跑马灯", "initView随机获取第一条新闻的序号："+pmddatan+",新闻ID："+newsid+"，新闻日期："+date);
			// Moves to the next headline and wraps, e.g. with 5 headlines, after index 4 comes 0.
			pmddatan++;
			pmddatan = pmddatan % pmddatatotal;
		} else {
			setText("");
		}
	}

	/**
	 * 初始化滚动显示的文本内容
	 * 
	 * @param windowManager
	 */
	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(Color.WHITE);
		text = getText().toString();
		// Reads these again for index so they match the headline that onDraw has just set.
		newsid = Utility.pmdList.get(index).getNewsid();
		date = Utility.pmdList.get(index).getTime();
		LogUtils.d("跑马灯", "init每次更改文本内容时新闻的序号："+index+",新闻ID："+newsid+"，新闻日期："+date);
		textLength = paint.measureText(text);

		viewWidth = getWidth();
		// getWidth() is 0 before layout, so the display width is used if a WindowManager was
		// given.
		if (viewWidth == 0 && windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			viewWidth = display.getWidth();
		}
		// Example: viewWidth 300 and textLength 100 give x = 400 - 100 = 300, just off the right
		// edge. The text restarts once step passes 500, when x is below -100 and the text has
		// fully left on the left side.
		step = textLength;
		temp_view_plus_text_length = viewWidth + textLength;
		temp_view_plus_two_text_length = viewWidth + textLength * 2;
		y = getTextSize() + getPaddingTop();
	}

	/**
	 * 开始滚动
	 */
	public void startScroll() {
		isStarting = true;
		invalidate();
		LogUtils.d("跑马灯", context.toString()+"startScroll()");
	}

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		isStarting = false;
		invalidate();
		LogUtils.d("跑马灯", context.toString()+"stopScroll()");
	}

	/**
	 * 刷新界面，继续滚动
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (Utility.pmdList != null) {
			// When not started, every frame resets to a random headline and its start position.
			if (!isStarting) {
				initView();
				init(windowManager1);
			}
			canvas.drawText(text, temp_view_plus_text_length - step,
					y, paint);
			step += Utility.pmdspeed;
			if (step > temp_view_plus_two_text_length) {
				step = textLength;
				index=pmddatan;
				setText(Utility.pmdList.get(pmddatan).getNewstitle());
				init(windowManager1);
				pmddatan++;
				pmddatan = pmddatan % pmddatatotal;
			}
		}
		// Runs on every path, so the view keeps redrawing even when stopped or when the list is
		// null.
		invalidate();
	}

	@Override
	public void setHeight(int pixels) {
		super.setHeight(heightPmdText);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(fontSizePmdText);
	}
}
