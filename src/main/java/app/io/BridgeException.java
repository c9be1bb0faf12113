/*
 * Unchecked exception pairing a message with its cause, so callers need not declare it.
 */
package app.io;

public final class BridgeException extends RuntimeException {
	public BridgeException(String message, Throwable cause) {
		super(message, cause);
	}
}
