/*
 * Checks the computer's choice in short tactical positions and compares its table-backed search
 * with a plain negamax.
 */
package com.telbeza.fourinarow.ai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Random;

public class ComputerPlayerTest {

	static Byte move(String moves) {
		final ComputerPlayer computer = new ComputerPlayer();
		computer.depth = 4;
		final GameBoard board = GameBoardTest.board(moves);
		final Byte move = computer.getBestMove(board);
		// The search plays and undoes its trial moves on the board, so the move string must come
		// back unchanged.
		assertEquals("the search leaves the board as it was", moves, board.toMoveString());
		return move;
	}

	@Test
	public void takesAnImmediateWin() {
		// White holds columns 0..2 on the bottom row, so 3 completes four.
		assertEquals(Byte.valueOf((byte) 3), move("0,0,1,1,2,2"));
	}

	@Test
	public void blocksAnImmediateLoss() {
		// Black, to move, must take 3 to stop White's bottom row 0..2.
		assertEquals(Byte.valueOf((byte) 3), move("0,6,1,6,2"));
	}

	/** Negamax to the given depth without the table. */
	static int negamax(GameBoard board, int plies) {
		// At a finished game or depth 0, the score is taken from the side to move, negating
		// evaluate's value on Black's turn.
		if (board.result() != 0 || plies == 0)
			return board.isWhiteToMove() ? board.evaluate() : -board.evaluate();
		int best = Integer.MIN_VALUE;
		for (Byte move : board.legalMoves()) {
			board.play(move, false);
			best = Math.max(best, -negamax(board, plies - 1));
			board.undo();
		}
		return best;
	}

	@Test
	public void tableKeepsTheScoresOfAFullSearch() {
		// A position whose search meets a transposition after a cut-off.
		final GameBoard board = GameBoardTest.board("2,6");
		board.random = new Random() {
			@Override
			public int nextInt() {
				return 0; // evaluate without its noise
			}
		};
		final int best = negamax(board, 4);
		final ComputerPlayer computer = new ComputerPlayer();
		computer.depth = 4;
		board.play(computer.getBestMove(board), false);
		// After the computer's move, a depth-3 search from the opponent's side, negated, must
		// equal the full depth-4 best.
		assertEquals(best, -negamax(board, 3));
	}
}
