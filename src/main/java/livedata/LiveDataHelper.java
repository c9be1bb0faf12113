// Observes a LiveData for as long as the given lifecycle is active.
package livedata;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public final class LiveDataHelper {
    private LiveDataHelper() {
    }

    public static void observe(LiveData liveData, Lifecycle lifecycle, Observer observer) {
        LifecycleOwner owner = () -> lifecycle;
        liveData.observe(owner, observer);
    }
}
