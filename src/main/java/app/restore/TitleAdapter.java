/*
 * Binds RestoreTitleBean.FunctionBean entries into item_restore_function rows. Each row shows the
 * entry's icon and name, plus either its subscript label or a badge chosen by function id. Two
 * indices track selection. selectedIndex is a one-shot request that, when its row binds, notifies
 * the host through onFunctionSelected and is then reset. lastSelected decides which row is drawn
 * as selected. updateSelection replaces the list and sets both indices, and TitleItemClickListener
 * moves lastSelected on taps.
 */
package app.restore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public final class TitleAdapter extends RecyclerView.Adapter
{
    public final Context context;
    /**
     * A value of -1 means no selection request is pending. Binding clears the request once it has
     * fired.
     */
    public int selectedIndex = 0;
    public int lastSelected = 0;
    /**
     * updateSelection stores the caller's list itself, so later changes to that list show up at
     * the next bind.
     */
    public List<RestoreTitleBean.FunctionBean> functions = new ArrayList<>();
    /**
     * The listener is cast to RepairRestoreActivity whenever a function is selected. Any other
     * host type causes a ClassCastException.
     */
    public final TitleClickHost listener;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * 构造方法
     */
    public TitleAdapter(Context context, TitleClickHost listener, CenterLayoutManager layoutManager, RecyclerView recyclerView)
    {
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /**
     * 布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_restore_function, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, final int position)
    {
        TitleViewHolder holder = (TitleViewHolder) baseViewHolder;
        final RestoreTitleBean.FunctionBean functionBean = functions.get(position);
        holder.iconView.setBackgroundResource(functionBean.getIcon());
        holder.nameView.setText(functionBean.getName());
        //判断是否有文字标签
        if (null != functionBean.getSubscript() && !functionBean.getSubscript().isEmpty())
        {
            holder.hotTag.setVisibility(View.GONE);    //HOT图片

            holder.subView.setVisibility(View.VISIBLE);   //标签
            holder.subView.setText(functionBean.getSubscript());   //标签名称
        }
        else
        {
            holder.subView.setVisibility(View.GONE);
            // Ids 6, 3 and 9 get the depth_recom badge, ids 18, 2 and 11 get the iv_hot badge, and
            // every other id gets none. For example, id 11 shows the hot badge.
            if (functionBean.getFunctionId() == 6 ||
                    functionBean.getFunctionId() == 3 ||
                    functionBean.getFunctionId() == 9)
            {
                holder.hotTag.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.mipmap.depth_recom).into(holder.hotTag);
            }
            else if (functionBean.getFunctionId() == 18 ||
                    functionBean.getFunctionId() == 2 ||
                    functionBean.getFunctionId() == 11)
            {
                holder.hotTag.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.mipmap.iv_hot).into(holder.hotTag);
            }
            else
            {
                holder.hotTag.setVisibility(View.GONE);    //HOT图片
            }
        }
        // The pending request fires once. The host is told during this bind and selectedIndex
        // becomes -1, so later rebinds of the same row do not notify again.
        if (selectedIndex == position)
        {
            lastSelected = position;
            // 选中状态
            ((RepairRestoreActivity) listener).onFunctionSelected(functionBean);
            selectedIndex = -1;
        }
        // Rows are recycled, so both branches set the selected state explicitly. Without that, a
        // reused view could keep an old highlight.
        if (lastSelected == position)
        {
            holder.iconView.setSelected(true);
            holder.nameView.setSelected(true);
            holder.contentLayout.setSelected(true);
        }
        else
        {
            holder.iconView.setSelected(false);
            holder.nameView.setSelected(false);
            holder.contentLayout.setSelected(false);
        }
        // A new listener is attached on each bind so that it captures this bind's position and
        // bean.
        holder.itemView.setOnClickListener(new TitleItemClickListener(this, position, functionBean));
    }

    @Override
    public int getItemCount()
    {
        return functions.size();
    }

    /**
     * A lastSelectId above 0 is searched by function id, and the first match becomes both indices.
     * For example, id 18 found at index 2 selects row 2. A zero or negative id, or no match,
     * selects row 0. On an empty list no row binds, so the host is not notified.
     */
    public void updateSelection(int lastSelectId, List list)
    {
        this.functions = list;
        if (lastSelectId > 0)
        {
            for (int index = 0; index < list.size(); index++)
            {
                if (lastSelectId == ((RestoreTitleBean.FunctionBean) list.get(index)).getFunctionId())
                {
                    selectedIndex = index;
                    lastSelected = index;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        selectedIndex = 0;
        lastSelected = 0;
        notifyDataSetChanged();
    }

    /** Implemented by the host activity. */
    public interface TitleClickHost
    {
    }

    /**
     * Caches the icon, badge, name, content layout and label views of one item_restore_function
     * row.
     */
    public final class TitleViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView iconView;        // 标题图标
        public final ImageView hotTag;        // 推荐图片
        public final TextView nameView;         // 标题名字
        public final ConstraintLayout contentLayout;  // 内容布局
        public final TextView subView;        // 属性标签

        public TitleViewHolder(@NonNull View itemView)
        {
            super(itemView);
            //找到view中的控件
            iconView = itemView.findViewById(R.id.iv_icon);
            hotTag = itemView.findViewById(R.id.img_tj);
            nameView = itemView.findViewById(R.id.tv_name);
            contentLayout = itemView.findViewById(R.id.cl_content);
            subView = itemView.findViewById(R.id.tv_sub);
        }
    }
}
