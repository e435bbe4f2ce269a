/*
 * Robolectric test of the all-functions tab against the test server. It opens MainActivity on a
 * registered fresh phone and selects tab 1. It finds the "实用工具" group at adapter position 4 and,
 * within it, the item with type id 23, then clicks that item. It checks that
 * SecretAlbumLoginActivity started and that TABLE_CLICK_STATS holds a count of at least 1 for id
 * 23.
 */
package app.home2;

import android.database.Cursor;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.model.NewHomeFunction;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.data.RetouchDao;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-functions tab lists the themed groups of the catalogue; a tap is counted and opens
 * the function (the private album opens its login).
 */
@Config(qualifiers = "w360dp-h2400dp")
public class FunctionFragmentTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void aTapIsCountedAndOpensTheFunction() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the start queued during launch, so the next getNextStartedActivity returns the
        // one the click caused.
        shadowOf(main).getNextStartedActivity();
        FunctionFragment all = (FunctionFragment) main.fragments.get(1);

        // The server's catalogue is expected to give five groups.
        assertEquals(5, all.recyclerView.getAdapter().getItemCount());
        int group = 4;
        NewHomeFunction tools = all.functions.get(group);
        assertEquals("实用工具", tools.getTypeName());
        int item = 0;
        // If the group has no id 23, get throws once the index passes the end, and the test fails
        // there.
        while (tools.getItems().get(item).getTypeId() != 23) {
            item++;
        }
        // findViewHolderForAdapterPosition returns only holders that are laid out, so the test
        // scrolls and idles first; the tall screen qualifier gives the rows room.
        all.recyclerView.scrollToPosition(group);
        shadowOf(Looper.getMainLooper()).idle();
        FunctionFragment.FunctionCategoryViewHolder card =
                (FunctionFragment.FunctionCategoryViewHolder) all.recyclerView.findViewHolderForAdapterPosition(group);
        assertEquals("实用工具", card.titleView.getText().toString());
        FunctionFragment.FunctionItemViewHolder entry =
                (FunctionFragment.FunctionItemViewHolder) card.functionRecycler.findViewHolderForAdapterPosition(item);
        entry.itemView.performClick();

        assertEquals(SecretAlbumLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Cursor clicks = RetouchDao.getInstance().database.rawQuery(
                "SELECT click_count FROM TABLE_CLICK_STATS WHERE type_id=?", new String[]{"23"});
        assertTrue(clicks.moveToFirst());
        assertTrue(clicks.getInt(0) >= 1);
        clicks.close();
    }
}
