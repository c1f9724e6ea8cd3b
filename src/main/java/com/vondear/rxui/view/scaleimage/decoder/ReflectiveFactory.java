/*
 * Creates a fresh object of the class given at construction on each create call by invoking its
 * no-argument constructor through reflection.
 */
package com.vondear.rxui.view.scaleimage.decoder;

import android.support.annotation.NonNull;

public class ReflectiveFactory<T> implements Factory<T> {
    /**
     * 反射工厂类
     */

    private Class<? extends T> type;

    public ReflectiveFactory(@NonNull Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, java.lang.InstantiationException {
        // Class.newInstance throws InstantiationException when type is abstract or an interface,
        // and IllegalAccessException when its constructor cannot be reached.
        return type.newInstance();
    }
}
