/*
 * Builds the same item view as the array-backed adapter, but reads from a mutable List that starts
 * empty and can be filled or replaced directly; a null list counts as zero items.
 */
package app.chat.grid;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

public final class ListGridAdapter extends GridAdapter {

	public List<String> items = new ArrayList<>();

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final View createView(final Context context, final int position) {
		View mView = View.inflate(context, R.layout.grideview_chat_pop, null);
		TextView mTv = (TextView) mView.findViewById(R.id.tv_content);
		mTv.setText(items.get(position));
		return mView;
	}
}
