/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.domain.EaseUser), not served: a chat contact's name,
 * nick, avatar and the initial letter the lists sort and index by. */
package com.hyphenate.easeui.domain;

import net.sourceforge.pinyin4j.PinyinHelper;

public class EaseUser {
    protected String username;
    protected String nick;
    protected String avatar;
    protected String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The nick, or the user name when none is set. */
    public String getNick() {
        return nick == null || nick.isEmpty() ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
        this.initialLetter = null;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    /** "A".."Z" from the nick's first letter (pinyin for Chinese), else "#". */
    public String getInitialLetter() {
        if (initialLetter == null) {
            initialLetter = letterOf(getNick());
        }
        return initialLetter;
    }

    static String letterOf(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if (Character.isLetter(c) && c < 128) {
            return String.valueOf(Character.toUpperCase(c));
        }
        String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
        if (py != null && py.length > 0 && !py[0].isEmpty() && Character.isLetter(py[0].charAt(0))) {
            return String.valueOf(Character.toUpperCase(py[0].charAt(0)));
        }
        return "#";
    }

    @Override
    public String toString() {
        return getNick();
    }
}
