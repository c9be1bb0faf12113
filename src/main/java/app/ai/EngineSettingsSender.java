/*
 * When the GTP engine reports ready, sends the game's settings to the session's AnalyseThread in a
 * fixed order. It passes boardSize to setThreads, then sends the rules and komi. Next it sets
 * playoutDoublingAdvantage with a kata-set-param command, and then the allowed or avoided moves.
 * Last, it posts onDone through the controller's FileTask. Each step reads session.engine again
 * and skips the step when it is null. The error, start and stop callbacks do nothing.
 */
package app.ai;

import ai.EngineController;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.view.l_2;

import analyser.AnalyseThread;
import analyser.AnalysisListener;

import app.callback.Runnable0;

import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;

import tasks.FileTask;

import app.gtp.GtpEngine;
import app.gtp.IndexedText;

import handlers.MainHandler;

import app.ui.KataWeightConfig;

import java.util.ArrayList;

public final class EngineSettingsSender implements AnalysisListener {

    public final Runnable0 onDone;

    public final EngineController game;

    public EngineSettingsSender(EngineController owner, Runnable0 onDone) {
        this.game = owner;
        this.onDone = onDone;
    }

    @Override
    public final void onError(GtpEngine engine, IndexedText text) {
    }

    @Override
    public final void onStarted(GtpEngine engine) { }

    @Override
    public final void onReady(GtpEngine client) {
        EngineController owner = game;
        GameSession ownerGame = owner.game;
        // ponderBuffer decides further down whether the allow list comes from this buffer or from
        // moveQueue and resultBuffer.
        ArrayList buffer = owner.ponderBuffer;
        AnalyseThread engine = ownerGame.engine;
        if (engine != null) {
            engine.setThreads(ownerGame.boardSize);
        }
        engine = ownerGame.engine;
        if (engine != null) {
            engine.sendCommand(ownerGame.rules);
        }
        engine = ownerGame.engine;
        if (engine != null) {
            engine.setValue(ownerGame.komi);
        }
        IConfig engineConfig = ownerGame.getEngineConfig();
        // The starting value is mPDA from a local KataGo config and 0 for any other engine config.
        float f = engineConfig instanceof LocalKataConfig ? ((LocalKataConfig) engineConfig).mPDA : 0.0f;
        if (ownerGame.isThinking()) {
            GameConfig.PlayModeConfig playModeConfig = ownerGame.config.mPlayModeConfig;
            // Handicap is raised to at least 2 before the depth factor is looked up. Warlike and
            // chaos styles raise f to at least that factor d, and classical style lowers it to at
            // most -d. Example: mPDA 0 gives f = d or f = -d.
            if (playModeConfig.isWarlikeStyle() || playModeConfig.isChaosStyle()) {
                f = Math.max(KataWeightConfig.getDepthFactor(Math.max(2, ownerGame.handicap)), f);
            } else if (playModeConfig.isClassicalStyle()) {
                f = Math.min(KataWeightConfig.getDepthFactor(Math.max(2, ownerGame.handicap)) * (-1.0f), f);
            }
        }
        engine = ownerGame.engine;
        if (engine != null) {
            String[] keyValues = {"playoutDoublingAdvantage", String.valueOf(f)};
            // Builds "kata-set-param playoutDoublingAdvantage <f>". Empty values are skipped, and
            // trim removes the trailing space.
            StringBuilder cmd = new StringBuilder("kata-set-param ");
            int n = 2;
            for (int i = 0; i < n; i++) {
                String v = keyValues[i];
                if (!TextUtils.isEmpty(v)) {
                    cmd.append(v);
                    cmd.append(" ");
                }
            }
            String t = cmd.toString().trim();
            // The command goes to the engine only while its thread is alive, as a message with
            // what 7 carrying the command string in obj; otherwise it is dropped.
            if (engine.isAlive()) {
                Message msg = engine.handler.obtainMessage(7);
                msg.obj = t;
                engine.handler.sendMessage(msg);
            }
        }
        // With an empty ponderBuffer, moveQueue is sent as moves to avoid and resultBuffer as
        // allowed moves with a count of 1. Otherwise the buffer is sent as allowed moves with its
        // own size as the count.
        if (buffer.isEmpty()) {
            engine = ownerGame.engine;
            if (engine != null) {
                engine.setAvoidMoves(owner.moveQueue);
            }
            engine = ownerGame.engine;
            if (engine != null) {
                engine.setAllowMoves(owner.resultBuffer, 1);
            }
        } else {
            engine = ownerGame.engine;
            if (engine != null) {
                engine.setAllowMoves(buffer, buffer.size());
            }
        }
        FileTask dispatcher = owner.handler;
        // onDone runs through the handler only after every setting above has been sent or queued.
        l_2 task = new l_2(1, onDone);
        ((MainHandler) dispatcher.mainHandler).post(dispatcher.wrap(task));
    }

    @Override
    public final void onStopped() {
    }
}
