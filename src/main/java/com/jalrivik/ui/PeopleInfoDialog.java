/*
 * Profile card for another user, filled from a string map. initViews looks up and wires the views,
 * then sets the number, sex icon, avatar, name, masked phone, verification text, follow label and
 * signature. It also shows or hides the contact, real-name, follow and submit rows according to
 * flags in the map. Each tappable row reports the fixed value "1" with its own mode code to
 * PeopleInfoCallback and closes the dialog. The map is read when the dialog is created.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.FriendHelper;
import com.jalrivik.util.ImageLoaderHelper;

import java.util.Map;

public class PeopleInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private PeopleInfoCallback listener;

    private Map<String,String>  info;
    private String selectedValue = "1";

    private ImageView sexImage;
    private RoundImageView headImage;
    private TextView usernameText,etnumText,phoneText,realnameText,signText,followText;
    private RelativeLayout phoneLayout,realnameLayout,followLayout,addFriendLayout,chatLayout;
    private Button submitButton;

    public PeopleInfoDialog(Context context, PeopleInfoCallback listener, int theme, Map<String,String> info) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pepinfo);
        initViews();
    }

    public void initViews() {
        usernameText = (TextView)findViewById(R.id.text_username);
        etnumText = (TextView)findViewById(R.id.text_etnum);
        phoneText = (TextView)findViewById(R.id.text_phone);
        realnameText = (TextView)findViewById(R.id.text_realname);
        signText = (TextView)findViewById(R.id.text_ss);
        followText = (TextView)findViewById(R.id.text_follow);
        headImage = (RoundImageView)findViewById(R.id.image_set_head);
        sexImage = (ImageView)findViewById(R.id.img_sex);
        addFriendLayout = (RelativeLayout) findViewById(R.id.rel_add_friend);
        addFriendLayout.setOnClickListener(this);
        chatLayout = (RelativeLayout) findViewById(R.id.rel_chat);
        chatLayout.setOnClickListener(this);
        followLayout = (RelativeLayout) findViewById(R.id.rel_follow);
        followLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.rel_phone);
        phoneLayout.setOnClickListener(this);
        realnameLayout = (RelativeLayout) findViewById(R.id.rel_realname);
        realnameLayout.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        String etnum = info.get("etnum");
        etnumText.setText(etnum);
        String sex = info.get("sex");
        // The sex entry is compared directly, so it must be present. "1" selects the male icon,
        // "2" the female icon, and any other value leaves the layout's default.
        if (sex.equals("1")) {
            sexImage.setBackgroundResource(R.mipmap.pepinfo_man);
        } else if (sex.equals("2")) {
            sexImage.setBackgroundResource(R.mipmap.pepinfo_woman);
        }

        // The avatar is loaded from the headicon entry through the helper, with
        // auth_people_image_head passed as the default image.
        ImageLoaderHelper.displayImage2(info.get("headicon"),headImage,R.mipmap.auth_people_image_head);
        String username = info.get("username");
        if (StringUtils.isValidString(username)) {
            usernameText.setText(username);
        }

        // userstate chooses the contact row: "2" shows chat and hides add-friend, any other value
        // does the reverse, and a missing key hides both.
        if (info.containsKey("userstate")) {
            if (info.get("userstate").equals("2")) {
                chatLayout.setVisibility(View.VISIBLE);
                addFriendLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.VISIBLE);
            }
        } else {
            chatLayout.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);
        }

        String mobile = info.get("mobile");
        if (StringUtils.isValidString(mobile)) {
            // The phone number is shown only when it is a valid string, and then only in the
            // masked form returned by FriendHelper.
            phoneText.setText(FriendHelper.maskPhoneNumber(mobile));
        }
        // certstatus "2" marks the user as verified. The real-name row is visible only when isShow
        // is also "1" or "3". The certstatus and isShow keys must both exist, because their values
        // are compared without checks.
        if (info.get("certstatus").equals("2")) {
            realnameText.setText("已认证");
            if (info.get("isShow").equals("1") || info.get("isShow").equals("3")) {
                realnameLayout.setVisibility(View.VISIBLE);
            } else {
                realnameLayout.setVisibility(View.GONE);
            }
        } else {
            realnameText.setText("未认证");
            realnameLayout.setVisibility(View.GONE);
        }

        // isShow acts as two flags: "1" shows real-name, "2" shows follow and "3" shows both. E.g.
        // isShow "2" with certstatus "2" shows the follow row but hides the real-name row.
        if (info.get("isShow").equals("2") || info.get("isShow").equals("3")) {
            followLayout.setVisibility(View.VISIBLE);
            // If isfollow is missing, the label keeps its layout text. "1" means the user is
            // already followed, so the label offers to cancel; any other value offers to follow.
            if (info.containsKey("isfollow")) {
                if (info.get("isfollow").equals("1")) {

                    followText.setText("取消");
                } else {
                    followText.setText("关注");
                }
            }
        } else {
            followLayout.setVisibility(View.GONE);
        }

        String usersign = info.get("usersign");
        if (StringUtils.isValidString(usersign)) {
            signText.setText(usersign);
        }

        // The presence of a cs key alone shows the submit button; its value is never examined.
        if (info.containsKey("cs")) {
            submitButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Mode codes are follow 100, phone 200, real name 300, chat 400, add friend 500 and submit
        // 600. The value is always "1", because selectedValue is never reassigned.
        switch (v.getId()) {
            case R.id.rel_realname:
                listener.onSelected(selectedValue, 300);
                dismiss();
                break;
            case R.id.rel_follow:
                listener.onSelected(selectedValue, 100);
                dismiss();
                break;
            case R.id.rel_phone:
                listener.onSelected(selectedValue, 200);
                dismiss();
                break;
            case R.id.rel_add_friend:
                listener.onSelected(selectedValue, 500);
                dismiss();
                break;
            case R.id.rel_chat:
                listener.onSelected(selectedValue, 400);
                dismiss();
                break;
            case R.id.btn_submit:
                listener.onSelected(selectedValue, 600);
                dismiss();
                break;

        }
    }

    public interface PeopleInfoCallback {
        public void onSelected(String value,int mode);
    }
}
