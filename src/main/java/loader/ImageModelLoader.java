package loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import modelload.LoadEntry;

/** Glide model loader of the app's board images, under the names its implementations use. */
public interface ImageModelLoader extends ModelLoader {
    boolean canHandle(Object model);

    LoadEntry createLoadData(Object model, int width, int height, Options options);

    @Override
    default boolean handles(Object model) {
        return canHandle(model);
    }

    @Override
    default LoadData buildLoadData(Object model, int width, int height, Options options) {
        return createLoadData(model, width, height, options);
    }
}
