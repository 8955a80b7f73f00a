/*
 * Shows one image from a URL in a full-width dialog, with an optional caption. A gif URL is
 * downloaded in full on a background thread and played in an animated view. Any other image is
 * loaded by Picasso, scaled to the screen width and shown in a touch view. Whichever view is not
 * used is hidden. A failed Picasso load closes the dialog, while a failed gif download hands null
 * to the gif view.
 */
package com.normeno.rc.newsic.utils.zoom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import normeno.news.R;
import okio.Okio;

public class ImageZoomDialog extends Dialog {

    String url, caption;
    TouchImageView imageView;
    private AnimatedGifImageView gifView;
    TextView captionView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float saveScale = 1f;
    int mode = 0;
    private Target imageTarget;

    public ImageZoomDialog(Context context, String url, String caption) {
        super(context);
        this.url = url;
        this.caption = caption;
    }

    /**
     * Reads the whole response body into memory and wraps it in a byte stream. It returns null if
     * connecting or reading throws an IOException.
     */
    private static InputStream openUrlStream(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) imageUrl.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            // The whole gif is read here, on the caller's thread, not later by the view.
            return new ByteArrayInputStream(Okio.buffer(Okio.source(httpURLConnection.getInputStream())).readByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.zoom_image); // layout xml file

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Copying the current attributes keeps everything else unchanged. Only the width is
        // widened to the screen, and the height is set to follow the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        imageView = (TouchImageView) findViewById(R.id.imageView1);
        gifView = (AnimatedGifImageView) findViewById(R.id.imageView2);
        captionView = (TextView) findViewById(R.id.caption);

        // A null or empty caption leaves the caption view as the layout declares it.
        if (caption != null && caption.length() > 0) {
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(caption);
        }

        // The check ignores case and matches any URL whose text ends in gif.
        if (url.toLowerCase().endsWith("gif")) {
            imageView.setVisibility(View.GONE);
            // The gif is fetched on a worker thread and handed to the view on the main thread.
            new Thread(() -> {
                // Null when the gif cannot be fetched.
                InputStream gifStream = openUrlStream(url);
                gifView.post(() -> gifView.setAnimatedGif(gifStream, AnimatedGifImageView.ScaleMode.FIT_CENTER));
            }).start();
        } else {
            gifView.setVisibility(View.GONE);
            // The Target is kept in a field because Picasso holds targets only weakly. An
            // unreferenced target could be collected before the load finishes.
            Picasso.get().load(url).into(imageTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap image, Picasso.LoadedFrom from) {
                    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    // Example: a 540 x 300 bitmap on a 1080 px wide screen gives a scale of 2.0
                    // and a 1080 x 600 copy, which keeps the aspect ratio.
                    float scale = (float) screenWidth / (float) image.getWidth();
                    int screenHeight = (int) ((float) image.getHeight() * scale);
                    image = Bitmap.createScaledBitmap(image, screenWidth, screenHeight, true);
                    imageView.setImageBitmap(image);
                }

                @Override
                public void onBitmapFailed(Exception ex, Drawable errorDrawable) {
                    dismiss();
                }
            });
        }
    }
}
