package com.syvizo.clean;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // The first read creates the schema.
        ImageDao.getImagesByType(0);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(ImageDao.DATABASE).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String statement : script.split(";\\s*(\\n|$)")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
    }

    /**
     * Writes a solid w x h PNG and returns its path.
     */
    public static String png(File dir, String name, int w, int h, Color color) throws IOException {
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
     * Runs the main looper past delayed messages, then until done holds (Glide decodes on its own
     * threads) or two seconds pass, then past Glide's cross-fade.
     */
    public static void idle(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The texts of the TextViews under view that are on screen, in layout order. A view held as a
     * tag is read too: the sticky grid keeps its headers so.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts, new HashSet<View>());
        return texts;
    }

    private static void collectTexts(View view, List<String> texts, Set<View> seen) {
        if (!seen.add(view) || view.getVisibility() != View.VISIBLE
                || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, seen);
            }
        }
        if (view.getTag() instanceof View) {
            collectTexts((View) view.getTag(), texts, seen);
        }
    }
}
