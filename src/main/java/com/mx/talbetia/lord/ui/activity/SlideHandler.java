package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Treats message.what as the target page index and moves viewPager to that page on the handler's
 * thread.
 */
class SlideHandler extends Handler {
    final PanicBuyingFragment owner;

    SlideHandler(PanicBuyingFragment panicbuyingfragment) {
        super();
        owner = panicbuyingfragment;
    }

    @Override
    public void handleMessage(Message message) {
        owner.viewPager.setCurrentItem(message.what);
        super.handleMessage(message);
    }
}
