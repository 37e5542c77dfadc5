/*
 * Robolectric tests of MainActivity's buttons. Each test sets up the activity, types into the
 * field or leaves it blank, and clicks a button. It then checks the next intent started, read
 * through the activity's shadow, or the latest toast.
 */
package com.bratavan.embiggen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void embiggenStartsBigWordsWithTheTypedText() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((EditText) activity.findViewById(R.id.txtText)).setText("Hello there. How are you?");
		activity.findViewById(R.id.btnEmbiggen).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BigWordsActivity.class.getName(), started.getComponent().getClassName());
		// The extra carries the text exactly as typed, punctuation and spaces included.
		assertEquals("Hello there. How are you?", started.getStringExtra("Text"));
	}

	@Test
	public void blankTextStartsNothing() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((EditText) activity.findViewById(R.id.txtText)).setText("   ");
		activity.findViewById(R.id.btnEmbiggen).performClick();

		// getNextStartedActivity gives null when nothing was started, so the blank check returned
		// before startActivity and only showed the toast.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedTextOpensTheSavedPhrases() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.btnSavedText).performClick();

		// Only the target class is checked, as this intent carries no extra.
		assertEquals(SavedTextActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
