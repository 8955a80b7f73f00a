/*
 * Streams a file as an upload request body while reporting how much has been sent. writeTo copies
 * the file to the sink in 2048-byte chunks. After each chunk it posts a ProgressUpdater to the
 * main looper, so onProgressUpdate always runs on the UI thread. The index given to the
 * constructor goes back out with every update, so one listener can follow several uploads at once.
 */
package com.normeno.rc.newsic.data.connection;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {

    private File mFile;
    private String mPath;
    private UploadCallbacks mListener;
    private int index;


    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int index, int percentage);
    }

    public ProgressRequestBody(final File file, final UploadCallbacks listener, int index) {
        mFile = file;
        mListener = listener;
        this.index = index;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            // Each chunk gets its own posted Runnable, so the UI gets updates in order but later
            // than the writes. For a 5000-byte file where each read fills the buffer, the
            // percentages are 40, 81 and 100.
            Handler handler = new Handler(Looper.getMainLooper());
            // Each update carries the byte count up to and including the current chunk, so the
            // last one reports 100.
            while ((read = in.read(buffer)) != -1) {

                uploaded += read;
                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength, index));

                // The update is posted before this write, so the UI may show a chunk as sent while
                // it is still being written.
                sink.write(buffer, 0, read);
            }
        } finally {
            // Closing in finally releases the file even when the sink throws partway through the
            // upload.
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;
        private int index;

        public ProgressUpdater(long uploaded, long total, int index) {
            mUploaded = uploaded;
            mTotal = total;
            this.index = index;
        }

        @Override
        public void run() {
            // The product is computed in long before the cast, so large files do not overflow int.
            // An empty file posts no update, so this never divides by zero.
            mListener.onProgressUpdate(index, (int)(100 * mUploaded / mTotal));
        }
    }
}
