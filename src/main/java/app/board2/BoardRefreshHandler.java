/*
 * Handles a three-argument engine callback by stopping the owner's engine and then its auto-play,
 * returning Unit.INSTANCE. Both mode branches run the same steps, so mode does not change the
 * outcome.
 */
package app.board2;

import app.callback.Handler3;
import kotlin.Unit;
import app.gtp.GtpEngine;
import kotlin.jvm.internal.Intrinsics;
import cn.garlavik.aq.core.GameController;

// Class: app.board2.BoardRefreshHandler
// Interfaces: 1 (Handler3)
public final class BoardRefreshHandler implements Handler3 {
    public final int mode;
    public final CynoNexPresenter owner;

    public BoardRefreshHandler(CynoNexPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object client, Object code, Object message) {
        switch (this.mode) {
            case 0: {
                // The Kotlin parameter checks throw when client or message is null, before
                // anything is stopped; the code argument is never inspected.
                Intrinsics.checkNotNullParameter((GtpEngine) client, "<unused var>");
                Intrinsics.checkNotNullParameter((String) message, "<unused var>");
                CynoNexPresenter presenter = this.owner;
                ((GameController) presenter.getData()).stopEngine();
                presenter.stopAutoPlay();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter((GtpEngine) client, "<unused var>");
                Intrinsics.checkNotNullParameter((String) message, "<unused var>");
                CynoNexPresenter presenter = this.owner;
                ((GameController) presenter.getData()).stopEngine();
                presenter.stopAutoPlay();
                break;
            }
        }
        // Unit.INSTANCE is returned whichever branch ran.
        return Unit.INSTANCE;
    }
}
