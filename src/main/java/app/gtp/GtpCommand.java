/*
 * Holds one GTP command word and builds command lines from it.
 */
package app.gtp;

import android.text.TextUtils;

public class GtpCommand {

	public static final GtpCommand UNDO = new GtpCommand("undo");
	public final String command;

	public GtpCommand(String str) {
		this.command = str;
	}

	/**
	 * Null or empty arguments are skipped and trim drops the trailing space, so UNDO.build() gives
	 * "undo" and build("b", "") on "play" gives "play b".
	 */
	public final String build(String... strArr) {
		StringBuilder sb = new StringBuilder();
		sb.append(this.command);
		sb.append(" ");
		int length = strArr.length;
		for(int i = 0; i < length; i++) {
			String str = strArr[i];
			if(!TextUtils.isEmpty(str)) {
				sb.append(str);
				sb.append(" ");
			}
		}
		return sb.toString().trim();
	}
}
