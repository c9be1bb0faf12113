package events;

// The app-state hooks told when the app comes to the foreground or leaves it; KEY is the built-in one, which a downloaded patch may replace.
public interface LifecycleEvent {
    LifecycleEvent KEY = new LifecycleEvent() {
    };
}
