/*
 * Shows help text from the help.html asset in a WebView, and loads a web page instead when the
 * asset can't be read.
 */
package com.garvolia.strummer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		WebView wv = (WebView)findViewById(R.id.webview);
		if(wv != null)
		{
			String data = loadFromAsset("help.html");
			// loadFromAsset returns null after any IOException, which selects the remote page.
			if(data != null)
			{
				wv.loadData(data, "text/html", "UTF-8");
			}
			else
			{
				wv.loadUrl("http://www.helpsite.example");
			}
		}
		
		this.setTitle(R.string.help);
	}
	
	private String loadFromAsset(String fileName)
	{
		try 
		{
			InputStream stream = getAssets().open(fileName);
			
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			
			byte[] data = new byte[1024];
			int numberRead;
			// read returns -1 at end of stream, which ends the loop; bytes are gathered in
			// 1024-byte chunks and decoded as UTF-8 only once all are read.
			while((numberRead = stream.read(data)) > 0)
			{
				buffer.write(data, 0, numberRead);
			}
			
			stream.close();
			
			return new String(buffer.toByteArray(), "UTF-8");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
