package app.editor.tabs;

import android.view.View;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.AllPicBean;

/**
 * Title click that hands the type and position to the activity. It does not change
 * selectedPosition itself.
 */
public final class AllPicTypeClickListener implements View.OnClickListener {

    public final AllPicTitleAdapter adapter;
    public final int position;
    public final AllPicBean bean;

    public AllPicTypeClickListener(AllPicTitleAdapter adapter, int position,
                                   AllPicBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        AllPicTitleAdapter titleAdapter = adapter;
        if (titleAdapter.selectedPosition != position) {
            AllPicTitleAdapter.TitleHost listener = titleAdapter.host;
            int type = bean.getType();
            // Type 7 is passed on as 56; no other type is remapped.
            if (type == 7) {
                type = 56;
            }
            int finalType = type;
            ((AllPicActivity) listener).switchFunction(finalType, position);
        }
    }
}
