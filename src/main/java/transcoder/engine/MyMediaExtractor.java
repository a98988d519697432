/*
 * Reads a list of media files one after another through a single MediaExtractor, reopening it for
 * each file. nextFile opens the file at fileIndex, selects its video and audio tracks, and records
 * the video size and rotation. It passes those values to outputSurface when one is set and resets
 * the attached decoders onto the new track formats. Callers then pull samples through the
 * forwarding methods and use isLastFile to decide whether to call nextFile again.
 * setDataSourceFiles must come first, and nextFile must run before any sample call because it
 * creates the extractor.
 */
package transcoder.engine;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import transcoder.format.QTTimeRange;

public class MyMediaExtractor {
    private Context contex;
    private MediaExtractor mediaExtractor;
    public QTTimeRange timeRange;
    private ArrayList<Uri> fileUris;
    /**
     * Index of the next file nextFile will open, not of the file being read; it starts at 0.
     */
    public int fileIndex = 0;
    public MyMediaCodec mVideoDecoder;
    public MyMediaCodec mAudioDecoder;
    public OutputSurface outputSurface;
    /**
     * Both set by nextFile; mAudioTrackIndex becomes -1 when the current file has no audio and an
     * audio decoder is attached.
     */
    public int mVideoTrackIndex;
    public int mAudioTrackIndex;
    /**
     * Both cleared by nextFile for each new file.
     */
    public boolean isVideoEnd;
    public boolean isAudioEnd;

    public long lastFileVideoMaxPts;
    public long lastFileAudioMaxPts;
    public int currentInputVideoWidth;
    public int currentInputVideoHeight;
    public int currentInputVideoRotation;

    public int getSampleFlags() {
        return mediaExtractor.getSampleFlags();
    }

    /**
     * Logs the buffer's remaining space and the offset before each read. Any exception from the
     * read is logged and 0 is returned instead, so callers see a zero-size sample rather than a
     * failure; the end of data still comes back as the extractor's own negative result.
     */
    public int readSampleData(ByteBuffer buf, int offset) {
        Log.e(buf.remaining() + "======》》》", offset + "");
        try {
            try {
                return mediaExtractor.readSampleData(buf, offset);
            } catch (Exception e) {
                Log.e("abc", Log.getStackTraceString(e));
                return 0;
            }

        } catch (Throwable e) {

        }
        return 0;
    }

    public MediaFormat getTrackFormat(int index) {
        return mediaExtractor.getTrackFormat(index);
    }

    public void release() {
        mediaExtractor.release();
    }

    /**
     * Only stores the context and the list; nothing is opened until nextFile.
     */
    public void setDataSourceFiles(Context contex, ArrayList<Uri> fileUris) {
        this.contex = contex;
        this.fileUris = fileUris;
    }

    public void seekTo(long timeUs, int mode) {
        mediaExtractor.seekTo(timeUs, mode);
    }

    /**
     * Opens fileUris[fileIndex] and then advances fileIndex. It must run once before any other
     * extractor call, because it creates mediaExtractor. If a file has several video or audio
     * tracks, all of them are selected, but the last one of each kind sets the track index and
     * format. An IOException is rethrown unchecked, so the transcode fails.
     */
    public void nextFile() {
        try {
            MediaFormat inputVideoFormat=null;
            MediaFormat inputAudioFormat=null;
            // The previous file's extractor is released before a new one replaces it.
            if(mediaExtractor!=null){
                mediaExtractor.release();
            }
            mediaExtractor =  new MediaExtractor();
            mediaExtractor.setDataSource(contex, fileUris.get(fileIndex), null);
            int trackCount = this.mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat filemediaFormat = mediaExtractor.getTrackFormat(i);
                String mime = filemediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    mediaExtractor.selectTrack(i);
                    mVideoTrackIndex = i;
                    inputVideoFormat = filemediaFormat;
                } else if (mime.startsWith("audio/")) {
                    mediaExtractor.selectTrack(i);
                    mAudioTrackIndex = i;
                    inputAudioFormat = filemediaFormat;
                }
            }
            currentInputVideoWidth = inputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
            currentInputVideoHeight = inputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            MediaMetadataRetriever met = new MediaMetadataRetriever();
            met.setDataSource(contex, fileUris.get(fileIndex));
            // Rotation comes from the metadata retriever rather than the track format, and is
            // parsed as an integer number of degrees.
            currentInputVideoRotation = Integer.parseInt(met.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            if (outputSurface != null) {
                outputSurface.setCurrentInputVideoRotation(currentInputVideoRotation);
                outputSurface.setCurrentInputVideoHeight(currentInputVideoHeight);
                outputSurface.setCurrentInputVideoWidth(currentInputVideoWidth);
            }
            // Rotation has already been handed to outputSurface above, and the decoder's own
            // format gets its rotation key set to 0.
            if (mVideoDecoder != null) {
                if (inputVideoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                    inputVideoFormat.setInteger(MediaFormat.KEY_ROTATION, 0);
                }
                mVideoDecoder.mFormat = inputVideoFormat;
                // reset rebuilds the decoder from the format just stored, so it decodes the new
                // file's video track.
                mVideoDecoder.reset();
                Log.e("recreate deocder:","videoDecoder");

            }
            if (mAudioDecoder != null) {
                // A file without sound keeps the decoder's last format; the decoder then gets only its end.
                if (inputAudioFormat == null) mAudioTrackIndex = -1;
                else mAudioDecoder.mFormat = inputAudioFormat;
                mAudioDecoder.reset();
                Log.e("recreate deocder:","audioDecoder");
            }
            // fileIndex is advanced last, so once the final file is open isLastFile is true: with
            // two files it becomes 1 and then 2, and 2 <= 2 ends the list.
            isVideoEnd = false;
            isAudioEnd = false;
            fileIndex++;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * True when no unopened file remains, that is when fileIndex has reached the list size.
     */
    public boolean isLastFile() {

        return fileUris.size() <= fileIndex;
    }

    public void selectTrack(int index) {
        mediaExtractor.selectTrack(index);
    }

    public long getSampleTime() {
        return mediaExtractor.getSampleTime();
    }

    public boolean advance() {
        return mediaExtractor.advance();
    }

    public int getTrackCount() {
        return mediaExtractor.getTrackCount();
    }

    public int getSampleTrackIndex() {
        return mediaExtractor.getSampleTrackIndex();
    }

}
