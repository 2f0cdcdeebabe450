/*
 * Stand-in for the shrunk support-library FragmentManager: wraps the platform's one.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class q_2 {
	final FragmentManager manager;

	public q_2(FragmentManager manager) {
		this.manager = manager;
	}
}
