/*
 * A LinearLayout that adds pull-to-refresh at the top and pull-to-load at the bottom around one
 * scrolling child. A header is added in init and hidden by a negative top margin equal to its
 * height. The footer is appended after inflation, and findContentViews then finds the AdapterView
 * or ScrollView. onInterceptTouchEvent takes a gesture once isPullAllowed sees the content at an
 * edge. onTouchEvent then moves the header margin during a downward pull and, on release, either
 * starts a refresh when a threshold was passed or snaps back. Callers end a refresh with
 * onRefreshComplete or resetFooter.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mx.store45142.R;

public class NewPullToRefreshView extends LinearLayout {
	private static final String TAG = "PullToRefreshView";

	// refresh states
	private static final int STATE_PULL = 2;
	/**
	 * STATE_PULL, STATE_RELEASE and STATE_REFRESHING are shared by header and footer; the initial
	 * value 0 counts as not refreshing.
	 */
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESHING = 4;
	
    /**
     * pullDirection is set only by isPullAllowed and keeps its last value between gestures.
     */
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 1;
	// pull state
	private int headerState,footerState;
	// pull direction, if direction is 1, it means pull down; if direction is 0,
	// it means pull up
	private int pullDirection;
	// header and footer view
	private View headerView, footerView;
	// only AdapterView and ScrollView can be scroll
	private AdapterView<?> contentAdapterView;
	private ScrollView contentScrollView;
	// variable for RotateAnimation
	private RotateAnimation flipAnimation, reverseFlipAnimation;
	// header and footer view height
	private int headerHeight,footerHeight;
	// header and footer view content, contains arrow , progress bar and tile
	private ImageView headerImage, footerImage;
	// tip text, such as "Pull down to refresh", "Release refresh" and so on
	private TextView headerText,footerText;
	// last update time text
	private String lastUpdatedLabel;
	private TextView lastUpdatedView;
	// progress bar for refreshing
	private ProgressBar headerProgress,footerProgress;
	// layout inflater
	private LayoutInflater inflater;
	// refresh listener
	private HeaderRefreshListener headerRefreshListener;
	private FooterRefreshListener footerRefreshListener;
	// last y, used for moving
	private int lastTouchY;
	// the tag if lock touch or not
	private boolean touchLocked;
	
	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors call init, so the header is the first child before any XML children
		// are added.
		init();
	}

	public NewPullToRefreshView(Context context) {
		super(context);
		init();
	}

	/**
	 * Measures a child before layout so its height can be read: the width spec comes from
	 * getChildMeasureSpec with zero size. The height is EXACTLY for a positive layout height and
	 * UNSPECIFIED otherwise, so WRAP_CONTENT gives the natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Decides whether a move of moveY pixels, positive downward, should start a pull, and records
	 * its direction. Nothing is allowed while either side is refreshing. For an AdapterView, a
	 * down move needs the first item at the top, and an up move needs the last item fully inside
	 * this layout. A ScrollView is checked by its scroll offset.
	 */
	private boolean isPullAllowed(int moveY) {
		boolean allowed = false;
		if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
			return false;
		}

		if (contentAdapterView != null) {
			// deal adapter view
			if (moveY > 0) {
				View child = contentAdapterView.getChildAt(0);
				if (child == null) {
					// An AdapterView with no children refuses a pull.
					return false;
				}
				// 如果AdapterView中的第一个可见位置为0，即第一项显示在屏幕中则执行以下
				if (contentAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					pullDirection = DIRECTION_DOWN;
					return true;
				}

				int top = child.getTop();
				int padding = contentAdapterView.getPaddingTop();
				
				// Allows the first row to sit up to 8 pixels off the top padding; for example, top
				// 10 with padding 6 differs by 4 and passes.
				if (contentAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
					pullDirection = DIRECTION_DOWN;
					return true;
				}

			} else if (moveY < 0) {
				// An up pull needs the last child to end within this layout's height and to be the
				// final item; for example, 20 items need last visible position 19.
				View lastChild = contentAdapterView.getChildAt(contentAdapterView.getChildCount() - 1);
				if (lastChild == null) {
					// if is null, it means there isn't any child
					// AdapterView, lock the touch
					return false;
				}
				
				// 判断最后一个View是否处于屏幕内且为最后一项，如果是则允许上拉
                if (lastChild.getBottom() <= getHeight() && contentAdapterView.getLastVisiblePosition() == contentAdapterView.getCount() - 1) {
                	pullDirection = DIRECTION_UP;
					return true;
                }

			}
		} 
		
		if (contentScrollView != null) {
			View child = contentScrollView.getChildAt(0);

			// scrollY 0 means the top is showing; the child's measured height not exceeding this
			// layout's height plus scrollY means its bottom is reached, e.g. child 1500, height
			// 1000, scrollY 500.
			if (moveY > 0 && contentScrollView.getScrollY() == 0) {
				pullDirection = DIRECTION_DOWN;
				allowed = true;
			} else if (moveY < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ contentScrollView.getScrollY()) {
				pullDirection = DIRECTION_UP;
				allowed = true;
			}
		}
		return allowed;
	}

	/**
	 * 修改头部刷新状态
	 */
	private void updateHeaderState(int moveY) {
		// Moves the header, then relabels it: a margin of 0 or more means it is fully out and a
		// release will refresh, while a margin between -headerHeight and 0 is still a pull. The
		// release label is set only on entering STATE_RELEASE.
		int distance = moveHeader(moveY);
		if (distance >= 0 && headerState != STATE_RELEASE) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerState = STATE_RELEASE;
		} else if (distance < 0 && distance > -headerHeight) {
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = STATE_PULL;
		}
	}
	
	private void init() {
		inflater = LayoutInflater.from(getContext());
		addHeaderView();
	}

	/**
	 * 修改底部刷新状态
	 */
    private void updateFooterState(int moveY) {
    	// Measures an upward pull by the header margin; the footer is ready once that margin is at
    	// least headerHeight + footerHeight from zero, e.g. 60 and 50 give 110.
    	int distance = moveHeader(moveY);
    	if (Math.abs(distance) >= (headerHeight + footerHeight) && footerState != STATE_RELEASE) {
    		footerState = STATE_RELEASE;
    	} else if (Math.abs(distance) < (headerHeight + footerHeight)) {
    		footerState = STATE_PULL;
    	}
    }

	/**
	 * 调整headView的topMargin属性，大于0表示将显示头部
	 */
	private int moveHeader(int deltaY) {
		// Applies 30% of the finger movement to the header's top margin, and the int cast
		// truncates toward zero, so -60 + 3 * 0.3 = -59.1 becomes -59. A reverse move is ignored
		// while the margin is still near the hidden position: a down move during an up pull while
		// within headerHeight of zero, and an up move during a down pull once headerHeight or more
		// away. Returns the margin in effect afterwards.
		LayoutParams lp = (LayoutParams) headerView
				.getLayoutParams();
		float newTopMargin = lp.topMargin
				+ deltaY * 0.3f;
		// This is to improve the feel
		if (deltaY > 0 && pullDirection == DIRECTION_UP
				&& Math.abs(lp.topMargin) <= headerHeight) {
			return lp.topMargin;
		}
		if (deltaY < 0 && pullDirection == DIRECTION_DOWN
				&& Math.abs(lp.topMargin) >= headerHeight) {
			return lp.topMargin;
		}
		lp.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}

	/**
     * 添加头部view，该view显示【下拉刷新】。
     */
    private void addHeaderView() {
		// header view
		headerView = inflater.inflate(R.layout.refresh_header,this, false);

		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedView = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);

		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

		// 在添加之前,先测量一下。因为需要获取高度来隐藏
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

        // 设置头部headView
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, headerHeight);
		// A negative top margin equal to the header height lifts it fully above the top edge, so
		// it stays hidden until the margin grows.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

    /**
     * 添加底部view，该view显示【上拉加载】。
     */
    private void addFooterView() {
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);

        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);

        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, footerHeight);

        // Added after the XML children, so the footer is always the last child.
        addView(footerView, params);
    }

    /**
     * 用于获取布局中的ListView或ScrollView
     */
    private void findContentViews() {
		// Requires header, content and footer. The loop skips the last index, the footer, and
		// keeps the last AdapterView or ScrollView it meets; without one, inflation fails with
		// IllegalArgumentException.
		int count = getChildCount();
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		View view = null;
		for (int i = 0; i < count - 1; ++i) {
			view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				contentAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				contentScrollView = (ScrollView) view;
			}
		}
		if (contentAdapterView == null && contentScrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Sets STATE_REFRESHING before the listener runs, so isPullAllowed refuses new pulls until
	 * onRefreshComplete or resetHeader; margin 0 keeps the whole header visible meanwhile.
	 */
	private void startHeaderRefresh() {
		headerState = STATE_REFRESHING;
		setHeaderTopMargin(0);
        headerProgress.setVisibility(View.VISIBLE);

		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
		invalidate();
	}

	/**
	 * Returning to STATE_PULL lets isPullAllowed accept pulls again.
	 */
	public void resetHeader() {
        setHeaderTopMargin(-headerHeight);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = STATE_PULL;
	}

    /**
     * Puts the header margin back to its hidden value, restores the footer arrow and label, and
     * returns footerState to STATE_PULL, which ends the refusal in isPullAllowed.
     */
    public void resetFooter() {
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.INVISIBLE);
        footerState = STATE_PULL;
    }

	/**
	 * 刷新完成，隐藏header底部显示状态，并更新刷新时间
	 */
	public void onRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		resetHeader();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer must exist before findContentViews runs, since that method counts it and
		// skips it as the last child.
		addFooterView();
		findContentViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        
		// Raw screen y keeps deltas steady while the header margin shifts this layout's children;
		// ACTION_DOWN only records the start point.
		int y = (int) event.getRawY();
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;
                break;
            }
			case MotionEvent.ACTION_MOVE: {
				// Once a MOVE is accepted, the child loses the gesture and the following events go
				// to onTouchEvent.
				if (isPullAllowed(y - lastTouchY)) {
                    return true;
                }
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// While touchLocked is set, every event is reported as consumed without any handling.
		if (!touchLocked) {
			int y = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:{
                    // On release, a down pull refreshes if the margin reached 0 and otherwise
                    // snaps back to -headerHeight; an up pull refreshes if the margin is at least
                    // headerHeight + footerHeight from zero, and otherwise snaps back.
                    int margin = getHeaderTopMargin();
                    if (pullDirection == DIRECTION_DOWN) {
                        if (margin >= 0) {
                                    startHeaderRefresh();
                            } else {
                                setHeaderTopMargin(-headerHeight);
                            }
                    } else if (pullDirection == DIRECTION_UP) {
                        if (Math.abs(margin) >= (headerHeight + footerHeight)) {
                            startFooterRefresh();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    }
                    break;
                }
				case MotionEvent.ACTION_MOVE:{
					// Only a down pull moves the header. lastTouchY is updated either way, so each
					// MOVE applies only its own delta: moves from 200 to 210 and then to 230 give
					// 10 and then 20.
					int moveY = y - lastTouchY;
					if (pullDirection == DIRECTION_DOWN) {
						Log.i(TAG, " pull down!parent view move!");
						updateHeaderState(moveY);
					} else if (pullDirection == DIRECTION_UP) {
						Log.i(TAG, "pull up!parent view move!");
					}
					lastTouchY = y;
					break;
				}
			}
			// The returned value is whatever LinearLayout's default handling reports, not the
			// initial true.
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	private int getHeaderTopMargin() {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		return lp.topMargin;
	}

    /**
     * Moves the header margin up by the footer's height as well, swaps the arrow for the progress
     * bar and notifies the listener; resetFooter undoes this.
     */
    private void startFooterRefresh() {
        footerState = STATE_REFRESHING;
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

	private void lockTouch() {
		touchLocked = true;
	}

	private void unlockTouch() {
		touchLocked = false;
	}

    public void setOnFooterRefreshListener(FooterRefreshListener refreshListener) {
        footerRefreshListener = refreshListener;
    }

	public void setOnHeaderRefreshListener(HeaderRefreshListener refreshListener) {
		headerRefreshListener = refreshListener;
	}

	/**
	 * 设置更新日期
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		// A null value hides the label rather than showing empty text.
		if (lastUpdated != null) {
			lastUpdatedView.setVisibility(View.VISIBLE);
			lastUpdatedView.setText(lastUpdated);
		} else {
			lastUpdatedView.setVisibility(View.GONE);
		}
	}

    public interface FooterRefreshListener {
        void onFooterRefresh(NewPullToRefreshView view);
    }

	public interface HeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}
}
