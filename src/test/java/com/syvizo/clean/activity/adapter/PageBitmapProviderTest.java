/*
 * Covers two PageBitmapProvider paths that must not fail on awkward files: reading the EXIF
 * rotation of a JPEG built in memory, and rendering a page for a path with no file. Native
 * graphics mode makes bitmaps hold real pixels, so getPixel can be checked.
 */
package com.syvizo.clean.activity.adapter;

import android.graphics.Bitmap;

import com.syvizo.clean.db.ImgBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageBitmapProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exifOrientationSixIsNinetyAndAMissingFileZero() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A plain 8 by 8 JPEG from ImageIO, into which the orientation segment is spliced.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] plain = jpeg.toByteArray();
        // An APP1 segment right after the start marker: "Exif", a big-endian TIFF header and one
        // entry, Orientation (0x0112) = 6 as a SHORT.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream rotated = new ByteArrayOutputStream();
        // The two start bytes come first, then the segment, then the rest from offset 2, so no
        // byte is written twice.
        rotated.write(plain, 0, 2);
        rotated.write(exif);
        rotated.write(plain, 2, plain.length - 2);
        File file = new File(folder.getRoot(), "rotated.jpg");
        Files.write(file.toPath(), rotated.toByteArray());

        assertEquals(90, PageBitmapProvider.readExifRotation(file.getPath()));
        // A path with no file gives 0 rather than throwing.
        assertEquals(0, PageBitmapProvider.readExifRotation(new File(folder.getRoot(), "none.jpg").getPath()));
    }

    @Test
    public void aDeletedFileStillGivesAPage() {
        Bitmap page = new PageBitmapProvider(RuntimeEnvironment.getApplication(), new ArrayList<ImgBean>())
                .renderPage(new File(folder.getRoot(), "deleted.png").getPath(), 100, 200, "06-01 10:00", 1);
        // The page still has the requested width, and the pixel near its top is opaque white
        // (0xFFFFFFFF in ARGB).
        assertEquals(100, page.getWidth());
        assertEquals(0xFFFFFFFF, page.getPixel(50, 5));
    }
}
