package audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.media.AssetUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Plays the short board sounds (stone placed, stones captured, clock). A sound is named by an
 * AssetUrl: a raw resource id (kind 4), an asset path (kind 2) or a file path (kind 1). Each url is
 * loaded once into a SoundPool and played from there; the first play of a url starts as soon as
 * its loading has finished.
 */
public final class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    /** Sound id in the pool for each url loaded or being loaded. */
    public final HashMap<String, Integer> soundIds = new HashMap<>();
    /** Sound ids whose loading has finished. */
    public final HashSet<Integer> loaded = new HashSet<>();
    /** Sound ids to play once their loading has finished. */
    public final HashSet<Integer> waiting = new HashSet<>();
    public SoundPool pool;

    public final synchronized void play(Context context, String url) {
        if (pool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
            pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> onLoaded(sampleId, status));
        }
        Integer soundId = soundIds.get(url);
        if (soundId == null) {
            soundId = load(context, url);
            soundIds.put(url, soundId);
            waiting.add(soundId);
        } else if (loaded.contains(soundId)) {
            pool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        } else {
            waiting.add(soundId);
        }
    }

    public final int load(Context context, String url) {
        if (AssetUrl.matches(4, url)) {
            return pool.load(context.getApplicationContext(), Integer.parseInt(AssetUrl.path(4, url)), 1);
        }
        if (AssetUrl.matches(2, url)) {
            try (AssetFileDescriptor descriptor = context.getAssets().openFd(AssetUrl.path(2, url))) {
                return pool.load(descriptor, 1);
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot open sound " + url, e);
            }
        }
        return pool.load(AssetUrl.matches(1, url) ? AssetUrl.path(1, url) : url, 1);
    }

    public final synchronized void onLoaded(int soundId, int status) {
        if (status != 0) {
            // A sound that failed to load stays unplayable; its url keeps the id so it is not
            // loaded again on every move.
            waiting.remove(soundId);
            return;
        }
        loaded.add(soundId);
        if (waiting.remove(soundId)) {
            pool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
