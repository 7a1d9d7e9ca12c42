/*
 * Shows a four-tab list of article entries built from fixed strings, with a cursor image that
 * slides under the selected tab. onCreate wires the title bar, tab labels and list, places the
 * cursor under the first tab, and fills the list with a default set of entries. A tab click slides
 * the cursor from the previous tab to the new one, refills the shared webListBeans list with that
 * tab's entries and attaches a new adapter. A list-item click reads the entry at the same position
 * in webListBeans and opens WebViewActivity with its url and title, so the list and the adapter
 * must stay in step.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.WebListAdapter;
import com.jalrivik.model.WebListBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button only; each tab label gets its own
 * MyOnClickListener carrying the tab index.
 */
public class WebListActivity extends UIActivity implements View.OnClickListener {
    private TextView title_text; //标题
    private LinearLayout linear_left;  //返回
    /**
     * The tab order is set by the listeners, not by field order: text_auth is tab 0, text_record
     * tab 1, text_cardgroup tab 2 and text_location tab 3.
     */
    private TextView text_cardgroup, text_auth, text_record, text_location;
    private ImageView img_cursor;
    /**
     * Width of one tab step in pixels; 0 means it has not been measured yet, and it is filled in
     * on the first tab click.
     */
    private int textViewW = 0;
    /**
     * Index of the tab the cursor currently sits under; it is the start point of the next slide
     * animation and starts at tab 0.
     */
    private int currIndex = 0;
    private ListView lv_web;
    private WebListAdapter adapter;
    /**
     * Backing list for the ListView and for the item-click lookup; tab clicks clear and refill
     * this same list object rather than replacing it.
     */
    private List<WebListBean> webListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_list);
        title_text = (TextView) findViewById(R.id.text_title);
        // The header title is fixed here; no tab click changes it.
        title_text.setText("平安仲恺");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_cardgroup = (TextView) findViewById(R.id.text_cardgroup);
        text_auth = (TextView) findViewById(R.id.text_auth);
        text_record = (TextView) findViewById(R.id.text_record);
        text_location = (TextView) findViewById(R.id.text_location);
        img_cursor = (ImageView) findViewById(R.id.img_cursor);

        // Each tab gets its own listener that holds a fixed index, so one listener class can
        // handle all four tabs.
        text_auth.setOnClickListener(new MyOnClickListener(0));
        text_record.setOnClickListener(new MyOnClickListener(1));
        text_cardgroup.setOnClickListener(new MyOnClickListener(2));
        text_location.setOnClickListener(new MyOnClickListener(3));
        // Called after img_cursor is found, since it starts an animation on that view.
        InitImageView();

        lv_web = findViewById(R.id.lv_web);
        webListBeans = new ArrayList<>();

        // The initial list holds the same four entries that tab 0 lists first (tab 0 adds a
        // fifth), so the first screen shows tab 0 content before any tab is clicked, matching the
        // cursor start at index 0.
        webListBeans.add(new WebListBean("平时多注意，盗抢远离我！", "小李在仲恺务工多年的25岁小伙子有了多年混迹“江湖”的经验朋友遍布仲恺但是，随之而来的事情也不少这让他时刻警醒着自己",
                "https://mp.weixin.qq.com/s?__biz=MzAxNzEzMjU0Nw==&mid=2654783175&idx=3&sn=d1ec7b83ad1086a5502da219066f6c72&chksm=80225babb755d2bda1e3157a722dd941e3881ea5eb22b7c36390ec51211ce8e93cf3cca79964&mpshare=1&scene=1&srcid=1118Y5NaZMBqf5A8MhGoLdE8&sharer_sharetime=1574322145762&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                "https://mmbiz.qpic.cn/mmbiz_png/yhopLQBKGQaEdl8Q2bU8SicyRa7fCBFHLdYw3pQO4Zhc6jHkibdqWxWYvLK3SuPMvSRFz2Pr4VzticcgV2v0hyqSw/640?wx_fmt=png&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
        webListBeans.add(new WebListBean("公安紧急预警：所有班主任和学生家长请注意，骗子已潜入各个班级群疯狂行骗！", "近日，多地警方接到大量报警，有骗子悄悄潜入各个班级QQ群、微信群假装班主任，以收取资料费、补习费为由疯狂行骗。",
                "https://mp.weixin.qq.com/s?__biz=MzA4MjgzNjM1OQ==&mid=2654772640&idx=1&sn=c8908c16a9d277b904a07375a8a70fa4&chksm=84379348b3401a5edf328b8292d97bc1762a636e871d417ad0b9817acbea9f0006bdae99e487&mpshare=1&scene=1&srcid=1120Qj0MBjfgM23qRjZxxYV3&sharer_sharetime=1574322211098&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                "https://mmbiz.qpic.cn/mmbiz_jpg/RicPMLX2HvIpc8Hacgv65KlkZWyukrbxP2ZkGj5fialAh0xUgX8YNzECgrzwBF46W8ARyv0oZNY2SbRc0DHsFSmQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
        webListBeans.add(new WebListBean("惠州市受骗人群年龄及职业分布情况", "市反诈中心7月26日至9月25日接的有效警情中受骗群众男女比例分别是女性占比57%，男性占比43%。",
                "https://mp.weixin.qq.com/s?__biz=MzIwNDYxNzcxMA==&mid=2247484062&idx=1&sn=9f116a1eb930dcdfc9841274f0679f38&chksm=973c201fa04ba909df4988356f836869cf0fbfb7bec47b3691a603bc8c636cb66498e2022029&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322345661&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                "https://mmbiz.qpic.cn/mmbiz_jpg/bslYwTPYQpcxqCqEBJCD1goiaO4NsziaUROvibvJKL1q3RP2hP26qMyb5ZcfhYupmOe9n9EEFcicnichbRdNq53CYZQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
        webListBeans.add(new WebListBean("新型网贷骗局目标对准90后，已多人被骗！", "对于网贷很多大学生心里已经有所防备然而万万没想到的是躲过了网贷平台的坑还有可能遇上以“注销网贷账号”为套路的诈骗",
                "https://mp.weixin.qq.com/s?__biz=MzAxNzEzMjU0Nw==&mid=2654783117&idx=1&sn=f227810565ad9536a65791b83a54ace8&chksm=80225be1b755d2f7fc6f7bae9f8ad14e624e0b43fa0f381095f2bb41952bb5c1e03ffadc2faa&mpshare=1&scene=1&srcid=1012ZmfByt9GNcIeNYKWSlNe&sharer_sharetime=1574322364136&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                "https://mmbiz.qpic.cn/mmbiz_jpg/ddcWkElUjVIl8fv4RQQl1fzxNlkakZQCoKcS6ghia2cg4OFybMSicl8KITLLc4HSxfG3vRMh7ru7M3tibUhxstQHg/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));

        // mContext comes from UIActivity; the adapter is given the shared list that tab clicks
        // later refill.
        adapter = new WebListAdapter(webListBeans, mContext);
        lv_web.setAdapter(adapter);

        // The position is used directly as an index into webListBeans, which is correct because
        // each adapter is built from that same list.
        lv_web.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The "url" and "title" keys have to match the keys WebViewActivity reads from its
                // extras; renaming one side alone would make the page open without its data.
                bundle.putString("url",webListBeans.get(position).getUrl());
                bundle.putString("title",webListBeans.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



    }


    /**
     * Places the cursor under the centre of the first of four equal screen quarters. Example:
     * screen 1080 px and cursor image 60 px give offset 1080 / 8 - 60 / 2 = 135 - 30 = 105, so the
     * cursor's centre lands at 135 px, the middle of the first 270 px quarter.
     */
    private void InitImageView() {
        int screenW = DensityUtil.getWidth(mContext);
        int cursorWidth = DensityUtil.getImageWidth(mContext, R.mipmap.client_tab_line);// 获取图片宽度
        // Integer division truncates both halves, so the offset can be off by a pixel on odd
        // widths.
        int offset = screenW / 8 - cursorWidth / 2;// 计算偏移量
        Animation animation = new TranslateAnimation(0, offset, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        // A 1 ms duration combined with fill-after makes the cursor jump to the offset at once
        // instead of visibly sliding.
        animation.setDuration(1);
        img_cursor.startAnimation(animation);
    }

    /**
     * Resizes the cursor to the given pixel width, which lets the cursor span a whole tab once a
     * tab has been clicked.
     */
    private void setImageViewWidth(int width) {
        // Skipping the update when the width already matches avoids a new layout pass on every tab
        // click after the first.
        if (width != img_cursor.getWidth()) {
            // The cast needs the cursor's parent to be a LinearLayout; any other parent type would
            // throw a ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_cursor.getLayoutParams();
            layoutParams.width = width;
            img_cursor.setLayoutParams(layoutParams);
        }
    }


    /**
     * Only the back button reaches this handler. The exit transition is set and the screen is
     * finished, and mContext is cast to Activity, so it has to refer to this activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linear_left) {
            ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                    R.anim.base_slide_right_in);
            ((Activity) mContext).finish();
        }
    }

    /**
     * Handles a click on one tab: it slides the cursor to that tab, resizes it to the tab width,
     * and swaps the list contents for that tab's fixed entries.
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Tab index from 0 to 3, set once when onCreate creates the listener.
         */
        private int index;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // textViewW 会等于imageView的宽度
            if (textViewW == 0) {
                // Measured lazily because views have no width yet during onCreate; every tab step
                // uses text_cardgroup's width, which treats the four tabs as equal in width.
                textViewW = text_cardgroup.getWidth();
            }
            // The translation goes from the old tab's x to the new one's. Example: with textViewW
            // 270, moving from tab 0 to tab 2 slides from 0 to 540 px; going back from tab 2 to
            // tab 0 slides from 540 to 0.
            Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * index, 0, 0);
            // currIndex is updated after the animation is built, so the animation starts from the
            // old tab and the next click starts from this one.
            currIndex = index;
            // Without fill-after the cursor would snap back to its layout position when the 300 ms
            // slide ends.
            animation.setFillAfter(true);//True:图片停在动画结束位置
            animation.setDuration(300);
            img_cursor.startAnimation(animation);
            // After the first click the cursor takes the tab width, replacing the image width used
            // to centre it in InitImageView.
            setImageViewWidth(textViewW);

            // The list is cleared in place so the object the item-click handler indexes stays the
            // same; an index outside 0 to 3 would leave it empty.
            webListBeans.clear();
            // Tab 0 lists the four default entries plus one more, five in all.
            if (index == 0) {
                webListBeans.add(new WebListBean("平时多注意，盗抢远离我！", "小李在仲恺务工多年的25岁小伙子有了多年混迹“江湖”的经验朋友遍布仲恺但是，随之而来的事情也不少这让他时刻警醒着自己",
                        "https://mp.weixin.qq.com/s?__biz=MzAxNzEzMjU0Nw==&mid=2654783175&idx=3&sn=d1ec7b83ad1086a5502da219066f6c72&chksm=80225babb755d2bda1e3157a722dd941e3881ea5eb22b7c36390ec51211ce8e93cf3cca79964&mpshare=1&scene=1&srcid=1118Y5NaZMBqf5A8MhGoLdE8&sharer_sharetime=1574322145762&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_png/yhopLQBKGQaEdl8Q2bU8SicyRa7fCBFHLdYw3pQO4Zhc6jHkibdqWxWYvLK3SuPMvSRFz2Pr4VzticcgV2v0hyqSw/640?wx_fmt=png&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("公安紧急预警：所有班主任和学生家长请注意，骗子已潜入各个班级群疯狂行骗！", "近日，多地警方接到大量报警，有骗子悄悄潜入各个班级QQ群、微信群假装班主任，以收取资料费、补习费为由疯狂行骗。",
                        "https://mp.weixin.qq.com/s?__biz=MzA4MjgzNjM1OQ==&mid=2654772640&idx=1&sn=c8908c16a9d277b904a07375a8a70fa4&chksm=84379348b3401a5edf328b8292d97bc1762a636e871d417ad0b9817acbea9f0006bdae99e487&mpshare=1&scene=1&srcid=1120Qj0MBjfgM23qRjZxxYV3&sharer_sharetime=1574322211098&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/RicPMLX2HvIpc8Hacgv65KlkZWyukrbxP2ZkGj5fialAh0xUgX8YNzECgrzwBF46W8ARyv0oZNY2SbRc0DHsFSmQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("惠州市受骗人群年龄及职业分布情况", "市反诈中心7月26日至9月25日接的有效警情中受骗群众男女比例分别是女性占比57%，男性占比43%。",
                        "https://mp.weixin.qq.com/s?__biz=MzIwNDYxNzcxMA==&mid=2247484062&idx=1&sn=9f116a1eb930dcdfc9841274f0679f38&chksm=973c201fa04ba909df4988356f836869cf0fbfb7bec47b3691a603bc8c636cb66498e2022029&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322345661&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/bslYwTPYQpcxqCqEBJCD1goiaO4NsziaUROvibvJKL1q3RP2hP26qMyb5ZcfhYupmOe9n9EEFcicnichbRdNq53CYZQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("新型网贷骗局目标对准90后，已多人被骗！", "对于网贷很多大学生心里已经有所防备然而万万没想到的是躲过了网贷平台的坑还有可能遇上以“注销网贷账号”为套路的诈骗",
                        "https://mp.weixin.qq.com/s?__biz=MzAxNzEzMjU0Nw==&mid=2654783117&idx=1&sn=f227810565ad9536a65791b83a54ace8&chksm=80225be1b755d2f7fc6f7bae9f8ad14e624e0b43fa0f381095f2bb41952bb5c1e03ffadc2faa&mpshare=1&scene=1&srcid=1012ZmfByt9GNcIeNYKWSlNe&sharer_sharetime=1574322364136&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/ddcWkElUjVIl8fv4RQQl1fzxNlkakZQCoKcS6ghia2cg4OFybMSicl8KITLLc4HSxfG3vRMh7ru7M3tibUhxstQHg/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("这些诈骗界最流行的“黑话”，懂5个就算是反诈骗专家！", "兼职刷单是当前发案量最大的诈骗类型，骗子通过在网上发布兼职广告招募刷单人员，承诺每刷单成功一次就给付佣金和本金，",
                        "https://mp.weixin.qq.com/s?__biz=MzIwNDYxNzcxMA==&mid=2247484161&idx=3&sn=e192766c9fb8c12227e099bd64c7f3b5&chksm=973c2180a04ba896e4a420046df1cb0854625961eb966069fdd0c7160b0b14b8d96634e3ff38&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322194199&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/FWyj0pYrhsl5mhPeSeC5yibLibkrkcsdibmLicWaOaKrJyCGdvCLWeibyUrD7EBNjZ4cyFFsEU0kyaL66JJRIyTR3xQ/640?tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));

            } else if (index == 1) {
                // Tab 1 lists four entries.
                webListBeans.add(new WebListBean("公安提醒：微信好友问你这句话，千万别回！", "注意！如果你的朋友问你要手机号码并没有问题，但要了手机号接着又找借口问你要手机验证码就很有问题！",
                        "https://mp.weixin.qq.com/s/RhEVo6vgCUK2QwfSSmXXYA",
                        "http://mmbiz.qpic.cn/mmbiz_jpg/26iatLCVqI8SpUjTuyo5pRx1EdviaibLdzuK6JTxvnLtjKS5Dkicbedvicx2mdS8ibHJtF0PaUYUhRfEia2AtKKFs7UPA/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("公安部刑侦局公布! 48种电信网络诈骗手法, 小心!", "近日，公安部刑侦局公布了48种常见电信网络诈骗手法，倡导大家做反诈骗行动派。其中，使用电话类的占63.3%，",
                        "https://s3.uczzd.cn/webview/news?app=smds-iflow&aid=4808978137991109474&cid=0&zzd_from=smds-iflow&uc_param_str=dndsfrvesvntnwpfgicp&recoid=&rd_type=share&sp_gz=0&pagetype=share&btifl=100&uc_share_depth=1",
                        "https://image.uczzd.cn/4086331830973047231.jpg?id=0&from=export"));
                webListBeans.add(new WebListBean("【新型诈骗】冒充美团官方客服短信链接，切勿点击！！！", "近日，警方提示有犯罪分子冒充美团官方平台发送要求商户认证的短信，内含钓鱼网站链接，诱导商户输入身份证、银行卡、手机号、",
                        "https://mp.weixin.qq.com/s?__biz=MzAxNzEzMjU0Nw==&mid=2654783164&idx=1&sn=3dd54f70407a836540131618e6e33149&chksm=80225bd0b755d2c68c014094357a76cbdf8702cb93e405ffa0f7cf7dee5d655bc6cf868d1847&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322273891&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/ddcWkElUjVK5mUWrtB947l5ePqCpokfsQRunGtiazQCHnZXDMibrZ2icNibj9EL98hqsTibNAWsKGicULiasCwWfIo3og/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("【提醒】工信部：遇到这种电话或短信，要谨防受骗！", "近期，有不法分子冒充某省（市、区）通信管理局工作人员给用户打电话或发送短信，以“涉嫌发送违法短信、电话号码将被冻结、",
                        "https://mp.weixin.qq.com/s?__biz=MzIwNDYxNzcxMA==&mid=2247484161&idx=1&sn=3c4e38fe602890567d82669a19688a93&chksm=973c2180a04ba896586aca39413193d38f0624cff7673c11148e30ad6927291acc0590f619f6&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322182110&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/bslYwTPYQpfeOXefDrXg9ic9iaPZCFh4Jx8E60d1azJI63iarYgN2u1sFGLYNzjqG41qJA0h61icGzdMqmLcML46SA/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));

            } else if (index == 2) {
                // Tab 2 lists four entries.
                webListBeans.add(new WebListBean("2019“扫黑除恶”重点打击这些人", "2019年是新中国成立70周年，为期三年的扫黑除恶专项斗争也将迎来关键时期。中央政法工作会议强调，黑恶势力是社会毒瘤，",
                        "https://baijiahao.baidu.com/s?id=1631776285755586550&wfr=spider&for=pc&isFailFlag=1&from=groupmessage",
                        "https://pics5.baidu.com/feed/b2de9c82d158ccbfbcbf03a4840f053ab035410d.jpeg?token=0e40751152fbc59ed3e2df1c5fe95f31&s=4F80EC0A48D0F7ED0F0DAD4D0300E0E3"));
                webListBeans.add(new WebListBean("扫黑除恶，全仲恺人民共同参与！", "2018年11月下旬起，村民刘某等纠集20余名村民在征地、租地、拆迁、工程项目建设等过程中，以阻拦挖掘机和封堵工地出入口等方式，",
                        "https://mp.weixin.qq.com/s?__biz=MzAxNzEzMjU0Nw==&mid=2654783175&idx=4&sn=739d17c1a2269b6a4ce733459d3cb629&chksm=80225babb755d2bd9e9847de3326f37e2002e950d6e4cf9a4ee026bf19c45ba13e7e6685521b&mpshare=1&scene=1&srcid=1118W0A6KDbYqQzrBcmZHYf2&sharer_sharetime=1574322162040&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_png/yhopLQBKGQaIGI6ia0wf3bqVd7HY1MOIq3WwKqOOBXBMsqibxIicum88VMAzKjkBWvWFtbQWCA9ICicD9vhmBbk1aA/640?wx_fmt=png&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("九图带你了解一下什么是“黑恶势力”", "黑恶势力离我们并不遥远，有的甚至近在咫尺。对黑恶势力“零”容忍，让它们消失在这片我们生活的土壤！你的举手之劳，",
                        "https://m.toutiaocdn.com/i6756772977137680910/?app=news_article&timestamp=1573280005&req_id=2019110914132501001005422109450337&group_id=6756772977137680910&wxshare_count=2&tt_from=weixin&utm_source=weixin&utm_medium=toutiao_android&utm_campaign=client_share&from=groupmessage&pbid=6718581383961658891",
                        "http://p1.pstatp.com/large/pgc-image/85d6a647b1a342da97752d2a151e1475"));
                webListBeans.add(new WebListBean("2019年涉黑涉恶线索“十必查” “十必打”", "针对农村地区，必查操纵换届选举、 侵蚀基层政权、侵吞集体财产、聚众滋事、 欺压残害村民的“黑村官”、“黑村恶”",
                        "https://mp.weixin.qq.com/s?__biz=MzA5NzA4OTMyNg==&mid=2695568844&idx=2&sn=a8ae397f22153ffd96f5e6709ebb65a9&chksm=b5f99f8d828e169bd0b60903583e4e9984d1c9ce583a4b79e013def5b4cf2096a0ec016fb5e5&mpshare=1&scene=1&srcid=11010lj9KnckgrN3FYUQILxF&sharer_sharetime=1574322339180&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/vMP4BQjiafETUxInbJgNMee5b4d6kHlye9b48gUjr3lLp6r4MGwfe419AS07SicA3FE93MfibP0ujMGoXZATPiavxQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));

            } else if (index == 3) {
                // Tab 3 lists three entries.
                webListBeans.add(new WebListBean("警惕 | 新型毒品“小树枝” 已成为伸向90后的“魔爪”", "长约4.5厘米，直径约2毫米，颜色呈黑褐色，外观似树枝。这是一种新型毒品“小树枝”，含有我国列明管控的新精神活性物质AMB-FUBINACA成分，",
                        "https://mp.weixin.qq.com/s?__biz=MzA3MjA4NTg3NA==&mid=2656916684&idx=2&sn=722da51f83520e9979146ea893d1ffcc&chksm=848a4cd1b3fdc5c74aba14bf1d7d981e8380068d28505726978273eb7b78b9d32b5813ba7c24&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322429579&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/44y4DKxnGMiaTKZ4oyqQsdXYibtOz8f4gtAiaTiaUC7fXDvLO4Sc4ETvficKBlX6gU1fBSD6zXjpT0egpuhsVMfFvDw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("你了解毒品犯罪吗？", "听到毒品犯罪你会联想到什么？是人体藏毒还是绝命毒师？或者是电视剧中的黑吃黑镜头？",
                        "https://mp.weixin.qq.com/s?__biz=MzA3MjA4NTg3NA==&mid=2656916684&idx=1&sn=7f6979817459ae1c5430f426cf01de4e&chksm=848a4cd1b3fdc5c78897dbd7ddd8d0a8ead7f64f26423fd058ec2c5f239b1f01906e8de5b716&mpshare=1&scene=1&srcid=&sharer_sharetime=1574322438147&sharer_shareid=SHARER_ID&key=WECHAT_KEY&ascene=1&uin=WECHAT_UIN&devicetype=Windows+7&version=62070158&lang=zh_CN&pass_ticket=WECHAT_PASS_TICKET",
                        "https://mmbiz.qpic.cn/mmbiz_png/PIR2ibegb1zNegCEZvdzId1C5zA12Vwqiby8dbia4gX6BSgvNWY8rtQsicRicFA55oOVFfYU4cGia19XrGvWkkftspug/640?wx_fmt=png&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
                webListBeans.add(new WebListBean("这几种“肥宅快乐水”千万不能喝！可能致命！", "这几种“肥宅快乐水”千万不能喝！可能致命！",
                        "https://mp.weixin.qq.com/s/ASkGu8FNu-LHTtggC_C1CA",
                        "https://mmbiz.qpic.cn/mmbiz_jpg/tia9enWsQS4tB2O0rtxtic4ZuI3dqEAciabbQ9fSQDj6szAjEaMjNfqXZheUN2sLOptt4D0a56PzuyHJAibRhK44cw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));

            }
            // A fresh adapter is attached on each tab click so the ListView rebuilds its rows from
            // the refilled list and scrolls back to the top.
            adapter = new WebListAdapter(webListBeans, mContext);
            lv_web.setAdapter(adapter);
        }
    }


}
