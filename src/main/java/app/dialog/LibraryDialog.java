/*
 * Builds a dialog with a text box, a row of label tabs and a three-column grid of the words that
 * belong to the selected label. The constructor wires both RecyclerViews to inner adapters. Those
 * adapters read the outer tabs, selectedTab and selectedDetails directly, so code that changes
 * these fields must notify the matching adapter. Confirm passes the box's text to the optional
 * ConfirmListener and then dismisses, so listener can be set any time before the tap.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.DetailsInfo;
import com.obvetro.retouch.model.TabInfo;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Modifier library: one tab per label, the words of the selected label as chips. Tapping a chip
 * appends it to the input (WordChipClickListener); confirm hands the text to the listener.
 */
public final class LibraryDialog {

    public interface ConfirmListener {
        void onConfirm(String text);
    }

    public final Dialog dialog;
    public final EditText input;
    public final RecyclerView tabList;
    public final CenterLayoutManager tabLayoutManager;
    public final TabHolder tabAdapter;
    public final WordHolder detailsAdapter;
    public final List<TabInfo> tabs;
    public final ArrayList<DetailsInfo> details;
    /**
     * Holds the words whose label id equals the selected tab's id, in the order of details. The
     * word grid shows exactly this list.
     */
    public final ArrayList<DetailsInfo> selectedDetails = new ArrayList<>();
    /**
     * Index into tabs of the highlighted tab; it starts at 0 to match the words the constructor
     * loads.
     */
    public int selectedTab = 0;
    public ConfirmListener listener;

    /**
     * Keeps the given lists themselves rather than copies, so later changes to them show in the
     * adapters once notified.
     */
    public LibraryDialog(Activity activity, ArrayList tabs, ArrayList details) {
        this.tabs = tabs;
        this.details = details;
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_library);
        input = dialog.findViewById(R.id.et_content);
        dialog.findViewById(R.id.img_close).setOnClickListener(new CloseClickListener(this));
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm still closes the dialog but the typed text is
                // dropped.
                if (listener != null) {
                    listener.onConfirm(input.getText().toString());
                }
                dismiss();
            }
        });
        tabList = dialog.findViewById(R.id.recy_tab);
        tabLayoutManager = new CenterLayoutManager();
        tabList.setLayoutManager(tabLayoutManager);
        tabAdapter = new TabHolder();
        tabList.setAdapter(tabAdapter);
        RecyclerView wordList = dialog.findViewById(R.id.recyclerView);
        wordList.setLayoutManager(new GridLayoutManager(activity, 3));
        detailsAdapter = new WordHolder();
        wordList.setAdapter(detailsAdapter);
        // The first tab's words show at once.
        if (!tabs.isEmpty()) {
            for (DetailsInfo info : this.details) {
                if (info.getAnime_label_id() == this.tabs.get(0).getId()) {
                    // Filled before the dialog is shown, so the grid's first layout already counts
                    // these words without a notify call.
                    selectedDetails.add(info);
                }
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static final class TextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_content);
        }
    }

    /** Label tabs; the selected one is marked selected. */
    public final class TabHolder extends RecyclerView.Adapter<TextHolder> {
        /**
         * Gives listeners that hold only the adapter a way back to the dialog's state.
         */
        public final LibraryDialog parent = LibraryDialog.this;

        @NonNull
        @Override
        public TextHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new TextHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_library_tab, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TextHolder holder, int position) {
            holder.textView.setText(tabs.get(position).getContent());
            // Only the row whose position equals selectedTab is marked selected, so changing
            // selectedTab needs both the old and the new row rebound.
            holder.textView.setSelected(selectedTab == position);
            // A new listener is made on each bind and carries this row's position.
            holder.itemView.setOnClickListener(new TabSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    /** Words of the selected label. */
    public final class WordHolder extends RecyclerView.Adapter<TextHolder> {
        public final LibraryDialog dialog = LibraryDialog.this;

        @NonNull
        @Override
        public TextHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new TextHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_library_word, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TextHolder holder, int position) {
            holder.textView.setText(selectedDetails.get(position).getShow_word());
            holder.itemView.setOnClickListener(new WordChipClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Counts the filtered words, not all of details.
            return selectedDetails.size();
        }
    }
}
