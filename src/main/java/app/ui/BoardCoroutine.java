/*
 * A coroutine body that does one of three jobs, picked by kind and run on the four stored objects.
 * Kind 0 writes an SGF game to a file, remembers the path and reports the file to a callback,
 * returning true or false. Kind 1 asks a server for a KataServer description, using the engine
 * chosen in a spinner and two text fields, and returns null on failure. Kind 2 launches two child
 * coroutines that share one counter and one channel. invoke calls create and then invokeSuspend,
 * so each run works on a fresh copy that carries the same stored objects.
 */
package app.ui;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.garlavik.aq.core.engine.kata.KataServer;

import talmetro.Client;

import java.io.File;

import app.action.CoroutineTask;
import app.callback.Handler1;
import app.callback.Handler2;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.persistence.GsonHelper;
import app.prefs.PreferenceUtil;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.Channel;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;

public final class BoardCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Picks the job in create and invokeSuspend: 0 saves SGF, 1 queries a server, and any other
     * value launches the two child coroutines.
     */
    public final int kind;

    /**
     * Not final because for kind 2 it receives the CoroutineScope that create is given, which
     * invokeSuspend launches into.
     */
    public Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Used for kinds 0 and 1; an EditText can be passed as textView because EditText extends
     * TextView.
     */
    public BoardCoroutine(Object obj, Object obj2, TextView textView, Object value, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = textView;
        this.fourth = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.kind;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (i) {
            case 0:
                // Kinds 0 and 1 ignore obj, the incoming scope, and only copy the stored objects
                // into the new instance.
                return new BoardCoroutine((SgfGame) firstValue, (File) secondValue, (TextView) thirdValue, (Handler1) fourthValue, continuation, 0);
            case 1:
                return new BoardCoroutine((Spinner) firstValue, (EditText) secondValue, (EditText) thirdValue, (Spinner) fourthValue, continuation, 1);
            default:
                // Kind 2 is built with the four-argument constructor, which leaves first empty, so
                // the scope is set just after.
                BoardCoroutine boardCoroutine = new BoardCoroutine((Flow) secondValue, (Channel) thirdValue, (ProducerScope) fourthValue, continuation);
                boardCoroutine.first = obj;
                return boardCoroutine;
        }
    }

    @Override // app.callback.Handler2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                // The result of invokeSuspend is passed back unchanged, so the caller gets the
                // Boolean from kind 0 or the KataServer or null from kind 1.
                return ((BoardCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((BoardCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                BoardCoroutine boardCoroutine = (BoardCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                // Kind 2 discards what invokeSuspend returns and always hands back Unit.
                boardCoroutine.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If the coroutine is resumed with a failure, that exception is rethrown here
                // before any work starts.
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    // An exception from saving skips the preference write and the callback and
                    // ends in the catch below with false.
                    SgfConverter.saveToFile((SgfGame) firstValue, (File) secondValue);
                    String path = ((TextView) thirdValue).getText().toString();
                    Intrinsics.checkNotNullParameter(path, "path");
                    // What is stored is the text shown in the TextView, not the file's absolute
                    // path, which only goes to the callback.
                    PreferenceUtil.putString("KEY_LAST_SAVE_SGF_PATH", path);
                    String absolutePath = ((File) secondValue).getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    ((Handler1) fourthValue).invoke(absolutePath);
                    Boolean boolean1 = Boolean.TRUE;
                    // The boolean is boxed again on return, so callers of invoke see Boolean.TRUE
                    // or Boolean.FALSE.
                    return boolean1.booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    Boolean boolean2 = Boolean.FALSE;
                    return boolean2.booleanValue();
                }
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                try {
                    EngineManager engineManager = EngineManager.INSTANCE;
                    // When toEngineCode maps the spinner position to 10 the client gets "colab",
                    // and otherwise it gets "all".
                    String str = EngineManager.toEngineCode(((Spinner) firstValue).getSelectedItemPosition()) == 10 ? "colab" : "all";
                    String firstText = ((EditText) secondValue).getText().toString();
                    String secondText = ((EditText) thirdValue).getText().toString();
                    // The two EditText values are passed in field order, second then third.
                    Client client = new Client("", str, firstText, secondText);
                    // Only engine code 8 adds the extra argument, built from the item chosen in
                    // the fourth spinner. The length check is always true here because the prefix
                    // alone is not empty.
                    if (EngineManager.toEngineCode(((Spinner) firstValue).getSelectedItemPosition()) == 8) {
                        String str2 = "--gpu-type " + ((Spinner) fourthValue).getSelectedItem();
                        if (str2.length() > 0) {
                            client.setExtraArgs(str2);
                        }
                    }
                    // A blocking network query whose JSON reply is parsed straight into a
                    // KataServer.
                    String queryServer = client.queryServer();
                    return (KataServer) GsonHelper.gson.fromJson(queryServer, KataServer.class);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Any failure, from the query or the JSON parse, gives null instead of
                    // throwing.
                    return null;
                }
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Shared by both child coroutines so they can work on one counter.
                IntRef completionRef = new IntRef();
                Flow gifSource = (Flow) secondValue;
                Channel taskScope = (Channel) thirdValue;
                ProducerScope channelScope = (ProducerScope) fourthValue;
                // Both launches start at once in the same scope with the default start mode, so
                // neither waits for the other.
                BuildersKt.launch((CoroutineScope) firstValue, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WechatPayFlow(gifSource, completionRef, taskScope, channelScope, null));
                BuildersKt.launch((CoroutineScope) firstValue, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(channelScope, completionRef, taskScope, null, 6));
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 2 constructor; first is filled in by create.
     */
    public BoardCoroutine(Flow gifSource, Channel taskScope, ProducerScope channelScope, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.second = gifSource;
        this.third = taskScope;
        this.fourth = channelScope;
    }
}
