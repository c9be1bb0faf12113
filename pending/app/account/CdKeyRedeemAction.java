/*
 * Redeems a cdkey by launching a coroutine on the game activity held by GameHolder, passing along
 * the license obtained from LicenseChecker. actionId chooses which coroutine is built: 0 builds an
 * AccountCoroutine, and any other value builds a CoroutineTask. Both paths return Unit and launch
 * nothing when there is no current game.
 */
package app.account;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.action.CoroutineTask;
import app.base.BaseActivity;
import app.callback.Runnable0;
import app.state2.GameHolder;
import app.ui.AccountCoroutine;
import app.ui.ActivationManager;
import app.ui.LicenseChecker;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CdKeyRedeemAction implements Runnable0 {
    /** Selects which coroutine is launched for the cdkey on the current activity. */
    public final int actionId;
    public final String cdkey;

    public CdKeyRedeemAction(String str, int i) {
        this.actionId = i;
        this.cdkey = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Both branches follow the same steps and differ only in the coroutine object handed to
        // launch.
        switch (this.actionId) {
            case 0:
                Lazy lazy = LicenseChecker.lazyInstance;
                String str = this.cdkey;
                // A null cdkey throws here, before the license is looked up.
                Intrinsics.checkNotNullParameter(str, "cdkey");
                ActivationManager license = LicenseChecker.getLicense();
                // Calling getClass() dereferences the license, so a null license throws
                // NullPointerException before the activity is looked up.
                license.getClass();
                BaseActivity baseActivityCurrentGame = GameHolder.currentGame();
                // With no current game the redemption is silently skipped, and the caller still
                // gets Unit.
                if (baseActivityCurrentGame != null) {
                    BuildersKt.launch(baseActivityCurrentGame, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountCoroutine(license, str, baseActivityCurrentGame, null));
                }
                return unit;
            default:
                Lazy lazy2 = LicenseChecker.lazyInstance;
                String str2 = this.cdkey;
                Intrinsics.checkNotNullParameter(str2, "cdkey");
                final ActivationManager license2 = LicenseChecker.getLicense();
                license2.getClass();
                final BaseActivity baseActivityCurrentGame2 = GameHolder.currentGame();
                if (baseActivityCurrentGame2 != null) {
                    BuildersKt.launch(baseActivityCurrentGame2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(baseActivityCurrentGame2, str2, license2, null, 1));
                }
                return unit;
        }
    }
}
