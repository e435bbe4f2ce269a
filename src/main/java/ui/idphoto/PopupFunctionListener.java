/*
 * Carries a reference to the save popup so that function clicks can reach its callback and dismiss
 * it.
 */
package ui.idphoto;

public final class PopupFunctionListener implements IdPhotoFunctionAdapter.FunctionListener
{
  public final IdPhotoSavePopup popup;

  public PopupFunctionListener(IdPhotoSavePopup popup)
  {
    this.popup = popup;
  }
}
