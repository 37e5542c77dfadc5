/*
 * Robolectric tests of phrases saved from BigWordsActivity and then used from SavedTextActivity
 * and CreateShortcutActivity. The save helper opens BigWordsActivity on a text and clicks its save
 * menu item. The listed and click helpers read and tap the R.id.lstSavedText list, which both
 * screens use. Before each test, AsyncTasks are set to run inline. The tests cover trimming and
 * order, deleting duplicates, opening a phrase, and the shortcut result.
 */
package com.bratavan.embiggen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedPhrasesTest {

	@Before
	public void runAsyncTasksInline() {
		// Each task runs on the calling thread, so the database work of a save or a list load is
		// done by the time the next assertion runs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void save(String text) {
		BigWordsActivity activity = Robolectric.buildActivity(BigWordsActivity.class,
				new Intent().putExtra("Text", text)).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_save);
		// The "Saved" toast shows the save went through before any list screen is opened.
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	private static List<String> listed(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.lstSavedText)).getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}

	private static void click(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.lstSavedText);
		// getChildAt needs the row to be laid out; the position also serves as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void savedPhrasesAreListedInBothLists() {
		save("  Hello there. How are you?  ");
		save("Second.");

		List<String> expected = Arrays.asList("Hello there. How are you?", "Second.");
		// Both screens list the stored phrases in the order saved, with the spaces around the
		// first phrase removed.
		assertEquals(expected, listed(Robolectric.setupActivity(SavedTextActivity.class)));
		assertEquals(expected, listed(Robolectric.setupActivity(CreateShortcutActivity.class)));
	}

	@Test
	public void deleteRemovesEveryCopyOfThePhrase() {
		save("Twice.");
		save("Kept.");
		save("Twice.");
		SavedTextActivity activity = Robolectric.setupActivity(SavedTextActivity.class);
		ListView list = activity.findViewById(R.id.lstSavedText);

		// A long press on "Twice." opens the context menu; its only item is Delete.
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		// Runs the main-looper work queued by the menu click, so the delete has happened before
		// the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		// Both copies of "Twice." are gone, though only the first row was chosen.
		assertEquals(Arrays.asList("Kept."), listed(activity));
	}

	@Test
	public void tapOpensThePhraseInBigWords() {
		save("Tap me.");
		SavedTextActivity activity = Robolectric.setupActivity(SavedTextActivity.class);
		click(activity, 0);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BigWordsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Tap me.", started.getStringExtra("Text"));
	}

	@Test
	public void shortcutPickerReturnsAShortcutThatOpensBigWords() {
		save("Pick me.");
		CreateShortcutActivity activity = Robolectric.buildActivity(CreateShortcutActivity.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		click(activity, 0);

		assertTrue(activity.isFinishing());
		// A picker started with ACTION_CREATE_SHORTCUT returns its shortcut as the activity result
		// and finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Pick me.", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(activity.getResources().getResourceName(R.mipmap.icon), icon.resourceName);
		Intent inner = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.bratavan.embiggen.intent.action.BigWords", inner.getAction());
		assertEquals("Pick me.", inner.getStringExtra("Text"));

		// Resolving the inner action shows that BigWordsActivity declares it. Building
		// BigWordsActivity from that same intent shows it takes the phrase from "Text".
		ResolveInfo resolved = activity.getPackageManager().resolveActivity(inner, 0);
		assertEquals(BigWordsActivity.class.getName(), resolved.activityInfo.name);
		assertEquals("Pick me.", Robolectric.buildActivity(BigWordsActivity.class, inner).setup().get()._text);
	}
}
