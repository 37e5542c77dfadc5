/*
 * Shows the text from the launching intent's "Text" extra full screen, one page at a time, in a
 * BigWordsView inside a FrameLayout. onCreate reads the preferences, splits the text with
 * getSentences, builds the first view, starts the chosen entrance animation and may schedule the
 * auto-cycle. Swipes and the auto-cycle runnable both call MoveToNextSentence, which swaps the
 * view. A tap toggles the system bars through one shared Handler that runs each show and hide in
 * two delayed stages, and a long press finishes the activity. The menu saves the text through an
 * ORMLite DAO, shares a JPEG of the view, or broadcasts a home-screen shortcut.
 */
package com.bratavan.embiggen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bratavan.embiggen.data.DaoFactory;
import com.bratavan.embiggen.helpers.AnimationFactory;
import com.bratavan.embiggen.helpers.TextHelper;
import com.bratavan.embiggen.models.Phrase;
import com.bratavan.embiggen.views.BigWordsView;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BigWordsActivity extends AppCompatActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	protected String TAG = "BigWordsActivity";
	/**
	 * Trimmed full text, not the current page; save, share and shortcut all use this whole text.
	 */
	String _text;

	protected BigWordsView _bigWordsView;
	/**
	 * True while the system UI is shown; toggle reads it to pick hide or show.
	 */
	private boolean _isVisible;
	protected boolean _autoCycleSentences;
	protected List<String> _sentences;
	/**
	 * Index into _sentences of the page on screen; starts at 0 and wraps in MoveToNextSentence.
	 */
	protected int _currentSentenceIndex;
	/**
	 * Seconds between automatic page changes, multiplied by 1000 wherever it is posted; it comes
	 * from a string preference through Integer.parseInt, so the preference must hold a whole
	 * number.
	 */
	protected int _autoCycleDelay;
	Display _display;

	/**
	 * Zero means no limit; a positive value caps how many phrases savePhrase will store.
	 */
	protected int _maxPhrases = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout shows only until onCreate ends, where _contentView becomes the content view.
		setContentView(R.layout.big_words_frame);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The hide and show runnables call setSystemUiVisibility on this frame, so it must exist
		// before onPostCreate schedules the first hide.
		_contentView = new FrameLayout(this);
		
		// The launching intent must carry a "Text" string extra; it is trimmed below before
		// splitting.
		String text = getIntent().getExtras().getString("Text");
		Log.d(TAG,text);
		_display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean splitSentences = preferences.getBoolean("splitSentences", true);
		_autoCycleSentences = preferences.getBoolean("autoCyclePages", false);
		_autoCycleDelay= Integer.parseInt(preferences.getString("autoCycleDelay", "2"));
		int backgroundColor = preferences.getInt("backgroundColor", Color.BLACK);
		_contentView.setBackgroundColor(backgroundColor);
		
		text = text.trim();
		_sentences = getSentences(text);
		
		// Blank text has no sentences and shows as one blank page, as with splitting off.
		if (splitSentences && _sentences.size() > 0)
		{
			if (_sentences.size() > 0)
			{
				// _currentSentenceIndex is still 0 here, so the first sentence is shown first.
				_bigWordsView = new BigWordsView(this,_sentences.get(_currentSentenceIndex).trim());
				_contentView.addView(_bigWordsView);
				
				_bigWordsView.setOnClickListener(this);
				_bigWordsView.setOnLongClickListener(this);
			}
		}
		else
		{
			// The whole text is the only page, so a swipe or the auto-cycle keeps it.
			_sentences = Collections.singletonList(text);
			_bigWordsView = new BigWordsView(this,text);
			_contentView.addView(_bigWordsView);			
			_bigWordsView.setOnLongClickListener(this);
		}

		_bigWordsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);	
		_text = text;
		// Both branches reach here, so every first page gets the click and touch listeners;
		// setting a listener again replaces the earlier one.
		_bigWordsView.setOnClickListener(this);
		_bigWordsView.setOnTouchListener(this);
		
		AnimationFactory af = new AnimationFactory(_display);

		Animation anim;
		String animationType = preferences.getString("animationType", "ScaleIn");
		// A null result means no entrance animation is started.
		anim= af.getAnimation(animationType);
		Log.d(TAG, "animationType:" + animationType);
		if (anim != null) {
			_bigWordsView.startAnimation(anim);
		}
		setContentView(_contentView);
		if (_autoCycleSentences) {
			// Only the first tick is posted here; each run of _autoCycleRunnable posts the next
			// one, e.g. a delay of 2 gives a page change every 2000 ms.
			_hideHandler.postDelayed(_autoCycleRunnable, _autoCycleDelay * 1000);
		}
	}

	/**
	 * Moves to the next sentence every _autoCycleDelay seconds until the activity finishes.
	 */
	private final Runnable _autoCycleRunnable = new Runnable() {
		@Override
		public void run() {
			// Once finish() has been called, for example by a long press, the runnable stops
			// reposting itself and the chain ends.
			if (!isFinishing()) {
				MoveToNextSentence();
				_hideHandler.postDelayed(this, _autoCycleDelay * 1000);
			}
		}
	};

	private FrameLayout _contentView;
	

	/**
	 * Being true, every click on the page toggles the system UI.
	 */
	private static final boolean AUTO_HIDE = true;

	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

	/**
	 * Gap in milliseconds between the two stages of hide() and of show().
	 */
	private static final int UI_ANIMATION_DELAY = 300;
	/**
	 * Second stage of hide(): it runs UI_ANIMATION_DELAY after the action bar has been hidden and
	 * then hides the status and navigation bars.
	 */
	private final Runnable _hidePart2Runnable = new Runnable() {
		@SuppressLint("InlinedApi")
		@Override
		public void run() {
			// Hide the status and navigation bars (sticky immersive mode)
			_contentView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		}
	};

	/**
	 * Pushes the auto-hide back by AUTO_HIDE_DELAY_MILLIS on each touch and returns false so the
	 * touch still reaches other handlers.
	 */
	private final View.OnTouchListener _delayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			delayedHide(AUTO_HIDE_DELAY_MILLIS);
			return false;
		}
	};
	
	/**
	 * First stage lays the frame out as full screen and cancels any pending bar-hiding stage, so a
	 * hide posted just before cannot remove the bars again; the action bar returns after
	 * UI_ANIMATION_DELAY.
	 */
	@SuppressLint("InlinedApi")
	private void show() {
		// Show the system bar
		_contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		_isVisible = true;

		// Schedule a runnable to display UI elements after a delay
		_hideHandler.removeCallbacks(_hidePart2Runnable);
		_hideHandler.postDelayed(_showPart2Runnable, UI_ANIMATION_DELAY);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// After the super call, the 100 ms hide below puts the screen into immersive mode shortly
		// after start.
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(100);
	}

	/**
	 * One Handler, created on the UI thread with the activity, carries the auto-cycle, hide and
	 * show runnables; removeCallbacks removes only the runnable named, so the auto-cycle survives
	 * show and hide.
	 */
	private final Handler _hideHandler = new Handler();
	private final Runnable _hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private void toggle() {
		if (_isVisible) {
			hide();

		} else {
			show();

		}
	}

	/**
	 * Hides the action bar at once, cancels a pending show of it, then hides the system bars after
	 * UI_ANIMATION_DELAY.
	 */
	private void hide() {
		// Hide UI first
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.hide();
		}
		_isVisible = false;
		// Schedule a runnable to remove the status and navigation bar after a
		// delay
		_hideHandler.removeCallbacks(_showPart2Runnable);
		_hideHandler.postDelayed(_hidePart2Runnable, UI_ANIMATION_DELAY);
	}

	private final Runnable _showPart2Runnable = new Runnable() {
		@Override
		public void run() {
			// Delayed display of UI elements
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick");
		if (AUTO_HIDE) {
			toggle();
			
		}
	}

	private void delayedHide(int delayMillis) {
		// Removing first makes a new call restart the timer instead of stacking; calls at 0 ms and
		// 50 ms with 100 give one hide at 150 ms.
		_hideHandler.removeCallbacks(_hideRunnable);
		_hideHandler.postDelayed(_hideRunnable, delayMillis);
	}

	/**
	 * Splits after each '.', '?', '!' or newline and keeps the terminator. For example, "Hi.
	 * Go!\nOk" gives ["Hi.", " Go!", "Ok"]: a piece of only whitespace is dropped. Leading spaces
	 * stay in each piece and callers trim them. Empty text gives an empty list.
	 */
	private List<String> getSentences(String text) {
		text = text.trim();
		// Characters that end a sentence
		char[] terminators = new char[]
		{ '.', '?', '!','\n'};
		List<String> sentences = new ArrayList<String>();
		int startAt = 0;
		for (int i = 0; i < text.length(); i++) {
			for (int k = 0; k < terminators.length; k++) {
				if (text.charAt(i) == terminators[k]) {
					String sentence = text.substring(startAt, i + 1);
					if (sentence.trim().length() > 0) {
						sentences.add(sentence);
					}
					startAt = i + 1;
					break;
				}
			}
		}
		// Since the text is trimmed, a non-empty remainder holds a non-space character; text
		// ending in a terminator leaves an empty one, which is skipped.
		if (text.substring(startAt).length() > 0) {
			sentences.add(text.substring(startAt));
		}
		return sentences;
	}

	/**
	 * Advances to the next sentence and wraps to index 0 after the last one. A fresh view replaces
	 * the one in the content view, so listeners must be attached again.
	 */
	void MoveToNextSentence() {
		_currentSentenceIndex++;
		// With three sentences at index 2, the index becomes 3, which is not below the size, so it
		// wraps to 0; a single-page list always stays at 0.
		if (_sentences.size() > _currentSentenceIndex) {
			_bigWordsView = new BigWordsView(this,
					_sentences.get(_currentSentenceIndex).trim());
		}
		else
		{
			// Wrap around to the first sentence
			_currentSentenceIndex=0;
			_bigWordsView = new BigWordsView(this,
					_sentences.get(_currentSentenceIndex).trim());
		}
		// Clearing the frame keeps only one BigWordsView in it; the new view gets no entrance
		// animation, as only onCreate starts one.
		_contentView.removeAllViews();
		_contentView.addView(_bigWordsView);
		_bigWordsView.setOnClickListener(this);
		_bigWordsView.setOnLongClickListener(this);
		_bigWordsView.setOnTouchListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		// Ending the activity here also stops the auto-cycle through its isFinishing check.
		finish();
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	

	private float _x1;
	private float _x2;
	/**
	 * Swipe threshold in pixels, the unit of MotionEvent.getX.
	 */
	static final int MIN_DISTANCE = 150;

	/**
	 * A swipe from x=400 down to x=200 gives deltaX -200, and 200 > 150 advances; either direction
	 * moves forward, and false is returned so click and long-click still fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A horizontal swipe longer than MIN_DISTANCE moves to the next sentence
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			_x1 = event.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			_x2 = event.getX();
			float deltaX = _x2 - _x1;
			if (Math.abs(deltaX) > MIN_DISTANCE) {
				MoveToNextSentence();
			}
			break;
		}
		}
		return false;
	}

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.big_words_menu, menu);
	    return true;
	  }

	  /**
	   * Handled items return true; unknown ids go to the superclass.
	   */
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    
	    switch (id) {
		case R.id.action_settings:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.action_share:
			
			// Sharing is skipped when there is no text to show.
			if (_text != null && _text.length() > 0) {
				shareScreenshot("embiggen.jpg");
			}
			break;
		case R.id.action_save:
			savePhrase();
			break;
		case R.id.action_create_shortcut:
			createShortcut();

			break;
			case R.id.action_embiggen_plus:
				// Opens a store page through an ACTION_VIEW intent.
				Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.bratavan.embiggenplus&referrer=utm_source%3Dmenu%26utm_medium%3Dclick%26utm_campaign%3DEmbiggen%2520Plus%2520In-app"));
				startActivity(launchIntent);
				break;
		default:
			return super.onOptionsItemSelected(item);
		}

	    return true;
	  }

	/**
	 * Stores the whole _text as a new Phrase row unless a positive _maxPhrases is already reached,
	 * e.g. with a limit of 5 and 5 rows a toast is shown instead; an SQLException is only printed,
	 * with no toast.
	 */
	public void savePhrase()
	{
		DaoFactory factory = new DaoFactory(this);
		try {
			Dao<Phrase,Integer> phraseDao = factory.getPhraseDao();
			if (_maxPhrases != 0 && _maxPhrases <= phraseDao.countOf())
			{
				String text = "Limit of " + _maxPhrases + " saved phrases. Get Embiggen Plus for more!";
				Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
			}
			else
			{
				Phrase phrase = new Phrase();
				phrase.set_phrase(_text);

				phraseDao.create(phrase);
				Toast.makeText(this,"Saved",Toast.LENGTH_SHORT).show();
			}
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the view's bitmap as a JPEG at quality 100 to fileName in the external storage root,
	 * replacing any earlier file, then offers it through an ACTION_SEND chooser; each exception
	 * type shows its own numbered toast.
	 */
	private void shareScreenshot(String fileName)
	{
		Intent share=new Intent(Intent.ACTION_SEND);
		Bitmap bitmap = _bigWordsView.getBitmap();

		String root = Environment.getExternalStorageDirectory().toString();
		File imgFile = new File(root, fileName);

		FileOutputStream ostream;
		
		try
		{
			ostream = new FileOutputStream(imgFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
				ostream.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws; the
				// exception still reaches the catches below.
				ostream.close();
			}
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_SUBJECT, "Words I just Embiggenned");
			share.putExtra(Intent.EXTRA_TITLE, "Sent via embiggen: http://app.example/share");
			share.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.parse("file:///sdcard/" + fileName));
			startActivity(Intent.createChooser(share, "Share this embiggened text"));
		}
		catch (FileNotFoundException fe)
		{
			Toast t = Toast.makeText(this, "Error reading from sd card.1", Toast.LENGTH_LONG);
			t.show();
			fe.printStackTrace();
		}
		catch (IOException ioe)
		{
			Toast t = Toast.makeText(this, "Error reading from sd card.2", Toast.LENGTH_LONG);
			t.show();
			ioe.printStackTrace();
		}
		catch (Exception e)
		{
			Toast t = Toast.makeText(this, "Error reading from sd card.3", Toast.LENGTH_LONG);
			t.show();
			e.printStackTrace();
		}
	}
	private void createShortcut() {
		Intent shortcutIntent = TextHelper.getShortcutIntent(_text, this);
		// The intent is sent as the launcher's install-shortcut broadcast, and the toast is shown
		// without any reply from the launcher.
		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(shortcutIntent);
		Toast.makeText(this, "Added shortcut to desktop", Toast.LENGTH_SHORT).show();
	}


}
