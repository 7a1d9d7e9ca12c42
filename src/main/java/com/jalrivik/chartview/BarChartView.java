/*
 * Draws a single-series bar chart from a list of BarChartBean items: one bar per item in that
 * item's own colour with its value above, its name below the zero line with an optional colour
 * swatch, y-axis tick labels with horizontal gridlines, and a bold title on top. updateValueData
 * stores the list and title, derives the tick values from the largest data value and calls init,
 * which builds the paints and layout numbers. onMeasure then sizes the bars to the measured width,
 * and onDraw paints from those shared fields. While the list is empty, init, onMeasure and onDraw
 * return early, so nothing is built or drawn before data arrives.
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

import java.util.ArrayList;
import java.util.List;

public class BarChartView extends View {

    private static final String TAG = "BarChartView";

    private Paint mPaintBar;//柱状图
    private Paint mPaintLine;//绘制边框
    private Paint mPaintText;//正文
    private Paint mPaintTitle;//标题
    private Paint mPaintRect;//文字前面的矩形
    /**
     * Measured in init: the widest tick label sets the left margin and a name's height sets the
     * space below the zero line.
     */
    private int mMaxTextWidth, mMaxTextHeight;//最大字符串的高度和宽度
    private int keduTextSpace = 10;//刻度与文字的间距
    private int keduSpace = 60;//刻度间隔
    private int itemSpace = 30;//item间的间距
    private int itemWidth = 70;//柱状图宽度
    /**
     * Data units per tick step; init replaces this default with the gap between the first two tick
     * values when there are at least two.
     */
    private int valueSpace = 100;//点数间隔
    private List<Integer> yAxisList = new ArrayList<>();//刻度值
    private List<BarChartBean> barChartBeans = new ArrayList<>();//点数数据
    private int heightSize;//View的高度
    /**
     * Starts as the screen width in init and is overwritten with the measured width in onMeasure.
     */
    private int widthSize;
    private Context context;
    private int rectWidth = 10;
    /**
     * Set only by the three-argument updateValueData; later two-argument calls keep whatever value
     * it had.
     */
    private boolean isShowRect = true;


    /**
     * Y of the zero tick: bars rise above it and item names sit below it.
     */
    private int startY;//起始Y
    private int startX;//起始X

    private String title;
    private int mTitleXHeight;

    /**
     * Each constructor runs init while the list is still empty, so only the context is stored
     * until updateValueData brings data.
     */
    public BarChartView(Context context) {
        super(context);
        init(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // Stored before the empty check so that updateValueData, which calls init with this field,
        // has a context to pass.
        this.context = context;
        Log.e(TAG, "init()");
        if (barChartBeans.size() == 0)
            return;
        widthSize = ScreenUtils.getScreenWidth(context);
        // 实例化Bar
        mPaintBar = new Paint();
        mPaintBar.setStyle(Paint.Style.FILL);
        mPaintBar.setStrokeWidth(4);
        // 实例化框
        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(2);
        mPaintLine.setColor(ContextCompat.getColor(context, R.color.color_6));
        mPaintLine.setAntiAlias(true);
        // 实例化文字
        mPaintText = new Paint();
        mPaintText.setStrokeWidth(1);
        mPaintText.setColor(ContextCompat.getColor(context, R.color.color_5));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(20);
        // 实例化标题
        mPaintTitle = new Paint();
        mPaintTitle.setStrokeWidth(1);
        mPaintTitle.setColor(ContextCompat.getColor(context, R.color.color_5));
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTextSize(35);
        mPaintTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        // 实例化前面的矩形
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();
        //找出y轴最多字符，宽度最大的；x轴字符最多，高度最大的
        mPaintText.getTextBounds(Integer.toString(yAxisList.get(yAxisList.size() - 1)), 0, Integer.toString(yAxisList.get(yAxisList.size() - 1)).length(), rect);
        mMaxTextWidth = rect.width();
        mPaintText.getTextBounds(barChartBeans.get(0).getName(), 0, barChartBeans.get(0).getName().length(), rect);
        mMaxTextHeight = rect.height();
        //title
        mPaintTitle.getTextBounds(title, 0, title.length(), rect);
        mTitleXHeight = rect.height();
        //点数间隔
        if (yAxisList.size() >= 2)
            valueSpace = yAxisList.get(1) - yAxisList.get(0);

        //开始的位置去掉左边所有的字体
        startX = mMaxTextWidth + keduTextSpace + keduTextSpace;
        // Leaves room above the zero tick for every tick step, one name height and the title.
        startY = keduSpace * (yAxisList.size() - 1) + mMaxTextHeight + (mTitleXHeight + keduTextSpace);
        //表格（除去左边字体，剩余的宽度除以item的个数） * 3 ，留出item的间隔
        itemWidth = ((widthSize - startX - keduTextSpace) / barChartBeans.size()) * 2 / 3;
        itemSpace = itemWidth / 2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e(TAG, "onMeasure()");
        if (barChartBeans.size() == 0)
            return;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            //（标题得高度）+刻度间隔 算出高度 控件尺寸
            heightSize = startY + (mTitleXHeight + keduTextSpace) + keduTextSpace;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = this.widthSize;
        }
        // Columns, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        this.widthSize = widthSize;
        // Bar and gap widths are derived again from the measured width with the same split as in
        // init.
        itemWidth = ((widthSize - startX - keduTextSpace) / barChartBeans.size()) * 2 / 3;
        itemSpace = itemWidth / 2;
        Log.e("TAG", "heightSize=" + heightSize + "widthSize=" + widthSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");
        if (barChartBeans.size() == 0)
            return;
        for (int i = 0; i < yAxisList.size(); i++) {//刻度以及横线
            Rect rect = new Rect();
            mPaintText.getTextBounds(Integer.toString(yAxisList.get(i)), 0, Integer.toString(yAxisList.get(i)).length(), rect);
            canvas.drawText(Integer.toString(yAxisList.get(i)), startX - rect.width() - keduTextSpace, startY - keduSpace * i + rect.height() / 2, mPaintText);//刻度值
            // Bar j's left edge is startX + itemSpace*(j+1) + itemWidth*j, so each gridline
            // reaches two itemSpace widths past the last bar's right edge.
            canvas.drawLine(startX, startY - keduSpace * i, startX + barChartBeans.size() * itemWidth + itemSpace * (barChartBeans.size() + 2), startY - keduSpace * i, mPaintLine);//横线
        }
        Rect rect = new Rect();
        for (int j = 0; j < barChartBeans.size(); j++) {//表格
            //字符矩形的 高和宽
            mPaintText.getTextBounds(barChartBeans.get(j).getName(), 0, barChartBeans.get(j).getName().length(), rect);
            // Each name is centred under its bar, its baseline one padding plus its own height
            // below the zero line.
            canvas.drawText(barChartBeans.get(j).getName(), startX + itemSpace * (j + 1) + itemWidth * j + itemWidth / 2 - rect.width() / 2, startY + rect.height() + keduTextSpace, mPaintText);//表头

            if (isShowRect) {//绘制文字前面的矩形
                // The swatch's right edge meets the start of the name text, and it is centred
                // vertically on that text.
                float leftRect = startX + itemSpace * (j + 1) + itemWidth * j + itemWidth / 2 - rect.width() / 2 - rectWidth;
                float topRect = startY + rect.height() + keduTextSpace - rect.height() / 2 + rectWidth / 2;
                mPaintRect.setColor(ContextCompat.getColor(context, barChartBeans.get(j).getColor()));
                canvas.drawRect(leftRect, topRect - rectWidth, leftRect + rectWidth, topRect, mPaintRect);//矩形
            }

            //bar上方的文字 也要居中
            Rect rect2 = new Rect();
            mPaintText.getTextBounds(barChartBeans.get(j).getData() + "", 0, (barChartBeans.get(j).getData() + "").length(), rect2);
            // The value label uses the same scale as the bar, so its baseline lands one padding
            // above the bar top.
            canvas.drawText(barChartBeans.get(j).getData() + "", startX + itemSpace * (j + 1) + itemWidth * j + itemWidth / 2 - rect2.width() / 2, (float) (startY - keduTextSpace - barChartBeans.get(j).getData() * (keduSpace * 1.0 / valueSpace)), mPaintText);

            mPaintBar.setColor(ContextCompat.getColor(context, barChartBeans.get(j).getColor()));
            //bar是进度出  rect是底部
            canvas.drawRect(startX + itemSpace * (j + 1) + itemWidth * j, (float) (startY - barChartBeans.get(j).getData() * (keduSpace * 1.0 / valueSpace)), startX + itemSpace * (j + 1) + itemWidth * j + itemWidth, startY, mPaintBar);//底
        }
        Rect titleRect = new Rect();
        mPaintTitle.getTextBounds(title, 0, title.length(), titleRect);
        // The title is centred on the width onMeasure gave the view.
        canvas.drawText(title, widthSize / 2 - titleRect.width() / 2, titleRect.height() + keduTextSpace, mPaintTitle);//标题

    }

    /**
     * 更新参数
     *
     * @param barChartBeans
     * @param title
     */
    public void updateValueData(List<BarChartBean> barChartBeans, String title) {
        // The caller's list is stored by reference; layout values derived from it refresh only
        // when this method runs again.
        this.barChartBeans = barChartBeans;
        this.title = title;
        // The largest data value sets the tick range; starting at 0 means an empty list or
        // all-negative values give a maximum of 0.
        int value = 0;
        for (BarChartBean valueDT : barChartBeans) {
            if (valueDT.getData() > value) value = valueDT.getData();
        }
        yAxisList = ChartViewUtils.getKeduValue(value);
        init(context);
        // requestLayout reruns onMeasure so the new startY and bar widths resize the view;
        // invalidate then redraws it.
        requestLayout();
        invalidate();
    }

    /**
     * 更新参数
     *
     * @param barChartBeans
     * @param isShowRect    是否显示矩形
     * @param title
     */
    public void updateValueData(List<BarChartBean> barChartBeans, boolean isShowRect, String title) {
        // The flag is set before delegating, so the redraw that updateValueData requests already
        // uses it.
        this.isShowRect = isShowRect;
        updateValueData(barChartBeans, title);
    }
}
