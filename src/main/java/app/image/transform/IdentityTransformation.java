/*
 * Glide Transformation that returns each resource as it came and adds nothing to the disk cache
 * key; IDENTITY is a shared instance.
 */
package app.image.transform;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation implements Transformation {
    public static final IdentityTransformation IDENTITY = new IdentityTransformation();

    /**
     * No bytes are written, so the cache key is left entirely to the rest of the request.
     */
    @Override // q4.ResourceTransform
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    // Returns the resource unchanged.
    @Override // q4.ResourceTransform
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
