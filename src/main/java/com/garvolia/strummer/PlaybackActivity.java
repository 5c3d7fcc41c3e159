/*
 * Drives playback: the tempo slider, guide-type radio buttons and start/stop button write into
 * GlobalObject, and the activity passes itself to createPlayer. Beats arrive through onUpdateBeat,
 * which stores the beat and posts this Runnable to the UI thread, where run redraws the pattern
 * with that slot highlighted. A beat of -1 highlights no slot and resets the button to its start
 * label, and pausing stops playback.
 */
package com.garvolia.strummer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlaybackActivity extends Activity implements MetronomeBeatListener, Runnable
{
	/**
	 * Slider progress is an offset from this value: progress 0 is tempo 40, and progress 80 is
	 * tempo 120.
	 */
	protected static final int MINIMUM_TEMPO = 40;
	
    /**
     * The row index is the slot's pattern bit (0 or 1) plus 2 when the slot is the current beat:
     * row 0 is clear, row 1 set, row 2 clear and current, row 3 set and current. The columns are
     * the eight slots.
     */
    static final int[] PATTERN_PARTS[] =
    {
    	{
    		R.drawable.patterns_r1_c1, R.drawable.patterns_r1_c2, R.drawable.patterns_r1_c3, R.drawable.patterns_r1_c4,
			R.drawable.patterns_r1_c5, R.drawable.patterns_r1_c6, R.drawable.patterns_r1_c7, R.drawable.patterns_r1_c8
    	},
    	{
    		R.drawable.patterns_r2_c1, R.drawable.patterns_r2_c2, R.drawable.patterns_r2_c3, R.drawable.patterns_r2_c4,
    		R.drawable.patterns_r2_c5, R.drawable.patterns_r2_c6, R.drawable.patterns_r2_c7, R.drawable.patterns_r2_c8
    	},
    	{
    		R.drawable.patterns_r3_c1, R.drawable.patterns_r3_c2, R.drawable.patterns_r3_c3, R.drawable.patterns_r3_c4,
    		R.drawable.patterns_r3_c5, R.drawable.patterns_r3_c6, R.drawable.patterns_r3_c7, R.drawable.patterns_r3_c8
    	},
    	{
    		R.drawable.patterns_r4_c1, R.drawable.patterns_r4_c2, R.drawable.patterns_r4_c3, R.drawable.patterns_r4_c4,
    		R.drawable.patterns_r4_c5, R.drawable.patterns_r4_c6, R.drawable.patterns_r4_c7, R.drawable.patterns_r4_c8
    	}
    };
    
    /**
     * The index in this array equals the guide type value, so getGuideType must return 0 to 2 for
     * the lookup in onResume.
     */
    static final int[] GUIDE_BUTTONS = { R.id.guideGuitarButton, R.id.guideClickButton, R.id.guideBothButton }; 
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback);
		
		GlobalObject.sharedInstance.createPlayer(this);
		
		for(int i=0; i<3; i++)
		{
			RadioButton rb = (RadioButton)findViewById(GUIDE_BUTTONS[i]);
			if(rb != null)
			{
				final int guideState = i;
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{
						if(isChecked)
							GlobalObject.sharedInstance.setGuideType(guideState);
					}
				});
			}
		}
		
		SeekBar tempoBar = (SeekBar)findViewById(R.id.tempoSlider);
		if(tempoBar != null)
		{
			tempoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{
				public void onStopTrackingTouch(SeekBar seekBar) {	}
				public void onStartTrackingTouch(SeekBar seekBar) { }
				
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
				{
					int offProgress = progress + MINIMUM_TEMPO;
					
					TextView tempoText = (TextView)findViewById(R.id.tempoLabel);
					if(tempoText != null)
						tempoText.setText(getString(R.string.tempo) + " " + offProgress);
					
					GlobalObject.sharedInstance.setTempo(offProgress);
				}
			});
		}
		
		Button startStopButton = (Button)findViewById(R.id.startStopButton);
		if(startStopButton != null)
		{
			startStopButton.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) 
				{
					// togglePlayback's result picks the label; when playback turns off, the beat
					// is reset to -1 to clear the highlight.
					boolean result = GlobalObject.sharedInstance.togglePlayback();
					((Button)v).setText(result ? R.string.stop : R.string.start);
					
					if(result == false)
						onUpdateBeat(-1);
				}
				
			});
		}

		Log.d(getLocalClassName(), "PlaybackActivity.onCreate");
	}
	
	@Override
	protected void onPause()
	{
		Log.d(getLocalClassName(), "PlaybackActivity.onPause");
		
		super.onPause();
		
		GlobalObject.sharedInstance.stopPlayback();
	}
	
	@Override
	protected void onResume()
	{
		Log.d(getLocalClassName(), "PlaybackActivity.onResume");
	   
		super.onResume();
		
		RadioButton rb = (RadioButton)findViewById(GUIDE_BUTTONS[GlobalObject.sharedInstance.getGuideType()]);
		if(rb != null)
			rb.setChecked(true);
		
		SeekBar tempoBar = (SeekBar)findViewById(R.id.tempoSlider);
		if(tempoBar != null)
			tempoBar.setProgress(GlobalObject.sharedInstance.getTempo() - MINIMUM_TEMPO);
		
		onUpdateBeat(-1);
	}
	
	/**
	 * Written by onUpdateBeat and read later by run on the UI thread, so run uses whatever value
	 * is stored when it executes.
	 */
	private int beat;
	
	public void onUpdateBeat(int beat) 
	{
		this.beat = beat;
		runOnUiThread(this);
	}
	
	public void run()
	{
		int pattern = GlobalObject.sharedInstance.getCurrentPattern();
		
		Bitmap bitmap = getPatternBitmap(pattern, beat);
		ImageView iv = (ImageView)findViewById(R.id.patternImageView);
		iv.setImageBitmap(bitmap);
		
		if(beat == -1)
		{
			Button startStopButton = (Button)findViewById(R.id.startStopButton);
			if(startStopButton != null)
				startStopButton.setText(R.string.start);
		}
	}
	
	private Bitmap getPatternBitmap(int pattern, int beat)
	{
		Drawable d = getResources().getDrawable(PATTERN_PARTS[0][0]);
		
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		
		final Bitmap bitmap = Bitmap.createBitmap(width*8, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		
		for(int i=0; i<8; i++)
		{
			int patternIndex = (128>>i & pattern) != 0 ? 1 : 0;
			// For beat 3 with pattern 144 (bits 128 and 16), slot 0 uses row 1, slot 3 uses row 3
			// and slot 5 uses row 0.
			int beatIndex = i == beat ? 2 : 0;
			int resource = PATTERN_PARTS[patternIndex + beatIndex][i];
						
			d = getResources().getDrawable(resource);
			d.setBounds(i*width, 0, (i*width)+width, height);
			d.draw(canvas);
		}
		
		return bitmap;
	}
}
