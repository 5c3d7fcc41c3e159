/*
 * Drives the Edit tab through StrummerApp and checks GlobalObject after each action: taps flip
 * pattern bits, the favourite button adds a pattern only once, and the randomise menu gives
 * patterns with the chosen number of rests.
 */
package com.garvolia.strummer;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private final StrummerApp app = new StrummerApp();
    private final EditActivity edit = app.tab(1);

    @Test
    public void tapTogglesStrumInCurrentPattern() {
        // Slot i is bit 128 >> i. From 0xAA (1010 1010), slot 0 clears 0x80, giving 0x2A, and slot
        // 3 then sets 0x10, giving 0x3A; a second tap on slot 3 clears 0x10 again, giving 0x2A.
        app.tapSlot(edit, 0);
        app.tapSlot(edit, 3);
        assertEquals(0x3A, GlobalObject.sharedInstance.getCurrentPattern());
        app.tapSlot(edit, 3);
        assertEquals(0x2A, GlobalObject.sharedInstance.getCurrentPattern());
    }

    @Test
    public void addToFavouritesAddsEachPatternOnce() {
        edit.findViewById(R.id.addToFavButton).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.addToFavButton).performClick();
        // The second click on an equal pattern must show no toast and add nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, GlobalObject.sharedInstance.getPatterns().size());
        assertEquals(0xAA, GlobalObject.sharedInstance.getPatterns().get(0).pattern);
    }

    @Test
    public void randomiseMakesPatternWithChosenRests() {
        for (int rests = 1; rests < 8; rests++) {
            edit.findViewById(R.id.randomiseButton).performClick();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item i of the menu offers i + 1 rests.
            assertEquals(rests + " rests", menu.getListView().getAdapter().getItem(rests - 1).toString());
            shadowOf(menu).clickOnItem(rests - 1);
            // Runs the main looper so the click's work is done before the pattern is read.
            StrummerApp.idle();
            int pattern = GlobalObject.sharedInstance.getCurrentPattern();
            // Eight minus the rests must stay set, e.g. 3 rests leave 5 bits, and nothing may be
            // set above the low eight bits.
            assertEquals(8 - rests, Integer.bitCount(pattern));
            assertEquals(0, pattern & ~0xFF);
            assertEquals(pattern, ((EditPatternView) edit.findViewById(R.id.editPatternImageView)).getPattern());
        }
    }
}
