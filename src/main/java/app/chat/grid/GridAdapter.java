/*
 * Abstract item source: subclasses report a count and build one View per position, and flowLayout
 * is an open public field.
 */
package app.chat.grid;

import android.content.Context;
import android.view.View;

import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;

abstract public class GridAdapter {

	public FlowLayout flowLayout;

	public abstract int getCount();
	public abstract View createView(Context context, int position);
}
