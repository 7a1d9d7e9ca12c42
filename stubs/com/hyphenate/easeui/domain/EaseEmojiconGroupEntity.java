/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.domain.EaseEmojiconGroupEntity), not served: a named
 * set of emojis shown as one page of the emoji menu. */
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconGroupEntity {
    private int icon;
    private String name;
    private List<EaseEmojicon> emojiconList = new ArrayList<>();
    private EaseEmojicon.Type type = EaseEmojicon.Type.NORMAL;

    public EaseEmojiconGroupEntity() {
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList, EaseEmojicon.Type type) {
        this(icon, emojiconList);
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public EaseEmojicon.Type getType() {
        return type;
    }

    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }
}
