/*
 * Draws a single-series line chart: value ticks with grid lines and labels on the left, and one
 * column per item. Each column has its name tilted 45 degrees below the axis, its value above its
 * point, and a stroke that joins all the points, with a bold title on top and a small legend line
 * below. updateValueData is the entry point: it stores the items, builds the tick list from their
 * largest value, then runs init to create the paints and derive the layout numbers that onMeasure
 * and onDraw read. Until it is called with a non-empty list, init, onMeasure and onDraw all return
 * early, so the view draws nothing.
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

public class BrokenlineChartView extends View {

    private static final String TAG = "BrokenlineChartView";

    /**
     * Created in init only once there are items, which is also the only case in which onDraw gets
     * past its empty check and uses them.
     */
    private Paint mPaintLine, mPaintText, mPaintTitle, mPaintBrokenline, mPaintPoint;
    private int mMaxTextWidth; //Y轴最大宽度
    private int mMaxTextHeight; //X轴最大高度
    /**
     * Vertical extent of the last item's name once tilted by 45 degrees, that is its width divided
     * by the square root of two; reserves room below the axis for the names.
     */
    private int mMaxTextXHeight; //X轴最大高度

    private int keduTextSpace = 10; //刻度文字距离刻度的距离
    private int oneXSpace = 20;//第一个刻度距离X轴距离
    private int keduSpace = 60;//刻度尺间距
    /**
     * startX is the left edge of the plot, just past the y labels; startY is the y of the zero
     * tick, and tick i lies keduSpace * i pixels above it.
     */
    private int startX, startY; //刻度起始位置坐标
    private int itemSpace = 40; //刻度尺间距
    private int itemWidth = 1; //刻度宽度
    /**
     * Value difference between adjacent ticks; together with keduSpace it fixes the scale of
     * keduSpace pixels per valueSpace units.
     */
    private int valueSpace = 100; //刻度尺间距值

    private String title; //图表标题
    private Context context;

    private List<LineChartBean> lineChartBeans = new ArrayList<>();
    private List<Integer> yAxisList = new ArrayList<>();//刻度值

    private Rect mYMaxTextRect, mXMaxTextRect;
    /**
     * widthSize starts as the screen width taken in init and is then replaced by the width each
     * measure pass settles on.
     */
    private int widthSize, heightSize;

    private boolean isShowPoint = true; //是否显示顶点

    public BrokenlineChartView(Context context) {
        super(context);
        init(context);
    }

    public BrokenlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrokenlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Reads lineChartBeans and yAxisList, so both must be set first; at construction the list is
     * still empty, so only the context is stored.
     */
    private void init(Context context) {
        this.context = context;
        Log.e(TAG, "init()");
        if (lineChartBeans.size() == 0) {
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

        mPaintBrokenline = new Paint();
        mPaintBrokenline.setColor(ContextCompat.getColor(context, R.color.color_1));
        mPaintBrokenline.setAntiAlias(true);
        mPaintBrokenline.setStyle(Paint.Style.STROKE); //画笔属性是空心
        mPaintBrokenline.setStrokeWidth(3); //设置画笔粗细

        mPaintPoint = new Paint();
        mPaintPoint.setAntiAlias(true);
        mPaintPoint.setStyle(Paint.Style.FILL);
        mPaintPoint.setColor(ContextCompat.getColor(context, R.color.color_1));

        mXMaxTextRect = new Rect();
        mYMaxTextRect = new Rect();
        // Ticks rise from 0, so the last one has the most digits and its bounds size the y label
        // column.
        mPaintText.getTextBounds(Integer.toString(yAxisList.get(yAxisList.size() - 1)), 0, Integer.toString(yAxisList.get(yAxisList.size() - 1)).length(), mYMaxTextRect);
        // One x label height, taken from the last item's name, is used for every column.
        mPaintText.getTextBounds(lineChartBeans.get(lineChartBeans.size() - 1).getName(), 0, lineChartBeans.get(lineChartBeans.size() - 1).getName().length(), mXMaxTextRect);
        mMaxTextWidth = mYMaxTextRect.width();
        mMaxTextHeight = mXMaxTextRect.height();
        // Example: a name 100 px wide gives (100*100)/2 = 5000, and the square root truncates to
        // 70.
        mMaxTextXHeight = (int) Math.sqrt((mXMaxTextRect.width() * mXMaxTextRect.width()) / 2);
        if (yAxisList.size() >= 2) {
            // getKeduValue spaces ticks evenly with a step of at least 1, so this divisor in
            // onDraw is never zero.
            valueSpace = yAxisList.get(1) - yAxisList.get(0);
        }
        // One keduTextSpace gap lies between the tick labels and the axis, and one lies between
        // the labels and the view's left edge.
        startX = mMaxTextWidth + keduTextSpace + keduTextSpace;
        // With 11 ticks this is 60*10 = 600 px of grid plus two text heights and one gap, so the
        // top tick lies 2h+10 below the top and leaves room for the title.
        startY = keduSpace * (yAxisList.size() - 1) + mMaxTextHeight + mMaxTextHeight + keduTextSpace;
        // The width is split into count+1 gaps with the first column half a gap in; e.g. width
        // 1080, startX 60, 5 items: 1020/6 = 170, oneXSpace 85.
        itemSpace = (widthSize - startX) / (lineChartBeans.size() + 1);
        oneXSpace = itemSpace / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e(TAG, "onMeasure()");
        if (lineChartBeans.size() == 0) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            // For wrap_content height the view stacks the grid down to startY, the tilted names, a
            // gap, the legend text height and two more gaps.
            heightSize = startY + mMaxTextXHeight + keduTextSpace + mMaxTextHeight + keduTextSpace + keduTextSpace;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            // Under wrap_content width the view asks for the width init took from the screen, or
            // the width of the last measure pass once one has run.
            widthSize = this.widthSize;
        }
        // Columns, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        this.widthSize = widthSize;
        itemSpace = (widthSize - startX) / (lineChartBeans.size() + 1);
        oneXSpace = itemSpace / 2;
        Log.e(TAG, "heightSize=" + heightSize + "widthSize=" + widthSize);
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");
        if (lineChartBeans.size() == 0) {
            return;
        }
        //Y轴刻度值
        for (int i = 0; i < yAxisList.size(); i++) {
            Rect rect = new Rect();
            mPaintText.getTextBounds(Integer.toString(yAxisList.get(i)), 0, Integer.toString(yAxisList.get(i)).length(), rect);
            // The label is right-aligned keduTextSpace left of the axis and centred on its grid
            // line by adding half its height to the baseline.
            canvas.drawText(Integer.toString(yAxisList.get(i)), startX - rect.width() - keduTextSpace, startY - keduSpace * i + rect.height() / 2, mPaintText);
            // Each grid line spans the count+1 gaps plus one itemWidth per column: 60+5+1020 =
            // 1085 in the 5-item example.
            canvas.drawLine(startX, startY - keduSpace * i, startX + lineChartBeans.size() * itemWidth + itemSpace * (lineChartBeans.size() + 1), startY - keduSpace * i, mPaintLine);
        }

        //画折线图
        Path mPath = new Path();
        Rect rect = new Rect();
        Rect valueRect = new Rect();
        for (int i = 0; i < lineChartBeans.size(); i++) {

            mPaintText.getTextBounds(lineChartBeans.get(i).getName(), 0, lineChartBeans.get(i).getName().length(), rect);
            // Centres the name on the column's x before it is rotated.
            float textX = startX + oneXSpace + itemSpace * i + itemWidth * i + itemWidth / 2 - rect.width() / 2;
            float textY = startY + mMaxTextXHeight + keduTextSpace;

            //倾斜文字
            canvas.rotate(-45, textX, textY);
            canvas.drawText(lineChartBeans.get(i).getName(), textX, textY, mPaintText);
            canvas.rotate(45, textX, textY);
            mPaintText.getTextBounds(lineChartBeans.get(i).getData() + "", 0, (lineChartBeans.get(i).getData() + "").length(), valueRect);
            // The value text is centred on the column, keduTextSpace above its point.
            canvas.drawText(lineChartBeans.get(i).getData() + "", startX + oneXSpace + itemSpace * i + itemWidth * i + itemWidth / 2 - valueRect.width() / 2, (float) (startY - keduTextSpace - lineChartBeans.get(i).getData() * (keduSpace * 1.0 / valueSpace)), mPaintText);
            float textPoinX = startX + oneXSpace + itemSpace * i + itemWidth * i;
            // Converts the value to pixels above startY: 345 with a step of 40 gives 345*60/40 =
            // 517.5 px.
            float textPoinY = (float) (startY - lineChartBeans.get(i).getData() * (keduSpace * 1.0 / valueSpace));

            // The first point starts the path and each later point adds a segment, so one stroke
            // joins them in list order.
            if (i == 0) {
                mPath.moveTo(textPoinX, textPoinY);
            } else {
                mPath.lineTo(textPoinX, textPoinY);
            }

            if (isShowPoint) {
                canvas.drawCircle(textPoinX, textPoinY, 5, mPaintPoint);
            }
        }
        // The path is stroked after the loop, so the line lies over the dots.
        canvas.drawPath(mPath, mPaintBrokenline);

        //绘制图表标题
        Rect titleRect = new Rect();
        // title must be non-null whenever there are items, since its bounds are measured here.
        mPaintTitle.getTextBounds(this.title, 0, this.title.length(), titleRect);
        // Centred on the view's width, with its baseline one text height below the top.
        canvas.drawText(this.title, widthSize / 2 - titleRect.width() / 2, titleRect.height(), mPaintTitle);

        Rect rectLeft = new Rect();
        mPaintText.getTextBounds(this.title, 0, this.title.length(), rectLeft);
        // The legend text starts at the horizontal centre, and its sample line is drawn to the
        // left.
        float titleX = widthSize / 2;
        float titleY = startY + mMaxTextXHeight + keduTextSpace + rectLeft.height() + keduTextSpace;
        canvas.drawText(this.title, titleX, titleY, mPaintText);

        // The sample line is as long as the legend text and ends keduTextSpace before it.
        float titldlineX = titleX - rectLeft.width() - keduTextSpace;
        float titldlineY = titleY - rectLeft.height() / 2;
        canvas.drawLine(titldlineX, titldlineY, titldlineX + rectLeft.width(), titldlineY, mPaintBrokenline);
        if (isShowPoint) {
            canvas.drawCircle(titldlineX + itemSpace / 2, titldlineY, 5, mPaintPoint);
        }

    }

    /**
     * 刷新折线图数据
     *
     * @param lineChartBeans
     */
    public void updateValueData(List<LineChartBean> lineChartBeans, String title, boolean isPoint) {
        // The list is kept by reference; later edits to it skip the tick and layout steps below
        // until this method runs again.
        this.lineChartBeans = lineChartBeans;
        this.title = title;
        this.isShowPoint = isPoint;
        // maxNum starts at 0, so an empty list or all-negative data gives ticks from
        // getKeduValue(0): 0 to 10 in steps of 1.
        int maxNum = 0;
        for (LineChartBean chartBean : lineChartBeans) {
            if (chartBean.getData() > maxNum) {
                maxNum = chartBean.getData();
            }
        }
        // The ticks must exist before init, which reads the last tick and the step; init must run
        // before requestLayout, because onMeasure reads the startY and text sizes it sets.
        yAxisList = ChartViewUtils.getKeduValue(maxNum);
        init(context);
        requestLayout();
        invalidate();
    }

}
