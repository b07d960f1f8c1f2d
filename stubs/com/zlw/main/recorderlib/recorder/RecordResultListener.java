/*
 * Stand-in for the ZlwAudioRecorder SDK (not served by any registry): told the finished
 * recording file when RecordManager.stop() closes it.
 */
package com.zlw.main.recorderlib.recorder;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
