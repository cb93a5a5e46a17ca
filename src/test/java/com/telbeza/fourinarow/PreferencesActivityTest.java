/*
 * Opens the preferences from the game menu, checks the listed keys and their defaults, turns 3D
 * off and goes back. It then checks that the resumed game swapped its SceneView for a BoardView.
 * The game is paused while the preferences activity runs.
 */
package com.telbeza.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	@Test
	public void preferencesAreListedStoredAndTakeEffect() {
		final ActivityController<FourInARow> gameController = FourInARowTest.start("", 3, 4);
		final FourInARow game = gameController.get();
		FourInARowTest.menu(game, R.id.menu_preferences);
		final Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
		gameController.pause();

		final PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
		FourInARowTest.idle();
		final ListView list = preferences.findViewById(android.R.id.list);
		assertEquals(8, list.getAdapter().getCount());
		final String[] keys = { "fullscreen", "animation", "vibration", "sound", "keep_screen_on", "3d", "background", "discs" };
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], ((Preference) list.getAdapter().getItem(i)).getKey());
		final CheckBoxPreference use3d = (CheckBoxPreference) list.getAdapter().getItem(5);
		assertTrue(use3d.isChecked());
		assertFalse(((CheckBoxPreference) list.getAdapter().getItem(4)).isChecked());
		assertEquals("blue", FourInARowTest.prefs().getString("background", null));

		// Item 5 is the 3d checkbox; clicking it stores false at once.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		assertFalse(FourInARowTest.prefs().getBoolean("3d", true));
		assertTrue((preferences.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(preferences).clickMenuItem(android.R.id.home);
		assertTrue(preferences.isFinishing());

		gameController.resume();
		FourInARowTest.idle();
		// One child only: the SceneView is removed, not left behind the BoardView.
		assertTrue(game.boardController.container.getChildAt(0) instanceof BoardView);
		assertEquals(1, game.boardController.container.getChildCount());
	}
}
