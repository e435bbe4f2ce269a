/*
 * Pauses Glide image loading while the photo-show list flings, and resumes it when the list is
 * idle or scrolled by touch.
 */
package com.obvetro.retouch.activity;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class PhotoShowScrollListener implements AbsListView.OnScrollListener {

	public final PhotoShowActivity activity;

	public PhotoShowScrollListener(
			PhotoShowActivity activity
	){
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		RequestManager glide = Glide.with(activity);
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动状态
				glide.resumeRequests();
				break;
			// Any state other than idle or touch scroll, such as a fling, pauses requests until
			// one of those two states returns.
			default: // 其他状态（如惯性滚动）
				glide.pauseRequests();
				break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}
}
