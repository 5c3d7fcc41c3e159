/*
 * Draws an eight-slot strum pattern held as an int, where bit 128>>i is slot i, and flips slots on
 * tap. A tap XORs one bit, redraws through setPattern and notifies the EditPatternListener.
 * Drawing and touch share the same centring offset, based on an icon width cached in onDraw.
 */
package com.garvolia.strummer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class EditPatternView extends ImageView {

	private int PATTERN_ICON_WIDTH = -1;
	private int PATTERN_ICON_HEIGHT = -1;
	
	private int pattern = 0;
	private EditPatternListener listener = null;
	
	public EditPatternView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Log.d("EditPatternView()", "Constructed view...");
	}

	public int getPattern() {
		return pattern;
	}
	
	public void setListener(EditPatternListener listener) {
		this.listener = listener;
	}
	
	public void setPattern(int pattern) 
	{
		this.pattern = pattern;
		invalidate();
	}
	
	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if(PATTERN_ICON_WIDTH == -1)
		{
			Drawable icon = getContext().getResources().getDrawable(R.drawable.pattern_edit_r1_c1);
			
			PATTERN_ICON_WIDTH = icon.getIntrinsicWidth();
			PATTERN_ICON_HEIGHT = icon.getIntrinsicHeight();
		}
		
		// Centres the row: a 400-pixel canvas with 40-pixel icons gives off = (400-320)/2 = 40.
		int off = (canvas.getWidth()-(PATTERN_ICON_WIDTH*8))/2;
		for(int i=0; i<8; i++)
		{
			int x = off+(PATTERN_ICON_WIDTH*i);
			
			int resource = R.drawable.pattern_edit_r1_c1;
			
			// Set bits alternate between two images by slot parity; clear bits keep the r1_c1
			// image.
			if((128>>i & pattern) != 0)
			{
				if(i%2 == 0)
					resource = R.drawable.pattern_edit_r2_c1;
				else
					resource = R.drawable.pattern_edit_r2_c2;
			}
			
			Drawable d = getContext().getResources().getDrawable(resource);
			d.setBounds(x, 0, x+PATTERN_ICON_WIDTH, PATTERN_ICON_HEIGHT);
			d.draw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		Log.d("EditPatternView", "Received Touch Event..." + event);
		int off = (getWidth()-(PATTERN_ICON_WIDTH*8))/2;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			float x = event.getX() - off;
			// Floor keeps taps in the left margin negative: x=-10 with width 40 gives -1, which is
			// ignored, where a plain cast would give 0. With off 40, a tap at 125 gives
			// floor(85/40) = 2, so slot 2 toggles.
			int i = ((int)Math.floor(x / PATTERN_ICON_WIDTH));
			
			if(i >= 0 && i < 8)
			{	
				setPattern(pattern ^ (128>>i));
				if(listener != null)
					listener.onPatternUpdated(this);
			}
			
			return true;
		}
		else
		{
			return super.onTouchEvent(event);
		}
		
	}

	public interface EditPatternListener {
		public void onPatternUpdated(EditPatternView view);
	}
}
