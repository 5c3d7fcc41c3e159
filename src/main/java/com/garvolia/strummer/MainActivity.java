/*
 * Hosts the app's three tabs, playback, edit and favourites, each an activity started by intent,
 * and owns the options menu. Shared settings are loaded through GlobalObject before the tabs are
 * built and saved in onDestroy. The settings item stops playback and shows a single-choice chord
 * dialog, whose selection onClick applies on a background thread.
 */
package com.garvolia.strummer;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class MainActivity extends TabActivity implements DialogInterface.OnClickListener {
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    GlobalObject.sharedInstance.loadSettings(this);
	    
	    TabHost tabHost = getTabHost();
	    
	    tabHost.addTab(tabHost.newTabSpec("tab1")
	    		.setIndicator(getText(R.string.playback), getResources().getDrawable(R.drawable.tab_play))
	            .setContent(new Intent(this, PlaybackActivity.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab2")
	    		.setIndicator(getText(R.string.edit), getResources().getDrawable(R.drawable.tab_pattern))
	            .setContent(new Intent(this, EditActivity.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab3")
	    		.setIndicator(getText(R.string.favourites), getResources().getDrawable(R.drawable.tab_fave))
	            .setContent(new Intent(this, FavouritesActivity.class)));
	    
	    TabWidget tw = getTabWidget();
	    if(tw != null)
	    {
	    	// Tab indicator views exist only after addTab, so this colour pass follows the three
	    	// tabs.
	    	for(int i=0; i<tw.getChildCount(); i++)
	    	{
	    		View v = tw.getChildAt(i);
	    		if(v != null)
	    		{
	    			TextView tv = (TextView)v.findViewById(android.R.id.title);
	    			tv.setTextColor(getResources().getColorStateList(R.color.tab_text));
	    		}
	    	}
	    }
	}
	
	private View createCustomTab(CharSequence text, Drawable drawable)
	{
		View v = LayoutInflater.from(this).inflate(R.layout.tab, null);
		
		TextView tv = (TextView)v.findViewById(android.R.id.title);
		if(tv != null)
			tv.setText(text);
		
		return v;
	}
	
	@Override
	protected void onDestroy() 
	{
		Log.d("MainActivity", "onDestroy called");
		GlobalObject.sharedInstance.saveSettings(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.settings:
			{
				GlobalObject.sharedInstance.stopPlayback();

				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.chord);
				// The dialog preselects the current guide chord index and reports clicks to this
				// activity's onClick.
				builder.setSingleChoiceItems(GlobalObject.GUIDE_CHORDS, GlobalObject.sharedInstance.getGuideChord(), this).show();

              
			}break;
			case R.id.help:
			{
				Intent i = new Intent(this, HelpActivity.class);
				startActivity(i);
			}break;
		}
		return true;
	}
	
	public void onClick(DialogInterface dialog, final int which)
	{
		// The range check skips dialog button codes, which are negative, and any index past
		// GUIDE_CHORDS.
		if(which >= 0 && which < GlobalObject.GUIDE_CHORDS.length)
		{
			dialog.dismiss();
			
			// setGuideChord runs off the UI thread; which is final so the anonymous thread can
			// read it.
			Thread t = new Thread() { public void run() { GlobalObject.sharedInstance.setGuideChord(which, MainActivity.this); }};
			t.start();
		}
	}
}
