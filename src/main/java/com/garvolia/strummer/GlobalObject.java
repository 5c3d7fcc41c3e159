/*
 * Holds one process-wide set of playback state (tempo, guide type, guide chord, the current
 * eight-slot pattern and the favourites) and passes each change on to the StrumPlayer when one
 * exists. loadSettings fills the fields from the "settings" preferences, using the defaults tempo
 * 120, guide 2, chord 0 and pattern 0xAA. It also stores the application context that savePatterns
 * later writes through, so it has to run before any save. Favourites are kept as one comma-joined
 * string of pattern ints. createPlayer replaces any earlier player and pushes every current value
 * into it, so setter calls made before a player exists are only stored.
 */
package com.garvolia.strummer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.Vector;

/**
 * The app's shared state: settings, the current pattern, the favourites and the player. Settings
 * are kept in SharedPreferences.
 */
public class GlobalObject
{
	/**
	 * The single instance that every activity reads; its fields live as long as the process, not
	 * as long as an activity.
	 */
	public static final GlobalObject sharedInstance = new GlobalObject();

	/**
	 * Names of the guide chords, in the order of @array/chordNames; each names its sample assets.
	 */
	public static final String[] GUIDE_CHORDS = { "A", "C", "D", "E", "G", "Am", "Em" };

	private static final String PREFERENCES = "settings";

	private int tempo;
	private int guideType;
	private int guideChord;
	private int currentPattern;
	/**
	 * Favourites in the order they were added; only addCurrentFavourite keeps duplicates out, and
	 * loadSettings adds whatever was stored.
	 */
	private final Vector<StrumPattern> patterns = new Vector<StrumPattern>();

	private Context context;
	private StrumPlayer player;

	public void loadSettings(Context c)
	{
		// The application context is kept rather than c, because it stays valid after the calling
		// activity ends.
		context = c.getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		tempo = prefs.getInt("tempo", 120);
		guideType = prefs.getInt("guideType", 2);
		guideChord = prefs.getInt("guideChord", 0);
		currentPattern = prefs.getInt("currentPattern", 0xAA);

		patterns.clear();
		// The stored string ends with a comma, so "170,42," splits to ["170", "42"] because split
		// drops trailing empty strings; the empty default gives [""], which the length check
		// skips.
		for(String s : prefs.getString("favourites", "").split(","))
		{
			if(s.length() > 0)
				patterns.add(new StrumPattern(Integer.parseInt(s)));
		}
	}

	public void saveSettings(Context c)
	{
		// commit writes synchronously before returning.
		c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
			.putInt("tempo", tempo)
			.putInt("guideType", guideType)
			.putInt("guideChord", guideChord)
			.putInt("currentPattern", currentPattern)
			.commit();
		// savePatterns writes through the context stored by loadSettings, not through c.
		savePatterns();
	}

	public void savePatterns()
	{
		StringBuilder sb = new StringBuilder();
		for(StrumPattern p : patterns)
			sb.append(p.pattern).append(',');
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
			.putString("favourites", sb.toString()).commit();
	}

	public Vector<StrumPattern> getPatterns()
	{
		// Returns the live list, not a copy, so removals act directly on the favourites; they
		// reach the preferences only through savePatterns.
		return patterns;
	}

	/**
	 * Returns false, adding nothing, when an equal pattern is a favourite already.
	 */
	public boolean addCurrentFavourite()
	{
		StrumPattern p = new StrumPattern(currentPattern);
		if(patterns.contains(p))
			return false;
		patterns.add(p);
		return true;
	}

	public void setCurrentPatternToFavourite(int position)
	{
		// A position outside the list makes Vector.get throw ArrayIndexOutOfBoundsException.
		setCurrentPattern(patterns.get(position).pattern);
	}

	/**
	 * Makes a random current pattern with exactly numberOfRests of its eight slots clear.
	 */
	public void generateRandomnessWithRests(int numberOfRests)
	{
		Random random = new Random();
		// Starts with all eight slots set and clears one randomly chosen set bit per pass; a pick
		// that is already clear only retries. For example, 3 rests leave 5 bits set. numberOfRests
		// must be from 0 to 8, because only eight bits can be cleared.
		int pattern = 0xFF;
		for(int rests = 0; rests < numberOfRests; )
		{
			int bit = 1 << random.nextInt(8);
			if((pattern & bit) != 0)
			{
				pattern ^= bit;
				rests++;
			}
		}
		setCurrentPattern(pattern);
	}

	public int getCurrentPattern()
	{
		return currentPattern;
	}

	public void setCurrentPattern(int pattern)
	{
		currentPattern = pattern;
		// Before createPlayer has run, the value is only stored; createPlayer pushes it to the
		// player later.
		if(player != null)
			player.setPattern(pattern);
	}

	public int getTempo()
	{
		return tempo;
	}

	public void setTempo(int tempo)
	{
		this.tempo = tempo;
		if(player != null)
			player.setTempo(tempo);
	}

	public int getGuideType()
	{
		return guideType;
	}

	public void setGuideType(int guideType)
	{
		this.guideType = guideType;
		if(player != null)
			player.setGuideType(guideType);
	}

	public int getGuideChord()
	{
		return guideChord;
	}

	public void setGuideChord(int guideChord, Context c)
	{
		this.guideChord = guideChord;
		if(player != null)
			player.setGuideChord(GUIDE_CHORDS[guideChord], c);
	}

	/**
	 * Ends the previous player, then makes one for this activity with the current settings.
	 */
	public void createPlayer(PlaybackActivity activity)
	{
		if(player != null)
			player.destroy();
		player = new StrumPlayer(activity);
		// Calling each setter with its own current value pushes every setting into the new player;
		// the chord goes last and uses the activity as its context.
		setTempo(tempo);
		setGuideType(guideType);
		setCurrentPattern(currentPattern);
		setGuideChord(guideChord, activity);
	}

	/**
	 * Returns whether the player now plays.
	 */
	public boolean togglePlayback()
	{
		if(player == null)
			return false;
		if(player.isRunning)
			player.stop();
		else
			player.start();
		// isRunning is read again after start or stop, so the result is what the player reports.
		return player.isRunning;
	}

	public void stopPlayback()
	{
		if(player != null)
			player.stop();
	}
}
