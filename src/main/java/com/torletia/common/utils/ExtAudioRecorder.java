package com.torletia.common.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 录音：从麦克风（AudioRecord）录 16 位单声道 PCM，写成 WAV 文件。
 * Use: setOutputFile, prepare (writes the header), start (a thread reads the microphone and
 * appends the samples), stop (patches the header's sizes), release.
 */
public class ExtAudioRecorder {

    /** The microphone could not be opened or started (most often the permission is refused). */
    public static final int ERROR_MICROPHONE = 0;
    /** Any other failure, such as the file not being writable. */
    public static final int ERROR_UNKNOWN = 1;

    private static final int WAV_HEADER_SIZE = 44;
    private static final short BITS_PER_SAMPLE = 16;
    private static final short CHANNELS = 1;

    public enum State {
        /** Created, no file prepared yet. */
        INITIALIZING,
        /** Prepared: header written and microphone opened. */
        READY,
        RECORDING,
        /** Preparing or recording failed. */
        ERROR,
        /** Stopped: the file is complete. */
        STOPPED
    }

    public interface RecorderListener {
        void recordFailed(int errorCode);
    }

    public interface MaxAmplitudeListener {
        /**
         * The largest absolute sample value (0-32767) of the last ~100 ms read.
         */
        void currentAmplitude(int amplitude);
    }

    private final AuditRecorderConfiguration configuration;
    private final List<MaxAmplitudeListener> amplitudeListeners = new ArrayList<>();
    private volatile State state = State.INITIALIZING;
    private String filePath;
    private RandomAccessFile file;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    /** Bytes of PCM data written after the header. */
    private int payloadSize;

    public ExtAudioRecorder(AuditRecorderConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addMaxAmplitudeListener(MaxAmplitudeListener listener) {
        amplitudeListeners.add(listener);
    }

    public State getState() {
        return state;
    }

    public void setOutputFile(String path) {
        if (state == State.INITIALIZING) {
            filePath = path;
        }
    }

    /**
     * Writes the WAV header (sizes 0 until stop) and opens the microphone. Only uncompressed
     * (PCM) recording is offered, so a compressed configuration ends in ERROR, as does a
     * microphone that cannot be opened.
     */
    public void prepare() throws IOException {
        if (state != State.INITIALIZING) {
            return;
        }
        if (!configuration.isUncompressed()) {
            state = State.ERROR;
            return;
        }
        file = new RandomAccessFile(filePath, "rw");
        file.setLength(0);
        writeHeader(file, configuration.getRate(), 0);
        payloadSize = 0;

        int rate = configuration.getRate();
        int minBuffer = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // At least one second of audio, so the reading thread never lets the buffer overflow.
        int bufferSize = Math.max(minBuffer, rate * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            state = State.ERROR;
            return;
        }
        state = State.READY;
    }

    /**
     * Starts the microphone and the thread that stores its samples. When recording cannot
     * start, the listener hears recordFailed (ERROR_MICROPHONE, or ERROR_UNKNOWN for a
     * compressed configuration).
     */
    public void start() {
        if (state != State.READY) {
            if (state == State.ERROR) {
                fail(configuration.isUncompressed() ? ERROR_MICROPHONE : ERROR_UNKNOWN);
            }
            return;
        }
        audioRecord.startRecording();
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            state = State.ERROR;
            fail(ERROR_MICROPHONE);
            return;
        }
        recording = true;
        state = State.RECORDING;
        recordThread = new Thread(this::readLoop, "ExtAudioRecorder");
        recordThread.start();
    }

    /**
     * Reads ~100 ms at a time, appends it to the file little-endian and reports its peak.
     */
    private void readLoop() {
        short[] samples = new short[configuration.getRate() / 10];
        byte[] bytes = new byte[samples.length * 2];
        while (recording) {
            int read = audioRecord.read(samples, 0, samples.length);
            if (read < 0) {
                break;
            }
            int max = 0;
            for (int i = 0; i < read; i++) {
                max = Math.max(max, Math.abs((int) samples[i]));
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            try {
                file.write(bytes, 0, read * 2);
            } catch (IOException e) {
                e.printStackTrace();
                recording = false;
                fail(ERROR_UNKNOWN);
                break;
            }
            payloadSize += read * 2;
            final int amplitude = max;
            for (final MaxAmplitudeListener listener : amplitudeListeners) {
                post(() -> listener.currentAmplitude(amplitude));
            }
        }
    }

    /**
     * Stops recording and completes the WAV header.
     *
     * @return the bytes of audio data recorded (0 when it was not recording)
     */
    public int stop() {
        if (state != State.RECORDING) {
            return 0;
        }
        recording = false;
        audioRecord.stop();
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            file.seek(4);
            file.writeInt(Integer.reverseBytes(36 + payloadSize));
            file.seek(40);
            file.writeInt(Integer.reverseBytes(payloadSize));
            file.close();
            state = State.STOPPED;
        } catch (IOException e) {
            e.printStackTrace();
            state = State.ERROR;
        }
        return payloadSize;
    }

    /**
     * Frees the microphone and the file; a recorder still recording is stopped first.
     */
    public void release() {
        if (state == State.RECORDING) {
            stop();
        }
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void fail(final int errorCode) {
        final RecorderListener listener = configuration.getRecorderListener();
        if (listener != null) {
            post(() -> listener.recordFailed(errorCode));
        }
    }

    private void post(Runnable runnable) {
        Handler handler = configuration.getHandler();
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The 44-byte header of a PCM WAV file holding dataSize bytes of 16-bit mono samples.
     */
    private static void writeHeader(RandomAccessFile out, int rate, int dataSize) throws IOException {
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes(CHANNELS));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate * CHANNELS * BITS_PER_SAMPLE / 8));
        out.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
        out.writeShort(Short.reverseBytes(BITS_PER_SAMPLE));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
    }
}
