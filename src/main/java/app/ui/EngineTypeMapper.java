/*
 * Provides two shared Function1 instances: ENGINE_CHECK returns whether its argument is an Engine,
 * and ENGINE_CAST returns the argument cast to Engine.
 */
package app.ui;

import cn.garlavik.aq.module.common.Engine;

public final class EngineTypeMapper implements kotlin.jvm.functions.Function1 {
    public static final EngineTypeMapper ENGINE_CHECK = new EngineTypeMapper(0);
    public static final EngineTypeMapper ENGINE_CAST = new EngineTypeMapper(1);

    public final int type;

    public EngineTypeMapper(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.type) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                return Boolean.valueOf(it instanceof Engine);
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // A non-Engine argument throws ClassCastException, so this is meant for values
                // already passed through ENGINE_CHECK.
                return (Engine) it;
        }
    }
}
