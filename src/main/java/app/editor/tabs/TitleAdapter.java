/*
 * Binds RestoreTitleBean titles into item_all_update_picture_title rows with a text, an indicator
 * and a divider, and keeps the presenter's template list in step with the chosen title. The
 * presenter is reached through the callback cast to HairCallbackB, whose
 * templateAdapter.updateItems receives the title's function beans, the title index and a
 * sub-selection index. Taps are handled by TitleClickListener; pendingSelection makes one bind
 * push its title's items once.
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

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RestoreTitleBean;

import java.util.ArrayList;
import java.util.List;

import app.task.HairCallbackB;
import app.util.DeviceUtils;

public final class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
    public final Context context;
    public final TitleSelectCallback callback;

    public interface TitleSelectCallback {

    }

    /**
     * Starts at 0, so the first bind of row 0 pushes its function list; -1 afterwards means the
     * push is done.
     */
    public int pendingSelection = 0;
    public int selectedIndex = 0;
    public List<RestoreTitleBean> titles = new ArrayList<>();
    /**
     * Passed as the sub-selection index only on the pending push; nothing here changes it, and a
     * tap always passes -1 instead.
     */
    public int subSelection = -1;

    public TitleAdapter(Context context, HairCallbackB callback) {
        this.context = context;
        this.callback = callback;
    }
    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View indicatorView;
        public final View dividerView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.indicatorView = itemView.findViewById(R.id.view);
            this.dividerView = itemView.findViewById(R.id.viewline);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        holder.titleView.setText(titles.get(position).getTitle());
        // The size is converted from dp to pixels here and applied with COMPLEX_UNIT_PX, so it is
        // not scaled a second time.
        float textSize15Px = DeviceUtils.dpToPx(15.0F);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15Px);

        // With four titles, only row 3 hides its divider.
        boolean isLastItem = position == titles.size() - 1;
        holder.dividerView.setVisibility(isLastItem ? View.GONE : View.VISIBLE);

        // The pending push runs inside bind, so it happens when that row is first laid out and not
        // when the field is set.
        if (pendingSelection == position) {
            List<RestoreTitleBean.FunctionBean> functions = titles.get(position).getFunctionBeans();
            HairCallbackB callbackB = (HairCallbackB) callback;
            int subIdx = subSelection;
            callbackB.presenter.templateAdapter.updateItems(functions, position, subIdx);
            pendingSelection = -1;
        }

        // Title and indicator share one selected state; both branches are needed because holders
        // are recycled.
        if (selectedIndex == position) {
            holder.titleView.setSelected(true);
            holder.indicatorView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
            holder.indicatorView.setSelected(false);
        }
        final TitleAdapter adapter = this;
        final int pos = position;
        holder.itemView.setOnClickListener(new TitleClickListener(adapter, pos));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    @androidx.annotation.NonNull
    public TitleViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        final Context ctx = this.context;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int layoutId = R.layout.item_all_update_picture_title;
        View itemView = inflater.inflate(layoutId, parent, false);
        return new TitleViewHolder(itemView);
    }
}
