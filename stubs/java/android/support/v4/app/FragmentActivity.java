/*
 * Stand-in for the shrunk support-library FragmentActivity: a platform Activity whose f() hands
 * out its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public q_2 f() {
		return new q_2(getFragmentManager());
	}
}
