/*
 * Opens the repair screen chosen by the clicked function's jump parameter, using the activity and
 * text held by the owner of the popup's callback, then closes the popup.
 */
package ui.idphoto;

import android.view.View;

import com.obvetro.retouch.activity.IdPhotoPopupTask;
import com.obvetro.retouch.model.IDPhotoFunctionBean;

import app.user.RepairNavigator;

public final class IdPhotoFunctionClickListener implements View.OnClickListener
{
  public final IdPhotoFunctionAdapter adapter;
  public final IDPhotoFunctionBean function;

  @Override
  public void onClick(View v)
  {
    IdPhotoFunctionAdapter.FunctionListener listener = adapter.listener;
    IDPhotoFunctionBean bean = function;
    int index = bean.getJumpParam();

    IdPhotoSavePopup popup = ((PopupFunctionListener)listener).popup;
    PopupCallback callback = popup.callback;

    // With no callback, the click only dismisses the popup.
    if (callback != null)
    {
      IdPhotoPopupTask.PhotoSaveCallback ptCallback = (IdPhotoPopupTask.PhotoSaveCallback)callback;
      IdPhotoPopupTask outerTask = ptCallback.owner;
      // index is the bean's jump parameter, for example 22 for the third default entry.
      RepairNavigator.startRepairActivity(index, outerTask.activity, outerTask.text, true);
    }
    popup.dismiss();
  }

  public IdPhotoFunctionClickListener(IdPhotoFunctionAdapter adapter, IDPhotoFunctionBean function)
  {
    this.adapter = adapter;
    this.function = function;
  }
}
