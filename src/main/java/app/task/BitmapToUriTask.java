/*
 * Writes the first bitmap passed to execute as a full-quality PNG in the activity's external cache
 * directory. It then gets a content URI for that file from a FileProvider and reports the URI or a
 * failure to the listener on the main thread. The saved flag, set on the background thread,
 * decides in onPostExecute which listener method runs.
 */
package app.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapToUriTask extends AsyncTask<Bitmap, Void, Uri> {
    private Activity activity;
    private String fileName;
    private UriListener listener;
    private boolean saved;

    public interface UriListener{
        void onUriReady(Uri uri);
        void onFailure();
    }


    public BitmapToUriTask(String fileName, Activity activity, UriListener listener){
        this.fileName = fileName;
        this.activity = activity;
        this.listener = listener;
        saved = false;
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        try {
            File imageFile = new File(activity.getExternalCacheDir(), fileName);
            FileOutputStream stream = new FileOutputStream(imageFile);
            bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws and the task reports failure.
            Uri uri = FileProvider.getUriForFile(activity, "normeno.news" + ".fileprovider", imageFile);
            saved = true;
            return uri;
        } catch (Exception e){
            saved = false;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri aVoid) {
        // With a null listener the result is dropped.
        if (listener != null){
            if (saved){
                listener.onUriReady(aVoid);
            } else {
                listener.onFailure();
            }
        }
    }
}
