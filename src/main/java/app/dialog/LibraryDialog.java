package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
 * The prompt-word library of the AI comic screen: label tabs (anime labels), the words of the
 * selected label (anime words), and the prompt being edited. Tapping a word appends it to the
 * prompt; confirming hands the prompt to the listener.
 */
public final class LibraryDialog {
    public final Dialog dialog;
    public final EditText input;
    public final RecyclerView tabList;
    public final CenterLayoutManager tabLayoutManager;
    public final List<TabInfo> tabs;
    public final List<DetailsInfo> details;
    public final List<DetailsInfo> selectedDetails = new ArrayList<>();
    public final TabHolder tabAdapter;
    public final WordHolder detailsAdapter;
    public int selectedTab = 0;
    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm(String selectedText);
    }

    public LibraryDialog(Context context, List<TabInfo> tabs, List<DetailsInfo> details) {
        this.tabs = tabs;
        this.details = details;
        dialog = new Dialog(context, R.style.MyDialog);
        Window window = dialog.getWindow();
        dialog.setContentView(R.layout.dialog_library);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input = window.findViewById(R.id.et_library);
        window.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        window.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(input.getText().toString());
            }
        });
        tabList = window.findViewById(R.id.recyclerView_tab);
        tabLayoutManager = new CenterLayoutManager();
        tabList.setLayoutManager(tabLayoutManager);
        tabAdapter = new TabHolder();
        tabList.setAdapter(tabAdapter);
        RecyclerView wordList = window.findViewById(R.id.recyclerView_word);
        wordList.setLayoutManager(new GridLayoutManager(context, 3));
        detailsAdapter = new WordHolder();
        wordList.setAdapter(detailsAdapter);
        // The first label's words are shown at once.
        if (!tabs.isEmpty()) {
            for (DetailsInfo info : details) {
                if (info.getAnime_label_id() == tabs.get(0).getId()) {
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

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv);
        }
    }

    /** The label tabs. */
    public final class TabHolder extends RecyclerView.Adapter<ItemHolder> {
        public final LibraryDialog parent = LibraryDialog.this;

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            return new ItemHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.item_library_tab, group, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.text.setText(tabs.get(position).getContent());
            holder.text.setSelected(position == selectedTab);
            holder.itemView.setOnClickListener(new TabSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    /** The words of the selected label. */
    public final class WordHolder extends RecyclerView.Adapter<ItemHolder> {
        public final LibraryDialog dialog = LibraryDialog.this;

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            return new ItemHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.item_library_word, group, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.text.setText(selectedDetails.get(position).getShow_word());
            holder.itemView.setOnClickListener(new WordChipClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return selectedDetails.size();
        }
    }
}
