// Replacement of the Youdao SDK's Constants for this project: the values the app passes to the
// speech translator (and the recorder).
package com.youdao.sdk.common;

public class Constants {
    /** Sample rate of the recorded audio, in Hz. */
    public static final int RATE_16000 = 16000;
    /** Asks the speech translator for a speech file of the translation. */
    public static final String VOICE_NEW = "1";
}
