/*
 * Robolectric tests of BigWordsActivity as opened on a text. The open, shown and swipe helpers
 * start the screen, find its current BigWordsView, and send it a rightward drag; SettingsTest
 * reuses them. The tests check that a sentence fits the display, that swipes step through
 * sentences and wrap, and that taps toggle the action bar while a long press finishes. They also
 * check the share, shortcut and upgrade menu items.
 */
package com.bratavan.embiggen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratavan.embiggen.BigWordsActivity;
import com.bratavan.embiggen.R;
import com.bratavan.embiggen.models.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * BigWordsActivity as the app opens it, with native graphics so that text is measured and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigWordsScreenTest {
	/**
	 * Two sentences, so with splitting "Hello there." shows first and "How are you?" next.
	 */
	static final String TEXT = "Hello there. How are you?";

	static BigWordsActivity open(String text) {
		return Robolectric.buildActivity(BigWordsActivity.class,
				new Intent().putExtra("Text", text)).setup().get();
	}

	/** The BigWordsView that the screen shows now. */
	static BigWordsView shown(Activity activity) {
		View view = activity.findViewById(android.R.id.content);
		// Follows the first child at each level, so the BigWordsView must lie on that first-child
		// path under the content view.
		while (!(view instanceof BigWordsView)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return (BigWordsView) view;
	}

	static void swipe(View view) {
		long now = SystemClock.uptimeMillis();
		// The down at x=10 and the up at x=250, on the same y and 50 ms apart, make a 240-pixel
		// move to the right.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 250, 100, 0));
	}

	@Test
	public void showsTheFirstSentenceAsLargeAsFits() {
		BigWordsView view = shown(open(TEXT));
		assertEquals("Hello there.", view._text);

		// Sums the heights of the chosen lines while checking that each line fits the display
		// width; the total must be above zero and no taller than the display.
		int height = 0;
		for (Line line : view._bestLineCombo) {
			assertNotEquals(9999, line.TextSize);
			assertTrue(line.Bounds.width() <= view._display.getWidth());
			height += line.Bounds.height();
		}
		assertTrue(height > 0 && height <= view._display.getHeight());
		// Whitespace-only text still gives one line, not an empty combination.
		assertEquals(1, new BigWordsView(view.getContext(), "   ")._bestLineCombo.size());
	}

	@Test
	public void aSwipeShowsTheNextSentenceAndWraps() {
		BigWordsActivity activity = open(TEXT);
		swipe(shown(activity));
		assertEquals("How are you?", shown(activity)._text);
		// The next sentence stays in the frame that holds the background colour.
		assertEquals(Color.BLACK, ((ColorDrawable) ((View) shown(activity).getParent()).getBackground()).getColor());
		// A swipe from the last sentence wraps back to the first.
		swipe(shown(activity));
		assertEquals("Hello there.", shown(activity)._text);

		// Blank text shows a blank page, and a swipe keeps it.
		BigWordsActivity blank = open(" ");
		swipe(shown(blank));
		// Blank text leaves the view with the empty string.
		assertEquals("", shown(blank)._text);
	}

	@Test
	public void aTapTogglesTheActionBarAndALongPressFinishes() {
		BigWordsActivity activity = open(TEXT);
		// After 100 ms of looper time the action bar is hidden, so the screen opens without it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(activity.getSupportActionBar().isShowing());

		shown(activity).performClick();
		// Showing is checked after 300 ms of looper time; the next click's hide is checked at
		// once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.getSupportActionBar().isShowing());
		shown(activity).performClick();
		assertFalse(activity.getSupportActionBar().isShowing());

		shown(activity).performLongClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareWritesTheViewAsJpegAndStartsTheChooser() throws Exception {
		BigWordsActivity activity = open(TEXT);
		shadowOf(activity).clickMenuItem(R.id.action_share);

		// The shared image is read back from embiggen.jpg at the external storage root, the same
		// file the stream URI names.
		File file = new File(Environment.getExternalStorageDirectory(), "embiggen.jpg");
		byte[] bytes = Files.readAllBytes(file.toPath());
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		int lit = 0;
		// Samples every fourth pixel both ways and counts those whose low byte, blue, is above
		// 128. One such sample shows the image is not all dark.
		for (int x = 0; x < bitmap.getWidth(); x += 4) {
			for (int y = 0; y < bitmap.getHeight(); y += 4) {
				if ((bitmap.getPixel(x, y) & 0xFF) > 128) {
					lit++;
				}
			}
		}
		assertTrue(lit > 0);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The send intent is wrapped in a chooser and found under EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertEquals("file:///sdcard/embiggen.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void createShortcutBroadcastsTheWholeText() {
		BigWordsActivity activity = open(TEXT);
		shadowOf(activity).clickMenuItem(R.id.action_create_shortcut);

		// The shortcut is named with the whole text, not only the sentence on screen.
		Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals(TEXT, broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent inner = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(TEXT, inner.getStringExtra("Text"));
		assertEquals("Added shortcut to desktop", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUpgradeLinkOpensTheStore() {
		BigWordsActivity activity = open(TEXT);
		shadowOf(activity).clickMenuItem(R.id.action_embiggen_plus);

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().toString().contains("id=com.bratavan.embiggenplus"));
	}
}
