// Replacement of Luban's OnCompressListener (top.zibin:Luban, not served by Maven Central) for
// this project: the calls Luban makes on the main thread while it compresses.
package top.zibin.luban;

import java.io.File;

/**
 * onStart before a file is handled, then onSuccess with the result file or onError.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
