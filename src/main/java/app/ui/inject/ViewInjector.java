/*
 * Entry point for injection that dispatches by target type: activities go to ActivityInjector,
 * anything else to FragmentInjector, and layout-only objects to LayoutInjector.
 */
package app.ui.inject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class ViewInjector {

    public static synchronized ViewInjector sharedInstance() {
        // Builds a new ViewInjector on every call; it holds no state.
        return new ViewInjector();
    }

    public View createView(Object obj, Context context) {
        return LayoutInjector.getInstance().inflateLayout(obj, context);
    }

    public void inject(Object obj) {
        if (Activity.class.isAssignableFrom(obj.getClass())) {
            ActivityInjector.getInstance().injectActivity(obj);
        } else {
            // Any non-activity is cast to a support Fragment there, so other types fail with
            // ClassCastException.
            FragmentInjector.getInstance().injectFragment(obj);
        }
    }

    /**
     * 创建fragment的布局
     */
    public View createFragmentView(Object obj) {
        if (Fragment.class.isAssignableFrom(obj.getClass())) {
            return FragmentInjector.getInstance().inflateView(obj);
        }
        return null;
    }
}
