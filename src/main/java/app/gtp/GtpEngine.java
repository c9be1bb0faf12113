/*
 * Base class for a GTP engine connection: subclasses supply the transport (send, write,
 * sendCommand), and the final helpers here build play, undo, boardsize, komi and name lines and
 * pass them to send. boardSize and komi change only after isSuccess accepts the reply.
 * setLastOutput feeds each raw line to outputParser, postLog routes log lines to the room screen,
 * and reset restores the defaults.
 */
package app.gtp;

import android.text.TextUtils;
import android.util.Pair;

import app.animation.CoroutineScopes;
import callbacks.RoomCallbacks;
import lambdas.ActionLambda;
import app.game.ui.RoomModule;
import app.multi.MultiHandler;
import app.util.AppUtils;

import ai.EngineController;

import game.go.Intersection;
import game.go.Stone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public abstract class GtpEngine {
	public String lastResponse;
	public EngineOutputListener outputParser;
	public String name;
	public String ruleSet = "chinese";
	public int boardSize = 19;
	public float komi = 7.5F;
	public final AtomicBoolean ready = new AtomicBoolean(true);
	public String lastOutput = "";
	/**
	 * Set by the game's engine controller; sees each command with its reply (board size, komi and
	 * rules are stored only when accepted) and leads log lines to the game's room.
	 */
	public MultiHandler program;

	/**
	 * Writes one command line and returns at once; its reply is only logged.
	 */
	public abstract void write(String str);

	/**
	 * Connects to the engine (starts the process, opens the channel or socket). Number 0 is
	 * success; any other number comes with the reason as text.
	 */
	public abstract IndexedText sendCommand(String... strArr);

	/**
	 * Sends one command (or several lines) and waits for the reply, "= ..." or "? ...".
	 */
	public abstract String send(String str);

	/**
	 * Only the first character counts: null or "" gives false, "= ok" gives true, "? unknown
	 * command" gives false.
	 */
	public static boolean isSuccess(String str) {
		return !TextUtils.isEmpty(str) && str.charAt(0) == '=';
	}

	/**
	 * Each Stone becomes one line, "play b" plus its point when color is 1 and "play w" otherwise,
	 * with the point formatted for the current boardSize; all lines go out in a single send call,
	 * and an empty list still sends an empty string.
	 */
	public final void playMoves(ArrayList list) {
		StringBuilder sbToBoardCoordinateOffset = new StringBuilder();
		if(!list.isEmpty()) {
			Iterator<Stone> it = ((ArrayList<Stone>) list).iterator();
			while(it.hasNext()) {
				Stone stone = it.next();
				String[] objArr = {stone.color == 1 ? "b" : "w", AppUtils.formatMove(stone.intersection, this.boardSize)};
				StringBuilder sb = new StringBuilder("play ");
				for(int i = 0; i < 2; i++) {
					String obj = objArr[i];
					if(!TextUtils.isEmpty(obj)) {
						sb.append(obj);
						sb.append(" ");
					}
				}
				sbToBoardCoordinateOffset.append(sb.toString().trim());
				sbToBoardCoordinateOffset.append("\n");
			}
		}
		isSuccess(send(sbToBoardCoordinateOffset.toString()));
	}

	/**
	 * Sends i copies of the line "undo" in one call, e.g. i = 3 gives "undo\nundo\nundo\n"; zero
	 * or negative i sends an empty string.
	 */
	public final void undoMoves(int i) {
		StringBuilder sbToBoardCoordinateOffset = new StringBuilder();
		for(int i2 = 0; i2 < i; i2++) {
			sbToBoardCoordinateOffset.append("undo ".trim());
			sbToBoardCoordinateOffset.append("\n");
		}
		isSuccess(send(sbToBoardCoordinateOffset.toString()));
	}

	public final void clearBoard() {
		isSuccess(send(new StringBuilder("clear_board ").toString().trim()));
	}

	/**
	 * Sets ready back to true, drops program and outputParser, and restores board size 19, komi
	 * 7.5 and chinese rules.
	 */
	public void reset() {
		this.ready.compareAndSet(false, true);
		this.program = null;
		this.outputParser = null;
		this.boardSize = 19;
		this.komi = 7.5f;
		this.ruleSet = "chinese";
	}

	/**
	 * Does nothing unless program is set and its target game has room callbacks; program.target is
	 * cast to EngineController and the callbacks to RoomModule, and the pair is handed to the room
	 * on the main coroutine scope so the screen is touched only from the main thread.
	 */
	public final void postLog(Pair pair) {
		MultiHandler gameEngineController = this.program;
		if(gameEngineController != null) {
			RoomCallbacks roomCallbacks = ((EngineController) gameEngineController.target).game.roomCallbacks;
			if(roomCallbacks != null) {
				RoomModule liveRoom = (RoomModule) roomCallbacks;
				BuildersKt.launch(CoroutineScopes.mainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new ActionLambda(liveRoom, pair, null, 9));
			}
		}
	}

	public void setLastOutput(String lastOutput) {
		this.lastOutput = lastOutput;
		EngineOutputListener engineOutputListener = this.outputParser;
		if(engineOutputListener != null) {
			engineOutputListener.parse(this.lastOutput);
		}
	}

	public final void playMove(Intersection point, boolean isBlack) {
		String[] objArr = {isBlack ? "b" : "w", AppUtils.formatMove(point, this.boardSize)};
		StringBuilder sb = new StringBuilder("play ");
		for(int i = 0; i < 2; i++) {
			String obj = objArr[i];
			if(!TextUtils.isEmpty(obj)) {
				sb.append(obj);
				sb.append(" ");
			}
		}
		isSuccess(send(sb.toString().trim()));
	}

	/**
	 * A rejected or null reply leaves boardSize unchanged, so later moves stay formatted for the
	 * size the engine accepted.
	 */
	public final void setBoardSize(int size) {
		String[] objArr = {String.valueOf(size)};
		StringBuilder sb = new StringBuilder("boardsize ");
		String obj = objArr[0];
		if(!TextUtils.isEmpty(obj)) {
			sb.append(obj);
			sb.append(" ");
		}
		if(isSuccess(send(sb.toString().trim()))) {
			this.boardSize = size;
		}
	}

	public final void setKomi(float komi) {
		// Komi is cut to one decimal toward zero before sending: 7.56 gives (int) 75.6 = 75, so
		// "komi 7.5"; -6.55 gives "komi -6.5". The field keeps the uncut value.
		String[] objArr = {String.valueOf(((int) (komi * 10.0f)) / 10.0f)};
		StringBuilder sb = new StringBuilder("komi ");
		String obj = objArr[0];
		if(!TextUtils.isEmpty(obj)) {
			sb.append(obj);
			sb.append(" ");
		}
		if(isSuccess(send(sb.toString().trim()))) {
			this.komi = komi;
		}
	}

	public final void listCommands() {
		String strSend = send(new StringBuilder("list_commands ").toString().trim());
		if(isSuccess(strSend)) {
			strSend.replace("= ", "");
		}
	}

	/**
	 * A reply such as "= Engine\n" leaves name as "Engine"; a failed reply leaves name unchanged.
	 */
	public final void queryName() {
		String strSend = send(new StringBuilder("name ").toString().trim());
		if(isSuccess(strSend)) {
			this.name = strSend.replace("= ", "").replace("\n", "");
		}
	}

	/**
	 * Sends one undo and, only if it is accepted and isLastMove is true, a second undo whose reply
	 * is not checked.
	 */
	public final void undoLastMove(boolean isLastMove) {
		GtpCommand gtpCommand = GtpCommand.UNDO;
		if(isSuccess(send(gtpCommand.build())) && isLastMove) {
			send(gtpCommand.build());
		}
	}
}
