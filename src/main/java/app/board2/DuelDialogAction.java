package app.board2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Buttons of the duel screen's engine-failure dialog: kind 3 reloads the engines, kind 4 stops auto-play. */
public final class DuelDialogAction implements Function0 {
    public final int kind;
    public final CynoNexPresenter presenter;

    public DuelDialogAction(CynoNexPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 3:
                presenter.checkNetworkAndLoad();
                return Unit.INSTANCE;
            default:
                presenter.stopAutoPlay();
                return Unit.INSTANCE;
        }
    }
}
