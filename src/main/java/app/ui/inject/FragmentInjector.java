/*
 * Reflection-based binder for support fragments, mirroring ActivityInjector: inflateView builds a
 * view from @ContentLayout, and injectFragment then binds annotated fields and wires annotated
 * methods. Lookups go through fragment.getView(), so binding only finds views once the fragment
 * reports a view; before that, each lookup fails, is logged and yields null. injectFragment clears
 * the singleton at its end, so each injection starts from a fresh injector.
 */
package app.ui.inject;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindAnim;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.FragmentArgument;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.OnInit;
import app.ui.inject.annotation.OnLongClick;
import app.ui.inject.annotation.OnTextChanged;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FragmentInjector extends ViewInjector {

    private Fragment fragment;
    private View fragmentView;
    private static FragmentInjector instance;

    public static synchronized FragmentInjector getInstance() {
        if (instance == null) {
            instance = new FragmentInjector();
        }

        return instance;
    }

    protected void injectFragment(Object obj) {
        // Sets the fragment field that the lookups below rely on.
        inflateView(obj);
        injectViews();
        injectEvents();
        // Clearing the singleton makes the next getInstance start from a new injector.
        instance = null;
    }

    protected View inflateView(Object obj) {
        fragment = (Fragment) obj;
        if (fragment.getClass().isAnnotationPresent(ContentLayout.class)) {
            ContentLayout contentLayout = fragment.getClass().getAnnotation(ContentLayout.class);
            int layout = contentLayout.value();
            if (layout != -1) {
                // Inflated with no parent, so the root's layout_ attributes get no LayoutParams
                // here; the caller attaches the view.
                fragmentView = LayoutInflater.from(fragment.getContext()).inflate(layout, null);
                return fragmentView;
            } else {
                Log.e("没有绑定界面Layout", fragment.getClass().getCanonicalName());
            }
        }
        // No annotation, or an id of -1, yields null.
        return null;
    }

    protected View findView(int annoId, String fieldName) {
        try {
            // -1 selects lookup by member name; a null fragment view makes either call throw,
            // which is logged and returns null.
            if (annoId == -1) {
                return fragment.getView().findViewById(ScreenUtils.getIdByName(fragment.getContext(), fieldName));
            } else {
                return fragment.getView().findViewById(annoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("反射失败", fragment.getClass().getCanonicalName() + fieldName);
        }
        return null;
    }

    protected void injectEvents() {
        try {
            Class<? extends Object> cls = fragment.getClass();
            Method[] methods = cls.getDeclaredMethods();
            // Same dispatch as ActivityInjector: only methods declared on the concrete class, and
            // only the first matching annotation in this order.
            for (final Method method : methods) {
                method.setAccessible(true);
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
                                // false leaves the long press unconsumed.
                                return false;
                            }
                        });
                    }
                } else if (method.isAnnotationPresent(OnTextChanged.class)) {
                    OnTextChanged annotation = method.getAnnotation(OnTextChanged.class);
                    final View view = findView(annotation.value(), method.getName());
                    // The watcher is added only when the view really is an EditText; other views
                    // are skipped without a log.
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
                    // Runs at once during injection, after injectViews has filled the fields.
                    invokeMethod(method);
                }else if (method.isAnnotationPresent(OnCheckedChange.class)) {
                    OnCheckedChange annotation = method.getAnnotation(OnCheckedChange.class);
                    final View view = findView(annotation.value(), method.getName());
                    if (view instanceof CompoundButton) {
                        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The checked state is not passed; the annotated method is invoked
                                // with no arguments.
                                invokeMethod(method);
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
            Class<? extends Object> cls = fragment.getClass();
            // getDeclaredFields returns fields in no guaranteed order, which matters because one
            // exception ends the loop.
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(BindView.class)) {
                    BindView bindView = field.getAnnotation(BindView.class);
                    View view = findView(bindView.value(), field.getName());
                    if (view != null) {
                        // A null lookup leaves the field untouched.
                        field.set(fragment, view);
                    }
                } else if (field.isAnnotationPresent(FragmentArgument.class)) {
                    FragmentArgument argument = field.getAnnotation(FragmentArgument.class);
                    // An exception from argument injection, such as a type mismatch, ends the
                    // whole field loop through the outer catch.
                    injectArgument(field, argument.value());
                } else if (field.isAnnotationPresent(BindAnim.class)) {
                    BindAnim anim = field.getAnnotation(BindAnim.class);
                    int animRes = anim.value();
                    // Loaded with the hosting activity as context.
                    Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), animRes);
                    if (animation != null) {
                        field.set(fragment, animation);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void invokeMethod(Method method) {
        try {
            method.invoke(fragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    protected void injectArgument(Field field, String key) throws IllegalAccessException {
        Object value = null;
        // A blank key falls back to the field name.
        if (StringUtils.isNullOrBlank(key)) {
            key = field.getName();
        }
        // getArguments() must be non-null: a fragment created without arguments makes this throw,
        // and injectViews catches it and skips the rest of the fields.
        if (fragment.getArguments().containsKey(key)) {
            value = fragment.getArguments().get(key);
            // Only keys that are present are written, so missing ones keep the field's
            // initializer.
            field.set(fragment, value);
        }
    }
}
