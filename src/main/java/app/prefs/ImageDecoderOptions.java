/*
 * Static helpers that each set one option on an ImageDecoder: the low-RAM memory policy, or
 * hardware or software allocation. ImageDecoder exists from API 28, so callers need that level;
 * toSource only casts and throws ClassCastException for any other type.
 */
package app.prefs;

import android.graphics.ImageDecoder;

public abstract class ImageDecoderOptions {
    public static void toSource(Object o) {
        ImageDecoder.Source source = (ImageDecoder.Source) o;
    }

    public static void useLowRamMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void useHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
