/*
 * Follows a live Go game from the room URL kept in the game's "UR" property and mirrors it onto
 * the activity's game. loadUrl picks a source for that URL: Fox and Tencent room pages are loaded
 * in the web view, where a JsBoardParser is exposed to page scripts as local_obj. Xinbo and
 * 101weiqi links go through their sockets, and any other http link is polled by a shared Timer.
 * applyGameDiff compares a board snapshot with the stones held in branchTracker and hands Movement
 * objects to a MovementCallback. syncToPosition then reloads on the UI thread when the move count
 * or last move differ. stopLiveUpdates closes every source and clears lastUrl, so the next loadUrl
 * starts over.
 */
package app.game.ui;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import t6.RefreshAction;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.board.tasks.GameController;
import callbacks.AnalysisTask;
import listener.GameStateListener;
import listeners.GameModeListener;
import app.crawler.yike.WeiqiSocket;
import app.crawler.yike.XinBoLoader;
import app.crawler.yike.XinboSocket;
import app.mainthread.DispatchRunnable;
import app.analysis.binding.ActionLambda;
import app.prefs.PreferenceUtil;
import app.game2.Movement;
import util.LazyFactory;
import app.game.SgfGame;
import app.game.SgfNode2;
import game.go.Chain;
import game.go.Stone;
import sync.BranchState;
import app.ui.DelayedTask;
import app.forecast.AppUtils;
import app.launch.PageClient;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.WebSocket;

public final class LiveGameModule extends ActivityModule implements AnalysisTask, GameModeListener, GameStateListener {

    /**
     * Holds the stones last taken from the live source and a GameController board of its own.
     * While firstSync is true, the next full snapshot rebuilds this state instead of being diffed
     * against it.
     */
    public final BranchState branchTracker;

    /**
     * syncGameFromRoom does nothing while this is null.
     */
    public SgfGame currentGame;

    /**
     * Replaced by a fresh empty game whenever loadUrl sees a new URL; its game is the one
     * applyGameDiff compares at the end.
     */
    public GameController gameController;

    /**
     * URL the running live source was started for. An empty string means none, so any URL counts
     * as new in loadUrl.
     */
    public String lastUrl;

    public final TextView liveUpdateHint;

    public final WebView liveWebView;

    /**
     * Bound to the main looper; loadUrl and stopLiveUpdates drop all of its pending callbacks and
     * messages.
     */
    public final Handler mainHandler;

    public final RefreshAction cleanupAction;

    /**
     * The tracker and the live controller each start on an empty game with a bare root node, so
     * diffs and position checks have a board before the first snapshot arrives.
     */
    public LiveGameModule(GameActivity gameActivity, cn.garlavik.aq.core.GameController data) {
        super(gameActivity, data);
        BranchState branchState = new BranchState(4);
        branchState.stones = new ArrayList<>();
        SgfGame trackerGame = new SgfGame();
        trackerGame.root = new SgfNode2(null);
        branchState.controller = new GameController(trackerGame);
        branchState.firstSync = true;
        this.branchTracker = branchState;
        SgfGame sgfGame = new SgfGame();
        sgfGame.root = new SgfNode2(null);
        this.gameController = new GameController(sgfGame);
        this.lastUrl = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cleanupAction = new RefreshAction(2, this);
        AppCompatActivity hostActivity = this.activity;
        this.liveUpdateHint = (TextView) hostActivity.findViewById(R.id.live_update_hint);
        com.bumptech.glide.e_2.b(this.liveUpdateHint, new ActionLambda(17, this));
        this.liveWebView = (WebView) hostActivity.findViewById(R.id.web_view);
        WebSettings settings = this.liveWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Drops any bridge object under that older built-in name, so local_obj is the interface
        // added here for page scripts.
        this.liveWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.liveWebView.addJavascriptInterface(new JsBoardParser(this), "local_obj");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setTextZoom(100);
        this.liveWebView.setWebViewClient(new PageClient(2, this));
    }

    public static final boolean isNotYehuShareUrl(LiveGameModule liveGameModule) {
        String url = ((cn.garlavik.aq.core.GameController) liveGameModule.getData()).gameState.blackPlayer.getProperty("UR");
        return !(url != null && StringsKt.contains(url, "yehunewshare", false));
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onDestroyed() {
        // Stops sockets, timer and handler callbacks before the web view is destroyed, so none of
        // them reaches a destroyed view. Any exception is printed and not rethrown.
        try {
            stopLiveUpdates();
            this.liveWebView.removeAllViews();
            this.liveWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the activity game, copies the room URL and live flag onto currentGame, then loads
     * currentGame at the end of its main line.
     */
    public final void syncGameFromRoom() {
        this.liveUpdateHint.setVisibility(8);
        SgfGame sgfGame = this.currentGame;
        if (sgfGame != null) {
            ((cn.garlavik.aq.core.GameController) getData()).resetGame();
            sgfGame.setUrl(((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.getProperty("UR"));
            sgfGame.setLive(((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.isLive());
            SgfNode2 root = sgfGame.root;
            SgfNode2 node;
            // Walk down the main line while the node has a child
            for (node = root.next; node != null && node.hasChild(); node = node.next) {
            }
            ((cn.garlavik.aq.core.GameController) getData()).loadGameAtNode(sgfGame, node != null ? node : root);
        }
    }

    /**
     * Does nothing when the game's move count and current move value both match the given ones;
     * areEqual treats two nulls as a match. Otherwise it posts a DispatchRunnable carrying sgfGame
     * to the UI thread.
     */
    public final void syncToPosition(SgfGame sgfGame, int moveCount, String moveValue) {
        int gameMoveCount = sgfGame.moveCount;
        SgfNode2 currentNode = sgfGame.getCurrentNode();
        String nodeValue = currentNode != null ? currentNode.getMoveValue() : null;
        if (gameMoveCount == moveCount && Intrinsics.areEqual(nodeValue, moveValue)) {
            return;
        }
        runOnUiThreadSafely(new DispatchRunnable(2, this, sgfGame));
    }

    /**
     * Not live means stop everything. The same URL as lastUrl means the source is already running,
     * so nothing happens. A new URL resets the tracker and the live controller first, even if it
     * then fails the http check; lastUrl is left unchanged in that case, so the reset repeats on
     * each call.
     */
    public final void loadUrl() {
        if (!((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.isLive()) {
            stopLiveUpdates();
            return;
        }
        if (!Intrinsics.areEqual(((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.getProperty("UR"), this.lastUrl)) {
            BranchState branchState = this.branchTracker;
            GameController trackerController = (GameController) branchState.controller;
            SgfGame emptyGame = new SgfGame();
            emptyGame.root = new SgfNode2(null);
            trackerController.setGame(emptyGame);
            trackerController.resetBoard();
            branchState.stones = new ArrayList<>();
            branchState.firstSync = true;
            SgfGame sgfGame2 = new SgfGame();
            sgfGame2.root = new SgfNode2(null);
            sgfGame2.prepare();
            this.gameController = new GameController(sgfGame2);
            String url = ((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.getProperty("UR");
            if (url != null && StringsKt.startsWith(url, "http", false)) {
                this.lastUrl = url;
                this.liveUpdateHint.setVisibility(8);
                // The old source is silenced before a new one is chosen, so earlier polling cannot
                // feed this room.
                this.mainHandler.removeCallbacksAndMessages(null);
                Timer timer = LazyFactory.timer;
                if (timer != null) {
                    timer.cancel();
                }
                Timer timer2 = LazyFactory.timer;
                if (timer2 != null) {
                    timer2.purge();
                }
                // Fox and Tencent room pages are shown directly in the web view
                Matcher matcher = androidx.emoji2.text.flatbuffer.b.n("https?://.*?\\.foxwq\\.com/yehunewshare/\\?.*?roomid=(\\d+).*?",
                        "compile(...)", url, "matcher(...)");
                if (!matcher.find() || matcher.groupCount() < 1) {
                    Matcher matcher2 = androidx.emoji2.text.flatbuffer.b.n("https?://.*?\\.foxwq\\.com/(.*?/)?index\\.html\\?.*?roomid=(\\d+).*?",
                            "compile(...)", url, "matcher(...)");
                    if (!matcher2.find() || matcher2.groupCount() < 1) {
                        Matcher matcher3 = androidx.emoji2.text.flatbuffer.b.n("https?://.*?\\.txwq\\.qq\\.com/(.*?/)?index\\.html\\?.*?roomid=(\\d+).*?",
                                "compile(...)", url, "matcher(...)");
                        if (!matcher3.find() || matcher3.groupCount() < 1) {
                            XinBoLoader xinBoLoader = XinBoLoader.INSTANCE;
                            Matcher xinboMatcher = Pattern.compile("https?://.*?\\.xinboduiyi\\.com/.*?gamekey=([^&]+)")
                                    .matcher(url);
                            // A gamekey parameter on a xinboduiyi.com link selects the Xinbo
                            // socket, with this module passed in alongside the URL. The return
                            // skips the web view.
                            if (xinboMatcher.find() && xinboMatcher.groupCount() >= 1) {
                                WebSocket xinboSocket = XinboSocket.socket;
                                XinboSocket.INSTANCE.connect(url, this);
                                return;
                            }
                            Matcher weiqiMatcher = Pattern.compile("https?://.*?\\.101weiqi\\.com/play/p/(\\d+)/?")
                                    .matcher(url);
                            // A /play/p/<digits> path on 101weiqi.com selects that site's socket
                            // in the same way.
                            if (weiqiMatcher.find() && weiqiMatcher.groupCount() >= 1) {
                                WebSocket weiqiSocket = WeiqiSocket.socket;
                                WeiqiSocket.INSTANCE.connect(url, this);
                                return;
                            }
                            // Any other page is polled on a timer
                            SgfGame roomGame = ((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer;
                            BaseActivity hostActivity = this.activity;
                            Timer timer3 = LazyFactory.timer;
                            if (timer3 != null) {
                                timer3.cancel();
                            }
                            Timer timer4 = LazyFactory.timer;
                            if (timer4 != null) {
                                timer4.purge();
                            }
                            (LazyFactory.timer = new Timer())
                                    .schedule(new DelayedTask(roomGame, hostActivity, this, 0), 0L,
                                    PreferenceUtil.getInt("KEY_LIVE_REFRESH_INTERVAL_V2", 5) * 1000);
                            return;
                        }
                    }
                }
                // Reached only for the Fox and Tencent room page patterns.
                this.liveWebView.loadUrl(url);
            }
        }
    }

    /**
     * Every step checks for null, so it can run when nothing is active. 1000 is the WebSocket
     * normal-closure code. Clearing lastUrl makes the next loadUrl treat even the same URL as new.
     */
    public final void stopLiveUpdates() {
        WebSocket webSocket = XinboSocket.socket;
        if (webSocket != null) {
            webSocket.close(1000, "Normal closure");
        }
        XinboSocket.socket = null;
        WebSocket webSocket2 = WeiqiSocket.socket;
        if (webSocket2 != null) {
            webSocket2.close(1000, "Normal closure");
        }
        WeiqiSocket.socket = null;
        Timer timer = LazyFactory.timer;
        if (timer != null) {
            timer.cancel();
        }
        Timer timer2 = LazyFactory.timer;
        if (timer2 != null) {
            timer2.purge();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        this.liveUpdateHint.setVisibility(8);
        this.lastUrl = "";
    }

    /**
     * An empty snapshot is ignored. The activity game's move count and current move value are read
     * first, so the final syncToPosition compares against the position shown before this update.
     * With positionOnly, the snapshot itself is compared and no stones are diffed.
     */
    public final void applyGameDiff(SgfGame sgfGame, boolean positionOnly) {
        if (sgfGame.isEmpty()) {
            return;
        }
        int moveCount = ((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.moveCount;
        SgfNode2 currentNode = ((cn.garlavik.aq.core.GameController) getData()).gameState.blackPlayer.getCurrentNode();
        String moveValue;
        if (currentNode != null) {
            moveValue = currentNode.getMoveValue();
        } else {
            moveValue = null;
        }
        if (positionOnly) {
            syncToPosition(sgfGame, moveCount, moveValue);
            return;
        }
        GameController controller = new GameController(sgfGame);
        // The board is read after one step back, and the player names, handicap, rule, komi and
        // result go to the callback.
        controller.stepBack();
        String blackName = controller.game.getProperty("PB");
        String whiteName = controller.game.getProperty("PW");
        int handicap = controller.game.getHandicap();
        String rule = controller.game.getRule();
        float komi = controller.game.getKomi();
        String result = controller.game.getProperty("RE");
        ArrayList stoneList = controller.board.getStones();
        // A copy, so the filters below do not depend on the board's own list.
        ArrayList currentStones = new ArrayList<>(stoneList);
        MovementCallback callback = new MovementCallback(this, blackName, whiteName, handicap, rule, komi, result);
        BranchState branchState = this.branchTracker;
        ArrayList trackedStones = (ArrayList) branchState.stones;
        ArrayList oldBlack = new ArrayList<>();
        for (Object obj : trackedStones) {
            // Colour 1 is black and -1 is white throughout; stones of any other colour appear in
            // no list.
            if (1 == ((Stone) obj).color) {
                oldBlack.add(obj);
            }
        }
        ArrayList trackedStones2 = (ArrayList) branchState.stones;
        ArrayList oldWhite = new ArrayList<>();
        for (Object obj : trackedStones2) {
            if (-1 == ((Stone) obj).color) {
                oldWhite.add(obj);
            }
        }
        ArrayList newBlack = new ArrayList<>();
        for (Object obj : currentStones) {
            if (1 == ((Stone) obj).color) {
                newBlack.add(obj);
            }
        }
        ArrayList newWhite = new ArrayList<>();
        for (Object obj : currentStones) {
            if (-1 == ((Stone) obj).color) {
                newWhite.add(obj);
            }
        }
        ArrayList blackAdded = new ArrayList<>();
        // Set differences use Stone equality. Old black {D4, Q16} and new black {D4, Q16, C3} give
        // blackAdded [C3] and blackRemoved empty.
        blackAdded.addAll(CollectionsKt.subtract(newBlack, CollectionsKt.toSet(oldBlack)));
        int blackAddedCount = blackAdded.size();
        ArrayList blackRemoved = new ArrayList<>();
        blackRemoved.addAll(CollectionsKt.subtract(oldBlack, CollectionsKt.toSet(newBlack)));
        int blackRemovedCount = blackRemoved.size();
        ArrayList whiteAdded = new ArrayList<>();
        whiteAdded.addAll(CollectionsKt.subtract(newWhite, CollectionsKt.toSet(oldWhite)));
        int whiteAddedCount = whiteAdded.size();
        ArrayList whiteRemoved = new ArrayList<>();
        whiteRemoved.addAll(CollectionsKt.subtract(oldWhite, CollectionsKt.toSet(newWhite)));
        int whiteRemovedCount = whiteRemoved.size();
        ArrayList blackReplaced = new ArrayList<>();
        // A stone counts as replaced when an added stone of one colour equals, under Stone.equals,
        // a removed stone of the other.
        blackReplaced.addAll(CollectionsKt.intersect(blackAdded, CollectionsKt.toSet(whiteRemoved)));
        int blackReplacedCount = blackReplaced.size();
        ArrayList whiteReplaced = new ArrayList<>();
        whiteReplaced.addAll(CollectionsKt.intersect(whiteAdded, CollectionsKt.toSet(blackRemoved)));
        int whiteReplacedCount = whiteReplaced.size();
        ArrayList plainStones = new ArrayList<>();
        // Unmarked stones are the plain position; marked stones are the candidates for the last
        // move.
        for (Object obj : currentStones) {
            if (!((Stone) obj).marked) {
                plainStones.add(obj);
            }
        }
        ArrayList lastMoveStones = new ArrayList<>();
        for (Object obj : currentStones) {
            if (((Stone) obj).marked) {
                lastMoveStones.add(obj);
            }
        }
        Iterator iterator = lastMoveStones.iterator();
        Object candidate;
        if (!iterator.hasNext()) {
            candidate = null;
        } else {
            candidate = iterator.next();
            if (iterator.hasNext()) {
                // The comparison never holds, so the first marked stone is kept
                do {
                    Object next = iterator.next();
                    if (Float.compare(0.0F, 0.0F) < 0) {
                        candidate = next;
                    }
                } while (iterator.hasNext());
            }
        }
        // Null when no stone is marked.
        Stone lastMove = (Stone) candidate;
        String str = "黑添子:" + blackAddedCount + " ";
        String str2 = "白添子:" + whiteAddedCount + " ";
        String str3 = "黑删子:" + blackRemovedCount + " ";
        String str4 = "白删子:" + whiteRemovedCount + " ";
        String str5 = "黑换子:" + blackReplacedCount + " ";
        String str6 = "白换子:" + whiteReplacedCount;
        // Six labelled counts in the order black added, white added, black removed, white removed,
        // black replaced, white replaced, ending in a newline.
        String summary = str + str2 + str3 + str4 + str5 + str6 + "\n";
        if (branchState.firstSync) {
            // Cleared at once, so every later snapshot goes through the diff branch.
            branchState.firstSync = false;
            // More than one stone means joining a game already in progress. Zero or one stone is
            // treated as the opening and handled by addHandicapStep.
            if (currentStones.size() > 1) {
                // Rebuild the tracked board from a setup node holding the current stones
                GameController trackerController = (GameController) branchState.controller;
                SgfNode2 rootNode = new SgfNode2(null);
                SgfGame setupGame = new SgfGame();
                setupGame.setHandicap(handicap);
                setupGame.root = rootNode;
                SgfNode2 setupNode = new SgfNode2(rootNode);
                // The marked stone is left out of the setup, so it can be played afterwards as a
                // real move.
                for (Stone stone : (ArrayList<Stone>) plainStones) {
                    if (1 == stone.color) {
                        int[] coords = new int[2];
                        Point point = stone.intersection;
                        coords[0] = point.x;
                        coords[1] = point.y;
                        setupNode.addProperty("AB", SgfNode2.toCoordinate(coords));
                        continue;
                    }
                    int[] coords = new int[2];
                    Point point = stone.intersection;
                    coords[0] = point.x;
                    coords[1] = point.y;
                    setupNode.addProperty("AW", SgfNode2.toCoordinate(coords));
                }
                rootNode.addChild(setupNode);
                setupGame.prepare();
                trackerController.setGame(setupGame);
                // The tracker steps back from the setup, then replays the marked stone as a move,
                // black when its colour is 1.
                trackerController.stepBack();
                if (lastMove != null) {
                    trackerController.playMove(lastMove.intersection, 1 == lastMove.color);
                } else {
                    ArrayList whiteStones = new ArrayList<>();
                    for (Object obj : plainStones) {
                        if (-1 == ((Stone) obj).color) {
                            whiteStones.add(obj);
                        }
                    }
                    if (whiteStones.size() == 0) {
                        trackerController.playMove(AppUtils.invalidPoint(), true);
                    }
                }
                ((ArrayList) branchState.stones).clear();
                Iterable chains = trackerController.board.chains;
                for (Chain chain : (Iterable<Chain>) chains) {
                    ((ArrayList) branchState.stones).addAll(chain.stones);
                }
                // Type 1 places the plain stones in one step and highlights lastMove.
                Movement boardAccessor = new Movement();
                boardAccessor.type = 1;
                boardAccessor.placeStones.addAll(plainStones);
                boardAccessor.highlightStone = lastMove;
                callback.invoke(boardAccessor, summary);
            } else {
                branchState.addHandicapStep(currentStones);
                Movement boardAccessor = new Movement();
                boardAccessor.type = 0;
                boardAccessor.isFirstPlay = true;
                boardAccessor.playStones.addAll(currentStones);
                callback.invoke(boardAccessor, summary);
            }
        } else {
            // With no additions and no removals nothing is emitted. Without replacements,
            // additions are applied before removals.
            int addedCount = blackAddedCount + whiteAddedCount;
            int removedCount = blackRemovedCount + whiteRemovedCount;
            if (addedCount > 0 || removedCount > 0) {
                if (blackReplacedCount <= 0 && whiteReplacedCount <= 0) {
                    if (addedCount > 0) {
                        BranchState.applyAdditions(lastMove, whiteAdded, blackAdded, branchState, callback, summary);
                    }
                    if (removedCount > 0) {
                        BranchState.applyRemovals(whiteRemoved, blackRemoved, branchState, callback, summary);
                    }
                } else {
                    // Removals first so replaced stones are cleared before new ones go down
                    if (removedCount > 0) {
                        BranchState.applyRemovals(whiteRemoved, blackRemoved, branchState, callback, summary);
                    }
                    if (addedCount > 0) {
                        BranchState.applyAdditions(lastMove, whiteAdded, blackAdded, branchState, callback, summary);
                    }
                }
            }
        }
        // The end check uses the live controller's game, not the snapshot, against the values read
        // at entry.
        SgfGame liveGame = this.gameController.game;
        syncToPosition(liveGame, moveCount, moveValue);
    }

    @Override
    public final void onGameModeChanged(int mode) {
        // Mode 0 starts or refreshes live updates, mode 1 stops them, and any other mode is
        // ignored.
        if (mode != 0) {
            if (mode != 1) {
                return;
            }
            stopLiveUpdates();
            return;
        }
        loadUrl();
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void onGameStateChanged(int mode) {
        // Only state 0 triggers loadUrl; other states leave running sources as they are.
        if (mode == 0) {
            loadUrl();
        }
    }
}
