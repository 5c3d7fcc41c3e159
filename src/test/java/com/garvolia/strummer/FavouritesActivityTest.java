/*
 * Checks the Favourites tab against GlobalObject: the row holding the current pattern shows a
 * check image, clicking a row makes its pattern current, and Delete in the row's context menu
 * removes it. The deletion must also be what loadSettings reads back from the preferences.
 */
package com.garvolia.strummer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    private final StrummerApp app = new StrummerApp();

    @Test
    public void favouritesAreCheckedChosenAndDeleted() {
        EditActivity edit = app.tab(1);
        edit.findViewById(R.id.addToFavButton).performClick();
        // Slot 1 sets 0x40, so the second favourite is 0xEA, after 0xAA.
        app.tapSlot(edit, 1);
        edit.findViewById(R.id.addToFavButton).performClick();
        FavouritesActivity favourites = app.tab(2);
        ListView list = favourites.getListView();
        // Makes the list create its row views so that getChildAt can reach them.
        shadowOf(list).populateItems();
        // The current pattern is 0xEA, which is in row 1, so only row 1 shows a check.
        assertNull(check(list, 0));
        assertNotNull(check(list, 1));

        shadowOf(list).performItemClick(0);
        // The rows are created again so they show the check images after the click.
        shadowOf(list).populateItems();
        assertEquals(0xAA, GlobalObject.sharedInstance.getCurrentPattern());
        assertNotNull(check(list, 0));
        assertNull(check(list, 1));

        list.showContextMenuForChild(list.getChildAt(1));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        StrummerApp.idle();
        assertEquals(1, list.getCount());

        app.tab(0);
        // The in-memory list is emptied first, so the one entry found afterwards can only come
        // from the preferences.
        GlobalObject.sharedInstance.getPatterns().clear();
        GlobalObject.sharedInstance.loadSettings(app.main);
        assertEquals(1, GlobalObject.sharedInstance.getPatterns().size());
        assertEquals(0xAA, GlobalObject.sharedInstance.getPatterns().get(0).pattern);
    }

    /**
     * A null drawable means the row shows no check.
     */
    private static Drawable check(ListView list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.favListCheck)).getDrawable();
    }
}
