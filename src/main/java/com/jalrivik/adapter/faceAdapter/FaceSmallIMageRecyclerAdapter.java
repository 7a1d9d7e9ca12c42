/*
 * RecyclerView adapter for face-capture records, showing each record's photo, its visit time and a
 * label based on how many captures it has. It starts with an empty list, so it shows nothing until
 * setData replaces the list and refreshes all rows. Taps on a row's layout go to
 * OnItemClickListener with the row position.
 */
package com.jalrivik.adapter.faceAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.model.FaceImageBean;
import com.jalrivik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FaceSmallIMageRecyclerAdapter extends RecyclerView.Adapter<FaceSmallIMageRecyclerAdapter.ViewHolder> {
    private final Context mContext;

    private List<FaceImageBean.DataBean> datas = new ArrayList<>();

    public FaceSmallIMageRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_adapter_user_fragment, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FaceImageBean.DataBean dataBean = datas.get(position);

        // ImageLoader receives the context, 0, the photo URI and the target view.
        ImageLoader.loadCommodityImage(mContext, 0, datas.get(position).photoUri, holder.ivPhoto);
        // The empty-string prefix turns visitTime into a String, so setText is given text whatever
        // type visitTime has.
        holder.tvTime.setText("" + dataBean.visitTime);
        int isLive = datas.get(position).captureTotal;
        // More than 7 captures shows the registered-resident label. Seven or fewer shows the
        // visitor label with the count; for example, 3 becomes "访客  近期内通行3次".
        if (isLive > 7) {
            holder.textView.setText("已登记住户");

        } else {
            holder.textView.setText("访客  近期内通行" + isLive + "次");
        }

        // A fresh listener is attached to the row layout on each bind, and onItemClickListener is
        // read only at click time.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView textView,tvTime;
        RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            textView = itemView.findViewById(R.id.tvText);
            rlItem = itemView.findViewById(R.id.rlItem);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Stores the list by reference without copying it, then redraws all rows.
     */
    public void setData(List<FaceImageBean.DataBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
