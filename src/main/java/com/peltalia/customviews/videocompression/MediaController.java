/*
 * A lazily created singleton that remuxes one recorded file. MediaExtractor reads the samples of
 * every video and audio track, and MediaMuxer writes them unchanged into a new, timestamped MP4.
 * On success the static compressedFile points at the new file. On any exception the partial output
 * is deleted and convertVideo returns false. The extractor and the muxer are released on both
 * paths.
 */
package com.peltalia.customviews.videocompression;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;

import com.peltalia.mycity.utils.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prepares a recorded video for upload: its video and audio tracks are written into a new MP4
 * file (compressedFile) under ".mycity/Compressed", without the original container's other tracks
 * and metadata. The samples themselves are copied as recorded, not re-encoded. Runs on the
 * caller's (background) thread.
 */
public class MediaController {

    /**
     * Shared by every caller and overwritten by each successful conversion. A failed call leaves
     * the previous value in place.
     */
    public static File compressedFile;

    /**
     * volatile, together with the second null check inside the lock, makes concurrent first calls
     * to getInstance share one instance.
     */
    private static volatile MediaController instance;

    public static MediaController getInstance() {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) instance = new MediaController();
            }
        }
        return instance;
    }

    /**
     * Returns true and sets compressedFile when the new file was written.
     */
    @SuppressLint("WrongConstant")
    public boolean convertVideo(String path) {
        File folder = new File(Environment.getExternalStorageDirectory(), ".mycity/Compressed");
        // When the folder cannot be created the method returns false before any file is opened.
        if (!folder.exists() && !folder.mkdirs()) return false;
        // The name has one-second resolution, so conversions started in different seconds write to
        // different files.
        File output = new File(folder, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(path);
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Indexed by extractor track. Each entry holds the muxer track the samples go to, or
            // -1 for tracks that are skipped.
            int[] trackMap = new int[trackCount];
            // The read buffer holds at least 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of
            // a kept track. For example, a video that declares 2,097,152 bytes gets a 2 MiB
            // buffer.
            int maxInputSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInputSize = Math.max(maxInputSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // MediaMuxer accepts no further addTrack calls after start, so every track has to be
            // added in the loop above first.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // readSampleData returns a negative size once every selected track is exhausted,
                // and that ends the copy loop.
                if (info.size < 0) break;
                // Only selected tracks produce samples. The -1 check still guards against writing
                // a sample to a track that has no muxer counterpart.
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // stop finalises the MP4. compressedFile is set only after it succeeds, so callers
            // never see an unfinished file.
            muxer.stop();
            compressedFile = output;
            return true;
        } catch (Exception e) {
            Logger.error("MediaController", e.getMessage());
            // A half-written output is removed so that a failure leaves no stray file behind.
            if (output.exists()) output.delete();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) muxer.release();
        }
    }
}
