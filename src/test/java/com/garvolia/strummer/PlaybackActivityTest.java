/*
 * Plays the app under Robolectric and compares the exact samples written to the AudioTrack with a
 * bar mixed here from the same assets. It covers start and stop, the click-only guide, a tempo
 * change in the middle of a bar, and a chord chosen from the settings dialog. It also reads the
 * drawn strip to find which eighth is highlighted. The listener set up in @Before gathers every
 * written byte into heard, which the audio thread and the test thread share under heard's lock.
 * assertHeard polls until a bar built by bar() appears anywhere in what was written.
 */
package com.garvolia.strummer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackActivityTest {

    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private final StrummerApp app = new StrummerApp();

    @Before
    public void listen() {
        // The listener runs on whichever thread writes the audio, which is why it takes the lock
        // on heard.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (heard) {
                heard.write(data, 0, data.length);
            }
        });
    }

    @Test
    public void startPlaysPatternAndStopSilences() throws Exception {
        EditActivity edit = app.tab(1);
        // From 0xAA, slots 2, 3 and 4 clear 0x20, set 0x10 and clear 0x08, giving 0x92 (1001
        // 0010).
        app.tapSlot(edit, 2);
        app.tapSlot(edit, 3);
        app.tapSlot(edit, 4);
        PlaybackActivity playback = app.tab(0);
        Button startStop = playback.findViewById(R.id.startStopButton);
        startStop.performClick();
        assertEquals("Stop", startStop.getText().toString());
        // Guide type 2, the default, mixes clicks and strums.
        assertHeard(bar(120, 0x92, 2, "A"));

        startStop.performClick();
        assertEquals("Start", startStop.getText().toString());
        // After a wait for writes already under way to finish, the buffer is emptied; everything
        // that arrives later must be silence, and something must still arrive.
        Thread.sleep(300);
        synchronized (heard) {
            heard.reset();
        }
        Thread.sleep(500);
        short[] after = heard();
        assertTrue(after.length > 0);
        // A new short[n] holds n zeros, so this asserts pure silence.
        assertArrayEquals(new short[after.length], after);
    }

    @Test
    public void stripHighlightsEighthBeingPlayed() throws Exception {
        PlaybackActivity playback = app.tab(0);
        // Before start, no slot shows the beat colour.
        assertEquals(-1, highlighted(playback));
        playback.findViewById(R.id.startStopButton).performClick();
        Set<Integer> beats = new HashSet<>();
        // Thirty looks over about 1.5 s must see more than two different eighths; at 120 bpm an
        // eighth lasts 250 ms, so about six go by.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            StrummerApp.idle();
            beats.add(highlighted(playback));
        }
        // -1 can be sampled between slot updates, so it does not count.
        beats.remove(-1);
        assertTrue(beats.toString(), beats.size() > 2);
        playback.findViewById(R.id.startStopButton).performClick();
        StrummerApp.idle();
        assertEquals(-1, highlighted(playback));
    }

    @Test
    public void clickGuidePlaysClicksOnly() throws Exception {
        PlaybackActivity playback = app.tab(0);
        playback.findViewById(R.id.guideClickButton).performClick();
        playback.findViewById(R.id.startStopButton).performClick();
        // Guide type 1 gives clicks only, so bar ignores the pattern here.
        assertHeard(bar(120, 0xAA, 1, "A"));
    }

    @Test
    public void sliderSetsTempo() throws Exception {
        PlaybackActivity playback = app.tab(0);
        SeekBar slider = playback.findViewById(R.id.tempoSlider);
        slider.setProgress(60);
        assertEquals("Tempo 100", ((TextView) playback.findViewById(R.id.tempoLabel)).getText().toString());
        playback.findViewById(R.id.startStopButton).performClick();
        assertHeard(bar(100, 0xAA, 2, "A"));
        // Raised while playing, two seconds into a six-second bar: past the end of the new bar.
        slider.setProgress(0);
        // At tempo 40 a bar lasts 6 s, but at 140 it lasts 240 / 140, about 1.7 s; two seconds in
        // is already past that, and a whole bar at 140 must still follow.
        Thread.sleep(2000);
        slider.setProgress(100);
        assertHeard(bar(140, 0xAA, 2, "A"));
    }

    @Test
    public void chordDialogStopsPlaybackAndChangesChord() throws Exception {
        PlaybackActivity playback = app.tab(0);
        Button startStop = playback.findViewById(R.id.startStopButton);
        startStop.performClick();
        ((ShadowActivity) Shadow.extract(app.main)).clickMenuItem(R.id.settings);
        StrummerApp.idle();
        // Once the looper is idle, opening the settings from the menu must already have stopped
        // playback.
        assertEquals("Start", startStop.getText().toString());
        AlertDialog chords = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, chords.getListView().getCount());
        // Row 0, A, is checked because the guide chord default is 0.
        assertEquals(0, chords.getListView().getCheckedItemPosition());
        assertEquals("Em", chords.getListView().getAdapter().getItem(6));
        // Index 6 is Em, the last entry of GUIDE_CHORDS.
        shadowOf(chords).clickOnItem(6);
        startStop.performClick();
        assertHeard(bar(120, 0xAA, 2, "Em"));
    }

    /** Which of the strip's eight slots shows the current-beat colour of rows 3 and 4, or -1. */
    private static int highlighted(PlaybackActivity playback) {
        Bitmap strip = ((BitmapDrawable) ((ImageView) playback.findViewById(R.id.patternImageView)).getDrawable()).getBitmap();
        Bitmap beat = ((BitmapDrawable) playback.getResources().getDrawable(R.drawable.patterns_r3_c1)).getBitmap();
        // The centre pixel of the beat image is taken as the highlight colour.
        int colour = beat.getPixel(beat.getWidth() / 2, beat.getHeight() / 2);
        int found = -1;
        for (int slot = 0; slot < 8; slot++) {
            // Slot images sit side by side from x = 0, one image width apart, so the centre of
            // slot 2 is at 2.5 widths.
            if (strip.getPixel(slot * beat.getWidth() + beat.getWidth() / 2, beat.getHeight() / 2) == colour) {
                // A second match fails here, so at most one slot may show the colour.
                assertEquals(-1, found);
                found = slot;
            }
        }
        return found;
    }

    /** Waits until the track has been handed one whole bar equal to the given one. */
    private void assertHeard(short[] bar) throws InterruptedException {
        // Checks once at once and then every 200 ms for up to 20 s, trying every start offset, so
        // a bar that begins after silence or after other bars still matches.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            short[] samples = heard();
            for (int at = 0; at + bar.length <= samples.length; at++) {
                if (Arrays.equals(samples, at, at + bar.length, bar, 0, bar.length)) {
                    return;
                }
            }
        }
        fail("the bar was not played");
    }

    /** The samples handed to the track so far. */
    private short[] heard() {
        synchronized (heard) {
            // Two little-endian bytes per sample; the division drops an odd trailing byte.
            short[] samples = new short[heard.size() / 2];
            ByteBuffer.wrap(heard.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return samples;
        }
    }

    /** One bar as it should sound: the clicks and strums of the guide type, each from its start. */
    private static short[] bar(int tempo, int pattern, int guideType, String chord) throws IOException {
        // A bar is four beats of 60 / tempo seconds at 44100 samples per second, so 120 bpm gives
        // 88200 samples and 100 bpm gives 105840.
        int length = 44100 * 240 / tempo;
        // The sounds are summed in ints, so overlaps do not wrap while adding; the cast to short
        // at the end keeps only the low 16 bits.
        int[] mix = new int[length];
        if (guideType > 0) {
            short[] click = sound("clavemono.caf");
            // The first beat's click is the clave sped up by half: it takes every 1.5th sample,
            // giving two thirds as many, and two fewer keep i * 3 / 2 inside click.
            short[] high = new short[click.length * 2 / 3 - 2];
            for (int i = 0; i < high.length; i++) {
                high[i] = click[i * 3 / 2];
            }
            add(mix, 0, high);
            // Beats 1 to 3 get the plain click at quarter points of the bar, e.g. sample 22050 for
            // beat 1 at 120 bpm.
            for (int beat = 1; beat < 4; beat++) {
                add(mix, length * beat / 4, click);
            }
        }
        // Every guide type except 1 strums. The shift binds tighter than &, so eighth i tests bit
        // 128 >> i; even eighths use the chord's down sample and odd ones its up sample.
        for (int eighth = 0; eighth < 8 && guideType != 1; eighth++) {
            if ((pattern & 128 >> eighth) != 0) {
                add(mix, length * eighth / 8, sound(chord + (eighth % 2 == 0 ? "_down.caf" : "_up.caf")));
            }
        }
        short[] bar = new short[length];
        for (int i = 0; i < length; i++) {
            bar[i] = (short) mix[i];
        }
        return bar;
    }

    private static void add(int[] mix, int at, short[] sound) {
        // A sound that runs past the end of the bar is cut off, not wrapped to the start.
        for (int i = 0; i < sound.length && at + i < mix.length; i++) {
            mix[at + i] += sound[i];
        }
    }

    private static short[] sound(String asset) throws IOException {
        byte[] file = Files.readAllBytes(Paths.get("src/main/assets", asset));
        // Skips the first 4084 bytes and reads the rest as little-endian 16-bit samples, dropping
        // an odd last byte.
        short[] samples = new short[(file.length - 4084) / 2];
        ByteBuffer.wrap(file, 4084, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }
}
