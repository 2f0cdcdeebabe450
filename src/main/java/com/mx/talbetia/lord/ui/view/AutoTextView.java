/*
 * Rotates a list of headlines in one text line. The constructor makes this view its own factory
 * and sets slide-up animations. setTexts shows the first text and schedules run. run shows the
 * next text and reschedules itself every 3000 ms, wrapping at the end. Because the view is its own
 * Runnable, setTexts can cancel the pending step with removeCallbacks before the list changes.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mx.store45142.R;

import java.util.ArrayList;

/** A one-line headline that scrolls up to the next of its texts every three seconds. */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory, Runnable {
	private ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
	/**
	 * Position of the text now shown; run advances it modulo the list size.
	 */
	private int index;

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	/**
	 * Offsets are fractions of the view's own height. In goes from 1 to 0 and enters from below;
	 * out goes from 0 to -1 and leaves upward. Each takes 500 ms.
	 */
	private static Animation slide(float from, float to) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		animation.setDuration(500);
		return animation;
	}

	@Override
	public View makeView() {
		TextView text = new TextView(getContext());
		text.setSingleLine();
		text.setTextColor(getResources().getColor(R.color.font_color));
		text.setTextSize(14);
		return text;
	}

	/** Shows the first text now and the others in turn. */
	public void setTexts(ArrayList<CharSequence> list) {
		// Cancels the old cycle so two rotations never run at once.
		removeCallbacks(this);
		texts = list;
		index = 0;
		// An empty list schedules nothing, so run never takes a modulo by zero.
		if (!texts.isEmpty()) {
			setCurrentText(texts.get(0));
			postDelayed(this, 3000);
		}
	}

	@Override
	public void run() {
		// With three texts the index goes 0, 1, 2, 0, and so on.
		index = (index + 1) % texts.size();
		setText(texts.get(index));
		postDelayed(this, 3000);
	}
}
