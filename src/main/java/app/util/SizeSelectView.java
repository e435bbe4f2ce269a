/*
 * Shows ID-photo sizes in a three-column grid: one cell per entry in sizes, followed by an "other"
 * cell and a "custom" cell. Tapping a size cell, or picking a size in the "other" dialog, reports
 * the size through OnSizeSelectedListener. The custom dialog appends a new size to the list and,
 * when the host is IDPhotoActivity, broadcasts refreshAction. Long-pressing a user-made size
 * offers to delete it. activity, recyclerView, decoration, sizes and containerWidth must be set
 * before the adapter creates cells, because cell width comes from containerWidth and the
 * decoration's spacings.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.model.IDPhotoSize;

import java.util.List;

import app.dialog.IdPhotoSizeDialog;
import app.dialog.WarningDialog2;
import app.idphoto.dialog.CustomSizeDialog;

public final class SizeSelectView {

    /**
     * Broadcast action sent after a custom size is added; the string starts with this class's full
     * name.
     */
    public static final String refreshAction = SizeSelectView.class.getName() + ".ACTION_REFRESH";
    public Activity activity;
    public RecyclerView recyclerView;
    public GridSpacingDecoration decoration;
    public List<IDPhotoSize> sizes;

    public OnSizeSelectedListener listener;
    /**
     * Width in pixels that the three columns and their spacings share.
     */
    public int containerWidth;

    public final class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeItemHolder> {

        public SizeAdapter() {
            DeviceUtils.getDisplayWidth();
        }

        @Override
        public int getItemCount() {
            // Two fixed cells follow the sizes: index sizes.size() is "other" and sizes.size()+1
            // is "custom".
            return sizes.size() + 2;
        }

        @Override
        public SizeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_selectsize, parent, false);
            SizeItemHolder holder = new SizeItemHolder(view);
            // Three cells share what is left after two edge spacings and two gaps. For example, a
            // width of 1080 with edge 15 and gap 24 gives (1080-30-48)/3 = 334.
            int singleWidth = (int) (1.0f * (containerWidth - 2 * decoration.edgeSpacing - 2 * decoration.gap) / 3);

            holder.itemView.getLayoutParams().width = singleWidth;
            // COMPLEX_UNIT_MM sets text size in millimetres, so the labels keep the same physical
            // size at any screen density.
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_MM, 2.3f);
            holder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_MM, 2.0f);



            return holder;
        }

        @Override
        public void onBindViewHolder(SizeItemHolder holder, final int position) {
            // Holders are recycled, so a long-press listener left by a custom size must be cleared
            // before another cell is bound.
            holder.itemView.setOnLongClickListener(null);
            if (position < sizes.size()) {
                final IDPhotoSize size = sizes.get(position);
                int resId = size.getResId();
                holder.image.setImageDrawable(ImageUtils.getDrawableCompat(resId));
                String name = size.getName();
                holder.nameView.setText(name);
                String value = size.getValue();
                holder.valueView.setText(value);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read from the view at click time, not from the bound
                        // position, so it reflects inserts and removals made since binding.
                        int index = recyclerView.getChildAdapterPosition(v);
                        if (listener != null) {
                            listener.onSizeSelected(sizes.get(index));
                        }
                    }
                });
                // A negative index marks a user-made size; only those cells get the delete action.
                if(size.getIndex() < 0) {//自定义尺寸
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            final int position = recyclerView.getChildAdapterPosition(v);
                            // A view detached from the adapter reports -1 (NO_POSITION), and the
                            // long press is then left unconsumed.
                            if (position < 0) {
                                return false;
                            }
                            final IDPhotoSize selected = sizes.get(position);

                            WarningDialog2 dialog2 = new WarningDialog2(activity, "", "确定要删除吗？", activity.getString(R.string.warning_ok), false, activity.getString(R.string.warning_cancel));
                            dialog2.show();
                            dialog2.listener = new WarningDialog2.Callback2() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onClose() {
                                    // The delete happens in onClose. It removes the stored size by
                                    // its index, then the list entry, and then notifies the
                                    // adapter using the position read at long-press time.
                                    IDPhotoSize.remove(selected.getIndex());
                                    sizes.remove(selected);
                                    notifyItemRemoved(position);
                                }

                                @Override
                                public void onConfirm() {
                                }
                            };
                            return true;
                        }
                    });
                }
            }
            else if (position == sizes.size()) {// 其他尺寸
                // The "other" cell shows a fixed icon and label with no value text.
                holder.image.setImageDrawable(ImageUtils.getDrawableCompat(R.mipmap.selectsize_other));
                holder.nameView.setText(R.string.selectsize_other);
                holder.valueView.setText("");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IdPhotoSizeDialog dialog = new IdPhotoSizeDialog(activity);
                        Exception e;
                        try {
                            // Errors from show() are printed and swallowed. The callback below is
                            // still set even when no dialog was shown.
                            if (dialog.dialog != null) {
                                dialog.dialog.show();
                            }
                        } catch (Exception e2) {
                            e = e2;
                            e.printStackTrace();
                        }
                        dialog.callback = new IdPhotoSizeDialog.SizeSelectListener() {
                            @Override
                            public void onSizeSelected(IDPhotoSize size) {
                                // The size picked in the dialog goes to this view's listener.
                                if (listener != null) {
                                    // Forwards the dialog's choice without adding it to sizes.
                                    listener.onSizeSelected(size);
                                }
                            }
                        };
                    }
                });
            }
            else if (position == sizes.size() + 1) {// 自定义尺寸
                holder.image.setImageDrawable(ImageUtils.getDrawableCompat(R.mipmap.selectsize_custom));
                holder.nameView.setText(R.string.selectsize_custom);
                holder.valueView.setText("");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "custom" cell opens a dialog that creates a new size.
                        CustomSizeDialog dialog = new CustomSizeDialog(recyclerView.getContext());
                        Exception e;
                        try {
                            if (dialog.dialog != null) {
                                dialog.dialog.show();
                            }
                        } catch (Exception e2) {
                            e = e2;
                            e.printStackTrace();
                        }
                        dialog.sizeListener = new SizeSelectView.OnSizeSelectedListener() {
                            @Override
                            public void onSizeSelected(IDPhotoSize size) {
                                // The new size goes at the end of sizes, just before the two fixed
                                // cells. With 6 sizes it lands at position 6, and "other" and
                                // "custom" shift to 7 and 8.
                                sizes.add(size);
                                recyclerView.getAdapter().notifyItemInserted(sizes.size() - 1);
                                // The refresh broadcast is sent only when the host is
                                // IDPhotoActivity.
                                if (activity instanceof IDPhotoActivity) {
                                    Intent I = new Intent(refreshAction);
                                    activity.sendBroadcast(I);
                                }
                            }
                        };
                    }
                });
            }
        }

        public final class SizeItemHolder extends RecyclerView.ViewHolder {

            public final ImageView image;
            public final TextView nameView;
            public final TextView valueView;

            public SizeItemHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.iv_pic);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                valueView = (TextView) itemView.findViewById(R.id.tv_value);
            }
        }

    }

    /**
     * Puts the edge spacing on the outer sides and a gap between rows. The horizontal offsets are
     * split so each of the three columns gives up the same total width.
     */
    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int edgeSpacing = DeviceUtils.dpToPx(5.0f);
        public final int gap = DeviceUtils.dpToPx(8.0f);
        /**
         * With edge 15 and gap 24, outer is 11 and inner is 13. Each column then loses 26 in total
         * (15+11, 13+13, 11+15), and the space between neighbouring columns is 24 (11+13).
         */
        public final int outerOffset = (int) (1.0f * (2 * gap - edgeSpacing) / 3);
        public final int innerOffset = (int) (1.0f * (edgeSpacing + gap) / 3);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The cast requires the RecyclerView to use a GridLayoutManager.
            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = lm.getSpanCount();

            int layoutPosition = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            int lastSpanSize = itemCount % spanCount;
            int rowCount = lastSpanSize == 0 ? itemCount / spanCount : itemCount / spanCount + 1;
            // The first row gets no top offset; every later row gets the gap above it.
            boolean topLine = layoutPosition < spanCount;

            // The offsets cover columns 0 to 2, which matches the three-way width split in
            // onCreateViewHolder.
            int columnIndex = layoutPosition % spanCount;

            if (columnIndex == 0) {
                outRect.set(edgeSpacing, topLine ? 0 : gap, outerOffset, 0);
            }
            else if (columnIndex == 1) {
                outRect.set(innerOffset, topLine  ? 0 : gap, innerOffset, 0);
            }
            else if (columnIndex == 2) {
                outRect.set(outerOffset, topLine  ?  0: gap, edgeSpacing, 0);
            }
        }

    }

    public interface OnSizeSelectedListener {

        void onSizeSelected(IDPhotoSize size);
    }

}
