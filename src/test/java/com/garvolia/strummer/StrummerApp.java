/*
 * Test harness that creates, starts and resumes MainActivity when it is constructed, and gives
 * tests helpers to switch tabs, tap the editor's slots and run the main looper.
 */
package com.garvolia.strummer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app started from its launcher activity under Robolectric, worked through its tabs. */
class StrummerApp {

    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity main = controller.get();

    /** Selects tab 0, 1 or 2 and returns its resumed activity. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T tab(int index) {
        main.getTabHost().setCurrentTab(index);
        idle();
        // The tab activities are registered as tab1 to tab3, one above the index; the cast is
        // unchecked, so asking for the wrong type fails only where the result is used.
        return (T) main.getLocalActivityManager().getActivity("tab" + (index + 1));
    }

    /** Taps one of the editor's eight slots, once the editor has been drawn as on a screen. */
    void tapSlot(EditActivity edit, int slot) {
        EditPatternView view = edit.findViewById(R.id.editPatternImageView);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        int iconWidth = edit.getResources().getDrawable(R.drawable.pattern_edit_r1_c1).getIntrinsicWidth();
        // The eight slot images are taken to be centred in the view: with a 480-wide view and
        // 40-wide images the strip starts at 80, so the centre of slot 3 is at 80 + 120 + 20 =
        // 220.
        float x = (view.getWidth() - iconWidth * 8) / 2 + iconWidth * slot + iconWidth / 2;
        // Only a down event is sent, at y = 10, so the view has to act on ACTION_DOWN alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    static void idle() {
        // Runs every task now queued on the main looper, so posted UI work is finished before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
