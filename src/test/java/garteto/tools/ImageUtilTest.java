/*
 * Saves a 4 x 3 bitmap through ImageUtil.saveBitmap with no folder, then reads the file back with
 * javax.imageio to check that it landed under the image_dir folder and kept its size and pixel
 * colours; Robolectric's native graphics mode gives the bitmap real pixels.
 */
package garteto.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The screenshot job's save: PhotoSaveRunnable passes a null folder, so image_dir is used. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    @Test
    public void savedScreenshotIsAReadablePng() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // One blue pixel among red ones shows that positions survive the save; a vertically
        // flipped image would put red at (1, 2).
        photo.setPixel(1, 2, Color.BLUE);

        File file = ImageUtil.saveBitmap(null, "bird_1.png", photo, context, Bitmap.CompressFormat.PNG, true);

        assertTrue(file.getParentFile().getPath().endsWith(context.getString(ResourceUtil.getResourceId(context, "image_dir"))));
        BufferedImage image = ImageIO.read(file);
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        // ImageIO gives ARGB ints, so opaque red is 0xffff0000, the same value as Color.RED.
        assertEquals(0xffff0000, image.getRGB(0, 0));
        assertEquals(0xff0000ff, image.getRGB(1, 2));
    }
}
