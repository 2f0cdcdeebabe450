/*
 * Stand-in for the support-library ViewPager: shows the adapter's current page; a horizontal
 * drag turns the page and reports the scroll and its state to the listeners, unless a pager under
 * the finger can still scroll that way.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/** The page-change listener under its short names. */
	public interface e_2 {
		void a(int position, float positionOffset, int positionOffsetPixels);

		void a(int position);

		void b(int state);
	}

	private PagerAdapter adapter;
	private final List<Object> items = new ArrayList<Object>();
	private int currentItem;
	private OnPageChangeListener pageChangeListener;
	private e_2 shortPageChangeListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;
	/** Set when this drag belongs to a pager under the finger that can still scroll that way. */
	private boolean unableToDrag;
	private int dragOffset;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			for (int i = 0; i < items.size(); i++) {
				adapter.destroyItem(this, i, items.get(i));
			}
			adapter.pager = null;
		}
		items.clear();
		adapter = newAdapter;
		currentItem = 0;
		if (adapter != null) {
			adapter.pager = this;
			populate();
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	void populate() {
		int count = adapter.getCount();
		while (items.size() > count) {
			int last = items.size() - 1;
			adapter.destroyItem(this, last, items.remove(last));
		}
		while (items.size() < count) {
			items.add(adapter.instantiateItem(this, items.size()));
		}
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		a(item, true);
	}

	public void a(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		dragOffset = 0;
		// The pages move at once, so that a touch before the next layout pass finds the page shown.
		onLayout(false, getLeft(), getTop(), getRight(), getBottom());
		if (changed) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(item);
			}
			if (shortPageChangeListener != null) {
				shortPageChangeListener.a(item);
			}
		}
	}

	public void setOffscreenPageLimit(int limit) {
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnPageChangeListener(e_2 listener) {
		shortPageChangeListener = listener;
	}

	private int positionOf(View child) {
		for (int i = 0; i < items.size(); i++) {
			if (adapter.isViewFromObject(child, items.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? heightMeasureSpec : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec));
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = positionOf(child);
			int left = (position - currentItem) * width + dragOffset;
			if (position < 0) {
				left = -width * 2;
			}
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			unableToDrag = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!unableToDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				if (canScroll(this, false, (int) dx, (int) event.getX(), (int) event.getY())) {
					unableToDrag = true;
					return false;
				}
				startDrag();
				return true;
			}
			return false;
		default:
			return dragging;
		}
	}

	/** Whether v (when checkV) or a view of v under (x, y) can still scroll against a drag of dx. */
	private static boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int childX = x + v.getScrollX() - child.getLeft();
				int childY = y + v.getScrollY() - child.getTop();
				if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
						&& canScroll(child, true, dx, childX, childY)) {
					return true;
				}
			}
		}
		return checkV && v.canScrollHorizontally(-dx);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		if (adapter == null) {
			return false;
		}
		return direction < 0 ? currentItem > 0 : currentItem < adapter.getCount() - 1;
	}

	private void startDrag() {
		dragging = true;
		getParent().requestDisallowInterceptTouchEvent(true);
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(1);
		}
		if (shortPageChangeListener != null) {
			shortPageChangeListener.b(1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				dragOffset = (int) (event.getX() - downX);
				int width = Math.max(1, getWidth());
				int position = dragOffset > 0 ? currentItem - 1 : currentItem;
				int pixels = dragOffset > 0 ? width - dragOffset : -dragOffset;
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, (float) pixels / width, pixels);
				}
				if (shortPageChangeListener != null) {
					shortPageChangeListener.a(position, (float) pixels / width, pixels);
				}
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int target = currentItem;
				if (dragOffset < -getWidth() / 3) {
					target++;
				} else if (dragOffset > getWidth() / 3) {
					target--;
				}
				a(target, true);
				dragOffset = 0;
				requestLayout();
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(0);
				}
				if (shortPageChangeListener != null) {
					shortPageChangeListener.b(0);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
