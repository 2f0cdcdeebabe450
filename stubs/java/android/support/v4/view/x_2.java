/*
 * Stand-in for the shrunk support-library PagerAdapter: the same adapter under its short names.
 */
package android.support.v4.view;

import android.view.View;

public abstract class x_2 extends PagerAdapter {

	public abstract int b();

	public abstract Object a(View container, int position);

	public abstract void a(View container, int position, Object object);

	public abstract boolean a(View view, Object object);

	public CharSequence c(int position) {
		return null;
	}

	@Override
	public final int getCount() {
		return b();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		return a(container, position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		a(container, position, object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}
}
