package loader;

import com.bumptech.glide.load.model.ModelLoaderFactory;

/** Glide model-loader factory of the app's board-image loaders; it holds nothing to release. */
public interface LoaderFactory extends ModelLoaderFactory {
    @Override
    default void teardown() {
        // The loaders it builds own no resources, so there is nothing to tear down.
    }
}
