/*
 * Applies the answer to the ad request that PanicBuyingFragment.loadAdUrl sends. Nothing happens
 * unless the status is 1000 and a result map is present. Otherwise it copies the "url" and "ad"
 * entries into the fragment, rebuilds the pager pages and dots, installs the adapter and page
 * listener, and sets adLoaded. A failure leaves the pager as it was.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.ArrayList;

import callback.TaskCallback;
import task.AdUrlTask;

class AdLoadCallback implements TaskCallback
{
    final PanicBuyingFragment owner;
    private final AdUrlTask task;

    AdLoadCallback(PanicBuyingFragment fragment, AdUrlTask task)
    {
        owner = fragment;
        this.task = task;
    }

    @Override
    public void onSuccess()
    {
        if (task.statusCode == 1000 && task.resultMap != null && !task.resultMap.equals(""))
        {
            if (task.resultMap.get("url") != null && !task.resultMap.get("url").equals(""))
                owner.url = task.resultMap.get("url").toString();
            if (task.resultMap.get("ad") != null && !task.resultMap.get("ad").equals(""))
                owner.adList = (ArrayList)task.resultMap.get("ad");
            // buildPageViews must run before buildIndicators, because the dot array is sized from
            // the page list. With no ads, one placeholder page and one dot result.
            owner.buildPageViews();
            owner.buildIndicators();
            owner.viewPager.setAdapter(owner.pagerAdapter);
            owner.viewPager.setOnPageChangeListener(owner.new PageChangeListener());
            owner.adLoaded = true;
        }
    }

    @Override
    public void onFailure()
    {
    }
}
