/*
 * Builds a near full-screen list of ID photo sizes split over four tabs. Each tab is a page in a
 * SwitcherView that holds its own RecyclerView. The constructor works in order: window setup, a
 * close button with a faded pressed state, one page per tab, and then a PagerSlider tab strip tied
 * to the switcher in both directions. A tapped row is reported through the callback field, which
 * the caller sets after construction, and the dialog then closes.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.ui.slider.PagerSlider;
import com.obvetro.retouch.ui.slider.SwitcherTabClickListener;
import com.obvetro.retouch.ui.slider.SwitcherLayoutListener;
import com.obvetro.retouch.ui.slider.PageChangeForwarder;
import com.obvetro.retouch.ui.view.SwitcherView;

import java.util.ArrayList;
import java.util.List;

public final class IdPhotoSizeDialog {
    public final Dialog dialog;
    public final SwitcherView switcher;
    /**
     * The caller sets this after construction. While it is null, tapping a size only closes the
     * dialog.
     */
    public SizeSelectListener callback;

    public IdPhotoSizeDialog(final Activity activity) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DismissListener());

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_idphotosizelist);
        window.setWindowAnimations(R.style.DialogWindowAnim);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Shrinks the dialog by 40 dp on each axis compared with the display size.
        attributes.width = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(40);
        attributes.height = DeviceUtils.getDisplayHeight() - DeviceUtils.dpToPx(40);
        window.setAttributes(attributes);

        // Lets the dialog show over the lock screen and lay out under a transparent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        ((RelativeLayout) window.findViewById(R.id.rl_parent)).setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(10f), -1));

        // Tab order matters, because index i here is the same index SizeAdapter uses to pick its
        // list: 0 normal, 1 passport, 2 exam, 3 other.
        final ArrayList<String> tabs = new ArrayList<>();
        tabs.add(0, activity.getString(R.string.idphotosizelist_title_normal));
        tabs.add(1, activity.getString(R.string.idphotosizelist_title_passport));
        tabs.add(2, activity.getString(R.string.idphotosizelist_title_exam));
        tabs.add(3, activity.getString(R.string.idphotosizelist_title_other));

        final ConstraintLayout titleBar = window.findViewById(R.id.csl_title);
        final ImageView closeBtn = window.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dismissing, toggles the soft input through the app-wide
                // InputMethodManager. Any exception is printed and then dropped.
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                        ((InputMethodManager) RetouchApp.instance.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        RetouchApp instance = RetouchApp.instance;
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable normalDrawable = ImageUtils.getDrawableCompat(R.mipmap.close);

        // pressed state: the close icon drawn half transparent, scaled down to fit the screen
        Bitmap bitmap = null;
        try {
            int screenWidth = DeviceUtils.getDisplayWidth();
            int screenHeight = DeviceUtils.getDisplayHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode returns no bitmap and only fills outWidth
            // and outHeight.
            bitmap = BitmapFactory.decodeResource(instance.getResources(), R.mipmap.close, options);
            float widthRatio = (float) options.outWidth / screenWidth;
            float heightRatio = (float) options.outHeight / screenHeight;
            // The sample size is the larger of the two ratios, rounded up. A 96 px icon on a 1080
            // by 2340 screen gives ratios below 1, which round up to 1, so the icon decodes at
            // full size. An image twice the screen width would decode at half size.
            int sampleSize = (widthRatio > heightRatio) ? (int) Math.ceil(widthRatio) : (int) Math.ceil(heightRatio);
            if (sampleSize <= 1) sampleSize = 1;
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(instance.getResources(), R.mipmap.close, options);
            if (bitmap != null) {
                // Copies the icon onto a new bitmap drawn at alpha 50 out of 255, about one fifth
                // opacity, and that copy becomes the pressed image.
                Bitmap pressedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(pressedBitmap);
                Paint paint = new Paint();
                paint.setAlpha(50);
                canvas.drawBitmap(bitmap, new Matrix(), paint);
                bitmap = pressedBitmap;
            }
        } catch (OutOfMemoryError ignored) {}

        // After an OutOfMemoryError, the bitmap is null if the full decode failed, or it is the
        // unfaded icon if only the copy step failed.
        BitmapDrawable pressedDrawable = (bitmap != null) ? new BitmapDrawable(instance.getResources(), bitmap) : null;
        // A state list uses the first state that matches, so the pressed entry must be added
        // before the empty catch-all entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        closeBtn.setImageDrawable(stateListDrawable);

        switcher = window.findViewById(R.id.switcherView);

        for (int i = 0; i < tabs.size(); i++) {
            // Each tab gets its own inflated page and vertical list. Pages are added in tab order,
            // so switcher child i shows list i.
            View pageView = LayoutInflater.from(activity).inflate(R.layout.dialog_idphotosizelist_switcheritem, null, false);
            RecyclerView recyclerView = pageView.findViewById(R.id.rcv);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerDecoration());
            SizeAdapter adapter = new SizeAdapter(recyclerView, i);
            recyclerView.setAdapter(adapter);
            switcher.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Before layout the switcher width can be 0, so the display width is used instead. Page n
        // sits at x = n times the width.
        if (switcher.getCurrentId() != 0) {
            int width = switcher.getWidth();
            if (width == 0) width = DeviceUtils.getDisplayWidth();
            switcher.scrollTo(0 * width, 0);
            switcher.currentPage = 0;
        }

        PagerSlider pagerSlider = window.findViewById(R.id.pagerSlider);
        // Ties the two views in both directions. Switcher page changes go to the strip through the
        // forwarder, and tab taps reach the switcher through the click listener.
        switcher.setOnPageChangeListener(new PageChangeForwarder(pagerSlider));
        SwitcherTabClickListener switcherClickListener = new SwitcherTabClickListener(pagerSlider, switcher);
        pagerSlider.populateTabs(tabs, switcherClickListener);
        // Registers a listener holding both views that runs on every global layout pass of the
        // strip.
        pagerSlider.getViewTreeObserver().addOnGlobalLayoutListener(new SwitcherLayoutListener(pagerSlider, switcher));

        // This loop must run after populateTabs, which creates the tab views read here. Weight 1
        // on every tab splits the row equally, and the titles are drawn fake bold.
        for (int i = 0; i < pagerSlider.itemCount; i++) {
            View tab = pagerSlider.container.getChildAt(i);
            ((LinearLayout.LayoutParams) tab.getLayoutParams()).weight = 1f;
            TextView tv = tab.findViewById(R.id.tv_content);
            tv.getPaint().setFakeBoldText(true);
        }

        // Unselected tabs are opaque grey and the selected tab is opaque black.
        pagerSlider.setTextColor(0xFF868686);
        pagerSlider.setSelectedTextColor(0xFF000000);

        SwitcherView.PageChangeListener pageChangeCallback = new SwitcherView.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {}

            @Override
            public void onPageChanged(int position, int pageNum) {
                // Scrolls only when the target page differs from the current one. For example,
                // moving to page 2 on a 1000 px wide switcher scrolls to x = 2000 and records page
                // 2.
                if (switcher.getCurrentId() != pageNum) {
                    int width = switcher.getWidth();
                    if (width == 0) width = DeviceUtils.getDisplayWidth();
                    switcher.scrollTo(pageNum * width, 0);
                    switcher.currentPage = pageNum;
                }
            }
        };
        pagerSlider.setOnPageChangeListener(pageChangeCallback);

        pagerSlider.setTextSize(3f);
        pagerSlider.setLineIndicator(true);
        pagerSlider.setIndicatorColor(0xFF000000);
        pagerSlider.setIndicatorHeight(DeviceUtils.dpToPx(4f));
        pagerSlider.setIndicatorWidth(DeviceUtils.dpToPx(10f));
    }

    /**
     * Adapter for one tab's list. It keeps the RecyclerView so a clicked row can be mapped back to
     * its position, and keeps outer to reach the dialog's callback and window.
     */
    public final class SizeAdapter extends RecyclerView.Adapter {
        public final List<IDPhotoSize> sizes;
        public final RecyclerView recyclerView;
        public final IdPhotoSizeDialog outer = IdPhotoSizeDialog.this;

        public SizeAdapter(RecyclerView recyclerView, int index) {
            this.recyclerView = recyclerView;
            // Any index outside 0 to 3 gets an empty list, so that page shows no rows.
            if (index == 2) {
                sizes = IDPhotoSize.getExam();
            } else if (index == 0) {
                sizes = IDPhotoSize.getNormal();
            } else if (index == 3) {
                sizes = IDPhotoSize.getOther();
            } else if (index == 1) {
                sizes = IDPhotoSize.getPassport();
            } else {
                sizes = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent, R.layout.recycler_dialog_idphotosizelist, parent, false);
            SizeViewHolder holder = new SizeViewHolder(itemView);
            // Unit 5 is TypedValue.COMPLEX_UNIT_MM, so both text sizes are set in millimeters.
            holder.nameView.setTextSize(0x05, 2.6f);
            holder.valueView.setTextSize(0x05, 2.4f);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SizeViewHolder sizeHolder = (SizeViewHolder) holder;
            IDPhotoSize item = sizes.get(position);
            sizeHolder.nameView.setText(item.getName());
            String value = item.getValue();
            sizeHolder.valueView.setText(value);
            // A new listener is created on every bind. It reads the row position at click time, so
            // recycled rows still report the right size.
            sizeHolder.itemView.setOnClickListener(new SizeItemClickListener(this));
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }

        public final class SizeViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView valueView;

            public SizeViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                valueView = itemView.findViewById(R.id.tv_value);
            }
        }
    }

    /**
     * Draws a thin translucent line under each visible row except the last, ending spacing pixels
     * short of the row's right edge. It adds no extra item offset.
     */
    public final class DividerDecoration extends RecyclerView.ItemDecoration {
        public final int spacing = DeviceUtils.dpToPx(20f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, DeviceUtils.dpToPx(0f));
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int childCount = parent.getChildCount();
            // The second test stops the loop before the last visible child. With 5 children, lines
            // are drawn under children 0 to 3.
            for (int i = 0; i < childCount && i != childCount - 1; i++) {
                View child = parent.getChildAt(i);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // #22000000 is black at alpha 0x22, about 13% opacity.
                paint.setColor(Color.parseColor("#22000000"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0f);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight() - spacing, child.getBottom(), paint);
            }
        }
    }

    /**
     * Hears the size tapped in the dialog.
     */
    public interface SizeSelectListener {
        void onSizeSelected(IDPhotoSize size);
    }
}
