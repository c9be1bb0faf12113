/*
 * Builds GTP command strings: each constant holds a command name, and cmd appends its non-empty
 * arguments after it.
 */
package cn.garlavik.aq.core.engine;

import android.text.TextUtils;

public enum AhQGtpCommand {

	LZ_ANALYZE("lz-analyze"),
	KATA_ANALYZE("kata-analyze"),
	KATA_SET_RULES("kata-set-rules"),
	;
	
	private String mCommand;
	
	AhQGtpCommand(String command) {
		this.mCommand = command;
	}
	
	public String cmd(String ...args){
		StringBuilder sb=new StringBuilder();
		sb.append(mCommand).append(" ");
		for (String arg : args) {
			// Null or empty arguments are skipped, so LZ_ANALYZE.cmd("B", "", "50") gives
			// "lz-analyze B 50", and with no arguments trim leaves just "lz-analyze".
			if(!TextUtils.isEmpty(arg)){
				sb.append(arg).append(" ");
			}
		}
		return sb.toString().trim();//不要最末尾的" "
	}
	
}
