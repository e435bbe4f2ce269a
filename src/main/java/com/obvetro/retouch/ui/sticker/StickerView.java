/*
 * Keeps a set of bitmap stickers on a view, draws them, and lets the user drag, scale, rotate and
 * delete them by touch. Stickers live in an insertion-ordered map under increasing int ids, and at
 * most one of them is the selected sticker. That sticker gets a border and corner handles, drawn
 * in a frame rotated by its angle. On ACTION_DOWN the touch point is rotated back into each
 * sticker's unrotated frame to find which handle or body was hit, and the choice is stored in
 * touchMode, lastX/lastY and selectedId. Later MOVE events then drag, scale and rotate through the
 * scale handle, or pinch-scale with two fingers using baseSpacing from POINTER_DOWN. A
 * delete-handle tap removes the sticker, either at once or after a dialog, depending on a stored
 * preference, and reports its key to the listener.
 */
package com.obvetro.retouch.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.WarningDialog2;

import java.util.LinkedHashMap;
import java.util.Set;

import sticker.StickerItem;

import app.util.AppPreferences;

public class StickerView extends View {

    /**
     * Values for touchMode; STATE_IDLE is the only public one.
     */
    public static final int STATE_IDLE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_DELETE = 2;
    private static final int STATE_SCALE = 3;

    /**
     * Set during ACTION_DOWN and reset to STATE_IDLE on UP, CANCEL and after a delete; MOVE reads
     * it to choose between drag and handle scaling.
     */
    public int touchMode;
    /**
     * Last touch point in view coordinates. It is set when a sticker or scale handle is hit and
     * after each accepted drag or scale step, and the pinch branch also uses it to derive its
     * shift.
     */
    public float lastX, lastY;
    /**
     * Becomes true once a MOVE with two or more pointers arrives and stays true until UP or
     * CANCEL. This stops single-finger drag and scale after a pinch, so lifting one finger does
     * not make the sticker jump.
     */
    public boolean isMultiTouch = false;
    /**
     * When false, onTouchEvent consumes every event and does nothing else.
     */
    public boolean moveEnabled = true;
    public Context context;

    /**
     * Receives the key string given to addSticker, but only when a sticker is removed through its
     * delete handle; removeSticker and clearStickers do not call it.
     */
    public interface StickerDeleteListener {
        void onDelete(String key);
    }
    public StickerDeleteListener listener;
    public void setListener(StickerDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Insertion order matters: onDraw paints later stickers on top. The ACTION_DOWN loop visits
     * every sticker and the last hit wins, so the topmost sticker under the finger ends up
     * selected.
     */
    public final LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();
    /**
     * Id of the sticker whose delete handle was hit on the last ACTION_DOWN; -1 means none, and
     * only the dialog's cancel path sets it back to -1.
     */
    public int selectedId = -1;
    /**
     * Overwritten by every addSticker call with its isMove argument, so the most recently added
     * sticker decides whether delete taps act for the whole view.
     */
    public boolean deleteConfirm = true;

    /**
     * Incremented before use, so the first id is 1; ids are not reused after removal.
     */
    public int idCounter;
    /**
     * Kept as the only sticker whose selected flag is true: each place that assigns it first
     * clears the flag on the previous one.
     */
    public StickerItem selectedSticker;
    /**
     * Distance between the first two pointers. It is taken on ACTION_POINTER_DOWN and refreshed on
     * every pinch MOVE, so each pinch ratio compares against the previous event.
     */
    public float baseSpacing = 0f;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchMode = STATE_IDLE;
        Paint paint = new Paint();
        new Paint();
        paint.setColor(Color.RED);
        paint.setAlpha(100);
    }
    /**
     * Enabling or disabling touch also clears the selected flag of the current sticker, so its
     * border and handles disappear on the next draw; the selectedSticker reference itself is kept.
     */
    public void setMove(boolean moveEnabled){
        this.moveEnabled = moveEnabled;
        if (selectedSticker != null){
            selectedSticker.selected = false;
            invalidate();
        }
    }

    /**
     * Returns the live map itself, so changes made by the caller affect drawing and hit testing
     * directly.
     */
    public LinkedHashMap<Integer, StickerItem> getBank(){
        return stickers;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    // 添加贴图
    public final int addSticker(Bitmap bitmap, String key, double[] pos, boolean isMove) {
        getContext();
        StickerItem mStickerBank = new StickerItem();
        // isMove both enables this sticker's delete handle (drawn and hit-tested only when set)
        // and sets the view-wide confirm flag.
        deleteConfirm = isMove;
        mStickerBank.deleteEnabled=isMove;

        mStickerBank.image = bitmap;
        mStickerBank.key = key;
        mStickerBank.rotation=0f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Rect bounds = new Rect(0, 0, width, height);

        // pos needs at least four entries; each value is truncated to int.
        int w = (int) pos[2];
        int h = (int) pos[3];
        int x= (int) pos[0];
        int y= (int) pos[1];
        mStickerBank.contentRect = new RectF(x, y, x+w, y+h);

        mStickerBank.matrix = new Matrix();
        mStickerBank.matrix.postTranslate(mStickerBank.contentRect.left, mStickerBank.contentRect.top);
        mStickerBank.matrix.postScale((float) w / bitmap.getWidth(),
                (float) h / bitmap.getHeight(), mStickerBank.contentRect.left, mStickerBank.contentRect.top);

        // Reference width for the 0.15 minimum-scale limit used by both pinch and handle scaling.
        mStickerBank.initialWidth = mStickerBank.contentRect.width();
        mStickerBank.selected = true;
        // 生成边框
        mStickerBank.borderRect = new RectF(mStickerBank.contentRect);
        mStickerBank.layoutHandles();

        // deleteIcon is not assigned here, so StickerItem must supply it; onDraw uses this one
        // source rect for both the delete and the scale icon.
        int iw = mStickerBank.deleteIcon.getWidth();
        int ih = mStickerBank.deleteIcon.getHeight();
        mStickerBank.iconSrc = new Rect(0, 0, iw, ih);
        float handleX = mStickerBank.borderRect.left;
        float handleY = mStickerBank.borderRect.top;
        float r = StickerItem.handleRadius;
        // Square of side 2r centred on the border's top-left corner; the scale handle below is
        // centred on the bottom-right corner the same way.
        mStickerBank.deleteHandle = new RectF(
                handleX - r,
                handleY - r,
                handleX + r,
                handleY + r
        );

        float sx = mStickerBank.borderRect.right;
        float sy = mStickerBank.borderRect.bottom;
        mStickerBank.scaleHandle = new RectF(
                sx - r,
                sy - r,
                sx + r,
                sy + r
        );

        // The anchors start as copies of the handles. They diverge once the sticker rotates: the
        // handles stay in the unrotated frame for hit tests, while the anchors follow the rotated
        // corner and serve as the reference point for scaling.
        mStickerBank.scaleAnchor = new RectF(mStickerBank.scaleHandle);
        mStickerBank.deleteAnchor = new RectF(mStickerBank.deleteHandle);
        if (selectedSticker != null) {
            selectedSticker.selected = false;
        }
        selectedSticker = mStickerBank;

        idCounter += 1;
        int currentId = idCounter;
        stickers.put(currentId, mStickerBank);
        invalidate();
        return currentId;
    }

    /**
     * Recycles each sticker's image and both icons, then empties the map, so bitmaps passed to
     * addSticker must not be used by the caller afterwards. An exception from one item is printed
     * and the loop goes on to the next.
     */
    public final void clearStickers(){
        Set<Integer> keys = stickers.keySet();
        for (int key : keys){
            StickerItem item = stickers.get(key);
            if (item != null){
                try {
                    if (item.image != null && (!item.image.isRecycled())){
                        item.image.recycle();
                    }
                    if (item.deleteIcon != null && (!item.deleteIcon.isRecycled())){
                        item.deleteIcon.recycle();
                    }
                    if (item.scaleIcon != null && (!item.scaleIcon.isRecycled())){
                        item.scaleIcon.recycle();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        stickers.clear();
        invalidate();
    }

    /**
     * Recycles the sticker's bitmaps, then removes it. An unknown id finds nothing and the remove
     * is a no-op. The listener is not notified.
     */
    public final void removeSticker(int id) {
        StickerItem item = stickers.get(id);
        if (item != null){
            try {
                Bitmap scaleIcon = item.scaleIcon;
                Bitmap deleteIcon = item.deleteIcon;
                Bitmap image = item.image;
                if (image != null && (!image.isRecycled())){
                    image.recycle();
                }
                if (deleteIcon != null && (!deleteIcon.isRecycled())){
                    deleteIcon.recycle();
                }
                if (scaleIcon != null && (!scaleIcon.isRecycled())){
                    scaleIcon.recycle();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        stickers.remove(id);
    }

    // ------------------------ onDraw ------------------------
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Set<Integer> keys = stickers.keySet();
        for (int key : keys) {
            StickerItem si = stickers.get(key);
            // Stickers whose image has been recycled are skipped rather than drawn.
            if (si.image.isRecycled())
                continue;
            canvas.drawBitmap(si.image, si.matrix, null);

            if (si.selected) {
                canvas.save();
                canvas.rotate(
                        si.rotation,
                        si.borderRect.centerX(),
                        si.borderRect.centerY()
                );

                // The sticker's own paint is reused with its style switched: stroke for the
                // border, fill for the white discs behind the icons.
                Paint p = si.paint;
                final int COLOR = 0xFF765453;

                p.setStyle(Paint.Style.STROKE);
                p.setColor(COLOR);
                // Corner radii of 0 make this a plain rectangle.
                canvas.drawRoundRect(si.borderRect, 0, 0, p);

                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.WHITE);

                if (si.deleteEnabled) {
                    canvas.drawCircle(
                            si.deleteHandle.centerX(),
                            si.deleteHandle.centerY(),
                            si.deleteHandle.width() / 2f,
                            p
                    );
                    canvas.drawBitmap(
                            si.deleteIcon,
                            si.iconSrc,
                            si.deleteHandle,
                            null
                    );
                }

                // Unlike the delete handle, the scale handle is drawn for every selected sticker.
                canvas.drawCircle(
                        si.scaleHandle.centerX(),
                        si.scaleHandle.centerY(),
                        si.scaleHandle.width() / 2f,
                        p
                );
                canvas.drawBitmap(
                        si.scaleIcon,
                        si.iconSrc,
                        si.scaleHandle,
                        null
                );

                // Undoes the rotation so the next sticker's bitmap is drawn by its matrix alone.
                canvas.restore();
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!moveEnabled){
            return true;
        }
        boolean handled = super.onTouchEvent(event);

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                for (int key : stickers.keySet()) {
                    StickerItem si = stickers.get(key);

                    int[] location = new int[2];
                    this.getLocationInWindow(location);
                    // 点击的点
                    float checkX = x;
                    float checkY = y;
                    // 逆时针旋转si.rotation角度
                    double rotate = -Math.toRadians(si.rotation);
                    // 旋转中心
                    float px3 = si.borderRect.centerX();
                    float py3 = si.borderRect.centerY();
                    // 判断触摸点
                    float cX1 = (float) ((checkX - px3) * Math.cos(rotate) - (checkY - py3) * Math.sin(rotate)) + px3;
                    float cY1 = (float) ((checkX - px3) * Math.sin(rotate) + (checkY - py3) * Math.cos(rotate)) + py3;
                    // 删除
                    if (si.selected && si.deleteEnabled && si.deleteHandle.contains(cX1,cY1)) {
                        selectedId = key;
                        touchMode = STATE_DELETE;
                        continue;
                    }

                    // 缩放
                    if (si.scaleHandle.contains(cX1,cY1)) {
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                        }
                        selectedSticker = si;
                        si.selected = true;
                        touchMode = STATE_SCALE;
                        lastX = x;
                        lastY = y;
                        handled = true;
                        continue;
                    }
                    if (!si.contentRect.contains(cX1, cY1)) {
                        continue;
                    }
                    if (selectedSticker != null) {
                        selectedSticker.selected = false;
                    }
                    selectedSticker = si;
                    si.selected = true;
                    touchMode = STATE_DRAG;
                    lastX = x;
                    lastY = y;
                    handled = true;
                }

                // A tap that hit nothing clears the selection; otherwise the current selection is
                // marked selected again and redrawn.
                if (!handled && selectedSticker != null && touchMode == STATE_IDLE) {
                    selectedSticker.selected = false;
                    selectedSticker = null;
                    invalidate();
                }else {
                    try {
                        if (selectedSticker != null) {
                            selectedSticker.selected = true;
                            invalidate();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Runs only for a delete-handle tap while deleteConfirm is true; ids start at 1,
                // so a positive selectedId means a handle hit was recorded.
                if (selectedId > 0 && touchMode == STATE_DELETE && deleteConfirm) {

                    // When the stored flag is true, the sticker is deleted without asking. The map
                    // entry is removed directly, without recycling its bitmaps as removeSticker
                    // does.
                    if (AppPreferences.getInstance().getBoolean("is_not_tips")){
                        if (listener != null) {
                            StickerItem stickerItem = stickers.get(selectedId);
                            if (stickerItem != null) {
                                listener.onDelete(stickerItem.key);
                            }
                        }
                        stickers.remove(selectedId);
                        touchMode = STATE_IDLE;
                        invalidate();
                    }else {
                        // In this dialog the deletion happens in onClose, onConfirm does nothing,
                        // and onCancel clears selectedId. selectedId is read when the callback
                        // fires, not captured at the tap.
                        final WarningDialog2 warningDialog = new WarningDialog2(context, "","您确定删除此贴图吗？","确定",true,"取消");
                        warningDialog.listener = new WarningDialog2.Callback2() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onClose() {
                                if (listener != null) {
                                    StickerItem stickerItem = stickers.get(selectedId);
                                    if (stickerItem != null) {
                                        listener.onDelete(stickerItem.key);
                                    }
                                }
                                stickers.remove(selectedId);
                                touchMode = STATE_IDLE;
                                invalidate();
                                warningDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                selectedId = -1;
                                touchMode = STATE_IDLE;
                                warningDialog.dismiss();
                            }
                        };
                        // The checkbox writes the same preference, so checking it makes later
                        // delete taps skip the dialog.
                        warningDialog.checkedListener = isChecked -> {
                            AppPreferences.getInstance().putBoolean("is_not_tips", isChecked);
                        };
                        warningDialog.show();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // With two or more pointers the pinch branch runs regardless of touchMode.
                if (event.getPointerCount() > 1) {
                    isMultiTouch = true;
                    // The ratio is measured against the spacing saved at the previous pinch event
                    // and is applied to lastX/lastY to shift the anchor. The clamp below then
                    // limits each event to at most 1%.
                    float scale = spacing(event) / baseSpacing;
                    baseSpacing = spacing(event);
                    // The shift is lastX times (ratio minus 1). Example: lastX 200 and spacing
                    // growing from 100 to 110 give a ratio of 1.1 and dx 20.
                    float dx = lastX *scale - lastX;
                    float dy = lastY *scale - lastY;
                    if (selectedSticker != null) {

                        // 原始中心
                        float cx0 = selectedSticker.contentRect.centerX();
                        float cy0 = selectedSticker.contentRect.centerY();

                        // 拖拽点
                        float bx = selectedSticker.scaleAnchor.centerX();
                        float by = selectedSticker.scaleAnchor.centerY();

                        float ax = bx - cx0;
                        float ay = by - cy0;
                        float bxShift = bx + dx;
                        float byShift = by + dy;

                        float cx = bxShift - cx0;
                        float cy = byShift - cy0;

                        // Scale is the ratio of the centre-to-anchor distance after and before the
                        // shift. Example: centre (100,100), anchor (150,100), dx 20: 70/50 = 1.4,
                        // which the clamp below cuts to 1.01.
                        float vLen = (float) Math.sqrt(ax * ax + ay * ay);
                        float uLen = (float) Math.sqrt(cx * cx + cy * cy);
                        float scale1 = uLen / vLen;
                        // pinch scaling changes at most 1% per event
                        if (scale1>1.01){
                            scale1=1.01f;
                        }
                        if (scale1<0.99){
                            scale1=0.99f;
                        }
                        // A step is applied only if the resulting width stays at least 0.15 of
                        // initialWidth; growth is unbounded. Example: initial 200, width 31
                        // shrinks to 30.69, ratio 0.153, accepted; width 30 shrinks to 29.7, ratio
                        // 0.1485, rejected.
                        float currentWidth = selectedSticker.contentRect.width()*scale1;
                        float minScale = (float)0.15;
                        float currentScale = currentWidth / selectedSticker.initialWidth;
                        if (!(currentScale<minScale)){
                            // The matrix is scaled about the content centre, and contentRect is
                            // scaled by the same factor so hit tests stay in step with the drawn
                            // bitmap.
                            selectedSticker.matrix.postScale(scale1, scale1,
                                    selectedSticker.contentRect.centerX(),
                                    selectedSticker.contentRect.centerY());
                            StickerItem.scaleRect(selectedSticker
                                    .contentRect, scale1);

                            selectedSticker.borderRect.set(selectedSticker
                                    .contentRect);
                            selectedSticker.layoutHandles();
                            float r = StickerItem.handleRadius;

                            // offsetTo places the left-top at corner minus r, which keeps each 2r
                            // square centred on its border corner.
                            selectedSticker.scaleHandle.offsetTo(
                                    selectedSticker.borderRect.right - r,
                                    selectedSticker.borderRect.bottom - r
                            );
                            selectedSticker.deleteHandle.offsetTo(
                                    selectedSticker.borderRect.left - r,
                                    selectedSticker.borderRect.top - r
                            );
                            // The anchors are reset to the unrotated corners here and then rotated
                            // by the total rotation. They track the
                            // on-screen corner, while the handles stay in the unrotated frame used
                            // for hit testing.
                            selectedSticker.scaleAnchor.offsetTo(
                                    selectedSticker.borderRect.right - r,
                                    selectedSticker.borderRect.bottom - r
                            );
                            selectedSticker.deleteAnchor.offsetTo(
                                    selectedSticker.borderRect.left - r,
                                    selectedSticker.borderRect.top - r
                            );
                            // Pinching changes size only, so the existing rotation is simply
                            // reapplied to the reset anchors.
                            StickerItem.rotateRect(selectedSticker.contentRect.centerX(),
                                    selectedSticker.contentRect.centerY(), selectedSticker.rotation, selectedSticker.scaleAnchor);
                            StickerItem.rotateRect(selectedSticker.contentRect.centerX(),
                                    selectedSticker.contentRect.centerY(), selectedSticker.rotation, selectedSticker.deleteAnchor);
                        }
                        invalidate();
                    }
                } else {
                    // Single-finger moves are ignored after a pinch until the gesture ends.
                    if (!isMultiTouch) {
                        if (touchMode == STATE_DRAG) {
                            float dx = x - lastX;
                            float dy = y - lastY;
                            // A drag step is refused when it would push the sticker further out
                            // while it is already within 80 px of leaving that edge, e.g. moving
                            // left while its right edge is below 80. lastX/lastY are then not
                            // updated, so the next delta is measured from the last accepted point.
                            boolean isLeftBorder = dx < 0 && selectedSticker.contentRect.right < 80;
                            boolean isRightBorder = dx > 0 && selectedSticker.contentRect.left > (getWidth() - 80);
                            boolean isTopBorder = dy < 0 && selectedSticker.contentRect.bottom < 80;
                            boolean isBottomBorder = dy > 0 && selectedSticker.contentRect.top > (getHeight() - 80);
                            if (!(isLeftBorder || isRightBorder || isTopBorder || isBottomBorder)) {
                                if (selectedSticker != null) {
                                    selectedSticker.move(dx, dy);
                                    invalidate();
                                }
                                lastX = x;
                                lastY = y;
                            }
                        } else if (touchMode == STATE_SCALE) {
                            // Dragging the scale handle both scales and rotates, comparing the
                            // centre-to-anchor vector before and after the finger's delta.
                            float dx = x - lastX;
                            float dy = y - lastY;
                            if (selectedSticker != null) {

                                // 原始中心
                                float cx0 = selectedSticker.contentRect.centerX();
                                float cy0 = selectedSticker.contentRect.centerY();

                                // 拖拽点
                                float bx = selectedSticker.scaleAnchor.centerX();
                                float by = selectedSticker.scaleAnchor.centerY();

                                float ax = bx - cx0;
                                float ay = by - cy0;
                                float bxShift = bx + dx;
                                float byShift = by + dy;

                                float cx = bxShift - cx0;
                                float cy = byShift - cy0;

                                float vLen = (float) Math.sqrt(ax * ax + ay * ay);
                                float uLen = (float) Math.sqrt(cx * cx + cy * cy);
                                // Unlike pinch, this ratio is not clamped. Example: centre
                                // (100,100), anchor (150,150), delta (50,50): the new vector is
                                // (100,100), so scale = 141.4/70.7 = 2, and no rotation because
                                // the vectors are parallel.
                                float scale = uLen / vLen;

                                float currentWidth = selectedSticker.contentRect.width()*scale;
                                float minScale = (float)0.15;
                                float currentScale = currentWidth / selectedSticker.initialWidth;
                                if (!(currentScale<minScale)){
                                    selectedSticker.matrix.postScale(scale, scale,
                                            selectedSticker.contentRect.centerX(),
                                            selectedSticker.contentRect.centerY());
                                    StickerItem.scaleRect(selectedSticker
                                            .contentRect, scale);

                                    selectedSticker.borderRect.set(selectedSticker
                                            .contentRect);
                                    selectedSticker.layoutHandles();
                                    float r = StickerItem.handleRadius;

                                    selectedSticker.scaleHandle.offsetTo(
                                            selectedSticker.borderRect.right - r,
                                            selectedSticker.borderRect.bottom - r
                                    );
                                    selectedSticker.deleteHandle.offsetTo(
                                            selectedSticker.borderRect.left - r,
                                            selectedSticker.borderRect.top - r
                                    );
                                    selectedSticker.scaleAnchor.offsetTo(
                                            selectedSticker.borderRect.right - r,
                                            selectedSticker.borderRect.bottom - r
                                    );
                                    selectedSticker.deleteAnchor.offsetTo(
                                            selectedSticker.borderRect.left - r,
                                            selectedSticker.borderRect.top - r
                                    );

                                    // angle between the old and new handle vectors, signed by their cross product
                                    double tmp = (ax * cx + ay * cy) / (vLen * uLen);
                                    // tmp is the cosine of the angle between the vectors. The
                                    // range check skips rotation when rounding pushes it outside
                                    // [-1,1], where acos would return NaN. Example: a=(50,0),
                                    // c=(0,50): tmp 0, angle 90, cross product 2500 > 0, so +90
                                    // degrees, clockwise on screen.
                                    if (!(tmp > 1) && !(tmp < -1)) {
                                        double radian = Math.acos(tmp);
                                        if (!((ax * cy - cx * ay) > 0)) radian = -radian;
                                        float s = (float) Math.toDegrees(radian);
                                        // The angle accumulates in degrees without wrapping, and
                                        // the same step is applied to the matrix about the content
                                        // centre, so the bitmap and the canvas-rotated border stay
                                        // aligned.
                                        selectedSticker.rotation += s;
                                        selectedSticker.matrix.postRotate(s, selectedSticker.contentRect.centerX()
                                                , selectedSticker.contentRect.centerY());

                                        StickerItem.rotateRect(selectedSticker.contentRect.centerX(),
                                                selectedSticker.contentRect.centerY(), selectedSticker.rotation, selectedSticker.scaleAnchor);
                                        StickerItem.rotateRect(selectedSticker.contentRect.centerX(),
                                                selectedSticker.contentRect.centerY(), selectedSticker.rotation, selectedSticker.deleteAnchor);
                                    }
                                }
                                invalidate();
                            }
                            // Updated after every scale step, so each delta is relative to the
                            // previous MOVE.
                            lastX = x;
                            lastY = y;
                        }
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Baseline spacing for the first pinch MOVE of this gesture.
                baseSpacing = spacing(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // Ends any drag, scale or pinch state, and the event is reported as not handled.
                touchMode = STATE_IDLE;
                isMultiTouch = false;
                handled = false;
                break;
            }
        }
        return handled;
    }

    // --------------- Helpers ---------------

    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
