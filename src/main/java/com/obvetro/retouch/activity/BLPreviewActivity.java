/*
 * Shows a swipeable pager of images taken from the Parcelable "preview" extra, with a position
 * title and an action button whose role depends on the param's mode. Mode 2 is a selection mode: a
 * check mark shows whether the current image is in the selected list, and the button shows the
 * selected count. Other modes hide the check mark and give the button a save listener. Each
 * listener class is handed this activity, and the param goes back as the result when leaving by
 * back key or top-left tap.
 */
package com.obvetro.retouch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.BLPreviewParam;
import com.obvetro.retouch.ui.view.CustomViewPager;

import app.util.ThemeHolder;
import app.util.TintStateDrawable;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BLPreviewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the intent in onCreate and handed back unchanged in result intents; its selected
     * list drives the check mark and button count.
     */
    public BLPreviewParam previewParam;
    public CustomViewPager viewPager;
    public ConstraintLayout topLeftLayout;
    public ImageView checkMark;
    public TextView okView, titleView;

    public BLPreviewActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_preview);
        checkMark = findViewById(R.id.preview_check_mark);
        Drawable drawableNormal = getResources().getDrawable(R.drawable.bl_check_normal);
        checkMark.setImageDrawable(new TintStateDrawable(ThemeHolder.THEME_COLORS.accentColor,drawableNormal));
        viewPager = findViewById(R.id.preview_viewpager);
        topLeftLayout = findViewById(R.id.ctl_top_left);
        // Only covers modes other than 2; in mode 2 this listener is replaced a few lines below by
        // PreviewBackListener, so onClick never sees the top-left tap then.
        topLeftLayout.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        okView = findViewById(R.id.tv_ok);

        previewParam = getIntent().getParcelableExtra("preview");
        // Only mode 2 is tested; any other value gets the download label and the save listener.
        if (previewParam.getMode() == 2) {
            checkMark.setVisibility(View.VISIBLE);
            okView.setText("完成");
        } else {
            checkMark.setVisibility(View.GONE);
            okView.setText("下载");
        }

        if (previewParam.getMode() == 2) {
            okView.setOnClickListener(new PreviewCompleteListener(this));
            topLeftLayout.setOnClickListener(new PreviewBackListener(this));
        } else {
            okView.setOnClickListener(new SaveImageClickListener(this));
        }



        // Set before the adapter exists; the title only needs the param's position and image
        // count.
        updateTitle(previewParam.getPosition());

        List<String> imagePathes = previewParam.getImages();
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(BLPreviewActivity.this,imagePathes);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(previewParam.getPosition());
        if (previewParam.getMode() == 2) {
            // The check mark starts selected only if the image at the starting position appears in
            // the selected list.
            if (previewParam.getSelectedImages().contains(previewParam.getImages().get(previewParam.getPosition())))
                checkMark.setSelected(true);
            else
                checkMark.setSelected(false);
            // Replaces the label set above with one showing the count, e.g. three selected images
            // give the label with "(3)".
            updateOkText();
        }

        // Added after setCurrentItem, so the listener is registered only once the pager is already
        // at the starting page.
        viewPager.addOnPageChangeListener(new BLPreviewPageListener(BLPreviewActivity.this));

        checkMark.setOnClickListener(new SelectToggleClickListener(BLPreviewActivity.this));
    }





    public final void updateOkText() {
        okView.setText("完成(" + previewParam.getSelectedImages().size() + ")");
    }

    /**
     * Position is zero-based, so position 0 of 5 images shows "(1/5)".
     */
    public final void updateTitle(int position) {
        titleView.setText("图片查看" + "(" + (position + 1) + '/' + previewParam.getImages().size() + ")");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the back key stores the param as the result; super still handles the key
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("preview", previewParam);
            this.setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onClick(View v) {
        // Flags is_click_complete before going back, so the caller can tell this exit from a plain
        // back key.
        if (v.getId() == R.id.ctl_top_left) {
            Intent intent = new Intent();
            intent.putExtra("is_click_complete",true);
            intent.putExtra("preview",previewParam);
            this.setResult(RESULT_OK,intent);
            this.onBackPressed();
        }
    }

    public final class PreviewPagerAdapter extends PagerAdapter {

        public final List<String> images;
        // one inflated page view per image, created up front
        public final ArrayList<View> views = new ArrayList<>();

        /**
         * One page view is inflated per image up front. instantiateItem indexes views by position, so images
         * must keep the size it has here.
         */
        public PreviewPagerAdapter(Context context, List<String> images) {
            this.images = images;
            Context localContext = context;
            LayoutInflater inflater = LayoutInflater.from(localContext);
            // One view per image, so a list of 10 inflates 10 pages even if only one is ever
            // shown.
            for(int i=0 ; i<images.size() ; i++) {
                views.add(inflater.inflate(R.layout.camerasdk_list_item_preview_image, null));
            }
        }

        @Override
        public final int getCount() {
            return images.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view for this index rather than inflating, so repeat visits
            // reuse it.
            View view = views.get(position);
            try{
                // Views are never removed, so a page that is still attached is not added twice;
                // Glide still reloads the image on each call.
                if (view.getParent() == null){
                    ((ViewPager) container).addView(view,0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            PhotoView photoView = view.findViewById(R.id.image);
            String imagePath = images.get(position);
            Glide.with(photoView.getContext()).load(imagePath).dontAnimate().into(photoView);
            // The page object is the view itself, which isViewFromObject compares by identity.
            return view;

        }

        /**
         * Left empty so pages stay attached to the pager after scrolling away.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public final void finishUpdate(ViewGroup container) {

        }
    }
}
