// Stand-in for AndroidAutoSize (JessYan), not served: CancelAdapt, an activity kept out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
