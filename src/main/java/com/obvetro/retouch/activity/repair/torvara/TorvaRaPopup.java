/*
 * Shows a full-window popup where the user picks a label group, writes or pastes a description,
 * and submits it with a numeric mode to a callback. The constructor inflates the layout, wires the
 * buttons to onClick, and fills a tab list and a flow layout from the label list. show() sets the
 * mode, starting text and hint and dims the host activity. dismiss() undoes the dimming. The start
 * button hands the current mode and text to OnSubmitListener.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.chat.grid.ListGridAdapter;

import java.util.ArrayList;
import java.util.List;

import torvara.TextCounterWatcher;

public final class TorvaRaPopup extends PopupWindow implements View.OnClickListener {

    public final Activity activity;
    public final RecyclerView tabRecycler;
    public final View contentView;
    public final CenterLayoutManager tabLayoutManager;
    public final EditText describeEdit;
    /**
     * Not final, unlike the other views, but the constructor is the only place here that assigns
     * it.
     */
    public ListGridAdapter flowAdapter;

    public final OnSubmitListener listener;

    /**
     * Default 1 until show() overwrites it; onClick reads it at submit time, so the value sent is
     * the one from the last show() call.
     */
    public int mode = 1;


    /**
     * The tab at this position is drawn white and every other tab black9.
     */
    public int selectedIndex = 0;
    /**
     * The constructor replaces this list with the caller's list. LabelAdapter reads it through the
     * outer instance, so both see the same list.
     */
    public List<TorvaRaLabelBean> labels = new ArrayList<>();

    public TorvaRaPopup(Activity activity, List<TorvaRaLabelBean> labels,  OnSubmitListener listener) {
        this.activity = activity;
        this.listener = listener;

        contentView = View.inflate(activity, R.layout.pop_modifier, null);
        setContentView(contentView);
        // The popup covers the whole window in both directions.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        contentView.findViewById(R.id.img_close).setOnClickListener(this);
        this.labels = labels;
        tabRecycler = contentView.findViewById(R.id.recy_tab);
        FlowLayout flowLayout = contentView.findViewById(R.id.flowLayout);
        describeEdit = contentView.findViewById(R.id.et_text_describe);
        ConstraintLayout cl_copy = contentView.findViewById(R.id.cl_txt_copy);
        ConstraintLayout cl_clear = contentView.findViewById(R.id.cl_txt_clear);
        TextView tv_text_describe = contentView.findViewById(R.id.tv_text_describe);

        cl_copy.setOnClickListener(this);
        cl_clear.setOnClickListener(this);
        contentView.findViewById(R.id.tv_start).setOnClickListener(this);
        // The watcher gets the tv_text_describe view and is fed every edit of the description
        // field.
        describeEdit.addTextChangedListener(new TextCounterWatcher(tv_text_describe));



        LabelAdapter labelAdapter = new LabelAdapter();
        tabRecycler.setAdapter(labelAdapter);
        tabLayoutManager = new CenterLayoutManager();
        tabRecycler.setLayoutManager(tabLayoutManager);

        flowAdapter = new ListGridAdapter();
        flowLayout.setAdapter(flowAdapter);

        flowLayout.refresh();
        // The flow click handler receives this popup rather than the adapter.
        flowLayout.setOnItemClickListener(new torvara.LabelClickListener(this));

        // Without this check, an empty list would make get(0) throw; with it, the flow adapter
        // keeps its default items.
        if (!labels.isEmpty()) {
            // preselect the first label in the flow layout
            flowAdapter.items = labels.get(0).getLabel();
            flowAdapter.flowLayout.requestLayout();
        }
    }


    /**
     * Modes 2 and 3 get the same hint. Any mode outside 1 to 4 leaves the previous hint in place,
     * so calling show(5, ...) after show(2, ...) still shows hint2.
     */
    public final void show(int mode, View view, String describe) {
        setAnimationStyle(R.style.PopupAnimation);
        showAsDropDown(view, 0, 0, Gravity.BOTTOM);
        //设置Activity的透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha 0.1 dims the host window behind the popup; dismiss() sets it back to 1.0.
        lp.alpha = 0.1f;
        activity.getWindow().setAttributes(lp);
        // Replaces whatever text was left from an earlier show(), so each opening starts from the
        // caller's describe.
        this.describeEdit.setText(describe);
        this.mode = mode;
        if (mode == 1) {
            this.describeEdit.setHint(activity.getResources().getString(R.string.ai_motion_hint1));
        } else if (mode == 2) {
            this.describeEdit.setHint(activity.getResources().getString(R.string.ai_motion_hint2));
        } else if (mode == 3) {
            this.describeEdit.setHint(activity.getResources().getString(R.string.ai_motion_hint2));
        } else if (mode == 4) {
            this.describeEdit.setHint("镜头缓慢拉近，微笑，摇头");
        }
    }

    /**
     * Restores the window alpha before super.dismiss(), so the activity is not left dimmed
     * whichever close path reached here.
     */
    @Override
    public final void dismiss() {
        //设置Activity的透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_start) {
            // The listener runs before dismiss(), so it gets the text while the popup is still
            // showing.
            int imageMode = mode;
            String text = describeEdit.getText().toString();
            listener.onSubmit(imageMode, text);
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.cl_txt_copy) {
            // Appends only the first clip item's text to the existing text. For example, "abc"
            // plus a clip "def" becomes "abcdef". A missing clip, an empty clip or a clip with no
            // text changes nothing.
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                ClipData.Item item = primaryClip.getItemAt(0);
                CharSequence text = item.getText();
                if (text != null) {
                    describeEdit.setText(describeEdit.getText().toString() + text);
                }
            }
        } else if (id == R.id.cl_txt_clear) {
            // Empties the field, and the TextCounterWatcher is notified of the change like any
            // other edit.
            describeEdit.setText("");
        }


    }


    public interface OnSubmitListener {
        void onSubmit(int mode, String text);
    }

    /**
     * Declares no view types, so every row is created by onCreateViewHolder as an item_modifier
     * layout.
     */
    public final class LabelAdapter extends RecyclerView.Adapter {
        public final TorvaRaPopup popup = TorvaRaPopup.this;

        @Override
        public final int getItemCount() {
            // Counts the outer labels list live. Changing that list needs an adapter notify call
            // before the rows match.
            return labels.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LabelViewHolder viewHolder = (LabelViewHolder) holder;
            viewHolder.titleView.setText(labels.get(position).getTitle());
            if (selectedIndex == position) {
                viewHolder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            } else {
                viewHolder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.black9));
            }
            // A new listener is built on every bind and holds the position it was bound with, so
            // rows that are rebound get fresh positions.
            viewHolder.titleView.setOnClickListener(new LabelClickListener(this, position));
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attach set to false lets the row's layout params be resolved
            // against the RecyclerView without adding the view here.
            return new LabelViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_modifier, parent,
                    false));
        }
    }

    /**
     * Caches the tv_title lookup once per row view, so binding does not search the view tree
     * again.
     */
    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
