/* Marks an anchored popup as shown once its show animation has run. */
package popup;

public final class PopupTask implements Runnable {
    public final AnchoredPopup popup;

    public PopupTask(AnchoredPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.shown = true;
    }
}
