package com.bratavan.embiggen.views;

import static com.bratavan.embiggen.views.BigWordsScreenTest.TEXT;
import static com.bratavan.embiggen.views.BigWordsScreenTest.open;
import static com.bratavan.embiggen.views.BigWordsScreenTest.shown;
import static com.bratavan.embiggen.views.BigWordsScreenTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

import com.bratavan.embiggen.BigWordsActivity;
import com.bratavan.embiggen.R;
import com.bratavan.embiggen.SettingsActivity;
import com.bratavan.embiggen.preferences.EditTextIntegerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Preferences set on the settings screen, as BigWordsActivity and BigWordsView then use them.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {

	/** The settings screen, opened from the big-words screen's menu. */
	private static SettingsActivity settings() {
		BigWordsActivity activity = open(TEXT);
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		return Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	/** Only created, not shown: its view still holds the animation that onCreate started. */
	private static BigWordsActivity created() {
		return Robolectric.buildActivity(BigWordsActivity.class, new Intent().putExtra("Text", TEXT))
				.create().get();
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void theMenuOpensEveryPreference() {
		SettingsActivity settings = settings();
		for (String key : new String[] { "splitSentences", "autoCyclePages", "autoCycleDelay",
				"animationType", "textColor", "backgroundColor" }) {
			assertNotNull(key, settings.findPreference(key));
		}
	}

	/**
	 * Turns auto-cycling on and types the delay on the settings screen, then creates the big-words
	 * screen with no start animation. Robolectric runs an animation through at once, moving the
	 * looper clock by its whole length, and showing the screen starts the action bar's.
	 */
	private static BigWordsActivity cycling(String typedDelay) {
		SettingsActivity settings = settings();
		((CheckBoxPreference) settings.findPreference("autoCyclePages")).setChecked(true);
		((EditTextIntegerPreference) settings.findPreference("autoCycleDelay")).setText(typedDelay);
		((ListPreference) settings.findPreference("animationType")).setValue("None");
		return created();
	}

	@Test
	public void theDelayKeepsWholeSecondsAndFallsBackToTwo() {
		cycling("5");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("5", preferences.getString("autoCycleDelay", null));

		BigWordsActivity activity = cycling("abc");
		assertFalse(preferences.contains("autoCycleDelay"));
		idle(1999);
		assertEquals("Hello there.", shown(activity)._text);
		idle(1);
		assertEquals("How are you?", shown(activity)._text);
	}

	@Test
	public void autoCycleWrapsAndStopsWhenFinished() {
		BigWordsActivity activity = cycling("1");
		idle(1000);
		assertEquals("How are you?", shown(activity)._text);
		idle(1000);
		assertEquals("Hello there.", shown(activity)._text);
		activity.finish();
		idle(1000);
		assertEquals("Hello there.", shown(activity)._text);
	}

	@Test
	public void withoutSplittingTheWholeTextShows() {
		((CheckBoxPreference) settings().findPreference("splitSentences")).setChecked(false);
		BigWordsActivity activity = open(TEXT);
		assertEquals(TEXT, shown(activity)._text);
		swipe(shown(activity));
		assertEquals(TEXT, shown(activity)._text);
	}

	@Test
	public void chosenColoursReachTheView() {
		SettingsActivity settings = settings();
		((ListPreference) settings.findPreference("textColor")).setValue("#FFFFFF00");
		((ListPreference) settings.findPreference("backgroundColor")).setValue("#FF0000FF");

		BigWordsView view = shown(open(TEXT));
		assertEquals(Color.YELLOW, view._textPaint.getColor());
		assertEquals(Color.BLUE, view._backgroundColor);
		assertEquals(Color.BLUE, ((ColorDrawable) ((View) view.getParent()).getBackground()).getColor());
		// Reopened, the screen shows the stored colour as chosen.
		assertEquals("#FFFFFF00", ((ListPreference) settings().findPreference("textColor")).getValue());
	}

	@Test
	public void theChosenAnimationStartsOnTheView() {
		// A view's animation is cleared once it is drawn, so it is read right after create().
		assertTrue(shown(created()).getAnimation() instanceof ScaleAnimation);
		((ListPreference) settings().findPreference("animationType")).setValue("FadeIn");
		assertTrue(shown(created()).getAnimation() instanceof AlphaAnimation);
	}
}
