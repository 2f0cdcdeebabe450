/*
 * Stand-in for the support-library PagerAdapter: supplies the pages of a ViewPager.
 */
package android.support.v4.view;

import android.view.View;

public abstract class PagerAdapter {
	ViewPager pager;

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public Object instantiateItem(View container, int position) {
		throw new UnsupportedOperationException("instantiateItem");
	}

	public void destroyItem(View container, int position, Object object) {
	}

	public void notifyDataSetChanged() {
		if (pager != null) {
			pager.populate();
		}
	}

	public void c() {
		notifyDataSetChanged();
	}
}
