/*
 * Orders OpenRecord objects by getSortKey from largest to smallest, for ListSorter.sortList.
 */
package com.jalrivik.util;

import com.jalrivik.model.OpenRecord;

import java.util.Comparator;

final class SortableItemComparator implements Comparator {

        /*
         * (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(Object object1, Object object2) {

            OpenRecord record1 = (OpenRecord) object1;
            OpenRecord record2 = (OpenRecord) object2;

            int sort1 = record1.getSortKey();
            int sort2 = record2.getSortKey();

          
            // A larger key sorts first: keys 5 and 3 return -1, so the record with 5 comes before
            // the record with 3.
            if (sort1 > sort2) {
                return -1;
            } else if (sort1 == sort2) {
                return 0;
            } else if (sort1 < sort2) {
                return 1;
            }
            return 0;

        }
    }
