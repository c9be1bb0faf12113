package modelload;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/** Glide load data of one model: its cache key and the fetcher that produces its data. */
public class LoadEntry extends ModelLoader.LoadData<Object> {
    public LoadEntry(Key sourceKey, DataFetcher fetcher) {
        super(sourceKey, fetcher);
    }
}
