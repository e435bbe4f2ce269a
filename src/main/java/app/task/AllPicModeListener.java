package app.task;

import android.view.View;

import app.adapter.TitleAdapter;
import app.util.SharedPrefsHelper;
import app.dialog.CheckConfirmDialog;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

/**
 * Handles title taps by switching tab visibility. On a paid template, position 1 starts generation
 * instead of showing the second tab.
 */
public final class AllPicModeListener implements TitleAdapter.Listener {
    public final AllPicPresenter presenter;

    public AllPicModeListener(AllPicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTitleSelected(final int position) {
        // Position 0 shows the first tab. Any position other than 0 or 1 shows the other tab.
        switch (position) {
            case 0:
                presenter.firstTabView.setVisibility(View.VISIBLE);
                presenter.secondTabView.setVisibility(View.GONE);
                presenter.otherTabView.setVisibility(View.GONE);
                presenter.activity.hintView.setVisibility(View.GONE);
                break;
            case 1:
                presenter.activity.hintView.setVisibility(View.GONE);
                // Only repairType 9 with a positive coinCost is charged. In that case tab
                // visibility is left unchanged.
                if (presenter.activity.repairType == 9 && presenter.coinCost > 0) {
                    // The flag defaults to false, so the confirm dialog appears until a true value
                    // is stored under this key. The same key is handed to the dialog.
                    boolean needDialog = (boolean) SharedPrefsHelper.get(false, "All_PIC_DIAMONDS_DIALOG");
                    if (!needDialog) {
                        new CheckConfirmDialog(presenter.activity,
                                "该模板需消耗" + presenter.coinCost + "时光币，生成的图片将自动保存至历史记录",
                                presenter.coinCost + "",
                                "All_PIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // The balance is checked when the user confirms, not when the
                                // dialog opens. A balance equal to the cost is enough.
                                if (presenter.activity.coinBalance >= presenter.coinCost) {
                                    String dpi = presenter.activity.getRequestId(9, true);
                                    presenter.startGenerate(presenter.picture, false, presenter.activity.selectedItem.getIndex(), 3, -1, position, dpi);
                                } else {
                                    ToastHelper.show("时光币不足~");
                                    presenter.openRecharge("IDPHOTO");
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        // Same check as the confirm path, used when the dialog is skipped. Keep
                        // both branches in step.
                        if (presenter.activity.coinBalance >= presenter.coinCost) {
                            String dpi = presenter.activity.getRequestId(9, true);
                            // position is passed through unchanged to startGenerate.
                            presenter.startGenerate(presenter.picture, false, presenter.activity.selectedItem.getIndex(), 3, -1, position, dpi);
                        } else {
                            ToastHelper.show("时光币不足~");
                            // With too few coins the user gets a toast and the recharge screen,
                            // and nothing is generated.
                            presenter.openRecharge("IDPHOTO");
                        }
                    }
                } else {
                    presenter.firstTabView.setVisibility(View.GONE);
                    presenter.secondTabView.setVisibility(View.VISIBLE);
                    presenter.otherTabView.setVisibility(View.GONE);
                }
                break;
            default:
                presenter.firstTabView.setVisibility(View.GONE);
                presenter.secondTabView.setVisibility(View.GONE);
                presenter.otherTabView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
