/*
 * Draws a ring chart: a light background ring, one coloured arc per entry, a centre title, and an
 * outside title and percentage label for each slice. setData keeps only positive entries, and
 * getDataDegree turns each percentage into an arc angle. onDraw walks the angles twice. The first
 * pass draws arcs and labels from a running start angle. The second rotates the canvas about the
 * centre to draw gaps, dots and leader lines for slices of 30 degrees or more. Colours cycle
 * through clocks by index modulo its length.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class RingChartView extends ChartView {
	private List<Double> data_total = new ArrayList<Double>();// 总数据
	private List<String> data_title = new ArrayList<String>();// 数据对应的标题
	private List<Integer> data_degree = new ArrayList<Integer>();// 数据对应的角度
	private List<String> percentages = new ArrayList<String>();// 数据对应的百分比
	private String title = "";// 圆点内的标题

	/**
	 * Shared across both passes; style, colour and stroke width are reset before each kind of
	 * shape.
	 */
	private final Paint paint = new Paint();

	/** 显示图形的中心点Height */
	private int mCircleHeight = dip2px(120);

	/** 图形上边位置top */
	private int top = dip2px(48);

	/** 图形下边位置 */
	private int bottom = dip2px(192);

	/** 内圆的半径 */
	private int innerCircle = dip2px(60);

	/** 圆环的宽度 */
	private int ringWidth = dip2px(24);

	/** 底色圆环的宽度 */
	private int ringYWidth = dip2px(28);
	
	/** 间隙 */
	private int jianxi = dip2px(2);
	
	/** 圆的半径 */
	private int spotCircle = dip2px(2);
	
	/** 线的宽度*/
	private int lineWidth = dip2px(0.5f);

	/** 图形外的文字外间距 */
	private int margin = dip2px(5);

	/** 屏幕宽度 */
	private int mWidth;

	/** 显示图形的中心点X */
	private int centerX;

	/** 颜色表 */
	private Integer[] clocks;

	/**
	 * Stores the given lists without filtering them. centerX comes from the screen width, not the
	 * view width.
	 */
	public RingChartView(Context context, Integer[] clocks, List<Double> data_total, List<String> data_title,
			String title) {
		super(context);
		this.data_total = data_total;
		this.data_title = data_title;
		this.clocks = clocks;
		this.title = title;
		this.mWidth = getResources().getDisplayMetrics().widthPixels;
		this.centerX = mWidth / 2;
		getDataDegree();
	}

	/**
	 * The lists stay empty, so onDraw draws nothing until setData.
	 */
	public RingChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWidth = getResources().getDisplayMetrics().widthPixels;
		centerX = mWidth / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(data_total.size() == 0){
			return;
		}
	 
        /** 设置抗锯齿 */ 
        paint.setAntiAlias(true);
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#f2f2f2"));
        paint.setStrokeWidth(ringYWidth);
        // Stroke is centred on the radius, so the background ring spans innerCircle + 1 to
        // innerCircle + 1 + ringYWidth, slightly wider than the coloured arcs.
        canvas.drawCircle(centerX, mCircleHeight, innerCircle + 1 + ringYWidth / 2, paint);

        /** 画扇形区域的名称和对应的百分比 */
		paint.setStrokeWidth(ringWidth);// 扇形的宽度
		
		// With the default sizes this is a 144 dp square centred at mCircleHeight. Arcs of width
		// ringWidth on radius innerCircle + ringWidth/2 cover innerCircle to innerCircle +
		// ringWidth.
		final RectF oval = new RectF(centerX - innerCircle - ringWidth / 2, top, centerX + innerCircle + ringWidth / 2,
				bottom);
		setText(title, centerX, mCircleHeight, canvas,Paint.Align.CENTER, Color.BLACK,16);
		// Angles run clockwise from 3 o'clock because screen y grows downward, so mid-angles up to
		// 90 lie in the lower right.
		int start = 0;
		
		/** 画圆环 */
		for (int i = 0; i < data_degree.size(); i++) {
			int degree = data_degree.get(i);
			paint.setColor(clocks[i % clocks.length]);
			canvas.drawArc(oval, start, degree, false, paint);
			
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(20);
			textPaint.setStrokeWidth(2);
			textPaint.setTextAlign(Paint.Align.CENTER);
			final String itemTitle = data_title.get(i);
			
			//角度大于30的画在圆环外较远处
			if(degree >= 30){
				// Anchor on the slice's integer mid-angle (start 0, degree 90 gives 45), just
				// outside the arcs.
				int startX = (int) (centerX + Math.cos(Math.toRadians(degree / 2 + start)) *(innerCircle + ringYWidth + ringWidth));
				int startY = (int) (mCircleHeight + Math.sin(Math.toRadians(degree / 2 + start))*(innerCircle + ringYWidth + ringWidth));
				
				//第一象限
				if( degree / 2 + start <= 90){
					// Slices of 45 degrees or more stack the percentage above the title. Those of
					// 30–44 put them side by side: percentage at the anchor, title six margins
					// out.
					if(degree >= 45){
						setText(itemTitle, startX + margin, startY - margin, canvas,Paint.Align.LEFT, Color.BLACK,11);
						setText(percentages.get(i), startX + margin, startY - margin * 3, canvas,Paint.Align.LEFT, clocks[i % clocks.length],13);
					}else{
						setText(itemTitle, startX + margin * 6, startY - margin, canvas,Paint.Align.LEFT, Color.BLACK,11);
						setText(percentages.get(i), startX, startY - margin, canvas,Paint.Align.LEFT, clocks[i % clocks.length],13);
					}
				}
				//第二象限
				else if(degree / 2 + start <= 180){
					if(degree >= 45){
						setText(itemTitle, startX - margin, startY - margin, canvas,Paint.Align.RIGHT, Color.BLACK,11);
						setText(percentages.get(i), startX - margin, startY - margin * 3, canvas,Paint.Align.RIGHT, clocks[i % clocks.length],13);
					}else{
						setText(itemTitle, startX - margin * 6, startY - margin, canvas,Paint.Align.RIGHT, Color.BLACK,11);
						setText(percentages.get(i), startX, startY - margin, canvas,Paint.Align.RIGHT, clocks[i % clocks.length],13);
					}
				}
				//第三象限
				else if(degree / 2 + start <= 270){
					if(degree >= 45){
						setText(itemTitle, startX - margin, startY + margin * 2, canvas,Paint.Align.RIGHT, Color.BLACK,11);
						setText(percentages.get(i), startX - margin, startY + margin * 5, canvas,Paint.Align.RIGHT, clocks[i % clocks.length],13);
					}else{
						setText(itemTitle, startX - margin * 6, startY + margin * 3, canvas,Paint.Align.RIGHT, Color.BLACK,11);
						setText(percentages.get(i), startX, startY + margin * 3, canvas,Paint.Align.RIGHT, clocks[i % clocks.length],13);
					}
				}
				//第四象限
				else if(degree >= 45){
					setText(itemTitle, startX + margin, startY + margin * 2, canvas,Paint.Align.LEFT, Color.BLACK,11);
					setText(percentages.get(i), startX + margin, startY + margin * 6, canvas,Paint.Align.LEFT, clocks[i % clocks.length],13);
				}else{
					setText(itemTitle, startX + margin * 6, startY + margin * 3, canvas,Paint.Align.LEFT, Color.BLACK,11);
					setText(percentages.get(i), startX, startY + margin * 3, canvas,Paint.Align.LEFT, clocks[i % clocks.length],13);
				}
			}
			//角度小于30的按偏移量就近画
			else{
				/** 计算递增的X */
				int deviation = 50 - Math.abs(degree / 2 + start - 270) / 3;
				if(degree / 2 + start <= 90){
					deviation = 50 - Math.abs(degree / 2 + start + 90) / 3;
				}
				int startX = (int) (centerX + Math.cos(Math.toRadians(degree / 2 + start)) * 
						(innerCircle + ringYWidth + deviation));
				int startY = (int) (mCircleHeight + Math.sin(Math.toRadians(degree / 2 + start))*
							(innerCircle + ringYWidth + deviation));
				
				//第一 和第四象限
				if(degree / 2 + start <= 90 || degree / 2 + start >= 270){
					setText(itemTitle, startX + margin * 6, startY + margin, canvas,Paint.Align.LEFT, Color.BLACK,11);
					setText(percentages.get(i), startX, startY + margin, canvas,Paint.Align.LEFT, clocks[i % clocks.length],13);
				}
				//第二和第三象限
				else{
					setText(itemTitle, startX - margin * 6, startY + margin * 3, canvas,Paint.Align.RIGHT, Color.BLACK,11);
					setText(percentages.get(i), startX, startY + margin * 3, canvas,Paint.Align.RIGHT, clocks[i % clocks.length],13);
				}
			}			
			start += degree;
		}
		
		// The second pass recomputes each mid-angle from the same running start.
		start = 0;
		
		paint.setStyle(Paint.Style.FILL);
		/** 画间隙,图形上的点位，圆环的线 */
		canvas.save();
		for (int i = 0; i < data_degree.size(); i++) {
			int degree = data_degree.get(i);
			
			paint.setStrokeWidth(jianxi);
			paint.setColor(Color.parseColor("#f2f2f2"));
			
			// Drawn at 3 o'clock in the rotated frame, this lands on each slice's start edge,
			// cutting a background-coloured gap jianxi wide through the ring.
			canvas.drawLine(centerX + innerCircle - 1, mCircleHeight, centerX + innerCircle 
					+ ringYWidth, mCircleHeight, paint);// 竖状间隙
			
			/** 按角度旋转画布 */
			canvas.rotate(degree / 2, centerX, mCircleHeight);
			
			if (degree >= 30) {
				paint.setColor(clocks[i % clocks.length]);
				
				// Dot on the background ring's outer edge at the slice's mid-angle.
				canvas.drawCircle(centerX + innerCircle + ringYWidth, mCircleHeight, spotCircle, paint);//线的一端一个点位
				
				paint.setStrokeWidth(lineWidth);
				
				canvas.drawLine(centerX + innerCircle + ringYWidth , mCircleHeight, centerX + innerCircle 
						+ ringYWidth + ringWidth, mCircleHeight, paint);//短线
				
				int stopX;
				int stopY;
				// Offsets are in the rotated frame. Turning them by the mid-angle θ cancels it:
				// (cos θ, -sin θ)·r becomes (r, 0). The leader therefore ends in a horizontal
				// segment innerCircle long, pointing right on the right half and left on the left
				// half.
				if (degree / 2 + start <= 90) {
					 stopX = (int) (centerX + innerCircle + ringYWidth + ringWidth + Math.cos(Math.toRadians(degree / 2 + start))
							  * innerCircle);
					 stopY = (int) (mCircleHeight - Math.sin(Math.toRadians(degree / 2 + start)) 
							* innerCircle);
				}
				//第二象限
				else if(degree / 2 + start + 1 <= 180){
					stopX = (int) (centerX + innerCircle + ringYWidth + ringWidth - Math.cos(Math.toRadians(degree / 2 + start))
							* innerCircle);
					stopY = (int) (mCircleHeight + Math.sin(Math.toRadians(degree / 2 + start + 1))
							* innerCircle);
				}
				//第三象限
				else if(degree / 2 + start <= 270){
					stopX = (int) (centerX + innerCircle + ringYWidth + ringWidth - Math.cos(Math.toRadians(degree / 2 + start))
							* innerCircle);
					stopY = (int) (mCircleHeight + Math.sin(Math.toRadians(degree / 2 + start))
							* innerCircle);
				}
				//第四象限
				else{
					stopX = (int) (centerX + innerCircle + ringYWidth + ringWidth + Math.cos(Math.toRadians(degree / 2 + start))
							* innerCircle);
					stopY = (int) (mCircleHeight - Math.sin(Math.toRadians(degree / 2 + start))
							* innerCircle);
				}
				canvas.drawLine(centerX + innerCircle + ringYWidth + ringWidth, mCircleHeight, 
						stopX, stopY, paint);
				
				/** 画折线末端的小圆 */
				canvas.drawCircle(stopX, stopY, 
						spotCircle, paint);
			}
			/** 旋转剩下的一半角度 */
			canvas.rotate(degree - degree / 2, centerX, mCircleHeight);
			start += degree;
		}	
		canvas.save();
		canvas.restore();
		}

	/**
	 * 把百分比换算成角度，每项额外留出2度间隙
	 */
	private void getDataDegree() {
		data_degree.clear();
		percentages.clear();
		// Each slice reserves 2 degrees; the rest is shared by percentage. Values 50, 30, 20 give
		// surplus 354, angles 179 and 108, and the last takes 360 - 287 = 73, absorbing rounding.
		int surplus = 360 - data_total.size() * 2;
		int total = 0;
		for (int i = 0; i < data_total.size(); i++) {
			double data = data_total.get(i);
			if (i != data_total.size() - 1) {
				int degree = (int) Math.round(surplus
						* data / 100) + 2;
				total += degree;
				data_degree.add(degree);
			} else {
				data_degree.add(360 - total);
			}
			// Double concatenation keeps the decimal, e.g. 50 shows as "50.0%".
			percentages.add(data + "%");
		}
	}

	/**
	 * 绘制文本
	 * @param temp
	 * @param left
	 * @param top
	 * @param canvas
	 * @param mAlign
	 * @param mColor
	 * @param tSize
	 */
	private void setText(String temp, int left, int top, Canvas canvas,
			Paint.Align mAlign, int mColor, int tSize) {
		Paint mTextp = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
		// tSize is in sp, so labels scale with the font setting.
		mTextp.setTextSize(sp2px(tSize));
		mTextp.setColor(mColor);
		mTextp.setTextAlign(mAlign);
		canvas.drawText(temp, left, top, mTextp);
	}
	
	/**
	 * 重新设置数据并刷新，只保留大于0的项
	 * 
	 */
	public void setData(Integer[] clocks, List<Double> data_total, List<String> data_title,
			String title) {
		// The copies are needed because the constructor may have stored the caller's own lists.
		// Clearing this.data_total would then empty the input before it is read.
		data_total = new ArrayList<Double>(data_total);
		data_title = new ArrayList<String>(data_title);
		this.data_total.clear();
		this.data_title.clear();
		for(int i=0; i<data_total.size(); i++){
			// Titles are added at the same index, so both lists stay aligned after zero or
			// negative entries are dropped.
			if(data_total.get(i) > 0){
				this.data_total.add(data_total.get(i));
				this.data_title.add(data_title.get(i));
			}
		}
		this.clocks = clocks;
		this.title = title;
		// Angles and percentages must be rebuilt before the redraw that invalidate schedules.
		getDataDegree();
		invalidate();
	}
	
	
	
}
