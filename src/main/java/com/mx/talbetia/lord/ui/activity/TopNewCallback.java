/*
 * Builds the scrolling headlines from a TopNewTask answer. Each row's nickname and title are
 * formatted into panic_headline_text, and the owner's span highlights the nickname. The finished
 * list is handed to the owner's headline view.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.SpannableString;
import android.text.Spanned;

import com.mx.store45142.R;

import java.util.ArrayList;

import callback.TaskCallback;
import data.DataMap;
import task.TopNewTask;

/** Puts the headlines, winner's name highlighted, into the scrolling headline view. */
class TopNewCallback implements TaskCallback {
	final PanicBuyingFragment owner;
	private final TopNewTask task;

	TopNewCallback(PanicBuyingFragment fragment, TopNewTask task, boolean refresh) {
		owner = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// A 1000 answer with an empty list still reaches setTexts, which then stops the rotation.
		if (task.resultCode == 1000 && task.resultList != null) {
			ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
			for (DataMap<String, Object> row : task.resultList) {
				String name = row.get("nickname").toString();
				SpannableString text = new SpannableString(owner.getResources().getString(R.string.panic_headline_text, name, row.get("title")));
				// indexOf takes the first match, so if the name also occurs earlier in the
				// formatted text, that earlier spot is highlighted. For example, "Ann" at the
				// start gives the span 0 to 3.
				int at = text.toString().indexOf(name);
				text.setSpan(owner.highlightSpan, at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				texts.add(text);
			}
			owner.headlinesView.setTexts(texts);
		}
	}

	@Override
	public void onFailure() {
	}
}
