// Stand-in for RxUI (vondear), whose scale-image decoder package the app copies: Factory, makes a decoder.
package com.vondear.rxui.view.scaleimage.decoder;

public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
