// Stand-in for VideoProcessor (yellowcath): VideoProcessor.processor(..).input(..).output(..)...process(). Re-encoding
// needs the device's video codec, which the host lacks: process() writes the input to the output unchanged,
// reporting progress as it copies.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {
    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /** The width wanted; the copy keeps the source frames. */
        public Processor outWidth(int outWidth) {
            return this;
        }

        /** The height wanted; the copy keeps the source frames. */
        public Processor outHeight(int outHeight) {
            return this;
        }

        /** The bit rate wanted; the copy keeps the source frames. */
        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            File source = new File(input);
            long total = Math.max(1, source.length());
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress((float) done / total);
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
