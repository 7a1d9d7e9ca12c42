/*
 * Draws a scatter chart whose y range is fixed at 0 to 24 * 3600 in ten steps, with each tick
 * labelled as a time through DateUtil. Each item becomes a column with its name tilted below the
 * axis, and every value the item holds becomes a dot in that column. updateValueData stores the
 * items and title, sets the ticks, and runs init to build the paints and layout numbers. onMeasure
 * sizes the view from those numbers, and onDraw paints the grid, dots, title and a one-dot legend.
 * With no items, init, onMeasure and onDraw return early.
 */
package com.jalrivik.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrivik.activity.R;
import com.jalrivik.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DotChartView extends View {

    private static final String TAG = "DotChartView";

    private Paint mPaintLine, mPaintText, mPaintTitle, mPaintPoint;
    private int mTextYWidth; //Y轴最大宽度
    private int mMaxTextHeight; //X轴最大高度
    /**
     * Height of the last item's name once tilted 45 degrees, its width over the square root of
     * two, reserved below the axis.
     */
    private int mMaxTextXHeight; //X轴最大高度

    private int keduTextSpace = 10; //刻度文字距离刻度的距离
    private int oneXSpace = 20;//第一个刻度距离X轴距离
    private int keduSpace = 60;//刻度尺间距
    private int startX, startY; //刻度起始位置坐标
    private int itemSpace = 40; //刻度尺间距
    private int itemWidth = 1; //刻度宽度
    private int valueSpace = 100; //刻度尺间距值

    private String title; //图表标题
    private Context context;

    private List<DotChartBean> dotChartBeans = new ArrayList<>();
    private List<Integer> yAxisList = new ArrayList<>();//刻度值

    private Rect mYMaxTextRect, mXMaxTextRect;
    private int widthSize, heightSize;

    public DotChartView(Context context) {
        super(context);
        init(context);
    }

    public DotChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Needs dotChartBeans and yAxisList set first; at construction the list is empty, so only the
     * context is stored.
     */
    private void init(Context context) {
        this.context = context;
        Log.e(TAG, "init()");
        if (dotChartBeans.size() == 0) {
            return;
        }
        widthSize = ScreenUtils.getScreenWidth(context);
        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(2);
        mPaintLine.setColor(ContextCompat.getColor(context, R.color.color_6));
        mPaintLine.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setStrokeWidth(1);
        mPaintText.setColor(ContextCompat.getColor(context, R.color.color_5));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(ChartViewUtils.TEXT_SIZE);

        mPaintTitle = new Paint();
        mPaintTitle.setStrokeWidth(1);
        mPaintTitle.setColor(ContextCompat.getColor(context, R.color.color_5));
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTextSize(ChartViewUtils.TEXT_TITLE_SIZE);
        mPaintTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)); //粗体

        mPaintPoint = new Paint();
        mPaintPoint.setAntiAlias(true);
        mPaintPoint.setStyle(Paint.Style.FILL);
        mPaintPoint.setColor(ContextCompat.getColor(context, R.color.color_1));

        mXMaxTextRect = new Rect();
        mYMaxTextRect = new Rect();
        //减去8小时时区偏移
        String yText = DateUtil.getTimeToString(yAxisList.get(yAxisList.size() - 1) - 28800);
        // The last tick, formatted as a time string, sets the width of the y label column.
        mPaintText.getTextBounds(yText, 0, yText.length(), mYMaxTextRect);
        mPaintText.getTextBounds(dotChartBeans.get(dotChartBeans.size() - 1).getName(), 0, dotChartBeans.get(dotChartBeans.size() - 1).getName().length(), mXMaxTextRect);
        mTextYWidth = mYMaxTextRect.width();
        mMaxTextHeight = mXMaxTextRect.height();
        mMaxTextXHeight = (int) Math.sqrt((mXMaxTextRect.width() * mXMaxTextRect.width()) / 2);
        if (yAxisList.size() >= 2) {
            // With the fixed tick range the step is 8640, so each grid gap covers 8640 units.
            valueSpace = yAxisList.get(1) - yAxisList.get(0);
        }
        startX = mTextYWidth + keduTextSpace + keduTextSpace;
        // Eleven ticks give 600 px of grid above startY, plus two text heights and a gap above it
        // for the title.
        startY = keduSpace * (yAxisList.size() - 1) + mMaxTextHeight + mMaxTextHeight + keduTextSpace;
        // Example: width 1080, startX 80 and 4 items give 1000/5 = 200 per gap, with the first
        // column 100 px in.
        itemSpace = (widthSize - startX) / (dotChartBeans.size() + 1);
        oneXSpace = itemSpace / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e(TAG, "onMeasure()");
        if (dotChartBeans.size() == 0) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            // For wrap_content height the view stacks the grid, the tilted names, a gap, the
            // legend text height and two more gaps.
            heightSize = startY + mMaxTextXHeight + keduTextSpace + mMaxTextHeight + keduTextSpace + keduTextSpace;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            // Under wrap_content width the view reuses the width init took from the screen, or the
            // one kept from the previous pass.
            widthSize = this.widthSize;
        }
        // Columns, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        this.widthSize = widthSize;
        itemSpace = (widthSize - startX) / (dotChartBeans.size() + 1);
        oneXSpace = itemSpace / 2;
        Log.e(TAG, "heightSize=" + heightSize + "widthSize=" + widthSize);
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");
        if (dotChartBeans.size() == 0) {
            return;
        }
        //Y轴刻度值
        for (int i = 0; i < yAxisList.size(); i++) {
            Rect rect = new Rect();
            // Ticks are labelled with the same offset init used, so the column width measured
            // there fits these strings.
            String timeStr = DateUtil.getTimeToString(yAxisList.get(i) - 28800);
            mPaintText.getTextBounds(timeStr, 0, timeStr.length(), rect);
            canvas.drawText(timeStr, startX - rect.width() - keduTextSpace, startY - keduSpace * i + rect.height() / 2, mPaintText);
            // Each grid line spans all gaps plus one itemWidth per column.
            canvas.drawLine(startX, startY - keduSpace * i, startX + dotChartBeans.size() * itemWidth + itemSpace * (dotChartBeans.size() + 1), startY - keduSpace * i, mPaintLine);
        }

        //画散点图
        Rect rectX = new Rect();
        Rect valueRect = new Rect();
        for (int i = 0; i < dotChartBeans.size(); i++) {
            mPaintText.getTextBounds(dotChartBeans.get(i).getName(), 0, dotChartBeans.get(i).getName().length(), rectX);
            float textX = startX + oneXSpace + itemSpace * i + itemWidth * i + itemWidth / 2 - rectX.width() / 2;
            float textY = startY + mMaxTextXHeight + keduTextSpace;

            //倾斜文字
            canvas.rotate(-45, textX, textY);
            canvas.drawText(dotChartBeans.get(i).getName(), textX, textY, mPaintText);
            canvas.rotate(45, textX, textY);

            // All of an item's dots share its column x; only their y differs.
            float textPoinX = startX + oneXSpace + itemSpace * i + itemWidth * i;
            for (ChartInfoBean chartInfoBean: dotChartBeans.get(i).getChartInfoBeans()) {
                // A value of 43200 maps to 43200*60/8640 = 300 px above startY, the middle of the
                // grid.
                float textPoinY = (float) (startY - chartInfoBean.getData() * (keduSpace * 1.0 / valueSpace));
                canvas.drawCircle(textPoinX, textPoinY, 5, mPaintPoint);
            }
        }

        //绘制图表标题
        Rect titleRect = new Rect();
        mPaintTitle.getTextBounds(this.title, 0, this.title.length(), titleRect);
        // The title is centred on the view's width, with its baseline one text height below the
        // top.
        canvas.drawText(this.title, widthSize / 2 - titleRect.width() / 2, titleRect.height(), mPaintTitle);

        Rect rectLeft = new Rect();
        mPaintText.getTextBounds(this.title, 0, this.title.length(), rectLeft);
        float titleX = widthSize / 2;
        float titleY = startY + mMaxTextXHeight + keduTextSpace + rectLeft.height() + keduTextSpace;
        canvas.drawText(this.title, titleX, titleY, mPaintText);

        // The legend dot sits two gaps left of where the legend text starts at the centre.
        float titldlineX = titleX - keduTextSpace - keduTextSpace;
        float titldlineY = titleY - rectLeft.height() / 2;
        canvas.drawCircle(titldlineX, titldlineY, 5, mPaintPoint);

    }

    /**
     * 刷新散点图数据
     *
     * @param dotChartBeans
     */
    public void updateValueData(List<DotChartBean> dotChartBeans, String title) {
        // The list is kept by reference; the title must be non-null, since onDraw measures it.
        this.dotChartBeans = dotChartBeans;
        this.title = title;
        // The range does not depend on the data, so values above 24 * 3600 plot above the top
        // tick.
        yAxisList = ChartViewUtils.getKeduValueToTime(24 * 3600);
        // init must follow the ticks it reads and come before requestLayout, whose onMeasure uses
        // the startY it derives.
        init(context);
        requestLayout();
        invalidate();
    }

}
