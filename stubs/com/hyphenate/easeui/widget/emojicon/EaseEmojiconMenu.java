/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu), not served: the emoji
 * panel of the chat screen, a grid of the added groups' emojis and a delete key. Built in code. */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends LinearLayout {

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);

        void onDeleteImageClicked();
    }

    private final List<EaseEmojiconGroupEntity> groups = new ArrayList<>();
    private final List<EaseEmojicon> emojicons = new ArrayList<>();
    private final BaseAdapter adapter;
    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return emojicons.size();
            }

            @Override
            public Object getItem(int position) {
                return emojicons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EaseEmojicon e = emojicons.get(position);
                if (e.getIcon() != 0) {
                    ImageView iv = new ImageView(parent.getContext());
                    iv.setImageResource(e.getIcon());
                    return iv;
                }
                TextView tv = new TextView(parent.getContext());
                tv.setText(e.getEmojiText());
                return tv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onExpressionClicked(emojicons.get(position));
            }
        });
        Button delete = new Button(context);
        delete.setText("⌫");
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteImageClicked();
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity groupEntity) {
        if (groupEntity == null) {
            return;
        }
        groups.add(groupEntity);
        if (groupEntity.getEmojiconList() != null) {
            emojicons.addAll(groupEntity.getEmojiconList());
        }
        adapter.notifyDataSetChanged();
    }

    public List<EaseEmojiconGroupEntity> getEmojiconGroups() {
        return new ArrayList<>(groups);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }
}
