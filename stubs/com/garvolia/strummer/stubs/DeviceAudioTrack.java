/*
 * Stand-in for the device's audio output under Robolectric, where AudioTrack.write(short[], ...)
 * returns 0 at once. Short writes are handed to ShadowAudioTrack's byte path as little-endian
 * bytes, so its audio data listeners hear them, and a blocking write takes as long as its audio.
 */
package com.garvolia.strummer.stubs;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean isBlocking) {
        ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(data, offset, size);
        int written = native_write_byte(bytes.array(), 0, size * 2, format, isBlocking) / 2;
        if (isBlocking) {
            try {
                // Sleeps for the whole written audio (44100 mono samples at 44100 Hz take 1000
                // ms), whereas a real blocking write returns once its data is in the buffer.
                Thread.sleep(written * 1000L / (track.getSampleRate() * track.getChannelCount()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return written;
    }
}
