/*
 * Paints a white grid of images, each loaded from a HairContrastBean's image path and fitted to
 * one cell, and can render that grid into a new bitmap. Callers set items, columns, rows,
 * cellWidth and cellHeight before drawing, and neighbouring cells overlap by one pixel.
 */
package app.repair.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.HairContrastBean;

import java.util.ArrayList;
import java.util.List;

public final class HairContrastGridView extends View {

    public List<HairContrastBean> items = new ArrayList<>();

    public final int screenWidth = DeviceUtils.getDisplayWidth();
    public Bitmap cellBitmap;

    public int columns;
    public int rows;
    public int cellWidth;
    public int cellHeight;

    public HairContrastGridView(Context context) {
        super(context);
    }

    public Bitmap getBitmapFromView() {
        if (items != null && !items.isEmpty()) {
            // One pixel is dropped per shared edge, so 3 columns of cellWidth 100 give a bitmap
            // 298 wide. A null or empty item list returns null.
            Bitmap bitmap = Bitmap.createBitmap(cellWidth * columns - (columns - 1), cellHeight * rows - (rows - 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0xFFFFFFFF);

        if (items != null && !items.isEmpty()) {
            for (int col = 0; col < columns; col++) {
                for (int row = 0; row < rows; row++) {
                    // Items are taken three per row, so row 1, column 2 reads item 5. Cells past
                    // the end of the list stay white.
                    int index = row * 3 + col;
                    if (index < items.size()) {
                        // Shifting by col pixels puts the cells at x 0, 99 and 198 for cellWidth
                        // 100, which matches the size used in getBitmapFromView.
                        int xPosition = cellWidth * col - col;
                        int yPosition = cellHeight * row - row;

                        String imagePath = items.get(index).getImage_path();
                        // Each draw pass reloads every image, and only the bitmap loaded last
                        // stays in cellBitmap.
                        cellBitmap = ImageUtils2.loadBitmapFitSize(this.cellWidth, this.cellHeight, imagePath);
                        canvas.drawBitmap(cellBitmap, xPosition, yPosition, null);
                    }
                }
            }
        }

        if (cellBitmap != null && !cellBitmap.isRecycled()) {
            cellBitmap.recycle();
            cellBitmap = null;
        }
    }
}
