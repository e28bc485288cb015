// Stand-in for AdvancedLuban (me.shaohui.advancedluban): OnMultiCompressListener.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    /** The compressed files, in the order of the files given. */
    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
