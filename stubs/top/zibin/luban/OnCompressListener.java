// Stand-in for Luban (top.zibin.luban), which the project cannot take from a registry here: working
// replacement that compresses with android.graphics.Bitmap.
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread when a compression starts, succeeds (with the result file) or fails.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
