package gallery;

import com.bumptech.glide.d_2;

import java.util.ArrayList;

/** The photo grid's item list state: the header rows before the photos and the photo click callback. */
public class PhotoGalleryAdapter {
    public final ArrayList headers = new ArrayList();
    public d_2 itemClickCallback;
}
