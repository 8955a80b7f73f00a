package com.normeno.account.camerax;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.extensions.ExtensionMode;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.normeno.account.AuthManager;
import com.normeno.account.EditNameFragment;
import com.normeno.account.EditProfileActivity;
import com.normeno.account.R;
import com.normeno.account.UploadProfileImageFragment;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import app.feed.Backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/**
 * The profile wizard's built-in camera: the photo taken there is cropped to a square, previewed,
 * uploaded to the account and kept in the session; the camera follows the screen's turns and its
 * HDR choice.
 *
 * Stand-in for the camera device (CameraX 1.5.3 on Camera2), which Robolectric has not got: the
 * shadows below replace only the members where the app's CameraFragment meets the device, opening
 * the camera (ProcessCameraProvider.getInstance, unbindAll, bindToLifecycle), the maker's HDR
 * (ExtensionsManager, on the front camera only) and taking a picture
 * (ImageCapture.takePicture with an in-memory callback), which hands over a JPEG frame drawn here,
 * 640x480 and turned 90 degrees, as a phone's front camera would. The rest of CameraX and the
 * app's code from the capture on run for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CameraFragmentTest.StandInCameraProviderOpening.class, CameraFragmentTest.StandInCameraProvider.class,
        CameraFragmentTest.StandInImageCapture.class, CameraFragmentTest.StandInCameraExtensions.class})
public class CameraFragmentTest {

    private String auth;

    @Before
    public void setUp() throws Exception {
        newInstall();
        auth = Backend.signIn(context(), "+8801719000311");
        StandInCameraProvider.selector = null;
        StandInCameraProvider.useCases = null;
    }

    /** The wizard, as the login gate opens it for the signed-in user without a name, up to its built-in camera. */
    private static ActivityController<EditProfileActivity> openCamera() {
        LoginActivity gate = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("for_quiz", true)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(gate).getNextStartedActivityForResult();
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup();
        EditProfileActivity wizard = controller.get();
        View name = screen(wizard, EditNameFragment.class).requireView();
        type(name, R.id.first_name_field_id, "Karim");
        type(name, R.id.last_name_field_id, "Hossain");
        click(name, R.id.update_name_button_id);

        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen(wizard, UploadProfileImageFragment.class).requireView(), R.id.cameraButton);
        return controller;
    }

    @Test
    public void aPhotoTakenWithTheBuiltInCameraBecomesTheProfilePicture() throws Exception {
        EditProfileActivity wizard = openCamera().get();
        click(screen(wizard, UploadProfileImageFragment.CameraCaptureFragment.class).requireView(), R.id.btnTakePicture);
        View preview = screen(wizard, PreviewFragment.class).requireView();
        // The preview shows the photo cut to a square, the screen's shape taken from the 480x640 frame.
        assertEquals(wizard.profileBitmap.getWidth(), wizard.profileBitmap.getHeight());
        assertTrue(wizard.profileBitmap.getWidth() < 480);
        click(preview, R.id.acceptButton);
        waitFor(() -> !asUserQuietly().get("image").isJsonNull());

        click(screen(wizard, UploadProfileImageFragment.class).requireView(), R.id.bottomMainButton);
        waitFor(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        JsonObject me = asUser("users/v1/me/", auth);
        assertEquals(me.get("image").getAsString(),
                context().getSharedPreferences("ACCKIT_LIBRARY_040147", 0).getString("USER_IMAGE", null));
        assertTrue(AuthManager.getInstance(context()).isLoggedIn(true));
    }

    @Test
    public void theCameraFollowsTheScreenAsItTurns() {
        ActivityController<EditProfileActivity> controller = openCamera();
        screen(controller.get(), UploadProfileImageFragment.CameraCaptureFragment.class);
        // turned to landscape: the wizard is made anew, and its camera with it
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        StandInCameraProvider.useCases = null;
        controller.recreate();
        screen(controller.get(), UploadProfileImageFragment.CameraCaptureFragment.class);
        waitFor(() -> StandInCameraProvider.useCases != null);
        // and on to the other landscape, which makes nothing anew
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        shadowOf(Looper.getMainLooper()).idle();
        for (UseCase useCase : StandInCameraProvider.useCases) {
            assertEquals(Surface.ROTATION_270, useCase instanceof Preview ? ((Preview) useCase).getTargetRotation()
                    : ((ImageCapture) useCase).getTargetRotation());
        }
    }

    @Test
    public void turningHdrOffOrToACameraWithoutItBindsThePlainCamera() {
        ActivityController<EditProfileActivity> controller = openCamera();
        View camera = screen(controller.get(), UploadProfileImageFragment.CameraCaptureFragment.class).requireView();
        waitFor(() -> StandInCameraProvider.selector == CameraSelector.DEFAULT_FRONT_CAMERA);
        // HDR on, then the back camera, which has none
        click(camera, R.id.btnHdr);
        click(camera, R.id.btnSwitchCamera);
        assertSame(CameraSelector.DEFAULT_BACK_CAMERA, StandInCameraProvider.selector);
        // the front camera again, with its HDR from the next start on, then HDR off
        click(camera, R.id.btnSwitchCamera);
        controller.pause().resume();
        waitFor(() -> StandInCameraProvider.selector == StandInCameraExtensions.HDR_FRONT);
        click(camera, R.id.btnHdr);
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, StandInCameraProvider.selector);
    }

    private JsonObject asUserQuietly() {
        try {
            return asUser("users/v1/me/", auth);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opening the camera: the provider (ProcessCameraProvider.getInstance, as Kotlin calls it) is there at once. */
    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider$Companion")
    public static class StandInCameraProviderOpening {
        @Implementation
        public ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            return Futures.immediateFuture(ReflectionHelpers.getStaticField(ProcessCameraProvider.class, "sAppInstance"));
        }
    }

    /** Binding the use cases to the camera needs no device. */
    @Implements(ProcessCameraProvider.class)
    public static class StandInCameraProvider {

        @Implementation
        public void unbindAll() {
        }

        /** The camera and use cases bound last. */
        static CameraSelector selector;
        static UseCase[] useCases;

        @Implementation
        public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            StandInCameraProvider.selector = selector;
            StandInCameraProvider.useCases = useCases;
            return null;
        }
    }

    /** The phone maker's camera extensions: HDR, on the front camera only. */
    @Implements(ExtensionsManager.class)
    public static class StandInCameraExtensions {
        static final CameraSelector HDR_FRONT = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();

        @Implementation
        public boolean isExtensionAvailable(CameraSelector selector, int mode) {
            return mode == ExtensionMode.HDR && selector == CameraSelector.DEFAULT_FRONT_CAMERA;
        }

        @Implementation
        public CameraSelector getExtensionEnabledCameraSelector(CameraSelector selector, int mode) {
            return HDR_FRONT;
        }
    }

    /** Taking a picture: the frame the camera would capture, a JPEG drawn in code. */
    @Implements(ImageCapture.class)
    public static class StandInImageCapture {
        @Implementation
        public void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
            executor.execute(() -> callback.onCaptureSuccess(frame(640, 480, 90)));
        }

        private static ImageProxy frame(int width, int height, int rotation) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(40, 90, 160));
            Paint paint = new Paint();
            paint.setColor(Color.rgb(230, 190, 150));
            canvas.drawCircle(width / 2f, height / 2f, height / 3f, paint);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            ByteBuffer buffer = ByteBuffer.wrap(jpeg.toByteArray());
            ImageInfo info = new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return 0; }
                @Override public int getRotationDegrees() { return rotation; }
                @Override public void populateExifData(ExifData.Builder exifBuilder) { }
            };
            return new ImageProxy() {
                private Rect crop = new Rect(0, 0, width, height);
                @Override public void close() { }
                @Override public Rect getCropRect() { return crop; }
                @Override public void setCropRect(Rect rect) { crop = rect; }
                @Override public int getFormat() { return ImageFormat.JPEG; }
                @Override public int getHeight() { return height; }
                @Override public int getWidth() { return width; }
                @Override public PlaneProxy[] getPlanes() {
                    return new PlaneProxy[]{new PlaneProxy() {
                        @Override public int getRowStride() { return 0; }
                        @Override public int getPixelStride() { return 0; }
                        @Override public ByteBuffer getBuffer() { return buffer; }
                    }};
                }
                @Override public ImageInfo getImageInfo() { return info; }
                @Override public Image getImage() { return null; }
            };
        }
    }
}
