/*
 * Draws a one-day intraday chart on a SurfaceView. The upper panel holds the price line, a faint
 * shading under it, an average-price line, and price and percentage labels; the lower panel holds
 * per-minute volume bars and volume labels. Data enters through setKLineModelList, which fills
 * missing minutes with validate, derives the axis ranges with setKLMaxAndMin and then starts a
 * thread whose run calls the synchronized draw. Scrolls and taps move or toggle an indicator line
 * with a popup for the chosen minute, and each change redraws on a new thread. setLastClose,
 * setXMinTime and setXMaxTime need to be called before the list is set, and timeType is only read
 * when the surface size changes.
 */
package com.talrilia.mobile.market.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.talrilia.mobile.FundDetails.data.KLineModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分时画布
 */
public class TimeSharingSurfaceView extends BaseSurfaceView implements SurfaceHolder.Callback,
                Runnable {

    /**
     * Receives onTimeClick when a tap lands inside the chart width while isScreen is false; see
     * onSingleTapConfirmed.
     */
    private OnClickTimeSurfaceListener mOnClickSurfaceListener;
    // 分时图高度
    private float timeCanvasHeight;
    // 公用边距
    private float margin;
    // 左侧边距
    private float leftAxisWidth;
    // 画布宽度
    private float timeCanvasWidth;
    // 成交量图高度
    private float figureHeight;
    // 线的宽度
    private float borderWidth;
    /**
     * Previous close, in the same raw units as the data prices. The price axis is made symmetric
     * around it, and the rise and fall colours and the percentage labels are computed against it.
     */
    private float lastClose;
    /**
     * Taken from the first point's price each time setKLMaxAndMin runs, so a value from
     * setOpenPrice is replaced whenever a new list arrives; it is shown in the popup's open row.
     */
    private float openPrice;
    private int[] valueStocks = {252, 347, 285};
    /**
     * 1 selects 240 points per day and any other value 270; surfaceChanged reads it to set
     * dotCount and timeWidth.
     */
    private int timeType = 1;
    // 每日点数
    private int dotCount = 240;
    // 每个点的宽度
    private float timeWidth = 0;
    /**
     * Price axis bounds in raw units, set by setKLMaxAndMin. yMaxPrice maps to the top of the
     * price panel and yMinPrice to its bottom, and labels divide both by priceWeight.
     */
    private float yMaxPrice = 0;
    private float yMinPrice = 0;
    /**
     * Bounds of the minute grid used by validate, as yyyyMMddHHmmss numbers; while either is 0,
     * validate passes the list through without filling.
     */
    private long xMaxTime = 0;
    private long xMinTime = 0;
    /**
     * Volume axis bounds. setKLMaxAndMin always resets minFT to 0 and sets maxFT to the largest
     * volume, so bars grow from the bottom of the volume panel.
     */
    private float maxFT = 0;
    private float minFT = 0;
    /**
     * Packed colour ints for the price line and its shading, and for the average-price line.
     */
    private int RTPriceLineColor = -16483130;
    private int RTAveragePriceLineColor = -1490785;
    /**
     * Labels drawn under the left and right ends of the time axis.
     */
    private String openTime = "9:30";
    private String closeTime = "15:00";
    /**
     * When true, the average line is not drawn and the popup shows "--" in place of the average
     * value.
     */
    private boolean isPlate = false;

    private GestureDetector mGestureDetector;

    /**
     * Turns gestures into indicator changes or click callbacks. Each change starts a new thread,
     * so the redraw runs off the UI thread, and draw's lock keeps those threads from drawing at
     * the same time.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Consumes double taps without acting on them.
            if (e != null) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                        float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                        float distanceY) {

            float x = e2.getX();

            // The indicator only follows the finger between the left edge of the price panel and
            // half a point past lastX, the x of the last point drawn by drawTimeLine, so it can't
            // move onto minutes that have no data.
            if (x >= margin + leftAxisWidth
                            && x <= lastX + timeWidth / 2) {
                isShowIndicateLine = true;
                scollX = x;
                new Thread(TimeSharingSurfaceView.this).start();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            // In normal mode with a listener set, a tap inside the chart width goes to the
            // listener and the indicator is left as it is.
            if (!isScreen && mOnClickSurfaceListener != null) {
                if (x >= margin + leftAxisWidth
                                && x <= canvasWidth - margin) {
                    mOnClickSurfaceListener.onTimeClick();
                }
            }
            else {
                // Reached when isScreen is true or no listener is set: a tap inside the data range
                // shows the indicator at that x if it is hidden, and any other tap hides it.
                if (!isShowIndicateLine
                                && x >= margin + leftAxisWidth
                                && x <= lastX + timeWidth / 2) {
                    isShowIndicateLine = true;
                    scollX = x;
                    new Thread(TimeSharingSurfaceView.this).start();
                }
                else {
                    isShowIndicateLine = false;
                    new Thread(TimeSharingSurfaceView.this).start();
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    private List<KLineModel> mList = new ArrayList<KLineModel>();

    public TimeSharingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeSharingSurfaceView(Context context) {
        super(context);
        initView();
    }

    public TimeSharingSurfaceView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {

        // Sizes are in dp converted to pixels by dip2px. Registering this as the holder's callback
        // is what makes surfaceCreated start the first draw and surfaceChanged compute the layout.
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        margin = dip2px(15);
        leftAxisWidth = dip2px(30);
        popupBorderHeight = dip2px(80);
        mHolder = this.getHolder();
        mHolder.addCallback(this);
        borderWidth = dip2px(1);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Every touch goes to the gesture detector, and returning true claims the whole gesture,
        // so scroll and tap events keep arriving after the first down event.
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the first redraw once the surface exists; draw does nothing while lockCanvas
        // returns null.
        mIsDrawing = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                    int height) {
        // Layout in pixels: one margin above, between and below the two panels, leftAxisWidth for
        // price labels, then 2/3 of the remaining height for prices and 1/3 for volume. With a
        // 1080 x 900 surface, margin 45 and leftAxisWidth 90: timeCanvasWidth = 1080 - 90 - 90 =
        // 900, remainHeight = 900 - 135 = 765, timeCanvasHeight = 510, figureHeight = 255, and
        // with 240 points timeWidth = 3.75.
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        // 画布宽度
        timeCanvasWidth = canvasWidth - leftAxisWidth - margin * 2;
        // 去掉边距后的剩余高度
        float remainHeight = (canvasHeight - margin * 3) ;
        timeCanvasHeight = remainHeight * 2 / 3;
        figureHeight = remainHeight -timeCanvasHeight;
        // 每个点的宽度
        dotCount = timeType == 1 ? 240 : 270;
        // dotCount and timeWidth only change here, so a setTimeType call made after the surface is
        // sized takes effect at the next size change.
        timeWidth = timeCanvasWidth / dotCount;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsDrawing = false;
    }

    @Override
    public void run() {
        // Each redraw thread draws one frame and ends.
        draw();
    }

    /**
     * 画布绘制
     */
    private synchronized void draw() {
        // Synchronized on this, the same lock setKLineModelList and cleanKLineModelList hold while
        // swapping data. A frame therefore never sees a list mid-replacement, and overlapping
        // threads don't use mCanvas and mPaint at once. lockCanvas gives null when the surface is
        // not available, and then nothing is drawn.
        mCanvas = mHolder.lockCanvas();
        if (mCanvas != null) {
            // Drawing with CLEAR and then switching back to SRC wipes the previous frame before
            // the white fill.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawPaint(mPaint);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        if (mCanvas != null) {
            mCanvas.drawColor(Color.WHITE);
            mCanvas.drawPath(mPath, mPaint);
            // Grid and labels are drawn first, then the panel borders, then drawTimeLine, so lines
            // and bars sit on top of the grid.
            drawAllXLine();
            drawAllYLine();
            // 画 边框 实线矩形
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(borderWidth);
            // 边框颜色
            mPaint.setColor(borderColor);
            // The price border reaches 1 dp below the price panel. The volume border starts at
            // margin*2 + timeCanvasHeight, which leaves one margin between the panels for the time
            // labels.
            float statrtX = margin + leftAxisWidth;
            float endX = canvasWidth - margin;
            // 上部分时图
            mCanvas.drawRect(statrtX, margin, endX, margin
                            + timeCanvasHeight + dip2px(1), mPaint);
            // 下部成交量图
            mCanvas.drawRect(statrtX, margin*2 + timeCanvasHeight,
                            endX, margin*2 + timeCanvasHeight
                                            + figureHeight, mPaint);

            drawTimeLine();
            if (mCanvas != null) {
                // Posting shows the frame and releases the canvas that lockCanvas took.
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    /**
     * 画横向分割线及左右两侧的价格、涨跌幅和成交量标注
     * */
    private void drawAllXLine() {
        // ordinateValue is a quarter of the price range. It stays 0 when yMinPrice is 0 or the
        // range is empty, and then only the lines are drawn, with no price or percentage labels.
        float ordinateValue = 0;
        if (yMinPrice != 0 && yMaxPrice > yMinPrice) {
            // 左侧计算y轴 价格坐标
            ordinateValue = (yMaxPrice - yMinPrice) / 4;
        }
        float cutoffHeight = timeCanvasHeight / 4;
        mPaint.setColor(colorCoordinates);
        // Five levels at quarters of the price panel. Levels 0 and 4 get no line of their own
        // because the border rectangle covers them; the middle level is solid and the other two
        // are dashed.
        for (int i = 0; i < 5; i++) {

            float cutoffY = margin + (i * cutoffHeight);
            // 中间线要实线
            if (i == 2) {
                mPaint.setPathEffect(null);
                mCanvas.drawLine(margin + leftAxisWidth, cutoffY,
                                canvasWidth - margin, cutoffY, mPaint);
            }
            else if (i == 1 || i == 3) {
                // 画虚线
                PathEffect effects = new DashPathEffect(new float[] {
                                dip2px(3), dip2px(3), dip2px(3),
                                dip2px(3) }, 1);
                mPaint.setPathEffect(effects);
                mCanvas.drawLine(margin + leftAxisWidth, cutoffY,
                                canvasWidth - margin, cutoffY, mPaint);
            }

            mPaint.setPathEffect(null);
            // 涨跌幅计算
            float priceChangeRatio = getTwoStepFloat((yMaxPrice - lastClose - i * ordinateValue) * 100 / lastClose);
            // 字体颜色处理
            int textColor = 0;
            if (ordinateValue == 0) {
                // DO NOTHING
            }
            else {
                if (priceChangeRatio == 0) {
                    textColor = android.graphics.Color.BLACK;
                }
                else if (priceChangeRatio > 0) {
                    textColor = colorRise;
                }
                else {
                    textColor = colorFall;
                }
                // The top label is moved 7 dp down so it sits inside the panel, the bottom one
                // stays on its line, and the others move 3 dp.
                switch (i) {
                    case 0:
                        cutoffY += dip2px(7);
                        break;
                    case 4:

                        break;
                    default:
                        cutoffY += dip2px(3);
                        break;
                }
                // 画左侧价格
                setText(getTwoStep((yMaxPrice - i * ordinateValue)
                                / priceWeight), margin
                                + leftAxisWidth - dip2px(3), cutoffY,
                                mCanvas, Paint.Align.RIGHT, textColor, 9);
                // 画右侧y轴（百分比）
                setText(getTwoStep(priceChangeRatio) + "%", canvasWidth
                                - margin - dip2px(3), cutoffY, mCanvas,
                                Paint.Align.RIGHT, textColor, 9);
            }
        }

         // The volume panel is split into three bands. Only the two inner lines are drawn, dashed
         // and with a 0.5 dp stroke that stays set on mPaint afterwards.
         cutoffHeight = figureHeight / 3;
        float ftStepValue = (maxFT - minFT) / 3;
        for (int i = 0; i < 4; i++) {
        
            float cutoffY = margin*2 + timeCanvasHeight + (i * cutoffHeight);
        
            if (i == 0 || i == 3) {
                // DO NOTHING
            }
            else {
                // 画虚线,非第一和最后一个
                mPaint.setColor(colorCoordinates);
                PathEffect effects = new DashPathEffect(new float[] {
                                dip2px(3), dip2px(3), dip2px(3),
                                dip2px(3) }, 1);
                mPaint.setPathEffect(effects);
                mPaint.setStrokeWidth(dip2px(0.5f));
                mCanvas.drawLine(margin + leftAxisWidth,
                                cutoffY, canvasWidth - margin, cutoffY,
                                mPaint);
            }
        
            switch (i) {
                case 0:
                    cutoffY += dip2px(6);
                    break;
                case 1:
                    cutoffY += dip2px(3);
                    break;
                case 2:
                    cutoffY += dip2px(3);
                    break;
                case 3:
                    
                    break;
                default:
                    break;
            }
        
            // Labels fall from maxFT at the top to "0" at the bottom, which matches minFT being 0.
            // Each value is divided by 100, then by 10^4 with 万 or by 10^8 with 亿, depending on
            // maxFT. For maxFT 3,000,000 the top label is getTwoStep(3.0) followed by 万.
            if (maxFT > minFT) {
                String title;
                if (i == 3) {
                    title = "0";
                }
                else {
                    if (maxFT > 10000000000f) {
                        title = getTwoStep((maxFT - i * ftStepValue)
                                            / 100000000 / 100) + "亿";
                    }
                    else if (maxFT > 10000) {
                        title = getTwoStep((maxFT - i * ftStepValue)
                                            / 10000 / 100) + "万";
                    }
                    else {
                        title = getTwoStep((maxFT - i * ftStepValue)
                                        / 100);
                    }
                }
        
                // 左侧成交量标注
                setText(title, margin + leftAxisWidth - dip2px(3), cutoffY,
                                mCanvas, Paint.Align.RIGHT, android.graphics.Color.BLACK, 9);
            }
        
    
        }
    }

    /**
     * 画X轴【时间轴标注】
     * */
    private void drawAllYLine() {

        // The plot width is cut into quarters. With 240 points each quarter spans 60 points, so
        // the middle line falls after 120 points, where the midday label is drawn.
        float cutoffWidth = timeCanvasWidth / 4;
        
        for (int i = 0; i < 5; i++) {

            float cutoffX = (i * cutoffWidth) + margin + leftAxisWidth;

            mPaint.setColor(colorCoordinates);

            mPaint.setStrokeWidth(dip2px(0.7f));

            // The two ends get only their time label, nudged 1 px outward and aligned left and
            // right so the text stays inside the chart; the border supplies their lines.
            switch (i) {
                case 0:
                    cutoffX -= 1;
                    setText(openTime, cutoffX, margin*3 + timeCanvasHeight
                                    - dip2px(18), mCanvas, Paint.Align.LEFT,
                                    android.graphics.Color.BLACK, 10);
                    break;
                case 4:
                    cutoffX += 1;
                    setText(closeTime, cutoffX, margin*3 + timeCanvasHeight
                                    - dip2px(18), mCanvas, Paint.Align.RIGHT,
                                    android.graphics.Color.BLACK, 10);

                    break;
                // The middle line is solid and reaches 1 dp past each panel's edges, marking the
                // midday break in both panels.
                case 2:
                    setText("11:30/13:00", cutoffX, margin*3 + timeCanvasHeight
                                    - dip2px(18), mCanvas, Paint.Align.CENTER,
                                    android.graphics.Color.BLACK, 10);
                    // 中间分割线
                    mPaint.setPathEffect(null);
                    mCanvas.drawLine(cutoffX, margin - dip2px(1), cutoffX,
                                    margin + timeCanvasHeight + dip2px(1), mPaint);
                    mCanvas.drawLine(cutoffX, margin*2 + timeCanvasHeight - dip2px(1),
                    		cutoffX,margin*2 + timeCanvasHeight + figureHeight + dip2px(1), mPaint);
                    break;
                default:
                    PathEffect effects = new DashPathEffect(new float[] {
                                    dip2px(3), dip2px(3), dip2px(3),
                                    dip2px(3) }, 1);
                    mPaint.setPathEffect(effects);

                    mCanvas.drawLine(cutoffX, margin, cutoffX, margin
                                    + timeCanvasHeight, mPaint);
                    mCanvas.drawLine(cutoffX, margin*2 + timeCanvasHeight, cutoffX, margin*2
                                    + timeCanvasHeight + figureHeight, mPaint);
                    break;
            }
            
        }
            
           // Cleared so that later drawing in this frame isn't dashed.
           mPaint.setPathEffect(null);

    }

    /**
     * 画分时线、均价线、成交量柱及指示线
     */
    private void drawTimeLine() {

        // With no points nothing is drawn and lastX keeps its previous value, which the gesture
        // bounds still read.
        if (mList.size() == 0) {
            return;
        }

        // Point i is drawn at x = left edge + (i + 1) * timeWidth, so the first point sits one
        // step inside the panel.
        lastX = leftAxisWidth + margin;
        float lastPrice = 0;
        float lastPriceY = 0;
        float lastAveY = 0;

        int indicateLineIndex = 0;

        long indicateAvePrice = 0;

        float indicateLineY = 0;

        // Running totals of amount and volume up to the current point, used to derive an average
        // when a point carries none.
        double amount = 0;
        double volume = 0;

        for (int i = 0; i < mList.size(); i++) {

            KLineModel mKLineModel = mList.get(i);

            // The first point only seeds the previous price and average y values; segments start
            // from the second point.
            if (i == 0) {
                // 第一个点
                lastPrice = mKLineModel.getPrice();
                lastPriceY = getCutoffTimeY(lastPrice);

                float lastAve = mKLineModel.getAvePrice();
                lastAveY = getCutoffTimeY(lastAve);

                indicateLineY = getCutoffTimeY(lastAve);
            }

            // 当前点
            float tempX = lastX + timeWidth;
            float tempPrice = mKLineModel.getPrice();
            float tempPriceY = 0;

            float tempAveY = 0;
            long tempAve = mKLineModel.getAvePrice();

            amount += mKLineModel.getAmount();
            volume += mKLineModel.getVolume();

            if (i > 0) {

                // 价格
                mPaint.setStrokeWidth(borderWidth);
                mPaint.setColor(RTPriceLineColor);
                tempPriceY = getCutoffTimeY(mKLineModel.getPrice());
                mCanvas.drawLine(lastX, lastPriceY, tempX, tempPriceY, mPaint);

                // 价格线下方阴影
                Paint shadowPaint = new Paint();
                shadowPaint.setColor(RTPriceLineColor);
                shadowPaint.setStrokeWidth(timeWidth);
                shadowPaint.setAlpha(8);
                mCanvas.drawLine(tempX, lastPriceY, tempX, margin + timeCanvasHeight , shadowPaint);

                mPaint.setStrokeWidth(borderWidth);

                // 均价
                if (tempAve == 0 && volume != 0) {
                    tempAve = Math.round((priceWeight * amount) / volume);
                }
                if (!isPlate && tempAve > 0) {

                    tempAveY = getCutoffTimeY(tempAve);
                    // getCutoffTimeY never returns less than margin, so a y of 0 means the point
                    // had no usable average or isPlate is set. No segment is drawn into or out of
                    // such a point, which leaves a gap in the line.
                    if (lastAveY > 0 && tempAveY > 0) {
                        // 上一个点和当前点均价有效时画均价线
                        mPaint.setColor(RTAveragePriceLineColor);
                        mCanvas.drawLine(lastX, lastAveY, tempX, tempAveY,
                                        mPaint);
                    }
                }

            }

            // Bars are coloured by comparison with the previous point's price, or with lastClose
            // for the first point. They are drawn from the volume panel's bottom up to
            // getCutoffFTY of the point's volume.
            mPaint.setStrokeWidth(timeWidth * 2 / 3);// 成交量柱宽度为单点宽度的2/3
            if (i == 0) {
                // 第一个点与昨收比较
                if (tempPrice >= lastClose) {
                    mPaint.setColor(colorRise);// 涨
                }
                else {
                    mPaint.setColor(colorFall);// 跌
                }
            }
            else {
                // 与上一个点的价格比较,判断是涨还是跌
                if (tempPrice >= lastPrice) {
                    mPaint.setColor(colorRise);// 涨
                }
                else {
                    mPaint.setColor(colorFall);// 跌
                }
            }
            mCanvas.drawLine(tempX, margin*2 + timeCanvasHeight + figureHeight,
                            tempX, getCutoffFTY(mKLineModel.getVolume()), mPaint);


            // Snapping: if scollX lies within half a point of this point's x, it is set to that x.
            // For example, timeWidth 4, lastX 100 and tempX 104 accept scollX between 102 and 106
            // and set it to 104. Once snapped, scollX no longer falls in a later window, so at
            // most one point matches; with no match the index stays 0.
            if (isShowIndicateLine) {
                if (scollX > (lastX + timeWidth / 2)
                                && scollX < (tempX + timeWidth / 2)) {
                    // 指标线的位置,柱状图、分时线共用
                    scollX = tempX;
                    indicateLineIndex = i;
                    indicateLineY = getCutoffTimeY(tempPrice);
                    indicateAvePrice = tempAve;
                }
            }

            lastX = tempX;

            // The first iteration already set these in its seeding block, and its tempPriceY is
            // still 0, so it must not overwrite them.
            if (i > 0) {
                lastPrice = tempPrice;
                lastPriceY = tempPriceY;
                lastAveY = tempAveY;
            }

        }

        if (isShowIndicateLine) {

            int popupBorderColor = this.popupBorderColor;

            float statrtX ;

            // The popup goes to the right when the chosen point is in the left half of the day and
            // to the left otherwise, so it doesn't cover the indicated point.
            if (indicateLineIndex < dotCount / 2) {
                // 靠右
                statrtX = canvasWidth - margin - popupBorderHeight - dip2px(2);

            }
            else {
                // 靠左
                statrtX = margin + leftAxisWidth + dip2px(2);
            }

            // 弹框
            mPaint.setStrokeWidth(dip2px(0.7f));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            float statrtY = margin + dip2px(1);
            // The popup is a square with sides of popupBorderHeight: white fill first, then the
            // border outline in the same place.
            mCanvas.drawRect(statrtX, statrtY, statrtX + popupBorderHeight,
                            statrtY + popupBorderHeight, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(this.popupBorderColor);
            mCanvas.drawRect(statrtX, statrtY, statrtX + popupBorderHeight,
                            statrtY + popupBorderHeight, mPaint);

            KLineModel mKLineModel = mList.get(indicateLineIndex);

            // 每行高度
            float popupBorderTabHeight = (popupBorderHeight - 1f) / 6;

            mCanvas.drawLine(statrtX, statrtY + popupBorderTabHeight + dip2px(0.5f),
                            statrtX + popupBorderHeight, statrtY
                                            + popupBorderTabHeight + dip2px(0.5f), mPaint);

            statrtY += popupBorderTabHeight - dip2px(2);
            // 时间
            String time = getMinutes(mKLineModel.getTime(),
                            "HH:mm");
            setText(time, statrtX + popupBorderHeight / 2f, statrtY, mCanvas,
                            Paint.Align.CENTER, popupBorderColor, 10);
            statrtY += popupBorderTabHeight + dip2px(1);
            setText("价格：", statrtX + dip2px(2), statrtY, mCanvas,
                            Paint.Align.LEFT, popupBorderColor, 10);
            float price = mKLineModel.getPrice();
            int textColor = 0;
            if (price > lastClose) {
                textColor = colorRise;
            }
            else if (price < lastClose) {
                textColor = colorFall;
            }
            else {
                textColor = popupBorderColor;
            }

            setText(getTwoStep(price / priceWeight), popupBorderHeight + statrtX
                            - dip2px(2), statrtY, mCanvas, Paint.Align.RIGHT,
                            textColor, 10);
            statrtY += popupBorderTabHeight;
            // 开盘
            setText("开盘：", statrtX + dip2px(2), statrtY, mCanvas,
                            Paint.Align.LEFT, popupBorderColor, 10);
            if (openPrice > lastClose) {
                textColor = colorRise;
            }
            else if (openPrice < lastClose) {
                textColor = colorFall;
            }
            else {
                textColor = popupBorderColor;
            }

            setText(getTwoStep(openPrice / priceWeight), popupBorderHeight + statrtX
                            - dip2px(2), statrtY, mCanvas, Paint.Align.RIGHT,
                            textColor, 10);
            mPaint.setColor(this.popupBorderColor);
            statrtY += popupBorderTabHeight;

            // 领先均价
            long avePrice = mKLineModel.getAvePrice();

            // When the point carries no average, the row is labelled 均价 and shows the value the
            // loop computed for the indicated point; otherwise it is labelled 领先 with the point's
            // own value.
            if (avePrice == 0) {
                setText("均价：", statrtX + dip2px(2), statrtY, mCanvas,
                                Paint.Align.LEFT, popupBorderColor, 10);
                avePrice = indicateAvePrice;
            }
            else {
                setText("领先：", statrtX + dip2px(2), statrtY, mCanvas,
                                Paint.Align.LEFT, popupBorderColor, 10);
            }

            if (avePrice > lastClose) {
                textColor = colorRise;
            }
            else if (avePrice < lastClose) {
                textColor = colorFall;
            }
            else {
                textColor = popupBorderColor;
            }

            if (!isPlate) {
                setText(getTwoStep(avePrice / priceWeight), popupBorderHeight
                                + statrtX - dip2px(2), statrtY, mCanvas,
                                Paint.Align.RIGHT, textColor, 10);
            }
            else {
                setText("--", popupBorderHeight + statrtX
                                - dip2px(2), statrtY, mCanvas, Paint.Align.RIGHT,
                                textColor, 10);
            }

            mPaint.setColor(this.popupBorderColor);
            statrtY += popupBorderTabHeight;
            // 涨幅
            setText("涨幅：", statrtX + dip2px(2), statrtY, mCanvas,
                            Paint.Align.LEFT, popupBorderColor, 10);

            // Fractional change from lastClose: price 10.30 against lastClose 10.00 gives 0.03,
            // shown as getTwoStep(3.0) with a percent sign and coloured by its sign.
            float priceChangeRatio = price / lastClose - 1;
            if (priceChangeRatio > 0) {
                textColor = colorRise;
            }
            else if (priceChangeRatio < 0) {
                textColor = colorFall;
            }
            else {
                textColor = popupBorderColor;
            }
            setText(getTwoStep(priceChangeRatio * 100) + "%", popupBorderHeight
                            + statrtX - dip2px(2), statrtY, mCanvas,
                            Paint.Align.RIGHT, textColor, 10);
            mPaint.setColor(this.popupBorderColor);
            statrtY += popupBorderTabHeight;
            // 成交量
            setText("成交量：", statrtX + dip2px(2), statrtY, mCanvas,
                            Paint.Align.LEFT, popupBorderColor, 10);
            String value;
            // Volume is shown in the same units as the volume axis labels: divided by 100, then by
            // 10^8 with 亿 or by 10^4 with 万.
            if (mKLineModel.getVolume() > 10000000000f) {
                value = getTwoStep(mKLineModel.getVolume() / 100000000L
                                / 100f)
                                + "亿";
            }
            else if (maxFT > 10000) {
                value = getTwoStep(mKLineModel.getVolume() / 10000L
                                / 100f)
                                + "万";
            }
            else {
                value = (int) mKLineModel.getVolume() / 100f
                                + "";
            }

            setText(value, popupBorderHeight + statrtX
                            - dip2px(2), statrtY, mCanvas, Paint.Align.RIGHT,
                            popupBorderColor, 10);
            mPaint.setStrokeWidth(dip2px(1));
            mPaint.setColor(indexLineColor);
            // 竖排指标线
            mCanvas.drawLine(scollX, margin - dip2px(1), scollX, margin*2
                            + timeCanvasHeight + figureHeight,
                            mPaint);

            // 横排指标线
            mCanvas.drawLine(margin + leftAxisWidth, indicateLineY,
                            canvasWidth - margin, indicateLineY, mPaint);

        }
    }

    /**
     * 获得价格对应的Y坐标
     */
    private float getCutoffTimeY(float price) {

        // Linear map from price to y, with yMaxPrice at the top edge (margin) and yMinPrice at the
        // bottom (margin + timeCanvasHeight), clamped to the panel. With margin 45,
        // timeCanvasHeight 510 and a range of 9.80 to 10.20, price 10.00 maps to 45 + 510 - 510 *
        // 0.20 / 0.40 = 300.
        float priceY = timeCanvasHeight + margin
                        - (timeCanvasHeight * (price - yMinPrice))
                        / (yMaxPrice - yMinPrice);

        if (priceY < margin) {
            priceY = margin;
        }
        if (priceY > (timeCanvasHeight + margin)) {
            priceY = timeCanvasHeight + margin;
        }

        return priceY;
    }

    /**
     * 获得成交量对应的Y坐标
     */
    private float getCutoffFTY(float price) {

        // Same mapping for volume in the lower panel. With minFT at 0, a zero volume lands on the
        // panel bottom and maxFT on its top.
        float priceY = margin*2 + timeCanvasHeight + figureHeight
                        - (figureHeight * (price - minFT))
                        / (maxFT - minFT);

        if (priceY < margin*2 + timeCanvasHeight) {
            priceY = margin*2 + timeCanvasHeight;
        }
        // 超出下坐标
        if (priceY > (margin*2 + timeCanvasHeight + figureHeight)) {
            priceY = margin*2 + timeCanvasHeight + figureHeight;
        }

        return priceY;
    }

    /**
     * 价格的 Max,Min
     */
    public void setKLMaxAndMin() {
    	KLineModel mKLineModel;
        // An empty list returns at once, leaving the previous ranges in place.
        if (mList.size() == 0) {
            return;
        }
        setOpenPrice(mList.get(0).getPrice());

        // Both bounds start at the first price, and only positive prices and averages widen them,
        // so zero values never pull the axis down.
        yMinPrice = yMaxPrice = openPrice;
        minFT = 0f;
        maxFT = mList.get(0).getVolume();
        for (int i = 0; i < mList.size(); i++) {
             mKLineModel = mList.get(i);

            if (mKLineModel.getPrice() > 0) {
                yMinPrice = yMinPrice < mKLineModel.getPrice() ? yMinPrice
                                : mKLineModel.getPrice();
                yMaxPrice = yMaxPrice > mKLineModel.getPrice() ? yMaxPrice
                                : mKLineModel.getPrice();
            }

            if (mKLineModel.getAvePrice() > 0) {
                yMinPrice = yMinPrice < mKLineModel.getAvePrice() ? yMinPrice
                                : mKLineModel.getAvePrice();
                yMaxPrice = yMaxPrice > mKLineModel.getAvePrice() ? yMaxPrice
                                : mKLineModel.getAvePrice();
            }
            maxFT = maxFT > mKLineModel.getVolume() ? maxFT
                                : mKLineModel.getVolume();
        }
        // Y轴最大最小值
        if (yMaxPrice - lastClose >= lastClose - yMinPrice) {
            yMinPrice = lastClose * 2 - yMaxPrice;
        }
        else {
            yMaxPrice = lastClose * 2 - yMinPrice;
        }
        // 闭合Y轴
        yMaxPrice = (float) (lastClose * (Math.ceil((yMaxPrice * 10000)
                        / lastClose)) / 10000);
        yMinPrice = (float) (lastClose * (Math.floor((yMinPrice * 10000)
                        / lastClose)) / 10000);
        
    }

    public List<KLineModel> getKLineModelList() {
        // Returns the list that draw reads, not a copy.
        return mList;
    }

    public void setKLineModelList(List<KLineModel> kLineModelList) {
        // Holds the same lock as draw while swapping the list and recomputing ranges, then redraws
        // outside the lock. validate removes matched items from the list passed in, and when
        // xMinTime or xMaxTime is 0 it stores that list itself, so the caller's list is either
        // changed or shared.
        synchronized (this) {
            this.mList = this.validate(kLineModelList);
            if (mList != null && mList.size() > 0) {
                // priceWeight comes from the first point and scales every price label.
                this.priceWeight = mList.get(0).getPriceWeight();
            }
            setKLMaxAndMin();
            isShowIndicateLine = false;
        }
        new Thread(this).start();
    }

    public void cleanKLineModelList() {
        synchronized (this) {
            // Clearing keeps the same list object. setKLMaxAndMin returns early on the empty list,
            // so the old axis ranges remain until new data arrives.
            this.mList.clear();
            setKLMaxAndMin();
            isShowIndicateLine = false;
        }
        new Thread(this).start();
    }

    /**
     * 按分钟补齐 xMinTime 到 xMaxTime（且不超过当前时间）之间缺失的数据，
     * 缺失的点沿用上一个点的数据，跳过 11:30 到 13:00 的午间休市
     */
    private List<KLineModel> validate(
                    List<KLineModel> kLineModelList) {
        // Times are handled as yyyyMMddHHmmss numbers, so adding 100 moves one minute. The current
        // time in the same form stops the grid at the present.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");

        long currTimer = Long.parseLong(df1.format(new Date(System
                        .currentTimeMillis())));

        List<KLineModel> result = new ArrayList<KLineModel>();
        if (xMaxTime > 0 && xMinTime > 0) {
            for (long i = xMinTime; i < xMaxTime && i < currTimer; i += 100) {
                // Reaching 11:30 on xMinTime's date jumps to 13:00, so the midday break gets no
                // points and 11:30 itself is replaced by 13:00.
                if (i == Long.parseLong(Long.toString(xMinTime).substring(0,
                                8)
                                + "113000")) {
                    i = Long.parseLong(Long.toString(i).substring(0, 8)
                                    + "130000");
                }
                boolean isExist = false;
                // Each minute is looked up by exact time, and a match moves the item from the
                // input to the result. A time that isn't a number makes parseLong throw
                // NumberFormatException, and items whose times fall off the grid are dropped.
                for (int j = 0; j < kLineModelList.size(); j++) {

                    KLineModel temp = kLineModelList.get(j);
                    
                    if (Long.parseLong(temp.getTime()) == i) {
                        result.add(temp);
                        isExist = true;
                        kLineModelList.remove(temp);
                        break;
                    }
                }
                // A missing minute copies the last result point, or, before any result exists, the
                // first remaining input item, or an empty KLineModel when neither exists. Only the
                // time of the copy changes.
                if (!isExist) {
                    KLineModel temp = new KLineModel();
                    if (result.size() == 0 && kLineModelList.size() > 0) {
                        temp = kLineModelList.get(0);
                    }

                    if (result.size() > 0) {
                        temp = result.get(result.size() - 1);
                    }

                    KLineModel after = new KLineModel();
                    after.setPrice(temp.getPrice());
                    after.setAvePrice(temp.getAvePrice());
                    after.setAmount(temp.getAmount());
                    after.setVolume(temp.getVolume());
                    after.setTime(i + "");
                    after.setVolume(temp.getVolume());
                    after.setPriceWeight(temp.getPriceWeight());
                    result.add(after);

                }
                // 分钟到 59 时进到下一小时
                if (Long.toString(i).substring(10, 14).equals("5900")) {
                    i += 4000;
                }
            }
        }
        else {
            // Without both bounds the input list is returned as it is, with no filling.
            result = kLineModelList;
        }

        return result;
    }

    /**
     * 设置X轴最大时间
     * 
     * @param xMaxTime
     */
    public void setXMaxTime(long xMaxTime) {
        // The upper bound is exclusive, and it only takes effect at the next setKLineModelList.
        this.xMaxTime = xMaxTime;
    }

    /**
     * 设置X轴最小时间
     * 
     * @param xMinTime
     */
    public void setXMinTime(long xMinTime) {
        // Read by validate as the start of the grid and as the date for the midday jump.
        this.xMinTime = xMinTime;
    }

    /**
     * 设置分时类型 1：240 个点，其他：270 个点
     * 
     * @param timeType
     */
    public void setTimeType(int timeType) {
        // Takes effect at the next surfaceChanged, which recomputes dotCount and timeWidth.
        this.timeType = timeType;
    }

    public void setOpenPrice(float openPrice) {
        // setKLMaxAndMin overwrites this with the first point's price whenever a list is set.
        this.openPrice = openPrice;
    }

    public void setLastClose(float lastClose) {
        // Must be set before the list, since setKLMaxAndMin centres the axis on it and divides by
        // it.
        this.lastClose = lastClose;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public boolean isPlate() {
        return isPlate;
    }

    public void setPlate(boolean isPlate) {
        // Read at draw time, so the change applies on the next redraw.
        this.isPlate = isPlate;
    }

    public void setOnClickSurfaceListener(OnClickTimeSurfaceListener l) {
        this.mOnClickSurfaceListener = l;
    }

    /**
     * Called by onSingleTapConfirmed when a tap lands inside the chart while isScreen is false.
     */
    public interface OnClickTimeSurfaceListener {
        public void onTimeClick();
    }

}
