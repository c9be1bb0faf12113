/*
 * Singleton predicate over particles: invoke casts its argument to Confetti and returns true once
 * that particle's alpha has dropped to zero or below.
 */
package particles;

import app.callback.Handler1;

import kotlin.jvm.internal.Lambda;

import nl.dionsegijn.konfetti.Confetti;

public final class ExpiredParticleFilter extends Lambda implements Handler1 {
    public static final ExpiredParticleFilter INSTANCE = new ExpiredParticleFilter(1);

    public ExpiredParticleFilter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object item) {
        Confetti particle = (Confetti) item;
        return particle.alpha <= 0;
    }
}
