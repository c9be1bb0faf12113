/* A popup placed beside an anchor: its content is moved to offsetX/offsetY, faded in, and counted as shown after the fade. */
package popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.PopupInfo;

public class AnchoredPopup extends FrameLayout {
    public PopupInfo config;
    public boolean alignLeft;
    public boolean showAbove;
    public int offsetX;
    public int offsetY;
    public boolean shown;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once for each popup, so the same instance serves every show. When it runs, it sets
     * shown.
     */
    public final PopupTask showTask = new PopupTask(this);
    /**
     * This is the only child added by the constructor. The show animation fades this view, not the
     * frame.
     */
    private final View content;

    public AnchoredPopup(Context context, View content, PopupInfo config) {
        super(context);
        this.content = content;
        this.config = config;
        addView(content);
    }

    public View getPopupContentView() {
        return content;
    }

    public boolean isShowAbove() {
        return showAbove;
    }

    /**
     * The fade length comes from the platform's short animation time resource, not from a fixed
     * number of milliseconds.
     */
    public long getAnimationDuration() {
        return getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Alpha is set to 0 first, so a repeated show fades in from fully transparent again.
     */
    public void startShowAnimation() {
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(getAnimationDuration()).start();
    }

    public void onPositioned() {
        setVisibility(VISIBLE);
    }
}
