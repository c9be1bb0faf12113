package tracking;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.manager.LifecycleListener;

import java.util.HashMap;

import app.multi.TaggedState;

/** Drops the owner's request manager of a lifecycle once that lifecycle is destroyed; start and stop leave it as it is. */
public final class LifecycleRemovalListener implements LifecycleListener {
    public final TaggedState owner;
    public final Lifecycle lifecycle;

    public LifecycleRemovalListener(TaggedState owner, Lifecycle lifecycle) {
        this.owner = owner;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        ((HashMap) this.owner.second).remove(this.lifecycle);
    }
}
