package com.jalrivik.util;

import java.util.Locale;

/**
 * 国家名的索引字母。
 */
public class GetCountryNameSort {

	/** 拼音键的首字母（大写），不是字母时为 "#"，空键为 null。 */
	public String getSortLetterBySortKey(String sortKey) {
		if (sortKey == null || sortKey.trim().length() == 0) {
			return null;
		}
		String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
		return letter.matches("[A-Z]") ? letter : "#";
	}
}
