/*
 * Shows the settings layout and keeps its guide chord spinner in step with
 * GlobalObject.sharedInstance: onResume selects the stored chord index, and onPause saves the
 * spinner's position through setGuideChord, passing this activity as context.
 */
package com.garvolia.strummer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Spinner;

public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	Spinner sp = (Spinner)findViewById(R.id.guideChordSpinner);
    	// findViewById returns null when the layout lacks that id, so the save is skipped then.
    	if (sp != null) {
    		int newChordIndex = sp.getSelectedItemPosition();
    		Log.d(SettingsActivity.class.getName(), "Saving Settings, chord ID=" + newChordIndex);
    		GlobalObject.sharedInstance.setGuideChord(newChordIndex, this);
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Spinner sp = (Spinner)findViewById(R.id.guideChordSpinner);
    	if (sp != null) {
    		int newChordIndex = GlobalObject.sharedInstance.getGuideChord();
    		sp.setSelection(newChordIndex);
    	}
    }

}
