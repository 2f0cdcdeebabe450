/*
 * Static helpers shared by many screens. They load a picture through the application's image
 * loader, play a short press animation, show a contact dialog that can open the dialer, and start
 * a map search for an address. None keeps state; each works only on the context or view passed in.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.ImageLoadListener;

/** Pictures, the click animation and the contact and map actions that many screens share. */
public class ImageLoader {

	public static void displayImage(String url, ImageView view, ImageView.ScaleType scaleType) {
		// Uses the image loader and display options held by the application instance.
		// ImageLoadListener gets the view and the scale type, which may be null, as the store
		// header passes it.
		MyApplication app = MyApplication.getInstance();
		app.imageLoader.displayImage(url, view, app.displayOptions, new ImageLoadListener(view, scaleType));
	}

	/** Shrinks the view to scale and back. */
	public static void playClickAnimation(View view, float scale) {
		// Scales about the view's centre, from full size down to scale; with 0.95 a 100 px view
		// shrinks to 95 px.
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		// One reversed repeat grows it back, so a press takes 200 ms and ends at full size.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/** Shows the phone and address; the positive button dials the phone. */
	public static void showContactDialog(final Context context, final String phone, String address) {
		new AlertDialog.Builder(context).setTitle(R.string.contact_us)
				.setMessage(context.getString(R.string.contact_phone) + phone + "\n"
						+ context.getString(R.string.contact_address) + address)
				.setPositiveButton(R.string.call_phone, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only fills in the dialer with the number; the user still
						// places the call.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** Starts map navigation to the address. */
	public static void openMapNavigation(Context context, String address) {
		// The geo:0,0?q= form asks a map app to search the address, with Uri.encode escaping
		// spaces and reserved characters. If no app handles the intent, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
	}
}
