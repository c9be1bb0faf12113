package com.bumptech.glide;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import analyser.AnalyseThread;

import app.base.BaseActivity;
import app.callback.Handler3;
import app.gtp.GtpEngine;
import app.remote.RemoteGtpClient;
import app.ui.ResultCallbackHandler;

import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;

import engine.LocalKataClient;
import engine2.LocalLeelaClient;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import remote.RemoteKataClient;
import remote.RemoteKataVIPClient;

/**
 * The app's view, rule and engine helpers.
 */
public final class e_2 {
    private e_2() {
    }

    // Binds a click block that receives the clicked view.
    public static void b(View view, Function1 block) {
        view.setOnClickListener(v -> block.invoke(v));
    }

    // Binds a click listener to the view.
    public static void b(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    // Binds a click block that receives the clicked view. mask is the defaults mask the callers
    // pass for the optional arguments they leave out.
    public static void c(View view, Function1 block, int mask) {
        view.setOnClickListener(v -> block.invoke(v));
    }

    /**
     * Binds touch handlers to the view; a null handler is skipped (mask marks the slots the caller
     * left out). onClick gets the tapped view; onDown, onMove and onUp get the view and the event
     * of that phase (onUp also gets a cancel). onPress is either a (view, pressed millis, x, y)
     * long-press handler or a (view, event) handler that sees every event.
     */
    public static void t(View view, Function1 onClick, Function2 onDown, Function2 onMove, Function2 onUp,
                         Function onPress, int mask) {
        Context context = view.getContext();
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onClick == null) {
                    return false;
                }
                onClick.invoke(view);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onPress instanceof Function4) {
                    ((Function4) onPress).invoke(view, SystemClock.uptimeMillis() - e.getDownTime(), e.getX(), e.getY());
                }
            }
        });
        // Each tap is a click: a quick second tap is not taken as a double tap.
        detector.setOnDoubleTapListener(null);
        view.setOnTouchListener((v, event) -> {
            if (onPress instanceof Function2) {
                ((Function2) onPress).invoke(v, event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (onDown != null) {
                        onDown.invoke(v, event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (onMove != null) {
                        onMove.invoke(v, event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (onUp != null) {
                        onUp.invoke(v, event);
                    }
                    break;
                default:
                    break;
            }
            return detector.onTouchEvent(event);
        });
    }

    /**
     * Creates the engine client for a saved engine config. The listener handed to the client
     * reports failures through handler; its type (0 local Leela, 1 local Kata, 2 remote Leela,
     * 3 remote Kata, 4 remote Kata VIP) picks the failure message.
     */
    public static GtpEngine f(BaseActivity activity, IConfig config, Handler3 handler) {
        // Extra libraries of downloaded engines sit in the private engines folder.
        String libraryPath = activity.getDir("engines", Context.MODE_PRIVATE).getAbsolutePath();
        if (config instanceof LocalLeelaConfig) {
            return new LocalLeelaClient(activity, (LocalLeelaConfig) config, libraryPath,
                    new ResultCallbackHandler(activity, handler, config, 0));
        }
        if (config instanceof LocalKataConfig) {
            return new LocalKataClient(activity, (LocalKataConfig) config, libraryPath,
                    new ResultCallbackHandler(activity, handler, config, 1));
        }
        if (config instanceof RemoteLeelaConfig) {
            return new RemoteGtpClient((RemoteLeelaConfig) config,
                    new ResultCallbackHandler(activity, handler, config, 2));
        }
        if (config instanceof RemoteKataConfig) {
            return new RemoteKataClient((RemoteKataConfig) config,
                    new ResultCallbackHandler(activity, handler, config, 3));
        }
        if (config instanceof RemoteKataVIPConfig) {
            return new RemoteKataVIPClient((RemoteKataVIPConfig) config,
                    new ResultCallbackHandler(activity, handler, config, 4));
        }
        throw new IllegalArgumentException("Unknown engine config: " + config);
    }

    // The config of the engine the thread analyses with (its black engine).
    public static IConfig i(AnalyseThread thread) {
        GtpEngine engine = thread.blackEngine;
        if (engine instanceof LocalLeelaClient) {
            return ((LocalLeelaClient) engine).config;
        }
        if (engine instanceof LocalKataClient) {
            return ((LocalKataClient) engine).config;
        }
        if (engine instanceof RemoteGtpClient) {
            return ((RemoteGtpClient) engine).config;
        }
        if (engine instanceof RemoteKataClient) {
            return ((RemoteKataClient) engine).config;
        }
        if (engine instanceof RemoteKataVIPClient) {
            return ((RemoteKataVIPClient) engine).config;
        }
        return null;
    }

    // Rule for a position of the rule spinner (R.array.rule: chinese, japanese, ancient).
    public static String l(int position) {
        switch (position) {
            case 1:
                return "japanese";
            case 2:
                return "stone-scoring";
            default:
                return "chinese";
        }
    }

    // Position of a rule in the rule spinner; inverse of l.
    public static int m(String rule) {
        if (rule == null) {
            return 0;
        }
        switch (rule) {
            case "japanese":
                return 1;
            case "stone-scoring":
                return 2;
            default:
                return 0;
        }
    }

    // True for the engine configs that only play on 19x19: Leela's and the accelerated local KataGo.
    public static boolean p(IConfig config) {
        return config instanceof LocalLeelaConfig || config instanceof RemoteLeelaConfig
                || (config instanceof LocalKataConfig && ((LocalKataConfig) config).mEngine == LocalKataConfig.ENGINE_KATA_ACCEL);
    }
}
