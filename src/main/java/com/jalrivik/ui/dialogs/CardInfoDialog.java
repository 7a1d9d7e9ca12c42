package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

import java.util.Map;

/**
 * 持卡人信息弹框
 */
public class CardInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnCardInfoClickListener mListener;
    private RelativeLayout rel_phone, rel_realname;
    private String TOLOGIN = "1";
    private TextView text_username;
    private TextView text_etnum;
    private TextView text_phone;
    private TextView text_realname;
    private Map<String, String> map;
    private RoundImageView image_set_head;
    private ImageView img_sex;

    public CardInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * map must hold sex, certstatus, and isShow when certstatus is "2"; these are dereferenced
     * directly and throw NullPointerException when missing. headicon, username and mobile may be
     * empty or null.
     */
    public CardInfoDialog(Context context, OnCardInfoClickListener onCardClickListener, int themeResId, Map<String, String> map) {
        super(context, themeResId);
        this.context = context;
        this.mListener = onCardClickListener;
        this.map = map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_info);
        init();
    }

    public void init() {

        text_username = findViewById(R.id.text_username);
        text_etnum = findViewById(R.id.text_username3);
        text_phone = findViewById(R.id.text_phone);
        text_realname = findViewById(R.id.text_realname);
        image_set_head = findViewById(R.id.image_set_head);
        img_sex = findViewById(R.id.img_sex);
        rel_phone = findViewById(R.id.rel_phone);
        rel_phone.setOnClickListener(this);
        rel_realname = findViewById(R.id.rel_realname);
        rel_realname.setOnClickListener(this);

        String etnum = map.get("etnum");
        text_etnum.setText("E.T号:" + etnum);
        String sex = map.get("sex");
        // A sex value other than "1" or "2" leaves img_sex with its layout background.
        if (sex.equals("1")) {
            img_sex.setBackgroundResource(R.mipmap.pepinfo_man);
        } else if (sex.equals("2")) {
            img_sex.setBackgroundResource(R.mipmap.pepinfo_woman);
        }
        String headicon = map.get("headicon");
        if (StringUtils.isValidString(headicon)) {
            ImageDownLoader.showLocationImage(context, headicon, image_set_head, R.mipmap.auth_people_image_head);
        }
        String username = map.get("username");
        text_username.setText("");
        if (StringUtils.isValidString(username)) {
            text_username.setText(username);
        }
        String mobile = map.get("mobile");
        // Clear first, so an empty or null mobile shows nothing.
        text_phone.setText("");
        if (StringUtils.isValidString(mobile)) {
            text_phone.setText(PhoneUtil.goneMobile(mobile));
        }

        // The real-name row shows only when certstatus is "2" and isShow is "1"; otherwise it
        // stays hidden.
        if (map.get("certstatus").equals("2")) {
            text_realname.setText("已认证");
            if (map.get("isShow").equals("1"))
                rel_realname.setVisibility(View.VISIBLE);
            else
                rel_realname.setVisibility(View.GONE);
        } else {
            text_realname.setText("未认证");
            rel_realname.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // 200 means the phone row and 300 the real-name row; information is always TOLOGIN, "1".
        switch (v.getId()) {
            case R.id.rel_phone:
                //一键拨号
                mListener.getText(TOLOGIN, 200);
                dismiss();
                break;
            case R.id.rel_realname:
                mListener.getText(TOLOGIN, 300);
                dismiss();
                break;
        }
    }

    /**
     * 定义个观察者接口
     */
    public interface OnCardInfoClickListener {
        void getText(String information, int type);
    }

}
