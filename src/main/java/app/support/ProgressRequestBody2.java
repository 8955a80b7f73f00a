package app.support;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody2 extends RequestBody {

   private File file;
   private  ProgressListener listener;
   private int progressId;

    public ProgressRequestBody2(File file, ProgressListener listener, int progressId) {
        this.file = file;
        this.listener = listener;
        this.progressId = progressId;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];

        // The stream is closed in finally, so it is released even when a write to the sink fails.
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        try {
            int read;
            // Main-looper handler, so every progress callback runs on the UI thread regardless of
            // which thread calls writeTo.
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {

                uploaded += read;
                    // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength, progressId));

                sink.write(buffer, 0, read);

            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long bytesWritten;
        private long totalBytes;
        private int progressId;

        public ProgressUpdater(long bytesWritten, long totalBytes, int progressId) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
            this.progressId = progressId;
        }

        @Override
        public void run() {
            // Long arithmetic keeps 100 * bytesWritten from overflowing before the cast. For
            // example, 3072 of 4096 bytes gives 307200 / 4096 = 75. An empty file posts no update
            // at all, so totalBytes is never 0 here.
            listener.onProgressUpdate(progressId, (int) (100 * bytesWritten / totalBytes));
        }
    }

    public interface ProgressListener {
        void onProgressUpdate(int progressId, int percentage);
    }
}
