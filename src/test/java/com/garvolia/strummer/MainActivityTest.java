/*
 * Launches MainActivity and checks three things. The tab host has three titled tabs with icons,
 * and their text colour from R.color.tab_text differs for the selected tab. The Help menu item
 * opens HelpActivity with help.html loaded in its WebView. Tempo, guide type, pattern, chord and
 * favourites survive a full destroy followed by a fresh launch.
 */
package com.garvolia.strummer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final StrummerApp app = new StrummerApp();

    @Test
    public void startOpensThreeTabsWithIconsAndColouredTitles() {
        TabWidget tabs = app.main.getTabWidget();
        assertEquals(3, tabs.getTabCount());
        ColorStateList colours = app.main.getResources().getColorStateList(R.color.tab_text);
        // The colour for the selected state, or 0 if the list has none; only tab 0, which is
        // selected at start, may show it.
        int selected = colours.getColorForState(new int[] { android.R.attr.state_selected }, 0);
        String[] titles = { "Playback", "Edit", "Favourites" };
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getChildTabViewAt(i);
            TextView title = tab.findViewById(android.R.id.title);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(i == 0 ? selected : colours.getDefaultColor(), title.getCurrentTextColor());
            ImageView icon = tab.findViewById(android.R.id.icon);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertNotNull(icon.getDrawable());
        }
        // Without this check, the per-tab colour test would also pass with one colour everywhere.
        assertTrue(colours.getDefaultColor() != selected);
        PlaybackActivity playback = app.tab(0);
        // 120 is the tempo default from loadSettings.
        assertEquals("Tempo 120", ((TextView) playback.findViewById(R.id.tempoLabel)).getText().toString());
        assertTrue(app.tab(1) instanceof EditActivity);
        assertTrue(app.tab(2) instanceof FavouritesActivity);
    }

    @Test
    public void helpShowsHelpPage() throws Exception {
        ShadowActivity main = Shadow.extract(app.main);
        main.clickMenuItem(R.id.help);
        // Robolectric records the started intent instead of launching it, so the help activity is
        // built from that intent by hand.
        Intent intent = main.getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView page = help.findViewById(R.id.webview);
        // The loaded data must equal the asset's text read as UTF-8, so any edit to help.html is
        // also covered.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/help.html")), UTF_8),
                shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void settingsAreKeptAcrossRestarts() {
        PlaybackActivity playback = app.tab(0);
        ((SeekBar) playback.findViewById(R.id.tempoSlider)).setProgress(50);
        // Selects the click guide, which must still be checked after the restart.
        playback.findViewById(R.id.guideClickButton).performClick();
        EditActivity edit = app.tab(1);
        // From 0xAA, slot 0 clears 0x80, leaving 0x2A, which also becomes the favourite.
        app.tapSlot(edit, 0);
        edit.findViewById(R.id.addToFavButton).performClick();
        GlobalObject.sharedInstance.setGuideChord(4, app.main);
        // Runs the whole shutdown an activity goes through, so anything the app saves on the way
        // out has happened before the reset below.
        app.controller.pause().stop().destroy();

        // A new process starts with nothing in memory but what the settings hold.
        GlobalObject.sharedInstance.setTempo(120);
        GlobalObject.sharedInstance.setGuideType(2);
        GlobalObject.sharedInstance.setCurrentPattern(0xAA);
        GlobalObject.sharedInstance.getPatterns().clear();
        GlobalObject.sharedInstance.setGuideChord(0, app.main);

        // A fresh launch must bring the values back from the preferences, because every in-memory
        // value was set back to its default above.
        StrummerApp again = new StrummerApp();
        playback = again.tab(0);
        assertEquals("Tempo 90", ((TextView) playback.findViewById(R.id.tempoLabel)).getText().toString());
        assertTrue(((RadioButton) playback.findViewById(R.id.guideClickButton)).isChecked());
        assertEquals(0x2A, GlobalObject.sharedInstance.getCurrentPattern());
        // Chord 4 is G in GUIDE_CHORDS.
        assertEquals(4, GlobalObject.sharedInstance.getGuideChord());
        assertEquals(1, GlobalObject.sharedInstance.getPatterns().size());
        assertEquals(0x2A, GlobalObject.sharedInstance.getPatterns().get(0).pattern);
    }
}
