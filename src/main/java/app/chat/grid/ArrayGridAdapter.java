/*
 * Wraps a fixed String array as a grid item source: getCount reports its length, or zero when the
 * array is null, and createView inflates one grideview_chat_pop item showing the entry at that
 * index.
 */
package app.chat.grid;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;

public final class ArrayGridAdapter extends GridAdapter {

	public final String[] items;

	public ArrayGridAdapter(String[] items) {
		super();
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public final View createView(final Context context, final int position) {
		View mView = View.inflate(context, R.layout.grideview_chat_pop, null);
		TextView mTv = (TextView) mView.findViewById(R.id.tv_content);
		mTv.setText(items[position]);
		return mView;
	}
}
