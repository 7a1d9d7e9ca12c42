/*
 * Offers a time filter with two relative presets, a no-bounds option, and a custom start and end
 * picked through ChooseYMDDialog, then reports the begin and end as epoch-second strings plus a
 * label. The name field doubles as state: setClickBg clears it, and each preset sets it back to
 * its own label. At submit, an empty name means a custom range, which is checked before reporting.
 * A tap on the backdrop reports three empty strings.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

public class ECAllTimeDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LinearLayout linear_pop;
    private TextView text_day;
    private TextView text_06;
    private TextView text_612;
    private TextView text_start_time;
    private TextView text_end_time;
    /**
     * Range start in epoch seconds as a decimal string, or empty for no lower bound; endTime works
     * the same way for the upper bound.
     */
    private String beginTime;
    private String endTime;
    /**
     * Label reported to the listener; empty means a custom range is pending.
     */
    private String name;

    private OnAllTimeClickListener mListener;

    public interface OnAllTimeClickListener {
        /**
         * begin and end are epoch-second strings or empty, and time is the display label.
         */
        void getResult(String begin,String end,String time);
    }

    public ECAllTimeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECAllTimeDialog(Context context, OnAllTimeClickListener listener, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_all_time);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        init();
        initData();
    }

    public void init() {
        linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
        linear_pop.setOnClickListener(this);
        text_day = (TextView) findViewById(R.id.text_day);
        text_day.setOnClickListener(this);
        text_06 = (TextView) findViewById(R.id.text_06);
        text_06.setOnClickListener(this);
        text_612 = (TextView) findViewById(R.id.text_612);
        text_612.setOnClickListener(this);
        text_start_time = (TextView) findViewById(R.id.text_start_time);
        text_start_time.setOnClickListener(this);
        text_end_time = (TextView) findViewById(R.id.text_end_time);
        text_end_time.setOnClickListener(this);

        findViewById(R.id.text_reset).setOnClickListener(this);
        findViewById(R.id.text_submit).setOnClickListener(this);
    }

    /**
     * Opens with the no-bounds option selected, empty bounds and its fixed label.
     */
    private void initData() {
        setClickBg();
        text_day.setTextColor(Color.parseColor("#0099FF"));
        text_day.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
        beginTime = "";
        endTime = "";
        name = "不限";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_pop:
                mListener.getResult("","","");
                ECAllTimeDialog.this.dismiss();
                break;
            case R.id.text_day:
                setClickBg();
                text_day.setTextColor(Color.parseColor("#0099FF"));
                text_day.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
                // This option sends no bounds, and the label is taken from the view's text.
                beginTime = "";
                endTime = "";
                name = text_day.getText().toString();
                break;
            case R.id.text_06:
                setClickBg();
                text_06.setTextColor(Color.parseColor("#0099FF"));
                text_06.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
                // Current time in whole seconds, cast to int; one day is 24*60*60 = 86400, so t =
                // 1000000 gives begin "913600" and end "1000000".
                int t = (int) (System.currentTimeMillis() / 1000);
                beginTime = t - 24*60*60 + "";
                endTime = t + "";
                name = text_06.getText().toString();
                break;
            case R.id.text_612:
                setClickBg();
                text_612.setTextColor(Color.parseColor("#0099FF"));
                text_612.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
                int tt = (int) (System.currentTimeMillis() / 1000);
                // Seven days back is 604800 seconds, so tt = 1000000 gives begin "395200".
                beginTime = tt - 24*60*60*7 + "";
                endTime = tt + "";
                name = text_612.getText().toString();
                break;
            case R.id.text_start_time:
                // setClickBg clears name, so submit goes through the custom-range checks; dates
                // picked earlier stay in the views.
                setClickBg();
                chooseTime(1);
                break;
            case R.id.text_end_time:
                setClickBg();
                chooseTime(2);
                break;
            case R.id.text_reset:
                setClickBg();
                text_day.setTextColor(Color.parseColor("#0099FF"));
                text_day.setBackgroundResource(R.mipmap.dialog_record_all_time_time_choosed_bg);
                beginTime = "";
                endTime = "";
                name = text_day.getText().toString();
                break;
            case R.id.text_submit:
                // With no option selected, submit needs both picked labels and both timestamps
                // before going on.
                if(StringUtils.isEmpty(name)){
                    if(StringUtils.isEmpty(text_start_time.getText().toString()) || StringUtils.isEmpty(text_end_time.getText().toString())
                            || StringUtils.isEmpty(beginTime) || StringUtils.isEmpty(endTime)) {
                        ToastUtil.MyToast(context,"请筛选时间！");
                        return;
                    }
                    // Compared as ints; equal values are rejected, so the same instant for start
                    // and end fails.
                    if(Integer.parseInt(endTime) <= Integer.parseInt(beginTime)){
                        ToastUtil.MyToast(context,"结束时间要大于开始时间！");
                        return;
                    }
                    // The label becomes both picked texts joined by a tilde.
                    name = text_start_time.getText().toString() + "~" + text_end_time.getText().toString();
                }
                mListener.getResult(beginTime,endTime,name);
                ECAllTimeDialog.this.dismiss();
                break;
        }
    }

    /**
     * Resets the three options to their unselected look and clears name; every option handler
     * calls it first.
     */
    private void setClickBg() {
        text_day.setTextColor(Color.parseColor("#303233"));
        text_06.setTextColor(Color.parseColor("#303233"));
        text_612.setTextColor(Color.parseColor("#303233"));
        text_day.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
        text_06.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
        text_612.setBackgroundResource(R.drawable.activity_choose_area_search_shape);
        name = "";
    }

    /**
     * Tab 1 fills the start and tab 2 the end; each pick sets the view's text and stores
     * DateUtil's timestamp as a string. The picker opens at the bottom with a window animation.
     */
    private void chooseTime(int tab) {
        ChooseYMDDialog.OnYMDClickListener timeListener = new ChooseYMDDialog.OnYMDClickListener() {
            @Override
            public void getText(String content, String name) {
                if (tab == 1) {
                    text_start_time.setText(content);
                    beginTime = DateUtil.parseDateToTimestamp(content) + "";
                } else if (tab == 2) {
                    text_end_time.setText(content);
                    endTime = DateUtil.parseDateToTimestamp(content) + "";
                }
            }
        };
        ChooseYMDDialog chooseTimeDialog = new ChooseYMDDialog(ECAllTimeDialog.this.context, timeListener, R.style.auth_dialog);
        Window window = chooseTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        chooseTimeDialog.show();
    }
}
