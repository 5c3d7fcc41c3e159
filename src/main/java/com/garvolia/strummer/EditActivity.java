/*
 * Lets the user edit the shared current strum pattern and add it to favourites. Toggles in
 * EditPatternView reach GlobalObject through onPatternUpdated, while randomising and resuming push
 * the global pattern back into the view.
 */
package com.garvolia.strummer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class EditActivity extends Activity implements EditPatternView.EditPatternListener 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editing);
		
		Button addButton = (Button)findViewById(R.id.addToFavButton);
		if(addButton != null)
		{
			addButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) 
				{
					// A false result from the add shows no toast.
					if(GlobalObject.sharedInstance.addCurrentFavourite() == true)
						Toast.makeText(EditActivity.this, getString(R.string.addedToFavourites), Toast.LENGTH_SHORT).show();
					
				}
			});
		}

		Button randomiseButton = (Button)findViewById(R.id.randomiseButton);
		if(randomiseButton != null)
		{
			randomiseButton.setOnClickListener(new View.OnClickListener(){

				public void onClick(final View v) 
				{
					// The menu listener exists only while showContextMenu runs and is cleared
					// afterwards, so long presses on the button open nothing.
					v.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
						
						public void onCreateContextMenu(ContextMenu menu, View v,
								ContextMenu.ContextMenuInfo menuInfo) 
						{
							menu.setHeaderTitle(R.string.randomise);
							
							for(int i=1; i<8; i++)
							{
								// Items read "1 rests" to "7 rests"; the final copy gives each
								// click listener its own count.
								final int numberOfRests = i;
								MenuItem item = menu.add(i + " rests");
								item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

									public boolean onMenuItemClick(MenuItem item) 
									{
										randomizeWithRests(numberOfRests);
										return true;
									}
								});
							}
							
						}
					});
					
					v.showContextMenu();
					v.setOnCreateContextMenuListener(null);
				}
				
			});
		}
	}
	
	private void randomizeWithRests(int numberOfRests)
	{
		Log.d("EditActivity", "Randomize with " + numberOfRests + " rests");
		GlobalObject.sharedInstance.generateRandomnessWithRests(numberOfRests);
		updatePatternView();
	}
	
	private void updatePatternView()
	{
		EditPatternView patternView = (EditPatternView)findViewById(R.id.editPatternImageView);
		if(patternView != null) {
			patternView.setPattern(GlobalObject.sharedInstance.getCurrentPattern());
			patternView.setListener(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume, so a pattern picked in another tab shows here.
		updatePatternView();
	}

	public void onPatternUpdated(EditPatternView view) 
	{
		GlobalObject.sharedInstance.setCurrentPattern(view.getPattern());
	}
}
