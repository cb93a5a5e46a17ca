/*
 * Holds a seven-column, six-row four-in-a-row position as two bitboards, one per side, and plays
 * and undoes moves on them while keeping a Zobrist hash and a per-move snapshot history.
 * ComputerPlayer drives it through legalMoves, play, undo, result, evaluate and hash. The move
 * string from toMoveString is what loadMoves reads back, which ComputerPlayer uses to rebuild the
 * board after an aborted search. The state flags are recomputed by play and restored by undo, so
 * callers read the outcome only through result.
 */
package com.telbeza.fourinarow.ai;

import java.util.ArrayList;
import java.util.Random;

public final class GameBoard   {
	// Cell (x, y) is stored in bit (y << 3) + x
	
    public  static final int[][] WEIGHTS =  {        
	        {1, 2, 2, 2, 2, 1},
	        {2, 3, 3, 3, 3, 2},
	        {3, 4, 5, 5, 4, 3},
	        {3, 4, 5, 5, 4, 3},
	        {3, 4, 5, 5, 4, 3},
	        {2, 3, 3, 3, 3, 2},
	        {1, 2, 2, 2, 2, 1}
	      };
    
    
	/**
	 * Each entry is a four-cell mask in the bit layout of bit(x, y); play tests them for a
	 * completed line and evaluate tests them for three-piece threats.
	 */
	public static final long[] WINNING_LINES = {
			// Horizontal
			15L,
			30L,
			60L,
			120L,
			3840L,
			7680L,
			15360L,
			30720L,
			983040L,
			1966080L,
			3932160L,
			7864320L,
			251658240L,
			503316480L,
			1006632960L,
			2013265920L,
			64424509440L,
			128849018880L,
			257698037760L,
			515396075520L,
			16492674416640L,
			32985348833280L,
			65970697666560L,
			131941395333120L,
			// Vertical
			16843009L,
			4311810304L,
			1103823437824L,
			33686018L,
			8623620608L,
			2207646875648L,
			67372036L,
			17247241216L,
			4415293751296L,
			134744072L,
			34494482432L,
			8830587502592L,
			269488144L,
			68988964864L,
			17661175005184L,
			538976288L,
			137977929728L,
			35322350010368L,
			1077952576L,
			275955859456L,
			70644700020736L,
			// Diagonal
			8813306511360L,
			34426978560L,
			17626613022720L,
			134480385L,
			68853957120L,
			35253226045440L,
			268960770L,
			137707914240L,
			70506452090880L,
			537921540L,
			275415828480L,
			1075843080L,
			16909320L,
			4328785920L,
			33818640L,
			1108169195520L,
			8657571840L,
			67637280L,
			2216338391040L,
			17315143680L,
			135274560L,
			4432676782080L,
			34630287360L,
			8865353564160L,
	};

    // bit 0: side to move, 2: white win, 4: black win, 8: draw
    public int state;
    /**
     * The mask of the line that ended the game, or 0; undo does not restore it.
     */
    public long winMask;

    public int moveCount;

    public long whiteBits;
    public long blackBits;
    
    /**
     * XOR of one ZOBRIST key per placed piece, chosen by cell and colour; ComputerPlayer indexes
     * its table with the top 16 bits.
     */
    public  long hash;

    // Histories
    public  byte[] moveHistory;

    /**
     * Snapshots taken before each move at index moveCount, so undo can restore a position without
     * recomputing it; 42 slots cover a full board.
     */
    public int[] savedStates;
    public long[] savedWhiteBits;
    public long[] savedBlackBits;
    public long savedHashes[];
    
    Random random;
    
	public GameBoard() {
    	state=0;
    	moveCount=0;
    	this.blackBits = 0L;
    	this.whiteBits = 0L;
    	moveHistory=new byte[42];
    	savedStates=new int[42];
    	savedWhiteBits=new long[42];
    	savedBlackBits=new long[42];
    	savedHashes=new long[42];
    	random = new Random(System.currentTimeMillis());
    }
	
	 private static int bitCount(long l) {
	        if (l == 0)
	            return 0;
	        // SWAR bit counting
	        else {
	            // Counts bits in pairs, then in nibbles, then in bytes; the multiply sums all byte
	            // counts into the top byte, which the shift returns.
	            l -= (l >> 1) & 0x5555555555555555L;
	            l = ((l >> 2) & 0x3333333333333333L) + (l & 0x3333333333333333L);
	            l = (l + (l >> 4)) & 0x0F0F0F0F0F0F0F0FL;
	            return (int) ((l * (0x0101010101010101L)) >> 56);
	        }
	    }
	 
	 public static long bit(int x, int y){
		    // For example, bit(2, 1) is 1L << 10.
		    return 1L << ( (y<<3) + x );
		  }
	 
	    public final void loadMoves(String loadMoves) {
	    	try {
	    		reset();
		    	// Moves are column numbers separated by commas, as toMoveString writes them; an
		    	// illegal move makes play return false and is skipped, while a number that fails
		    	// to parse throws and resets the board.
		    	String moves[] = loadMoves.split(",");
		    	for(int i = 0; i<moves.length; i++) {
		    		play(Byte.valueOf(moves[i]), true);
		    	}
	    	}catch(Exception ex) {
	    		// To be safe reset board
	    		reset();
	    	}
	    }

			    public final boolean isWhiteToMove() {
			        return (state & 1) == 0;
			    }
	        /**
	           Playes the specified move.
	           @param bb The move to play.
	           @param check_legal If this flag is set, the function tests
	           whether the move is legal. Otherwise, the move is assumed to
	           be legal.
	        */
	        public final boolean play(Byte bb, boolean check_legal) {
	        	// With check_legal set, a move is refused if its column is outside 0..6, the game
	        	// is over, or the top cell (row 5) is taken.
	        	if (bb == null || (check_legal && (bb>6 || bb<0 || result()!=0 || getCell(bb, 5)!=0))) {
	        		return false;
	        	}
			        	// Drops the piece into the lowest empty row of the column.
			        	for(int y=0;y<6;y++) {
			        		if(getCell(bb, y)==0) {
			        			savedWhiteBits[moveCount] = whiteBits;
			        			savedBlackBits[moveCount] = blackBits;
			        			savedHashes[moveCount] = hash;
			        			savedStates[moveCount] = state;
	        					moveHistory[moveCount] = bb;
	        					
	    	                    // The hash key is picked by the mover before the side bit is
	    	                    // toggled below.
	    	                    hash ^= SearchTable.ZOBRIST[bb+(y*7)][isWhiteToMove() ? 0 : 1];
	    	                    moveCount++;
	                           
			        			switch(isWhiteToMove()?1:-1) {
				                case 1:
				                   whiteBits |= GameBoard.bit(bb, y);
				                   break;
				                default:
				                   blackBits |= GameBoard.bit(bb, y);
			        			}
			        			
			        			// toggle the bit for side_to_move
			        			state ^= 1;
			        			break;
			        		}
			        	}
			        
			        // check result
			        winMask = 0;
			        // The flags are cleared first so a position reached after an earlier result is
			        // rescored from the bits alone.
			        state &= ~(2 | 4 | 8); // reset WHITE_WIN, BLACK_WIN, DRAW
		          for(int i=0; i<WINNING_LINES.length;i++) {
		        	  long wl = WINNING_LINES[i];
			            // The first line found complete decides the game; a line can never be full
			            // for both sides.
			            if (((whiteBits & wl) == wl)) {
			            	state |= 2;
			                winMask = wl;
			                return true;
			            }
			            else if ((blackBits & wl) == wl) {
			            	state |= 4 ;               
			                winMask = wl;
			                return true;
			            }
		          }

		          // Check draw
		          if ((whiteBits | blackBits) == 0x7f7f7f7f7f7fL){
		        	  // The draw check runs only when no line is complete, so filling the last
		        	  // cell with a winning piece counts as a win.
		        	  state |= 8;
		          }
		         
			        return true;
	        }

			// Devuelve el contenido de la casilla
			// -1 bit negro
			// 1 bit blanco
			// 0 nada
			public final byte getCell(int x, int y) {
				
				if ((blackBits & GameBoard.bit(x, y))!=0) {
					return -1;
				}else if ((whiteBits & GameBoard.bit(x, y))!=0) {
					return 1;
				}
				return 0;
			}

			public final GameBoard copy() {
				GameBoard r2 = new GameBoard();
		    	r2.state = state;
		    	r2.winMask = winMask;
		    	r2.moveCount = moveCount;

		    	r2.blackBits  = blackBits;
		    	r2.whiteBits  = whiteBits;
		    	r2.hash = hash;
		    	
		    	// Only the first moveCount snapshots matter, so the copy can undo back to the
		    	// start.
		    	for (int i=0;i<r2.moveCount;i++) {
		    		r2.savedWhiteBits[i] = savedWhiteBits[i];
		    		r2.savedBlackBits[i] = savedBlackBits[i];
		    		r2.savedHashes[i] = savedHashes[i];
		    		r2.savedStates[i] = savedStates[i];
		    		r2.moveHistory[i] = moveHistory[i];
		    	}
				return r2;
			}

			public final void reset() {
				state=0;
		    	moveCount=0;
		    	this.blackBits = 0L;
		    	this.whiteBits = 0L;
		    	// The history arrays keep stale entries; play overwrites them before they are read
		    	// again.
		    	hash=0l;
			}
	@Override
    public final Object clone() {
	   return copy();
    }
	
	public final ArrayList<Byte> legalMoves(){
		ArrayList<Byte> moves = new ArrayList<Byte>();
		// No moves are returned once the game is over; otherwise the open columns come in order 0
		// to 6, which is the order the search tries them.
		if (result()==0) {
            for (byte bb = 0; bb < 7; bb++) {
            	if(this.getCell(bb, 5)==0) {
					moves.add(Byte.valueOf(bb));
            	}
            }
		}
		return moves;
	}
	

	public final int result() {
        if (((state & 2) != 0)) {
            // Returns 1 for a white win, -1 for a black win, 99 for a draw and 0 while play goes
            // on.
            return 1;
        }
        else if ((state & 4) != 0) {
            return -1;
        }
        else if ((state & 8) != 0) {
            return 99;
        }
        return 0;
	}
	

    public final byte getHint() {
        // Gives the column of the last move, or 0 on an empty board.
        if (moveCount == 0)
            return 0;
        else
            return moveHistory[moveCount - 1];
    }

    public final void undo() {
        if (moveCount == 0)
            return; // no move to be undone
        
        moveCount--;
        // Restores the snapshot taken by play at this index, which also restores the side to move
        // and the result flags.
        whiteBits = savedWhiteBits[moveCount];
        blackBits = savedBlackBits[moveCount];
        state = savedStates[moveCount];
        hash = savedHashes[moveCount];
    }
    
	public final int evaluate() {
	    
	    switch (result()) {
	    case 1:
	        // A win scores higher the fewer pieces are on the board, so quicker wins are
	        // preferred: a white win with 7 pieces gives 999999992.
	        return 999999999-bitCount(whiteBits|blackBits);
	    case -1:
	        return -999999999+bitCount(whiteBits|blackBits);
	    default:
	        int value=0;
	        for (int x = 0; x < 7; x++){
	            for (int y = 0; y < 6; y++){
	            	 byte cell = getCell(x, y);
	            	 if(cell!=0) {
	            		 value+=cell==1?WEIGHTS[x][y]:-WEIGHTS[x][y];
	            	 }
	                }
	            }
	        
	        // Cells that would complete a line of three pieces
	        long ww = 0L;
	        long bw = 0L;
	        for(int i=0; i<WINNING_LINES.length;i++){
	  	          long wl = WINNING_LINES[i];
	        	if ((whiteBits&wl)!=0 && ( blackBits&wl)==0) {
	  	        	if ( bitCount((whiteBits &  wl)) == 3){
	  	        		// Collects the empty cell of each line where white has three pieces and
	  	        		// black none.
	  	        		ww |= ~(whiteBits) &  wl;
	  	        	}
	          }

	        	if ((blackBits&wl)!=0 && ( whiteBits&wl)==0) {
	      	        if ( bitCount((blackBits&  wl)) == 3){
	      	        	bw |=  wl & ~(blackBits);
	      	        }
	          } 
	        }
	        
	        // A threat cell that both sides share cancels out; each other cell is worth 20, so one
	        // white threat and none for black adds 20.
	        value = value + (bitCount(ww & ~bw)*20)-(bitCount(bw & ~ww)*20);
	        // Adds or subtracts 0 to 3 at random, so equal positions can score differently between
	        // calls.
	        return (random.nextInt()&1)==0 ? value + (random.nextInt()&3) : value - (random.nextInt()&3);
	    }
	}

	public final String toMoveString() {	
		StringBuffer sb = new StringBuffer();
		
		boolean first=true;
		// Writes the moves in the format loadMoves reads, such as "3,3,4".
		for(int i=0;i<moveCount;i++) {
			if(!first) {
				sb.append(",");
			}
			 sb.append(moveHistory[i]);
			first=false;
		}
	return sb.toString();
	}
	
	@Override
	public final String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints from the top row down, with O for white pieces and X for black ones.
        for (int y = 5; y >=0; y--) {
		for (int x = 0; x < 7; x++ ) {
			switch (getCell(x, y)) {
			case 1:
				sb.append(" O");
				break;
			case -1:
				sb.append(" X");
				break;
			case 0:
				sb.append(" .");
				break;
			}
		}
		sb.append("\n");
	}
	sb.append(" 0 1 2 3 4 5 6 ");
	if (isWhiteToMove())
		sb.append("whites move");
	else
		sb.append("blacks move");
		
	return sb.toString();
	}
}
