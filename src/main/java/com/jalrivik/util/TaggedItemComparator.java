/*
 * Orders ContactPhone entries by label: "@" comes before every other label, "#" comes after every
 * other label, and all other labels follow String.compareTo.
 */
package com.jalrivik.util;

import com.jalrivik.model.ContactPhone;

import java.util.Comparator;

/**
 * The Class TaggedItemComparator.
 */
public class TaggedItemComparator implements Comparator {

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object object1, Object object2) {
		return compareEntries((ContactPhone) object1, (ContactPhone) object2);
	}

	/**
	 * Compare entries.
	 * 
	 * @param entry1
	 * @param entry2
	 */
	public int compareEntries(ContactPhone entry1, ContactPhone entry2) {

		if (entry1.label.equals(entry2.label)) {
			return 0;
		}
		// For example "@" against "A" gives -1 and "#" against "A" gives 1; both labels must be
		// non-null.
		if (!entry1.label.equals("@") && !entry2.label.equals("#")) {

			if (!(entry1.label.equals("#") || entry2.label.equals("@"))) {

				return entry1.label.compareTo(entry2.label);

			} else {
				return 1;
			}

		} else {
			return -1;
		}

	}

}
