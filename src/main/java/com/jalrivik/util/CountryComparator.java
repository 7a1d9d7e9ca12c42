package com.jalrivik.util;

import com.jalrivik.model.CountrySortModel;

import java.util.Comparator;

/**
 * 国家按索引字母、再按拼音排序，"#" 排在最后。
 */
public class CountryComparator implements Comparator<CountrySortModel> {

	@Override
	public int compare(CountrySortModel o1, CountrySortModel o2) {
		boolean other1 = "#".equals(o1.sortLetters);
		boolean other2 = "#".equals(o2.sortLetters);
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int c = String.valueOf(o1.sortLetters).compareTo(String.valueOf(o2.sortLetters));
		return c != 0 ? c : String.valueOf(o1.countrySortKey).compareTo(String.valueOf(o2.countrySortKey));
	}
}
