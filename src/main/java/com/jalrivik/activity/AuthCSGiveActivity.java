/*
 * Lets the user giving up the administrator role for a room pick which card they will keep, then
 * forwards that choice to AuthCSGiveShowActivity for confirmation. initData reads both users and
 * the room and package names from the extras, and shows the avatar and name of the user giving up
 * the role (myAuthPep). Tapping one of three images records cardtype 4, 5 or 0 and highlights only
 * that image. Submit will not continue until a choice is made. The static ins reference is set in
 * onCreate so the confirmation screen can close this one after a successful change.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

public class AuthCSGiveActivity extends UIActivity implements View.OnClickListener {


    private TextView text_username;//用户名称
    private RoundImageView img_authhead;//圆形头像

    private ImageView img_yez;//业主卡
    private ImageView img_zuk;//租客卡
    private ImageView img_banl;//搬离

    /**
     * Stays -1 unless the extra is given; only the value 1 changes the screen, by hiding the
     * owner-card option.
     */
    private int roomuser = -1;

    private RelativeLayout rel_yez;//业主卡布局


    /**
     * authPep is the user receiving the role and is only passed on; myAuthPep is the user giving
     * it up and is shown on this screen.
     */
    private AuthPepBean authPep,myAuthPep;
    private String roomname = "";
    private String lockpackageName = "";


    /**
     * -1 means no choice yet; the image handlers set 4 for owner card, 5 for tenant card or 0 for
     * move out, and submit checks for -1.
     */
    private int cardtype = -1;

    public static AuthCSGiveActivity ins; //当前实例，供变更成功后关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_csgive);
        ins = this;
        initView();
        initData();
    }

    private void initView() {

        TextView title_text=findViewById(R.id.text_title);
        title_text.setText("管理员转让");

        LinearLayout linear_left=findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_username=findViewById(R.id.text_username);
        img_authhead=findViewById(R.id.img_authhead);

        //选择
        rel_yez=findViewById(R.id.rel_yez);
        img_yez=findViewById(R.id.img_yez);
        img_zuk=findViewById(R.id.img_zuk);
        img_banl=findViewById(R.id.img_banl);

        img_yez.setOnClickListener(this);
        img_zuk.setOnClickListener(this);
        img_banl.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("authPep")){
                authPep = (AuthPepBean) bundle.getSerializable("authPep");
            }
        }

        if (bundle != null){
            if (bundle.containsKey("myAuthPep")){
                myAuthPep = (AuthPepBean) bundle.getSerializable("myAuthPep");
                // The avatar is loaded only when the icon path is a valid string; its URL is
                // HttpUtil.url_img followed by the path with quotes stripped, and the head
                // placeholder resource is passed along.
                if(StringUtils.isValidString(myAuthPep.getHeadIcon())) {
                    String url_two = HttpUtil.url_img + StringUtils.stripQuotes(myAuthPep.getHeadIcon());
                    ImageDownLoader.showLocationImage(mContext,url_two,img_authhead,R.mipmap.auth_people_image_head);
                }
                text_username.setText(myAuthPep.getUsername());
            }
        }

        if (bundle != null){
            if (bundle.containsKey("roomname")){
                roomname = bundle.getString("roomname");
            }
        }
        if (bundle != null){
            if (bundle.containsKey("lockpackageName")){
                lockpackageName = bundle.getString("lockpackageName");
            }
        }

        if (bundle != null){
            if (bundle.containsKey("roomuser")){
                roomuser = bundle.getInt("roomuser");
            }
        }

        // With roomuser 1 the owner-card option is hidden, leaving tenant card and move out as the
        // only choices.
        if (roomuser == 1){
            rel_yez.setVisibility(View.GONE);
        }

    }






    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.img_yez:
                // setImageBG resets all three images first, so only the tapped one shows the
                // chosen background and a new tap replaces the earlier choice.
                setImageBG();
                cardtype = 4;
                img_yez.setBackgroundResource(R.mipmap.lock_group_choosed);
                break;
            case R.id.img_zuk:
                setImageBG();
                cardtype = 5;
                img_zuk.setBackgroundResource(R.mipmap.lock_group_choosed);
                break;
            case R.id.img_banl:
                setImageBG();
                cardtype = 0;
                img_banl.setBackgroundResource(R.mipmap.lock_group_choosed);
                break;
            case R.id.btn_submit:

                // Blocks forwarding while nothing is chosen.
                if (cardtype == -1){
                    ToastUtil.MyToast(mContext,"请选择变更为的卡");
                    return;
                }

                // Passes both users, the chosen cardtype and the two names on; roomuser is not
                // forwarded.
                intent = new Intent(mContext, AuthCSGiveShowActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("myAuthPep",myAuthPep);
                bundle.putSerializable("authPep",authPep);
                bundle.putInt("cardtype", cardtype);
                bundle.putString("lockpackageName",lockpackageName);
                bundle.putString("roomname",roomname);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
        }
    }
    private void setImageBG(){
        img_yez.setBackgroundResource(R.mipmap.lock_group_nochoose);
        img_zuk.setBackgroundResource(R.mipmap.lock_group_nochoose);
        img_banl.setBackgroundResource(R.mipmap.lock_group_nochoose);
    }
}
