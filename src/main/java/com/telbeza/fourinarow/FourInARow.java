/*
 * Runs a four-in-a-row game against the computer or another person on the same device. Column
 * taps, the undo menu item, the new-game dialog and the computer's own moves all become handler
 * messages, numbered 1 to 4. A single state machine on the main thread handles them, keyed by
 * phase: 1 means the human moves, 3 means the computer is thinking, 4 means the game is over, and
 * 5 means events are ignored. After each message the handler checks the result, may start a
 * "THINK" thread whose run() posts the chosen column back as message 2, and pushes a copy of the
 * board to BoardController. The game is saved to SharedPreferences as a move string, with the
 * computer colour, level and opponent, and restored in onResume.
 */
package com.telbeza.fourinarow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.telbeza.fourinarow.ai.ComputerPlayer;
import com.telbeza.fourinarow.ai.GameBoard;
import com.telbeza.fourinarow.ai.SearchTable;

import java.util.Arrays;

/**
 * Activity con el juego.
 */
public class FourInARow extends Activity implements DialogInterface.OnClickListener,
		AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener,
		ColumnListener,
		Runnable {
	/**
	 * Owns the renderers; its listener is set to this activity so taps come back through
	 * onColumnPicked.
	 */
	BoardController boardController;
	/**
	 * Si la pantalla está en modo completo o normal.
	 */
	boolean fullscreen = true;
	/**
	 * Juego actual codificado.
	 */
	String savedState;
	/**
	 * Color de disco del ordenador.
	 */
	int computerColor = 0;

	/**
	 * true si el color es read de las preferencias.
	 */
	boolean colorFromPrefs = false;
	/**
	 * Dialogo nueva partida.
	 */
	AlertDialog newGameDialog;
	/**
	 * Vista del dialogo de nueva partida.
	 */
	View newGameView;
	/**
	 * Nivel ordenador.
	 */
	int level;
	/**
	 * Indice del oponente.
	 */
	int opponent;
	/**
	 * Columna de la última jugada.
	 */
	Byte pendingColumn;
	/**
	 * Fase del juego. (pernitir movimiento, pensar...)
	 */
	int phase;
	/**
	 * SharedPreferences.
	 */
	SharedPreferences prefs;
	/**
	 * La versión actual del tablero.
	 */
	GameBoard board;
	/**
	 * Hebra de pensar.
	 */
	Thread thinkThread;
	/**
	 * Shared with the search thread: waitForThinker sets its aborted flag, and a new game clears
	 * its search table. It is recreated in every onCreate.
	 */
	static ComputerPlayer computer;
	/**
	 * Vista de anuncios.
	 */
	AdView adView;

	/**
	 * Actualiza la vista de dificultad del sibujo de nijeva partida.
	 */
	private void updateNewGameView() {
		// This local reads the spinner directly. Position 3, which applyOpponentSettings maps to
		// no computer player, disables the level seekbar.
		final int opponent = ((Spinner) newGameView.findViewById(R.id.Opponent))
				.getSelectedItemPosition();
		newGameView.findViewById(R.id.Level).setEnabled(
				opponent != 3);
		((TextView) newGameView.findViewById(R.id.LevelText)).setText(getString(R.string.level)
				+ " " + level);
	}

	/**
	 * Llamado cuando se pulsa una columna.
	 * 
	 * @param column
	 *            columna pulsada.
	 */
	@Override
	public final void onColumnPicked(int column) {
		// Taps are posted as message 1 with the column in arg1 rather than played at once, so the
		// handler can drop them outside phase 1.
		handler.sendMessage(Message.obtain(handler, 1, column, 0));
	}
	
	final void showCenteredToast(int id) {
		Toast t = Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER,0,0);
		t.show();
	}

	/**
	 * Establece las opciones iniciales del oponente.
	 */
	final void applyOpponentSettings() {
		// computerColor 1 means the computer moves when isWhiteToMove is true, -1 means the other
		// side, and 0 means no computer. An opponent index outside 0 to 3 also leaves 0.
		computerColor = 0;
		colorFromPrefs = false;
		switch (opponent) {
		case 0:
			computerColor = 1;
			break;
		case 1:
			computerColor = -1;
			break;
		case 2:
			colorFromPrefs = true;
			// Option 2 reuses the colour saved with the last game; new-game handling then flips
			// it.
			computerColor = prefs.getInt("computerColorInt", -1);
			// A stored 0 (last game between two people) becomes -1, so this option always has a
			// computer player.
			if (computerColor == 0)
				computerColor = -1;
			break;
		case 3:
			computerColor = 0;
			break;
		}
	}

	/**
	 * Busy wait a que el otro thread acabe.
	 */
	public final void waitForThinker() {
		// Only waits while a search is running. It sets the abort flag and then blocks the calling
		// thread, polling every 10 ms until the thread ends.
		if (phase == 3 && thinkThread != null && thinkThread.isAlive()) {
			computer.aborted = true;
			while (thinkThread.isAlive())
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
					//ignored
				}
		}
		// A move the search has already posted belongs to the old position, so it is dropped.
		handler.removeMessages(2);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the new-game dialog's positive button acts, by posting message 4 so the reset runs
		// in the handler like every other state change.
		if (dialog.equals(newGameDialog)) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				handler.sendMessage(Message.obtain(handler, 4));
				break;
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            Saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fullscreen flag is applied before setContentView, and applied again in onResume so
		// that a change made in the preferences screen takes effect.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		fullscreen = prefs.getBoolean("fullscreen", true);
		if (fullscreen)
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		board = new GameBoard();
		// A fresh player replaces the static instance, which also replaces its search table.
		computer = new ComputerPlayer();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.main);
		boardController = new BoardController(this,(LinearLayout)findViewById(R.id.root));
		boardController.listener = this;
		adView = (AdView) findViewById(R.id.Ad);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Start loading the ad.
	    adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		boardController.soundPool.release();
		super.onDestroy();
	}

	/**
	 * Listener del dropdown menu de la oponente. Cuando se cambia el oponente
	 * desactiva el seekbar de la dificultad si juega el otro humano.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		opponent = position;
		updateNewGameView();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Controla todos los menus de la aplicación.
	 * 
	 * @param item
	 *            Opción del menu elegido.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.menu_back) {
			// Undo goes through the handler as message 3.
			handler.sendMessage(Message.obtain(handler, 3));
			handled = true;
		} else if (item.getItemId() == R.id.menu_new) {
			// The dialog is built once and reused. Its controls start from the current opponent
			// and level; the seekbar runs 0 to 9 for levels 1 to 10, so level 4 shows as progress
			// 3.
			if (this.newGameView == null) {
				this.newGameView = LayoutInflater.from(this).inflate(
						R.layout.new_game, null);
				((Spinner) this.newGameView.findViewById(R.id.Opponent)).setAdapter(new ArrayAdapter<String>(
						this, R.layout.spinner_adapter, getResources()
								.getStringArray(R.array.opponent_text)));
				((Spinner) this.newGameView.findViewById(R.id.Opponent)).setSelection(opponent);
				((Spinner) this.newGameView.findViewById(R.id.Opponent))
						.setOnItemSelectedListener(this);
				((SeekBar) this.newGameView.findViewById(R.id.Level)).setMax(9);
				((SeekBar) this.newGameView.findViewById(R.id.Level)).setProgress(level-1);
				((SeekBar) this.newGameView.findViewById(R.id.Level))
						.setOnSeekBarChangeListener(this);
				updateNewGameView();
				// Diálogo cancelable con botones sí/no, título, vista e icono.
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);
				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.setPositiveButton(R.string.dialog_yes, this);
				alertDialogBuilder.setNegativeButton(R.string.dialog_no, this);
				alertDialogBuilder.setTitle(R.string.new_game);
				alertDialogBuilder.setView(this.newGameView);
				alertDialogBuilder.setIcon(R.drawable.dice);

				newGameDialog = alertDialogBuilder.create();
			}
			newGameDialog.show();
			handled = true;
		} else if (item.getItemId() == R.id.menu_preferences) {
			// Preferences are read back in onResume when this activity returns.
			startActivity(new Intent(getApplicationContext(),
					PreferencesActivity.class));
			handled = true;
		} else if (item.getItemId() == R.id.menu_about) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.boardgames.example/apps/4inarow/")));
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the 3D scene's view has its own pause; the 2D view has none to call.
		if (boardController.gameScene != null)
			boardController.gameScene.view.onPause();
		adView.pause();
		// A running search is stopped while the phase is still 3.
		waitForThinker();
		/*
		 * Pasamos a la fase NOEVENT para evitar que por alguna razón se siga
		 * interactuando cuando por ejemplo la aplicación no es visible.
		 */
		phase = 5;
	}

	/**
	 * Listener del seekbar de la fuerza.
	 * 
	 * El texto se actualiza
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 to 9 becomes level 1 to 10, the range run() maps to search settings.
		level = progress+1;
		updateNewGameView();
	}

	/**
	 * Aplica las preferencias del tablero (colores de los discos, fondo,
	 * vista 3D) y restaura la partida guardada.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final BoardController controller = this.boardController;
		final SharedPreferences boardPrefs = PreferenceManager
				.getDefaultSharedPreferences(controller.activity);
		// Board preferences are copied into the controller on every resume, so changes made in the
		// preferences screen apply here.
		controller.animation = boardPrefs.getBoolean("animation", true);
		controller.vibration = boardPrefs.getBoolean("vibration", true);
		controller.sound = boardPrefs.getBoolean("sound", true);
		controller.background = boardPrefs.getString("background", "blue");
		controller.keepScreenOn = boardPrefs.getBoolean("keep_screen_on", false);
		controller.use3d = boardPrefs.getBoolean("3d", true);
		// Switching modes removes the other renderer's view and creates the one needed; a renderer
		// already in the right mode is kept across resumes.
		if (controller.use3d) {
			if (controller.boardView != null) {
				controller.container.removeAllViews();
				controller.boardView = null;
			}
			if (controller.gameScene == null) {
				controller.gameScene = new GameScene(controller);
				controller.container.addView(controller.gameScene.view);
			}
			controller.gameScene.view.setKeepScreenOn(boardPrefs.getBoolean("keep_screen_on", false));
		} else {
			if (controller.gameScene != null) {
				controller.container.removeAllViews();
				controller.gameScene = null;
				System.gc();
			}
			if (controller.boardView == null) {
				controller.boardView = new BoardView(controller);
				controller.container.addView(controller.boardView);
			}
			controller.boardView.setKeepScreenOn(boardPrefs.getBoolean("keep_screen_on", false));
		}
		if (controller.gameScene != null) {
			final GameScene scene = controller.gameScene;
			// The disc-pair preference picks the two textures, first player first; any unknown
			// value falls back to yellow and red.
			final String discs = PreferenceManager.getDefaultSharedPreferences(
					scene.game.activity).getString("discs", "yellow-red");
			String firstDisc;
			String secondDisc;
			if ("yellow-blue".equals(discs)) {
				firstDisc = "disc_yellow.png";
				secondDisc = "disc_blue.png";
			} else if ("yellow-green".equals(discs)) {
				firstDisc = "disc_yellow.png";
				secondDisc = "disc_green.png";
			} else if ("blue-red".equals(discs)) {
				firstDisc = "disc_blue.png";
				secondDisc = "disc_red.png";
			} else if ("green-red".equals(discs)) {
				firstDisc = "disc_green.png";
				secondDisc = "disc_red.png";
			} else if ("white-red".equals(discs)) {
				firstDisc = "disc_white.png";
				secondDisc = "disc_red.png";
			} else {
				firstDisc = "disc_yellow.png";
				secondDisc = "disc_red.png";
			}
			scene.firstDiscTexture.load(firstDisc);
			scene.secondDiscTexture.load(secondDisc);
			String boardImage;
			String backgroundImage;
			// Any background other than "brown" uses the blue images.
			if ("brown".equals(scene.game.background)) {
				boardImage = "brown.png";
				backgroundImage = "background_brown.png";
			} else {
				boardImage = "blue.png";
				backgroundImage = "background_blue.png";
			}
			scene.boardTexture.load(boardImage);
			scene.backgroundTexture.load(backgroundImage);
			// The GL view resumes only after its textures are loaded.
			scene.view.onResume();
		}
		adView.resume();
		if (prefs == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fullscreen = prefs.getBoolean("fullscreen", true);
		// Defaults are level 4 and opponent 2, the computer with alternating colour.
		level = prefs.getInt("level_dialog", 4);
		opponent = prefs.getInt("opponent_dialog", 2);
		if (fullscreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
        	getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Phase is reset from 5 so the handler accepts messages again; the handler then decides
		// whether it is the computer's turn.
		phase = 1;

		savedState = prefs.getString("state", null);
		applyOpponentSettings();
		// Restores the position from the saved move string, after which message 0 refreshes the
		// screen.
		if (savedState != null)
			board.loadMoves(savedState);
		// Message 0 matches no case; it only runs the common tail (result check, possible computer
		// start, status text, board redraw) without storing.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Código de la hebra del ordenador.
	 */
	@Override
	public void run() {
		try {
			// The search runs only on threads not named "MOVE"; the handler names its threads
			// "THINK".
			if (!"MOVE".equals(Thread.currentThread().getName())) {
				// Each level sets the search depth and limit; for example, level 5 gives depth 4
				// and limit 7. A level outside 1 to 10 keeps the previous values.
				switch (level) {
	            case 1:
	                computer.depth = 2;
	                computer.limit = 50;
	                break;
	            case 2:
	                computer.depth = 2;
	                computer.limit = 20;
	                break;
	            case 3:
	                computer.depth = 2;
	                computer.limit = 9;
	                break;
	            case 4:
	                computer.depth = 2;
	                computer.limit = 8;
	                break;
	            case 5:
	                computer.depth = 4;
	                computer.limit = 7;
	                break;
	            case 6:
	                computer.depth = 4;
	                computer.limit = 5;
	                break;
	            case 7:
	                computer.depth = 6;
	                computer.limit = 8;
	                break;
	            case 8:
	                computer.depth = 6;
	                computer.limit = 5;
	                break;
	            case 9:
	                computer.depth = 6;
	                computer.limit = 1;
	                break;
	            case 10:
	                computer.depth = 6;
	                computer.limit = 0;
	                break;
	        }
				// A null move posts nothing, so the phase stays 3 until undo, a new game or a
				// pause.
				final Byte move = computer.getBestMove(board);
				if (move != null) {
					
					// Posted as message 2 one second later with the column in arg1. waitForThinker
					// removes it if the position changes first.
					handler.sendMessageAtTime(Message.obtain(
							handler, 2, move.intValue(), 0),
							SystemClock.uptimeMillis() + 1000L);
				}
			}
		} catch (Exception e) {
			// Any failure is only printed; no move is posted.
			e.printStackTrace();
		}
	}

	/**
	 * Handler de este activity para gestionar el cambio de estados.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			boolean pickColumn = false;
			boolean store = false;
			boolean startThinking = false;
			// In phase 5, set by onPause, every message is dropped until onResume sets phase 1.
			if (phase == 5)
				return;
			switch (msg.what) {
			/*
			 * Se ha pulsado una columna. Jugada del humano.
			 */
			case 1:
				// A human tap counts only when it is the human's turn.
				if (phase == 1) {
					pickColumn = true;
				} else
					return;
				break;
				/*
				 * Jugada del ordenador, enviada con un segundo de retraso.
				 */
			case 2:
				// A computer move counts only while phase 3 is waiting for it.
				if (phase == 3) {
					pickColumn = true;
				} else
					return;
				break;
				/*
				 * Restablece el juego a tiempo previo, tanto
				 * en juego humano-humano como en humano-computador.
				 */
			case 3:
				if (phase == 2) {
					board.play(pendingColumn, true);
					pendingColumn = null;
				}
				// Any search is stopped before the board changes under it.
				waitForThinker();
				phase = 1;
				board.undo();
				// Against the computer, if undo leaves the computer to move, one more move is
				// undone so the human moves again. For example, after a human move and a computer
				// reply, the first undo removes the reply and the second removes the human move.
				if (computerColor != 0) {
					if (board.isWhiteToMove() == (computerColor == 1)) {
						board.undo();
					}
				}
				store = true;
				break;
				/*
				 * Comenzar un nuevo juego.
				 */
			case 4:
				// Stops any search first so it cannot post a move for the old game.
				waitForThinker();
				phase = 1;
				applyOpponentSettings();

				// In mode 2 the saved colour flips each game, so a computer that played -1 plays 1
				// next.
				if (colorFromPrefs)
					computerColor = -computerColor;
				board.reset();
				SearchTable table = computer.table;
				// The search table is cleared so entries from the old game do not carry over.
				Arrays.fill(table.keys, 0L);
				Arrays.fill(table.scores, 0);
				Arrays.fill(table.depths, (byte) 0);
                store = true;
                break;
			}
			if (pickColumn) {
				// Shared by human and computer moves; the column comes from arg1 and the turn
				// logic below sets the next phase.
				pendingColumn = (byte) msg.arg1;
				phase = 1;
				board.play(pendingColumn, true);
				store = true;
			}
			// 1 or -1 means four in a row and 99 means a draw; any non-zero result ends play in
			// phase 4.
			final int result = board.result();
			if (result != 0)
				phase = 4;
			// The computer's turn starts when the side to move matches its colour; 1 matches white
			// to move.
			if (phase != 4 && phase != 2 && computerColor != 0) {
				if (board.isWhiteToMove() == (computerColor == 1)) {
					phase = 3;
					startThinking = true;
				}
			}
			String message = null;
			if (result == 1 || result == -1) {
				showCenteredToast(R.string.endgame_fourinarow);
				message = getResources().getString(R.string.endgame_fourinarow);
			} else if (result == 99) {
				showCenteredToast(R.string.endgame_draw);
				message = getResources().getString(R.string.endgame_draw);
			} else {
				if (phase == 1) {
					message = getResources().getString(R.string.user_move);
				} else if (phase == 3) {
					message = getResources().getString(R.string.thinking);
				}
			}
			((TextView) findViewById(R.id.Message)).setText(message);
			
			// Input is enabled only in phase 1, so taps during the computer's turn or after the
			// end are ignored.
			boardController.setBoard(board, phase == 1);

			if (store) {
				// While a search thread is alive, the previous move string is saved instead of the
				// current board.
				if (thinkThread == null || !thinkThread.isAlive())
					savedState = board.toMoveString();
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString("state", savedState);
				editor.putInt("computerColorInt", computerColor);
				editor.putInt("level_dialog", level);
				editor.putInt("opponent_dialog", opponent);
				// commit writes synchronously on the main thread before the next search starts.
				editor.commit();
			}
			if (startThinking) {
				// A new thread runs run() for each computer turn; it is started only after the
				// state is saved.
				thinkThread = new Thread(FourInARow.this, "THINK");
				thinkThread.start();
			}

		}
	};
}
