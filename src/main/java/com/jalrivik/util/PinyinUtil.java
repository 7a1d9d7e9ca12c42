/*
 * Builds an uppercase key from a string with pinyin4j. Whitespace is dropped, ASCII letters are
 * uppercased, other ASCII becomes "#", and each non-ASCII character becomes its toneless uppercase
 * pinyin, padded to six characters with "A". For the three listed city names, 长 and 重 get fixed
 * readings, CHANG and CHONG, rather than whichever reading pinyin4j lists first.
 */
package com.jalrivik.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 * @Path com.jalrivik.util.PinyinUtil
 */
public class PinyinUtil {
    /**
     * 返回字符串的汉语拼音，每个汉字的拼音不足6位时补A。
     * @param cityName 字符串。
     * @return String 汉语拼音。
     */
    public static String toPinyinAbbreviation(String cityName) {
        HanyuPinyinOutputFormat outputformat = new HanyuPinyinOutputFormat();
        outputformat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputformat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char[] cityNameChars = cityName.toCharArray();
        StringBuffer pinyinSpells = new StringBuffer();

        String autoCode = "";
        for (int i = 0; i < cityNameChars.length; i++) {
            char ch = cityNameChars[i];
            if (Character.isWhitespace(ch)) {
                continue;
            } else if (ch > -127 && ch < 128) { // 特殊字符处理，如 0-9
                // Reaching here means the char is 0 to 127; char is unsigned, so the -127 bound
                // always holds. Lowercase letters are uppercased and uppercase kept, while digits
                // and punctuation become "#", so "a1" gives "A#".
                if (ch >= 97 && ch <= 122) { // 小写转大写
                    pinyinSpells.append(Character.toUpperCase(ch));
                } else if (ch >= 65 && ch <= 90) { // 大写
                    pinyinSpells.append(ch);
                } else {
                    pinyinSpells.append("#");
                }
            } else { // 中文处理
                autoCode = "";
                try {
                    autoCode = toPinyinChar(cityName, ch, outputformat);
                    autoCode = padToSixChars(autoCode);
                    // For "长沙市" the pieces are CHANGA, SHAAAA and SHIAAA, giving
                    // "CHANGASHAAAASHIAAA".
                    pinyinSpells.append(autoCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    // autoCode is "" here, so nothing is appended for this character.
                    pinyinSpells.append(autoCode);
                }
            }
        }
        return pinyinSpells.toString();
    }

    /**
     * 获取单个汉字的拼音
     *
     * @param cityName    汉字所在的字符串
     * @param ch          中文字符
     * @param outputformat 拼音输出格式
     * @return ch的汉语拼音。
     */
    public static String toPinyinChar(String cityName, char ch, HanyuPinyinOutputFormat outputformat) {
        String[] pinyinCode = null;
        String autoCode = "";
        try {
            // 检查是否为特殊城市
            if (isSpecialCity(cityName)) {
                autoCode = charToPinyin(ch, outputformat);
            } else {
                pinyinCode = PinyinHelper.toHanyuPinyinStringArray(ch, outputformat);
                // pinyin4j returns null for characters without pinyin, such as full-width
                // punctuation. Indexing then throws a NullPointerException, which
                // toPinyinAbbreviation catches, so that character adds nothing.
                autoCode = pinyinCode[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return autoCode;
    }

    public static boolean isSpecialCity(String cityName) {
        // Exact whole-string match: "长沙" without 市 takes the normal path.
        return cityName.equals("长沙市") || cityName.equals("长春市") || cityName.equals("重庆市");
    }

    /**
     * 将中文字符转换为拼音
     *
     * @param ch          中文字符
     * @param outputformat 拼音输出格式
     * @return 汉语拼音
     */
    public static String charToPinyin(char ch, HanyuPinyinOutputFormat outputformat) {
        String autoCode = "";
        try {
            // Fixed readings for these two characters; any other character uses the first reading
            // pinyin4j returns.
            if (ch == '长') {
                autoCode = "CHANG";
            } else if (ch == '重') {
                autoCode = "CHONG";
            } else {
                String[] pinyinCode = PinyinHelper.toHanyuPinyinStringArray(ch, outputformat);
                autoCode = pinyinCode[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return autoCode;
    }

    /**
     * 字符串不足6位时用A补足
     *
     * @param autoCode 字符串
     * @return 6个长度的字符  a b c -> a b c A A A
     */
    public static String padToSixChars(String autoCode) {
        // Strings of six or more characters are returned as they are, with no truncation.
        if (autoCode.length() < 6) {
            char[] aCode = autoCode.toCharArray();
            String padded = "";
            // Positions past the end are filled with 'A': "LI" becomes "LIAAAA".
            for (int j = 0; j < 6; j++) {
                if (j >= autoCode.length())
                    padded = padded + "A";
                else
                    padded = padded + aCode[j];
            }
            autoCode = padded;
        }
        return autoCode;
    }
}
