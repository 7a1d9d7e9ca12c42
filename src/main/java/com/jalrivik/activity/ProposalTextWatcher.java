/*
 * Keeps ProposalActivity's text_word counter showing the current text length out of 120 as the
 * user types.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ProposalTextWatcher implements TextWatcher
{
	final ProposalActivity activity;
	ProposalTextWatcher(ProposalActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// Saves the text before each change so onTextChanged can skip changes that leave the
		// content identical.
		activity.beforeText = s.toString();
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		if(s.toString().equals(activity.beforeText)){
			return;
		}
		String testString = s.toString();
		// For example, 45 characters gives "45/120"; the length itself is not limited here.
		String calString = ""+testString.length()+"/120";
		activity.text_word.setText(calString);
	}
}
