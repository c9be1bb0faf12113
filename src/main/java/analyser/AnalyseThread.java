/*
 * Drives one or two GTP analysis engines from a dedicated Android looper thread, so that every
 * engine call runs off the caller's thread and in the order it was queued. Public methods only
 * post numbered messages to the handler, and handleMessage dispatches them. Code 1 does the engine
 * handshake, code 2 sends an analyse command, code 3 ends a run, and codes 4 to 12 change board
 * state and then resume analysis. Shared AtomicBoolean flags track the lifecycle, and the lists
 * used by buildCommand are guarded by their own locks. startAnalysis must run first, because it
 * creates the thread and the handler that the posting methods use.
 */
package analyser;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import app.util.AppUtils;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import game.go.Intersection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnalyseThread extends HandlerThread
        implements Handler.Callback {

    /**
     * True from the moment code 2 sends an analyse command until onAnalysisDone or stopAnalysis
     * clears it; resumeAnalysis reads it to decide whether to re-issue the command after a board
     * change.
     */
    public final AtomicBoolean analysing = new AtomicBoolean(false);
    public final KataOutputParser parser = new KataOutputParser();
    public final ArrayList avoidMoves = new ArrayList();
    public final ArrayList pendingAvoidMoves = new ArrayList();
    /**
     * Written after each colour's avoid list by buildCommand; setAvoidMoves resets it to 1.
     */
    public int avoidCount = 1;
    /**
     * Written after the pending avoid list, which is used only when allowMoves, avoidMoves and
     * moves are all empty.
     */
    public int pendingAvoidCount = 1;
    public final ArrayList allowMoves = new ArrayList();
    /**
     * Holds AnalyseMove entries; buildCommand appends their mCoordinate text as-is and uses the
     * first entry's mColor as the colour of the whole list.
     */
    public final ArrayList moves = new ArrayList();
    public int allowCount = 1;
    public int movesCount = 1;
    /**
     * Copy-on-write, so a listener added during a callback loop does not disturb the iteration in
     * progress.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Set only after a successful handshake in code 1; codes 2 to 12 are dropped while it is
     * false.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Starts true and is cleared by startAnalysis; code 1 checks it between engine steps so that a
     * stopAnalysis issued mid-handshake aborts the sequence.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(true);
    /**
     * Set just before onReady is delivered and cleared on stop, error, or a stop detected after
     * the name and command queries.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);
    public GtpEngine blackEngine;
    public GtpEngine whiteEngine;
    /**
     * Side to analyse: -1 is sent as "w" and any other value as "b"; it is replaced by each code 2
     * message.
     */
    public byte color;
    public boolean useKataFormat;
    /**
     * Compared with color to choose the engine: when the two are equal the white engine is used,
     * otherwise the black one. With the initial 0 and a color of 1 or -1, the black engine is
     * chosen.
     */
    public byte lastColor;
    /**
     * Null until the first startAnalysis; it is bound to this thread's looper, so handleMessage
     * runs on this thread.
     */
    public Handler handler;

    public AnalyseThread() {
        // The name embeds the creation time and is the sole basis of equals and hashCode.
        super("Analyser-" + System.currentTimeMillis());
        this.color = 1;
        this.useKataFormat = false;
        this.lastColor = 0;
    }

    /**
     * Passing valid as false, or calling this after the thread has died, only clears the analysing
     * flag; otherwise it also queues code 3 to close the run on the handler thread.
     */
    public final void onAnalysisDone(boolean valid) {
        this.analysing.compareAndSet(true, false);
        if(!this.isAlive() || !valid)
            return;
        Message msg = this.handler.obtainMessage(3);
        this.handler.sendMessage(msg);
    }

    /**
     * The contains check stops a listener from being registered twice, so it receives each
     * callback once.
     */
    public final void addListener(AnalysisListener listener) {
        if(!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    /**
     * Queues code 10, which replays the given moves on both engines. The message is silently
     * dropped if the thread was never started.
     */
    public final void sendMoves(ArrayList list) {
        if(this.isAlive()) {
            Message msg = this.handler.obtainMessage(10);
            msg.obj = list;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Builds the move-restriction suffix of an analyse command. The four sources are mutually
     * exclusive, with priority allowMoves, then avoidMoves, then moves, then pendingAvoidMoves, so
     * at most one kind of clause is emitted. Example: allowMoves holding two points p and q with
     * allowCount 1 gives "allow b p,q 1 allow w p,q 1 ". An empty builder means no restriction.
     */
    public final StringBuilder buildCommand() {
        StringBuilder builder = new StringBuilder();
        int index;
        // 允许走的位置
        synchronized (this.allowMoves) {
            if (!this.allowMoves.isEmpty()) {
                builder.append("allow ");
                builder.append("b ");
                for (index = 0; index < this.allowMoves.size(); ++index) {
                    Intersection point = (Intersection) this.allowMoves.get(index);
                    builder.append(AppUtils.formatMove(point, this.blackEngine.boardSize));
                    if (index != this.allowMoves.size() - 1) {
                        builder.append(",");
                    }
                }
                // The count follows the comma-separated list; in the analyse command this number
                // is the depth to which the restriction applies.
                builder.append(" " + this.allowCount + " ");
                builder.append("allow ");
                builder.append("w ");
                for (index = 0; index < this.allowMoves.size(); index++) {
                    Intersection point = (Intersection)this.allowMoves.get(index);
                    builder.append(AppUtils.formatMove(point, this.blackEngine.boardSize));
                    if (index != this.allowMoves.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append(" " + this.allowCount + " ");
            }
        }

        // 不能走的位置
        synchronized (this.avoidMoves) {
            // Avoid clauses are emitted only when there is no allow list, because allow already
            // limits the search.
            if (this.allowMoves.isEmpty() && !this.avoidMoves.isEmpty()) {
                builder.append("avoid ");
                builder.append("b ");
                for(index = 0; index < this.avoidMoves.size(); ++index) {
                    Intersection point = (Intersection) this.avoidMoves.get(index);
                    builder.append(AppUtils.formatMove(point, this.blackEngine.boardSize));
                    if (index != this.avoidMoves.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append(" " + this.avoidCount + " ");
                builder.append("avoid ");
                builder.append("w ");
                // 不能走的位置
                for(index = 0; index < this.avoidMoves.size(); ++index) {
                    Intersection point = (Intersection)this.avoidMoves.get(index);
                    builder.append(AppUtils.formatMove(point, this.blackEngine.boardSize));
                    if(index != this.avoidMoves.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append(" " + this.avoidCount + " ");
            }
        }

        // 只允许走给定的点，颜色须与当前分析方一致
        synchronized (this.moves) {
            // Skipped when the stored moves belong to the other side, so a list prepared for black
            // is not applied to a white analysis.
            if (this.allowMoves.isEmpty() && this.avoidMoves.isEmpty() &&
                    !this.moves.isEmpty() &&
                    ((AnalyseMove) this.moves.get(0)).mColor == this.color) {
                builder.append("allow ");
                if (((AnalyseMove) this.moves.get(0)).mColor == 1) {
                    builder.append("b ");
                } else {
                    builder.append("w ");
                }
                for (index = 0; index < this.moves.size(); ++index) {
                    builder.append(((AnalyseMove) this.moves.get(index)).mCoordinate);
                    if (index != this.moves.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append(" " + this.movesCount + " ");
            }
        }

        // 不能走的位置
        synchronized (this.pendingAvoidMoves) {
            // Like moves, this list is applied only if its first entry's colour matches the side
            // now being analysed.
            if (this.allowMoves.isEmpty() && this.avoidMoves.isEmpty() && this.moves.isEmpty() &&
                    !this.pendingAvoidMoves.isEmpty() &&
                    ((AnalyseMove) this.pendingAvoidMoves.get(0)).mColor == this.color) {
                builder.append("avoid ");
                if (((AnalyseMove) this.pendingAvoidMoves.get(0)).mColor == 1) {
                    builder.append("b ");
                } else {
                    builder.append("w ");
                }
                for (index = 0; index < this.pendingAvoidMoves.size(); ++index) {
                    builder.append(((AnalyseMove) this.pendingAvoidMoves.get(index)).mCoordinate);
                    if (index != this.pendingAvoidMoves.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append(" " + this.pendingAvoidCount + " ");
            }
        }

        // The trailing space is removed later by trim() when the full command is assembled.
        return builder;
    }

    /**
     * Creates the thread and handler on the first call, stops a run that is still active, and then
     * queues the code 1 handshake.
     */
    public final void startAnalysis() {
        if(!this.isAlive()) {
            this.start();
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // never built on a null looper.
            this.handler = new Handler(this.getLooper(), this);
        }

        // Resets engines and drops queued messages before a fresh handshake, so messages from the
        // old session cannot run against the new one.
        if(this.isRunning()) {
            this.stopAnalysis();
        }

        // Must be cleared before code 1 runs, since the handshake aborts whenever it sees stopped
        // set.
        this.stopped.compareAndSet(true, false);
        if(this.isAlive()) {
            Handler target = this.handler;
            Message msg = this.handler.obtainMessage(1);
            target.sendMessage(msg);
        }
    }

    /**
     * Sets stopped first so that a handshake running on the handler thread bails out at its next
     * check. It then resets both engines, clears the remaining flags and notifies listeners.
     */
    public final void stopAnalysis() {
        this.stopped.compareAndSet(false, true);
        if(this.blackEngine != null) {
            this.blackEngine.reset();
        }

        if(this.whiteEngine != null) {
            this.whiteEngine.reset();
        }

        this.analysing.compareAndSet(true, false);
        this.started.compareAndSet(true, false);
        this.sending.compareAndSet(true, false);
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            AnalysisListener listener = (AnalysisListener) iterator.next();
            listener.onStopped();
        }

        if(this.handler != null) {
            // A null token removes every pending callback and message, including queued board
            // changes and analyse requests.
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Two instances are equal when their thread names match; the millisecond suffix keeps those
     * names distinct.
     */
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && AnalyseThread.class == other.getClass()) {
            return this.getName().equals(((AnalyseThread) other).getName());
        } else {
            return false;
        }
    }

    /**
     * True only when a black engine exists, neither engine has its ready flag set, and the
     * handshake has completed.
     */
    public final boolean isRunning() {
        return !this.enginesStopped() && this.started.get();
    }

    /**
     * Reports stopped when there is no black engine or when either engine's ready flag is set.
     */
    public final boolean enginesStopped() {
        return this.blackEngine == null || this.blackEngine.ready.get() ||
                (this.whiteEngine != null && this.whiteEngine.ready.get());
    }

    /**
     * The boolean travels in arg1 as 1 or -1, and code 4 turns it back into true only for 1.
     */
    public final void playMove(Intersection point, boolean flag) {
        if(this.isAlive()) {
            Message msg = this.handler.obtainMessage(4);
            msg.obj = point;
            msg.arg1 = flag?1:-1;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Runs on this thread. Every branch returns false, and messages other than code 1 are ignored
     * until started is true.
     */
    public final boolean handleMessage(Message message) {
        GtpEngine engine;
        Iterator iterator;
        switch (message.what) {
            case 1:
                // Code 1 handshake: a non-zero response number counts as failure. In that case the
                // lifecycle flags go back to the idle state and each listener receives the engine
                // and its response.
                IndexedText response = this.blackEngine.sendCommand();
                if (response.number != 0) {
                    // 错误
                    this.started.compareAndSet(true, false);
                    this.stopped.compareAndSet(false, true);
                    this.sending.compareAndSet(true, false);
                    iterator = this.listeners.iterator();
                    while (iterator.hasNext()) {
                        AnalysisListener listener = (AnalysisListener) iterator.next();
                        listener.onError(this.blackEngine, response);
                    }
                } else {
                    // A stop may have arrived while the command was being sent; the black engine
                    // is reset and the rest of the handshake is skipped.
                    if (this.stopped.get()) {
                        this.blackEngine.reset();
                        break;
                    }
                    // The white engine is optional; when it is absent, a single engine serves both
                    // colours.
                    engine = this.whiteEngine;
                    if (engine != null) {
                        response = this.whiteEngine.sendCommand();
                        if (response.number != 0) {
                            this.started.compareAndSet(true, false);
                            this.stopped.compareAndSet(false, true);
                            this.sending.compareAndSet(true, false);
                            iterator = this.listeners.iterator();

                            while (iterator.hasNext()) {
                                AnalysisListener listener = (AnalysisListener) iterator.next();
                                listener.onError(engine, response);
                            }
                            return false;
                        }

                        if (this.stopped.get()) {
                            engine.reset();
                            break;
                        }
                    }

                    // Listeners hear onStarted before the name and command queries, and onReady
                    // only after those queries succeed without a stop.
                    this.started.compareAndSet(false, true);
                    iterator = this.listeners.iterator();

                    while (iterator.hasNext()) {
                        AnalysisListener listener = (AnalysisListener) iterator.next();
                        listener.onStarted(this.blackEngine);
                    }

                    // Asks each engine for its name; code 2 later reads engine.name to pick the
                    // command dialect.
                    this.blackEngine.queryName();
                    this.blackEngine.listCommands();
                    if (engine != null) {
                        this.whiteEngine.queryName();
                        this.whiteEngine.listCommands();
                    }

                    // Checked again because the queries above take time, and a stop issued during
                    // them must prevent onReady.
                    if (this.stopped.get()) {
                        this.sending.compareAndSet(true, false);
                        return false;
                    }

                    this.sending.compareAndSet(false, true);
                    iterator = this.listeners.iterator();

                    while (iterator.hasNext()) {
                        AnalysisListener listener = (AnalysisListener) iterator.next();
                        listener.onReady(this.blackEngine);
                    }
                }
                break;
            case 2:
                // Code 2 sends an analyse command for the colour in message.obj; it is ignored
                // until the handshake has completed.
                if (!this.started.get()) {
                    return false;
                }

                this.analysing.compareAndSet(false, true);
                // 分析
                this.color = ((Byte) message.obj).byteValue();
                // The white engine is used only when lastColor equals the requested colour;
                // otherwise the black engine is used.
                engine = this.lastColor == this.color ? this.whiteEngine : this.blackEngine;
                // Reporting interval passed to the engine as a plain number.
                String interval = String.valueOf(10);
                String engineName = engine.name;
                ArrayList args;
                // Names containing "leela" or "sai" get lz-analyze with colour, interval and
                // restrictions. The name is lower-cased, so matching ignores case.
                if (engineName != null &&
                        (engineName.toLowerCase().contains("leela") || engineName.toLowerCase().contains("sai"))) {
                    args = new ArrayList();
                    // 颜色
                    args.add(this.color == -1 ? "w" : "b");
                    args.add(interval);
                    args.add(this.buildCommand().toString());
                    StringBuilder command = new StringBuilder("lz-analyze ");
                    iterator = args.iterator();

                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        // Empty arguments are skipped, so an empty restriction string adds nothing
                        // and no extra space.
                        if (!TextUtils.isEmpty(arg)) {
                            command.append(arg);
                            command.append(" ");
                        }
                    }

                    engine.send(command.toString().trim());
                } else if (engineName != null && engineName.toLowerCase().contains("zen")) {
                    // 禅
                    args = new ArrayList();
                    // Zen engines receive lz-analyze with only the interval, giving "lz-analyze
                    // 10" with no colour or restrictions.
                    args.add(interval);
                    StringBuilder command = new StringBuilder("lz-analyze ");
                    iterator = args.iterator();

                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (!TextUtils.isEmpty(arg)) {
                            command.append(arg);
                            command.append(" ");
                        }
                    }

                    engine.send(command.toString().trim());
                } else if (this.useKataFormat) {
                    // 使用新的分析格式
                    args = new ArrayList();
                    // 颜色
                    args.add(this.color == -1 ? "w" : "b");
                    args.add(interval);
                    // 同时请求各点的归属
                    args.add("ownership true");
                    args.add(this.buildCommand().toString());
                    StringBuilder command = new StringBuilder("kata-analyze ");
                    iterator = args.iterator();

                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (!TextUtils.isEmpty(arg)) {
                            command.append(arg);
                            command.append(" ");
                        }
                    }

                    // Example: with color -1 and no restrictions, this sends "kata-analyze w 10
                    // ownership true".
                    engine.send(command.toString().trim());
                } else {
                    // 旧的不加 ownerShip参数
                    args = new ArrayList();
                    // Same kata-analyze form without the ownership request, used when
                    // useKataFormat is false and the engine name matched none of the cases above.
                    args.add(this.color == -1 ? "w" : "b");
                    args.add(interval);
                    args.add(this.buildCommand().toString());
                    StringBuilder command = new StringBuilder("kata-analyze ");
                    iterator = args.iterator();

                    while (iterator.hasNext()) {
                        String arg = (String) iterator.next();
                        if (!TextUtils.isEmpty(arg)) {
                            command.append(arg);
                            command.append(" ");
                        }
                    }

                    engine.send(command.toString().trim());
                }

                // The parser takes the colour so that it can tag each parsed move; start is a
                // no-op if the parser is already running.
                this.parser.start(this.color);
                Iterator stepIterator = this.parser.listeners.iterator();

                while (stepIterator.hasNext()) {
                    AnalysisStepListener stepListener = (AnalysisStepListener) stepIterator.next();
                    stepListener.onData();
                }

                return false;
            // 中断
            case 3:
                // Code 3 ends a run: it queries the engine's name, stops the parser, and tells the
                // parser's listeners the run has terminated.
                if (!this.started.get()) {
                    break;
                }

                engine = this.lastColor == this.color ? this.whiteEngine : this.blackEngine;
                engine.queryName();
                this.parser.stop();
                iterator = this.parser.listeners.iterator();

                while (iterator.hasNext()) {
                    AnalysisStepListener stepListener = (AnalysisStepListener) iterator.next();
                    stepListener.onTerminate();
                }

                return false;
            // 落点
            case 4:
                if (!this.started.get()) {
                    break;
                }

                // Each board-changing code stops the parser, applies the change to both engines so
                // they stay in step, and then calls resumeAnalysis.
                this.parser.stop();
                Intersection point = (Intersection) message.obj;
                boolean playFlag = message.arg1 == 1;
                this.blackEngine.playMove(point, playFlag);
                if (this.whiteEngine != null) {
                    this.whiteEngine.playMove(point, playFlag);
                }

                // Re-issues code 2 with the same colour only if an analysis was in progress.
                this.resumeAnalysis();
                return false;
            case 5:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 5 passes its boolean to undoLastMove on each engine.
                boolean undoFlag = ((Boolean) message.obj).booleanValue();
                this.blackEngine.undoLastMove(undoFlag);
                if (this.whiteEngine != null) {
                    this.whiteEngine.undoLastMove(undoFlag);
                }

                this.resumeAnalysis();
                return false;
            case 6:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 6 clears the board on both engines.
                this.blackEngine.clearBoard();
                if (this.whiteEngine != null) {
                    this.whiteEngine.clearBoard();
                }

                this.resumeAnalysis();
                return false;
            case 7:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 7 sends a raw command string, but only to the engine selected by lastColor
                // and color.
                engine = this.lastColor == this.color ? this.whiteEngine : this.blackEngine;
                engine.send((String) message.obj);
                this.resumeAnalysis();
                return false;
            case 8:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 8 sets the board size on both engines; setThreads posts this code.
                int boardSize = ((Integer) message.obj).intValue();
                this.blackEngine.setBoardSize(boardSize);
                if (this.whiteEngine != null) {
                    this.whiteEngine.setBoardSize(boardSize);
                }
                this.resumeAnalysis();
                return false;
            case 9:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 9 sets komi on both engines; setValue posts this code.
                float komi = ((Float) message.obj).floatValue();
                this.blackEngine.setKomi(komi);
                if (this.whiteEngine != null) {
                    this.whiteEngine.setKomi(komi);
                }

                this.resumeAnalysis();
                return false;
            // 同步走子
            case 10:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 10 replays a list of moves, as posted by sendMoves.
                ArrayList playedMoves = (ArrayList) message.obj;
                this.blackEngine.playMoves(playedMoves);
                if (this.whiteEngine != null) {
                    this.whiteEngine.playMoves(playedMoves);
                }

                this.resumeAnalysis();
                return false;
            case 11:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                String rules = (String) message.obj;
                // Code 11 wraps the string as a kata-set-rules command for each engine;
                // sendCommand posts this code.
                this.blackEngine.send(KataCommand.setRules.build(rules));
                if (this.whiteEngine != null) {
                    this.whiteEngine.send(KataCommand.setRules.build(rules));
                }

                this.resumeAnalysis();
                return false;
            case 12:
                if (!this.started.get()) {
                    break;
                }

                this.parser.stop();
                // Code 12 undoes the given number of moves on each engine.
                int undoCount = ((Integer) message.obj).intValue();
                this.blackEngine.undoMoves(undoCount);
                if (this.whiteEngine != null) {
                    this.whiteEngine.undoMoves(undoCount);
                }

                this.resumeAnalysis();
        }

        return false;
    }

    public final int hashCode() {
        // Hashes only the name, which keeps it consistent with equals.
        return Objects.hash(this.getName());
    }

    /**
     * While an analysis is active, queues a new code 2 for the current colour. When idle, it
     * clears the parser's moves, last line and ownership instead.
     */
    public final void resumeAnalysis() {
        if(this.analysing.get()) {
            if(this.isAlive()) {
                Message msg = this.handler.obtainMessage(2);
                msg.obj = Byte.valueOf(this.color);
                this.handler.sendMessage(msg);
            }
        } else {
            // Clearing here stops listeners from reading results that belong to the position
            // before the change.
            KataOutputParser outputParser = this.parser;
            outputParser.moves.clear();
            outputParser.lastLine = "";
            outputParser.ownership = null;
        }

    }

    /**
     * Posts code 8, whose handler passes the value to setBoardSize on both engines.
     */
    public final void setThreads(int value) {
        if(this.isAlive()) {
            Message msg = this.handler.obtainMessage(8);
            msg.obj = Integer.valueOf(value);
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Posts code 9, whose handler passes the value to setKomi on both engines.
     */
    public final void setValue(float value) {
        if(this.isAlive()) {
            Message msg = this.handler.obtainMessage(9);
            msg.obj = Float.valueOf(value);
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Posts code 11, so the string is sent to both engines as the argument of kata-set-rules.
     */
    public final void sendCommand(String command) {
        if(this.isAlive()) {
            Message msg = this.handler.obtainMessage(11);
            msg.obj = command;
            this.handler.sendMessage(msg);
        }
    }

    // 允许走的位置
    public final void setAllowMoves(ArrayList list, int count) {
        // Replaces the list and its count under the same lock that buildCommand takes, so the
        // command never sees a half-written list.
        synchronized (this.allowMoves) {
            this.allowMoves.clear();
            this.allowMoves.addAll(list);
            this.allowCount = count;
        }
    }

    public final void setMoves(ArrayList list, int count) {
        // The entries must be AnalyseMove objects, since buildCommand casts them and reads mColor
        // and mCoordinate.
        synchronized (this.moves) {
            this.moves.clear();
            this.moves.addAll(list);
            this.movesCount = count;
        }
    }

    // 不让走的位置
    public final void setAvoidMoves(ArrayList list) {
        // The count is always reset to 1 because this setter takes no count.
        synchronized (this.avoidMoves) {
            this.avoidMoves.clear();
            this.avoidMoves.addAll(list);
            this.avoidCount = 1;
        }
    }

    // 以该颜色开始分析
    public final void setColor(byte color) {
        // Queues code 2 for the given side; the message is ignored by handleMessage until the
        // handshake has completed.
        if(this.isAlive()) {
            Message msg = this.handler.obtainMessage(2);
            msg.obj = Byte.valueOf(color);
            this.handler.sendMessage(msg);
        }
    }
}
