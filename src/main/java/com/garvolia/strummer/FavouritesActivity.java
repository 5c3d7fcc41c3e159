/*
 * Lists the favourite strum patterns kept in GlobalObject, marks the one equal to the current
 * pattern, and lets the user select or delete entries. The activity works directly on the shared
 * Vector returned by getPatterns, so removals change the shared list, and onPause saves it. Rows
 * come from the inner adapter, which renders each pattern into an eight-tile bitmap through
 * getPatternBitmap.
 */
package com.garvolia.strummer;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class FavouritesActivity extends ListActivity 
{
	private Vector<StrumPattern> patterns = null;

	@Override
	public void onResume() 
	{
		super.onResume();
		((BaseAdapter)getListAdapter()).notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		GlobalObject.sharedInstance.savePatterns();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		patterns = GlobalObject.sharedInstance.getPatterns();
		
		final StrumPatternListAdapter listAdapter = new StrumPatternListAdapter(this, R.layout.favouritelistitem, patterns);
		setListAdapter(listAdapter);
		
	    final ListView lv = getListView();
	    lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
	    	
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(getString(R.string.favourites));
				// The row position is captured when the menu is built, and the delete item removes
				// that index from the shared list.
				final int position = ((AdapterView.AdapterContextMenuInfo)(menuInfo)).position;
				MenuItem item = menu.add(R.string.delete);
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					public boolean onMenuItemClick(MenuItem item) 
					{
						patterns.remove(position);
						listAdapter.notifyDataSetChanged();
						return true;
					}
				});
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Refreshing after the selection moves the check mark to the chosen row.
		GlobalObject.sharedInstance.setCurrentPatternToFavourite(position);
		((BaseAdapter)getListAdapter()).notifyDataSetChanged();
	}
	
	class StrumPatternListAdapter extends ArrayAdapter<StrumPattern>
	{
		public StrumPatternListAdapter(Context context, int textViewResourceId,
				List<StrumPattern> objects) 
		{
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A fresh row is inflated on every call rather than reusing convertView.
			View v = LayoutInflater.from(FavouritesActivity.this).inflate(R.layout.favouritelistitem, null);
			
			StrumPattern strumPattern = getItem(position);
			ImageView iv = (ImageView)v.findViewById(R.id.favListImage);
			if(iv != null)
			{
				Bitmap bitmap = getPatternBitmap(strumPattern.pattern);
				iv.setImageBitmap(bitmap);
			}
			
			TextView tv = (TextView)v.findViewById(R.id.favListName);
			if(tv != null)
			{
				// A null name hides the label with GONE; otherwise the label shows the name.
				if(strumPattern.name == null)
					tv.setVisibility(View.GONE);
				else
				{
					tv.setText(strumPattern.name);
					tv.setVisibility(View.VISIBLE);
				}
			}
				
			ImageView checkView = (ImageView)v.findViewById(R.id.favListCheck);
			if(checkView != null)
			{
				// Compares pattern values, so every favourite equal to the current pattern gets
				// the check, not only the one clicked.
				if(GlobalObject.sharedInstance.getCurrentPattern() == strumPattern.pattern)
					checkView.setImageResource(R.drawable.fav_check);
				else
					checkView.setImageDrawable(null);
			}
			
    		return v;
		}
	}
	
	private Bitmap getPatternBitmap(int pattern)
	{
		Drawable d = getResources().getDrawable(R.drawable.fav_down);
		
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		
		// The bitmap is eight tiles wide, each tile sized from the fav_down drawable; 30x30 tiles
		// give a 240x30 bitmap.
		final Bitmap bitmap = Bitmap.createBitmap(width*8, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		
		for(int i=0; i<8; i++)
		{
			int resourceId;
			// Slot i is bit 128>>i: set even slots use fav_down, set odd slots use fav_up, and
			// clear slots use fav_rest. Pattern 160 (bits 128 and 32) puts fav_down in slots 0 and
			// 2.
			if((128>>i & pattern) != 0)
			{
				if(i%2 == 0)
					resourceId = R.drawable.fav_down;
				else
					resourceId = R.drawable.fav_up;
			}
			else
				resourceId = R.drawable.fav_rest;
			
			d = getResources().getDrawable(resourceId);
			d.setBounds(i*width, 0, (i*width)+width, height);
			d.draw(canvas);
		}
		
		return bitmap;
	}
}
