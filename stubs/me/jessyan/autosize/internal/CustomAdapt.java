// Stand-in for AndroidAutoSize (JessYan), not served: CustomAdapt, an activity that names the screen size its
// layouts are designed for.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
