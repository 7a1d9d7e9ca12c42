/*
 * Shows the key grants tied to one lock grant as an expandable list and lets the signed-in user
 * delete, edit, hand on or activate them. onStart runs only once; it reads an AuthInfoBean from
 * the fragment arguments and starts two requests. getAuthList rebuilds the group rows and their
 * child lists. queryGrant decides whether the authorize entry is shown. Every request except the
 * delete calls returns through onCallBack, which picks its branch by request path. Delete and
 * activate actions run from dialogs opened by list clicks. After a successful change, the fragment
 * either reloads the list or edits its lists in place and calls notifyDataSetChanged.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.jalrivik.activity.AddAuthActivity;
import com.jalrivik.activity.AuthGiveActivity;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.activity.UserAuthorizeActivity;
import com.jalrivik.adapter.LockAuthAdapter;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.AuthorizeListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResAuthPepList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.dialogs.AuthDialog;
import com.jalrivik.ui.dialogs.CardDialog;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.RefuseDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, for the authorize row, and as the CallBackListener for the query
 * and activate requests. The two delete requests use their own inline callbacks instead.
 */
public class FragmentAuth extends BaseFragment implements View.OnClickListener, CallBackListener {
    private static final String TAG = "FragmentAuth";
    /**
     * Group rows are expanded in code after each load, and group taps are consumed, so groups do
     * not collapse when the user taps them.
     */
    private ExpandableListView elv_authlist;
    /**
     * Hidden at start and made visible only when queryGrant returns at least one entry.
     */
    private RelativeLayout rel_authorize;

    /**
     * Built once in initView on authGroup and authChild. Those list instances are only cleared and
     * refilled, never replaced, so the adapter keeps seeing current data.
     */
    private LockAuthAdapter authAdapter;
    /**
     * Scratch list that is refilled on each load. It holds every entry from "lockgrant" whose
     * userId is not the current user's, and groups and children are picked from it.
     */
    private ArrayList<AuthPepBean> authlist = new ArrayList<AuthPepBean>();
    /**
     * Group rows. authChild.get(i) holds the children of authGroup.get(i), so every add or remove
     * must keep both lists at the same index.
     */
    private ArrayList<AuthPepBean> authGroup = new ArrayList<AuthPepBean>();
    private ArrayList<ArrayList<AuthPepBean>> authChild = new ArrayList<ArrayList<AuthPepBean>>();

    /**
     * Set from getActivity() in onCreateView. It is used for dialogs, requests, toasts, the
     * database and broadcasts.
     */
    Context mContext;
    /**
     * Empty until onStart copies it from the arguments. It is sent as the key of both the list
     * query and the grant query.
     */
    String lockgrantId = "";
    private String roomid;
    private String lockpackageId;
    private String orgId;
    private String roomname = "";
    private String lockpackageName = "";
    /**
     * -1 and 0 are only defaults used until onStart fills them from the AuthInfoBean. authtype 3
     * is the value that lets "lockgrant2" entries become groups.
     */
    private int roomuser = -1;
    private int authtype = 0;
    /**
     * Arguments bean read in onStart. Its lockstatus gates every list click, and its names make up
     * the delete prompt in deleteGroup.
     */
    private AuthInfoBean authPep;

    /**
     * Null until queryGrant returns a non-empty list. It is handed unchanged to
     * UserAuthorizeActivity, and the row that launches that activity stays hidden until then.
     */
    private ArrayList<AuthPepBean> authPepBeen = null;

    /**
     * Public static flags. Setting one of them to true makes the next onResume reload the list
     * (isUpdate) or repeat the grant query (isUpdateUser), and onResume then clears it again.
     */
    public static boolean isUpdate = false;
    public static boolean isUpdateUser = false;

    /**
     * Makes onStart do its work only the first time, so returning to the fragment does not reset
     * state or send the requests again.
     */
    private boolean isOne = true;

    /**
     * Inflates the layout and calls initView. mContext is set before initView because the adapter
     * and the listeners need it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.client_lock_auth, container, false);
        mContext = getActivity();
        initView(view);
        return view;
    }

    /**
     * Wires up the list, its adapter and three click paths: child rows, group rows and the
     * adapter's per-item buttons.
     */
    private void initView(View view) {
        rel_authorize = (RelativeLayout) view.findViewById(R.id.rel_authorize);
        rel_authorize.setOnClickListener(this);
        elv_authlist = (ExpandableListView) view.findViewById(R.id.elv_authlist);
        //消除默认的箭头指示指标
        elv_authlist.setGroupIndicator(null);
        // Passes the same list objects that onCallBack later fills, so the adapter has nothing to
        // show until the first load completes.
        authAdapter = new LockAuthAdapter(authGroup, authChild, mContext);
        elv_authlist.setAdapter(authAdapter);
        elv_authlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupPosition, final int childPosition, long id) {
                // Any lockstatus other than 0 on the arguments bean blocks child actions and only
                // shows a toast.
                if (authPep.getLockstatus() == 0) {
                    // Only the master of the child grant, meaning the user whose grant it hangs
                    // under, may open the edit and delete menu for it.
                    if (authChild.get(groupPosition).get(childPosition).getMasteruserId().equals(MainActivity.userId)) {
                        setAuth(groupPosition, childPosition);
                    }
                } else {
                    ToastUtil.MyToast(mContext, "锁定状态，无权操作……");
                }
                // Returning false leaves the click unconsumed, so the list's default child
                // handling still runs.
                return false;
            }
        });
        elv_authlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        final int groupPosition, long id) {
                // The same lock gate applies to groups as to children.
                if (authPep.getLockstatus() == 0) {
                    LogUtil.e(TAG, " getMasteruserId=" + authGroup.get(groupPosition).getMasteruserId()
                            + "getUserId =" + authGroup.get(groupPosition).getUserId() + " MainActivity.userId=" + MainActivity.userId);
                    // A group opens its menu when the current user is either its master or its own
                    // user. The plain | evaluates both sides before combining them.
                    if (authGroup.get(groupPosition).getMasteruserId().equals(MainActivity.userId) | authGroup.get(groupPosition).getUserId().equals(MainActivity.userId)) {
                        setAuth(groupPosition);
                    }
                } else {
                    ToastUtil.MyToast(mContext, "锁定状态，无权操作……");
                }
                // Returning true consumes the tap, so the group stays expanded as onCallBack left
                // it.
                return true;
            }
        });
        // The adapter reports per-row buttons with a tag. Tag 0 opens a refuse dialog, and any
        // other tag opens the card-type dialog.
        authAdapter.setOnBtnItemClickListener(new LockAuthAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View v, final int position, int tag) {
                switch (tag) {
                    case 0:
                        RefuseDialog.OnRefuseClickListener onRefuseClickListener = new RefuseDialog.OnRefuseClickListener() {
                            @Override
                            public void getText(String text, int tag) {
                                // Sends status 98, the text typed into the refuse dialog as
                                // rejectReason, and cardtype 5, all for the group at the tapped
                                // position.
                                activate4HZ(5, 98, authGroup.get(position).getId(), text);
                            }
                        };
                        RefuseDialog authDialog = new RefuseDialog(mContext,
                                onRefuseClickListener, R.style.auth_dialog);
                        authDialog.show();
                        break;
                    default:
                        CardDialog.OnCardClickListener onCardClickListener = new CardDialog.OnCardClickListener() {
                            @Override
                            public void getText(String text, int type) {
                                // Sends status 1 with the card type picked in the dialog and an
                                // empty reject reason. Success reloads the whole list through
                                // onCallBack.
                                activate4HZ(type, 1, authGroup.get(position).getId(), "");
                            }
                        };
                        // The dialog gets authtype and roomuser from the arguments bean, so its
                        // choices depend on the lock grant shown.
                        CardDialog authDialog1 = new CardDialog(mContext,
                                onCardClickListener, R.style.auth_dialog, authtype, roomuser);
                        Window window1 = authDialog1.getWindow();
                        window1.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                        window1.setWindowAnimations(R.style.mystyle); // 添加动画
                        authDialog1.show();
                        break;
                }
            }
        });
    }

    /**
     * On the first start it reads the "authInfo" argument, copies its ids and names into fields,
     * clears both update flags and starts the two requests. Without that argument nothing is
     * loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Later starts return at once; reloads after that are driven only by the static flags in
        // onResume or by successful actions.
        if (!isOne) {
            return;
        }
        isOne = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("authInfo")) {
                authPep = (AuthInfoBean) bundle.getSerializable("authInfo");
                lockgrantId = authPep.getId();
                lockpackageId = authPep.getLockpackageId();
                orgId = authPep.getOrgId();
                roomid = authPep.getRoomid();
                roomuser = authPep.getRoomuser();
                roomname = authPep.getRoomname();
                lockpackageName = authPep.getLockpackagename();
                authtype = authPep.getCardtype();
                // The flags are cleared here because onResume runs right after onStart, and a
                // stale true would start a second, duplicate request.
                isUpdate = false;
                isUpdateUser = false;
                // Stays hidden until the queryGrant result shows there are entries to hand to
                // UserAuthorizeActivity.
                rel_authorize.setVisibility(View.GONE);
                getAuthList();
                queryGrant();
            }
        }
    }

    /**
     * Asks the server for entries about the current grant. The user id comes from shared
     * preferences under "userId", with "" as the default. No loading dialog is shown for this
     * request.
     */
    public void queryGrant() {
        String userId = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> param = new HashMap<String, String>();
        param.put("userid", userId);
        param.put("grantid", lockgrantId);
        // The response is parsed by AuthorizeListParser, and onCallBack casts it to
        // ResAuthPepList. Any other response type would throw a ClassCastException there.
        RequestUtil.sendRequest(mContext, param, new AuthorizeListParser(), "/promotion/queryGrant.do", this);
    }

    /**
     * Opens UserAuthorizeActivity with the list from queryGrant. The row can only be tapped while
     * it is visible, which happens only after that list has been set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_authorize) {
            Intent intent = new Intent(mContext, UserAuthorizeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("authPepBeen", authPepBeen);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Applies any reload asked for through the static flags. Each flag is cleared before its
     * request is sent, so one request is made per request for a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isUpdate) {
            isUpdate = false;
            getAuthList();
        }
        if (isUpdateUser) {
            isUpdateUser = false;
            queryGrant();
        }
    }

    /**
     * Menu for a child grant. Choice 1 deletes it through deleteChild, and choice 2 opens
     * AddAuthActivity in tab 1 with the ids and the child bean, using request code 200.
     */
    public void setAuth(final int groupPosition, final int childPosition) {
        AuthDialog.OnAuthClickListener onAuthClickListener = new AuthDialog.OnAuthClickListener() {

            @Override
            public void getText(String text, int index) {
                //1删除 2修改
                if (index == 1) {
                    deleteChild(groupPosition, childPosition);
                } else if (index == 2) {
                    Intent intent = new Intent(mContext, AddAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 1);
                    bundle.putString("lockgrantId", lockgrantId);
                    bundle.putString("lockpackageId", lockpackageId);
                    bundle.putString("roomid", roomid);
                    bundle.putSerializable("authPep", authChild.get(groupPosition).get(childPosition));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                }
            }
        };
        // The child's cardtype is passed to the dialog, which decides which choices it offers.
        AuthDialog authDialog = new AuthDialog(mContext, onAuthClickListener, R.style.auth_dialog, authChild.get(groupPosition).get(childPosition).getCardtype());
        Window window = authDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);        //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); //添加动画
        authDialog.show();
    }


    /**
     * Menu for a group row. Choice 1 deletes it, choice 2 edits it the same way as a child but
     * also passes authtype, and choice 3 opens AuthGiveActivity to hand the grant on.
     */
    public void setAuth(final int groupPosition) {
        AuthDialog.OnAuthClickListener onAuthClickListener = new AuthDialog.OnAuthClickListener() {

            @Override
            public void getText(String text, int index) {
                //1删除 2修改 3授权
                if (index == 1) {
                    deleteGroup(groupPosition);
                } else if (index == 2) {
                    Intent intent = new Intent(mContext, AddAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 1);
                    bundle.putString("lockgrantId", lockgrantId);
                    bundle.putString("lockpackageId", lockpackageId);
                    bundle.putString("roomid", roomid);
                    bundle.putInt("authtype", authtype);
                    bundle.putSerializable("authPep", authGroup.get(groupPosition));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                } else if (index == 3) {
                    Intent intent = new Intent(mContext, AuthGiveActivity.class);
                    Bundle bundle = new Bundle();
                    // Index 0 is passed as the user's own grant. After a load, that is the first
                    // entry with the current userId, unless authtype is 3 and "lockgrant2" put its
                    // entries ahead of it.
                    bundle.putSerializable("myAuthPep", authGroup.get(0));
                    bundle.putSerializable("authPep", authGroup.get(groupPosition));
                    bundle.putInt("roomuser", roomuser);
                    bundle.putString("lockpackageName", lockpackageName);
                    bundle.putString("roomname", roomname);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                }

            }
        };
        // The dialog gets two card types: the tapped group's and the one at index 0. Index 0 is
        // read even when the tapped group is index 0.
        AuthDialog authDialog = new AuthDialog(mContext, onAuthClickListener, R.style.auth_dialog, authGroup.get(groupPosition).getCardtype(), authGroup.get(0).getCardtype());
        Window window = authDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);        //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); //添加动画
        authDialog.show();
    }

    /**
     * Confirms, then deletes a group grant on the server. On success it removes the row in memory,
     * deletes the matching local rows and broadcasts "action.update".
     */
    public void deleteGroup(final int position) {
        HintDialog.OnHintClickListener onRefuseClickListener = new HintDialog.OnHintClickListener() {

            @Override
            public void getText(String text, int tag) {
                //1确认
                if (text == "1") {
                    // deltype is "1" when the group is the current user's own grant and "2"
                    // otherwise, such as for a cardtype 3 to 5 grant of another user.
                    String deltype = "1";
                    String userId = MainActivity.userId;
                    authGroup.get(position).getMasteruserId().equals(userId);
                    if (!authGroup.get(position).getUserId().equals(userId)) {
                        deltype = "2";
                    }
                    userId = MainActivity.userId;
                    // Kept final because the success callback needs this id for the local delete.
                    // The field of the same name is not affected.
                    final String lockgrantId = authGroup.get(position).getId();
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("lockgrantId", lockgrantId);
                    param.put("orgId", orgId);
                    param.put("userId", userId);
                    param.put("deltype", deltype);
                    param.put("delreason", "");
                    final String finalUserId = userId;
                    DialogUtil.showLoadingDialog(mContext);
                    RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elock/grant/delete.do", new CallBackListener() {

                        @Override
                        public void onCallBack(String url, ResponseBase base) {
                            DialogUtil.dismissDialog();
                            // On any status other than 200 only the server message is toasted, and
                            // the lists and local database are left unchanged.
                            if (base.statusCode == 200) {
                                // Removes the group and its child list at the same index so
                                // authGroup and authChild stay paired. The position is the one
                                // captured when the menu opened.
                                authGroup.remove(position);
                                authChild.remove(position);
                                authAdapter.notifyDataSetChanged();
                                // Opens the local database "jalrivik" at version 18 and deletes
                                // the rows in lockgroup and locklist for this grant and the
                                // current user. The database is closed right after.
                                SQLiteDatabase database = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
                                database.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, finalUserId});
                                database.execSQL("delete from locklist where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, finalUserId});
                                database.close();
                                Intent intent1 = new Intent();
                                // Sends the same "action.update" broadcast, with an empty
                                // "updateOrg" extra, as a finished list load.
                                intent1.setAction("action.update");
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("updateOrg", "");
                                intent1.putExtras(bundle1);
                                mContext.sendBroadcast(intent1);
                                ToastUtil.MyToast(mContext, "删除成功！");
                            } else {
                                ToastUtil.MyToast(mContext, base.message);
                            }

                        }
                    });
                }
            }
        };
        // The prompt joins the org, lock package and room names from the arguments bean, not from
        // the tapped group. Type 21 selects the dialog's layout.
        String string = "您确定要删除" + authPep.getOrgname() + authPep.getLockpackagename() + authPep.getRoomname() + "的钥匙吗？";
        HintDialog hintDialog = new HintDialog(mContext, onRefuseClickListener, R.style.auth_dialog, 21, string);
        hintDialog.show();
    }

    /**
     * Confirms, then deletes one child grant on the server. On success only the in-memory child
     * list changes; there is no local database delete and no broadcast.
     */
    public void deleteChild(final int childGroupPosition, final int childPosition) {
        HintDialog.OnHintClickListener onHintClickListener = new HintDialog.OnHintClickListener() {

            @Override
            public void getText(String text, int tag) {
                if (text == "1") {
                    String userId = MainActivity.userId;
                    String lockgrantId = authChild.get(childGroupPosition).get(childPosition).getId();
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("lockgrantId", lockgrantId);
                    param.put("orgId", orgId);
                    param.put("userId", userId);
                    // Child deletes always send deltype "2", because a child grant always belongs
                    // to another user.
                    param.put("deltype", "2");
                    param.put("delreason", "");
                    DialogUtil.showLoadingDialog(mContext);
                    RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elock/grant/delete.do", new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase base) {
                            DialogUtil.dismissDialog();
                            if (base.statusCode == 200) {
                                // Removes by index from the captured group's child list. The group
                                // row itself stays, even if it is left with no children.
                                authChild.get(childGroupPosition).remove(childPosition);
                                authAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.MyToast(mContext, base.message);
                            }

                        }
                    });
                }
            }
        };
        // Type 7 with no message argument, unlike the group prompt, which passes its own text.
        HintDialog hintDialog = new HintDialog(mContext, onHintClickListener, R.style.auth_dialog, 7);
        hintDialog.show();
    }

    /**
     * Sends the activation or refusal for one grant. The loading dialog shown here is dismissed in
     * the activate branch of onCallBack, which reloads the list on success.
     */
    public void activate4HZ(int cardtype, int status, String lockgrantId, String rejectReason) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lockgrantId", lockgrantId);
        param.put("cardtype", String.valueOf(cardtype));
        param.put("status", String.valueOf(status));
        param.put("rejectReason", rejectReason);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elock/grant/activate4HZ.do", this);
    }

    /**
     * Requests every grant for lockgrantId. The response goes to a plain ParserBase, and
     * onCallBack reads its raw jsonObject, so the parsing is done here rather than by a parser
     * class.
     */
    public void getAuthList() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lockgrantId", lockgrantId);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, param, new ParserBase(), "/elock/grant/queryByLockgrantIdOrRoomid.do", this);
    }

    /**
     * Splits by request path. The "queryGrant" result toggles the authorize row, the list query
     * rebuilds groups and children, and activate reloads on success.
     */
    @Override
    public void onCallBack(String url, ResponseBase base) {
        if (url.equals("/promotion/queryGrant.do")) {
            if (base.statusCode == 200) {
                // Content that is null or empty hides the row. A status other than 200 leaves the
                // row as it was.
                ResAuthPepList resAuthPepList = (ResAuthPepList) base;
                if ((resAuthPepList.getContent() != null) && resAuthPepList.getContent().size() > 0) {
                    authPepBeen = (ArrayList<AuthPepBean>) resAuthPepList.getContent();
                    rel_authorize.setVisibility(View.VISIBLE);
                } else {
                    rel_authorize.setVisibility(View.GONE);
                }
            }
        } else if (url.equals("/elock/grant/queryByLockgrantIdOrRoomid.do")) {
            // Expects a "params" object that may hold "lockgrant2" and must hold "lockgrant". A
            // missing "lockgrant" throws into the catch below.
            JSONObject response = base.jsonObject;
            if (base.statusCode == 200) {
                // Any exception ends the rebuild, empties the lists and refreshes the adapter. The
                // dialog dismissal and the broadcast below still run.
                try {
                    //获取params
                    JSONObject jsonParams = response.getJSONObject("params");
                    // The lists are emptied first so a reload replaces earlier rows instead of
                    // adding to them.
                    if (authlist.size() > 0) {
                        authlist.clear();
                    }
                    if (authGroup.size() > 0) {
                        authGroup.clear();
                    }
                    if (authChild.size() > 0) {
                        authChild.clear();
                    }
                    // Optional array. Every entry is parsed, but it becomes a group only when
                    // authtype is 3. Its numeric fields are read with getInt and no null check, so
                    // a null value throws into the catch.
                    if (jsonParams.has("lockgrant2")) {
                        JSONArray jsonlockgrant = jsonParams.getJSONArray("lockgrant2");
                        if (jsonlockgrant.length() > 0) {
                            for (int i = 0; i < jsonlockgrant.length(); i++) {
                                String id;
                                String username;
                                String useraccount;
                                String contactway;
                                String userimage;
                                String grantTime;
                                int grantway;
                                int cardtype;
                                String validateDateStr;
                                int vaildnum;
                                String masteruserId;
                                String userId;
                                int status;
                                int lockstatus;
                                String locktime;
                                int activestatus;
                                String unactivetime;
                                String orgId;
                                int certstatus;

                                JSONObject cardObj = jsonlockgrant.getJSONObject(i);
                                id = cardObj.getString("id");

                                if (!cardObj.isNull("username")) {
                                    username = cardObj.getString("username");
                                } else {
                                    username = "";
                                }

                                useraccount = cardObj.getString("useraccount");
                                contactway = cardObj.getString("contactway");

                                userimage = cardObj.getString("userimage");
                                grantTime = cardObj.getString("grantTime");

                                grantway = cardObj.getInt("grantway");
                                // cardtype arrives as a string. When StringUtils.isValidString
                                // rejects it, the value becomes -1; when it passes but is not
                                // numeric, Integer.valueOf throws into the catch.
                                String strCardType = cardObj.getString("cardtype");
                                if (StringUtils.isValidString(strCardType)) {
                                    cardtype = Integer.valueOf(strCardType);
                                } else {
                                    cardtype = -1;
                                }
                                validateDateStr = cardObj.getString("vaildTime");

                                vaildnum = cardObj.getInt("vaildnum");

                                masteruserId = cardObj.getString("masteruserId");
                                userId = cardObj.getString("userId");
                                status = cardObj.getInt("status");
                                lockstatus = cardObj.getInt("lockstatus");
                                locktime = cardObj.getString("locktime");
                                activestatus = cardObj.getInt("activestatus");
                                unactivetime = cardObj.getString("unactivetime");

                                orgId = cardObj.getString("orgId");

                                // certstatus goes through StringUtils.objToIntOrDefault with 0 as
                                // the fallback. cardObj.get still throws if the key is missing.
                                certstatus = StringUtils.objToIntOrDefault(cardObj.get("certstatus"), 0);

                                // Only this check is tied to authtype. For any other authtype the
                                // entry is parsed but then dropped.
                                if (authtype == 3) {
                                    AuthPepBean authPep = new AuthPepBean(id,
                                            username, useraccount, contactway,
                                            userimage, grantTime, grantway,
                                            cardtype, validateDateStr, vaildnum,
                                            masteruserId, userId, status, lockstatus, locktime, activestatus, unactivetime, orgId, certstatus);
                                    if (!cardObj.isNull("truename")) {
                                        authPep.setTruename(cardObj.getString("truename"));
                                    }
                                    authGroup.add(authPep);
                                }
                            }
                        }
                    }
                    // Main grant array. Here, unlike above, null numeric fields become -1 and a
                    // null vaildTime becomes "".
                    JSONArray jsonlockgrant = jsonParams.getJSONArray("lockgrant");

                    if (jsonlockgrant.length() > 0) {
                        for (int i = 0; i < jsonlockgrant.length(); i++) {
                            String id;
                            String useraccount;
                            String username;
                            String contactway;
                            String userimage;
                            String grantTime;
                            int grantway;
                            int cardtype;
                            String vaildTime;
                            int vaildnum;
                            String masteruserId;
                            String userId;
                            int status;
                            int lockstatus;
                            String locktime;
                            int activestatus;
                            String unactivetime;
                            String orgId;
                            int certstatus;


                            JSONObject cardObj = jsonlockgrant.getJSONObject(i);
                            id = cardObj.getString("id");

                            if (!cardObj.isNull("username")) {
                                username = cardObj.getString("username");
                            } else {
                                username = "";
                            }

                            useraccount = cardObj.getString("useraccount");
                            grantTime = cardObj.getString("grantTime");
                            contactway = cardObj.getString("contactway");
                            userimage = cardObj.getString("userimage");
                            grantway = cardObj.isNull("grantway") ? -1 : cardObj.getInt("grantway");
                            String strCardType = cardObj.getString("cardtype");
                            if (StringUtils.isValidString(strCardType)) {
                                cardtype = Integer.valueOf(strCardType);
                            } else {
                                cardtype = -1;
                            }
                            vaildTime = cardObj.isNull("vaildTime") ? "" : cardObj.getString("vaildTime");
                            vaildnum = cardObj.isNull("vaildnum") ? -1 : cardObj.getInt("vaildnum");
                            masteruserId = cardObj.getString("masteruserId");
                            userId = cardObj.getString("userId");
                            status = cardObj.isNull("status") ? -1 : cardObj.getInt("status");
                            lockstatus = cardObj.isNull("lockstatus") ? -1 : cardObj.getInt("lockstatus");
                            locktime = cardObj.getString("locktime");
                            activestatus = cardObj.isNull("activestatus") ? -1 : cardObj.getInt("activestatus");
                            unactivetime = cardObj.getString("unactivetime");

                            orgId = cardObj.getString("orgId");

                            certstatus = StringUtils.objToIntOrDefault(cardObj.get("certstatus"), 0);

                            AuthPepBean authPep = new AuthPepBean(id,
                                    username, useraccount, contactway,
                                    userimage, grantTime, grantway,
                                    cardtype, vaildTime, vaildnum,
                                    masteruserId, userId, status, lockstatus, locktime, activestatus, unactivetime, orgId, certstatus);

                            if (!cardObj.isNull("truename")) {
                                authPep.setTruename(cardObj.getString("truename"));
                            }
                            // Entries belonging to the current user become groups right away. All
                            // other entries wait in authlist and are sorted into groups or
                            // children below.
                            if (userId.equals(MainActivity.userId)) {
                                authGroup.add(authPep);
                            } else {
                                authlist.add(authPep);
                            }
                        }
                        // Other users' grants with cardtype 3, 4 or 5 are added as groups after
                        // the user's own entries. For example, own A (type 1) and X's B (type 4)
                        // give groups [A, B].
                        for (int i = 0; i < authlist.size(); i++) {
                            if ((authlist.get(i).getCardtype() == 3)
                                    || (authlist.get(i).getCardtype() == 4)
                                    || (authlist.get(i).getCardtype() == 5)) {

                                authGroup.add(authlist.get(i));
                            }
                        }
                    }

                        // Runs even when "lockgrant" is empty, so groups from "lockgrant2" still
                        // get their child lists. Children are authlist entries with cardtype above
                        // 5 whose masteruserId is the group's userId, so entries of type 0 to 2
                        // from others are shown nowhere.
                        for (int i = 0; i < authGroup.size(); i++) {
                            ArrayList<AuthPepBean> authChildAuth = new ArrayList<AuthPepBean>();
                            for (int j = 0; j < authlist.size(); j++) {
                                if ((authlist.get(j).getCardtype() > 5)
                                        && authlist
                                        .get(j)
                                        .getMasteruserId()
                                        .equals(authGroup.get(i)
                                                .getUserId())) {
                                    authChildAuth.add(authlist.get(j));
                                }
                            }
                            authChild.add(authChildAuth);
                        }

                    // Group i is expanded only after the adapter has been told about the new data.
                    // Together with the consumed group taps, this keeps every group open.
                    authAdapter.notifyDataSetChanged();
                    for (int i = 0; i < authGroup.size(); i++) {
                        elv_authlist.expandGroup(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    authGroup.clear();
                    authChild.clear();
                    authAdapter.notifyDataSetChanged();
                    ToastUtil.MyToast(mContext, "数据解析失败");
                }
                // Runs whether the rebuild succeeded or failed, so the loading dialog from
                // getAuthList always closes and listeners of "action.update" are told either way.
                DialogUtil.dismissDialog();
                Intent intent1 = new Intent();
                intent1.setAction("action.update");
                Bundle bundle1 = new Bundle();
                bundle1.putString("updateOrg", "");
                intent1.putExtras(bundle1);
                mContext.sendBroadcast(intent1);
            } else {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, base.message);
            }
        } else if (url.equals("/elock/grant/activate4HZ.do")) {
            DialogUtil.dismissDialog();
            if (base.statusCode == 200) {
                getAuthList();
            } else {
                ToastUtil.MyToast(mContext, base.message);
            }
        }

    }
}
