/* Stand-in for the EaseUI 3.x kit's default rows (com.hyphenate.easeui.widget.chatrow.EaseChatRowText and the
 * image/file/video rows), not served: sender, time and the content as text (a picture as itself: a tap opens
 * EaseShowBigImageActivity), right-aligned for own messages. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;

import java.io.File;
import java.util.Date;

public class EaseChatRowText extends EaseChatRow {
    private TextView headView;
    private TextView contentView;
    private ImageView pictureView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        setPadding(16, 8, 16, 8);
        headView = new TextView(context);
        headView.setTextSize(11);
        contentView = new TextView(context);
        contentView.setPadding(20, 10, 20, 10);
        pictureView = new ImageView(context);
        pictureView.setId(android.R.id.icon);
        pictureView.setAdjustViewBounds(true);
        pictureView.setMaxWidth(320);
        pictureView.setMaxHeight(320);
        addView(headView);
        addView(contentView);
        addView(pictureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        boolean mine = message.direct() == EMMessage.Direct.SEND;
        setGravity(mine ? Gravity.END : Gravity.START);
        String who = EaseUserUtils.getUserInfo(message.getFrom()).getNick();
        String state = mine && message.status() == EMMessage.Status.FAIL ? " !" : "";
        headView.setText(who + "  " + DateUtils.getTimestampString(new Date(message.getMsgTime())) + state);
        contentView.setBackgroundColor(mine ? 0xFFC8E6C9 : 0xFFEEEEEE);
        contentView.setText(text(message));
        Bitmap picture = message.getBody() instanceof EMImageMessageBody
                ? BitmapFactory.decodeFile(((EMImageMessageBody) message.getBody()).getLocalUrl()) : null;
        pictureView.setImageBitmap(picture);
        pictureView.setVisibility(picture == null ? GONE : VISIBLE);
        contentView.setVisibility(picture == null ? VISIBLE : GONE);
        headView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onUserAvatarClick(message.getFrom());
            }
        });
        headView.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onUserAvatarLongClick(message.getFrom());
            }
            return true;
        });
    }

    static String text(EMMessage m) {
        if (m.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) m.getBody()).getMessage();
        }
        if (m.getBody() instanceof EMImageMessageBody) {
            return "[图片] " + ((EMImageMessageBody) m.getBody()).getFileName();
        }
        if (m.getBody() instanceof EMVideoMessageBody) {
            return "[视频] " + ((EMVideoMessageBody) m.getBody()).getFileName();
        }
        if (m.getBody() instanceof EMFileMessageBody) {
            return "[文件] " + ((EMFileMessageBody) m.getBody()).getFileName();
        }
        return "[" + m.getType() + "]";
    }

    @Override
    protected void onBubbleClick() {
        if (message.getBody() instanceof EMImageMessageBody) {
            File picture = new File(((EMImageMessageBody) message.getBody()).getLocalUrl());
            if (picture.exists()) {
                context.startActivity(new Intent(context, EaseShowBigImageActivity.class).putExtra("uri", Uri.fromFile(picture)));
            }
        }
    }
}
