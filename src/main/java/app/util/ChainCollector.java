package app.util;

import game.go.Chain;
import game.go.Collector;
import game.go.Game;
import game.go.Intersection;

import java.util.LinkedHashSet;

/**
 * Collects the chain on a neighbouring point when it has the colour asked for and exactly
 * {@code liberties} liberties (1: chains in atari, 2: chains one move from atari).
 */
public final class ChainCollector implements Collector {
    public final int liberties;
    public final Game game;

    public ChainCollector(int liberties, Game game) {
        this.liberties = liberties;
        this.game = game;
    }

    @Override
    public void collect(LinkedHashSet set, Intersection neighbor, Object other) {
        final Chain chain = game.stoneChains.get(neighbor);
        if (chain != null && Byte.valueOf(chain.color).equals(other) && chain.liberties.size() == liberties) {
            set.add(chain);
        }
    }
}
