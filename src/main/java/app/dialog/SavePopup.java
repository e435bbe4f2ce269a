/*
 * Full-window popup that shows a four-column grid of history entries from a HistoryAdapter built
 * on the given activity. Tapping the close icon or the overlay view dismisses it, and the
 * overridden dismiss first restores the activity window alpha to 1. The confirm callback is stored
 * and is called only for clicks from a view with id tv_finish_set_menu.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.restore.HistoryAdapter;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import app.ai.state.ConfirmCallback;

public final class SavePopup extends PopupWindow implements View.OnClickListener {
    public RecyclerView recyclerView;
    public ImageView closeButton;
    public HistoryAdapter adapter;
    public final Activity activity;
    public View overlayView;
    public final ConfirmCallback listener;
    public View contentView;

    public SavePopup(Activity activityInstance, ConfirmCallback callback) {
        int screenWidth = DeviceUtils.getDisplayWidth();
        int screenHeight = DeviceUtils.getDisplayHeight();
        this.activity = activityInstance;
        this.listener = callback;
        View inflated = View.inflate(activityInstance, R.layout.dialog_save, null);
        this.contentView = inflated;
        setContentView(inflated);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        closeButton = contentView.findViewById(R.id.img_close);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // The grid has four columns, and the adapter is kept in a public field after it is
        // attached.
        GridLayoutManager layoutManager = new GridLayoutManager(activityInstance, 4);
        recyclerView.setLayoutManager(layoutManager);
        HistoryAdapter historyAdapter = new HistoryAdapter(activityInstance);
        adapter = historyAdapter;
        recyclerView.setAdapter(historyAdapter);
        // A tap on this overlay dismisses the popup, the same as the close icon.
        overlayView = contentView.findViewById(R.id.view);
        overlayView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Restores full opacity on the activity window before closing.
        WindowManager.LayoutParams windowAttributes = activity.getWindow().getAttributes();
        windowAttributes.alpha = 1f;
        activity.getWindow().setAttributes(windowAttributes);
        super.dismiss();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Both ids close the popup. The confirm branch also needs a non-null listener.
        if (id == R.id.img_close || id == R.id.view) {
            dismiss();
        } else if (id == R.id.tv_finish_set_menu && listener != null) {
            listener.onConfirm();
        }
    }
}
