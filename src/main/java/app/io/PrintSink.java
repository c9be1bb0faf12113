/*
 * Prints each payload passed to withPayload to a PrintStream or PrintWriter target, without a
 * newline, and returns this so calls can chain.
 */
package app.io;

import chess.ChessUtils;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

public final class PrintSink extends ChessUtils {
	public final int kind;
	public final Object target;

	public PrintSink(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final ChessUtils withPayload(Serializable issue) {
		// Kind 0 casts target to PrintStream and any other kind to PrintWriter, so a mismatched
		// target throws ClassCastException.
		switch (kind) {
			case 0 -> {
				((PrintStream) target).print(issue);
				return this;
			}
			default -> {
				((PrintWriter) target).print(issue);
				return this;
			}
		}
	}
}
