package com.telbeza.fourinarow.ai;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Picks a move by negamax alpha-beta search to depth plies, reusing scores stored in the
 * transposition table.
 */
public final class ComputerPlayer {
	Byte bestMove; // L'operacio a executar despres de calcular
	
	// Probabilitat (en %) de mantenir la millor operacio ja trobada
	// en comptes de canviar-la per una amb millor puntuacio
	public int limit = 0;
	
	Random random = new Random(System.currentTimeMillis());
	
	public SearchTable table = new SearchTable();
	
	// Volatile, so the search thread sees a stop set by another thread.
	public volatile boolean aborted = false;
	public int depth = 5;

	// Per l'estadistica
	long nodeCount;

	// Algorisme de poda alfa-beta + taules de transposicio
	private int search(GameBoard board, int ply, int alpha, int beta)
			throws Exception {
		
		if (aborted)
			throw new Exception();
		
		nodeCount++;
		
		if (board.result() != 0 || ply >= depth) {
			int score = board.evaluate();
			// evaluate scores from white's side; negating gives the side to move's view that
			// negamax needs.
			return board.isWhiteToMove() ? score : -score;
		}
		ArrayList<Byte> operations;

		// The root is never answered from the table, so every root move gets searched and bestMove
		// gets set.
		if (ply != 0) {
			// Consulta a la taula de transposicio
			long hash = board.hash;
			byte depth = (byte) (this.depth - ply);
			// The top 16 bits of the hash give an index from 0 to 65535, one per slot of the
			// table.
			int index = (int) (hash >>> 48);
			if (table.keys[index] == hash && depth <= table.depths[index]) {
				return table.scores[index];
			}
		}
		
		operations = board.legalMoves();
		final int incomingAlpha = alpha;
		for (Byte operation : operations) {
			board.play(operation, false);
			int i = -search(board, ply + 1, -beta, -alpha);
			board.undo();

			if (alpha < i) {
				// With limit 30, a better move replaces the kept one only when the draw
				// exceeds 30, about 70% of the time.
				if(ply==0 && (bestMove==null || limit==0 || (random.nextFloat()*100)>limit)) {
					bestMove = operation;
				}
				
				alpha = i;
			}
			if (alpha >= beta)
				return alpha;
		}
		
		if (ply==0 && bestMove==null) {
			System.out.println("ERROR?: there is no best operation");
			bestMove = operations.get(0);
		}
		
		// A score that no move raised above the incoming alpha is only an upper bound: it is
		// returned but not stored, since the table keeps exact scores.
		if (alpha == incomingAlpha)
			return alpha;

		// Desa el resultat a la taula de transposicio
		long hash = board.hash;
		byte depth = (byte) (this.depth - ply);
		int index = (int) (hash >>> 48);
		table.keys[index] = hash;
		table.depths[index] = depth;
		table.scores[index] = alpha;
		return alpha;
	}

	public final Byte getBestMove(GameBoard gameboard) {
		aborted=false;
		bestMove=null;
		nodeCount=0;
		Date date = new Date();
		String moves = gameboard.toMoveString();
		try {
			search(gameboard, 0, -999999999, 999999999);
		}catch(Exception ex) {
			ex.printStackTrace();
			// The exception skips the pending undo() calls, so the board is rebuilt from the moves
			// saved before searching.
			gameboard.loadMoves(moves);
			return null;
		}
		Date date2 = new Date();

		// Skipped when no millisecond has passed, which would divide by zero.
		if (date2.getTime() - date.getTime() != 0)
			System.out.println(nodeCount + " nodes in "
					+ (date2.getTime() - date.getTime()) + " milliseconds: "
					+ (1000 * nodeCount) / (date2.getTime() - date.getTime())
					+ " NPS");
		return bestMove;
	}
}
