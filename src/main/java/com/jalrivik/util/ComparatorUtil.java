package com.jalrivik.util;

import com.jalrivik.model.RecordPepBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 排序工具
 */
public class ComparatorUtil {

	/**
	 * 开门记录按时间从新到旧排序（原列表排序后返回）
	 */
	public static ArrayList<RecordPepBean> ComparatorToRecordPep(ArrayList<RecordPepBean> list) {
		Collections.sort(list, new Comparator<RecordPepBean>() {
			@Override
			public int compare(RecordPepBean r1, RecordPepBean r2) {
				return Integer.compare(r2.getTime(), r1.getTime());
			}
		});
		return list;
	}
}
