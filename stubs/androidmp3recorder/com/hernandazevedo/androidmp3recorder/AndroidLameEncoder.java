// Stand-in for the AndroidMp3Recorder library's LAME encoder (JNI, not served): the same calls, encoding with jump3r, a Java port of LAME from Maven Central.
package com.hernandazevedo.androidmp3recorder;

import javax.sound.sampled.AudioFormat;

import app.audio.EncoderConfig;
import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Like the native library, the encoder is one per process: the constructor sets it up, b encodes,
 * c flushes and a closes it.
 */
public class AndroidLameEncoder {
    public static LameEncoder encoder;
    public static int channels;

    public AndroidLameEncoder(EncoderConfig config) {
        channels = config.channels;
        AudioFormat pcm = new AudioFormat(config.inSampleRate, 16, config.channels, true, false);
        int mode = config.channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
        encoder = new LameEncoder(pcm, config.bitrate, mode, LameEncoder.QUALITY_MIDDLE, false);
    }

    /**
     * Encodes samples frames of 16-bit PCM (left and right; mono uses left only) into mp3, returns
     * the number of mp3 bytes written.
     */
    public static int b(short[] left, short[] right, int samples, byte[] mp3) {
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, p = 0; i < samples; i++) {
            p = putSample(pcm, p, left[i]);
            if (channels == 2) {
                p = putSample(pcm, p, right[i]);
            }
        }
        int chunk = encoder.getPCMBufferSize();
        byte[] encoded = new byte[encoder.getMP3BufferSize()];
        int written = 0;
        for (int offset = 0; offset < pcm.length; offset += chunk) {
            int n = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), encoded);
            System.arraycopy(encoded, 0, mp3, written, n);
            written += n;
        }
        return written;
    }

    public static int putSample(byte[] pcm, int p, short sample) {
        pcm[p] = (byte) sample;
        pcm[p + 1] = (byte) (sample >> 8);
        return p + 2;
    }

    /** Writes the last mp3 frames, returns their size. */
    public static int c(byte[] mp3) {
        return encoder.encodeFinish(mp3);
    }

    public static void a() {
        encoder.close();
        encoder = null;
    }
}
