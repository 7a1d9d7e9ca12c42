/*
 * Draws a horizontal stacked bar chart whose rows can be dragged up and down. setDate stores the
 * rows, derives axis ticks from the largest row total, and calls init, which measures text and
 * fixes the origin (startX, startY), tick spacing and scroll limits. Until then the row list is
 * empty, and the measuring and drawing steps return early. onMeasure sizes the view from those
 * values, and onDraw places grid lines, segments, row names, title and a two-entry legend relative
 * to startY. Touch moves shift startY within the limits and redraw.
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

/**
 * 描述: 上下滑动的横向柱状图
 */

public class BarChartAcrossView extends View {

    private static final String TAG = "BarChartAcrossView";

    /**
     * Width that the ticks, title and legend are laid out against: the screen width from init,
     * then the measured width.
     */
    private  int widthSize;
    private  int heightSize;

    private Paint mPaintBar;
    private Paint mPaintLine;
    private Paint mPaintText;
    private Paint mPaintTitle;
    private Paint mPaintRect;

    /**
     * Padding in pixels between text and axes, around the legend, and inside the scroll limit
     * formula.
     */
    private int keduTextSpace = 10;

    //刻度横向间隔
    private int keduSpace = 0;
    //条目间隔
    private int itemSpace = 40;
    //条目宽度
    private int itemWidth = 30;
    //相邻刻度的数值差
    private int valueSpace = 0;
    //矩形的宽
    private int rectWidth = 10;



    /**
     * Width of the widest row name; startX reserves this much room left of the axis.
     */
    private int mTextYWidth = 0;
    private int mTextXHeight;
    private int mTitleXHeight;



    /**
     * Chart origin: startX is the x of the vertical axis and startY the baseline below the bars,
     * which scrolling changes.
     */
    private int startX;
    private int startY;

    private Context context;
    /**
     * Tick values from ChartViewUtils.getKeduValue; init reads the last entry and divides by the
     * size minus one, so it expects at least two ticks.
     */
    private List<Integer> xAxisList = new ArrayList<>();
    private List<BarChartAcrossBean> barChartAcrossBeans = new ArrayList<>();

    private String title;


    //scrollview需要的变量
    private int cur_y = 0;
    private int screenHeight = 0;

    //滑动距离 超过范围 超不出去
    private int topY = 0;
    /**
     * Together with topY (the startY right after init) this bounds scrolling: moveView refuses any
     * startY above topY or below -buttonY.
     */
    private int buttonY = 0;//这里是负数

    public BarChartAcrossView(Context context) {
        super(context);
        init(context);

    }

    public BarChartAcrossView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public BarChartAcrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Returns before creating paints when there are no rows, so after the constructors the paints
     * are still null and only the call from setDate completes setup; that call also needs title to
     * be non-null.
     */
    private void init(Context context) {
        this.context = context;
        Log.e(TAG, "init()");


        if (barChartAcrossBeans.size() == 0)
            return;
        // 获得屏幕宽度
        widthSize = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        // 设置画柱状图的画笔
        mPaintBar = new Paint();
        mPaintBar.setStyle(Paint.Style.FILL);
        mPaintBar.setStrokeWidth(4);

        // 设置画线画笔（小刻度线）
        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(2);
        mPaintLine.setColor(ContextCompat.getColor(context,R.color.color_6));
        mPaintLine.setAntiAlias(true);

        // 设置刻度文字画笔
        mPaintText = new Paint();
        mPaintText.setStrokeWidth(1);
        mPaintText.setColor(ContextCompat.getColor(context,R.color.color_5));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(20);

        // 设置标题画笔
        mPaintTitle = new Paint();
        mPaintTitle.setStrokeWidth(1);
        mPaintTitle.setColor(ContextCompat.getColor(context,R.color.color_5));
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTextSize(35);
        mPaintTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        // 画底下的实心和空心矩形
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);

        mPaintRect.setStyle(Paint.Style.FILL);

        // 获得条目名称的最大宽度,为了左边有空位
        Rect rect = new Rect();
        for (BarChartAcrossBean bean : barChartAcrossBeans) {
            mPaintText.getTextBounds(bean.getName(), 0, bean.getName().length(), rect);
            if (rect.width() > mTextYWidth)
                mTextYWidth = rect.width();
        }
        // 获得横坐标刻度的高度,为了下边有空位
        mPaintText.getTextBounds(Integer.toString(xAxisList.get(xAxisList.size() - 1)), 0, Integer.toString(xAxisList.get(xAxisList.size() - 1)).length(), rect);
        // Height of the largest tick label, reused as the height of the tick-label row and the
        // legend row below the axis.
        mTextXHeight = rect.height();

        //标题高度
        mPaintTitle.getTextBounds(title, 0, title.length(), rect);
        mTitleXHeight = rect.height();


        //获取刻度之间的数值差
        if (xAxisList.size() >= 2) {
            // Ticks are taken as evenly spaced, so the first gap gives the value per tick; with
            // fewer than two ticks it stays 0.
            valueSpace = xAxisList.get(1) - xAxisList.get(0);
        }




        // 画X、Y坐标的原点坐标
        startX = mTextYWidth + keduTextSpace + keduTextSpace;
        // Rows stack upward from startY, so startY must clear every row, the top gap, padding and
        // the title. Example: 3 rows and a title height of 30 give 70*3 + 40 + 10 + 40 = 300.
        startY = (itemSpace + itemWidth)*barChartAcrossBeans.size() + itemSpace + keduTextSpace + (mTitleXHeight+keduTextSpace);
        // Splits the width right of the axis into equal gaps: a width of 1080, startX 80 and 6
        // ticks give (1080-80-10)/5 = 198 px.
        keduSpace = (widthSize - startX- keduTextSpace) / (xAxisList.size() - 1);


        //上下滚动
        topY = startY;

        // Example: tick height 20, screen height 1920 and 80dp = 240 px give 70 - 1680 = -1610, so
        // startY may not fall below 1610; a chart starting at startY 2000 can scroll up by at most
        // 390.
        buttonY = keduTextSpace + mTextXHeight + (mTextXHeight+keduTextSpace) + keduTextSpace - (screenHeight- DensityUtil.dip2px(context,80));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e(TAG, "onMeasure()");
        if (barChartAcrossBeans.size() == 0)
            return;



        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.AT_MOST) {

            // Fits the bars and title above startY, then a tick-label row and a legend row below
            // it.
            heightSize = startY+ (keduTextSpace + mTextXHeight)+(mTextXHeight+keduTextSpace) + keduTextSpace ;
        }

        if (widthMode == MeasureSpec.AT_MOST) {

            widthSize = this.widthSize ;

        }
        // Ticks, grid lines and titles go by the width the view gets, which a narrower parent or margins make
        // less than the screen width init started from.
        this.widthSize = widthSize;
        keduSpace = (widthSize - startX- keduTextSpace) / (xAxisList.size() - 1);

        Log.e("TAG","heightSize="+heightSize+"widthSize="+widthSize);

        setMeasuredDimension(widthSize, heightSize);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(TAG, "onDraw()");

        if (barChartAcrossBeans.size() == 0)
            return;


        // 画竖的刻度线
        Rect rect = new Rect();
        for (int i = 0; i < xAxisList.size(); i++) {
            // Each grid line runs from the baseline up to the top of the row area, with its value
            // centered underneath.
            canvas.drawLine(startX + keduSpace * i, startY,
                    startX + keduSpace * i, startY-((itemSpace + itemWidth)*barChartAcrossBeans.size() + itemSpace), mPaintLine);

            mPaintText.getTextBounds(Integer.toString(xAxisList.get(i)), 0, Integer.toString(xAxisList.get(i)).length(), rect);

            canvas.drawText(Integer.toString(xAxisList.get(i)),
                    (float)(startX + keduSpace * i) - rect.width() / 2, startY + rect.height() + keduTextSpace, mPaintText);
        }


        //画条目
        Rect rect1 = new Rect();
        for(int i = 0;i<barChartAcrossBeans.size();i++){
            List<ChartInfoBean> chartInfoBeans = barChartAcrossBeans.get(i).getChartInfoBeans();

            // The segments of a row are laid end to end from the axis, each starting where the
            // previous one ended.
            float lastValue = startX;
            float textY = 0;
            // The shared text paint switches to color_3 for values; the reset below restores
            // color_5, which the names, legend and the next frame's tick labels then use.
            mPaintText.setColor(ContextCompat.getColor(context,R.color.color_3));
            for(ChartInfoBean bean:chartInfoBeans){
                mPaintBar.setColor(ContextCompat.getColor(context,bean.getColor()));
                // Row i sits i+1 steps above the baseline, so the first row is the lowest.
                float top = startY-(i+1)*(itemWidth+itemSpace);

                // Converts a value to pixels using the pixels per unit of the ticks: value 25 with
                // valueSpace 50 and keduSpace 198 gives 99 px.
                float length = (float) (bean.getData()*(((double)keduSpace)/(double)valueSpace));
                canvas.drawRect(lastValue, top, lastValue+length, top + itemWidth, mPaintBar);

                //数量text显示在bar中间
                mPaintText.getTextBounds(""+bean.getData(), 0, (""+bean.getData()).length(), rect1);
                // Baseline that centers the text vertically in the bar; the last segment's value
                // is reused for the row name, and stays 0 for a row with no segments.
                textY = (top+itemWidth-itemWidth/2)+rect1.height()/2;


                canvas.drawText(""+bean.getData(),lastValue+(length/2-rect1.width()/2), textY, mPaintText);


                lastValue = lastValue + length;
            }


            //画条目说明
            mPaintText.setColor(ContextCompat.getColor(context,R.color.color_5));
            mPaintText.getTextBounds(barChartAcrossBeans.get(i).getName(), 0, barChartAcrossBeans.get(i).getName().length(), rect);


            // Right-aligns the name keduTextSpace left of the axis, which fits because startX
            // reserved the widest name plus two paddings.
            canvas.drawText(barChartAcrossBeans.get(i).getName(),startX-rect.width()-keduTextSpace, textY, mPaintText);

        }


        //画标题
        Rect rect2 = new Rect();
        mPaintTitle.getTextBounds(title, 0, title.length(), rect2);

        // Centered horizontally, keduTextSpace above the top of the row area.
        canvas.drawText(title,widthSize/2 - rect2.width()/2,startY-((itemSpace + itemWidth)*barChartAcrossBeans.size() + itemSpace)- keduTextSpace,mPaintTitle);

        //画空置房
        String item = "空置房";
        mPaintText.getTextBounds(item, 0, item.length(), rect);
        // Legend entries sit one tick-label row below the axis labels and mirror each other around
        // widthSize/2; this label and its square go right of center.
        canvas.drawText(item, (float)(widthSize/2 + keduTextSpace + rectWidth+keduTextSpace), startY+ keduTextSpace + mTextXHeight+keduTextSpace + rect.height(), mPaintText);
        mPaintRect.setColor(ContextCompat.getColor(context,R.color.bar_chart_color_2));
        // Square of side rectWidth, vertically centered on the middle of the label.
        canvas.drawRect(widthSize/2+keduTextSpace, startY + keduTextSpace + mTextXHeight+keduTextSpace + rect.height() - rect.height()/2+rectWidth/2-rectWidth, widthSize/2+keduTextSpace + rectWidth, startY + keduTextSpace + mTextXHeight+keduTextSpace + rect.height() - rect.height()/2+rectWidth/2, mPaintRect);

        //画已入住
        item = "已入住";
        mPaintText.getTextBounds(item, 0, item.length(), rect);
        // The second label ends keduTextSpace left of center, with its square further left.
        canvas.drawText(item, (float)(widthSize/2 - keduTextSpace - rect.width()), startY+ keduTextSpace + mTextXHeight+keduTextSpace + rect.height(), mPaintText);
        mPaintRect.setColor(ContextCompat.getColor(context,R.color.bar_chart_color_1));
        canvas.drawRect(widthSize/2-keduTextSpace - rect.width()-keduTextSpace-rectWidth, startY + keduTextSpace + mTextXHeight+keduTextSpace + rect.height() - rect.height()/2+rectWidth/2-rectWidth, widthSize/2-keduTextSpace - rect.width()-keduTextSpace, startY + keduTextSpace + mTextXHeight+keduTextSpace + rect.height() - rect.height()/2+rectWidth/2, mPaintRect);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what keeps the later MOVE events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cur_y = (int) event.getY();  //手指按下时的y坐标
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY(); //移动后y坐标
                // Uses the change since the previous event, not since the press, so each move
                // shifts the chart by its own delta.
                int dy = y - cur_y;
                moveView(dy);

                cur_y = y; //更新开始滑动时的y坐标
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return true; //处理了触摸信息，消息不再传递
    }


    //移动视图上下 限定滑动距离
    public void moveView(int dy) {

        // The candidate origin is checked against both limits before it is kept; a rejected move
        // leaves startY unchanged while cur_y still advances.
        int startY = this.startY + dy;
        if (startY > topY)
            return;

        //当柱子条目移到最顶部 结束往上滑动
        if ((-startY) > buttonY)
            return;

        this.startY = startY;
        // postInvalidate also allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

     //设置数据
    public void setDate(List<BarChartAcrossBean> barChartAcrossBeans,String title){
        this.barChartAcrossBeans = barChartAcrossBeans;

        int max = 0;


        // The axis scale follows the largest row total, because the segments of a row add up along
        // one bar.
        for(BarChartAcrossBean data:barChartAcrossBeans){
            int sum = 0;
            for(ChartInfoBean bean:data.getChartInfoBeans()){
                sum += bean.getData();
            }
            if(sum > max){
                max = sum;
            }
        }
        xAxisList = ChartViewUtils.getKeduValue(max);
        this.title = title;
        // init must run after title and xAxisList are set; requestLayout then lets onMeasure use
        // the new startY and tick count.
        init(context);
        requestLayout();
        invalidate();
    }
}
