package com.jalrivik.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（国家名排序用）。
 */
public class CharacterParserUtil {

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public CharacterParserUtil() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** 整句的拼音，汉字逐字转写、其余字符原样保留，如 "中国" 得 "zhongguo"。 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char ch : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				sb.append(pinyin[0]);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
