/*
 * Immutable outcome made of a winner character and a score. toString prints '0', 'V' and '?'
 * alone. Otherwise it prints the winner, '+', then a positive score as a number, -1, -2 and -3 as
 * R, T and F, and anything else as nothing. E.g. 'B' with 6.5 gives B+6.5.
 */
package game.go;

import java.io.Serializable;

public final class GameResult implements Serializable {
    public final float score;
	public final char winner;

	public GameResult(final char winner, final float score) {
		this.winner = winner;
		this.score = score;
	}

	@Override
	public String toString() {
		if (winner == '0') return "0";
		if (winner == 'V') return "Void";
		if (winner == '?') return "?";
		final float score = this.score;
		final String scoreString;
		if (score > 0) { scoreString = String.valueOf(score); }
		else if (score == -1) { scoreString = "R"; }
		else if (score == -2) { scoreString = "T"; }
		else if (score == -3) { scoreString = "F"; }
		else { scoreString = ""; }
		return winner + "+" + scoreString;
	}
}
