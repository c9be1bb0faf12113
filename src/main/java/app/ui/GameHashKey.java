/*
 * Glide cache key for an SgfGame: equality and hashing both defer to the game, and the disk-cache
 * digest is fed from the game's hash code.
 */
package app.ui;

import app.game.SgfGame;
import com.bumptech.glide.load.Key;
import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;

public final class GameHashKey implements Key {
    public final SgfGame game;

    public GameHashKey(SgfGame game) {
        Intrinsics.checkNotNullParameter(game, "game");
        this.game = game;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // The digest gets the decimal text of the hash: -17 becomes the bytes of "-17" in
        // Key.CHARSET. Games with equal hash codes therefore share a disk-cache entry.
        byte[] bytes = ((String) String.valueOf(game.hashCode()))
                .getBytes(Key.CHARSET);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        messageDigest.update(bytes);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof GameHashKey) {
            return Intrinsics.areEqual(this.game, ((GameHashKey) other).game);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return game.hashCode();
    }
}
