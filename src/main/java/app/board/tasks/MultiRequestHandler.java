/*
 * Passes requests from several callers to the objects held in four untyped fields, worker,
 * handler, queue and target, whose contents depend on the constructor used. With an AnalyseThread
 * and a Game it forwards moves, allowed and avoided intersections and messages to the analysis
 * thread, and copies the game's color after each engine call. With mode 7 it keeps weakly
 * referenced results in a map and drains them on a cleanup thread. Other constructors and methods
 * set up EGL on a GL thread, render markdown nodes into a TextBuffer, answer permission callbacks
 * or toggle settings rows. Each method casts the fields to the types its own role expects, so it
 * must only be called on an instance built for that role.
 */
package app.board.tasks;

import android.app.Activity;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import analyser.AnalyseThread;
import app.multi.CleanupTask;
import javax.inject.Provider;
import app.permission.PermissionRequester;
import egl.EglSupport;
import encoding.EncodeStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import engine.Callback2;
import engine.NamedThreadFactory;
import query.RequestResult;
import engine.WeakEntry;
import game.go.Game;
import game.go.Intersection;
import game.go.Stone;
import com.google.android.datatransport.runtime.dagger.Lazy;
import com.bumptech.glide.load.Key;
import markdown.AppRegistry;
import markdown.TextBuffer;
import markdown.Visitor;
import nodes.Node;
import spans.ElementHandler;

public final class MultiRequestHandler
        implements RequestSink,
        OnPermissionPageCallback,
        EncodeStrategy,
        Provider,
        listener.OnTagCheckedListener {

    /**
     * The four slots hold different types in each role, and every method casts them on each use;
     * no field is typed or checked.
     */
    public	Object	worker;
    public	Object	target;
    public	Object	handler;
    public	Object	queue;


    /**
     * get() uses this constructor to assemble an instance from resolved values, which are stored
     * as they are.
     */
    public MultiRequestHandler(Object worker, Object handler, Object queue, Object target) {
        this.worker = worker;
        this.handler = handler;
        this.queue = queue;
        this.target = target;
    }


    /**
     * The WeakEntry is registered with the ReferenceQueue in queue, so a cleared entry can later
     * be passed to onReferenceCleared. The old entry's resource is nulled, so if that entry is
     * ever handled there it returns without a release callback.
     */
    public synchronized void trackReference(Key key, RequestResult result) {
        // Replaces any existing entry for the key
        WeakEntry entry = new WeakEntry(key, result, (ReferenceQueue) queue);
        WeakEntry old = (WeakEntry) ((HashMap) handler).put(key, entry);
        if (old != null) {
            old.resource = null;
            old.clear();
        }
    }


    /*
     * RequestSink implementation.
     */

    @Override
    public void requestUpdate() {
        // Message code 6 goes out only while the thread is alive, but the color copy from the game
        // happens either way.
        AnalyseThread eval = (AnalyseThread)worker;
        if (eval.isAlive()) {
            eval.handler.sendMessage(eval.handler.obtainMessage(6));
        }
        Game game = (Game)handler;
        eval.color = game.currentColor();
    }


    @Override
    public void cancelAll() {
        // The now-empty list is resent with setAllowMoves only when it held something, so repeated
        // calls send nothing.
        ArrayList<Intersection> sug = (ArrayList)target;
        if ( !sug.isEmpty() ) {
            sug.clear();
            ((AnalyseThread)worker).setAllowMoves(sug,1);
        }

    }


    @Override
    public void addAll(ArrayList<Intersection> list) {
        // Unlike requestUpdate and postValue, this sends the list without checking that the thread
        // is alive.
        AnalyseThread eval = (AnalyseThread)worker;
        eval.sendMoves(list);
        Game game = (Game)handler;
        eval.color = game.currentColor();
    }


    @Override
    public void postValue(int handle) {
        AnalyseThread eval = (AnalyseThread)worker;
        if (eval.isAlive()) {
            // The handle travels boxed as the message's obj under code 12.
            Message msg = eval.handler.obtainMessage(12);
            msg.obj = handle;
            eval.handler.sendMessage(msg);
        }
        Game game = (Game)handler;
        eval.color = game.currentColor();
    }


    @Override
    public void addPending(Intersection coord) {
        // Duplicates are ignored, and the whole list is resent on each addition: adding A and then
        // B sends [A] and then [A, B].
        ArrayList<Intersection> sug = (ArrayList)target;
        if ( !sug.contains(coord) ) {
            sug.add(coord);
            ((AnalyseThread)worker).setAllowMoves(sug,1);
        }

    }


    @Override
    public void applyItem(Stone stone, boolean is_black) {
        AnalyseThread eval = (AnalyseThread)worker;

        // The side is taken from stone.color, where 1 means black.
        Intersection coord = stone.intersection;
        boolean black = (stone.color == 1);
        eval.playMove(coord,black);
        Game game = (Game)handler;
        eval.color = game.currentColor();

    }


    @Override
    public Object get() {
        // worker, handler and target are resolved through Lazy.get() in that order, while queue is
        // passed through as it is; the worker's value must be an Executor.
        Lazy inst1 = (Lazy)worker;
        Object exec = inst1.get();

        Lazy inst2 = (Lazy)handler;
        Object inst = inst2.get();
        Object inst5 = queue;

        Lazy inst4 = (Lazy)target;
        Object inst6 = inst4.get();

        MultiRequestHandler red = new MultiRequestHandler(
                (Executor)exec,
                inst,
                inst5,
                inst6);
        return red;
    }

    @Override
    public void clearItems() {
        // The same as cancelAll, but for the avoided list in queue, which is resent with
        // setAvoidMoves.
        ArrayList<Intersection> sug = (ArrayList)queue;
        if ( !sug.isEmpty() ) {
            sug.clear();
            ((AnalyseThread)worker).setAvoidMoves(sug);
        }

    }


    @Override
    public void addQueued(Intersection coord) {
        // The same rule as addPending: each new point resends the whole avoided list, and a
        // repeated point changes nothing.
        ArrayList<Intersection> sug = (ArrayList)queue;
        if ( !sug.contains(coord) ) {
            sug.add(coord);
            ((AnalyseThread)worker).setAvoidMoves(sug);
        }

    }




    /**
     * Ends the current line and adds an empty one when the node has a following sibling.
     */
    public void appendLine(Node e) {
        // ensureNewline runs first, so the appended '\n' always makes an empty line: "abc" becomes
        // "abc\n\n". An empty buffer gets only "\n".
        if (e.next != null) {
            ensureNewline();
            ((TextBuffer)queue).append('\n');
        }
    }

    /**
     * Drops the entry of a cleared reference and, if it was cacheable and still holds a resource,
     * hands a new result for it to the listener.
     *
     * @param entry The cleared {@code WeakReference}
     */
    public void onReferenceCleared(WeakEntry entry) {
        // The map removal and the resource read happen under the same lock as trackReference,
        // which may null the resource. The listener is called after the lock is released.
        BitmapResource resource;
        synchronized (this) {
            ((HashMap)handler).remove(entry.key);
            if (!entry.cacheable || null == (resource = entry.resource)) {
                return;
            }
        }
        RequestResult result = new RequestResult(resource, true, false, entry.key, (Callback2)target);
        ((Callback2)target).release(entry.key, result);
    }

    /**
     * Makes sure that the current buffer ends with a new-line.
     */
    public void ensureNewline() {
        TextBuffer buf = (TextBuffer)queue;
        StringBuilder sb = buf.builder;

        // An empty buffer is left as it is, and at most one '\n' is ever added.
        if (sb.length() > 0 && '\n' != sb.charAt(sb.length() - 1)) {
            ((TextBuffer)queue).append('\n');
        }
    }

    public int length() {
        TextBuffer buf = (TextBuffer)queue;
        StringBuilder sb = buf.builder;
        return sb.length();
    }

    /**
     * A span is set from origin to the buffer's current length only when origin is in [0, length).
     * For example, origin 5 with length 12 spans 5 to 12, while origin 12 sets nothing. Nodes
     * whose class has no factory get no span.
     */
    public void insertAt(Node e, int origin) {
        Class<? extends Node> key = e.getClass();

        // Sets the span made for this kind of node from origin to the end of the buffer
        AppRegistry reg = (AppRegistry)worker;
        ElementHandler factory = (ElementHandler)reg.spanRegistry.factories.get(key);
        if (factory != null) {

            Object result = factory.create(reg, (com.bumptech.glide.h)handler);
            TextBuffer buf = (TextBuffer)queue;
            StringBuilder sb = buf.builder;
            int len = sb.length();

            int end = sb.length();
            if (   len > origin
                    && origin >= 0
                    && len <= end   ) {
                TextBuffer.setSpans(buf, result, origin, len);
            }
        }
    }

    /**
     * Passes the node to the visitor registered for its class, or visits its children when there is none.
     * @param e the <code>Node</code> to process
     */
    public void dispatch(Node e) {
        // The lookup uses the exact runtime class, so a subclass without its own entry falls back
        // to visitAll.
        Class<? extends Node> key = e.getClass();
        Map<Class<? extends Node>, Visitor> visitors = (Map)target;

        // Delegate if a visitor is registered; else process sub-nodes
        Visitor visitor = visitors.get(key);
        if (visitor != null) {
            visitor.visit(this, e);
        } else {
            visitAll(e);
        }
    }


    public void visitAll(Node parent) {
        // next is read before accept, so the walk continues even if the visit changes or unlinks
        // the current child.
        Node cur = parent.firstChild;
        while (null != cur) {
            Node nxt = cur.next;
            cur.accept(this);
            cur = nxt;
        }
    }



    @Override
    public void onDenied() {
        // It recomputes which of the requested permissions in handler are still denied for the
        // activity in target, and hands both lists and the callback in worker to the requester.
        PermissionRequester requester = (PermissionRequester)queue;
        Activity obj = (Activity)target;
        List<String> pm = XXPermissions.getDenied(obj, (List<String>)handler);
        requester.handleDenied(obj, (List<String>)handler, pm, (OnPermissionCallback)worker);
    }



    @Override
    public void onGranted() {
        // A null callback is skipped; otherwise every requested permission is reported with true.
        OnPermissionCallback callback = (OnPermissionCallback)worker;
        if (callback != null) {
            callback.onGranted((List)handler, true);
        }
    }


    // Mode 7 tracks weak resource references with a cleanup thread; any other mode sets up EGL on a GL thread.
    public MultiRequestHandler(int mode) {
        switch (mode) {
            case 7:
                {
                    // The map and the reference queue are set before the cleanup task starts, so
                    // the task sees them from its first run.
                    Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory());
                    handler = new HashMap<>();
                    queue = new ReferenceQueue<>();
                    this.worker = executor;
                    executor.execute(new CleanupTask(12, this));
                    return;
                }
            default:
                {
                    // The thread must be started before getLooper, which gives the looper the new
                    // Handler is bound to.
                    HandlerThread thread = new HandlerThread("GLThread");
                    this.worker = thread;
                    target = new HashMap<>();
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    // EGL setup runs on the constructing thread, not on the GL thread. If it
                    // throws, the stack trace is printed and queue stays null.
                    try {
                        queue = new MultiRequestHandler(EGL14.EGL_NO_CONTEXT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    MultiRequestHandler shared = EglSupport.sharedState;
                    return;
                }
        }
    }


    /**
     * Both lists start empty: queue holds the avoided points and target holds the allowed ones.
     */
    public MultiRequestHandler(AnalyseThread eval, Game game) {
        queue = new ArrayList<>();
        target = new ArrayList<>();
        this.worker = eval;
        handler = game;
    }


    /**
     * handler, queue and target start as the EGL "no" values; queue then receives the display,
     * handler the context, and worker the chosen config.
     */
    public MultiRequestHandler(EGLContext sharedContext) {
        handler = EGL14.EGL_NO_CONTEXT;
        EGLDisplay display = (EGLDisplay) (queue = EGL14.EGL_NO_DISPLAY);
        target = EGL14.EGL_NO_CONTEXT;
        if (display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }
        EGLDisplay defaultDisplay = EGL14.eglGetDisplay(0);
        queue = defaultDisplay;
        if (defaultDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        // eglInitialize writes the major version into index 0 and the minor version into index 1.
        int[] version = new int[2];
        boolean initialized = EGL14.eglInitialize(defaultDisplay, version, 0, version, 1);
        EGLConfig config = null;
        if (!initialized) {
            // queue is nulled before throwing, so a failed setup leaves no display behind.
            queue = null;
            throw new RuntimeException("eglInitialize failed");
        }
        // A null sharedContext means the new context shares with nothing.
        EGLContext parent = sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT;
        if ((EGLContext) handler == EGL14.EGL_NO_CONTEXT) {
            // ES2 renderable, RGBA 8888, recordable, terminated by EGL_NONE
            int[] attribs = {
                    12352, 4,
                    12324, 8,
                    12323, 8,
                    12322, 8,
                    12321, 8,
                    12610, 1,
                    12344, 12344, 12344
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (EGL14.eglChooseConfig((EGLDisplay) queue, attribs, 0, configs, 0, 1, numConfigs, 0)) {
                config = configs[0];
            }
            // worker receives the config even when it is null, just before the throw.
            worker = config;
            if (config == null) {
                throw new RuntimeException("chooseConfig failed");
            }
            int[] contextAttribs = {12440, 2, 12344};
            EGLContext context = EGL14.eglCreateContext((EGLDisplay) queue, config, parent, contextAttribs, 0);
            // The error is read right after context creation, and any code other than the one
            // compared aborts with the code in hex.
            int error = EGL14.eglGetError();
            if (error != 12288) {
                throw new RuntimeException("eglCreateContext: EGL error: 0x" + Integer.toHexString(error));
            }
            handler = context;
        }
        int[] values = new int[1];
        EGL14.eglQueryContext((EGLDisplay) queue, (EGLContext) handler, 12440, values, 0);
        EGLDisplay currentDisplay = (EGLDisplay) queue;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        // Making no context current on no surface releases any context bound to this thread; a
        // failure is only logged.
        if (!EGL14.eglMakeCurrent(currentDisplay, surface, surface, EGL14.EGL_NO_CONTEXT)) {
            Log.w("TAG", "makeDefault" + EGL14.eglGetError());
        }
    }


    /**
     * All four fields stay null until they are assigned.
     */
    public MultiRequestHandler() {}

    /**
     * Play-mode buttons of the settings dialog (worker: difficulty row, handler: engine row, queue:
     * speed bounds, target: their text). Mode 0 plays by difficulty and its speed line drops the playouts.
     */
    @Override
    public void onTagChecked(android.widget.RadioGroup group, String tag) {
        // A tag that is not a number counts as mode 0. For example, tag "2" hides the difficulty
        // row, shows the engine row and clears collapsed before the text is redrawn.
        int mode;
        try {
            mode = Integer.parseInt(tag);
        } catch (NumberFormatException e) {
            mode = 0;
        }
        ((android.view.View) worker).setVisibility(mode == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        ((android.view.View) handler).setVisibility(mode == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        app.ui.BoardBounds bounds = (app.ui.BoardBounds) queue;
        bounds.collapsed = mode == 0;
        ((android.widget.TextView) target).setText(bounds.toString());
    }
}
