package guidemodel;

import android.view.View;

/**
 * What a tap on a guide step's highlighted view does.
 */
public class GuideListeners {
    public View.OnClickListener clickListener;
}
