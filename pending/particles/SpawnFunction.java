/*
 * Creates one confetti particle per invoke and appends it to the receiver's particle list. The
 * bound receiver, a RenderSystem, supplies the location and velocity randomizers, a random source,
 * the size, shape and color arrays, and the fade-out flag. invoke draws a position, picks one
 * entry from each array, builds a velocity from a random speed and angle, and adds a random
 * oscillation factor before constructing the Confetti.
 */
package particles;

import app.callback.Runnable0;

import confetti.ConfettiConfig;
import confetti.Shape;
import confetti.Size;
import confetti.Vector;

import java.util.ArrayList;
import java.util.Random;

import kotlin.jvm.internal.FunctionReferenceImpl;

import nl.dionsegijn.konfetti.Confetti;

import util.random.DoubleRandomizer;
import util.random.FloatRandomizer;

import kotlin.Unit;

public final class SpawnFunction extends FunctionReferenceImpl implements Runnable0 {
    @Override
    public final Object invoke() {
        nl.dionsegijn.konfetti.emitters.RenderSystem config = (nl.dionsegijn.konfetti.emitters.RenderSystem) this.receiver;
        DoubleRandomizer dr = config.velocity;
        Random random = config.random;
        ConfettiConfig confettiConfig = config.config;
        ArrayList<Confetti> particles = config.particles;


        FloatRandomizer fr = config.location;
        Vector position =  new Vector(
                fr.maxX == null ? fr.minX : androidx.activity.result.c.a(fr.maxX, fr.minX, fr.random.nextFloat(), fr.minX),
                fr.maxY == null ? fr.minY : androidx.activity.result.c.a(fr.maxY, fr.minY, fr.random.nextFloat(), fr.minY));
        // Each of the sizes, shapes and colors arrays must be non-empty, because nextInt(0) throws
        // IllegalArgumentException.
        Size size = config.sizes[random.nextInt(config.sizes.length)];
        Shape shape = config.shapes[random.nextInt(config.shapes.length)];
        int color = config.colors[random.nextInt(config.colors.length)];
        confettiConfig.getClass();
        boolean fadeOut = confettiConfig.fadeOut;

        Random r = dr.random;
        // With no maxSpeed the speed is exactly minSpeed; otherwise it is uniform between minSpeed
        // and maxSpeed, e.g. 2 and 6 with nextFloat 0.5 gives 4.
        float speed = dr.maxSpeed == null ? dr.minSpeed : dr.minSpeed + (dr.maxSpeed - dr.minSpeed) * r.nextFloat();
        double rotationRadian = dr.maxAngle == null ? dr.minAngle : dr.minAngle + (dr.maxAngle - dr.minAngle) * r.nextDouble();
        // The angle in radians is split into x and y components, so angle 0 at speed 4 gives (4,
        // 0).
        Vector velocity =  new Vector(
                (float) Math.cos(rotationRadian) * speed,
                (float) Math.sin(rotationRadian) * speed);
        // The oscillation factor lies in [0.8, 1.2): nextFloat 0 gives 0.8 and nextFloat 0.5 gives
        // 1.0.
        float oscillationSpeed = (dr.random.nextFloat() * 2f - 1f) * 0.2f + 1f;

        particles.add(new Confetti(position, color, size, shape, fadeOut, velocity, oscillationSpeed));
        return Unit.INSTANCE;
    }

    public SpawnFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
