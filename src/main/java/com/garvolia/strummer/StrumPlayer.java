/*
 * Mixes a repeating one-bar strum guide into a streaming 16-bit mono AudioTrack at 44.1 kHz. The
 * constructor loads a click sample, derives a higher click from it, starts the track and runs
 * run() on a new thread. setGuideChord loads the down and up strum samples, while setTempo,
 * setPattern and setGuideType change what the loop mixes. run() keeps writing buffers until
 * destroy(), adding clicks on quarter beats and a strum on each set eighth beat, and it reports
 * beats to the listener. start() and stop() switch between writing the mix and writing silence.
 */
package com.garvolia.strummer;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StrumPlayer implements Runnable {

    private static int SAMPLE_RATE = 44100;

    private AudioTrack track;
    /**
     * Six times the platform minimum, used both as the track buffer size and as the number of
     * samples mixed and written per loop pass.
     */
    private int buffersize;

    private int tempo;
    private int patternLength;
    private int guideType;

    private static short[] soundDataClick;
    private static short[] soundDataClickHi;
    private static short[] soundDataUp;
    private static short[] soundDataDown;
    private static int dataLengthClick;
    private static int dataLengthClickHi;
    private static int dataLengthUp;
    private static int dataLengthDown;

    boolean isRunning = false;
    boolean appOpen = true;

    /**
     * Position in the bar, from 0 to patternLength - 1, advanced once per mixed sample.
     */
    private int soundPointer = 0;
    /**
     * Index into the current strum sample, or -1 when no strum is sounding.
     */
    private static int dataPointerGuitar;

    /**
     * 0 plays the down sample, 1 the up sample, -1 neither.
     */
    private static int upOrDown;

    private boolean[] pattern;

    private MetronomeBeatListener beatListener;

    public StrumPlayer(PlaybackActivity context) {
        super();

        beatListener = context;

        buffersize = 6 * AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, buffersize, AudioTrack.MODE_STREAM);

        setTempo(120);
        
        pattern = new boolean[8];

        upOrDown = -1; // no sound

        AssetManager am = context.getAssets();

        try {

            String filename = "clavemono.caf";

            soundDataClick = readSoundFile(am, filename);
            dataLengthClick = soundDataClick.length;

            // Higher-pitched click, resampled by a factor of 3/2
            dataLengthClickHi = (dataLengthClick * 2 / 3) - 2;
            // Each output sample i copies source index i * 3 / 2, so i = 3 reads index 4. The
            // length minus 2 keeps that index below the source length.
            soundDataClickHi = new short[dataLengthClickHi];
            for (int i = 0; i < dataLengthClickHi; i++) {
                soundDataClickHi[i] = soundDataClick[i * 3 / 2];
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }

        track.play();

        new Thread(this).start();

    }

    private short[] readSoundFile(AssetManager am, String filename) throws IOException {
        InputStream is = am.open(filename);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] header = new byte[4084];
        if (is.read(header) < 4084) throw new RuntimeException("File read exception");
        // Sample data starts right after a 4084-byte CAF header, and the last four bytes of that
        // header must be the type of the CAF data chunk, "data".
        if (header[4080] != 'd' || header[4081] != 'a' || header[4082] != 't' || header[4083] != 'a') throw new RuntimeException("File format exception");
        byte[] data = new byte[2048];
        int bytesRead;
        while ((bytesRead = is.read(data)) > 0) {
            baos.write(data, 0, bytesRead);
        }
        is.close();
        data = baos.toByteArray();
        // Each sample is two little-endian bytes, so an odd trailing byte is dropped.
        int dataLen = data.length / 2;
        short[] sound = new short[dataLen];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sound);
        return sound;
    }

    /**
     * Loads filename_up.caf and filename_down.caf. A failed read sets that length to 0, so the
     * loop plays nothing for that direction.
     */
    public void setGuideChord(String filename, Context context) {
        AssetManager assets = context.getAssets();
        try {

            soundDataUp = readSoundFile(assets, filename + "_up.caf");
            dataLengthUp = soundDataUp.length;

        }
        catch (IOException e) {
            dataLengthUp = 0;
            e.printStackTrace();
        }

        try {
            soundDataDown = readSoundFile(assets, filename + "_down.caf");
            dataLengthDown = soundDataDown.length;

        }
        catch (IOException e) {
            dataLengthDown = 0;
            e.printStackTrace();
        }
    }

    void start() {
        isRunning = true;
        // Restarting at bar position 0 makes beat 0 fire on the first mixed sample, and upOrDown
        // -1 keeps a previous strum from resuming.
        soundPointer = 0;
        dataPointerGuitar = 0;
        upOrDown = -1;
    }

    void stop() {
        isRunning = false;
        // -1 tells the listener that no beat is current.
        beatListener.onUpdateBeat(-1);
    }

    void destroy() {
        appOpen = false;
    }

    public void run() {

        // Start main busy loop
        short[] data = new short[buffersize];
        short[] zeroData = new short[buffersize];

        for (int i = 0; i < buffersize; i++) {
            zeroData[i] = 0;
        }

        // Runs until destroy(), then releases the track. Each blocking write to the streaming track
        // paces the loop, and silence is written while stopped so the track keeps playing.
        while (appOpen) {

            for (int i = 0; i < buffersize; i++) {

                int soundValue = 0;

                for (int j = 0; j < 8; j++) {

                    // Eighth notes
                    int offset = soundPointer - (patternLength * j / 8);
                    // Eighth beat j starts at j/8 of the bar. At 120 bpm, with 88200 samples per
                    // bar, beat 3 starts at sample 33075.
                    if (offset == 0 && isRunning) beatListener.onUpdateBeat(j);
                    // Even beats restart the down strum and odd beats the up strum, but only when
                    // guideType is even.
                    if (offset == 0 && isRunning && pattern[j] && guideType % 2 == 0) {
                        upOrDown = j % 2;
                        dataPointerGuitar = 0;
                    }

                    // Quarter notes
                    offset = soundPointer - (patternLength * j / 4);

                    // Quarter beat j starts at j/4 of the bar, so only j from 0 to 3 lands inside
                    // it. guideType 0 gives guitar only, 1 gives clicks only and 2 gives both, and
                    // beat 0 uses the higher click.
                    if (guideType > 0) {
                        if (j == 0) {
                            if (offset >= 0 && offset < dataLengthClickHi) {
                                soundValue += soundDataClickHi[offset];
                            }
                        }
                        else {
                            if (offset >= 0 && offset < dataLengthClick) {
                                soundValue += soundDataClick[offset];
                            }
                        }
                    }

                }

                if (dataPointerGuitar >= 0) {

                    int len = -1;

                    if (upOrDown == 0 && dataPointerGuitar < dataLengthDown) {
                        soundValue += soundDataDown[dataPointerGuitar];
                        len = dataLengthDown;
                        dataPointerGuitar++;
                    }
                    else if (upOrDown == 1 && dataPointerGuitar < dataLengthUp) {
                        soundValue += soundDataUp[dataPointerGuitar];
                        len = dataLengthUp;
                        dataPointerGuitar++;
                    }

                    // -1 marks the strum as finished until the next set beat restarts it, also when
                    // a chord change left the pointer past the end of a shorter or missing sample.
                    if (dataPointerGuitar >= len) dataPointerGuitar = -1; // reached end

                }

                data[i] = (short) soundValue;

                soundPointer++;
                // Wrapping here repeats the bar with no gap.
                if (soundPointer >= patternLength) {
                    soundPointer = 0;
                }
            }

            if (isRunning) {
                track.write(data, 0, buffersize);
            }
            else {
                track.write(zeroData, 0, buffersize);
            }

        }

        // The track is released only on this thread, after destroy() ends the loop.
        track.release();

    }

    public void setTempo(int tempo) {
        this.tempo = tempo;
        // tempo must be positive. At 120 bpm this gives 44100 * 240 / 120 = 88200 samples, which
        // is four beats of 22050.
        patternLength = SAMPLE_RATE * 240 / tempo;
    }

    public void setPattern(int pattern) {
        
        for (int i = 0; i < 8; i++) {
            // The shift binds before &, so beat i tests bit 128 >> i, matching
            // StrumPattern.getBitForBeat.
            this.pattern[i] = (128 >> i & pattern) != 0;
        }
        
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

}
