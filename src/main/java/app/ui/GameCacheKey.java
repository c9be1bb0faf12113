/*
 * Glide cache key for a Game. Equality follows Game.equals, and both the in-memory hash and the
 * disk-cache digest come from Game.hashCode.
 */
package app.ui;

import com.bumptech.glide.load.Key;
import game.go.Game;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import kotlin.jvm.internal.Intrinsics;

public final class GameCacheKey implements Key {
    public final Game game;

    public GameCacheKey(Game game) {
        Intrinsics.checkNotNullParameter(game, "game");
        this.game = game;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // Only the hash code, written as decimal text, goes into the digest. A game whose hash is
        // 42 adds the bytes of "42", so games with equal hashes get the same disk key.
        String hashText = String.valueOf(this.game.hashCode());
        Charset charset = Key.CHARSET;
        Intrinsics.checkNotNullExpressionValue(charset, "CHARSET");
        byte[] bytes = hashText.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        messageDigest.update(bytes);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any other key type, or null, is never equal.
        if (obj instanceof GameCacheKey) {
            Game other = ((GameCacheKey) obj).game;
            return Intrinsics.areEqual(this.game, other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.game.hashCode();
    }
}
