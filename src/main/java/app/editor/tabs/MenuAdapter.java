/*
 * Binds MenuBean items to icon-and-title rows for a menu dialog. Each row gets a
 * DialogItemClickListener, so a tap reports its position through the MenuItemCallback passed to
 * the constructor. items starts as an empty list and can be replaced.
 */
package app.editor.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.MenuBean;

import app.dialog.MenuItemCallback;

import java.util.ArrayList;
import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final MenuListener listener;
    /**
     * getItemCount reads this list's size directly, so it has to stay non-null.
     */
    public List<MenuBean> items;

    public interface MenuListener {
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;


        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder holderx = (MenuViewHolder) holder;
        MenuBean item = items.get(position);
        // The value is passed straight to setImageResource, so it must be a valid drawable
        // resource id.
        final int imgRes = item.getResId();
        holderx.icon.setImageResource(imgRes);
        final String content = item.getTitle();
        holderx.title.setText(content);
        // The listener covers the whole row and captures the position bound here.
        holderx.itemView.setOnClickListener(new DialogItemClickListener(this, position));

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).
                inflate(R.layout.menu_item, parent, false));
    }

    /**
     * The callback is stored as MenuListener, so MenuItemCallback has to implement it;
     * DialogItemClickListener casts it back to reach the dialog.
     */
    public MenuAdapter(Context context, MenuItemCallback listener) {
        this.items = new ArrayList();
        this.context = context;
        this.listener = listener;
    }
}
