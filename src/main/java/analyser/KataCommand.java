/*
 * Holds shared GTP command constants for the kata-set-rules and kata-set-param commands.
 */
package analyser;

import app.gtp.GtpCommand;

public abstract class KataCommand extends GtpCommand {
    public static final GtpCommand setRules = new GtpCommand("kata-set-rules");
    public static final GtpCommand setParam = new GtpCommand("kata-set-param");

    protected KataCommand() {
        super((String)null);
    }
}
