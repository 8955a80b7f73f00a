/*
 * Turns a CameraX ImageProxy whose first plane holds encoded image bytes into a ConvertedImage
 * holding JPEG data and output dimensions. convert copies the plane's bytes and, only when a crop,
 * rotation or flip is needed, passes them to transformBitmap. transformBitmap decodes them, using
 * region decoding when cropping, applies a rotate and flip matrix, and re-encodes them through
 * compressToJpeg. It logs step timings with PerfTimer. With no transform the copied bytes are
 * returned unchanged. The reported size follows the crop and is swapped for 90 or 270 degree
 * rotations.
 */
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ImageProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class ImageConverter {

  private static final String tag = ImageConverter.class.getSimpleName();
  /**
   * Shared instance; the private constructor keeps it the only one.
   */
  public static final ImageConverter instance = new ImageConverter();


  private ImageConverter() {
  }

  /**
   * Only sizes are compared, not positions: a 640x480 crop rect on a 640x480 image counts as no
   * crop.
   */
  private boolean needsCrop(ImageProxy image) {
    Size size = new Size(image.getWidth(), image.getHeight());
    Size targetSize = new Size(image.getCropRect().width(), image.getCropRect().height());
    return !Intrinsics.areEqual(targetSize, size);
  }

  private byte[] compressToJpeg(Bitmap bitmap) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Quality is 80 out of 100; a false result becomes an IOException, so callers never get
    // partial data.
    boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
    if (!result) {
      throw new IOException("Failed to compress bitmap.");
    }
    byte[] imageBytes = out.toByteArray();
    return imageBytes;
  }

  private byte[] transformBitmap(byte[] data, Rect crop, int orientation, boolean flip) throws IOException {
    PerfTimer performance = new PerfTimer("transform");

    // crop
    Bitmap in;
    if (crop != null) {
      // Decodes only the crop area from the encoded bytes instead of the whole image.
      BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, false);
      in = decoder.decodeRegion(crop, new BitmapFactory.Options());
      // Frees the decoder's native resources once the region is decoded.
      decoder.recycle();
      performance.mark("crop");
    } else {
      in = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // rotate & flip
    Bitmap out;
    if (orientation != 0 || flip) {
      Matrix matrix = new Matrix();
      // The rotation goes into the matrix first, so the horizontal mirror acts on the rotated
      // image.
      matrix.postRotate(orientation);
      if (flip) {
        matrix.postScale(-1f, 1f);
        matrix.postTranslate(in.getWidth(), 0f);
      }
      // Passing true for filter smooths pixels while the matrix is applied.
      out = Bitmap.createBitmap(in, 0, 0, in.getWidth(), in.getHeight(), matrix, true);
    } else {
      out = in;
    }

    byte[] outData = compressToJpeg(out);
    performance.mark("transcode");

    // When no transform ran, out is the same Bitmap object as in.
    in.recycle();
    out.recycle();

    performance.logMarks(tag);

    return outData;
  }

  public ConvertedImage convert(ImageProxy image, int orientation, boolean flip) throws IOException {
    Intrinsics.checkNotNullParameter(image, "image");

    // image plane
    ImageProxy.PlaneProxy plane = image.getPlanes()[0];
    ByteBuffer buffer = plane.getBuffer();

    // crop rect
    Rect crop = null;
    if (needsCrop(image)) {
      crop = image.getCropRect();
    }

    // convert byte array
    byte[] jpegData = new byte[buffer.capacity()];
    buffer.get(jpegData);

    // transform
    if (crop != null || orientation != 0 || flip) {
      jpegData = transformBitmap(jpegData, crop, orientation, flip);
    }

    // size
    int width = (crop != null ? crop.right - crop.left : image.getWidth());
    int height = (crop != null ? crop.bottom - crop.top : image.getHeight());
    if (orientation == 90 || orientation == 270) {
      int tmp = width;
      width = height;
      height = tmp;
    }

    return new ConvertedImage(jpegData, width, height);
  }

  /**
   * Carries the bytes and the size that convert worked out; getData hands out the stored array
   * itself, so callers share it.
   */
  public static final class ConvertedImage {
    private final byte[] data;
    private final int width;
    private final int height;

    public ConvertedImage(byte[] data, int width, int height) {
      Intrinsics.checkNotNullParameter(data, "data");
      this.data = data;
      this.width = width;
      this.height = height;
    }

    public final byte[] getData() {
      return data;
    }

    public final int getHeight() {
      return height;
    }

    public final int getWidth() {
      return width;
    }
  }
}
