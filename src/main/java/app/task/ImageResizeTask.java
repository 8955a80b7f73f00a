/*
 * Shrinks an image file so its longer side is at most 800 pixels and saves the result as a PNG
 * beside the source. Before scaling, it rotates the image by the angle NewsUtils reports for the
 * file. Decoding and writing run on a background thread. The failed flag and resizedFile set there
 * decide in onPostExecute whether the listener gets the new file or onFailure.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import app.util.NewsUtils;

public class ImageResizeTask extends AsyncTask<Void, Void, Void> {
    private int maxSize;
    private File sourceFile, resizedFile;
    private ResizeListener listener;
    private boolean failed;

    public interface ResizeListener{
        void onResized(File resizedFile);
        void onFailure();
    }

    public ImageResizeTask(File file, ResizeListener listener){
        this.sourceFile = file;
        this.listener = listener;
        this.failed = false;
        this.maxSize = 800;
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
        Bitmap inputBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        // decodeFile gives null for a missing or undecodable file, and that is reported as a
        // failure.
        if (inputBitmap == null){
            failed = true;
            return null;
        }
        try {
            inputBitmap = rotateBitmap(inputBitmap, NewsUtils.getImageRotationFromPath(sourceFile.getAbsolutePath()));
        } catch (Exception e){
            e.printStackTrace();
        }
        Bitmap outputBitmap;

        // Scale the longer side down to maxSize, keeping the aspect ratio
        if (inputBitmap.getHeight() > inputBitmap.getWidth() && inputBitmap.getHeight() > maxSize){
            // A portrait image taller than maxSize is scaled by height. For example, 1200x1600
            // becomes 600x800, with width 1200*800/1600 using integer division.
            outputBitmap = Bitmap.createScaledBitmap(inputBitmap, (inputBitmap.getWidth()*maxSize)/inputBitmap.getHeight(), maxSize, false);
        } else if (inputBitmap.getWidth() > maxSize){
            // Otherwise the image is scaled by width when that exceeds maxSize. For example,
            // 2000x1000 becomes 800x400, and a square 1000x1000 also lands here as 800x800.
            outputBitmap = Bitmap.createScaledBitmap(inputBitmap, maxSize, (inputBitmap.getHeight()*maxSize)/inputBitmap.getWidth(), false);
        } else {
            // An image within 800 pixels on both sides is written unscaled.
            outputBitmap = inputBitmap;
        }

        String filePath = sourceFile.getAbsolutePath();
        // A path under /data/user/0 keeps its full name with _resized.PNG appended. Elsewhere the
        // extension is replaced, so /sdcard/a.jpg becomes /sdcard/a_resized.PNG.
        if (filePath.startsWith("/data/user/0")){
            resizedFile = new File(filePath + "_resized.PNG");
        } else{
            int dot = filePath.lastIndexOf('.');
            // A dot that is absent (index -1) or only inside a directory name means there is no
            // extension, so the suffix goes at the end.
            if (dot <= filePath.lastIndexOf(File.separatorChar)) dot = filePath.length();
            resizedFile = new File(filePath.substring(0, dot) + "_resized.PNG");
        }

        try {
            // An existing file with that name is overwritten by the stream below.
            if (!resizedFile.exists()) resizedFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(resizedFile);
            outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The bitmaps are recycled only after a successful write. When no scaling happened,
            // both names refer to the same bitmap.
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
                listener.onResized(resizedFile);
            }
        }
    }
}
