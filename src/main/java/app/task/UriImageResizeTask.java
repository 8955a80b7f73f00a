/*
 * Loads an image from a content URI and rotates it by the angle NewsUtils reports for that URI. It
 * shrinks the result so its longer side is at most 800 pixels and writes a PNG named from the
 * current time into the given directory. The work runs on a background thread. The failed flag and
 * outputFile set there decide in onPostExecute which listener method runs.
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import app.util.NewsUtils;

public class UriImageResizeTask extends AsyncTask<Void, Void, Void> {
    int maxSize;
    File outputFile;
    UriResizeListener listener;
    Uri uri;
    /**
     * Held weakly; once the context is collected, get() yields null, and that null is what the
     * NewsUtils calls receive.
     */
    WeakReference<Context> contextRef;
    boolean failed;
    String directory;

    public interface UriResizeListener{
        void onResized(File resizedFile);
        void onFailure();
    }

    public UriImageResizeTask(Context context, Uri uri, String directory, UriResizeListener listener){
        this.contextRef = new WeakReference<>(context);
        this.uri = uri;
        this.listener = listener;
        this.failed = false;
        this.maxSize = 800;
        this.directory = directory;
    }

    /**
     * createBitmap fits the output to the rotated bounds, so a 90 degree turn swaps width and
     * height.
     */
    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Bitmap inputBitmap = NewsUtils.getBitmapFromUri(contextRef.get(), uri);

        // A null bitmap from NewsUtils ends the task as a failure before any file is created.
        if (inputBitmap == null){
            failed = true;
            return null;
        }
        try {
            inputBitmap = rotateBitmap(inputBitmap, NewsUtils.getImageRotationFromUri(uri, contextRef.get()));
        } catch (IOException e){
            e.printStackTrace();
        }
        Bitmap outputBitmap;

        // Scale the longer side down to maxSize, keeping the aspect ratio
        if (inputBitmap.getHeight() > inputBitmap.getWidth() && inputBitmap.getHeight() > maxSize){
            // A portrait image taller than maxSize is scaled by height. For example, 900x1800
            // becomes 400x800, with width 900*800/1800.
            outputBitmap = Bitmap.createScaledBitmap(inputBitmap, (inputBitmap.getWidth()*maxSize)/inputBitmap.getHeight(), maxSize, false);
        } else if (inputBitmap.getWidth() > maxSize){
            // A landscape or square image wider than maxSize is scaled by width. For example,
            // 1600x1200 becomes 800x600.
            outputBitmap = Bitmap.createScaledBitmap(inputBitmap, maxSize, (inputBitmap.getHeight()*maxSize)/inputBitmap.getWidth(), false);
        } else {
            outputBitmap = inputBitmap;
        }

        // The millisecond timestamp keeps successive outputs apart. The directory must already
        // exist, or createNewFile throws and the task reports failure.
        outputFile = new File(directory + File.separator + System.currentTimeMillis() + "_resized.PNG");

        try {
            if (!outputFile.exists()) outputFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Recycling happens only after a successful write; when no scaling happened, both
            // names refer to one bitmap.
            inputBitmap.recycle();
            outputBitmap.recycle();
        } catch (Exception e){
            e.printStackTrace();
            failed = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null){
            if (failed){
                listener.onFailure();
            } else{
                listener.onResized(outputFile);
            }
        }
    }
}
