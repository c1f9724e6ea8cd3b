/*
 * Inflates the layout named by an object's @LayoutRes and fills that object's @BindView and
 * @BindAnim fields from it; ViewInjector.createView is its entry point for holders and custom
 * layouts. Unlike the activity and fragment injectors, BindView ids are always resolved from the
 * field name. The singleton is never cleared, since this injector keeps no per-target state.
 */
package app.ui.inject;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindAnim;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import java.lang.reflect.Field;

public class LayoutInjector extends ViewInjector {

    private static LayoutInjector instance;

    public static LayoutInjector getInstance() {
        if (instance == null) {
            instance = new LayoutInjector();
        }
        return instance;
    }

    protected View inflateLayout(Object obj, Context context) {
        boolean annotationPresent = obj.getClass().isAnnotationPresent(LayoutRes.class);
        View view = null;
        if (annotationPresent) {
            LayoutRes layoutView = (LayoutRes) obj.getClass().getAnnotation(LayoutRes.class);
            int layout = layoutView.value();
            // Inflated without a parent; the caller attaches the returned view.
            view = LayoutInflater.from(context).inflate(layout, null);
            try {
                Field[] fields = obj.getClass().getDeclaredFields();
                for (Field field : fields) {
                    field.getType();
                    if (field.isAnnotationPresent(BindView.class)) {
                        field.setAccessible(true);
                        try {
                            int resId = ScreenUtils.getIdByName(context, field.getName());
                            // Non-positive ids are skipped, leaving the field as it was; a failed
                            // lookup only logs and moves on to the next field.
                            if (resId > 0) {
                                field.set(obj, view.findViewById(resId));
                            }
                        } catch (Exception e) {
                            Log.e("反射失败", obj.getClass().getCanonicalName() + field.getName());
                        }


                    } else if (field.isAnnotationPresent(BindAnim.class)) {
                        field.setAccessible(true);
                        BindAnim anim = (BindAnim) field.getAnnotation(BindAnim.class);
                        int anim_resource = anim.value();
                        // A zero or negative annotation value skips the animation instead of
                        // throwing.
                        if (anim_resource > 0) {
                            Animation animation = AnimationUtils.loadAnimation(context, anim_resource);
                            field.set(obj, animation);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // null when the class lacks @LayoutRes.
        return view;
    }
}
