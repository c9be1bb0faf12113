/*
 * Wraps a ProPredictGame so Glide can match its board image in memory and on disk. equals and
 * hashCode both go to the game, and the disk key is the game's hash code written as decimal text.
 */
package app.guess;

import cn.garlavik.aq.module.guess.ProPredictGame;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

/** Glide cache key of a pro-prediction position; equal positions share one cached board image. */
public final class ProPredictGameKey implements Key {
    public final ProPredictGame game;

    public ProPredictGameKey(ProPredictGame game) {
        // Rejects a null game at once, since every other method calls into the game.
        Intrinsics.checkNotNullParameter(game, "game");
        this.game = game;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // For example, a game whose hash code is 42 adds the UTF-8 bytes of "42" to the digest.
        messageDigest.update(String.valueOf(this.game.hashCode()).getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ProPredictGameKey) {
            return Intrinsics.areEqual(this.game, ((ProPredictGameKey) other).game);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.game.hashCode();
    }
}
