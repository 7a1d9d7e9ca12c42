/*
 * Draws a grouped bar chart for a list of LiveInfoBean items: each item gets three side-by-side
 * bars (all, live and leave counts) above a shared zero line, a four-row table below that line
 * with the item labels and the three counts, a bold title on top and a colour legend under the
 * table. updateValueData is the entry point: it stores the list and title, derives the y-axis tick
 * values from the largest count, sets the three row titles and then runs init, which builds the
 * paints and every layout number. onMeasure fits the column sizes to the width the view gets, and
 * onDraw and its helpers paint from those shared fields. While the list is empty, init, onMeasure
 * and onDraw return early, so no paint exists before data arrives.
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

public class BarChartManyView extends View {

    private static final String TAG = "BarChartManyView";

    private Paint mPaintBar;//柱状图
    private Paint mPaintLine;//绘制边框
    private Paint mPaintText;//正文
    private Paint mPaintTitle;//标题
    private Paint mPaintRect;//文字前面的矩形
    /**
     * Bar and legend colours by series index: 0 for all counts, 1 for live counts, 2 for leave
     * counts; drawRect and drawBottomTextRect index it with the same numbers.
     */
    private int[] colors = {R.color.bar_chart_color_1, R.color.bar_chart_color_2, R.color.bar_chart_color_3};
    private Rect mXMaxTextRect, mYMaxTextRect;
    private int mTextYWidth;//Y轴最大字符串的宽度
    private int mTextXHeight;//X轴最大字符串的高度
    private int keduTextSpace = 10;//刻度与文字的间距
    /**
     * Pixel height between neighbouring ticks; together with valueSpace it converts a count into a
     * bar height.
     */
    private int keduSpace = 60;//刻度间隔
    private int itemSpace = 30;//item间的间距
    private int itemWidth = 70;//柱状图宽度
    /**
     * Data units per tick step; init replaces this default with the gap between the first two tick
     * values when there are at least two.
     */
    private int valueSpace = 100;//点数间隔
    private List<Integer> yAxisList = new ArrayList<>();//刻度值
    private List<LiveInfoBean> liveInfoBeans = new ArrayList<>();//点数数据
    /**
     * Set only in onMeasure, either from the spec or, for AT_MOST, from the chart and table
     * layout.
     */
    private int heightSize;//View的高度
    /**
     * Starts as the screen width in init and is overwritten with the measured width in onMeasure.
     */
    private int widthSize;

    /**
     * Y of the zero tick: bars rise above it and the four table rows stack below it.
     */
    private int startY;//起始Y
    /**
     * Width of the left column that holds tick labels and row titles; data columns start here.
     */
    private int startX;//起始X

    private String title;
    private String[] titles;
    private int mTitleXHeight;
    private Context context;
    private int rectWidth = 10;
    /**
     * Height of one table row: the item label height plus padding above and below.
     */
    private int tableHeight;
    /**
     * Width of one item's column, which holds three bars and one cell per table row.
     */
    private int itemOne;
    /**
     * Each constructor runs init while the list is still empty, so only the context is stored;
     * paints and layout wait for updateValueData.
     */
    public BarChartManyView(Context context) {
        super(context);
        init(context);
    }

    public BarChartManyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChartManyView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // An empty list stops here and leaves the paints null; onMeasure and onDraw test the same
        // condition before using them.
        if (liveInfoBeans.size() == 0)
            return;
        // Screen width is only a first guess; onMeasure replaces it and the column sizes with the
        // measured width.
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

        mXMaxTextRect = new Rect();
        mYMaxTextRect = new Rect();
        //找出y轴最多字符，宽度最大的；x轴字符最多，高度最大的
        mPaintText.getTextBounds(titles[0], 0, titles[0].length(), mYMaxTextRect);
        mPaintText.getTextBounds(liveInfoBeans.get(liveInfoBeans.size() - 1).getYm(), 0, liveInfoBeans.get(liveInfoBeans.size() - 1).getYm().length(), mXMaxTextRect);
        mTextYWidth = mYMaxTextRect.width();
        mTextXHeight = mXMaxTextRect.height();
        //title
        mPaintTitle.getTextBounds(title, 0, title.length(), mXMaxTextRect);
        mTitleXHeight = mXMaxTextRect.height();

        tableHeight = mTextXHeight + keduTextSpace + keduTextSpace;//图例表格格子的高度
        //点数间隔
        if (yAxisList.size() >= 2)
            valueSpace = yAxisList.get(1) - yAxisList.get(0);

        //开始的位置去掉左边所有的字体
        startX = mTextYWidth + keduTextSpace + keduTextSpace;
        // Leaves room above the zero tick for every tick step, one label height and the title.
        // Example: 6 ticks, label height 15 and title height 25 give 60*5 + 15 + 25 + 10 = 350.
        startY = keduSpace * (yAxisList.size() - 1) + mTextXHeight + (mTitleXHeight + keduTextSpace);
        //表格（除去左边字体，剩余的宽度除以item的个数）
        itemOne = (widthSize - startX) / liveInfoBeans.size();
        // A column is six bar widths: a leading gap of one width, three bars, two half-width gaps
        // and about one width spare on the right. Example: 1080 px, startX 100 and 4 items give
        // itemOne 245, itemWidth 40, itemSpace 20.
        itemWidth = itemOne / 6;
        itemSpace = itemWidth / 2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e(TAG, "onMeasure()");
        if (liveInfoBeans.size() == 0)
            return;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For AT_MOST the height fits the chart above startY, the four table rows and one more
        // label line with padding for the legend.
        if (heightMode == MeasureSpec.AT_MOST) {
            //（标题得高度）+刻度间隔 算出高度
            heightSize = startY + 4 * tableHeight + mTextXHeight + keduTextSpace + keduTextSpace;//定义控件尺寸
        }
        // For AT_MOST the width falls back to the value init set; otherwise the spec size is used
        // as given.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = this.widthSize;
        }
        // Columns, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        this.widthSize = widthSize;
        // Column sizes are derived again from the measured width with the same split as in init.
        itemOne = (widthSize - startX) / liveInfoBeans.size();
        itemWidth = itemOne / 6;
        itemSpace = itemWidth / 2;
        Log.e("TAG", "heightSize=" + heightSize + "widthSize=" + widthSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");
        if (liveInfoBeans.size() == 0)
            return;
        //绘制左边的表格所有格线
        canvas.drawLine(startX, startY, startX, startY + tableHeight * 4, mPaintLine);//Y轴竖线
        // The left border starts one row down, so only the three data rows are closed on the left.
        canvas.drawLine(0, startY + tableHeight, 0, startY + tableHeight * 4, mPaintLine);//最左边竖线
        Rect rect = new Rect();
        for (int i = 0; i < yAxisList.size(); i++) {//绘制刻度以及横线和轴线
            mPaintText.getTextBounds(Integer.toString(yAxisList.get(i)), 0, Integer.toString(yAxisList.get(i)).length(), rect);
            // Tick i sits keduSpace*i above startY; its label is right-aligned keduTextSpace left
            // of startX and vertically centred on the gridline.
            canvas.drawText(Integer.toString(yAxisList.get(i)), startX - rect.width() - keduTextSpace, startY - keduSpace * i + rect.height() / 2, mPaintText);//刻度值
            canvas.drawLine(startX, startY - keduSpace * i, startX + liveInfoBeans.size() * itemOne, startY - keduSpace * i, mPaintLine);//横线
        }

        // These four lines close the bottom of each table row and start at x 0, so they also cross
        // the title column.
        for (int j = 0; j < 4; j++) //格线
            canvas.drawLine(0, startY + tableHeight * (j + 1), startX + liveInfoBeans.size() * itemOne, startY + tableHeight * (j + 1), mPaintLine);

        for (int k = 0; k < titles.length; k++) {
            mPaintText.getTextBounds(titles[k], 0, titles[k].length(), rect);
            // Titles fill rows 1 to 3 (row 0 holds item labels), centred at startX/2, with the
            // baseline half a text height above the row's bottom line.
            canvas.drawText(titles[k], (startX - startX / 2) - rect.width() / 2, startY + tableHeight + tableHeight * (k + 1) - rect.height() / 2, mPaintText);//表头
        }
        Rect ymRect = new Rect();
        for (int l = 0; l < liveInfoBeans.size(); l++) {
            mPaintText.getTextBounds(liveInfoBeans.get(l).getYm(), 0, liveInfoBeans.get(l).getYm().length(), ymRect);
            // Item labels fill row 0, centred in their column one padding below the zero line; the
            // line after each label is that column's right border.
            canvas.drawText(liveInfoBeans.get(l).getYm(), startX + l * itemOne + itemOne / 2 - ymRect.width() / 2, startY + ymRect.height() + keduTextSpace, mPaintText);//表头
            canvas.drawLine(startX + itemOne * (l + 1), startY, startX + itemOne * (l + 1), startY + tableHeight * 4, mPaintLine);//轴线 纵向位置不变
        }

        // One index i picks the table row, bar slot and colour, so drawText and drawRect stay
        // aligned by getting the same i.
        for (int i = 0; i < 3; i++) {//绘制字和矩形
            drawText(canvas, liveInfoBeans, i);
            drawRect(canvas, liveInfoBeans, i);
        }

        Rect titleRect = new Rect();
        mPaintTitle.getTextBounds(title, 0, title.length(), titleRect);
        // The title is centred on the width onMeasure gave the view.
        canvas.drawText(title, widthSize / 2 - titleRect.width() / 2, titleRect.height() + keduTextSpace, mPaintTitle);//标题


        drawBottomTextRect(canvas);

    }

    /**
     * 绘制字
     *
     * @param canvas
     * @param list   数据
     * @param i      id
     */
    private void drawText(Canvas canvas, List<LiveInfoBean> list, int i) {
        // Writes series i's counts into table row i+1, one cell per item, centred in its column
        // and on the same baseline rule as the row titles in onDraw.
        Rect rect = new Rect();
        for (int z = 0; z < list.size(); z++) {
            // The empty string remains only for an i outside 0 to 2; onDraw passes 0, 1 and 2.
            String value = "";
            if (i == 0) {
                value = Integer.toString(list.get(z).getAllcount());
            } else if (i == 1) {
                value = Integer.toString(list.get(z).getLivecount());
            } else if (i == 2) {
                value = Integer.toString(list.get(z).getLeavecount());
            }
            //cell width and height
            mPaintText.getTextBounds(value, 0, value.length(), rect);
            canvas.drawText(value, startX + z * itemOne + itemOne / 2 - rect.width() / 2, startY + tableHeight + tableHeight * (i + 1) - rect.height() / 2, mPaintText);
        }

    }

    /**
     * 绘制矩形
     *
     * @param canvas
     * @param list   数据
     * @param i      id
     */
    private void drawRect(Canvas canvas, List<LiveInfoBean> list, int i) {
        float startLeft = 0, barTop = 0;
        int value = 0;
        for (int z = 0; z < list.size(); z++) {
            // Slot 0 starts one itemWidth into the column, slot 1 one bar and gap further, slot 2
            // one more. With itemWidth 40 and itemSpace 20 the bars span 40-80, 100-140 and
            // 160-200 inside a 245 px column.
            startLeft = startX + itemOne * z;
            if (i == 0) {
                startLeft = startLeft + itemWidth;
                value = list.get(z).getAllcount();
            } else if (i == 1) {
                startLeft = startLeft + itemWidth + itemWidth + itemSpace;
                value = list.get(z).getLivecount();
            } else if (i == 2) {
                startLeft = startLeft + itemWidth + itemWidth + itemSpace + itemWidth + itemSpace;
                value = list.get(z).getLeavecount();
            }
            // The count is scaled by keduSpace/valueSpace pixels per unit upward from startY; the
            // 1.0 keeps the division in floating point. Example: count 250, valueSpace 100,
            // keduSpace 60 puts the top 150 px above startY.
            barTop = (float) (startY - value * (keduSpace * 1.0 / valueSpace));
            mPaintBar.setColor(ContextCompat.getColor(context, colors[i]));
            //bar是进度出  rect是底部
            canvas.drawRect(startLeft, barTop, startLeft + itemWidth, startY, mPaintBar);//底

            Rect rect = new Rect();
            mPaintText.getTextBounds(value + "", 0, (value + "").length(), rect);
            // The value label is centred over the bar with its baseline one padding above the bar
            // top.
            canvas.drawText(value + "", startLeft + itemWidth / 2 - rect.width() / 2, barTop - keduTextSpace, mPaintText);//Bar上面的文字 y减法上升
        }
    }

    /**
     * 绘制字附带的矩形
     *
     * @param canvas
     */
    private void drawBottomTextRect(Canvas canvas) {
        Rect valueRect = new Rect();
        // titles[1] is measured first because it sits at the centre and its width decides where
        // the right-hand swatch goes.
        mPaintText.getTextBounds(titles[1], 0, titles[1].length(), valueRect);
        // The legend is laid out around the view's centre. titles[1] starts at the centre, its
        // swatch (colors[1]) sits just left of it, and titles[2] and titles[0] with their swatches
        // go right and left. Each swatch precedes its label and uses the same color as the
        // matching bar.
        float textX = widthSize / 2;//文字坐标x
        // The legend baseline sits one padding plus one text height below the table's last line.
        float textY = startY + tableHeight * 4 + keduTextSpace + valueRect.height();//文字坐标y
        // This local startX hides the field; from here it means the left edge of the swatch being
        // drawn.
        float startX = textX + valueRect.width() + keduTextSpace;//第一个矩形初始 x坐标
        // rectTop is the swatch's bottom edge, placed so a rectWidth-tall square is centred on the
        // middle of the text.
        float rectTop = startY + tableHeight * 4 + keduTextSpace + valueRect.height() - valueRect.height() / 2 + rectWidth / 2;//矩形下边y坐标
        //中间的文字
        canvas.drawText(titles[1], textX, textY, mPaintText);
        mPaintRect.setColor(ContextCompat.getColor(context, colors[2]));
        canvas.drawRect(startX, rectTop - rectWidth, startX + rectWidth, rectTop, mPaintRect);//矩形
        //最右边的文字
        canvas.drawText(titles[2], startX + rectWidth + keduTextSpace, textY, mPaintText);

        //第二个矩形
        startX = widthSize / 2 - keduTextSpace - rectWidth;
        mPaintRect.setColor(ContextCompat.getColor(context, colors[1]));
        canvas.drawRect(startX, rectTop - rectWidth, startX + rectWidth, rectTop, mPaintRect);
        //最左边的文字
        mPaintText.getTextBounds(titles[0], 0, titles[0].length(), valueRect);
        canvas.drawText(titles[0], startX - keduTextSpace - valueRect.width(), textY, mPaintText);

        //第三个矩形
        startX = startX - keduTextSpace - valueRect.width() - keduTextSpace - rectWidth;
        // Recomputed from titles[0]'s height so the last swatch centres on that text.
        rectTop = textY - valueRect.height() / 2 + rectWidth / 2;
        mPaintRect.setColor(ContextCompat.getColor(context, colors[0]));
        canvas.drawRect(startX, rectTop - rectWidth, startX + rectWidth, rectTop, mPaintRect);

    }

    /**
     * 更新参数
     *
     * @param list
     * @param title
     */
    public void updateValueData(List<LiveInfoBean> list, String title) {
        // The caller's list is stored by reference; layout values derived from it refresh only
        // when this method runs again.
        liveInfoBeans = list;
        this.title = title;
        // The largest of all three counts across items sets the tick range; starting at 0 means an
        // empty list or all-negative counts give a maximum of 0.
        int value = 0;
        for (LiveInfoBean valueDT : list) {
            if (valueDT.getLivecount() > value) value = valueDT.getLivecount();
            if (valueDT.getLeavecount() > value) value = valueDT.getLeavecount();
            if (valueDT.getAllcount() > value) value = valueDT.getAllcount();
        }
        yAxisList = ChartViewUtils.getKeduValue(value);
        // Set before init because init measures titles[0]; their order matches the series order of
        // drawText, drawRect and colors.
        titles = new String[]{"总入住数", "本月入住", "本月搬离"};
        init(context);
        // requestLayout reruns onMeasure so the new startY and column widths resize the view;
        // invalidate then redraws it.
        requestLayout();
        invalidate();
    }
}
