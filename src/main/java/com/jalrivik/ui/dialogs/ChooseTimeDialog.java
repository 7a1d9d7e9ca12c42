/*
 * Picks a begin and an end time of day with four cyclic wheels: begin hour, begin minute, end hour
 * and end minute. init builds hour labels 00 to 23 and quarter-hour minute labels and attaches
 * them to the wheels. onChanged copies each wheel's label into the matching string field. The OK
 * row checks that the end comes after the begin, and only then sends both times to the listener as
 * HH:mm:00 strings and dismisses. Otherwise it shows a toast and the dialog stays open.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;
import com.jalrivik.util.ToastUtil;

public class ChooseTimeDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private RelativeLayout relative_ok;
    private WheelView wv_bhour, wv_bmin, wv_ehour, wv_emin;
    private Context mContext;
    private String[] hours;
    private String[] mins;
    private String[] mins2;
    private String[] hours2;
    private OnChooseTimeClickListener mListener;
    /**
     * Labels of the current rows, each "00" until its wheel reports a change. If no wheel has
     * moved, begin equals end and OK is refused.
     */
    private String bhour = "00", bmin = "00", ehour = "00", emin = "00";

    public interface OnChooseTimeClickListener {
        void getText(String beginTime, String endTime);
    }


    public ChooseTimeDialog(Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    public ChooseTimeDialog(Context context, OnChooseTimeClickListener listener, int dialogStyleNormal) {
        super(context, dialogStyleNormal);
        this.mContext = context;
        this.mListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_time);
        init();

    }

    public void init() {
        relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
        relative_ok.setOnClickListener(this);
        wv_bhour = (WheelView) findViewById(R.id.wv_bhour);
        wv_bmin = (WheelView) findViewById(R.id.wv_bmin);
        wv_ehour = (WheelView) findViewById(R.id.wv_ehour);
        wv_emin = (WheelView) findViewById(R.id.wv_emin);
        wv_bhour.addChangingListener(this);
        wv_bmin.addChangingListener(this);
        wv_ehour.addChangingListener(this);
        wv_emin.addChangingListener(this);
        // Cyclic wheels wrap, so scrolling past 23 returns to 00 and past 45 returns to 00.
        wv_bhour.setCyclic(true);
        wv_bmin.setCyclic(true);
        wv_emin.setCyclic(true);
        wv_ehour.setCyclic(true);
        hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            // Pads single digits, so 7 becomes "07". Labels then read as two digits and still
            // parse with Integer.parseInt.
            if (i < 10) {
                hours[i] = "0" + String.valueOf(i);
            } else {
                hours[i] = String.valueOf(i);
            }
        }
        hours2 = new String[24];
        for (int i = 0; i < hours2.length; i++) {
            if (i < 10) {
                hours2[i] = "0" + String.valueOf(i);
            } else {
                hours2[i] = String.valueOf(i);
            }
        }
        // Only quarter hours can be picked.
        mins = new String[]{"00", "15", "30", "45"};
        mins2 = new String[]{"00", "15", "30", "45"};
        wv_bhour.setViewAdapter(new ArrayWheelAdapter<Object>(mContext, hours));
        wv_bmin.setViewAdapter(new ArrayWheelAdapter<Object>(mContext, mins));
        wv_ehour.setViewAdapter(new ArrayWheelAdapter<Object>(mContext, hours2));
        wv_emin.setViewAdapter(new ArrayWheelAdapter<Object>(mContext, mins2));
        wv_bhour.setVisibleItems(7);
        wv_bmin.setVisibleItems(7);
        wv_ehour.setVisibleItems(7);
        wv_emin.setVisibleItems(7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                // Hours are compared first, and minutes break a tie. Begin 09:30 and end 09:15
                // fails because 30 >= 15, while begin 08:45 and end 09:00 passes and sends
                // "08:45:00" and "09:00:00".
                if (Integer.parseInt(bhour) > Integer.parseInt(ehour)) {
                    ToastUtil.MyToast(mContext, "结束时间不能小于等于开始时间！");
                } else if (Integer.parseInt(bhour) == Integer.parseInt(ehour) && Integer.parseInt(bmin) >= Integer.parseInt(emin)) {
                    ToastUtil.MyToast(mContext, "结束时间不能小于等于开始时间！");
                } else {
                    String btime = bhour + ":" + bmin + ":00";
                    String etime = ehour + ":" + emin + ":00";
                    mListener.getText(btime, etime);
                    dismiss();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv_bhour) {
            // The current item indexes the same array the wheel's adapter was built from, so the
            // index and label match.
            int index = wv_bhour.getCurrentItem();
            bhour = hours[index];
        } else if (wheel == wv_bmin) {
            int index = wv_bmin.getCurrentItem();
            bmin = mins[index];
        } else if (wheel == wv_ehour) {
            int index = wv_ehour.getCurrentItem();
            ehour = hours2[index];
        } else if (wheel == wv_emin) {
            int index = wv_emin.getCurrentItem();
            emin = mins2[index];
        }
    }

}
