/*
 * Stand-in for the shrunk support-library FragmentPagerAdapter: each page is a fragment that the
 * fragment manager puts into the pager.
 */
package android.support.v4.app;

import android.support.v4.view.x_2;
import android.view.View;

public abstract class y_2 extends x_2 {
	private final q_2 fragmentManager;

	public y_2(q_2 fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment a(int position);

	@Override
	public Object a(View container, int position) {
		String tag = "pager:" + container.getId() + ":" + position;
		android.app.Fragment fragment = fragmentManager.manager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = a(position);
			fragmentManager.manager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public void a(View container, int position, Object object) {
	}

	@Override
	public boolean a(View view, Object object) {
		return ((android.app.Fragment) object).getView() == view;
	}
}
