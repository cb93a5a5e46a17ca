package com.telbeza.fourinarow.ai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComputerPlayerTest {

	static Byte move(String moves) {
		final ComputerPlayer computer = new ComputerPlayer();
		computer.depth = 4;
		final GameBoard board = GameBoardTest.board(moves);
		final Byte move = computer.getBestMove(board);
		assertEquals("the search leaves the board as it was", moves, board.toMoveString());
		return move;
	}

	@Test
	public void takesAnImmediateWin() {
		assertEquals(Byte.valueOf((byte) 3), move("0,0,1,1,2,2"));
	}

	@Test
	public void blocksAnImmediateLoss() {
		assertEquals(Byte.valueOf((byte) 3), move("0,6,1,6,2"));
	}
}
