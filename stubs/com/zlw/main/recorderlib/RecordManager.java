/*
 * Stand-in for the ZlwAudioRecorder SDK (not served by any registry): the microphone is a device,
 * so this records nothing. start() opens an empty temporary file, which Android keeps in the app's
 * cache dir, and stop() closes it and hands it to the result listener. Only the members the app calls are
 * here.
 */
package com.zlw.main.recorderlib;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordManager {
    private static final RecordManager instance = new RecordManager();

    private RecordConfig recordConfig = new RecordConfig();
    private RecordResultListener recordResultListener;
    private File file;
    private FileOutputStream output;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return instance;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        recordConfig.setFormat(format);
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    /** Read when stop() finishes a recording. */
    public void setRecordResultListener(RecordResultListener listener) {
        this.recordResultListener = listener;
    }

    /** Begins a recording file; does nothing while one is open. */
    public void start() {
        if (output != null) {
            return;
        }
        try {
            file = File.createTempFile("record_", recordConfig.getFormat().getExtension());
            output = new FileOutputStream(file);
        } catch (IOException e) {
            file = null;
        }
    }

    /** Closes the open recording and hands its file to the result listener. */
    public void stop() {
        if (output == null) {
            return;
        }
        try {
            output.close();
        } catch (IOException e) {
            // Nothing was written, so there is nothing to lose.
        }
        output = null;
        if (recordResultListener != null) {
            recordResultListener.onResult(file);
        }
    }
}
