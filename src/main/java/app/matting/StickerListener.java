package app.matting;

import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.ui.sticker.StickerView;

/**
 * A picture was deleted from the board. Deleting the cut-out subject (the sticker added with the
 * guide) leaves the screen without a matted subject, so the next background cuts it out again.
 */
public final class StickerListener implements StickerView.StickerDeleteListener {
    public final MattingActivity activity;

    public StickerListener(MattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelete(String key) {
        if (activity.sticker.getBank().isEmpty()) {
            activity.hasMatted = false;
        }
    }
}
