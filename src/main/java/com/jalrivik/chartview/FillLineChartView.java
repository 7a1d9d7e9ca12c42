/*
 * Draws a stacked area chart above a four-row table. Each FillLineChartBean is one x column, and
 * its first three ChartInfoBean values are stacked so each band sits on the ones below.
 * updateValueData is the entry point: it stores the beans, derives y-axis ticks from the tallest
 * column total and reruns init. init measures text and fixes the geometry (startX, startY,
 * tableHeight, itemSpace) that onMeasure and onDraw share; onMeasure then refits itemSpace to the
 * granted width. With no beans, init, onMeasure and onDraw each return early.
 */
package com.jalrivik.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrivik.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */
public class FillLineChartView extends View {

    private Paint mPaintLine;
    private Paint mPaintBrokenline;
    private Paint mPaintPoint;
    private Paint mRectPaint;
    private Paint mPaintText;
    private Paint mPaintTitle;
    /**
     * One entry per x column; each entry needs at least three ChartInfoBean values, because
     * drawLine reads indices 0 to 2 of every entry.
     */
    private List<FillLineChartBean> lineChartBeans = new ArrayList<>();


    private String title;
    /**
     * Legend labels, one per series, each drawn beside a square in that series' color.
     */
    private String[] titles;//底部点

    /**
     * Row headers for table rows 2 to 4, drawn right-aligned against startX.
     */
    private String[] titles2;//底部文字
    private Context context;

    private int startX;//x原点

    private int startY;//y的原点

    private int keduTextSpace = 10;//刻度值距离刻度线的距离

    private int oneXSpace = 20;//x间距

    private int keduSpace = 60;//每个刻度间的间距

    private int itemSpace = 40;//两项之间的距离

    private int itemWidth = 1;//线的宽度

    /**
     * Kept only while init sees fewer than two ticks; otherwise replaced by the gap between the
     * first two ticks.
     */
    private int valueSpace = 100;//y轴上，两个刻度之间的差值

    private int rectWidth = 10;//底部点和矩形的宽度

    private int tableHeight;//每张表的高度

    /**
     * Row 1 carries column names and the other three rows carry one series each, matching the
     * three titles2 headers.
     */
    private final int TABLE_NUM = 4;//几张表

    private int mMaxTextWidth;//y轴上的最大值文本的宽度

    private int mMaxTextHeight;//x轴上的最大值文本的高度

    private int mTextSize = 20;//字体大小

    private int mTextTitleSize = 30;//字体大小

    private Rect mXMaxTextRect, mYMaxTextRect;

    private static final String TAG = "FillLineChartView";

    private int widthSize, heightSize;//宽和高

    private List<Integer> yAxisList = new ArrayList<>();//y轴的刻度值

    public FillLineChartView(Context context) {
        super(context);
        init(context);
    }

    public FillLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FillLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rebuilds paints and geometry from the current data, so it must run after lineChartBeans and
     * yAxisList are set, as updateValueData does. On the constructor call the list is still empty,
     * so it returns before creating any paint.
     */
    private void init(Context context) {
        this.context = context;
        Log.e(TAG, "init()");
        if (lineChartBeans.size() == 0)
            return;

        // Starts from the full screen width; onMeasure later replaces it with the width the parent
        // grants.
        widthSize = ScreenUtils.getScreenWidth(context);

        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(2);
        mPaintLine.setColor(ContextCompat.getColor(context, R.color.color_6));
        mPaintLine.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setStrokeWidth(1);
        mPaintText.setColor(ContextCompat.getColor(context, R.color.color_5));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(mTextSize);

        mPaintTitle = new Paint();
        mPaintTitle.setStrokeWidth(1);
        mPaintTitle.setColor(ContextCompat.getColor(context, R.color.color_5));
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTextSize(mTextTitleSize);
        mPaintTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));  //设置粗体

        mPaintBrokenline = new Paint();
        mPaintBrokenline.setColor(ContextCompat.getColor(context, R.color.color_1));
        mPaintBrokenline.setAntiAlias(true);
        mPaintBrokenline.setStyle(Paint.Style.FILL);
        mPaintBrokenline.setStrokeWidth(3);

        mPaintPoint = new Paint();
        mPaintPoint.setAntiAlias(true);
        mPaintPoint.setStyle(Paint.Style.FILL);
        mPaintPoint.setColor(ContextCompat.getColor(context, R.color.color_1));

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);

        mXMaxTextRect = new Rect();
        mYMaxTextRect = new Rect();

        // The last tick is taken as the widest label, so yAxisList must be non-empty; its width
        // reserves room left of the y axis.
        mPaintText.getTextBounds(Integer.toString(yAxisList.get(yAxisList.size() - 1)), 0, Integer.toString(yAxisList.get(yAxisList.size() - 1)).length(), mYMaxTextRect);

        mPaintText.getTextBounds(lineChartBeans.get(lineChartBeans.size() - 1).getName(), 0, lineChartBeans.get(lineChartBeans.size() - 1).getName().length(), mXMaxTextRect);

        mMaxTextWidth = mYMaxTextRect.width();//获取y轴上的最大值的宽度

        mMaxTextHeight = mXMaxTextRect.height();//获取x轴上最大值的高度

        // Each table row is one text line plus padding above and below, e.g. text height 15 gives
        // 15 + 10 + 10 = 35.
        tableHeight = mMaxTextHeight + keduTextSpace + keduTextSpace;


        if (yAxisList.size() >= 2) {
            valueSpace = yAxisList.get(1) - yAxisList.get(0);
        }

        // e.g. a widest tick label of 30 px gives startX = 30 + 20 = 50.
        startX = mMaxTextWidth + keduTextSpace + keduTextSpace;

        // Chart baseline: one keduSpace per tick gap plus room for the title, e.g. 5 ticks and
        // text height 15 give 240 + 15 + 25 = 280, putting the top tick line at y 40.
        startY = keduSpace * (yAxisList.size() - 1) + mMaxTextHeight + (mMaxTextHeight + keduTextSpace);

        // Splits the width right of the axis into n + 1 gaps for n columns, e.g. width 1080,
        // startX 50 and 9 columns give 1030 / 10 = 103, and oneXSpace 51 by integer division.
        itemSpace = (widthSize - startX) / (lineChartBeans.size() + 1);

        oneXSpace = itemSpace / 2;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure already sets a default measured size, so the early return on empty data
        // still leaves a valid measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.e(TAG, "onMeasure()");
        if (lineChartBeans.size() == 0)
            return;
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);

        int wm = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content height covers chart, four table rows and the legend line, e.g. 280 + 35 * 4
        // + 15 + 20 = 455.
        if (heightModeSpec == MeasureSpec.AT_MOST) {//wrap_content
            heightSize = startY + tableHeight * TABLE_NUM + mMaxTextHeight + keduTextSpace + keduTextSpace;

        }

        if (widthModeSpec == MeasureSpec.AT_MOST) {//wrap_content
            // widthSize holds the screen width from init or the width kept by the previous
            // measure.
            wm = widthSize;
        }
        // Columns, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        widthSize = wm;
        itemSpace = (widthSize - startX) / (lineChartBeans.size() + 1);
        oneXSpace = itemSpace / 2;

        Log.e(TAG, "heightSize=" + heightSize + "widthSize=" + wm);
        setMeasuredDimension(wm, heightSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");
        if (lineChartBeans.size() == 0)
            return;

        //画y轴
        canvas.drawLine(startX, startY, startX, startY + tableHeight * TABLE_NUM, mPaintLine);
        //画y左轴
        canvas.drawLine(0, startY + tableHeight, 0, startY + tableHeight * TABLE_NUM, mPaintLine);
        // Each tick label is right-aligned keduTextSpace left of the axis and centred on its grid
        // line, tick i sitting keduSpace * i above startY; the grid line spans n * itemWidth + (n
        // + 1) * itemSpace, which ends near the right edge because itemSpace came from dividing
        // that width by n + 1.
        for (int i = 0; i < yAxisList.size(); i++) {
            Rect rect = new Rect();
            mPaintText.getTextBounds(Integer.toString(yAxisList.get(i)), 0, Integer.toString(yAxisList.get(i)).length(), rect);
            canvas.drawText(Integer.toString(yAxisList.get(i)), startX - rect.width() - keduTextSpace, startY - keduSpace * i + rect.height() / 2, mPaintText);

            //画x轴刻度线
            canvas.drawLine(startX, startY - keduSpace * i, startX + lineChartBeans.size() * itemWidth + itemSpace * (lineChartBeans.size() + 1), startY - keduSpace * i, mPaintLine);
        }

        //画每张表的横线
        for (int i = 0; i < TABLE_NUM; i++) {
            // Row dividers cross the whole width at the bottom of each of the four rows below
            // startY.
            canvas.drawLine(0, startY + tableHeight * (i + 1), widthSize, startY + tableHeight * (i + 1), mPaintLine);
        }

        Rect rect = new Rect();
        //画底部分割线
        for (int i = 0; i < lineChartBeans.size(); i++) {
            // The separator sits half a gap right of the column x, between this column and the
            // next, and runs down through all four rows.
            float linex = startX + oneXSpace + itemSpace * i + itemWidth * i + itemSpace / 2;
            canvas.drawLine(linex, startY, startX + oneXSpace + itemSpace * i + itemWidth * i + itemSpace / 2, startY + tableHeight * TABLE_NUM, mPaintLine);

            float left = startX + oneXSpace + itemSpace * i + itemWidth * i;
            // Only columns 0, 3, 6 and so on get a name, centred on the column x in the first
            // table row.
            if (i % 3 == 0) {
                mPaintText.getTextBounds(lineChartBeans.get(i).getName(), 0, lineChartBeans.get(i).getName().length(), rect);
                canvas.drawText(lineChartBeans.get(i).getName(), left + itemWidth / 2 - rect.width() / 2, startY + rect.height() + keduTextSpace, mPaintText);
            }

            drawText(canvas, lineChartBeans.get(i), left);
        }


        // Header i lands in row i + 2, with the same vertical formula drawText uses for the
        // values.
        for (int i = 0; i < titles2.length; i++) {
            mPaintText.getTextBounds(titles2[i], 0, titles2[i].length(), rect);
            canvas.drawText(titles2[i], startX - keduTextSpace - rect.width(), startY + tableHeight + tableHeight * (i + 1) - rect.height() / 2, mPaintText);
        }

        // Stacks are painted tallest first (series 0+1+2, then 0+1, then 0), so each smaller fill
        // covers the lower part of the larger one and every band keeps its own color; reversing
        // the order would hide the lower bands.
        for (int i = 2; i >= 0; i--) {
            drawLine(canvas, i);
        }

        Rect titkeRect = new Rect();
        mPaintTitle.getTextBounds(title, 0, title.length(), titkeRect);
        // Centred horizontally with its baseline at its own height, so the title's top touches the
        // top of the view.
        canvas.drawText(title, widthSize / 2 - titkeRect.width() / 2, titkeRect.height(), mPaintTitle);

        //绘制底部Rect
        drawBottomTextRect(canvas, titles);
    }

    /**
     * 绘制底部的文本和矩形块
     *
     * @param canvas
     * @param bottomTitle
     */
    private void drawBottomTextRect(Canvas canvas, String[] bottomTitle) {
        Rect rect = new Rect();
        // Each legend item takes gap + square + gap + text width; the sum centres the whole legend
        // on the view.
        int totalWidth = 0;
        for (String title : bottomTitle) {
            mPaintText.getTextBounds(title, 0, title.length(), rect);
            totalWidth += keduTextSpace + rectWidth + keduTextSpace + rect.width();
        }

        //此时x的起始点
        int startX = widthSize / 2 - totalWidth / 2;
        //此时y的起始点
        int startY = this.startY + tableHeight * TABLE_NUM + keduTextSpace + rect.height();
        //第一个文本的左边界
        float left = startX + rectWidth + keduTextSpace;
        //第一个Rect左边界
        float rectleft = startX;

        // The local startX and startY shadow the fields; the baseline came from rect after the
        // measuring loop, i.e. the last title's height.
        for (int i = 0; i < bottomTitle.length; i++) {
            String title = bottomTitle[i];
            mPaintText.getTextBounds(title, 0, title.length(), rect);
            canvas.drawText(title, left, startY, mPaintText);

            //下一个x点的起始位置
            left = left + rect.width() + keduTextSpace + rectWidth + keduTextSpace;

            //设置矩形的颜色

            int color = lineChartBeans.get(0).getChartInfoBeans().get(i).getColor();
            // The color is a resource id from the first column's series i, so there must be at
            // least as many series as legend titles.
            mRectPaint.setColor(ContextCompat.getColor(context, color));

            // Centres the square on the text's middle: text height 14 and rectWidth 10 give
            // centerY = startY - 7 + 5, so the square spans startY - 12 to startY - 2.
            float centerY = startY - rect.height() / 2 + rectWidth / 2;

            //画矩形块
            canvas.drawRect(rectleft
                    , centerY - rectWidth
                    , rectleft + rectWidth
                    , centerY, mRectPaint);

            //下一个Rect的左边界
            rectleft = rectleft + rectWidth + keduTextSpace + rect.width() + keduTextSpace;
        }
    }

    /**
     * 画折线图
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas, int num) {

        // Each call fills one polygon: up from the baseline at the first column, across the
        // stacked heights, and down at the last column; FILL style closes it along the baseline.
        Path path = new Path();
        mPaintBrokenline.setColor(ContextCompat.getColor(context, lineChartBeans.get(0).getChartInfoBeans().get(num).getColor()));
        for (int i = 0; i < lineChartBeans.size(); i++) {
            // Adds series 0 to num - 1, so the outline marks the top of band num in the stack.
            int value = lineChartBeans.get(i).getChartInfoBeans().get(num).getData();
            for (int k = 0; k < num; k++) {
                value = (value + lineChartBeans.get(i).getChartInfoBeans().get(k).getData());
            }
            float x = startX + oneXSpace + itemSpace * i + itemWidth * i;
            // Pixels per unit are keduSpace / valueSpace, e.g. a total of 250 with ticks 100 apart
            // and 60 px spacing lands 150 px above startY.
            float y = (float) (startY - value * (keduSpace * 1.0 / valueSpace));
            if (i == 0) {
                path.moveTo(x, startY);
                path.lineTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // With a single column the rise and the drop share one x, so the area has no width.
            if (i == lineChartBeans.size() - 1) {
                path.lineTo(x, startY);
            }
        }

        canvas.drawPath(path, mPaintBrokenline);

    }

    /**
     * 画内容文本
     *
     * @param canvas
     * @param fillLineChartBean 数据
     * @param left              文本的左边界
     */
    private void drawText(Canvas canvas, FillLineChartBean fillLineChartBean, float left) {
        // Each value is centred on the column x (itemWidth / 2 is 0 for width 1 by integer
        // division) near the bottom of row i + 2, under its titles2 header.
        Rect rect = new Rect();
        for (int i = 0; i < fillLineChartBean.getChartInfoBeans().size(); i++) {
            String text = Integer.toString(fillLineChartBean.getChartInfoBeans().get(i).getData());
            mPaintText.getTextBounds(text, 0, text.length(), rect);
            canvas.drawText(text, left + itemWidth / 2 - rect.width() / 2, startY + tableHeight + tableHeight * (i + 1) - rect.height() / 2, mPaintText);
        }
    }

    /**
     * Keeps the given list itself rather than a copy, sets ticks and labels, reruns init, then
     * asks for layout and redraw.
     */
    public void updateValueData(List<FillLineChartBean> lineChartBeans, String title) {
        this.lineChartBeans = lineChartBeans;
        this.title = title;
        int maxValue = 0;
        // Sums every series in the column because the areas are stacked, e.g. 3, 5 and 2 give 10;
        // the largest total sets the axis range.
        for (FillLineChartBean lineChartBean : lineChartBeans) {
            int value = 0;
            for (ChartInfoBean chartInfoBean : lineChartBean.getChartInfoBeans()) {
                value += chartInfoBean.getData();
            }
            if (value > maxValue) {
                maxValue = value;
            }
        }

        yAxisList = ChartViewUtils.getKeduValue(maxValue);
        titles = new String[]{"手机开门", "刷卡开门", "人脸开门"};
        titles2 = new String[]{"手机", "刷卡", "人脸"};
        // Must follow the yAxisList and titles assignments, since init reads yAxisList; an empty
        // list stops init at its early return.
        init(context);//初始化各个参数
        // Needed because startY and tableHeight change the wrap_content height and itemSpace
        // depends on the measured width.
        requestLayout();
        invalidate();
    }
}
