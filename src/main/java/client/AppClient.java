package client;

import android.content.Context;

/** Holds the context through which the identifier statistics reach their content provider; kind tells which caller made it. */
public final class AppClient {
    public final Context context;
    public final int kind;

    public AppClient(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
