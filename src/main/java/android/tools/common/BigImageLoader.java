package android.tools.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file downsampled to roughly screen size, to limit memory.
 */
public class BigImageLoader {
	/**
	 * Static field shared by every instance; it holds the most recently decoded bitmap, or null
	 * after a failed decode.
	 */
	static Bitmap image = null;

	public int screenWidth;
	public int screenHeight;

	public Bitmap getBitmapFromFile(File file, int width, int height) {
		screenHeight = height;
		screenWidth = width;

		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);

		// Get the source image's dimensions
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		// If bounds can't be read, inJustDecodeBounds stays true, so the second decode returns
		// null.
		if (srcWidth > 0 && srcHeight > 0) {
			opts.inSampleSize = calculateInSampleSize(srcWidth, srcHeight);
			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file.getPath());
			bitmap = image = BitmapFactory.decodeStream(is, null, opts);

		} catch (Exception e) {
			// The last bitmap may still be shown by the caller that got it, so it is only let go,
			// not recycled.
			if (image != null) {
				image = null;
				System.gc();
			}
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	// 按较长的一边与屏幕对应边的比例计算采样率，默认为 2
	private int calculateInSampleSize(int picWidth, int picHeight) {

		int screenW = screenWidth;
		int screenH = screenHeight;
		// Example: 3000x2000 against a 1080 wide screen gives 3000/1080 = 2; images within the
		// screen still get 2. Screen size 0 would divide by zero.
		int inSampleSize = 2;
		if (picWidth > picHeight) {
			if (picWidth > screenW) {
				inSampleSize = picWidth / screenW;
			}
		} else {
			if (picHeight > screenH) {
				inSampleSize = picHeight / screenH;
			}
		}
		Log.i("nimei", inSampleSize + "");
		return inSampleSize;
	}
}
