package core.lib.base.compress;

import java.io.File;

/**
 * Receives the steps of one ImageCompressor run, on the main thread.
 */
public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
