/*
 * Stand-in for the shrunk support-library Fragment that the app was built against: the short
 * names it calls, mapped onto the platform's android.app.Fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	public final FragmentActivity q() {
		return (FragmentActivity) getActivity();
	}

	public final Resources r() {
		return getResources();
	}

	public void g(Bundle args) {
		setArguments(args);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public void a(Activity activity) {
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void d(Bundle savedInstanceState) {
	}

	public void h() {
	}

	public void i() {
	}

	public void K() {
	}

	public void j() {
	}

	public void J() {
	}

	public void I() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		h();
	}

	@Override
	public void onPause() {
		super.onPause();
		i();
		K();
	}

	@Override
	public void onStop() {
		super.onStop();
		j();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		J();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		I();
	}
}
