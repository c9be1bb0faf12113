/*
 * Collector for one neighboring point, whose mode picks what is gathered. Modes 0 and 1 add the
 * chain on an occupied point of any color, and mode 2 adds it only when its color matches other.
 * Any other mode adds the point itself when it is empty. It only reads the game's stoneChains.
 */
package game.go;

import java.util.LinkedHashSet;

public final class NeighborCollector implements Collector {

    public final int mode;
    public final Game game;

    public NeighborCollector(Game game, int mode) {
        this.mode = mode;
        this.game = game;
    }

    @Override
    public void collect(LinkedHashSet set, Intersection neighbor, Object other) {
        switch (mode) {
            case 0: {
            	final Game g = game;
            	if (g.stoneChains.containsKey(neighbor)) {
            		set.add(g.stoneChains.get(neighbor));
            	}
            	break;
            }
            case 1: {
            	final Game g = game;
            	if (g.stoneChains.containsKey(neighbor)) {
            		set.add(g.stoneChains.get(neighbor));
            	}
            	break;
            }
            case 2: {
            	final Game g = game;
            	// Byte.valueOf returns a cached instance for every byte value, so this identity
            	// test matches an other that was boxed from a byte the same way.
            	if (g.stoneChains.containsKey(neighbor) &&
            			Byte.valueOf(g.stoneChains.get(neighbor).color) == other) {
            		set.add(g.stoneChains.get(neighbor));
            	}
            	break;
            }
            default: {
            	final Game g = game;
            	if (!g.stoneChains.containsKey(neighbor)) {
            		set.add(neighbor);
            	}
            	break;
            }
        }
    }
}
