package com.jalrivik.chat.emoji;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.jalrivik.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own emoticon group for the chat input menu.
 */
public class EmojiconGroupData {
    private static final String[] TEXTS = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[点赞]", "[再见]"};

    public static EaseEmojiconGroupEntity getGroupEntity() {
        List<EaseEmojicon> list = new ArrayList<>();
        for (String t : TEXTS) {
            EaseEmojicon e = new EaseEmojicon(R.drawable.em_smiley_add_btn_nor, t, EaseEmojicon.Type.NORMAL);
            e.setName(t);
            list.add(e);
        }
        EaseEmojiconGroupEntity group = new EaseEmojiconGroupEntity(R.drawable.em_smiley_add_btn_nor, list, EaseEmojicon.Type.NORMAL);
        group.setName("表情");
        return group;
    }
}
