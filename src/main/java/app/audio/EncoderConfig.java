package app.audio;

/**
 * Parameters for software MP3 encoding.
 */
public final class EncoderConfig {

    /** Input (PCM) sample rate in Hz. */
    public int inSampleRate = 44100;

    /** Output (MP3) sample rate in Hz. */
    public int outSampleRate = 0;

    /** Number of output channels. */
    public int channels = 2;

    /** MP3 bitrate in kbps. */
    public int bitrate = 128;
}
