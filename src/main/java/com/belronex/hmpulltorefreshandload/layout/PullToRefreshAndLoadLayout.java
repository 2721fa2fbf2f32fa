/*
 * Turns a drag on its content into a pull-to-refresh or pull-to-load gesture. dispatchTouchEvent
 * tracks the pull distance and state, onLayout shifts the header tip, content and footer tip by
 * that distance, and the hideStep runnable slides them back. A release past 60dp starts refreshing
 * or loading and calls the listener. The tip then stays in place until the matching finish call,
 * which shows the result for 600 ms before the tip slides away and the state returns to INIT.
 */
package com.belronex.hmpulltorefreshandload.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belronex.hmpulltorefreshandload.view.Pullable;

/**
 * 下拉刷新、上拉加载布局：唯一的子视图须实现Pullable。头部和底部提示由本布局自己生成。
 * 拉过一定距离后松手进入刷新/加载状态并回调监听器，调用方完成后调refreshFinish/loadmoreFinish
 * （0 成功，1 失败）。
 */
public class PullToRefreshAndLoadLayout extends ViewGroup {
	public static final int SUCCEED = 0;
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3,
			LOADING = 4, DONE = 5;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshAndLoadLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private final TextView headView;
	private final TextView loadMoreView;
	private View pullableView;
	private int state = INIT;
	/**
	 * pullDownY is zero or positive and pullUpY is zero or negative; normally only one is
	 * non-zero, and their sum is the pixel offset used in onLayout.
	 */
	private float pullDownY, pullUpY, lastY;
	private final float refreshDist, loadMoreDist;
	private boolean canPull = true;
	private boolean noMoreData;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Slides any pull not held by REFRESHING or LOADING back by 12dp every 10 ms, so at density 2
	 * a 120px pull closes in five steps. Once both pulls are back while the state is DONE, the
	 * state returns to INIT.
	 */
	private final Runnable hideStep = new Runnable() {
		@Override
		public void run() {
			float step = 12 * getResources().getDisplayMetrics().density;
			if (pullDownY > 0 && state != REFRESHING) {
				pullDownY = Math.max(0, pullDownY - step);
			}
			if (pullUpY < 0 && state != LOADING) {
				pullUpY = Math.min(0, pullUpY + step);
			}
			requestLayout();
			if ((pullDownY > 0 && state != REFRESHING) || (pullUpY < 0 && state != LOADING)) {
				handler.postDelayed(this, 10);
			} else if (state == DONE) {
				changeState(INIT);
			}
		}
	};

	public PullToRefreshAndLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		refreshDist = 60 * d;
		loadMoreDist = 60 * d;
		headView = makeTip(context);
		loadMoreView = makeTip(context);
		addView(headView);
		addView(loadMoreView);
		changeState(INIT);
	}

	private TextView makeTip(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		tv.setTextSize(14);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 刷新完成：refreshResult 0成功/1失败 */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish(true);
	}

	/** 刷新完成；noMoreData为true时不能再上拉加载 */
	public void refreshFinish(int refreshResult, boolean noMoreData) {
		this.noMoreData = noMoreData;
		refreshFinish(refreshResult);
	}

	/** 加载完成；noMoreData为true时不能再上拉加载 */
	public void loadmoreFinish(int loadResult, boolean noMoreData) {
		this.noMoreData = noMoreData;
		loadMoreView.setText(loadResult != SUCCEED ? "加载失败" : noMoreData ? "没有更多数据了" : "加载成功");
		finish(false);
	}

	private void finish(final boolean head) {
		// Only a finish that matches the running state enters DONE and waits 600 ms so the result
		// text can be seen; otherwise any leftover pull is slid back at once.
		if (state == REFRESHING && head || state == LOADING && !head) {
			state = DONE;
			handler.postDelayed(hideStep, 600);
		} else {
			handler.post(hideStep);
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
			case INIT:
				headView.setText("下拉刷新");
				loadMoreView.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
				break;
			case RELEASE_TO_REFRESH:
				headView.setText("释放立即刷新");
				break;
			case REFRESHING:
				headView.setText("正在刷新...");
				break;
			case RELEASE_TO_LOAD:
				loadMoreView.setText("释放立即加载");
				break;
			case LOADING:
				loadMoreView.setText("正在加载...");
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Pullable pullable = pullableView instanceof Pullable ? (Pullable) pullableView : null;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// A new touch stops a slide in progress so the tip can be grabbed where it is;
				// pulling stays enabled until a second finger goes down.
				handler.removeCallbacks(hideStep);
				canPull = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				canPull = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Finger movement is halved for resistance: with 60dp at density 2 (120px), the
				// finger must travel 240px to reach release-to-refresh.
				float dy = (ev.getY() - lastY) / 2;
				lastY = ev.getY();
				if (pullable != null && canPull && state != REFRESHING && state != LOADING) {
					// A pull already open follows the finger both ways and is clamped between zero
					// and the view height. A new pull starts only at the content's edge, and
					// returning true keeps the move from scrolling the content.
					if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
						pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy));
						changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
						requestLayout();
						return true;
					}
					if (pullUpY < 0 || (dy < 0 && !noMoreData && pullable.canPullUp())) {
						pullUpY = Math.min(0, Math.max(-getMeasuredHeight(), pullUpY + dy));
						changeState(-pullUpY >= loadMoreDist ? RELEASE_TO_LOAD : INIT);
						requestLayout();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					pullDownY = refreshDist;
					changeState(REFRESHING);
					requestLayout();
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					pullUpY = -loadMoreDist;
					changeState(LOADING);
					requestLayout();
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				} else if (pullDownY > 0 || pullUpY < 0) {
					handler.post(hideStep);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		// Both tips are as tall as the refresh distance and the content gets the full size. Any
		// other child becomes the pullable view, which stays null until the first measure, so
		// touches before that are not pulled.
		int tip = MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY);
		int full = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headView || child == loadMoreView) {
				child.measure(full, tip);
			} else {
				pullableView = child;
				child.measure(full, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		int offset = (int) (pullDownY + pullUpY);
		// The header sits just above the content and the footer just below it, so both are off
		// screen at offset 0.
		headView.layout(0, offset - headView.getMeasuredHeight(), w, offset);
		if (pullableView != null) {
			pullableView.layout(0, offset, w, offset + h);
		}
		loadMoreView.layout(0, offset + h, w, offset + h + loadMoreView.getMeasuredHeight());
	}
}
