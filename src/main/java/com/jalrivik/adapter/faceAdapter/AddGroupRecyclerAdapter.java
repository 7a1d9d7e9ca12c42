/*
 * RecyclerView adapter listing locks (ContentBean), each row with a status icon, the lock name and
 * a checkbox. The checkbox state comes from the bean's isvaild field. Taps are reported through
 * OnCheckListener with the position and the new checked state, and the adapter itself never writes
 * the state back to the bean. setData swaps in a new list and redraws every row.
 */
package com.jalrivik.adapter.faceAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.List;

public class AddGroupRecyclerAdapter extends RecyclerView.Adapter<AddGroupRecyclerAdapter.GroupViewHolder> {

    private List<LockBean.DataBean.ContentBean> lockInfos;
    private Context context;

    private OnCheckListener onCheckListener;

    public AddGroupRecyclerAdapter(List<LockBean.DataBean.ContentBean> lockInfos, Context context) {
        this.lockInfos = lockInfos;
        this.context = context;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_group_recycler, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        return groupViewHolder;
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, final int position) {
        LockBean.DataBean.ContentBean contentBean = lockInfos.get(position);
        // Status 0, 1 and 2 each have their own icon; any other value, including a negative one,
        // shows the damage icon.
        if (contentBean.status == 0) {
            holder.img_lockstatus.setBackgroundResource(R.mipmap.lock_status_on);
        } else if (contentBean.status == 1) {
            holder.img_lockstatus.setBackgroundResource(R.mipmap.lock_status_lock);
        } else if (contentBean.status == 2) {
            holder.img_lockstatus.setBackgroundResource(R.mipmap.lock_status_timing);
        } else {
            holder.img_lockstatus.setBackgroundResource(R.mipmap.lock_status_damage);
        }
        holder.text_lockname.setText(contentBean.name);
        // The checkbox is reset from isvaild on every bind, which overrides whatever a recycled
        // checkbox last showed. A row that scrolls off and back shows isvaild again unless the
        // listener has updated the bean.
        holder.cbItem.setChecked(contentBean.isvaild);

        // The item view is tagged with its position; nothing in this class reads the tag.
        holder.itemView.setTag(position);
        holder.cbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckListener != null) {
                    // isChecked is read inside onClick, after the CheckBox has already toggled, so
                    // the listener receives the new state.
                    onCheckListener.OnCheckListener(position, holder.cbItem.isChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lockInfos.size();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_lockstatus;
        public TextView text_lockname;
        public CheckBox cbItem;

        public GroupViewHolder(View itemView) {
            super(itemView);
            img_lockstatus = BaseViewHolder.get(itemView, R.id.img_lockstatus);
            text_lockname = BaseViewHolder.get(itemView, R.id.text_lockname);
            cbItem = BaseViewHolder.get(itemView, R.id.cb_item);
        }
    }

    public interface OnCheckListener {
        void OnCheckListener(int position, boolean CHECK);
    }

    /**
     * Keeps the given list by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<LockBean.DataBean.ContentBean> data) {
        this.lockInfos = data;
        notifyDataSetChanged();
    }


    public void setOnCheckListener(OnCheckListener checkListener) {
        onCheckListener = checkListener;
    }
}
