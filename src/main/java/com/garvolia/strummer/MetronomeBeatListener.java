/*
 * Callback that passes a beat slot index to a listener such as PlaybackActivity.
 */
package com.garvolia.strummer;

public interface MetronomeBeatListener {
	public void onUpdateBeat(int beat);
}
