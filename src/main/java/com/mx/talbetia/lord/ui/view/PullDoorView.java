package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The ad door over the main window; the main window slides it up and away. */
public class PullDoorView extends RelativeLayout {

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
