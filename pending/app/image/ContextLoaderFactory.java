package app.image;

import android.content.Context;

import d1.BaseHandler;

/**
 * Only forwards the context and class to BaseHandler.
 */
public final class ContextLoaderFactory extends BaseHandler {

    public ContextLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
