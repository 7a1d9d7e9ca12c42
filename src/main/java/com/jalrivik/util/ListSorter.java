package com.jalrivik.util;

import com.jalrivik.model.OpenRecord;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The Class ListSorter.
 */
public class ListSorter {

	/**
	 * Sort list.
	 *
	 * @param list
	 *            the list
	 * @return the array list
	 */
	public static ArrayList<OpenRecord> sortList(ArrayList<OpenRecord> list) {

		// Sorts in place by descending sort key and returns the same list object, not a copy.
		Collections.sort(list, new SortableItemComparator());

		return list;

	}




}
