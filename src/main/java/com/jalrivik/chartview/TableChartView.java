/*
 * Draws a vertically scrollable table: each TableChartBean is a row 60 px high, and row 0's cells
 * fix the column count, the column width and the column background colours. updateValueData stores
 * rows and title and calls init, which builds the paints and computes the title height, the
 * table's start point, the column width and the scroll limits; onMeasure then refits the columns
 * to the granted width. onDraw fills the columns, draws the grid and the centred cell names, then
 * the title. Vertical drags move startY through moveView, which keeps it between topY and -buttonY
 * and redraws.
 */
package com.jalrivik.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrivik.activity.R;
import com.jalrivik.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TableChartView extends View {

    /* 上下文 */
    private Context context;

    /* 画笔 */
    private Paint mPaintLine, mPaintText, mPaintTitle, mPaintRect;

    /* 标题 */
    private String title;

    /*标题文字的高度*/
    private int mTitleXHeight;

    /* 上下左右的空间 */
    private int keduTextSpace = 10;

    /* 上下间隔 */
    private int keduSpace = 60;

    /**
     * Top-left corner of the first cell; startY is also the scroll position, since every row, line
     * and the title are drawn relative to it.
     */
    private int startX, startY;
    /**
     * Column width; the 70 is replaced by init and again by onMeasure.
     */
    private int itemWidth = 70;

    /*上次触摸的 Y 坐标*/
    private int cur_y = 0;
    /**
     * widthSize starts as the screen width in init and becomes the measured width; heightSize is
     * the measured height.
     */
    private int widthSize, heightSize;

    private List<TableChartBean> tableChartBeans = new ArrayList<>();

    private static final String TAG = "TableChartView";

    /*上边界 Y*/
    private int topY = 0;
    /*下边界 Y*/
    private int buttonY = 0;

    public TableChartView(Context context) {
        super(context);
        init(context);
    }

    public TableChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TableChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Log.e(TAG, "init()");
        // Until rows arrive there are no paints and no layout values; onMeasure and onDraw make
        // the same check.
        if (tableChartBeans.size() == 0) {
            return;
        }
        widthSize = ScreenUtils.getScreenWidth(context);
        //画笔
        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(2);
        mPaintLine.setColor(ContextCompat.getColor(context, R.color.bar_chart_color_12));
        mPaintLine.setAntiAlias(true);

        //初始化画笔
        mPaintText = new Paint();
        mPaintText.setStrokeWidth(1);
        mPaintText.setColor(ContextCompat.getColor(context, R.color.bar_chart_color_12));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(20);

        //标题画笔
        mPaintTitle = new Paint();
        mPaintTitle.setStrokeWidth(1);
        mPaintTitle.setColor(ContextCompat.getColor(context, R.color.bar_chart_color_12));
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTextSize(35);
        mPaintTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)); //字体风格

        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setStyle(Paint.Style.FILL);


        //标题字体高度X
        Rect mTitleBound = new Rect();
        // The title is measured here, so it must be non-null; its pixel height decides where the
        // table starts.
        mPaintTitle.getTextBounds(title, 0, title.length(), mTitleBound);
        mTitleXHeight = mTitleBound.height();
        //最开始坐标
        startX = keduTextSpace + 0;
        // A 25 px title gives startY 45, leaving room for the title baseline at startY - 10. The
        // column width below uses integer division, so any remainder is empty space on the right:
        // width 1080 and four columns give (1080 - 10 - 10) / 4 = 265. Row 0 must have at least
        // one cell, since its count is the divisor.
        startY = mTitleXHeight + keduTextSpace + keduTextSpace;
        //itemWidth
        itemWidth = (widthSize - startX - keduTextSpace) / tableChartBeans.get(0).getChartInfoBeans().size();

        // topY, the unscrolled start, is the upper limit, so the table cannot be dragged below it.
        // buttonY is how far the rows reach past the screen height less 80 dp: 30 rows, a 1920 px
        // screen and 80 dp converting to 240 px give 1800 + 10 - 1680 = 130, so startY may fall to
        // -130. Each updateValueData resets startY to topY.
        topY = startY ;
        //为了让最下面的内容和bottom之间显示出来一些距离
        buttonY = keduSpace * tableChartBeans.size() + keduTextSpace - (ScreenUtils.getScreenHeight(context)-DensityUtil.dip2px(context,80));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e(TAG, "onMeasure()");
        if (tableChartBeans.size() == 0) {
            return;
        }
        //通过测量可以获取该控件的高和宽
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //is heightSize or accurate
        if (heightModeSpec == MeasureSpec.AT_MOST) {
            // wrap_content height fits the title area, every row and a 10 px margin: startY 45 and
            // 10 rows give 45 + 600 + 10 = 655.
            heightSize = startY + keduSpace * tableChartBeans.size() + keduTextSpace;
        }
        int widthSize1;

        //is widthSize or accurate
        if (widthModeSpec == MeasureSpec.AT_MOST) {
            // wrap_content width keeps the screen width taken in init.
            widthSize1 = widthSize;
        } else {
            widthSize1 = widthSizeSpec;
        }
        // Columns, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        widthSize = widthSize1;
        // Recomputed from the granted width by the same formula init uses.
        itemWidth = (widthSize - startX - keduTextSpace) / tableChartBeans.get(0).getChartInfoBeans().size();
        Log.e("TAG", "heightSize=" + heightSize + "widthSize=" + widthSize1);

        setMeasuredDimension(widthSize1, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");
        if (tableChartBeans.size() == 0) {
            return;
        }
        List<ChartInfoBean> chartInfoBeans = tableChartBeans.get(0).getChartInfoBeans();
        /*绘制填充矩形*/
        for (int i = 0; i < chartInfoBeans.size(); i++) {
            // Each column's background spans the height of all rows, coloured from row 0's cell;
            // getColor is treated as a colour resource id.
            float x = startX + itemWidth * i;
            float y = startY;
            float x_to = x + itemWidth;
            float y_to = y + keduSpace * tableChartBeans.size();
            mPaintRect.setColor(ContextCompat.getColor(context, chartInfoBeans.get(i).getColor()));
            canvas.drawRect(x, y, x_to, y_to, mPaintRect);
        }
        // 绘制表格
        Rect mTextBound = new Rect();
        // The grid and text come after the fills so they are drawn on top.
        for (int j = 0; j < tableChartBeans.size(); j++) {
            List<ChartInfoBean> chartInfoBeans1 = tableChartBeans.get(j).getChartInfoBeans();
            float from_x = startX;
            float from_y = startY + keduSpace * j;
            // Each horizontal line spans this row's own cell count, so a row with fewer cells gets
            // a shorter line.
            float stopX = chartInfoBeans1.size() * itemWidth;
            float to_x = from_x + stopX;
            canvas.drawLine(from_x, from_y, to_x, from_y, mPaintLine);
            // Only the last row also gets a line beneath it, closing the grid.
            if ((j + 1) == tableChartBeans.size()) {
                float from_x_1 = startX;
                float from_y_1 = startY + keduSpace * j + keduSpace;
                canvas.drawLine(from_x_1, from_y_1, from_x_1 + stopX, from_y_1, mPaintLine);
            }
            //绘制列数
            for (int k = 0; k < chartInfoBeans1.size(); k++) {
                float x = startX + itemWidth * k;
                float y = startY;
                float x_to = x;
                float y_to = y + keduSpace * tableChartBeans.size();
                //第一行先绘制线
                if (j == 0) {
                    // Vertical lines span the whole table and are drawn only in the pass over row
                    // 0, so row 0's cell count sets how many there are; its last column adds the
                    // right edge.
                    canvas.drawLine(x, y, x_to, y_to, mPaintLine);
                    if ((k + 1) == chartInfoBeans1.size()) {
                        float x_k = startX + itemWidth * k + itemWidth;
                        float y_k = startY;
                        float y_k_to = y_k + keduSpace * tableChartBeans.size();
                        canvas.drawLine(x_k, y_k, x_k, y_k_to, mPaintLine);
                    }
                }
                // Text is centred in its cell: half the cell width minus half the text width
                // across, and a baseline 30 px below the row top plus half the text height,
                // placing it near the row's middle.
                float text_x = startX + itemWidth * k;
                float text_y = startY + keduSpace * j;

                mPaintText.getTextBounds(chartInfoBeans1.get(k).getName(), 0, chartInfoBeans1.get(k).getName().length(), mTextBound);
                canvas.drawText(chartInfoBeans1.get(k).getName(),
                        text_x + itemWidth / 2 - mTextBound.width() / 2,
                        text_y + keduSpace - keduSpace / 2 + mTextBound.height() / 2, mPaintText);
            }
        }
        //绘制标题
        Rect mTitleBound = new Rect();

        mPaintTitle.getTextBounds(title, 0, title.length(), mTitleBound);
        // The title's baseline is 10 px above startY, so it scrolls together with the table.
        canvas.drawText(title, widthSize / 2 - mTitleBound.width() / 2, startY - keduTextSpace, mPaintTitle);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records where the drag begins.
                cur_y = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int next_y = (int) event.getY();
                // Positive when the finger moves down; cur_y advances even when moveView refuses
                // the step, so a refused step is not applied later.
                int dis_y = next_y - cur_y;
                moveView(dis_y);
                cur_y = next_y;
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void moveView(int dis_y) {
        // The step is taken only when the new start stays at or above -buttonY and at or below
        // topY: with topY 45 and buttonY 130, startY stays within -130 to 45.
        int nextY = startY + dis_y;
        /****
         * 此处为边界判断，超出上下边界则不移动
         * */
        if (nextY > topY) {
            return;
        }
        // A table that fits on screen has a negative buttonY, and -nextY then exceeds it for any
        // nextY at or below topY, so such a table never scrolls.
        if (-nextY > buttonY) {
            return;
        }
        startY = nextY;
        // postInvalidate queues a redraw and may also be called off the UI thread.
        postInvalidate();
    }

    /**
    * 更新图表的数据
    * @param body 表格数据
    * @param title 表格标题
    * */
    public void updateValueData(List<TableChartBean> body, String title) {
        this.tableChartBeans = body;
        this.title = title;
        // init rebuilds paints, sizes and scroll limits for the new rows and resets the scroll;
        // requestLayout remeasures for the new row count.
        init(context);
        requestLayout();
        invalidate();
    }

}
