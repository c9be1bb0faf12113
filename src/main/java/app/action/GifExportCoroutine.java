/*
 * One SuspendLambda class carries five coroutine bodies, chosen by caseIndex. They resume a
 * waiting continuation with CopyMode.SKIP, write an SgfGame to a content Uri, render an SgfGame
 * move by move into GIF frames, open a board preview dialog, or apply a received ChannelResult to
 * a shared Ref. The captured values live in first, second and third, and their types depend on the
 * case. invoke builds a fresh instance through create, which copies those fields and attaches the
 * new completion, then runs invokeSuspend on it directly. No body returns COROUTINE_SUSPENDED, so
 * each finishes within that call.
 */
package app.action;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextPaint;

import androidx.documentfile.provider.DocumentFile;

import app.base.BaseActivity;
import app.client.CommonUtilsKt;
import app.action.CopyMode;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.game.ui.GameFragment;
import app.multi.MultiHandler;
import app.ui.ActionLambda;
import app.ui.DialogHelper;
import app.ui.ShareImageUtils;
import app.util.LibraryAccess;

import cn.garlavik.aq.module.common.GifGenerateConfig;

import com.waynejo.androidndkgif.GifEncoder;

import game.go.Game;
import game.go.Intersection;
import game.go.Move;
import game.go.Stone;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.internal.ChildCancelledException;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;

public final class GifExportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Cases 0 to 3 have their own branches in create, invoke and invokeSuspend; any other value,
     * such as the 4 set by the channel constructor, takes the default branch.
     */
    public final int caseIndex;
    /**
     * first is the only capture that is not final, because the default case sets it after
     * construction from the value passed to create.
     */
    public Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor for cases 1 to 3, with arguments in field order; case 2, for example,
     * passes the config, the output File and the game.
     */
    public GifExportCoroutine(Object first, Object second, Serializable third, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Constructor for the channel case: the shared Ref goes to second and the source channel to
     * third, and first stays null until create fills it with the received value.
     */
    public GifExportCoroutine(Ref.ObjectRef a, ReceiveChannel b, Continuation c) {
        super(2, c);
        caseIndex = 4;
        this.second = a;
        this.third = b;
    }

    /**
     * Constructor for case 0: the continuation goes to first, and the handler and document file go
     * to second and third, in a different order from the parameters.
     */
    public GifExportCoroutine(CancellableContinuation a, Continuation b, MultiHandler c, DocumentFile d) {
        super(2, b);
        caseIndex = 0;
        this.first = a;
        this.second = c;
        this.third = d;
    }

    /**
     * Each branch rebuilds an instance of the same case from the captured fields and the new
     * completion. Only the default branch uses value, storing it in first.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (caseIndex) {
            case 0: return new GifExportCoroutine((CancellableContinuation) first, completion, (MultiHandler) second, (DocumentFile) third);
            case 1: return new GifExportCoroutine((BaseActivity) first, (Uri) second, (SgfGame) third, completion, 1);
            case 2: return new GifExportCoroutine((GifGenerateConfig) first, (File) second, (SgfGame) third, completion, 2);
            case 3: return new GifExportCoroutine((GameFragment) first, (SgfGame) second, (String) third, completion, 3);
            default: {
                GifExportCoroutine coroutine = new GifExportCoroutine((Ref.ObjectRef) second, (ReceiveChannel) third,
                        completion);
                coroutine.first = value;
                return coroutine;
            }
        }
    }

    /**
     * p1 is cast to CoroutineScope for cases 0 to 3 and to ChannelResult for the default, and p2
     * is the completion handed to create.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (caseIndex) {
            case 0: {
                ((GifExportCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE; }
            // Only case 1 passes the invokeSuspend result through. The other cases discard it and
            // return Unit.INSTANCE.
            case 1: return ((GifExportCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 2: {
                ((GifExportCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE; }
            case 3: {
                ((GifExportCoroutine) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE; }
            default: {
                // The raw value is read from the ChannelResult's holder field and passed, with the
                // ChannelResult class name, to LibraryAccess.create; the object this returns
                // becomes first of the new instance.
                Object value = LibraryAccess.get((ChannelResult) p1, "holder");
                ((GifExportCoroutine) this.create(
                        LibraryAccess.create(ChannelResult.class.getName(), value), (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE; }
        }
    }

    /**
     * Every branch first calls throwOnFailure, so a failed resume result is thrown before any work
     * starts.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        try {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch (caseIndex) {
            case 0: {
                kotlin.ResultKt.throwOnFailure(result);
                CancellableContinuation cont = ((CancellableContinuation) first);
                // Resumes the continuation held in first with CopyMode.SKIP as its value.
                cont.resumeWith(CopyMode.SKIP);
                return unit; }
            case 1: {
                boolean res = false;
                kotlin.ResultKt.throwOnFailure(result);
                // Opens the Uri for writing through the activity's ContentResolver; a null
                // descriptor makes this case return false without writing.
                ParcelFileDescriptor pfd = ((BaseActivity) first).getContentResolver()
                        .openFileDescriptor((Uri) second, "w");
                if (pfd != null) {
                    SgfGame sgf = (SgfGame) third;
                    try {
                        FileDescriptor fd = pfd.getFileDescriptor();
                        FileOutputStream outputStream = new FileOutputStream(fd);
                        try {
                            // Exceptions from writeToStream are printed and swallowed, which
                            // leaves res false; only a completed write sets it to true.
                            try {
                                SgfConverter.writeToStream(sgf, outputStream);
                                res = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable e) {
                            // Any other throwable closes the stream through closeFinally before
                            // being rethrown, and the outer catch does the same for the
                            // descriptor.
                            CommonUtilsKt.closeFinally(outputStream, e);
                            throw e;
                        }
                        outputStream.close();
                    } catch (Throwable e) {
                        CommonUtilsKt.closeFinally(pfd, e);
                        throw e;
                    }
                    pfd.close();
                    // The stream and the descriptor are both closed before returning, whether the
                    // write succeeded or a write exception was swallowed.
                    return res;
                }
                return false;
            }
            case 2: {
                kotlin.ResultKt.throwOnFailure(result);
                // d and e are called inside the try block, so a throw from either still reaches
                // the cleanup below.
                GifEncoder gifEncoder = new GifEncoder();
                gifEncoder.a = 0L;
                gifEncoder.b = 1;
                GifGenerateConfig config = (GifGenerateConfig) first;
                gifEncoder.c(config.getWidth(), config.getHeight(), ((File) second).getAbsolutePath());
                try {
                gifEncoder.d();
                gifEncoder.e();
                SgfGame sgf = (SgfGame) third;
                int boardSize = sgf.getBoardSize();
                float komi = sgf.getKomi();
                int handicap = sgf.getHandicap();
                // The board is rebuilt from scratch with the game's komi, size and handicap, and
                // the root-level AB and AW stones are added before the first frame is rendered.
                Game game = new Game(komi, boardSize, handicap);
                TextPaint textPaint = ShareImageUtils.textPaint;
                String friendlyBlackStr = sgf.getProperty("AB");
                String friendlyWhiteStr = sgf.getProperty("AW");
                ShareImageUtils.addStonesFromText(friendlyBlackStr, friendlyWhiteStr, game);
                // Every frame is the share image rendered at the config's width, height and theme
                // with the PB and PW names, passed to gifEncoder.b together with the config's
                // frame interval.
                gifEncoder.b(ShareImageUtils.renderShareImage(config.getWidth(), config.getHeight(), config.getTheme(), game,
                        sgf.getProperty("PB"), sgf.getProperty("PW")), config.getFrameInterval());
                SgfNode2 node = sgf.root;
                // Walks the node chain from sgf.root through next; sgf.root must be non-null,
                // because the do-while reads it before any check. Only move and setup nodes add
                // frames, so an initial frame followed by three move nodes and no setup nodes
                // gives four frames.
                do {
                    if (node.hasMove()) {
                        int[] sgfCoords = node.getMoveCoords();
                        int x = sgfCoords[0];
                        int y = sgfCoords[1];
                        Stone stone = new Stone();
                        // Black moves get color 1 and all others -1. displayNumber falls back to
                        // moveNumber when the node's own value is 0 or negative, so displayNumber
                        // 0 with moveNumber 12 gives 12.
                        if (node.isBlack()) {
                            stone.color = 1;
                            stone.displayNumber = node.displayNumber > 0 ? node.displayNumber : node.moveNumber;
                            stone.moveNumber = node.moveNumber;
                            stone.intersection = new Intersection(x, y);
                        } else {
                            stone.color = -1;
                            stone.displayNumber = node.displayNumber > 0 ? node.displayNumber : node.moveNumber;
                            stone.moveNumber = node.moveNumber;
                            stone.intersection = new Intersection(x, y);
                        }
                        if (node.isPass(game.boardSize)) {
                            // A pass is recorded in the history without placing a stone
                            HashSet captured = new LinkedHashSet();
                            Move move = new Move(stone, captured);
                            game.history.add(move);
                        } else {
                            game.placeStone(stone, new HashSet());
                        }
                        gifEncoder.b(ShareImageUtils.renderShareImage(config.getWidth(), config.getHeight(), config.getTheme(), game,
                                sgf.getProperty("PB"), sgf.getProperty("PW")), config.getFrameInterval());
                    } else if (node.hasSetup()) {
                        // Setup nodes add their own AB and AW stones on top of the current board,
                        // then render a frame.
                        String blackStr = node.getProperty("AB");
                        String whiteStr = node.getProperty("AW");
                        ShareImageUtils.addStonesFromText(blackStr, whiteStr, game);
                        gifEncoder.b(ShareImageUtils.renderShareImage(config.getWidth(), config.getHeight(), config.getTheme(), game,
                                sgf.getProperty("PB"), sgf.getProperty("PW")), config.getFrameInterval());
                    }
                    node = node.next;
                } while (node != null);
                } catch (Throwable e) {
                    // On any throwable, gifEncoder.a() is called and the output file is deleted
                    // before rethrowing, so a failed export leaves no file behind.
                    gifEncoder.a();
                    ((File) second).delete();
                    throw e;
                }
                // The same a() call runs on success after the last frame.
                gifEncoder.a();
                return unit; }
            case 3: {
                kotlin.ResultKt.throwOnFailure(result);
                GameFragment menu = ((GameFragment) first);
                BaseActivity activity = menu.activity;
                SgfGame sgf = (SgfGame) second;
                String name = (String) third;
                // Shows the preview on the fragment's activity, with an ActionLambda that carries
                // the fragment, the name and the game.
                DialogHelper.showPreviewBoardDialog(activity,
                        sgf, false, new ActionLambda(menu, name, sgf));
                return unit; }
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                // first holds the ChannelResult built in invoke; its holder is either a received
                // element or a ChannelResult.Failed marker.
                Object value = LibraryAccess.get((ChannelResult) first, "holder");
                Ref.ObjectRef lastValue = (Ref.ObjectRef) this.second;
                // Only non-failure values overwrite lastValue.element.
                boolean failed = value instanceof ChannelResult.Failed;
                if (!failed) {
                    lastValue.element = value;
                }
                ReceiveChannel sourceChannel = (ReceiveChannel) this.third;
                if (failed) {
                    // A Failed that is not Closed, or a Closed without a cause, gives a null
                    // exception and takes the cancel path.
                    ChannelResult.Closed closed = value instanceof ChannelResult.Closed ? (ChannelResult.Closed) value : null;
                    Throwable exception = closed != null ? closed.cause : null;
                    // A failure carrying a throwable is rethrown as-is. Only failures without one
                    // call sourceChannel.cancel and set lastValue.element to NullSurrogateKt.DONE.
                    if (exception != null) {
                        throw exception;
                    }
                    sourceChannel.cancel(new ChildCancelledException());
                    lastValue.element = NullSurrogateKt.DONE;
                }

                return unit; } }
        } catch (Throwable thrown) {
            // invokeSuspend declares no checked exceptions, so every throwable, including those
            // rethrown after the file and encoder cleanup, passes through sneakyThrow unchanged.
            throw sneakyThrow(thrown);
        } }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
