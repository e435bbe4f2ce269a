/*
 * Shows a row of tabs, one per HairBean plus a trailing hair-colour tab, with the selected tab
 * highlighted. onBindViewHolder labels each tab from the bean's type, hides the divider on the
 * last tab and attaches a HairTabClickListener. That listener centres the tab through
 * layoutManager and recyclerView, updates selectedIndex and switches the edit panel's lists. hairs
 * starts empty, so at first the adapter shows only the trailing tab.
 */
package app.editor.tabs;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ModelCallback;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class HairTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final Context context;
	public List<HairBean> hairs;
	public final HairTabListener listener;
	public final CenterLayoutManager layoutManager;
	public final RecyclerView recyclerView;
	/**
	 * Index of the highlighted tab. It is 0 at start, and it equals hairs.size() when the trailing
	 * tab is chosen.
	 */
	public int selectedIndex;


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		HairViewHolder viewHolder = (HairViewHolder) holder;
		// the extra last tab switches to hair colour
		if (position == hairs.size()) {
			viewHolder.titleView.setText("换发色");
		} else if ("MALE".equals(hairs.get(position).getType())) {
			viewHolder.titleView.setText("男生");
		} else {
			viewHolder.titleView.setText("女生");
		}

		// Converts 15dp to pixels on each bind and sets the size in pixel units, so it matches
		// across screen densities.
		float dpToPx = DeviceUtils.dpToPx(15.0f);
		TextView textView = viewHolder.titleView;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx);
		// This check comes before any hairs.get, since position hairs.size() has no bean; with 2
		// beans the tabs are 0 and 1 plus the extra tab 2, which alone loses its divider.
		if (position == hairs.size()) {
			viewHolder.lineView.setVisibility(View.GONE);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
		if (this.selectedIndex == position) {
			textView.setSelected(true);
			viewHolder.selectedView.setSelected(true);
		} else {
			textView.setSelected(false);
			viewHolder.selectedView.setSelected(false);
		}
		viewHolder.itemView.setOnClickListener(new HairTabClickListener(this, position));
	}

	@Override
	public int getItemCount() {
		// One more than the number of beans, to make room for the trailing tab.
		return hairs.size() + 1;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new HairViewHolder(LayoutInflater.from(this.context).inflate(R.layout.all_pic_tab, parent, false));
	}

	/**
	 * Only a ModelCallback is accepted, which is what lets HairTabClickListener cast listener back
	 * to it.
	 */
	public HairTabAdapter(Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView, ModelCallback callback) {
		this.hairs = new ArrayList();
		this.selectedIndex = 0;
		this.context = context;
		this.listener = callback;
		this.layoutManager = layoutManager;
		this.recyclerView = recyclerView;
	}

	public final class HairViewHolder extends RecyclerView.ViewHolder {
		public final TextView titleView;
		public final View selectedView;
		public final View lineView;

		public HairViewHolder(@NonNull View v) {
			super(v);
			titleView = (TextView) v.findViewById(R.id.tv_title);
			selectedView = v.findViewById(R.id.view);
			lineView = v.findViewById(R.id.viewline);
		}
	}

	public interface HairTabListener {
	}
}
