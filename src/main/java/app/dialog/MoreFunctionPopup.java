/*
 * Full-window popup that shows function entries in a four-column grid below an anchor, with the
 * activity window dimmed while it is open. Selections from the adapter go through a bridge that
 * holds both this popup and the caller's listener. showWithDim lowers the activity window alpha
 * after showing the popup. The overridden dismiss sets the alpha back to 1 before closing, so
 * every close that goes through dismiss undoes the dimming.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MoreFunctionAdapter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;

import java.util.List;

public final class MoreFunctionPopup extends PopupWindow {
    public final Activity activity;
    public final View contentView;
    public final View bottomView;

    public interface SelectionListener {
        void onSelected(int index, boolean confirmed);
    }

    /**
     * margin becomes the bottom margin of bottom_view, and items is passed to the adapter
     * unchanged.
     */
    public MoreFunctionPopup(BaseActivity baseActivity, SelectionListener listener, List items, int margin) {
        this.activity = baseActivity;
        View view = View.inflate(baseActivity, R.layout.pop_more_function, null);
        this.contentView = view;
        setContentView(view);
        // The popup covers the whole window and catches taps
        // outside the grid.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        View bottom = contentView.findViewById(R.id.bottom_view);
        this.bottomView = bottom;
        ((ConstraintLayout.LayoutParams) bottom.getLayoutParams()).bottomMargin = margin;
        View clContent = contentView.findViewById(R.id.cl_content);

        // Four columns. The row test in TopOffsetDecoration depends on this count.
        recyclerView.setLayoutManager(new GridLayoutManager(baseActivity, 4));
        recyclerView.addItemDecoration(new TopOffsetDecoration());
        MoreFunctionAdapter adapter = new MoreFunctionAdapter(items, baseActivity, new ListenerBridge(this, listener));
        recyclerView.setAdapter(adapter);
        // Taps on cl_content go to a listener that holds this popup.
        clContent.setOnClickListener(new DismissClickListener6(this));
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    public void showWithDim(ConstraintLayout anchor) {
        setAnimationStyle(R.style.PopupAnimation_top);
        // Shows the popup below the anchor with no offset. The dimming is applied only after the
        // popup is showing.
        showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);
    }

    public final class TopOffsetDecoration extends RecyclerView.ItemDecoration {
        /**
         * This value is in raw pixels, not dp, so the gap looks smaller on denser screens.
         */
        public final int offset = 30;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // every row after the first one (4 columns) gets a top spacing
            if (position > 3) {
                // Position 4, the first item of the second row, gets 30 px. Positions 0 to 3 get
                // none, and so does NO_POSITION (-1).
                outRect.top = offset;
            }
        }
    }
}
