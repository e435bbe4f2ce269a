/*
 * Drives the cut-out screen through a launched app and the test server. Both tests make the user a
 * member, open the editor for function 13 and press the matting button. They then wait for the
 * screen's hasMatted flag, because the cut-out finishes asynchronously. Only after that do they
 * inspect the sticker bank, the background pickers or the edit board.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.ui.view.EditBoard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.WithServer;

public class MattingActivityTest extends WithServer {

    /** The subject is cut out onto the board and a picked colour becomes its new background. */
    @Test
    public void cutOutGetsANewBackground() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        MattingActivity screen = EffectScreens.editor(app, 13, MattingActivity.class);

        screen.findViewById(R.id.cl_matting_function).performClick();
        // waitFor polls until the flag is set; checking the bank right after the click could still
        // find it empty. One sticker is expected: the cut-out subject.
        waitFor("the cut-out", () -> screen.hasMatted);
        assertEquals(1, screen.sticker.getBank().size());

        // Second title ("智能换背景"), then the solid-colour tab and its red swatch.
        RecyclerView titles = screen.findViewById(R.id.recyclerView_title);
        // Adapter position 1 is the second title. findViewHolderForAdapterPosition returns null
        // for an item that is not laid out, so this relies on the title list already being on
        // screen.
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView tabs = screen.findViewById(R.id.tablayout);
        // The tabs are filled in later, so the wait asks for at least two children before child 1
        // is clicked.
        waitFor("the background tabs", () -> tabs.getChildCount() > 1);
        tabs.getChildAt(1).performClick();
        RecyclerView colors = screen.findViewById(R.id.recyclerView_color);
        // Index 2 is clicked next, so at least three swatches must exist.
        waitFor("the colours", () -> colors.getChildCount() > 2);
        colors.getChildAt(2).performClick();

        assertNotNull(screen.previewBitmap);
        // Pixel (0, 0) is a corner, away from the subject, so it shows the background, which must
        // be the picked red.
        assertEquals(Color.RED, screen.previewBitmap.getPixel(0, 0));
        assertTrue(screen.findViewById(R.id.cl_start).isEnabled());
    }

    /** An erase stroke that ends where it began can be undone; a tap leaves nothing to undo. */
    @Test
    public void eraseStrokeBackToItsStartIsKeptForUndo() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        MattingActivity screen = EffectScreens.editor(app, 13, MattingActivity.class);
        screen.findViewById(R.id.cl_matting_function).performClick();
        waitFor("the cut-out", () -> screen.hasMatted);
        EditBoard board = screen.editBoard;

        // A down and up at the same point is a tap: the board is expected to record no path for
        // it.
        board.handleTouch(20, 20, MotionEvent.ACTION_DOWN);
        board.handleTouch(20, 20, MotionEvent.ACTION_UP);
        assertEquals(0, board.paths.size());

        // Moves (20,20) → (60,20) → (60,60) → back to (20,20). It ends where it began, yet it is
        // still kept as one path and enables undo.
        board.handleTouch(20, 20, MotionEvent.ACTION_DOWN);
        board.handleTouch(60, 20, MotionEvent.ACTION_MOVE);
        board.handleTouch(60, 60, MotionEvent.ACTION_MOVE);
        board.handleTouch(20, 20, MotionEvent.ACTION_MOVE);
        board.handleTouch(20, 20, MotionEvent.ACTION_UP);
        assertEquals(1, board.paths.size());
        assertTrue(board.undoButton.isEnabled());
    }
}
