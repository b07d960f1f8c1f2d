/*
 * Stand-in for the ZlwAudioRecorder SDK (not served by any registry): the recording settings.
 * Nothing is recorded, so only the format is kept; it names the file's extension.
 */
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    private RecordFormat format = RecordFormat.WAV;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        return this;
    }

    /** One of the AudioFormat.ENCODING_PCM_* values. */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        return this;
    }

    public enum RecordFormat {
        MP3(".mp3"),
        WAV(".wav"),
        PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
