/*
 * Holds the settings an ExtAudioRecorder reads: the sample rate, whether to record uncompressed,
 * the failure listener and the handler that listener is posted to. The Builder collects them with
 * chained setters, and builder() fixes them into a configuration whose fields never change.
 */
package com.torletia.common.utils;

import android.os.Handler;

/**
 * desc   : ExtAudioRecorder 的配置：采样率、是否不压缩（WAV）、失败回调及回调所在的 Handler
 */
public class AuditRecorderConfiguration {

    private final ExtAudioRecorder.RecorderListener recorderListener;
    private final Handler handler;
    private final int rate;
    private final boolean uncompressed;

    private AuditRecorderConfiguration(Builder builder) {
        recorderListener = builder.recorderListener;
        handler = builder.handler;
        rate = builder.rate;
        uncompressed = builder.uncompressed;
    }

    public ExtAudioRecorder.RecorderListener getRecorderListener() {
        return recorderListener;
    }

    /**
     * The handler the listeners are called on; null calls them on the recording thread.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Sample rate in Hz.
     */
    public int getRate() {
        return rate;
    }

    public boolean isUncompressed() {
        return uncompressed;
    }

    public static class Builder {
        private ExtAudioRecorder.RecorderListener recorderListener;
        private Handler handler;
        /**
         * 16000 Hz unless rate is called; the recorder derives its buffer size, its read size and
         * the WAV header from this value.
         */
        private int rate = 16000;
        /**
         * Defaults to true because ExtAudioRecorder.prepare ends in ERROR for a compressed
         * configuration.
         */
        private boolean uncompressed = true;

        public Builder recorderListener(ExtAudioRecorder.RecorderListener recorderListener) {
            this.recorderListener = recorderListener;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder rate(int rate) {
            this.rate = rate;
            return this;
        }

        public Builder uncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        /**
         * Each call makes a new configuration from the builder's current values, so one builder
         * can make several configurations.
         */
        public AuditRecorderConfiguration builder() {
            return new AuditRecorderConfiguration(this);
        }
    }
}
