// Holds one MessageDigest handed out by a factory, so each user hashes with its own digest.
package app.cache;

import java.security.MessageDigest;

public final class DigestContainer {
    public final MessageDigest messageDigest;

    public DigestContainer(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
