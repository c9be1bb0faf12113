/*
 * Immutable pairing of a photo-count screen with a display label, both fixed at construction as
 * public final fields.
 */
package app.photocount.handlers;

import cn.garlavik.aq.module.photocount.PhotoCountActivity;

public final class ActivityItem {
    public final String label;
    public final PhotoCountActivity activity;

    public ActivityItem(PhotoCountActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
}
