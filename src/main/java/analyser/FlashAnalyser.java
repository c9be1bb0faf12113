/*
 * Runs an analysis engine session on its own handler thread and reacts to three message codes: 1
 * checks the engine start result, 2 writes data to the engine, and 3 sends a terminate command.
 * Three atomic flags track state: running is set once the engine has started, analysing is set
 * once listeners are told it is ready, and stopRequested starts true, with a start result accepted
 * only while it is false. stopAnalysis resets the session, clears the flags, notifies listeners
 * and drops queued messages. Step listeners on the parser state hear about resets, data and
 * termination.
 */
package analyser;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import app.gtp.GtpEngine;
import app.gtp.IndexedText;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlashAnalyser extends HandlerThread implements Handler.Callback {

    /**
     * Set by the first data message and cleared only by stopAnalysis.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);

    public final LeelaOutputParser state = new LeelaOutputParser();

    public final CopyOnWriteArrayList<AnalysisListener> listeners = new CopyOnWriteArrayList<>();

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean stopRequested = new AtomicBoolean(true); // is user requesting to stop
    public final AtomicBoolean analysing = new AtomicBoolean(false);

    /**
     * Neither field is assigned in this class. handleMessage uses session without a null check, so
     * session must be set before any message is handled, while stopAnalysis tolerates null for
     * both fields.
     */
    public GtpEngine session;
    public Handler handler;

    public FlashAnalyser() {
        // The name includes the creation time in milliseconds, and equals and hashCode use the
        // name alone, so two analysers are equal exactly when their names match.
        super("FlashAnalyser-" + System.currentTimeMillis());
    }

    public final void stopAnalysis() {
        // Setting stopRequested first means a start result still being handled resets the session
        // instead of reporting readiness.
        stopRequested.compareAndSet(false, true);

        GtpEngine session = this.session;
        if (session != null) {
            session.reset();
        }

        sending.compareAndSet(true, false);
        running.compareAndSet(true, false);
        analysing.compareAndSet(true, false);

        for (AnalysisListener l : this.listeners) {
            l.onStopped();
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message, so queued writes and
            // terminate requests are dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FlashAnalyser that = (FlashAnalyser) o;
        return this.getName().equals(that.getName());
    }

    @Override
    public final boolean handleMessage(Message msg) {
        final int what = msg.what;

        switch (what) {
            case 1: { // engine start result
                // A result number of 0 means the engine started; any other number is reported to
                // listeners as an error along with that output.
                final IndexedText text = this.session.sendCommand();

                if (text.number == 0) {
                    if (this.stopRequested.get()) { // user requested to stop analysis.
                        this.session.reset();
                    } else {
                        this.running.compareAndSet(false, true);
                        for (AnalysisListener l : this.listeners) {
                            l.onStarted(this.session);
                        }

                        // Checked again after onStarted, because stopAnalysis may have run in the
                        // meantime; in that case onReady is skipped.
                        if (this.stopRequested.get()) { // user requested to stop analysis - condition within handler callback invocation.
                            this.analysing.compareAndSet(true, false);
                        } else {
                            this.analysing.compareAndSet(false, true);
                            for (AnalysisListener l : this.listeners) {
                                l.onReady(this.session);
                            }
                        }
                    }
                } else {
                    // A failed start puts every flag into the stopped state, so later data and
                    // terminate messages are ignored.
                    this.running.compareAndSet(true, false);
                    this.stopRequested.compareAndSet(false, true);
                    this.analysing.compareAndSet(true, false);

                    for (AnalysisListener l : this.listeners) {
                        l.onError(this.session, text);
                    }
                }
            } break;
            case 2: { // send data
                // Data that arrives before a successful start has been reported is discarded.
                if (this.running.get()) {
                    this.sending.compareAndSet(false, true);

                    final String data = (String) msg.obj;

                    this.session.write(data);

                    // Any parser state other than 1 counts as stale: stored moves are cleared, and
                    // step listeners get onReset before this message's onOpen and onData.
                    boolean changed = (this.state.state != 1);
                    if (changed) {
                        this.state.movesByNumber.clear();
                        this.state.state = 1;

                        for (AnalysisStepListener l : this.state.listeners) {
                            l.onReset();
                        }
                    }

                    // Each step listener gets onOpen and then onData for every data message,
                    // including the first one after a reset.
                    for (AnalysisStepListener l : this.state.listeners) {
                        l.onOpen();
                        l.onData();
                    }
                }
            } break;
            case 3: { // terminate
                if (this.running.get()) { // running state
                    GtpEngine ref = this.session;

                    new ArrayList<>();
                    String msgj = "{\"id\":\"terminate\",\"action\":\"terminate\",\"terminateId\":\"analyse\"}";

                    ref.write(msgj);

                    // The parser state is reset only after the command is written, and running
                    // stays set, so later data messages still reach the engine.
                    this.state.reset();

                    for (AnalysisStepListener l : this.state.listeners) {
                        l.onTerminate();
                    }
                }
            } break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as the
        // Handler.Callback contract allows.
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since both depend only on the thread name.
        return Objects.hash(this.getName());
    }
}
