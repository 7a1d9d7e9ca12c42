/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.domain.EaseEmojicon), not served: one emoji (icon and text). */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    public enum Type {NORMAL, BIG_EXPRESSION}

    private int icon;
    private String emojiText;
    private Type type = Type.NORMAL;
    private String name;

    public EaseEmojicon() {
    }

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this(icon, emojiText);
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
