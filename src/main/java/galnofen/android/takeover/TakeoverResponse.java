package galnofen.android.takeover;

import galnofen.android.util.annotations.AsurClass;

/**
 * The caller's answer to a loaded takeover: whether the plugin shows its built-in view.
 */
@AsurClass
public class TakeoverResponse {
    private boolean showBuiltInView;

    public void showBuiltInView() {
        this.showBuiltInView = true;
    }

    public boolean isShowBuiltInView() {
        return showBuiltInView;
    }
}
