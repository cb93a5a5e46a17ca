/*
 * Provides the fixed-size transposition table arrays and the random Zobrist keys that GameBoard
 * XORs into its hash.
 */
package com.telbeza.fourinarow.ai;

import java.util.Random;

public final class SearchTable {
	/**
	 * 65536 slots, matching the 16-bit index ComputerPlayer takes from hash >>> 48.
	 */
	static final int SIZE = (int) Math.pow(2, 16);
	public long keys[]; // items[SIZE]
	public int scores[]; // items[SIZE]
	public byte depths[]; // items[SIZE]

	// ZOBRIST Transposition Table

	// 7x6x(white:0/black:1)
	public static final long[][] ZOBRIST = new long[6*7][2];

	static {
		// Seeded by the clock, so hash values differ between runs.
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < 6*7; i++)
			for (int j = 0; j < 2; j++)
				ZOBRIST[i][j] = random.nextLong();
	}

	public SearchTable() {
		keys = new long[SIZE];
		scores = new int[SIZE];
		depths = new byte[SIZE];
	}

}
