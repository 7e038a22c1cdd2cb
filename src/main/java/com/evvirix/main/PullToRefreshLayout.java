/*
 * A RelativeLayout whose first three children are treated as header, content and footer, shifted
 * vertically so the user can drag down to refresh or up to load more. dispatchTouchEvent turns
 * finger movement into pullDownY (zero or more) or pullUpY (zero or less). It steps through states
 * 0 idle, 1 release-to-refresh, 2 refreshing, 3 release-to-load and 4 loading, and calls the
 * listener on release. onLayout places the children from the summed offset, and autoScroller is
 * started after every release.
 */
package com.evvirix.main;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

public class PullToRefreshLayout extends RelativeLayout
{
	View headerArrow;
	private TextView headerText;
	private View headerProgress;
	private RotateAnimation rotateUpAnim, rotateDownAnim;
	private View footerProgress; View footerArrow; private TextView footerText;
	private View headerTipLayout, footerTipLayout; private View headerView, contentView, footerView;
	AutoScroller autoScroller;
	Handler scrollHandler = new PullMoveHandler(this);
	/**
	 * One of 0 to 4, set through setState, which also updates the header and footer tips.
	 */
	int state = 0;
	/**
	 * Each pull is clamped to the view's measured height. Both distances start at 200 and are
	 * replaced, in the first onLayout, by the measured height of the first child of the header and
	 * of the footer.
	 */
	public float pullDownY = 0; float pullUpY = 0; float refreshDist = 200, loadmoreDist = 200;
	public float MOVE_LIMIT = 8; private boolean isLayout = false; boolean dragging = false;
	/**
	 * Set to -1 when a second finger goes down or up, so the next move is skipped rather than
	 * measured against a jumped position.
	 */
	private float pointerDownY; private int pointerState; private boolean canPullDown = true, canPullUp = true;
	/**
	 * Divides raw finger movement and is recomputed on every move so that resistance grows with
	 * the pull.
	 */
	private float MOVE_FACTOR = 2; private PullToRefreshListener listener; private float lastY;

	public PullToRefreshLayout(Context context)
	{
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attributeSet,
			int defStyle)
	{
		super(context, attributeSet, defStyle);
		initView(context);
	}
	
	final void startAutoScroll(){
		autoScroller.schedule(5);
	}
	
	/**
	 * Both rotations get a linear interpolator, so the arrow flip and the spinner turn at a
	 * constant speed.
	 */
	private void initView(Context context) {
		autoScroller = new AutoScroller(this, scrollHandler);
		rotateUpAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.reverse_anim);
		rotateDownAnim = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		rotateUpAnim.setInterpolator(lir);
		rotateDownAnim.setInterpolator(lir);
	}

	private void resetFlags()
	{
		canPullDown = true;
		canPullUp = true;
	}
	
	/**
	 * States 1 and 3 only change the text and flip an arrow. States 2 and 4 swap the arrow for a
	 * spinning progress icon. State 0 resets both header and footer.
	 */
	final void setState(int state) {
		this.state = state;
		switch (this.state) {
		case 0:// 初始状态
			headerTipLayout.setVisibility(View.GONE);
			headerText.setText(R.string.pull_to_refresh);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			footerTipLayout.setVisibility(View.GONE);
			footerText.setText(R.string.pullup_to_load);
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.VISIBLE);
			break;
		case 1:// 释放刷新
			headerText.setText(R.string.release_to_refresh);
			headerArrow.startAnimation(rotateUpAnim);
			break;
		case 2:// 正在刷新
			headerArrow.clearAnimation();
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.startAnimation(rotateDownAnim);
			headerText.setText(R.string.refreshing);
			break;
		case 3:// 释放加载
			footerText.setText(R.string.release_to_load);
			footerArrow.startAnimation(rotateUpAnim);
			break;
		case 4:// 正在加载
			footerArrow.clearAnimation();
			footerProgress.setVisibility(View.VISIBLE);
			footerArrow.setVisibility(View.INVISIBLE);
			footerProgress.startAnimation(rotateDownAnim);
			footerText.setText(R.string.loading);
			break;
		}
	}
	
	/**
	 * Needs headerView and footerView, so it runs from the first onLayout, after the children are
	 * taken.
	 */
	private void bindViews() {
		headerArrow = headerView.findViewById(R.id.pull_icon);
		headerText = (TextView) headerView.findViewById(R.id.state_tv);
		headerProgress = headerView.findViewById(R.id.refreshing_icon);
		headerTipLayout = headerView.findViewById(R.id.state_iv);
		footerArrow = footerView.findViewById(R.id.pullup_icon);
		footerText = (TextView) footerView.findViewById(R.id.loadstate_tv);
		footerProgress = footerView.findViewById(R.id.loading_icon);
		footerTipLayout = footerView.findViewById(R.id.loadstate_iv);
	}
	

	/**
	 * 0 means success, and any other value shows failure. The tip stays until ResultHideHandler
	 * receives an empty message 1000 ms later.
	 */
	public void showRefreshResult(int value)
	{
		headerProgress.clearAnimation();
		headerProgress.setVisibility(View.GONE);

		switch (value)
		{
		case 0:
			// 刷新成功
			headerTipLayout.setVisibility(View.VISIBLE);
			headerText.setText(R.string.refresh_succeed);
			headerTipLayout.setBackgroundResource(R.drawable.refresh_succeed);
			break;
		default:
			// 刷新失败
			headerTipLayout.setVisibility(View.VISIBLE);
			headerText.setText(R.string.refresh_fail);
			headerTipLayout.setBackgroundResource(R.drawable.refresh_failed);
			break;
		}

		// 刷新结果停留
		new ResultHideHandler(this).sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// Records the start point, cancels any running auto scroll and allows both directions
			// again.
			pointerDownY = event.getY();
			lastY = pointerDownY;
			autoScroller.cancelTask();
			pointerState = 0;
			resetFlags();
			break;
		case MotionEvent.ACTION_MOVE:
			
			if(pointerState == -1)
			{
				pointerState = 0;
			}
			else if (Myapplication.pullDownEnabled && canPullDown
					&& state != 4)
			{
				// Pull-down takes priority when it is allowed. Moving back above zero clamps it to
				// 0 and hands further movement to pull-up. For example, with MOVE_FACTOR 2, a 100
				// px finger move adds 50 px.
				pullDownY = pullDownY + (event.getY() - lastY) / MOVE_FACTOR;
				if (pullDownY < 0)
				{
					pullDownY = 0;
					canPullDown = false;
					canPullUp = true;
				}
				if (pullDownY > getMeasuredHeight())
					pullDownY = getMeasuredHeight();
				// A drag during refreshing (or loading, below) sets dragging, which is cleared on
				// a release past the threshold.
				if (state == 2)
					dragging = true;
			}
			else if (Myapplication.pullUpEnabled && canPullUp
					&& state != 2)
			{
				pullUpY = pullUpY + (event.getY() - lastY) / MOVE_FACTOR;
				if (pullUpY > 0)
				{
					pullUpY = 0;
					canPullDown = true;
					canPullUp = false;
				}
				if (pullUpY < -getMeasuredHeight())
					pullUpY = -getMeasuredHeight();
				if (state == 4)
					dragging = true;
			}
			else
			{
				// 恢复可下拉和可上拉
				resetFlags();
			}

			// 根据下拉距离改变比例
			lastY = event.getY();
			// MOVE_FACTOR = 2 + 2·tan(π/2 · total pull / height). It is 2 at rest, 4 at half the
			// height because tan(π/4) = 1, and grows steeply as the pull nears the full height.
			MOVE_FACTOR = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
					* (pullDownY + Math.abs(pullUpY))));
			requestLayout();
			// A threshold crossed in either direction moves between states 0 and 1, or 0 and 3.
			// The busy states 2 and 4 are left alone.
			if (pullDownY <= refreshDist && state == 1) {
				// 如果下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为下拉刷新
				setState(0);
			}
			if (pullDownY >= refreshDist && state == 0) {
				// 如果下拉距离达到刷新的距离且当前状态是初始状态刷新，改变状态为释放刷新
				setState(1);
			}
			// 上拉
			if (-pullUpY <= loadmoreDist && state == 3) {
				setState(0);
			}
			if (-pullUpY >= loadmoreDist && state == 0) {
				// 上拉距离大于loadmoreDist 并且为初始状态时置为释放加载状态
				setState(3);
			}
			// Past 8 px of total pull, the move is turned into a cancel before being passed down,
			// so children such as the WebView stop treating the gesture as their own.
			if (pullDownY + Math.abs(pullUpY) > 8)
			{
			//如果下拉距离达到一定可以自己定义，拦截Move事件，以防止影响子控件的触摸事件
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
			
			case MotionEvent.ACTION_UP:
			if(pullDownY > refreshDist || -pullUpY > loadmoreDist){
				dragging = false;
			}
			// Releasing in state 1 or 3 starts refreshing or loading and notifies the listener, if
			// one is set. The auto scroll starts in every state.
			if (state == 1) {
				setState(2);
				//当为释放刷新状态时，置状态为刷新状态
				if (listener != null)
					listener.onRefresh(this);
			} else if (state == 3) {
				setState(4);
				if (listener != null)
					listener.onLoadMore(this);
			}
			startAutoScroll();
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			pointerState = -1;
			break;
		}
		// Children always get the event, possibly as a cancel, and returning true keeps this
		// layout receiving the rest of the gesture.
		super.dispatchTouchEvent(event);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int w, int h) {
		// Children and thresholds are taken only once, so the layout must have at least three
		// children whose first two have a first child of their own.
		if (!isLayout) {
			headerView = getChildAt(0);
			contentView = getChildAt(1);
			footerView = getChildAt(2);
			isLayout = true;
			bindViews();
			refreshDist = ((ViewGroup) headerView).getChildAt(0)
					.getMeasuredHeight();
			loadmoreDist = ((ViewGroup) footerView).getChildAt(0)
					.getMeasuredHeight();
		}
		// All three children shift by pullDownY + pullUpY. For example, pullDownY 120 puts the
		// header's bottom and the content's top at y = 120.
		headerView.layout(0, (int) (pullDownY + pullUpY) - headerView.getMeasuredHeight(),
				headerView.getMeasuredWidth(), (int) (pullDownY + pullUpY));
		contentView.layout(0, (int) (pullDownY + pullUpY), contentView.getMeasuredWidth(),
				(int) (pullDownY + pullUpY) + contentView.getMeasuredHeight());
		footerView.layout(0, (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight(),
				footerView.getMeasuredWidth(), (int) (pullDownY + pullUpY)
				+ contentView.getMeasuredHeight() + footerView.getMeasuredHeight());
	}
	
	
	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}
}
