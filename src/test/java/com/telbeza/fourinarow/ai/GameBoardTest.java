/*
 * Checks GameBoard's rules: lines in four directions with the cells of the winning line, the draw
 * on a full board, refusal of illegal moves, undo, and move strings.
 */
package com.telbeza.fourinarow.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameBoardTest {
	/**
	 * 42 moves fill all 7x6 cells with no four in a row.
	 */
	public static final String DRAW = "5,4,5,0,6,2,4,5,5,0,4,1,1,0,4,5,6,5,3,1,1,2,2,6,2,6,6,3,6,2,0,3,0,3,3,4,3,1,4,2,1,0";

	static GameBoard board(String moves) {
		final GameBoard board = new GameBoard();
		board.loadMoves(moves);
		return board;
	}

	static void assertWin(String moves, int result, long mask) {
		final GameBoard board = board(moves);
		assertEquals(moves, result, board.result());
		// winMask holds the bits of the four winning cells, as built with bit(column, row).
		assertEquals(moves, mask, board.winMask);
	}

	@Test
	public void fourInARowInEachDirectionEndsTheGame() {
		final long b = GameBoard.bit(0, 0);
		assertWin("0,0,1,1,2,2,3", 1, b | GameBoard.bit(1, 0) | GameBoard.bit(2, 0) | GameBoard.bit(3, 0));
		// Black plays 0..3 along row 0 while White plays 6, 6, 6, 5, so the result is -1.
		assertWin("6,0,6,1,6,2,5,3", -1, b | GameBoard.bit(1, 0) | GameBoard.bit(2, 0) | GameBoard.bit(3, 0));
		assertWin("0,1,0,1,0,1,0", 1, b | GameBoard.bit(0, 1) | GameBoard.bit(0, 2) | GameBoard.bit(0, 3));
		assertWin("0,1,1,2,3,2,2,3,3,6,3", 1, b | GameBoard.bit(1, 1) | GameBoard.bit(2, 2) | GameBoard.bit(3, 3));
		assertWin("3,2,2,1,0,1,1,0,0,6,0", 1,
				GameBoard.bit(3, 0) | GameBoard.bit(2, 1) | GameBoard.bit(1, 2) | GameBoard.bit(0, 3));
		// Each side has only three in a row, so the game has no result.
		assertEquals(0, board("0,0,1,1,2,2").result());
	}

	@Test
	public void fullBoardWithoutLineIsDraw() {
		final GameBoard board = board(DRAW);
		assertEquals(42, board.moveCount);
		assertEquals(99, board.result());
		assertTrue(board.legalMoves().isEmpty());
	}

	@Test
	public void illegalMovesAreRefused() {
		// Six discs fill column 0.
		final GameBoard full = board("0,0,0,0,0,0");
		assertFalse(full.play((byte) 0, true));
		assertFalse(full.play((byte) 7, true));
		// Columns outside 0..6 and null are refused without changing the board.
		assertFalse(full.play((byte) -1, true));
		assertFalse(full.play(null, true));
		assertEquals(6, full.moveCount);
		final GameBoard won = board("0,1,0,1,0,1,0");
		// No move is taken once the game is won.
		assertFalse(won.play((byte) 2, true));
		assertEquals(7, won.moveCount);
	}

	@Test
	public void undoRestoresThePosition() {
		final GameBoard board = board("3,3,4");
		final long white = board.whiteBits, black = board.blackBits, hash = board.hash;
		board.play((byte) 5, true);
		board.undo();
		assertEquals(white, board.whiteBits);
		assertEquals(black, board.blackBits);
		assertEquals(hash, board.hash);
		assertEquals(hash, board.copy().hash);
		// After three moves, Black is to move.
		assertFalse(board.isWhiteToMove());
		final GameBoard won = board("0,1,0,1,0,1,0");
		won.undo();
		// Undoing the winning move clears the result.
		assertEquals(0, won.result());
		final GameBoard empty = new GameBoard();
		// Undo on an empty board leaves it empty.
		empty.undo();
		assertEquals(0, empty.moveCount);
	}

	@Test
	public void moveStringRoundTripsAndBadStringLeavesEmptyBoard() {
		assertEquals("3,3,4,0", board("3,3,4,0").toMoveString());
		assertEquals(board("3,3,4,0").toString(), board(board("3,3,4,0").toMoveString()).toString());
		// A string with a bad entry loads nothing, not even the columns before it.
		final GameBoard bad = board("3,x,4");
		assertEquals(0, bad.moveCount);
		assertEquals(0L, bad.whiteBits | bad.blackBits);
	}
}
