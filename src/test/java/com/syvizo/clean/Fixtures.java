/*
 * Gives tests and the launcher direct access to the app's database file, image files of one
 * colour, and control of the main looper. The write helpers open their own read-write connection,
 * run their statements and close it. After a screen opens, idle runs queued work and waits for
 * Glide, shownColor reads the colour an ImageView shows, and texts lists what the screen displays.
 */
package com.syvizo.clean;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.syvizo.clean.db.ImageDao;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the launcher and the tests share: seeding the app's database, writing image files, and
 * running the main looper.
 */
public class Fixtures {

    /**
     * Runs each statement of the script, one per ";" at a line end, on the app's database.
     */
    public static void runSql(String script) {
        SQLiteDatabase db = database();
        // A split needs a semicolon, optional whitespace, then a line end or the script's end, so
        // a semicolon inside a line stays. Java's split drops trailing empty pieces, and pieces of
        // only whitespace are skipped below.
        for (String statement : script.split(";\\s*(\\n|$)")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
    }

    public static void image(int id, String path, long time, long finishDate, int type, int clazz) {
        SQLiteDatabase db = database();
        // Values are bound, not spliced, so a path with quotes inserts as it is.
        db.execSQL("INSERT INTO images (_id, path, time, finish_date, type, clazz) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{id, path, time, finishDate, type, clazz});
        db.close();
    }

    public static void similar(int id, int srcImgId, String path, String date) {
        SQLiteDatabase db = database();
        db.execSQL("INSERT INTO similar (_id, src_img_id, path, date) VALUES (?, ?, ?, ?)",
                new Object[]{id, srcImgId, path, date});
        db.close();
    }

    private static SQLiteDatabase database() {
        // The first read creates the schema.
        ImageDao.getImagesByType(0);
        // Opens the same file ImageDao uses, by its path; the read above needs ImageDao.init to
        // have run first.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(ImageDao.DATABASE).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Writes a solid w x h PNG and returns its path.
     */
    public static String png(File dir, String name, int w, int h, Color color) throws IOException {
        // TYPE_INT_RGB has no alpha, so the colour reads back opaque with alpha 0xFF;
        // Color.RED.getRGB() is 0xFFFF0000, the value getPixel returns for it.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        File file = new File(dir, name + ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /**
     * Runs the main looper past delayed messages and draws root, which ends the pagers' scrolls
     * (they advance on draw); then runs the looper until done holds (Glide decodes on its own
     * threads) or two seconds pass.
     */
    public static void idle(View root, BooleanSupplier done) throws InterruptedException {
        // Three seconds of virtual time runs posted and delayed work, such as MainActivity's
        // posted refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // At most 100 rounds of 20 ms real sleep, two seconds in all; when done never holds it
        // returns quietly and the caller's assertions decide.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The colour at the middle of the bitmap that Glide loaded into view, or 0 when none has
     * landed.
     */
    public static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // Layer 1 of a cross-fade is the loaded image; layer 0 is the placeholder.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // A square image that lands in a laid-out square view comes wrapped in a SquaringDrawable.
        drawable = drawable == null ? null : drawable.getCurrent();
        if (!(drawable instanceof GlideBitmapDrawable)) {
            // Placeholders and empty views end here; an opaque colour never equals 0, so 0 can
            // mean that nothing has landed yet.
            return 0;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The texts of the TextViews under view that are on screen and not empty, in layout order. A view held as a
     * tag is read too: the sticky grid keeps its headers so.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts, new HashSet<View>());
        return texts;
    }

    private static void collectTexts(View view, List<String> texts, Set<View> seen) {
        // The seen set stops cycles through tags and repeat visits. An attached view with no
        // visible rectangle is off screen and skipped, while a detached one, such as a tag view,
        // is read regardless.
        if (!seen.add(view) || view.getVisibility() != View.VISIBLE
                || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            if (((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, seen);
            }
        }
        // The tag view is read after the view's own children, so its texts follow theirs.
        if (view.getTag() instanceof View) {
            collectTexts((View) view.getTag(), texts, seen);
        }
    }
}
