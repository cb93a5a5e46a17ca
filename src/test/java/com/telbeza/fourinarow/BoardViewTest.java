/*
 * Drives the 2D BoardView inside Robolectric. start() stores the settings and launches the game
 * through FourInARowTest.start. It then swaps in a Surface that paints into a 700x1000 bitmap and
 * passes it through surfaceCreated and surfaceChanged, so the view's frames render there. touch()
 * presses and lifts at a column's middle, then runs the main looper. The @After method calls
 * surfaceDestroyed so rendering does not outlive a test.
 */
package com.telbeza.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.telbeza.fourinarow.ai.GameBoardTest;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {
	/** Plays the host's part: a surface whose canvas draws into a bitmap. */
	static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		final Bitmap bitmap = Bitmap.createBitmap(700, 1000, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Every lock hands out a new Canvas over the same bitmap, so a frame is never refused
			// a canvas.
			return new Canvas(bitmap);
		}
	}

	BoardView view;

	/** Starts the game on the 2D board, 700x1000: cells of 100 px, the board from y 200. */
	FourInARow start(String moves, int opponent, int level) {
		// With 3d off the controller builds a BoardView rather than the 3D scene, as
		// PreferencesActivityTest also shows.
		FourInARowTest.prefs().edit().putBoolean("3d", false).putBoolean("animation", false).commit();
		final FourInARow game = FourInARowTest.start(moves, opponent, level).get();
		view = game.boardController.boardView;
		final Surface surface = new Surface();
		// The holder is set before surfaceCreated, so rendering starts against the bitmap surface.
		view.holder = surface;
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 700, 1000);
		return game;
	}

	@After
	public void stopRendering() {
		// The view is null when a test failed before start() assigned it.
		if (view != null)
			view.surfaceDestroyed(view.holder);
	}

	void touch(int column) {
		// x = column * 100 + 50 is the column's middle (column 5 gives 550), and y 500 lies below
		// the board's top at 200.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, column * 100 + 50, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column * 100 + 50, 500, 0));
		FourInARowTest.idle();
	}

	@Test
	public void touchPlaysTheColumnAndTheDiscLands() throws InterruptedException {
		final FourInARow game = start("", 3, 4);
		assertNotNull(view.player1Bitmap);
		touch(5);
		assertEquals(1, game.board.getCell(5, 0));
		// The hint follows the column of the last move played.
		assertEquals(5, game.boardController.board.getHint());
		final Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// The buzz does not happen on the test thread, so this polls for the 40 ms vibration for
		// at most 200 x 10 ms = 2 s.
		for (int i = 0; i < 200 && shadowOf(vibrator).getMilliseconds() != 40L; i++)
			Thread.sleep(10);
		assertEquals(40L, shadowOf(vibrator).getMilliseconds());
		// Holding the holder's lock keeps a frame from moving the disc while it is read.
		synchronized (view.holder) {
			assertEquals(500f, view.discs[5][0].posY, 0f);
		}
		// x 750 falls in column 7, beyond columns 0..6 of the 700-px board, so no move is made and
		// moveCount stays 1.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 750, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 750, 500, 0));
		FourInARowTest.idle();
		assertEquals(1, game.board.moveCount);
	}

	@Test
	public void liftWaitsForTheFrameBeingDrawn() throws InterruptedException {
		start("", 3, 4);
		final CountDownLatch drawing = new CountDownLatch(1), drawn = new CountDownLatch(1);
		// Every later frame clears with drawColor, which here signals drawing and then blocks
		// until drawn is released, holding the frame mid-draw.
		view.holder = new Surface() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(bitmap) {
					@Override
					public void drawColor(int color, PorterDuff.Mode mode) {
						drawing.countDown();
						try {
							drawn.await();
						} catch (InterruptedException e) {
						}
					}
				};
			}
		};
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 350, 500, 0));
		drawing.await();
		final Thread lift = new Thread(() -> view.onTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 350, 500, 0)));
		lift.start();
		// The lift gets 200 ms, but it cannot finish while the frame holds the lock.
		lift.join(200);
		// The frame holds the holder lock; the column it draws the arrow for stays until it ends.
		final Integer whileDrawing = view.touchColumn;
		drawn.countDown();
		lift.join();
		// touchColumn keeps the press's x, 350, not a column index; once the frame ends the lift
		// clears it.
		assertEquals(Integer.valueOf(350), whileDrawing);
		assertEquals(null, view.touchColumn);
	}

	@Test
	public void computerAnswersAtItsLevel() throws InterruptedException {
		// Opponent 1 makes the computer answer the person's move.
		final FourInARow game = start("", 1, 9);
		touch(3);
		assertEquals("Thinking…", FourInARowTest.message(game));
		FourInARowTest.computerMoves(game);
		assertEquals(6, FourInARow.computer.depth);
		assertEquals(1, FourInARow.computer.limit);
		assertEquals(2, game.board.moveCount);
		assertEquals("Your move", FourInARowTest.message(game));
		// The computer's disc is -1 and sits in the hint column: on row 1 if it was played on the
		// person's disc in column 3, else on row 0.
		assertEquals(-1, view.discs[game.board.getHint()][game.board.getHint() == 3 ? 1 : 0].player);
	}

	@Test
	public void fourInARowEndsTheGame() {
		// White already holds column 0 rows 0..2, so touch(0) adds row 3 and wins vertically.
		final FourInARow game = start("0,1,0,1,0,1", 3, 4);
		touch(0);
		assertEquals("Four in a row!", FourInARowTest.message(game));
		assertEquals("Four in a row!", ShadowToast.getTextOfLatestToast());
		// With input off, the later touch(4) is refused and the move count stays 7.
		assertTrue(!game.boardController.inputEnabled);
		touch(4);
		assertEquals(7, game.board.moveCount);
	}

	@Test
	public void lastMoveThatFillsTheBoardIsADraw() {
		final String moves = GameBoardTest.DRAW;
		// DRAW ends with ",0". Dropping those two characters leaves 41 moves, and touch(0) plays
		// the 42nd, which fills the board.
		final FourInARow game = start(moves.substring(0, moves.length() - 2), 3, 4);
		touch(0);
		assertEquals(99, game.board.result());
		assertEquals("Draw: the board is full.", FourInARowTest.message(game));
		assertEquals("Draw: the board is full.", ShadowToast.getTextOfLatestToast());
	}
}
