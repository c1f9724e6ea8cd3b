/*
 * Reflection-based binder for activities: it reads @ContentView to set the layout, then fills
 * annotated fields and wires annotated methods as listeners. ViewInjector.inject reaches it
 * through getInstance, and injectActivity clears the singleton afterwards, so each injection
 * starts from a fresh object whose activity field holds the target. Views are looked up by the id
 * in the annotation or, when that id is -1, by the member's name through ScreenUtils.getIdByName.
 * Reflection failures are printed or logged and skipped rather than thrown.
 */
package app.ui.inject;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindAnim;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.OnInit;
import app.ui.inject.annotation.OnLongClick;
import app.ui.inject.annotation.OnTextChanged;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityInjector extends ViewInjector {

    /**
     * Target of the current injection; it is declared as Context but cast to Activity wherever a
     * view or intent is needed, so only Activity objects can be injected.
     */
    private Context activity;
    private static ActivityInjector instance;

    public static synchronized ActivityInjector getInstance() {
        if (instance == null) {
            instance = new ActivityInjector();
        }
        return instance;
    }

    protected void injectActivity(Object obj) {
        activity = (Context) obj;
        // Without @ContentView nothing is injected at all, not even @Extra fields, since both
        // inject steps run only inside this branch.
        if (activity.getClass().isAnnotationPresent(ContentView.class)) {
            ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
            int layout = contentView.value();
            if (layout != -1) {
                ((Activity)activity).setContentView(layout);
                // Views are bound after setContentView so findViewById can see them, and fields
                // are filled before events so @OnInit methods find their views set.
                injectViews();
                injectEvents();
            } else {
                Log.e("没有绑定界面Layout", activity.getClass().getCanonicalName());
            }
        }
        // Dropping the singleton makes the next getInstance build a new injector instead of
        // reusing this activity reference.
        instance = null;
    }

    protected View findView(int annoId, String fieldName) {
        try {
            // -1 selects lookup by field or method name; any exception from either path is logged
            // and turns into a null view.
            if (annoId == -1) {
                return ((Activity)activity).findViewById(ScreenUtils.getIdByName(activity, fieldName));
            } else {
                return ((Activity)activity).findViewById(annoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("反射失败", activity.getClass().getCanonicalName() + fieldName);
        }
        return null;
    }

    protected void injectEvents() {
        try {
            Class<? extends Object> cls = activity.getClass();
            // getDeclaredMethods covers only methods declared on the concrete class, not on its
            // superclasses.
            Method[] methods = cls.getDeclaredMethods();
            for (final Method method : methods) {
                method.setAccessible(true);
                // Because of the else-if chain, a method with several of these annotations is
                // wired only for the first one in this order.
                if (method.isAnnotationPresent(OnClick.class)) {
                    OnClick clickAnno = method.getAnnotation(OnClick.class);
                    final View view = findView(clickAnno.value(), method.getName());
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invokeMethod(method);
                            }
                        });
                    }
                } else if (method.isAnnotationPresent(OnLongClick.class)) {
                    OnLongClick annotation = method.getAnnotation(OnLongClick.class);
                    final View view = findView(annotation.value(), method.getName());
                    if (view != null) {
                        view.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                invokeMethod(method);
                                // Returning false leaves the long press unconsumed, as the
                                // View.OnLongClickListener contract defines.
                                return false;
                            }
                        });
                    }
                } else if (method.isAnnotationPresent(OnTextChanged.class)) {
                    OnTextChanged annotation = method.getAnnotation(OnTextChanged.class);
                    final View view = findView(annotation.value(), method.getName());
                    if (view instanceof EditText) {
                        ((EditText)view).addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                invokeMethod(method);
                            }
                        });
                    }
                }else if (method.isAnnotationPresent(OnInit.class)) {
                    // @OnInit methods run immediately, during injection, with no arguments.
                    invokeMethod(method);
                }else if (method.isAnnotationPresent(OnCheckedChange.class)) {
                    OnCheckedChange annotation = method.getAnnotation(OnCheckedChange.class);
                    final View view = findView(annotation.value(), method.getName());
                    if (view instanceof CompoundButton) {
                        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                try {
                                    // Unlike the other handlers, this one passes the checked
                                    // state, so the annotated method must take one boolean
                                    // parameter.
                                    method.invoke(activity, isChecked);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void injectViews() {
        try {
            Class<? extends Object> cls = activity.getClass();
            // As with methods, only fields declared on the concrete class are bound.
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(BindView.class)) {
                    BindView bindView = field.getAnnotation(BindView.class);
                    View view = findView(bindView.value(), field.getName());
                    // A missing view leaves the field untouched rather than setting it to null.
                    if (view != null) {
                        field.set(activity, view);
                    }
                } else if (field.isAnnotationPresent(Extra.class)) {
                    Extra extra = field.getAnnotation(Extra.class);
                    injectExtra(field, extra.value());
                } else if (field.isAnnotationPresent(BindAnim.class)) {
                    BindAnim anim = field.getAnnotation(BindAnim.class);
                    int anim_resource = anim.value();
                    // A bad resource id throws here, and the outer catch then stops the remaining
                    // fields.
                    Animation animation = AnimationUtils.loadAnimation(activity, anim_resource);
                    if (animation != null) {
                        field.set(activity, animation);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void invokeMethod(Method method) {
        try {
            method.invoke(activity);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    protected void injectExtra(Field field, String key) {
        try {
            Object value = null;
            // A blank annotation key falls back to the field name.
            if (StringUtils.isNullOrBlank(key)) {
                key = field.getName();
            }
            // Only extras that are present are written, so absent ones keep the field's
            // initializer; an extra whose type does not fit the field makes field.set throw
            // IllegalArgumentException, which propagates to injectViews and stops the remaining
            // fields.
            if (((Activity)activity).getIntent().hasExtra(key)) {
                value = ((Activity)activity).getIntent().getExtras().get(key);
                field.set(activity, value);
            }
        } catch (IllegalAccessException e) {
        }
    }
}
