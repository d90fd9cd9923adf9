/*
 * Shows, hides and detaches Android views that the ObjectManager holds under string ids, placing
 * them in one shared full-screen RelativeLayout laid over the Unity activity's content. Each
 * public method looks the id up, does nothing when the object is missing or not a View, and posts
 * its work to the UI thread through UnityPlayer.currentActivity. The overlay is created lazily by
 * the first show; only the two show overloads attach views to it, while hide changes visibility
 * and remove detaches from whatever parent the view has.
 */
package galnofen.unity.androidbridge.core.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import galnofen.unity.androidbridge.core.ObjectManager;

public class NativeUIViewBridge {
    public enum UIPosition {
        TOP_CENTER,
        BOTTOM_CENTER,
    }

    private static RelativeLayout viewContainer = null;

    /**
     * Builds the overlay on first use at MATCH_PARENT in both directions and adds it on top of the
     * activity's existing content; setClickable(false) keeps its empty areas from consuming
     * touches so they reach the views beneath.
     */
    private static RelativeLayout getViewContainer() {
        if (viewContainer == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewContainer = new RelativeLayout(UnityPlayer.currentActivity);
            UnityPlayer.currentActivity.addContentView(viewContainer, params);
            viewContainer.setClickable(false);
        }
        return viewContainer;
    }

    /**
     * INVISIBLE keeps the view attached and its layout space reserved; a later show makes it
     * visible again.
     */
    public static void hide(String objectId) {
        Object obj = ObjectManager.getInstance().getObject(objectId);
        if (obj != null && obj instanceof View) {
            final View view = (View)obj;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The ObjectManager entry is left in place, so a later show with the same id re-adds the view
     * to the overlay because its parent is then null.
     */
    public static void remove(String objectId) {
        Object obj = ObjectManager.getInstance().getObject(objectId);
        if (obj != null && obj instanceof View) {
            final View view = (View)obj;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() != null) {
                        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup)view.getParent()).removeView(view);
                            }
                        });
                    }
                }
            });
        }
    }

    public static void show(String objectId, final int x, final int y) {
        Object obj = ObjectManager.getInstance().getObject(objectId);
        if (obj != null && obj instanceof View) {
            final View view = (View)obj;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view never placed has no params; defaulting to WRAP_CONTENT gives the copy
                    // below a width and height to take.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // Only width and height are copied into fresh params, so rules and margins
                    // from an earlier show are dropped and the view is placed anew each call.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
                    // x becomes the left margin and y the bottom margin, measured from the
                    // container's bottom edge.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.leftMargin = x;
                    params.bottomMargin = y;

                    view.setLayoutParams(params);
                    view.setVisibility(View.VISIBLE);
                    // A view that already has a parent, the overlay included, is not added again,
                    // since addView throws for a child that still has a parent.
                    if (view.getParent() == null) {
                        getViewContainer().addView(view);
                    }
                }
            });
        }
    }

    public static void show(String objectId, final UIPosition uiPosition) {
        Object obj = ObjectManager.getInstance().getObject(objectId);
        if (obj != null && obj instanceof View) {
            final View view = (View)obj;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
                    // Both cases center horizontally and pin to one edge; a constant without a
                    // case falls to default with no rules, which RelativeLayout places at the
                    // overlay's top-left corner.
                    switch (uiPosition) {
                        case TOP_CENTER:
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            break;
                        case BOTTOM_CENTER:
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            break;
                        default:
                            break;
                    }
                    view.setLayoutParams(params);
                    view.setVisibility(View.VISIBLE);
                    if (view.getParent() == null) {
                        getViewContainer().addView(view);
                    }
                }
            });
        }
    }
    
}
