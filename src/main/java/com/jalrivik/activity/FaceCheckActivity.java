/*
 * Shows one captured face record, loads the clues reported against it, and lets the user add, edit
 * or resend clues or move on to confirmation. initData reads the "cs" and "faceBean" extras and
 * the tab mode, then calls queryClueAndGrant. Every request goes through RequestUtil with this
 * activity as listener, and onCallBack routes each reply by its endpoint path. faceClueBeen is
 * handed to FaceCheckAdapter and refilled from each query reply. isAddClue records that clues
 * changed, so leaving returns RESULT_OK to the caller.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.adapter.FaceCheckAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceBean;
import com.jalrivik.model.FaceClueBean;
import com.jalrivik.parser.FaceClueListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResFaceClueList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.FaceCheckDialog;
import com.jalrivik.ui.views.ECAuthListView;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceCheckActivity extends UIActivity implements View.OnClickListener, CallBackListener{

    private static final String TAG = "FaceCheckActivity";

    private LinearLayout lin_result;

    private TextView title_text;

    private LinearLayout linear_left;

    private RoundImageView image_head;

    private TextView text_result;

    private TextView text_result3;

    private TextView text_time;

    private RelativeLayout rel_addclue;

    private Button btn_submit;

    private LinearLayout lin_add;

    private ECAuthListView lv_list;

    /**
     * onActivityResult uses these two request codes to tell the add/edit clue screen apart from
     * the confirmation screen.
     */
    private final int REQUEST_CODE_ADD_FACE_CLUE = 1000;

    private final int REQUEST_CODE_FACE_CHECK = 2000;

    private ArrayList<FaceClueBean> faceClueBeen = new ArrayList<>();

    private CSBean authInfo = null;

    private FaceCheckAdapter faceCheckAdapter;

    private FaceBean faceBean = null;

    /**
     * Display mode from the extras, 0 when absent: 1 shows the confirmed-result panel and hides
     * the add section, 2 hides the submit button, and the adapter also receives it.
     */
    private int tab = 0;

    /**
     * Set when a clue was added or updated here; the back arrow and back key read it to decide
     * whether to return RESULT_OK.
     */
    private boolean isAddClue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_check);
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("疑似住户");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        image_head = (RoundImageView) findViewById(R.id.image_head);
        image_head.setOnClickListener(this);

        lin_result = (LinearLayout) findViewById(R.id.lin_result);
        text_result = (TextView) findViewById(R.id.text_result);
        text_result3 = (TextView) findViewById(R.id.text_result3);
        text_time = (TextView) findViewById(R.id.text_time);

        rel_addclue = (RelativeLayout) findViewById(R.id.rel_addclue);
        rel_addclue.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        lin_add = (LinearLayout) findViewById(R.id.lin_add);
        lv_list = (ECAuthListView) findViewById(R.id.lv_list);

    }

    private void initData() {
        // Both "cs" and "faceBean" are dereferenced below without checks, so the launching intent
        // must carry them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("cs"))
        {
            authInfo = (CSBean) bundle.getSerializable("cs");
        }
        if (bundle != null && bundle.containsKey("faceBean"))
        {
            faceBean = (FaceBean) bundle.getSerializable("faceBean");
        }
        if (bundle != null && bundle.containsKey("tab"))
        {
            tab = bundle.getInt("tab");
        }

        isAddClue = false;

        // The photo URL is the image host prefix plus the stored path with quotes stripped;
        // onClick rebuilds the same URL for the enlarged view.
        String url = HttpUtil.url_img + StringUtils.stripQuotes(faceBean.getPhotourl());
        ImageDownLoader.showLocationImage(mContext,url, image_head, R.mipmap.face_image_loading);
        // Starts the clue fetch; its reply is handled in onCallBack.
        queryClueAndGrant(authInfo.getLockgrantId());

        if (tab == 1) {
            lin_add.setVisibility(View.GONE);
            lin_result.setVisibility(View.VISIBLE);
            // Phototype 1 and 2 select the suspect label; any other value leaves text_result3 as
            // the layout set it.
            if (faceBean.getPhototype() == 1) {
                text_result3.setText("疑似住户");
            }
            if (faceBean.getPhototype() == 2) {
                text_result3.setText("疑似已搬离住户");
            }
            // Confirmtype picks the title and result text: 1 uses the confirmed live tag when it
            // is a valid string, 2 marks moved out, and any other value, including 0, takes the
            // last branch.
            if (faceBean.getConfirmtype() == 1) {
                title_text.setText("确认为住户");
                if (StringUtils.isValidString(faceBean.getConfirm_livetag())) {
                    text_result.setText("确认为" + faceBean.getConfirm_livetag());
                } else {
                    text_result.setText("确认为住户");
                }

            } else if (faceBean.getConfirmtype() == 2) {
                text_result.setText("确认已搬离");
                title_text.setText("确认已搬离");
            } else {
                title_text.setText("非小区住户");
                if (StringUtils.isValidString(faceBean.getConfirm_livetag())) {
                    text_result.setText("确认为" + faceBean.getConfirm_livetag());
                } else {
                    text_result.setText("确认为住户");
                }
            }

            text_time.setText(DateUtil.formatDotDate(faceBean.getConfirmtime()));

        } else if(tab==2){

            btn_submit.setVisibility(View.GONE);
        }

        faceCheckAdapter = new FaceCheckAdapter(faceClueBeen, tab, mContext);
        lv_list.setAdapter(faceCheckAdapter);
        // A row button reports a tag. Tag 0 opens the clue for editing when the current user wrote
        // it, or dials the clue author's mobile otherwise. Any other tag resubmits the clue's
        // stored fields through updateClue with keytype 0.
        faceCheckAdapter.setOnBtnItemClickListener(new FaceCheckAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, int position, int tag) {
                FaceClueBean faceClueBean = faceClueBeen.get(position);

                if (tag == 0) {

                    SharedPreferences sp = SharedPreUtil.init(mContext);

                    String myUserId = sp.getString("userId", "");

                    // myUserId falls back to "" when no "userId" is stored; a clue counts as the
                    // user's own only on an exact match.
                    if (myUserId.equals(faceClueBean.getUser_id())) {

                        Intent intent = new Intent(mContext, AddFaceClueActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("faceBean", faceBean);
                        bundle.putSerializable("faceClueBean", faceClueBean);
                        bundle.putSerializable("cs", authInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_ADD_FACE_CLUE);

                    } else {
                        PhoneUtil.callPhone(faceClueBean.getUsermobile(), mContext);
                    }

                } else {
                    updateClue(authInfo.getLockgrantId(), faceClueBean.getLivename(),
                            faceClueBean.getLivemobile(), faceClueBean.getLivecardid(),
                            faceClueBean.getLockpackage_id(), faceClueBean.getId(),
                            faceClueBean.getRoom_id(), faceClueBean.getFloor_name(),
                            faceClueBean.getRemark(), faceClueBean.getLivetag(),0,faceClueBean.getLivetype());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                // When clues changed, RESULT_OK is set before finishing so the caller sees it;
                // otherwise the result stays at its default.
                if (isAddClue) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }

                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity)mContext).finish();
                break;
            case R.id.image_head:
                String url = HttpUtil.url_img + StringUtils.stripQuotes(faceBean.getPhotourl());
                DialogUtil.showBigImageDialog(mContext, url, R.mipmap.adapter_authcheck_image_loadering_icon);
                break;
            // Passes the face, the grant and the current clue list to CSFaceInfoActivity; a
            // RESULT_OK from it finishes this screen with RESULT_OK too.
            case R.id.btn_submit: {
                Intent intent = new Intent(mContext, CSFaceInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("faceBean", faceBean);
                bundle.putSerializable("cs", authInfo);
                bundle.putSerializable("faceClueBeen",faceClueBeen);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_FACE_CHECK);
            }

                break;
            case R.id.rel_addclue:
                Intent intent = new Intent(mContext, AddFaceClueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cs", authInfo);
                bundle.putSerializable("faceBean", faceBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_ADD_FACE_CLUE);
                break;
        }
    }
    /**
     * Opens a FaceCheckDialog whose callback sends wgyconfirm. confirm_type 1 maps to 1, while 0
     * or any other value maps to 0; for example, 5 sends confirm_type 0. Touching outside does not
     * close the dialog, but cancel does.
     */
    private void setConfir() {
        FaceCheckDialog.OnFaceCheckClickListener listener = new FaceCheckDialog.OnFaceCheckClickListener() {

            @Override
            public void getText(String text, int confirm_type) {
                int confirm = 0;
                if (confirm_type == 0) {
                    confirm = 0;
                } else if (confirm_type == 1) {
                    confirm = 1;
                }
                wgyconfirm(authInfo.getLockgrantId(), confirm);
            }

        };
        FaceCheckDialog dialog = new FaceCheckDialog(mContext, listener, R.style.auth_dialog, 0);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies act; a canceled child screen leaves all state unchanged.
        if (resultCode == Activity.RESULT_OK){

            if(requestCode == REQUEST_CODE_ADD_FACE_CLUE){
                isAddClue = true;
                // After a clue is saved, the add row is hidden and the list fetched again so the
                // new clue appears.
                rel_addclue.setVisibility(View.GONE);
                queryClueAndGrant(authInfo.getLockgrantId());
            } else if (requestCode == REQUEST_CODE_FACE_CHECK){

                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts on ACTION_DOWN like the back arrow, minus the custom transition, and
        // returns true to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isAddClue) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the clues for this face under the given grant, sorted with sortway desc. It asks
     * for page 1 of size 999 so the list comes back in one reply. The loading dialog opened here
     * is closed in onCallBack.
     */
    private void queryClueAndGrant(String grantId) {
        SharedPreferences sp = SharedPreUtil.init(mContext);
        String userId = sp.getString("userId", "");

        DialogUtil.showLoadingDialog(mContext);
        // This path must equal the string tested in onCallBack, which routes replies only by exact
        // URL match.
        String url = "/facefind/data/queryClueAndGrant.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("lockgrant_id", grantId);
        map.put("facefind_id", faceBean.getPhotoid());
        map.put("sortway", "desc");
        map.put("type", String.valueOf(1));
        map.put("_pageSize", String.valueOf(999));
        map.put("_pageNo", String.valueOf(1));

        RequestUtil.sendRequest(mContext, map, new FaceClueListParser(), url, this);
    }

    /**
     * Sends the confirmation choice for this face; on status 200 onCallBack finishes with
     * RESULT_OK, otherwise it toasts the server message.
     */
    public void wgyconfirm(String grantId, int confirm_type) {

        SharedPreferences sp = SharedPreUtil.init(mContext);
        String userId = sp.getString("userId", "");

        DialogUtil.showLoadingDialog(mContext);
        String url = "/facefind/data/wgyconfirm.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("lockgrant_id", grantId);
        map.put("facefind_id", faceBean.getPhotoid());
        map.put("confirm_type", String.valueOf(confirm_type));
        RequestUtil.sendRequest(mContext, map, new ParserBase(), url, this);
    }

    /**
     * Posts the clue fields keyed by the clue id, with livetype and keytype sent as decimal
     * strings; on success onCallBack marks isAddClue and reloads the list.
     */
    public void updateClue(String grantId, String livename, String livemobile, String livecardid,
                           String lockpackage_id, String id, String room_id, String floor_name,
                           String remark, String livetag, int keytype,int livetype) {

        SharedPreferences sp = SharedPreUtil.init(mContext);
        String userId = sp.getString("userId", "");
        DialogUtil.showLoadingDialog(mContext);
        String url = "/facefind/data/updateClue.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("livename", livename);
        map.put("livemobile", livemobile);
        map.put("livecardid", livecardid);
        map.put("lockpackage_id", lockpackage_id);
        map.put("room_id", room_id);
        map.put("floor_name", floor_name);
        map.put("remark", remark);
        map.put("livetype",String.valueOf(livetype));
        map.put("livetag", livetag);
        map.put("keytype", String.valueOf(keytype));
        RequestUtil.sendRequest(mContext, map, new ParserBase(), url, this);
    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        // Each branch dismisses the loading dialog first, so it closes on failure too; a URL
        // matching none of the three paths is ignored.
        if (url.equals("/facefind/data/queryClueAndGrant.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {

                // Old entries are cleared so a refetch replaces the list instead of appending
                // duplicates.
                if (faceClueBeen.size() > 0) {
                    faceClueBeen.clear();
                }
                ResFaceClueList resFaceClueList = (ResFaceClueList) response;
                List<FaceClueBean> tmpList = resFaceClueList.getContent();

                SharedPreferences sp = SharedPreUtil.init(mContext);
                String userId = sp.getString("userId", "");
                // Hides the add row when any returned clue carries the current user's id; nothing
                // in this class shows it again.
                for (FaceClueBean bean : tmpList) {
                    if (userId.equals(bean.getUser_id())) {
                        rel_addclue.setVisibility(View.GONE);
                    }
                }
                faceClueBeen.addAll(tmpList);
                faceCheckAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }

        } else if (url.equals("/facefind/data/wgyconfirm.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                setResult(RESULT_OK, new Intent());
                finish();

            } else {
                ToastUtil.MyToast(mContext, response.message);
            }

        } else if (url.equals("/facefind/data/updateClue.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // A successful update counts as a clue change for the RESULT_OK sent when leaving,
                // and the list is fetched again to show the new values.
                isAddClue = true;
                queryClueAndGrant(authInfo.getLockgrantId());
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }
}
