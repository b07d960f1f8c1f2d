/*
 * Stand-in for the Luban image compressor (not served by any registry): the listener launch()
 * reports to, on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** The compressed file, or the loaded one when it was left as it is. */
    void onSuccess(File file);

    void onError(Throwable e);
}
