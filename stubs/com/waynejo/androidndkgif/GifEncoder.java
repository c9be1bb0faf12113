/* Stand-in for androidndkgif (com.waynejo.androidndkgif), which no registry here serves: only what the app calls. */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import com.squareup.gifencoder.FloydSteinbergDitherer;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.NearestColorDitherer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Writes an animated GIF file frame by frame. The frames are handed on to Square's pure-Java
 * GIF encoder (com.squareup:gifencoder), which builds each frame's palette and LZW data.
 */
public class GifEncoder {
    /** How often the animation repeats; 0 plays it forever. */
    public long a;
    /** Colour matching: 1 maps each pixel to the nearest palette colour (crisp flat art); any other value dithers. */
    public int b;

    private int width;
    private int height;
    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;

    /** Opens the file at path for a GIF of width x height pixels. */
    public void c(int width, int height, String path) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("GIF size must be positive: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the file header: the screen size and the repeat count {@link #a}. */
    public void d() {
        if (out == null) {
            throw new IllegalStateException("c(width, height, path) opens the file first");
        }
        try {
            encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, (int) Math.max(0, Math.min(a, 0xFFFF)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Pushes what is written so far into the file, so that it already starts as a GIF. */
    public void e() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds a frame shown for delayMs milliseconds, scaled to the GIF's size when it differs. */
    public void b(Bitmap frame, int delayMs) {
        if (encoder == null) {
            d();
        }
        Bitmap scaled = frame.getWidth() == width && frame.getHeight() == height
                ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != frame) {
            scaled.recycle();
        }
        ImageOptions options = new ImageOptions()
                .setDitherer(b == 1 ? NearestColorDitherer.INSTANCE : FloydSteinbergDitherer.INSTANCE)
                .setDelay(Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        try {
            encoder.addImage(pixels, width, options);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Ends the GIF and closes the file. */
    public void a() {
        try {
            if (encoder != null) {
                encoder.finishEncoding();
            }
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            encoder = null;
            out = null;
        }
    }
}
