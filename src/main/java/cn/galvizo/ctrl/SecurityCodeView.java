/*
 * Draws a code string on a rounded background with random lines over it, in that order on every
 * draw. The lines are generated on the first draw after construction or resetLines, from the
 * view's size and the line count at that moment, and reused until reset, so redraws keep the same
 * pattern. The setters only store values; none of them asks for a redraw.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SecurityCodeView extends View {
	private Paint m_paint = new Paint();
	String m_code;
	private int m_textWidth;
	private int m_textHeight;
	private int m_backgroundColor;
	private int m_bgAngle;
	private int m_lineNum;
	/**
	 * Per line {startX, startY, endX, endY}; null means the lines are regenerated on the next
	 * draw.
	 */
	public int m_lines[][];
	int m_linesColor[];
	private int m_textSize;
	/**
	 * Palette from which each line color is picked at random.
	 */
	private int m_textColors[] = {0xffff0000, 0xffffff00, 0xff0000ff};

	public SecurityCodeView(Context context) {
		super(context);
		setDefault();		
	}

	public SecurityCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		setDefault();	
	}

	public SecurityCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDefault();
	}
	
	public void setDefault() {
		
		m_lines = null;
		m_bgAngle = 10;
		m_code =  "----";
		m_textSize = 20;
		m_lineNum = 4;
		m_backgroundColor = 0xffffffff;
	}
	
	public void setBackgroundAngle(int angle) {
		m_bgAngle = angle;
	}
	
	/**
	 * Stores both values only when str is non-null and size is not negative; otherwise nothing
	 * changes. The size is read as sp when drawing.
	 */
	public void setText(String str, int size) {
		if((str != null) && (size >= 0)) {
			m_code = str;
			m_textSize = size;
		}
	}
	
	/**
	 * Keeps the current code and replaces only the size; a negative size is ignored.
	 */
	public void setTextSize(int size) {
		if(size >= 0) {
			if(m_code.equals("----")) {
				setText("----", size);
			} else {
				setText(m_code, size);
			}
		}
	}
	
	/**
	 * Keeps the current size and replaces only the code.
	 */
	public void setText(String str){
		if(str != null) { 
			if(m_textSize == 20) {
				setText(str, 20);
			}
			else {
				setText(str, m_textSize);
			}
		}
	}
	
	public void setBackgroundColor(int color) {
		m_backgroundColor = color;
	}
	
	/**
	 * Takes effect only when the lines are next generated, that is before the first draw or after
	 * resetLines.
	 */
	public void setLineNum(int num) {
		m_lineNum = num;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each endpoint is uniform in [0, width) or [0, height) at this draw; a draw before
		// layout, with size 0, puts every point at 0 and keeps it until resetLines.
		if(m_lines == null){
			m_lines = new int[m_lineNum][4];
			m_linesColor = new int[m_lineNum];
			for(int i = 0; i < m_lineNum; i++) {
			m_lines[i][0] = (int)(Math.random() * getWidth());
			m_lines[i][1] = (int)(Math.random() * getHeight());
			m_lines[i][2] = (int)(Math.random() * getWidth());
			m_lines[i][3] = (int)(Math.random() * getHeight());
			m_linesColor[i] = m_textColors[(int)(Math.random() * m_textColors.length)];
			}
		}
		m_paint.setAntiAlias(true);
		drawBackground(canvas, m_paint);
		drawText(canvas, m_paint);
		drawLine(canvas, m_paint);
	}
	
	private void drawLine(Canvas canvas, Paint paint) {
		for (int i=0; i<m_lines.length; i++)
		{
			paint.setColor(m_linesColor[i]);
			canvas.drawLine(m_lines[i][0], m_lines[i][1], m_lines[i][2], m_lines[i][3], paint);
		}
	}
	
	public String getText() {
		return m_code;
	}
	
	public void resetLines() {
		m_lines = null;
	}

	/**
	 * Centers the code with x = (width - textWidth) / 2 and baseline y = (height - textHeight) / 2
	 * + textSize; for example height 60, a measured text height of 27 and a 24-pixel size give 16
	 * + 24 = 40.
	 */
	private void drawText(Canvas canvas, Paint paint) {
		setTextSize(paint, m_textSize);
		paint.setColor(0xff0000ff);
		
		Typeface typeface = Typeface.create("serif", Typeface.ITALIC);
		paint.setTypeface(typeface);
		
		m_textWidth = (int)paint.measureText(m_code);
		Paint.FontMetrics fm = paint.getFontMetrics();
		m_textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		
		canvas.drawText(m_code, (getWidth() - m_textWidth)/2, 
				(getHeight() - m_textHeight)/2+paint.getTextSize(), paint);
	}
	
	/**
	 * Treats size as sp and converts it to pixels with the display metrics, using the system
	 * resources when there is no context.
	 */
	public void setTextSize(Paint paint, float size) {
	    setTextSize(paint, TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextSize(Paint paint, int unit, float size) {
		Context c = getContext();
		Resources r;
		
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();
		
		setRawTextSize(paint, TypedValue.applyDimension(
	            unit, size, r.getDisplayMetrics()));
	}
	
	private void setRawTextSize(Paint paint, float size) {
        if (size != paint.getTextSize()) {
        	paint.setTextSize(size);
        }
	}

	/**
	 * Fills the whole view as a rounded rectangle whose corner radius on both axes is m_bgAngle.
	 */
	private void drawBackground(Canvas canvas, Paint paint) {
		paint.setColor(m_backgroundColor);
		paint.setStyle(Paint.Style.FILL);
		Rect rect = new Rect(0,0,getWidth(),getHeight());
		RectF rectf = new RectF(rect);
		canvas.drawRoundRect(rectf, m_bgAngle, m_bgAngle, paint);
	}

}
