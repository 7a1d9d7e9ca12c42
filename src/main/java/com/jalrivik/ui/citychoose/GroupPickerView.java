/*
 * Shows a single-level list of LockGroupBean names in a RecyclerView under a fixed title and one
 * tab. It highlights the row whose lock package id matches the current selection and reports a
 * tapped row through OnGroupPickerSureListener. initData copies the caller's list into mRvData,
 * which the inner adapter reads for count, text and clicks. It also stores the selected group that
 * binding compares against. Only one tab is ever added, so binding and clicks always take the case
 * 0 branches.
 */
package com.jalrivik.ui.citychoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockGroupBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class GroupPickerView extends RelativeLayout {
    private static final String TAG = "GroupPickerView";
    private Context mContext;
    private int defaultSelectedColor = Color.parseColor("#0099FF"); //默认选中Item的字体颜色
    private int defaultSelectedBgColor = Color.parseColor("#F7F7F7");//默认选中Item的背景颜色
    private int defaultUnSelectedColor = Color.parseColor("#303233");//默认未选中字体颜色
    private int defaultUnSelectedBgColor = Color.parseColor("#ffffff");//默认未选中背景颜色
    private TabLayout mTabLayout;
    private RecyclerView mRvList;
    private AddressAdapter mAdapter;
    /**
     * Rows shown by the adapter, which reads this outer field directly for its count, row text and
     * tap handling.
     */
    private List<LockGroupBean> mRvData = new ArrayList<>();
    /**
     * Registered on the tab layout; all three callbacks are empty, so a tab change by itself
     * rebinds nothing.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    private OnGroupPickerSureListener mOnGroupPickerSureListener;
    /**
     * Current selection: set by initData, overwritten by a row tap, and compared by lock package
     * id during binding.
     */
    private LockGroupBean lockGroupBean = null;
    private TextView text_title;

    public GroupPickerView(Context context) {
        super(context);
        init(context);
    }

    public GroupPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor: inflates address_picker_view into this layout, sets the fixed
     * title, adds the single placeholder tab and attaches the adapter to a vertical list.
     */
    private void init(Context context) {
        mContext = context;
        mRvData = new ArrayList<>();
        View view = inflate(mContext, R.layout.address_picker_view, this);
        text_title = view.findViewById(R.id.text_title);
        text_title.setText("选择单元");
        mTabLayout = view.findViewById(R.id.tlTabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);

    }

    /**
     * Replaces the rows with the contents of lockGroupBeans and refreshes them, then looks for the
     * given selection by lock package id. The loop has no break, so with duplicate ids the last
     * match wins; for ids [a, b, a] and selection a, position ends at 2.
     */
    public void initData(List<LockGroupBean> lockGroupBeans, LockGroupBean lockGroupBean) {
        this.lockGroupBean = lockGroupBean;
        mRvData.clear();
        mRvData.addAll(lockGroupBeans);
        mAdapter.notifyDataSetChanged();
        // A null selection still shows the list, just with no highlighted row, no scroll and the
        // tab text unchanged.
        if (lockGroupBean == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < lockGroupBeans.size(); i++) {
            if (lockGroupBeans.get(i).getLockpackageId().equals(lockGroupBean.getLockpackageId())) {
                position = i;
            }
        }
        // With no matching id, nothing scrolls and the tab keeps its placeholder text.
        if (position == -1) return;

        // Brings the selected row into view and shows the selected group's name as the tab text.
        mRvList.smoothScrollToPosition(position);
        mTabLayout.getTabAt(0).setText(lockGroupBean.getName());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_address_text, parent, false);
            return new ViewHolder(inflate);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

            // Read at bind time and captured by the click handler, so a tap acts on the tab that
            // was selected when this row was bound.
            final int tabSelectPosition = mTabLayout.getSelectedTabPosition();
            viewHolder.mTitle.setText(mRvData.get(position).getName());
            // Each row is first reset to unselected styling, because a recycled holder still
            // carries the colours and checkmark of the row it showed before.
            viewHolder.mTitle.setTextColor(defaultUnSelectedColor);
            viewHolder.mTitle.setBackgroundColor(defaultUnSelectedBgColor);
            viewHolder.img_choose.setVisibility(GONE);
            switch (tabSelectPosition) {
                case 0:
                    // The row is highlighted only when both beans are non-null and their lock
                    // package ids are equal.
                    if (mRvData.get(position) != null && lockGroupBean != null
                            && mRvData.get(position).getLockpackageId().equals(lockGroupBean.getLockpackageId())) {
                        viewHolder.mTitle.setTextColor(defaultSelectedColor);
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                        viewHolder.img_choose.setVisibility(VISIBLE);
                    }


                    break;
                default:
                    break;
            }

            viewHolder.mTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tabSelectPosition) {
                        case 0:
                            // The tapped bean becomes the new selection before the listener is
                            // told; no notify call follows, so rows already on screen keep their
                            // styling until they are rebound.
                            lockGroupBean = mRvData.get(position);
                            mOnGroupPickerSureListener.onSureClick(lockGroupBean);
                            break;
                        default:
                            break;
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return mRvData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;
            ImageView img_choose;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.itemTvTitle);
                img_choose = itemView.findViewById(R.id.img_choose);
            }
        }
    }


    /**
     * Must be set before the first tap, since the click handler calls this listener directly.
     */
    public void setOnGroupPickerSure(OnGroupPickerSureListener onGroupPickerSure) {
        mOnGroupPickerSureListener = onGroupPickerSure;
    }

    public interface OnGroupPickerSureListener {
        void onSureClick(LockGroupBean lockGroupBean);
    }
}
