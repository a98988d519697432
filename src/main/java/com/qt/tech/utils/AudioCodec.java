/*
 * On a worker thread, copies the first AAC track of a video into a raw AAC file, writing a 7-byte
 * header before each sample. The result goes to the listener on the main thread: decodeOver on
 * success, decodeFail when no AAC track exists or an error occurs.
 */
package com.qt.tech.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 音频处理
 */
public class AudioCodec {

    private static final String TAG = "AudioCodec";
    /**
     * A rate's position in this table is the index written into the header; 44100 is index 4.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public interface AudioDecodeListener {
        void decodeOver();

        void decodeFail();
    }

    /**
     * 在工作线程里把视频的AAC声轨取出，加上ADTS头写成audioPath（.aac），完成或失败在主线程回调
     */
    public static void getAudioFromVideo(final String videoPath, final String audioPath, final AudioDecodeListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                ok = extract(videoPath, audioPath);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "extract " + videoPath, e);
                ok = false;
            }
            final boolean success = ok;
            main.post(() -> {
                if (success) {
                    listener.decodeOver();
                } else {
                    listener.decodeFail();
                }
            });
        }, "AudioCodec").start();
    }

    private static boolean extract(String videoPath, String audioPath) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);
            // Only the first AAC track is used; if there is none, the method returns false and no
            // file is created.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (!MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME))) {
                    continue;
                }
                extractor.selectTrack(i);
                // Falls back to profile 2 when the format does not give one.
                int profile = format.containsKey(MediaFormat.KEY_AAC_PROFILE) ? format.getInteger(MediaFormat.KEY_AAC_PROFILE) : 2;
                int rate = sampleRateIndex(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
                try (OutputStream out = new FileOutputStream(audioPath)) {
                    int size;
                    while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                        // The header length counts itself: a 200-byte sample gives 207.
                        out.write(adtsHeader(size + 7, profile, rate, channels));
                        byte[] frame = new byte[size];
                        buffer.position(0);
                        buffer.get(frame, 0, size);
                        out.write(frame);
                        extractor.advance();
                    }
                }
                return true;
            }
            return false;
        } finally {
            extractor.release();
        }
    }

    private static int sampleRateIndex(int rate) {
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == rate) {
                return i;
            }
        }
        // Unknown rates fall back to index 4, the 44100 entry.
        return 4;
    }

    /**
     * 7字节的ADTS头，length含头本身
     */
    private static byte[] adtsHeader(int length, int profile, int rateIndex, int channels) {
        // Example: profile 2, rate index 4, 1 channel and length 207 give a third byte of 64 + 16
        // + 0 = 80. The length is spread over three bytes: 207 >> 11 = 0, (207 & 0x7FF) >> 3 = 25,
        // and ((207 & 7) << 5) + 0x1F = 255.
        return new byte[]{
                (byte) 0xFF,
                (byte) 0xF1,
                (byte) (((profile - 1) << 6) + (rateIndex << 2) + (channels >> 2)),
                (byte) (((channels & 3) << 6) + (length >> 11)),
                (byte) ((length & 0x7FF) >> 3),
                (byte) (((length & 7) << 5) + 0x1F),
                (byte) 0xFC};
    }
}
