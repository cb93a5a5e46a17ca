/*
 * Starts the FourInARow activity in Robolectric, with settings stored beforehand in the default
 * shared preferences. The tests check the game flow, undo, the new game dialog, saving, the menus
 * and the ad view's lifecycle. The static helpers are shared with the other tests: start() writes
 * the saved moves, opponent and level, then sets up the activity; idle() runs the main looper;
 * computerMoves() and searching() wait on the computer's search, which runs on thinkThread. Across
 * the tests, opponent 0 makes the computer move first, 1 makes it answer the person, 2 switches
 * its colour each new game and 3 plays no computer move.
 */
package com.telbeza.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.internal.client.MobileAdsSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import scene.view.SceneView;

@RunWith(RobolectricTestRunner.class)
public class FourInARowTest {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Stores the saved game and settings, then starts the game. */
	static ActivityController<FourInARow> start(String moves, int opponent, int level) {
		// The saved moves are a comma-separated list of columns, in the form toMoveString writes.
		prefs().edit().putString("state", moves).putInt("opponent_dialog", opponent)
				.putInt("level_dialog", level).commit();
		final ActivityController<FourInARow> controller = Robolectric.buildActivity(FourInARow.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		// Only tasks already due run here; delayed ones, such as the computer's move, wait for
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(FourInARow game) {
		return ((TextView) game.findViewById(R.id.Message)).getText().toString();
	}

	static void menu(FourInARow game, int id) {
		shadowOf(game).clickMenuItem(id);
		idle();
	}

	/** Waits for the computer's search, then lets its move arrive a second later. */
	static void computerMoves(FourInARow game) throws InterruptedException {
		// The move is found on thinkThread, so joining it ensures the search is over before the
		// clock moves.
		game.thinkThread.join();
		// Advancing the clock 1000 ms delivers the move that was posted with its delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/** Waits until the search plays its first trial move on the board. */
	static void searching(FourInARow game, int moves) throws InterruptedException {
		// The search plays and undoes trial moves on game.board itself, so moveCount rising past
		// the moves already made shows a search in progress.
		while (game.board.moveCount <= moves)
			Thread.sleep(5);
	}

	@Test
	public void startShowsTheGameAndInitialisesAds() {
		final ActivityController<FourInARow> controller = Robolectric.buildActivity(FourInARow.class).setup();
		idle();
		final FourInARow game = controller.get();
		assertEquals("Your move", message(game));
		assertEquals(0, game.board.moveCount);
		// With default settings the 3D SceneView fills the container.
		assertTrue(game.boardController.container.getChildAt(0) instanceof SceneView);
		assertTrue(MobileAdsSettings.getInstance().settingManager.initialized);
		assertEquals("ca-app-pub-0000000000000000~0000000000", MobileAdsSettings.getInstance().settingManager.applicationCode);
		// The ad view follows the activity: it gets a request on start, pauses and resumes with
		// the activity and is destroyed with it.
		assertTrue(game.adView.request != null);
		controller.pause();
		assertTrue(game.adView.paused);
		controller.resume();
		assertFalse(game.adView.paused);
		controller.pause().stop().destroy();
		assertTrue(game.adView.destroyed);
	}

	@Test
	public void undoAgainstTheComputerReturnsToThePersonsTurn() throws InterruptedException {
		final FourInARow game = start("", 1, 1).get();
		game.onColumnPicked(3);
		idle();
		computerMoves(game);
		assertEquals(2, game.board.moveCount);
		// One undo takes back both the computer's reply and the person's move, so the person is to
		// move on an empty board and the saved state is empty.
		menu(game, R.id.menu_back);
		assertEquals(0, game.board.moveCount);
		assertTrue(game.board.isWhiteToMove());
		assertEquals("Your move", message(game));
		assertEquals("", prefs().getString("state", null));

		// Undo on an empty board changes nothing.
		menu(game, R.id.menu_back);
		assertEquals(0, game.board.moveCount);
	}

	@Test
	public void undoStopsARunningSearch() throws InterruptedException {
		prefs().edit().putInt("level_dialog", 11).commit();
		final ActivityController<FourInARow> controller = Robolectric.buildActivity(FourInARow.class).create().start();
		// Level 11 leaves the search's depth as it is: deep enough to still run at the undo.
		FourInARow.computer.depth = 42;
		controller.resume().visible();
		final FourInARow game = controller.get();
		game.onColumnPicked(3);
		idle();
		assertEquals("Thinking…", message(game));
		// Waits for a trial move beyond the person's one.
		searching(game, 1);
		// By the time undo returns, the search is aborted and thinkThread has ended, so only the
		// person's move has to be taken back.
		menu(game, R.id.menu_back);
		assertTrue(FourInARow.computer.aborted);
		assertFalse(game.thinkThread.isAlive());
		assertEquals(0, game.board.moveCount);
		assertEquals("Your move", message(game));
	}

	@Test
	public void newGameDialogStartsTheChosenGame() throws InterruptedException {
		final FourInARow game = start("3,3,4", 3, 4).get();
		// Marks a table entry so the test can see that a new game clears the table.
		FourInARow.computer.table.keys[7] = 7L;
		menu(game, R.id.menu_new);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertSame(game.newGameDialog, dialog);
		assertTrue(dialog.isShowing());
		assertEquals("New game", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.dice, shadowOf(dialog).getIconId());
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		final Spinner opponent = game.newGameView.findViewById(R.id.Opponent);
		final SeekBar level = game.newGameView.findViewById(R.id.Level);
		assertEquals(4, opponent.getCount());
		// The spinner shows the stored opponent 3, for which the level bar is disabled, and the
		// text shows the stored level 4.
		assertEquals(3, opponent.getSelectedItemPosition());
		assertFalse(level.isEnabled());
		assertEquals("Level 4", ((TextView) game.newGameView.findViewById(R.id.LevelText)).getText().toString());

		opponent.setSelection(0);
		// The bar's progress is the level minus one, so 6 shows "Level 7". Choosing opponent 0
		// enables the bar.
		level.setProgress(6);
		idle();
		assertTrue(level.isEnabled());
		assertEquals("Level 7", ((TextView) game.newGameView.findViewById(R.id.LevelText)).getText().toString());
		// "No" leaves the running three-move game alone.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, game.board.moveCount);

		menu(game, R.id.menu_new);
		// The choices made before "No" are still in newGameView, so confirming starts opponent 0
		// at level 7, stores both, and the computer moves first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Thinking…", message(game));
		assertEquals(0L, FourInARow.computer.table.keys[7]);
		assertEquals(0, prefs().getInt("opponent_dialog", -1));
		assertEquals(7, prefs().getInt("level_dialog", -1));
		computerMoves(game);
		assertEquals(1, game.board.moveCount);
		assertEquals("Your move", message(game));
	}

	@Test
	public void newGameDropsTheMoveFoundForTheOldGame() throws InterruptedException {
		// At opponent 0 the computer searches at once; joining thinkThread leaves its move found
		// but not yet delivered.
		final ActivityController<FourInARow> controller = start("", 0, 1);
		final FourInARow game = controller.get();
		game.thinkThread.join();
		// The new game's search runs deep enough to be still running when the old move is due.
		game.level = 11;
		FourInARow.computer.depth = 42;
		// Message 4 starts a new game, as alternatingOpponentChangesColourEachNewGame also shows.
		game.handler.sendEmptyMessage(4);
		idle();
		// The old game's move falls due here. The message still reads thinking, so that move was
		// not played in the new game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("Thinking…", message(game));
		// Waits for the new search to start; the pause then aborts it.
		searching(game, 0);
		controller.pause();
	}

	@Test
	public void alternatingOpponentChangesColourEachNewGame() {
		final FourInARow game = start("", 2, 1).get();
		// Opponent 2 starts the computer on -1. Each new game flips the colour to 1, then back to
		// -1, and stores it under computerColorInt.
		assertEquals(-1, game.computerColor);
		game.handler.sendEmptyMessage(4);
		idle();
		assertEquals(1, game.computerColor);
		assertEquals(1, prefs().getInt("computerColorInt", 0));
		game.handler.sendEmptyMessage(4);
		idle();
		assertEquals(-1, game.computerColor);
	}

	@Test
	public void aboutOpensTheWebPage() {
		final FourInARow game = start("", 3, 4).get();
		menu(game, R.id.menu_about);
		final Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.boardgames.example/apps/4inarow/", intent.getDataString());
	}

	@Test
	public void savedGameIsRestoredOnTheNextStart() {
		final FourInARow game = start("", 3, 6).get();
		game.onColumnPicked(2);
		game.onColumnPicked(5);
		idle();
		assertEquals("2,5", prefs().getString("state", null));
		// A fresh activity reads back the moves, opponent and level; computerColor is 0 because no
		// computer plays.
		final FourInARow next = Robolectric.buildActivity(FourInARow.class).setup().get();
		idle();
		assertEquals("2,5", next.board.toMoveString());
		assertEquals(3, next.opponent);
		assertEquals(6, next.level);
		assertEquals(0, next.computerColor);
	}

	@Test
	public void pauseStopsTheSearchAndInput() throws InterruptedException {
		prefs().edit().putInt("level_dialog", 11).putInt("opponent_dialog", 0).commit();
		final ActivityController<FourInARow> controller = Robolectric.buildActivity(FourInARow.class).create().start();
		// As in undoStopsARunningSearch, depth 42 keeps the search running until the pause.
		FourInARow.computer.depth = 42;
		controller.resume().visible();
		final FourInARow game = controller.get();
		searching(game, 0);
		// Pausing aborts the search and ends thinkThread before returning, with the board back at
		// zero moves.
		controller.pause();
		assertTrue(FourInARow.computer.aborted);
		assertFalse(game.thinkThread.isAlive());
		// A pick made while paused is neither played nor kept as pendingColumn, even after 2 s of
		// clock.
		game.onColumnPicked(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(0, game.board.moveCount);
		assertNull(game.pendingColumn);
	}
}
