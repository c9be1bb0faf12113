package app.gtp;

/**
 * Parser interface for GTP engine output.
 */
public interface EngineOutputListener {
	/**
	 * Parses engine output.
	 *
	 * @param output Raw GTP text output
	 */
	void parse(String output);
}
