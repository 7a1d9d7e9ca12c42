/*
 * When a letter is picked on the quick-index bar, shows it as a hint. It then scrolls the contact
 * list to the first contact whose name's pinyin abbreviation starts with that letter; if none
 * matches, the list stays put.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.QuickindexBar;
import com.jalrivik.util.PinyinUtil;

class MailListLetterListener implements QuickindexBar.SlideTouchListener {

	final MailListActivity activity;

	MailListLetterListener(MailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		activity.showLetterHint(letter);

		for (int i = 0; i < activity.contacts.size(); i++) {
			// Only the first character of the abbreviation is compared, and the loop stops at the
			// first match.
			String currentLetter = PinyinUtil.toPinyinAbbreviation(activity.contacts.get(i).getName())
					.substring(0, 1);
			if (currentLetter.equals(letter)) {
				activity.contactListView.setSelection(i);
				break;
			}
		}

	}

}
