/*
 * Confirmation step of the administrator handover. It shows the package and room, both users'
 * avatars and names, the receiving user's current card and what will happen to the user giving up
 * the role, then sends the change. Its data arrives in the extras from AuthCSGiveActivity. Tapping
 * the confirm text sends chgGrant2otherByLockgrantId at once, except for cardtype 0 (move out),
 * which first goes through a NewHintDialog. The activity is its own CallBackListener; on success
 * onCallBack closes AuthCSGiveActivity through its static ins, broadcasts action.updateAuthUI with
 * the new user's id, and closes itself.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.NewHintDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthCSGiveShowActivity extends UIActivity implements View.OnClickListener,CallBackListener {


    private static final String TAG = "AuthCSGiveShowActivity";

    private TextView text_right;
    /**
     * Set from the extras: 0 is move out, 4 is owner card, 5 is tenant card; it chooses the text
     * shown under the old user and is sent as chgtype.
     */
    int cardtype = -1;


    /**
     * authPep is the user taking over the role and myAuthPep the one giving it up; their ids
     * become newlockgrantId and oldlockgrantId.
     */
    AuthPepBean authPep,myAuthPep;
    private String roomname = "";
    private String lockpackageName = "";


    private TextView text_address,text_newname,text_newcard,text_oldname,text_oldcard;
    private ImageView img_newuserhead,img_olduserhead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_csgive_show);
        initView();
        initData();
    }

    private void initView() {

        TextView title_text=findViewById(R.id.text_title);
        title_text.setText("管理员变更");

        LinearLayout linear_left=findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_right=findViewById(R.id.text_right);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("确定");
        text_right.setOnClickListener(this);

        text_address=findViewById(R.id.text_address);

        img_newuserhead=findViewById(R.id.img_newuserhead);
        img_olduserhead=findViewById(R.id.img_olduserhead);
        text_newname=findViewById(R.id.text_newname);
        text_newcard=findViewById(R.id.text_newcard);
        text_oldname=findViewById(R.id.text_oldname);
        text_oldcard=findViewById(R.id.text_oldcard);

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
            }
        }

        if (bundle != null){
            if (bundle.containsKey("cardtype")){
                cardtype = bundle.getInt("cardtype");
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

        // The address line is the package name followed by the room name; each part is empty when
        // its extra is missing.
        text_address.setText(lockpackageName+roomname+"业主卡（管理员）变更");

        String url_one,url_two;
        // Needs both the authPep and myAuthPep extras, since their getters are called directly
        // here. Each avatar is loaded only when its icon path is valid; the URL is
        // HttpUtil.url_img plus the path with quotes stripped.
        if(StringUtils.isValidString(authPep.getHeadIcon())) {
            url_one = HttpUtil.url_img + StringUtils.stripQuotes(authPep.getHeadIcon());
            LogUtil.i(TAG, url_one);
            GlideUtil.showCircleImage(url_one, img_newuserhead, R.mipmap.auth_people_image_head, mContext);
        }

        if(StringUtils.isValidString(myAuthPep.getHeadIcon())) {
            url_two = HttpUtil.url_img + StringUtils.stripQuotes(myAuthPep.getHeadIcon());
            LogUtil.i(TAG, url_two);
            GlideUtil.showCircleImage(url_two,img_olduserhead,R.mipmap.auth_people_image_head,mContext);

        }

        text_newname.setText(authPep.getUsername());
        text_oldname.setText(myAuthPep.getUsername());

        // Shows the receiving user's current card for card type 4 or 5; any other value leaves the
        // text as the layout set it.
        if(authPep.getCardtype() == 4){
            text_newcard.setText("业主卡");
        }else if(authPep.getCardtype() == 5){
            text_newcard.setText("租客卡");
        }
        // Html.fromHtml lets the font tag color the key word; a cardtype other than 0, 4 or 5
        // leaves this text unchanged.
        if (cardtype == 0){
            text_oldcard.setText(Html.fromHtml("即将“<font color='#00b3ff'>搬离</font>”此房间"));
        }else if (cardtype == 4){
            text_oldcard.setText(Html.fromHtml("将变更为“<font color='#00b3ff'>业主卡</font>”"));
        }else if (cardtype == 5){
            text_oldcard.setText(Html.fromHtml("将变更为“<font color='#00b3ff'>租客卡</font>”"));
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.text_right:

                // Moving out removes the old user's door access, so that case asks for
                // confirmation first; the other types are sent at once.
                if (cardtype == 0){
                    hint("确认此项操作，" + myAuthPep.getUsername() + "将被删除开门权限。");
                }else {
                    chgGrant2otherByLockgrantId(myAuthPep.getId(),authPep.getId(),cardtype);
                }

                break;
        }
    }

    //搬离前的确认提示框
    private void hint(String content) {


        // When the dialog returns the text tested below, sends the same request as the direct path
        // with unchanged ids and cardtype; otherwise nothing is sent.
        NewHintDialog.OnHintClickListener onHintClickListener = new NewHintDialog.OnHintClickListener() {

            @Override
            public void getText(String text, int position) {
                if (text == "1") {
                    chgGrant2otherByLockgrantId(myAuthPep.getId(),authPep.getId(),cardtype);
                }

            }
        };

        NewHintDialog newHintDialog = new NewHintDialog(mContext, onHintClickListener, R.style.auth_dialog, 3, content);
        newHintDialog.show();
    }

    //修改用户权限(业主卡（管理员）、租客卡、搬离)
    public void chgGrant2otherByLockgrantId(String agreepeopleId,String beargeopleId,int cardtype){

        // The grant id is read from AuthListActivity's static field at call time, not from this
        // screen's extras.
        String lockgrantId = AuthListActivity.lockgrantId;

        //newLockgrantId是领取授权相应的人
        String request_url = "/elock/kfgrant/chgGrant2otherByLockgrantId.do";

        Map<String, String> parames = new HashMap<String, String>();
        parames.put("lockgrantId", lockgrantId);
        parames.put("oldlockgrantId", agreepeopleId);//授权者（转让者）
        parames.put("newlockgrantId", beargeopleId);//被授权者  （新管理员）
        parames.put("chgtype", String.valueOf(cardtype));//变更类型
        // onCallBack closes this loading dialog for this url on both success and failure.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, parames, new ParserBase(), request_url, this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        // Responses are matched by url because this activity is the listener passed to
        // sendRequest.
        if (url.equals("/elock/kfgrant/chgGrant2otherByLockgrantId.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // The choice screen is closed first, so leaving this screen does not return to it.
                AuthCSGiveActivity.ins.finish();
               //发广播通知刷新授权界面
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The broadcast carries the new user's id as lockgrantId for receivers of
                // action.updateAuthUI.
                bundle.putString("lockgrantId",authPep.getId());
                intent.putExtras(bundle);
                intent.setAction("action.updateAuthUI");
                mContext.sendBroadcast(intent);
                ((Activity) mContext).finish();
            } else {
                // On failure the server message is shown and both screens stay open, so the user
                // can try again.
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }

}
