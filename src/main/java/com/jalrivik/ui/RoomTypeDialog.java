/*
 * Full-width single-choice picker for a room attribute. The title and option labels depend on
 * roomType: 0 is usage with four options, 1 is occupancy with two, and 2 and 3 relabel the first
 * three rows as state lists. A tap shows that row's check image, reports the row's label and its
 * index from 0 to 3 to RoomTypeCallback, and closes the dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

// 房间类型
public class RoomTypeDialog extends Dialog implements View.OnClickListener {

    private RoomTypeCallback listener;

    private Context context;
    private TextView titleText,fuText,ciText,linText,pinText;
    private View linView,pinView;
    private RelativeLayout fuLayout,ciLayout,linLayout,pinLayout;
    private ImageView fuImage,ciImage,linImage,pinImage;
    private int roomType;// 0：用途 1：使用 2：状态 3：显示状态

    public RoomTypeDialog(Context context, RoomTypeCallback listener, int theme, int roomType) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.roomType = roomType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        fuText = (TextView) findViewById(R.id.text_fucard);
        ciText = (TextView) findViewById(R.id.text_cicard);
        linText = (TextView) findViewById(R.id.text_lincard);
        pinText = (TextView) findViewById(R.id.text_pincard);
        linView = (View) findViewById(R.id.view_lincard);
        pinView = (View) findViewById(R.id.view_pincard);
        fuImage = (ImageView) findViewById(R.id.img_fucard);
        ciImage = (ImageView) findViewById(R.id.img_cicard);
        linImage = (ImageView) findViewById(R.id.img_lincard);
        pinImage = (ImageView) findViewById(R.id.img_pincard);

        fuLayout = (RelativeLayout) findViewById(R.id.relative_fucard);
        ciLayout = (RelativeLayout) findViewById(R.id.relative_cicard);
        linLayout = (RelativeLayout) findViewById(R.id.relative_lincard);
        pinLayout = (RelativeLayout) findViewById(R.id.relative_pincard);
        fuLayout.setOnClickListener(this);
        ciLayout.setOnClickListener(this);
        linLayout.setOnClickListener(this);
        pinLayout.setOnClickListener(this);

        // Type 0 sets all four labels and makes the fourth row visible.
        if (roomType == 0) {
            titleText.setText("房屋用途");
            fuText.setText("居住");
            ciText.setText("办公");
            linText.setText("仓库");
            pinText.setText("其他");
            pinLayout.setVisibility(View.VISIBLE);
        } else if (roomType == 1) {
            titleText.setText("房屋使用");
            fuText.setText("自住");
            ciText.setText("出租");
            linLayout.setVisibility(View.GONE);
            linView.setVisibility(View.GONE);
            pinLayout.setVisibility(View.GONE);
            pinView.setVisibility(View.GONE);
        } else if (roomType == 2) {
            titleText.setText("房屋状态");
            fuText.setText("使用中");
            ciText.setText("可能空置");
            linText.setText("空置");
        } else if (roomType == 3) {
            titleText.setText("房间显示状态");
            fuText.setText("不存在");
            ciText.setText("可授权");
            linText.setText("可申请");
        }


    }

    @Override
    public void onClick(View v) {
        // Codes follow row order rather than case order: fu 0, ci 1, lin 2, pin 3. E.g. with
        // roomType 1, tapping the ci row sends "出租" with code 1.
        switch (v.getId()) {
            case R.id.relative_fucard:
                fuImage.setVisibility(View.VISIBLE);
                // The label is read at tap time, so the text sent is the one set above for this
                // roomType.
                listener.onSelected(fuText.getText().toString(), 0);
                dismiss();
                break;
            case R.id.relative_lincard:;
                linImage.setVisibility(View.VISIBLE);
                listener.onSelected(linText.getText().toString(), 2);
                dismiss();
                break;
            case R.id.relative_cicard:
                ciImage.setVisibility(View.VISIBLE);
                listener.onSelected(ciText.getText().toString(), 1);
                dismiss();
                break;
            case R.id.relative_pincard:
                pinImage.setVisibility(View.VISIBLE);
                listener.onSelected(pinText.getText().toString(), 3);
                dismiss();
                break;
        }
    }

    public interface RoomTypeCallback {
        public void onSelected(String value,int mode);
    }
}
