/*
 * Global-layout listener that resizes the RecoveryDialog's tv_message text by its rendered line
 * count: 20dp for one line or none, 25dp for two, and 18dp for three or more.
 */
package app.dialog;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class TitleLineListener implements ViewTreeObserver.OnGlobalLayoutListener{
    public final RecoveryDialog panel;
    public TitleLineListener(RecoveryDialog orderDialog){
        panel = orderDialog;
    }

    @Override
    public final void onGlobalLayout() {
        TextView tvTitle = panel.dialog.getWindow().findViewById(R.id.tv_message);
        // getLayout is non-null only once the view has been laid out, and a global-layout callback
        // runs after layout.
        int lineCount = tvTitle.getLayout().getLineCount();
        if(lineCount <= 1){
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(20.0F));
        }else if(lineCount <= 2){
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(25.0F));
        }else{
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(18.0F));
        }
    }
}
