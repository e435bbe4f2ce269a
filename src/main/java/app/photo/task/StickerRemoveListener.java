/*
 * Reacts to a sticker being deleted by removing its path from the current history entry. It acts
 * only when the entry at historyIndex has type 13. It looks in that entry's resultPath list for
 * the first SelectionState whose text equals the deleted path. If that entry was checked, the edit
 * board's bitmap is cleared first so the board stops drawing it.
 */
package app.photo.task;

import app.util.SelectionState;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.ui.sticker.StickerView;
import com.obvetro.retouch.ui.view.EditBoard;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StickerRemoveListener implements StickerView.StickerDeleteListener {
    public final AllPicActivity activity;

    @Override
    public final void onDelete(String filePath) {
        AllPicActivity host = activity;

        int position = host.historyIndex;
        // historyIndex must be valid in history, and the entry must hold an Integer "type", or
        // this throws.
        Map imageData = (Map) host.history.get(position);
        int type = ((Integer) imageData.get("type")).intValue();
        // Entries of any other type are left unchanged.
        if (type == 13) {
            List resultPaths = (List) imageData.get("resultPath");
            if (resultPaths != null) {
                Iterator iterator = resultPaths.iterator();
                SelectionState target = null;

                while (iterator.hasNext()) {
                    SelectionState selectionState = (SelectionState) iterator.next();
                    String text = selectionState.text;
                    // filePath is the receiver of equals, so a null filePath would throw. A null
                    // text simply does not match.
                    if (filePath.equals(text)) {
                        target = selectionState;
                        break;
                    }
                }
                // If no entry matches, nothing is removed and the board is left as it is.
                if (target == null) {
                    return;
                }

                boolean checked = target.checked;
                // Only a checked entry is drawn on the board, so only that case clears the board's
                // bitmap.
                if (checked) {
                    EditBoard board = host.editBoard;
                    board.bitmap = null;
                    board.invalidate();
                }

                resultPaths.remove(target);
            }
        }
    }

    public StickerRemoveListener(AllPicActivity activity) {
        this.activity = activity;
    }
}
