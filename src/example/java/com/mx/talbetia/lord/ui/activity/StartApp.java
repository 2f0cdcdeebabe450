/*
 * Launches the main shop screen through the launch and settle helpers of StoreTestBase, with
 * native graphics so that drawing produces real pixels. It then walks the window's view tree to
 * print the texts on screen, and renders the whole window into a bitmap that it saves as a PNG.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: starts the store stand-in, launches the app from its launcher,
 * prints the texts the main window shows and saves a screenshot. Run: see README.md.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StoreTestBase {

	@Test
	public void start() throws Exception {
		HomeShopActivity main = launch();
		settle();
		View root = main.getWindow().getDecorView();
		System.out.println("Visible texts of " + main.getClass().getSimpleName() + ":");
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The output path is the "screenshot" system property, or target/start-screen.png relative
		// to the working directory when that property is unset.
		File file = new File(System.getProperty("screenshot", "target/start-screen.png"));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Stops at a view that is not shown (it or an ancestor is hidden) or that has no part
		// inside the window, and skips its whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Visits views depth first, so a text prints before the texts of the children that follow
		// it.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
