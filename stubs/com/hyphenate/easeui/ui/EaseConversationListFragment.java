/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.ui.EaseConversationListFragment, in the app's customised
 * form), not served: title bar, the community chooser row (text_title, img_log, linear_right) and its panel
 * (text_orgname, text_org_add, rel_org_location, lv_orglv, lin_new_org), the connection error area and the
 * conversations, newest first. Built in code, with the app's view ids. */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.jalrivik.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListFragment extends EaseBaseFragment {
    public EaseConversationList conversationListView;
    public FrameLayout errorItemContainer;
    public TextView text_title;
    public ImageView img_log;
    public View rel_title;
    public View linear_right;
    public View lin_choose_org;
    public TextView text_orgname;
    public TextView text_org_add;
    public View rel_org_location;
    public ListView lv_orglv;
    public View lin_new_org;
    protected final List<EMConversation> conversationList = new ArrayList<>();

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            post(() -> onConnectionConnected());
        }

        @Override
        public void onDisconnected(int errorCode) {
            post(() -> onConnectionDisconnected());
        }
    };

    private void post(Runnable r) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (isAdded()) {
                    r.run();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getActivity());
        titleBar.setTitle("消息");
        titleBar.setLeftLayoutVisibility(View.GONE);
        root.addView(titleBar, matchWrap());

        RelativeLayout top = new RelativeLayout(getActivity());
        top.setId(R.id.rel_title);
        top.setPadding(24, 16, 24, 16);
        rel_title = top;
        LinearLayout titleRow = new LinearLayout(getActivity());
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        text_title = new TextView(getActivity());
        text_title.setId(R.id.text_title);
        img_log = new ImageView(getActivity());
        img_log.setId(R.id.img_log);
        titleRow.addView(text_title);
        titleRow.addView(img_log, new LinearLayout.LayoutParams(32, 32));
        top.addView(titleRow);
        LinearLayout right = new LinearLayout(getActivity());
        right.setId(R.id.linear_right);
        ImageView add = new ImageView(getActivity());
        add.setImageResource(R.drawable.em_add);
        right.addView(add, new LinearLayout.LayoutParams(48, 48));
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top.addView(right, rp);
        linear_right = right;
        root.addView(top, matchWrap());

        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(View.GONE);
        lin_choose_org = panel;
        LinearLayout location = new LinearLayout(getActivity());
        location.setId(R.id.rel_org_location);
        text_orgname = new TextView(getActivity());
        text_orgname.setId(R.id.text_orgname);
        location.addView(text_orgname);
        rel_org_location = location;
        panel.addView(location, matchWrap());
        text_org_add = new TextView(getActivity());
        text_org_add.setId(R.id.text_org_add);
        text_org_add.setText("+");
        text_org_add.setVisibility(View.GONE);
        panel.addView(text_org_add, matchWrap());
        lv_orglv = new ListView(getActivity());
        lv_orglv.setId(R.id.lv_orglv);
        panel.addView(lv_orglv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        TextView collapse = new TextView(getActivity());
        collapse.setId(R.id.lin_new_org);
        collapse.setText("▲");
        collapse.setGravity(Gravity.CENTER);
        lin_new_org = collapse;
        panel.addView(collapse, matchWrap());
        root.addView(panel, matchWrap());

        errorItemContainer = new FrameLayout(getActivity());
        errorItemContainer.setVisibility(View.GONE);
        root.addView(errorItemContainer, matchWrap());
        conversationListView = new EaseConversationList(getActivity());
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setUpView() {
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        EMClient.getInstance().addConnectionListener(connectionListener);
        if (!EMClient.getInstance().isConnected()) {
            onConnectionDisconnected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        if (conversationListView == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh(conversationList);
    }

    /** Conversations holding messages, newest last message first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }
}
