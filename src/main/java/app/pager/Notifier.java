package app.pager;

/** Something that tells its listeners that what they show has changed. */
public interface Notifier {
    void notifyListeners();
}
