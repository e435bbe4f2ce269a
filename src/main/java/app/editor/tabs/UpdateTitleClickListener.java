/*
 * Records the tapped title in selectedTitle, hands that title's item list directly to the panel's
 * UpdatePictureAdapter without copying, and redraws both lists.
 */
package app.editor.tabs;

import android.view.View;

import app.task.PresenterCallbackE;

import com.obvetro.retouch.model.UpdatePictureBean;

import java.util.List;

/** Click listener for UpdatePictureTitleAdapter items; shows the items of the chosen title. */
public final class UpdateTitleClickListener implements View.OnClickListener {
    public final UpdatePictureTitleAdapter adapter;
    public final int position;

    public UpdateTitleClickListener(UpdatePictureTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        UpdatePictureTitleAdapter adapter = this.adapter;
        // There is no check for the current title, so tapping it again still clears the picture
        // selection.
        adapter.selectedTitle = this.position;
        List<UpdatePictureBean.Item> itemsList = adapter.titles.get(adapter.selectedTitle).getList();
        UpdatePictureAdapter picAdapter = ((PresenterCallbackE) adapter.host).presenter.updateAdapter;
        picAdapter.items = itemsList;
        // Cleared because the old index referred to the previous title's list.
        picAdapter.selectedIndex = -1;
        picAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
