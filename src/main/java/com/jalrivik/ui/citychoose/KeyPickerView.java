/*
 * Shows a two-column picker: the left RecyclerView lists each LockGroupBean's name and the right
 * lists the ec names of the selected group's ECBean entries. Both columns use AddressAdapter, told
 * apart by a column flag (0 left, 1 right) that decides row highlighting and tap behaviour. The
 * shared indexes mSelectProvicePosition and mSelectCityPosition hold the selection. A left tap
 * refills the right column from lockGroupBeans, resets the entry index to 0 and reports both
 * indexes; a right tap only changes the entry index and reports. initData must run before any left
 * tap, because that tap reads from lockGroupBeans.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.LockGroupBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class KeyPickerView extends RelativeLayout {
    private Context mContext;



    private int defaultSelectedColor = Color.parseColor("#0099FF"); //默认选中Item的字体颜色
    private int defaultSelectedBgColor = Color.parseColor("#F7F7F7");//默认选中Item的背景颜色
    private int defaultUnSelectedColor = Color.parseColor("#303233");//默认未选中字体颜色
    private int defaultUnSelectedBgColor = Color.parseColor("#EDEDED");//默认未选中背景颜色





    /**
     * mRvList shows group names; mRvList2 shows the entries of the selected group.
     */
    private RecyclerView mRvList,mRvList2;

    private AddressAdapter mAdapter,mAdapter2;
    /**
     * Display strings for the left and right columns. The adapters hold these same list objects,
     * so they are cleared and refilled in place and never reassigned.
     */
    private List<String> groupDatas = new ArrayList<>();
    private List<String> lockDatas = new ArrayList<>();
    /**
     * Source beans; a left-column tap reads a group's entries from here by row index.
     */
    private List<LockGroupBean> lockGroupBeans = new ArrayList<>();
    /**
     * Selected group index and selected entry index within that group, both starting at 0.
     */
    private int mSelectProvicePosition = 0;
    private int mSelectCityPosition = 0;



    private OnSureListener mSureListener;


    public KeyPickerView(Context context) {
        super(context);
        init(context);
    }

    public KeyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;


        View view = inflate(mContext, R.layout.key_picker_view,this);

        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.rv_item_decoration_shape));
        // Column flag 0 marks the group column; flag 1 marks the entry column.
        mAdapter = new AddressAdapter(groupDatas,0);
        mRvList.setAdapter(mAdapter);

        mRvList2 = view.findViewById(R.id.rvList2);
        mRvList2.setLayoutManager(new LinearLayoutManager(context));
        // The divider decoration is attached to the entry column only.
        mRvList2.addItemDecoration(dividerItemDecoration);
        mAdapter2 = new AddressAdapter(lockDatas,1);
        mRvList2.setAdapter(mAdapter2);

    }


    /**
     * Keeps the caller's list itself rather than a copy, fills the left column with group names
     * and fills the right column with group 0's entries; the selection indexes are left as they
     * are.
     */
    public void initData(List<LockGroupBean> lockGroupBeens, Context context) {
        // A null list returns before anything is stored; an empty list is stored, but both columns
        // keep their old rows.
        if (lockGroupBeens == null) {
            return;
        }
        this.lockGroupBeans = lockGroupBeens;
        if (lockGroupBeens == null || lockGroupBeens.isEmpty()) {
            return;
        }
        // One temporary list serves both columns; its contents are copied into groupDatas before
        // it is cleared, so clearing it does not empty the left column.
        List<String> grouplistTem = new ArrayList<>();
        for (int i = 0; i < lockGroupBeens.size(); i++) {
            grouplistTem.add(lockGroupBeens.get(i).getName());
        }
        groupDatas.clear();
        groupDatas.addAll(grouplistTem);
        mAdapter.notifyDataSetChanged();

        grouplistTem.clear();
        // The right column starts with group 0's entries, matching the initial group index of 0.
        List<ECBean> lockBeans = lockGroupBeens.get(0).getEcBeen();
        for (int i = 0; i < lockBeans.size(); i++) {
            grouplistTem.add(lockBeans.get(i).getEcname());
        }
        lockDatas.clear();
        lockDatas.addAll(grouplistTem);
        mAdapter2.notifyDataSetChanged();

    }

    /**
     * 确认
     */
    private void sure() {

        // Reports the current group and entry indexes; with no listener this is skipped, but the
        // taps that call it still update the indexes.
        if (mSureListener != null) {
            mSureListener.onSureClick(mSelectProvicePosition, mSelectCityPosition);
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }



    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        private List<String> mRvData;
        private int tabSelectPosition;
        public AddressAdapter(List<String> rvData,int tabSelectPosition) {
            mRvData = rvData;
            this.tabSelectPosition = tabSelectPosition;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_key_text, parent, false);

            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The row index is read from the holder and captured by the click handler below, so a
            // tap acts on the index from this row's latest bind.
            final int position = viewHolder.getLayoutPosition();


            viewHolder.mTitle.setText(mRvData.get(position));

            // Each row is reset to unselected styling first, since recycled holders keep the
            // styling of their previous row.
            viewHolder.mTitle.setTextColor(defaultUnSelectedColor);
            viewHolder.mTitle.setBackgroundColor(defaultUnSelectedBgColor);
            viewHolder.img_choose.setVisibility(GONE);

            // In the left column only the row at the selected group index gets the selected
            // background; in the right column the checkmark shows only on the row at the selected
            // entry index.
            switch (tabSelectPosition) {
                case 0:
                    if (mSelectProvicePosition == position) {
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                    }
                    break;
                case 1:
                    if (mSelectCityPosition == position) {
                        viewHolder.img_choose.setVisibility(VISIBLE);
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                    }else {
                        viewHolder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                    }
                    break;
                default:
                    break;
            }

            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tabSelectPosition) {
                        case 0:
                            // Looks up the tapped group in lockGroupBeans by its left-column row
                            // index; groupDatas was built from this same list in the same order.
                            List<ECBean> lockLists = lockGroupBeans.get(position).getEcBeen();

                            // Refilled in place because mAdapter2 holds this same list.
                            lockDatas.clear();
                            for (int i = 0; i < lockLists.size(); i++) {
                                lockDatas.add(lockLists.get(i).getEcname());
                            }
                            mAdapter2.notifyDataSetChanged();
                            // The entry index is reset before reporting, so choosing group 2
                            // reports (2, 0) even if entry 3 of the previous group was checked.
                            mSelectCityPosition = 0;
                            mSelectProvicePosition = position;
                            // Rebinding the left column moves its highlight to the newly chosen
                            // group.
                            mAdapter.notifyDataSetChanged();
                            sure();
                            break;
                        case 1:
                            // Keeps the group index; for example, group 2 followed by entry 1
                            // reports (2, 1).
                            mSelectCityPosition = position;
                            mAdapter2.notifyDataSetChanged();
                            sure();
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
     * Optional; without a listener, taps still change the selection but nothing is reported.
     */
    public void setOnSureListener(OnSureListener surListener) {
        mSureListener = surListener;
    }

    /**
     * Receives the group index and the entry index within that group after each tap.
     */
    public interface OnSureListener {
        void onSureClick(int position, int citypos);
    }


}
