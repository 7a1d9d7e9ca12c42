/*
 * Draws a pie chart with a title, one slice per PieChartBean, each slice's percentage inside it,
 * its usernum near the rim and a colour-keyed legend under the circle. setDate turns each usernum
 * into a share of their sum, writes that share back into the item, keeps its degrees in mSweep,
 * then reruns init, requestLayout and invalidate. init builds paints and geometry only once the
 * list is non-empty, and onMeasure and onDraw return at once while it is empty, so nothing is
 * drawn before setDate. onMeasure fits the square to the granted width; onDraw lays slices
 * clockwise from the top.
 */
package com.jalrivik.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrivik.activity.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 饼状图
 * */
public class PieChartView extends View {

    /**
     * Kept so setDate can run init again once items arrive; the constructors' init calls see an
     * empty list and return early.
     */
    private Context context;

    /**
     * Side of the square chart in pixels; init and onMeasure always set both to the same value and
     * derive X, Y and circleRadius from it.
     */
    private int heightSize, widthSize;

    /*坐标*/
    private float X, Y;

    /*圆的画笔*/
    private Paint mCirclePaint;
    /*标题和文字的画笔*/
    private Paint mPaintTitle, mTextPaint;
    /*标题*/
    private String title;

    /**
     * Both are colour resource ids, resolved through ContextCompat in init, not colour values.
     */
    private int mTitleTextColor = R.color.color_5;

    private int mTextColor = R.color.bar_chart_color_12;

    /*量之间的空隙*/
    private int circleTextSpace = 10;
    /*Y轴空隙*/
    private int circleTextYSpace = 50;
    /*圆的半径*/
    private int circleRadius = 0;

    /* 画笔颜色 */
    private static final int PAINT_COLOR = 0xed3535;
    /**
     * Android measures arc angles clockwise from three o'clock, so -90 starts the first slice at
     * twelve o'clock.
     */
    private static final float START_DEGREE = -90;
    /**
     * Stroke width of the white outline drawn over each slice, which keeps neighbouring slices
     * visibly apart.
     */
    private static final float OUTER_LINE_WIDTH = 3;
    /*扇形画笔*/
    private Paint mPiePaint;

    /**
     * Fills the small colour square beside each legend entry.
     */
    private Paint mRectPaint;

    private Paint mOuterLinePaint;

    /*扇形区域*/
    private RectF rectF;
    private List<PieChartBean> list = new ArrayList<>();

    /**
     * Sweep angle in degrees for each item, at the same index as in list.
     */
    private Float[] mSweep;

    public PieChartView(Context context) {
        super(context);
        init(context);
    }


    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Log.e("TAG", "init()");
        // Until setDate supplies items no paint or rectF exists; onMeasure and onDraw check the
        // same condition before touching them.
        if (list.size() == 0) {
            return;
        }
        // The chart is square and sized from the screen width, then from the view's width in onMeasure.
        // For example, width 1080 gives radius 360, centre (540, 540) and rectF from 180 to 900 on both axes.
        heightSize = ScreenUtils.getScreenWidth(context);
        widthSize = heightSize;
        //初始化 扇形区域
        rectF = new RectF();
        circleRadius = widthSize / 3;
        X = widthSize / 2;
        Y = heightSize / 2;
        rectF.left = X - circleRadius;
        rectF.top = Y - circleRadius;
        rectF.right = X + circleRadius;
        rectF.bottom = Y + circleRadius;
        //初始化 量画笔
        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(20);
        mTextPaint.setColor(ContextCompat.getColor(context, mTextColor));

        //初始化 标题画笔
        mPaintTitle = new Paint();
        mPaintTitle.setStrokeWidth(1);
        mPaintTitle.setColor(ContextCompat.getColor(context, mTitleTextColor));
        mPaintTitle.setAntiAlias(true);
        mPaintTitle.setTextSize(35);
        mPaintTitle.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)); //字体风格

        mCirclePaint = new Paint();
        mCirclePaint.setColor(PAINT_COLOR);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setAlpha(110);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mPiePaint = new Paint();
        mPiePaint.setStyle(Paint.Style.FILL);
        mPiePaint.setAntiAlias(true);
        mPiePaint.setAlpha(255);

        mOuterLinePaint = new Paint();
        mOuterLinePaint.setAntiAlias(true);
        mOuterLinePaint.setAlpha(255);
        mOuterLinePaint.setStyle(Paint.Style.STROKE);
        mOuterLinePaint.setStrokeWidth(OUTER_LINE_WIDTH);
        mOuterLinePaint.setColor(Color.WHITE);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size recorded by the super call is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("TAG", "onMeasure()");
        if (list.size() == 0) {
            return;
        }

        //通过测量可以获取该控件的高和宽
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content takes the square's side for that side (the screen width from init, for the
        // width); otherwise the parent's size is used as is.
        int widthSize1;
        int heightSize1;
        // wrap_content
        if (widthModeSpec == MeasureSpec.AT_MOST) {
            // 取 view 的宽度
            widthSize1 = this.widthSize;
        } else {
            // 否则用测量的宽度
            widthSize1 = widthSizeSpec;
        }
        // The pie, its labels and the title go by the width the view gets, which a narrower parent or margins
        // make less than the screen width init started from; the chart stays a square of that width.
        heightSize = widthSize = widthSize1;
        circleRadius = widthSize / 3;
        X = widthSize / 2;
        Y = heightSize / 2;
        rectF.set(X - circleRadius, Y - circleRadius, X + circleRadius, Y + circleRadius);

        // wrap_content 时取 view 的高度，否则用测量的高度
        if (heightModeSpec == MeasureSpec.AT_MOST) {
            // this.heightSize now equals the width chosen above, so wrap_content height gives a
            // square: EXACTLY 1000 wide and AT_MOST 2000 high measures 1000 by 1000, with radius
            // 333 and centre (500, 500).
            heightSize1 = this.heightSize;
        } else {
            heightSize1 = heightSizeSpec;
        }

        setMeasuredDimension(widthSize1, heightSize1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("TAG", "onDraw()");
        if (list.size() == 0) {
            return;
        }
        int count = list.size();
        if (list != null && count > 0) {
            float currentStartAngle = START_DEGREE;
            for (int i = 0; i < count; i++) {
                PieChartBean partItem = list.get(i);
                // The item's colour is a resource id, resolved again for each slice.
                mPiePaint.setColor(getResources().getColor(partItem.getColor()));
                // Filling and then stroking the same wedge puts the white outline on top of the
                // fill; useCenter true closes each arc to the centre.
                canvas.drawArc(rectF, currentStartAngle, mSweep[i], true, mPiePaint);
                canvas.drawArc(rectF, currentStartAngle, mSweep[i], true, mOuterLinePaint);
                //求出每个块百分比显示的坐标
                double anglePointX = (circleRadius / 2) * Math.cos(((2 * currentStartAngle + mSweep[i]) / 2 * Math.PI) / 180);
                double anglePointY = (circleRadius / 2) * Math.sin(((2 * currentStartAngle + mSweep[i]) / 2 * Math.PI) / 180);

                // The label point lies at half the radius along the slice's middle angle, start
                // plus half the sweep. With sweeps 90 and 270, slice 0 runs from -90 to 0 with
                // middle -45; radius 360 and centre 540 place its label near (667, 413), up and to
                // the right because canvas y grows downward.
                float showPointX = (float) anglePointX + X;
                float showPointY = (float) anglePointY + Y;

                //求出每个块在圆周上的坐标
                float anglePointXOutRadius = (float) (circleRadius * Math.cos(((2 * currentStartAngle + mSweep[i]) / 2 * Math.PI) / 180));
                // The same middle angle at the full radius gives the rim point the usernum label
                // is placed from.
                float anglePointYOutRadius = (float) (circleRadius * Math.sin(((2 * currentStartAngle + mSweep[i]) / 2 * Math.PI) / 180));

                Rect mTextBound = new Rect();

                // Math.rint rounds to the nearest whole percent, ties to even, so a share of 0.25
                // shows 25% and 0.125 shows 12%.
                String proportion = (int) Math.rint(partItem.getAngle() * 100) + "%";
                // Item 0 puts its usernum label and legend to the left of the centre; every other
                // index puts them to the right, its legend one row lower per index.
                if (i == 0) {
                    mTextPaint.getTextBounds(proportion, 0, proportion.length(), mTextBound);
                    // Subtracting half the text width centres the percentage across the label
                    // point; the y given is the text baseline.
                    canvas.drawText(proportion, showPointX - mTextBound.width() / 2, showPointY, mTextPaint);
                    String name = "" + partItem.getUsernum();
                    mTextPaint.getTextBounds(name, 0, name.length(), mTextBound);
                    // Item 0's usernum starts 10 px right of the rim point with its baseline 10 px
                    // below it.
                    canvas.drawText(name, anglePointXOutRadius + (X + circleTextSpace), anglePointYOutRadius + (Y + circleTextSpace), mTextPaint);
                    //圆下方的图例
                    String nameValuer = partItem.getValuer();
                    mTextPaint.getTextBounds(nameValuer, 0, nameValuer.length(), mTextBound);
                    // This legend text ends 10 px left of the centre line.
                    float x = X - circleTextSpace - mTextBound.width();
                    float y = Y + circleRadius + circleTextYSpace;
                    canvas.drawText(nameValuer, x, y, mTextPaint);

                    // The 10 px swatch spans x - 20 to x - 10, leaving a 10 px gap before the
                    // text, and its vertical centre is half a text height above the baseline.
                    float rectLeft = x - circleTextSpace - circleTextSpace;
                    float rectTop = y - mTextBound.height() / 2 + circleTextSpace / 2;
                    mRectPaint.setColor(getResources().getColor(partItem.getColor()));
                    canvas.drawRect(rectLeft, rectTop - circleTextSpace, rectLeft + circleTextSpace, rectTop, mRectPaint);
                } else {
                    //用户名量文本框
                    mTextPaint.getTextBounds(proportion, 0, proportion.length(), mTextBound);
                    canvas.drawText(proportion, showPointX - mTextBound.width() / 2, showPointY, mTextPaint);
                    String name = "" + partItem.getUsernum();
                    mTextPaint.getTextBounds(name, 0, name.length(), mTextBound);
                    // Here the usernum ends 10 px left of the rim point, with its baseline a text
                    // height plus 10 px above it.
                    canvas.drawText(name, anglePointXOutRadius + (X - circleTextSpace - mTextBound.width()), anglePointYOutRadius + (Y - circleTextSpace - mTextBound.height()), mTextPaint);
                    //圆下方的图例
                    String nameValuer = partItem.getValuer();
                    mTextPaint.getTextBounds(nameValuer, 0, nameValuer.length(), mTextBound);
                    // Text starts 30 px right of the centre line, with its swatch from X + 10 to X
                    // + 20. With Y 540 and radius 360, items 0 and 1 both sit on baseline 950 and
                    // item 2 on 1000.
                    float x = X + circleTextSpace + circleTextSpace + circleTextSpace;
                    float y = Y + circleRadius + circleTextYSpace * i;
                    canvas.drawText(nameValuer, x, y, mTextPaint);

                    float rectLeft = X + circleTextSpace;
                    float rectTop = y - mTextBound.height() / 2 + circleTextSpace / 2;
                    mRectPaint.setColor(getResources().getColor(partItem.getColor()));
                    canvas.drawRect(rectLeft, rectTop - circleTextSpace, rectLeft + circleTextSpace, rectTop, mRectPaint);
                }
                // Each slice starts where the previous one ended; when usernums sum above zero the
                // sweeps add up to 360, up to float rounding.
                currentStartAngle += mSweep[i];
            }
        }

        //title 的坐标需要实际的strWidth和strHeight
        Rect mTitleBound = new Rect();
        // The title is measured here, so it must be non-null; its baseline sits two title heights
        // below the top, centred on the square's width.
        mPaintTitle.getTextBounds(title, 0, title.length(), mTitleBound);
        canvas.drawText(title, widthSize / 2 - mTitleBound.width() / 2, mTitleBound.height() * 2, mPaintTitle);
    }

    public void setDate(List<PieChartBean> list, String title) {
        this.list = list;
        this.title = title;
        // The array is reallocated only when too short, so sweeps left from an earlier longer list
        // can sit past list.size(); onDraw reads only the first list.size() entries.
        if (mSweep == null || mSweep.length < list.size()) {
            mSweep = new Float[list.size()];
        }
        // A total of zero, from an empty list or all-zero usernums, gives every item share 0 and
        // sweep 0 rather than a division by zero.
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getUsernum();
        }
        for (int i = 0; i < this.list.size(); i++) {
            // The cast comes before the division, so usernums 1 and 3 give shares 0.25 and 0.75,
            // not 0, and sweeps 90 and 270.
            float value = total == 0 ? 0 : (float) this.list.get(i).getUsernum() / total;
            // The share is written into the caller's own item, which onDraw reads back for the
            // percentage text.
            this.list.get(i).setAngle(value);
            mSweep[i] = value * 360;
        }
        // init now sees the items and builds paints and geometry; requestLayout reruns onMeasure
        // with them, and invalidate redraws.
        init(context);
        requestLayout();
        invalidate();

    }
}
