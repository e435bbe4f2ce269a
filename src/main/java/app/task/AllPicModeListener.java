/*
 * Switches the edit panel's sub-layouts when a title tab is picked, and for tab 1 on a paid
 * template puts a repair task behind a coin balance check. Position 0 shows extraLayout. Position
 * 1 shows toolLayout unless the paid path runs. Every other position shows sizeRecycler.
 * diamondsLayout is hidden for positions 0 and 1 only. All state is read from and written to the
 * shared AllPicEditPanel and its activity.
 */
package app.task;

import android.view.View;

import app.editor.tabs.TitleAdapter2;
import app.util.SharedPrefsHelper;
import app.dialog.CheckConfirmDialog;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

public final class AllPicModeListener implements TitleAdapter2.TitleSelectListener {
    public final AllPicEditPanel presenter;

    public AllPicModeListener(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTitleSelected(final int position) {
        switch (position) {
            case 0:
                presenter.extraLayout.setVisibility(View.VISIBLE);
                presenter.toolLayout.setVisibility(View.GONE);
                presenter.sizeRecycler.setVisibility(View.GONE);
                presenter.activity.diamondsLayout.setVisibility(View.GONE);
                break;
            case 1:
                presenter.activity.diamondsLayout.setVisibility(View.GONE);
                // The paid path runs only when currentType is 9 and the cost is positive; this
                // branch sets no layout visibility, so the layouts stay as they were.
                if (presenter.activity.currentType == 9 && presenter.diamondCost > 0) {
                    // The preference defaults to false, so the confirmation dialog appears until
                    // that key reads true; the same key is handed to the dialog.
                    boolean needDialog = (boolean) SharedPrefsHelper.getValue(false, "All_PIC_DIAMONDS_DIALOG");
                    if (!needDialog) {
                        new CheckConfirmDialog(presenter.activity,
                                "该模板需消耗" + presenter.diamondCost + "时光币，生成的图片将自动保存至历史记录",
                                presenter.diamondCost + "",
                                "All_PIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // An equal balance is enough: with 10 coins and a cost of 10 the
                                // task starts, while with 9 the toast shows and the coin page
                                // opens.
                                if (presenter.activity.diamondCount >= presenter.diamondCost) {
                                    String dpi = presenter.activity.getCurrentPath(9, true);
                                    // position is final so the callback can pass the tapped index,
                                    // here 1, through to startRepairTask.
                                    presenter.startRepairTask(presenter.lastImagePath, false, presenter.activity.idPhotoSize.getIndex(), 3, -1, position, dpi);
                                } else {
                                    ToastHelper.show("时光币不足~");
                                    presenter.openDiamondsPage("IDPHOTO");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        // Same balance check as onConfirm, run at once with no dialog.
                        if (presenter.activity.diamondCount >= presenter.diamondCost) {
                            String dpi = presenter.activity.getCurrentPath(9, true);
                            presenter.startRepairTask(presenter.lastImagePath, false, presenter.activity.idPhotoSize.getIndex(), 3, -1, position, dpi);
                        } else {
                            ToastHelper.show("时光币不足~");
                            presenter.openDiamondsPage("IDPHOTO");
                        }
                    }
                } else {
                    presenter.extraLayout.setVisibility(View.GONE);
                    presenter.toolLayout.setVisibility(View.VISIBLE);
                    presenter.sizeRecycler.setVisibility(View.GONE);
                }
                break;
            default:
                presenter.extraLayout.setVisibility(View.GONE);
                presenter.toolLayout.setVisibility(View.GONE);
                presenter.sizeRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }
}
