/*
 * ListView with a pull-down header. The header is added as a non-selectable first row and hidden
 * by a negative top padding equal to its measured height. onTouchEvent tracks a drag that began
 * while the first row was visible, reveals the header by half the finger travel, and switches
 * between PULL and RELEASE. Lifting in RELEASE enters REFRESHING and calls the listener, which
 * must call onRefreshComplete to hide the header again. setState is the only writer of state and
 * drives the arrow, spinner, label and padding together.
 */
package kilo.com.cg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import kilo.com.R;

/**
 * 下拉刷新列表：列表在顶部时往下拉，拉过头部的高度后松开就刷新，拉得不够就弹回。
 */
public class MyPullRefleshListView extends ListView {
	/** 手指移动的距离是头部露出距离的两倍 */
	private static final int RATIO = 2;
	/**
	 * DONE hides the header; REFRESHING pins it fully open until onRefreshComplete.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View header;
	private ImageView ivArrow;
	private ProgressBar pbRefresh;
	private TextView tvText, tvUpdatedAt;
	/**
	 * Measured once in the constructor; all the padding arithmetic depends on it.
	 */
	private int headerHeight;
	private int startY;
	private boolean pulling = false;// 按下时列表在顶部
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public MyPullRefleshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		ivArrow = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		pbRefresh = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		tvText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		tvUpdatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		// measure(0, 0) passes UNSPECIFIED specs for both axes, so the header reports its natural
		// height before any layout.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// The header becomes position 0, so getFirstVisiblePosition() == 0 means the list is
		// scrolled to its top.
		addHeaderView(header, null, false);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新完成，头部回到原来的状态 */
	public void onRefreshComplete() {
		// The stamp uses the device's default time zone and locale.
		tvUpdatedAt.setText("更新于：" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			// Only a gesture that starts at the top can pull; the flag holds for the rest of that
			// gesture.
			pulling = getFirstVisiblePosition() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling && state != REFRESHING) {
				// Worked example with headerHeight 60: a 90 px drag gives top = 45 - 60 = -15, so
				// 15 px stay hidden and the state is PULL; 120 px or more gives top ≥ 0 and
				// RELEASE. Integer division truncates.
				int top = ((int) ev.getY() - startY) / RATIO - headerHeight;
				// The clamp stops an upward drag from pushing the header past fully hidden; a
				// positive top adds space above the header.
				header.setPadding(0, Math.max(top, -headerHeight), 0, 0);
				setState(top >= 0 ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_CANCEL:// the gesture was taken away: no refresh
			// A cancel during a refresh keeps the header open, since the refresh is already under
			// way.
			if (state != REFRESHING) {
				setState(DONE);
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_UP:
			// RELEASE means the last move showed the whole header; the listener runs synchronously
			// on the touch event.
			if (state == RELEASE) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			pulling = false;
			break;
		}
		// Every event still reaches ListView, so ordinary scrolling continues alongside the pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		ivArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		pbRefresh.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case DONE:
			// Only DONE and REFRESHING set the padding; PULL and RELEASE keep what the move
			// handler just set.
			header.setPadding(0, -headerHeight, 0, 0);
			tvText.setText(R.string.pull_to_refresh_pull_label);
			break;
		case PULL:
			tvText.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE:
			tvText.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			tvText.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}
}
