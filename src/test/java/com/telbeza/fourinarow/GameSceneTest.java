/*
 * Drives the 3D GameScene with touches placed by projecting board points to the screen through the
 * scene camera's matrices. start() turns animation off and runs 100 ms of frames. touch()
 * dispatches one event and runs frames again, so every check sees the scene after it handled the
 * event. Columns are 10 units wide along x, so column c's middle is at x = 10c + 5, and touches
 * aim at z 30.
 */
package com.telbeza.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import scene.camera.Camera;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

	static FourInARow start(String moves) {
		FourInARowTest.prefs().edit().putBoolean("animation", false).commit();
		final FourInARow game = FourInARowTest.start(moves, 3, 4).get();
		frames();
		return game;
	}

	static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The screen point where the camera shows the board point (x, 0, z). */
	static float[] screen(GameScene scene, float x, float z) {
		final Camera camera = scene.scene.backend;
		final float[] viewProjection = new float[16], point = new float[4];
		// The view-projection is projection times view, in android.opengl's column-major order.
		Matrix.multiplyMM(viewProjection, 0, camera.projectionMatrix, 0, camera.viewMatrix, 0);
		Matrix.multiplyMV(point, 0, viewProjection, 0, new float[] { x, 0, z, 1 }, 0);
		// The point is divided by w and mapped from -1..1 to pixels, with y flipped because screen
		// y grows downwards; NDC x 0 gives width / 2.
		return new float[] { (point[0] / point[3] + 1) / 2 * camera.width,
				camera.height - (point[1] / point[3] + 1) / 2 * camera.height };
	}

	static void touch(GameScene scene, int action, float[] at) {
		scene.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
		frames();
	}

	/** Presses and releases over the middle of the column. */
	static void play(FourInARow game, int column) {
		final GameScene scene = game.boardController.gameScene;
		final float[] at = screen(scene, column * 10 + 5, 30);
		touch(scene, MotionEvent.ACTION_DOWN, at);
		touch(scene, MotionEvent.ACTION_UP, at);
	}

	@Test
	public void touchPlaysTheColumnUnderTheFinger() throws Exception {
		final FourInARow game = start("");
		final GameScene scene = game.boardController.gameScene;
		assertTrue(scene.scene.backend.width > 0);
		// x 45 is the middle of column 4.
		final float[] at = screen(scene, 45, 30);
		touch(scene, MotionEvent.ACTION_DOWN, at);
		// The press picks up a disc for White, the side to move.
		assertEquals(1, scene.turnSign);
		assertTrue(scene.heldDisc.node.visible);
		touch(scene, MotionEvent.ACTION_UP, at);
		assertEquals(1, game.board.getCell(4, 0));
		assertEquals("Your move", FourInARowTest.message(game));
		assertTrue(scene.discGrid[4][0].node.visible);
		assertEquals(5f, scene.discGrid[4][0].posZ, 0f);
		assertEquals(40L, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// soundPool is private in BoardController, so reflection reads it to check the click
		// sound.
		final java.lang.reflect.Field soundPool = BoardController.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		assertTrue(shadowOf((android.media.SoundPool) soundPool.get(game.boardController)).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void dragOffTheBoardTurnsTheCamera() {
		final FourInARow game = start("");
		final GameScene scene = game.boardController.gameScene;
		final float cameraX = scene.scene.backend.position.x;
		// x -5 lies left of column 0, so the press starts off the board and the drag turns the
		// camera instead of playing.
		final float[] off = screen(scene, -5, 30);
		touch(scene, MotionEvent.ACTION_DOWN, off);
		touch(scene, MotionEvent.ACTION_MOVE, new float[] { off[0] + 40, off[1] - 200 });
		touch(scene, MotionEvent.ACTION_UP, new float[] { off[0] + 40, off[1] - 200 });
		assertTrue(scene.yaw < 0);
		assertEquals(-(float) Math.PI / 16, scene.pitch, 1e-6f);
		assertNotEquals(cameraX, scene.scene.backend.position.x, 1f);
		assertEquals(0, game.board.moveCount);
		// screen() reads the turned camera's matrices, so the column is still hit after the turn.
		play(game, 2);
		assertEquals(1, game.board.getCell(2, 0));
	}

	@Test
	public void fourInARowTintsTheLineAndEndsInput() {
		final FourInARow game = start("0,1,0,1,0,1");
		final GameScene scene = game.boardController.gameScene;
		play(game, 0);
		assertEquals(1, game.board.result());
		assertEquals("Four in a row!", FourInARowTest.message(game));
		assertEquals("Four in a row!", ShadowToast.getTextOfLatestToast());
		// The four winning discs in column 0 get a tint with alpha 128; other discs, such as (1,
		// 0), keep alpha 0.
		for (int row = 0; row < 4; row++)
			assertEquals(128, scene.discGrid[0][row].node.renderState.tint.a);
		assertEquals(0, scene.discGrid[1][0].node.renderState.tint.a);
		// Input ended with the win, so this touch leaves the count at 7.
		play(game, 5);
		assertEquals(7, game.board.moveCount);
	}
}
