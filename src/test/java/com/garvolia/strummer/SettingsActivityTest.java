/*
 * Checks that SettingsActivity's spinner opens on the stored guide chord and that a new choice
 * reaches GlobalObject once the activity has paused.
 */
package com.garvolia.strummer;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void spinnerShowsAndStoresGuideChord() {
        // Chord 3 is E in GUIDE_CHORDS.
        GlobalObject.sharedInstance.setGuideChord(3, RuntimeEnvironment.getApplication());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Spinner chords = settings.get().findViewById(R.id.guideChordSpinner);
        assertEquals("E", chords.getSelectedItem());
        chords.setSelection(5);
        // The new chord is only checked after pause, so storing it when the activity pauses is
        // enough.
        settings.pause();
        assertEquals(5, GlobalObject.sharedInstance.getGuideChord());
    }
}
