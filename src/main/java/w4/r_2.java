package w4;

/** Builds the loader of one model type, from the factory that builds the loaders it may wrap. */
public interface r_2 {
    com.bumptech.glide.load.model.ModelLoader l(com.bumptech.glide.load.model.MultiModelLoaderFactory factory);
}
