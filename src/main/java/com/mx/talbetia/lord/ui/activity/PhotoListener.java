/*
 * Dialog choice that closes the dialog and opens ShearPicturesActivity with type "Photo". It uses
 * the context and startActivity of the MyCenterFragment held by the menu listener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoListener implements android.content.DialogInterface.OnClickListener {
    final MyCenterFragment.MenuClickListener outer;

    PhotoListener(MyCenterFragment.MenuClickListener listener) {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(outer.fragment.context, ShearPicturesActivity.class);
        intent.putExtra("type", "Photo");
        outer.fragment.startActivity(intent);
    }
}
