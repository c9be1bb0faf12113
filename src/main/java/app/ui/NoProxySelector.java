package app.ui;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import chess.ChessUtils;
import kotlin.collections.CollectionsKt;

public final class NoProxySelector extends ProxySelector {
    public final int $mode;

    public NoProxySelector(int i) {
        this.$mode = i;
    }

    private final void handleSelectError(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    private final void logFailedRoute(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    private final void logProxyError(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    private final void notifyProxyFailure(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    private final void onProxyRetry(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    private final void recordConnectFailure(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    private final void reportSocketError(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
        switch (this.$mode) {
            default:
                return;
        }
    }

    @Override
    public final List select(URI uri) {
        switch (this.$mode) {
            case 0:
                return CollectionsKt.toMutableList(ChessUtils.singletonListOf(Proxy.NO_PROXY));
            case 1:
                return CollectionsKt.toMutableList(ChessUtils.singletonListOf(Proxy.NO_PROXY));
            case 2:
                return CollectionsKt.toMutableList(ChessUtils.singletonListOf(Proxy.NO_PROXY));
            case 3:
                return CollectionsKt.toMutableList(ChessUtils.singletonListOf(Proxy.NO_PROXY));
            case 4:
                return CollectionsKt.toMutableList(ChessUtils.singletonListOf(Proxy.NO_PROXY));
            case 5:
                return CollectionsKt.toMutableList(ChessUtils.singletonListOf(Proxy.NO_PROXY));
            default:
                return Collections.singletonList(Proxy.NO_PROXY);
        }
    }
}
