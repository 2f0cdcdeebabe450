/*
 * Handler bound to the looper of the thread that creates it. It moves the fragment's ad pager to
 * the page index carried in each message's what field.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

class SlideHandler extends Handler {
    final PanicBuyingFragment owner;

    SlideHandler(PanicBuyingFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        owner.viewPager.setCurrentItem(message.what);
        super.handleMessage(message);
    }
}
