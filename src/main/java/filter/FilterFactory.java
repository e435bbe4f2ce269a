package filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * The picture adjustments of the adjust lists (ui.idphoto.AdjustItem types 0 to 5: brightness,
 * saturation, hue, exposure, sharpness, contrast) as GPUImage filters. A value runs from 0 to 100,
 * and 50 leaves the picture unchanged.
 */
public final class FilterFactory {

    public static GPUImageFilter create(int value, int type) {
        float offset = (value - 50) / 50f;
        switch (type) {
            case 0:
                return new GPUImageBrightnessFilter(offset * 0.5f);
            case 1:
                return new GPUImageSaturationFilter(1f + offset);
            case 2:
                return new GPUImageHueFilter(offset * 180f);
            case 3:
                return new GPUImageExposureFilter(offset * 2f);
            case 4:
                return new GPUImageSharpenFilter(offset * 4f);
            case 5:
                return new GPUImageContrastFilter(1f + offset);
            default:
                return new GPUImageFilter();
        }
    }
}
