/*
 * Feeds a RecyclerView one row per string in rules, each row a bare TextView built in code.
 * textColor and textSize are read again on every bind, so a change reaches only the rows bound
 * after it.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rule lines of a brain game's difficulty screen, one text row each. Callers may set
 * textColor and textSize (sp) before attaching the adapter.
 */
public final class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.RuleViewHolder> {

    public final Context context;
    /**
     * The list is kept by reference and read on each bind and on each count, so later changes to
     * it show only when rows are rebound.
     */
    public final List<String> rules;
    public int textColor = Color.DKGRAY;
    public float textSize = 14f;

    public RulesAdapter(Context context, List<String> rules) {
        this.context = context;
        this.rules = rules;
    }

    @NonNull
    @Override
    public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is the TextView itself, with no wrapping layout, and the holder keeps that same
        // view.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 6 dp turned into pixels for this screen, e.g. 12 px at density 2.0. It is used only as
        // top and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        return new RuleViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
        holder.textView.setText(rules.get(position));
        holder.textView.setTextColor(textColor);
        // Sizing in sp lets the user's font scale enlarge the text.
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    public static final class RuleViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public RuleViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
