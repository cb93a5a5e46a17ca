/*
 * Keeps the board position shown on screen, the feedback and rendering settings, and the link
 * between column taps and the game logic. setBoard takes a copy of the position, switches input on
 * or off, and asks whichever renderer exists to redraw: the 3D scene through a dirty flag, or the
 * 2D view directly. pickColumn passes taps to the listener only while input is enabled.
 * onDiscLanded gives a short vibration and a click sound whose loudness follows the music stream
 * volume.
 */
package com.telbeza.fourinarow;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.telbeza.fourinarow.ai.GameBoard;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Tablero de juego.
 */
public final class BoardController {
	/**
	 * Always replaced by a copy in setBoard, so later changes to the caller's board do not show
	 * until setBoard runs again.
	 */
	public GameBoard board = new GameBoard();
	boolean animation = true;
	boolean vibration = true;
	boolean sound = true;
	boolean use3d = false;
	boolean keepScreenOn = false;
	/**
	 * The first player's cell value 1 is the yellow disc.
	 */
	boolean yellowStarts = true;
	LinkedList<Disc> falling = new LinkedList<Disc>();
	/**
	 * Sized 7 by 6 to match the board's columns and rows.
	 */
	Disc[][] slots = new Disc[7][6];
	BoardView boardView;
	String background;
	Activity activity;
	ViewGroup container;
	GameScene gameScene;
	SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;
	ColumnListener listener;
	/**
	 * Key into soundIds for the click sample that onDiscLanded plays.
	 */
	static final int CLICK = 1;
	
	public BoardController(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;

		// Up to 16 streams at once, played on the music stream; onDestroy in the activity releases
		// this pool.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(CLICK, soundPool.load(activity,
				R.raw.click, 1));
		// Taps are ignored until the first setBoard call enables input.
		inputEnabled = false;
	}

	/**
	 * The input is enabled or not.
	 */
	boolean inputEnabled;

	public final int getCell(int column, int row) {
		return board.getCell(column, row);
	}

	/**
	 * Vibracion y sonido.
	 */
	public final void onDiscLanded() {
		if (vibration)
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(40L);
		if (sound) {
			AudioManager mgrAudio = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			// The cast to float comes before the division so the ratio is not truncated to 0; for
			// example, volume 5 of a maximum 15 gives about 0.33 on both channels.
			float volume = (float) mgrAudio.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ mgrAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(soundIds.get(CLICK), volume, volume, 1, 0, 1f);
		}
	}

	public final void pickColumn(final int column) {
		// Taps are dropped when no listener is set or while the computer is thinking or the game
		// is over.
		if (listener != null && inputEnabled) {
			listener.onColumnPicked(column);
		}
	}

	public final synchronized void setBoard(final GameBoard b,
			boolean inputEnabled) {
		board = b.copy();
		this.inputEnabled = inputEnabled;
		// With the 3D scene, the redraw is requested through a flag rather than done here.
		if (gameScene != null)
			gameScene.boardDirty = true;
		if (boardView != null) {
			boardView.update();
		}
	}
}
