package app.media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/** Points a media extractor or retriever at a source of the type its implementation reads. */
public interface DataSourceInitializer {
    void setDataSource(MediaExtractor mediaExtractor, Object source) throws IOException;

    void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object source);
}
