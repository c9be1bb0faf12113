package app.ui;

import cn.garlavik.aq.module.common.Engine;

public final class EngineTypeMapper implements jb.l_2 {
    /**
     * Use ENGINE_CHECK as a filter before ENGINE_CAST. The cast throws ClassCastException for
     * anything that is not an Engine.
     */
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
                kb.k_2.f(it, "it");
                return Boolean.valueOf(it instanceof Engine);
            default:
                kb.k_2.f(it, "it");
                return (Engine) it;
        }
    }
}
