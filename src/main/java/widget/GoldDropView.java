/*
 * Draws amber coins of radius 12 dp. Each coin has a fixed random horizontal fraction and phase,
 * and all move down together, driven by one 2-second animator that repeats and asks for a redraw
 * on every update. setGoldCount picks new positions and starts the animator, and stopAnimation
 * cancels it.
 */
package widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/** Gold coins falling from the top to the bottom of the view, over and over, until stopped. */
public class GoldDropView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	/**
	 * Both arrays are empty until setGoldCount runs, so nothing is drawn before then.
	 */
	private float[] xs = new float[0];
	private float[] phases = new float[0];

	public GoldDropView(Context context) {
		super(context);
		paint.setColor(0xFFFFC107);
		animator.setDuration(2000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(animation -> postInvalidateOnAnimation());
	}

	/** Starts count coins falling at random places. */
	public void setGoldCount(int count) {
		Random random = new Random();
		xs = new float[count];
		phases = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = random.nextFloat();
			phases[i] = random.nextFloat();
		}
		animator.start();
	}

	public void stopAnimation() {
		animator.cancel();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getResources().getDisplayMetrics().density * 12;
		float fraction = animator.getAnimatedFraction();
		for (int i = 0; i < xs.length; i++) {
			// For example, phase 0.75 at fraction 0.5 gives 0.25, a quarter of the way along a
			// path from one radius above the top to one radius below the bottom. The modulo wraps
			// the coin back to the top.
			float y = (fraction + phases[i]) % 1f * (getHeight() + 2 * radius) - radius;
			// The x range is inset by one radius on each side, so coins at fraction 0 or 1 still
			// fit inside the width.
			canvas.drawCircle(radius + xs[i] * (getWidth() - 2 * radius), y, radius, paint);
		}
	}
}
