/*
 * Mutable holder for spawn settings: particle count, emitter function, speed range and size.
 */
package particles;

public final class SpawnConfig {

    public int count;
    public SpawnFunction emitter;
    public float maxSpeed;
    public float minSpeed;
    public float size;

    public SpawnConfig() {
    }

}
