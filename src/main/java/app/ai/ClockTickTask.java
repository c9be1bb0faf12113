/*
 * Runs once per second on the Timer thread and advances the clock of the side to move, as given by
 * board.currentColor(). Side 1 counts elapsed seconds in moveIndex and side -1 in hintCount. When
 * isThinking is true, the player's side uses main time and then byoyomi periods, playing countdown
 * sounds as it goes. The other side counts down the engine's think time. When a player's time runs
 * out, s_end plays and callback is invoked with that side's color. Every branch ends by sending
 * the value to show for that side to every WinrateCallbacks in session.history.
 */
package app.ai;

import cn.garlavik.aq.core.GameConfig;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.lite.R;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.TimerTask;

import listeners.WinrateCallbacks;

public final class ClockTickTask extends TimerTask {

    public final ClockController controller;

    public ClockTickTask(ClockController owner) {
        this.controller = owner;
    }

    @Override
    public final void run() {

        ClockController owner = controller;
        Function1 consumer = owner.callback;
        GameSession session = owner.game;

        // Any value other than 1 or -1 changes no counter and notifies no listener.
        byte toPlay = session.board.currentColor();
        if (toPlay == 1) {
            // Elapsed seconds for side 1 since resetClocks, counted whether or not the player is
            // timed.
            session.moveIndex++;
            if (session.isThinking()) {
                GameConfig config = session.config;
                GameConfig.PlayModeConfig playMode = config.mPlayModeConfig;
                int color = playMode.mPlayerColor;
                // Color 1 means side 1 is the player, so its timing rules apply; otherwise side 1
                // is the engine.
                if (color == 1) {
                    boolean timed = playMode.mIsPlayerTimed;
                    if (timed) {
                        int mi = session.moveIndex;
                        int last = session.passCount;
                        // passCount holds the player's main time, so a positive difference means
                        // main time is used up and the byoyomi periods apply. Example: with
                        // passCount 600, the tick that makes moveIndex 601 enters this branch.
                        if (mi - last > 0) {
                            int undo = session.undoCount;
                            if (undo > 0) {
                                // The byoyomi-start sound plays only on the very first byoyomi
                                // second, when the periods left and the seconds left are both
                                // still at their configured full values.
                                if (undo == playMode.mPlayerByoyomiCount && session.koCount == playMode.mPlayerByoyomiTime) {
                                    ClockController.playSound(owner, R.raw.s_b_c_1);
                                }


                                // Each countdown sound plays while koCount is one above the number
                                // in its name and just before the decrement below. Example:
                                // koCount 11 plays s_b_10 and then becomes 10.
                                if (session.koCount == 11) {
                                    ClockController.playSound(owner, R.raw.s_b_10);
                                }
                                if (session.koCount == 6) {
                                    ClockController.playSound(owner, R.raw.s_b_5);
                                }
                                if (session.koCount == 5) {
                                    ClockController.playSound(owner, R.raw.s_b_4);
                                }
                                if (session.koCount == 4) {
                                    ClockController.playSound(owner, R.raw.s_b_3);
                                }
                                if (session.koCount == 3) {
                                    ClockController.playSound(owner, R.raw.s_b_2);
                                }
                                if (session.koCount == 2) {
                                    ClockController.playSound(owner, R.raw.s_b_1);
                                }

                                if (session.koCount > 0) {
                                    session.koCount--;
                                }
                                // A spent period costs one from undoCount and refills koCount from
                                // the current config. Example: count 3 and time 30 give undoCount
                                // 2, koCount 30 and m = 3 - 2 = 1, so s_b_c_2 plays.
                                if (session.koCount <= 0) {
                                    int n = session.undoCount - 1;
                                    session.undoCount = n;
                                    GameConfig.PlayModeConfig currentMode = session.config.mPlayModeConfig;
                                    session.koCount = currentMode.mPlayerByoyomiTime;
                                    // Running out of periods times the player out and notifies
                                    // callback with color 1.
                                    if (n <= 0) {
                                        ClockController.playSound(owner, R.raw.s_end);
                                        consumer.invoke((byte) 1);
                                    } else {
                                        // m is the number of periods used so far; only values 1 to
                                        // 4 have a sound.
                                        int m = currentMode.mPlayerByoyomiCount - n;
                                        if (m == 1)
                                            ClockController.playSound(owner, R.raw.s_b_c_2);
                                        else if (m == 2)
                                            ClockController.playSound(owner, R.raw.s_b_c_3);
                                        else if (m == 3)
                                            ClockController.playSound(owner, R.raw.s_b_c_4);
                                        else if (m == 4)
                                            ClockController.playSound(owner, R.raw.s_b_c_5);
                                    }
                                }
                            } else {
                                // undoCount was already 0 when this tick began, so the timeout
                                // fires again on each later tick unless the timer is stopped or
                                // undoCount changes.
                                ClockController.playSound(owner, R.raw.s_end);
                                consumer.invoke((byte) 1);
                            }


                            Iterator iterator = session.history.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                WinrateCallbacks winrate = (WinrateCallbacks) next;
                                // Listeners get the byoyomi seconds left in the current period.
                                winrate.update((byte) 1, session.koCount);
                            }
                        } else {
                            // n is the main time left. Example: passCount 600 and moveIndex 540
                            // give n 60, which plays s_m_60.
                            int n = last - mi;
                            if (n == 60) {
                                ClockController.playSound(owner, R.raw.s_m_60);
                            } else if (n == 30) {
                                ClockController.playSound(owner, R.raw.s_m_30);
                            }
                            Iterator iterator = session.history.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                WinrateCallbacks winrate = (WinrateCallbacks) next;
                                // Listeners get main time left, the same value as n.
                                winrate.update((byte) 1, session.passCount - session.moveIndex);
                            }

                        }
                    } else {
                        Iterator iterator = session.history.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            WinrateCallbacks winrate = (WinrateCallbacks) next;
                            // An untimed player is shown with -1.
                            winrate.update((byte) 1, -1);
                        }

                    }
                } else {
                    // Side 1 is the engine here: koCount was loaded with its think time by
                    // resetClocks, counts down to 0 and stops there, and never triggers a timeout.
                    int n = session.koCount;
                    if (n > 0) {
                        session.koCount = n - 1;
                    }
                    Iterator iterator = session.history.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        WinrateCallbacks winrate = (WinrateCallbacks) next;
                        winrate.update((byte) 1, session.koCount);
                    }
                }
            } else {
                Iterator iterator = session.history.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    WinrateCallbacks winrate = (WinrateCallbacks) next;
                    // Outside play mode the elapsed seconds are shown instead of a countdown.
                    winrate.update((byte) 1, session.moveIndex);
                }

            }
        }
        else if (toPlay == -1) {
            // Elapsed seconds for side -1, the counterpart of moveIndex.
            session.hintCount++;
            if (session.isThinking()) {
                GameConfig config = session.config;
                GameConfig.PlayModeConfig modeConfig = config.mPlayModeConfig;
                int color = modeConfig.mPlayerColor;
                // The player holds color 1, so side -1 is the engine, and winRateIndex counts down
                // its think time without going below 0.
                if (color == 1) {
                    if (session.winRateIndex > 0) {
                        session.winRateIndex--;
                    }
                    Iterator iterator = session.history.iterator();

                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        WinrateCallbacks winrate = (WinrateCallbacks) next;
                        winrate.update((byte) -1, session.winRateIndex);
                    }
                } else if (modeConfig.mIsPlayerTimed) {
                    int hi = session.hintCount;
                    int last = session.analyseCount;
                    if (hi - last > 0) {
                        int level = session.level;
                        if (level > 0) {
                            if (level == modeConfig.mPlayerByoyomiCount
                                    && session.winRateIndex == modeConfig.mPlayerByoyomiTime) {
                                ClockController.playSound(owner, R.raw.s_b_c_1);
                            }


                            // Same one-ahead timing as for side 1: winRateIndex 6 plays s_b_5 just
                            // before it drops to 5.
                            if (session.winRateIndex == 11) {
                                ClockController.playSound(owner, R.raw.s_b_10);
                            }
                            if (session.winRateIndex == 6) {
                                ClockController.playSound(owner, R.raw.s_b_5);
                            }
                            if (session.winRateIndex == 5) {
                                ClockController.playSound(owner, R.raw.s_b_4);
                            }
                            if (session.winRateIndex == 4) {
                                ClockController.playSound(owner, R.raw.s_b_3);
                            }
                            if (session.winRateIndex == 3) {
                                ClockController.playSound(owner, R.raw.s_b_2);
                            }
                            if (session.winRateIndex == 2) {
                                ClockController.playSound(owner, R.raw.s_b_1);
                            }


                            if (session.winRateIndex > 0) {
                                session.winRateIndex--;
                            }
                            // A spent period lowers level and refills winRateIndex, and reaching 0
                            // periods times out side -1 through callback.
                            if (session.winRateIndex <= 0) {
                                int j2 = session.level - 1;
                                session.level = j2;
                                GameConfig.PlayModeConfig currentMode = session.config.mPlayModeConfig;
                                session.winRateIndex = currentMode.mPlayerByoyomiTime;
                                if (j2 <= 0) {
                                    ClockController.playSound(owner, R.raw.s_end);
                                    consumer.invoke((byte) -1);
                                } else {
                                    int m = currentMode.mPlayerByoyomiCount - j2;
                                    if (m == 1)
                                        ClockController.playSound(owner, R.raw.s_b_c_2);
                                    else if (m == 2)
                                        ClockController.playSound(owner, R.raw.s_b_c_3);
                                    else if (m == 3)
                                        ClockController.playSound(owner, R.raw.s_b_c_4);
                                    else if (m == 4)
                                        ClockController.playSound(owner, R.raw.s_b_c_5);
                                }
                            }
                        } else {
                            // level was already 0 at this tick, so the timeout repeats on later
                            // ticks as on the side 1 path.
                            ClockController.playSound(owner, R.raw.s_end);
                            consumer.invoke((byte) -1);
                        }

                        Iterator iterator = session.history.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            WinrateCallbacks winrate = (WinrateCallbacks) next;
                            winrate.update((byte) -1, session.winRateIndex);
                        }
                    } else {
                        // Main time left for side -1. Example: analyseCount 300 and hintCount 270
                        // give 30, which plays s_m_30.
                        int n = last - hi;
                        if (n == 60) {
                            ClockController.playSound(owner, R.raw.s_m_60);
                        } else if (n == 30) {
                            ClockController.playSound(owner, R.raw.s_m_30);
                        }
                        Iterator iterator2 = session.history.iterator();
                        while (iterator2.hasNext()) {
                            Object next2 = iterator2.next();
                            WinrateCallbacks winrate2 = (WinrateCallbacks) next2;
                            winrate2.update((byte) -1, session.analyseCount - session.hintCount);
                        }
                    }
                } else {
                    Iterator iterator3 = session.history.iterator();
                    while (iterator3.hasNext()) {
                        Object next3 = iterator3.next();
                        WinrateCallbacks winrate3 = (WinrateCallbacks) next3;
                        winrate3.update((byte) -1, -1);
                    }
                }
            } else {
                Iterator iterator4 = session.history.iterator();
                while (iterator4.hasNext()) {
                    Object next4 = iterator4.next();
                    WinrateCallbacks winrate4 = (WinrateCallbacks) next4;
                    // Outside play mode side -1 shows its elapsed seconds.
                    winrate4.update((byte) -1, session.hintCount);
                }

            }
        }
    }
}
