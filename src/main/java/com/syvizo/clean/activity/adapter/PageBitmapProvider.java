/*
 * Renders each page for a page-curl view from a list of images. updatePage picks the image by
 * index; renderPage decodes it, turns it by its EXIF rotation, fits it centred on a white page and
 * stamps the formatted image time inside a mark icon. The result goes to CurlPage.setTexture and
 * is then recycled. Page 0 also gets a rotate hint in its bottom-right corner, and every other
 * page gets a shadow strip down its left edge. The shadow and hint bitmaps are decoded once and
 * kept in fields, while the source image and each mark icon are decoded per page and recycled
 * after drawing.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.syvizo.clean.common.LogUtil;
import com.syvizo.clean.common.PixValue;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;
import com.syvizo.clean.widget.curlpage.CurlPage;
import com.syvizo.clean.widget.curlpage.CurlView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PageBitmapProvider implements CurlView.PageProvider {

    private List<ImgBean> images;
    /**
     * Decoded on first use and reused for every later page; nothing in this class recycles them.
     */
    private Bitmap shadowBitmap;
    private Bitmap rotateBitmap;

    private Context context;

    private final int[] markIcons = new int[]{R.drawable.img_mark1, R.drawable.img_mark2, R.drawable.img_mark3};
    /**
     * Row i goes with markIcons[i]: row 0 for a label over the picture, row 1 for the band below
     * it, row 2 for the side margin. For horizontal text, entries 0 and 2 pad the icon left and
     * right as multiples of the text width, and entries 1 and 3 pad it top and bottom as multiples
     * of the text size; row 2 swaps these roles because its text is rotated.
     */
    private final float[][] markLayouts = new float[][]{{0.4f, 0.8f, 0.1f, 0.8f}, {0.4f, 1.2f, 0.5f, 1.2f}, {0.8f, 0.2f, 1.2f, 0.5f}};//图标在文字中的位置

    /**
     * "HH" is a 24-hour hour, so afternoon times differ from morning ones.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Shared by all labels; drawLabel sets its colour before measureText on each call, and the
     * text size stays at the 15 dp set in the constructor.
     */
    Paint paint = new Paint();

    public PageBitmapProvider(Context context, List<ImgBean> images) {
        paint.setTextSize(PixValue.dip.valueOf(15));
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL_AND_STROKE);  //画笔样式 为填充加描边
        paint.setStrokeWidth(1);  //笔宽1像素

        rotateBitmap = null;
        shadowBitmap = null;

        this.context = context;
        this.images = images;
    }

    @Override
    public int getPageCount() {
        return images.size();
    }

    @Override
    public void updatePage(CurlPage page, int width, int height, int index) {
        // The image time is passed to Date as a millisecond value and formatted with dateFormat;
        // that string becomes the page label.
        Bitmap bitmap = renderPage(images.get(index).getImagePath(), width, height, dateFormat.format(new Date(images.get(index).getImageTime())), index);

        page.setTexture(bitmap, 3, context);
        page.setColor(Color.WHITE, 2);


        // The page bitmap is recycled as soon as setTexture returns, so nothing may keep using
        // this Bitmap object afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * Returns a new width x height page; a path that fails to decode still yields a page because
     * the placeholder drawable is decoded instead. The index only decides between the rotate hint
     * (index 0) and the shadow (any other index).
     */
    public Bitmap renderPage(String path, int width, int height, String date, int index) {

        int degree = readExifRotation(path);
        WeakReference<Bitmap> reference;


        // A zero rotation uses the decoded bitmap as is; any other angle builds a rotated copy
        // through a Matrix, and a failed decode leaves temp null so the placeholder below takes
        // over.
        if (degree == 0) {
            reference = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path));
        } else {
            Bitmap temp = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path)).get();
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // 创建新的图片
            reference = new WeakReference<Bitmap>(temp == null ? null : Bitmap.createBitmap(
                    temp, 0, 0, temp.getWidth(),
                    temp.getHeight(), matrix, true));
        }
        Bitmap bitmap = reference.get();
        if (bitmap == null) {
            // A deleted or undecodable file is drawn as the grids' placeholder.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.black_img2);
        }


        Matrix m = new Matrix();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: a 4000 x 3000 photo on a 1080 x 1920 page gives min(0.27, 0.64) = 0.27, so it
        // is drawn 1080 x 810 and the translate below shifts it down by (1920 - 810) / 2 = 555.
        float scale = Math.min((float) width / (float) w, (float) height / (float) h);//把图片放大到布局的宽度或者高度
        m.setScale(scale, scale);

        Bitmap page = new WeakReference<>(Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565)).get();
        Canvas c = new Canvas(page);
        c.drawColor(Color.WHITE);// 设置背景颜色
        // save/restore keeps the centring translate from shifting the label, hint and shadow drawn
        // after it.
        c.save();
        c.translate((width - w * scale) / 2f, (height - h * scale) / 2f);//把图片绘图到页面中间
        c.drawBitmap(bitmap, m, null);
        c.restore();


        // The drawn picture size, truncated to int, tells drawLabel how much free margin is left
        // around it.
        drawLabel(c, width, height, (int) (w * scale), (int) (h * scale), date);

        // Exactly one of the hint and the shadow is drawn, since both test index == 0 with
        // opposite outcomes.
        drawRotateHint(index == 0, c, width, height);

        drawShadow(index == 0, c, width, height);


        // Frees the decoded source or placeholder; the returned page is a separate bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return page;
    }

    private void drawRotateHint(boolean isFirst, Canvas c, int width, int height) {
        if (isFirst) {
            if (rotateBitmap == null) {
                rotateBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate)).get();
            }

            // Anchors the hint so its bottom-right corner meets the page's bottom-right corner.
            c.drawBitmap(rotateBitmap, width - rotateBitmap.getWidth(), height - rotateBitmap.getHeight(), null);
        }
    }

    private void drawShadow(boolean isFirst, Canvas c, int width, int height) {
        if (!isFirst) {
            if (shadowBitmap == null) {
                shadowBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), R.drawable.shadow2)).get();

            }
            Matrix shadowMatrix = new Matrix();
            // Only the height is stretched, to the full page; the width stays that of the drawable
            // and the strip starts at x = 0.
            float scaleY = (float) height / shadowBitmap.getHeight();
            shadowMatrix.setScale(1, scaleY);
            c.drawBitmap(shadowBitmap, shadowMatrix, null);
        }
    }

    /**
     * Places the label in one of three layouts, tried in order: the band under the picture when
     * the total vertical margin exceeds 90 dp, else a side margin when the total horizontal margin
     * exceeds 70 dp, else a random spot in the lower part of the page. Null or empty text draws
     * nothing.
     */
    private void drawLabel(Canvas c, int width, int height, int w, int h, String text) {
        if (text != null && !"".equals(text)) {
            Bitmap markIcon = null;
            float textX, textY; //文字位置

            if (height - h > PixValue.dip.valueOf(90)) {//图片下部区域高，可以写文字
                paint.setColor(Color.WHITE);//画笔颜色
                float textWidth = paint.measureText(text);//文字长度
                // Top of the bottom band: the picture is centred, so half the margin lies below
                // it. Example: height 1920 and h 810 give 555 + 810 = 1365.
                float textBegin = (height - h) / 2 + h;

                markIcon = new WeakReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), markIcons[1])).get();
                Matrix markMatrix = new Matrix();
                // With row 1 the icon is 1.9 text widths wide and 3.4 text sizes tall, leaving
                // room around the text.
                float markWidth = textWidth * (markLayouts[1][0] + markLayouts[1][2] + 1);
                float markHeight = paint.getTextSize() * (markLayouts[1][1] + markLayouts[1][3] + 1);
                float markScaleX = markWidth / markIcon.getWidth();
                float markScaleY = markHeight / markIcon.getHeight();
                markMatrix.setScale(markScaleX, markScaleY);

                textX = (int) (textWidth * markLayouts[1][0]);
                textY = (int) (paint.getTextSize() * markLayouts[1][1] * 2);

                c.save();
                // Centres the icon across the page and vertically inside the band from textBegin
                // to the bottom edge.
                c.translate((width - markWidth) / 2f, textBegin + (height - textBegin - markHeight) / 2f);
                c.drawBitmap(markIcon, markMatrix, null);
                // This translate is relative to the icon's corner, so the text offsets are in icon
                // space; textY doubles the top padding and is used as the text baseline.
                c.translate(textX, textY);
                c.drawText(text, 0, 0, paint);
                c.restore();
            } else if (width - w > PixValue.dip.valueOf(70)) {//右侧区域够宽，可以写文字
                paint.setColor(Color.parseColor("#717db0"));//画笔颜色
                float textWidth = paint.measureText(text);//文字长度

                markIcon = new WeakReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), markIcons[2])).get();
                Matrix markMatrix = new Matrix();
                float markWidth = paint.getTextSize() * (markLayouts[2][0] + markLayouts[2][2] + 1);
                float markHeight = textWidth * (markLayouts[2][1] + markLayouts[2][3] + 1);
                // (width - w) / 2 is the width of one side margin; the icon is centred inside the
                // margin that starts at x = 0, which matches the right one in width because the
                // picture is centred.
                float beginX = ((width - w) / 2 - markWidth) / 2;
                float beginY = (height - markHeight) / 2;
                float markScaleX = markWidth / markIcon.getWidth();
                float markScaleY = markHeight / markIcon.getHeight();
                markMatrix.setScale(markScaleX, markScaleY);
                textX = (int) (paint.getTextSize() * markLayouts[2][0] * 2);
                textY = (int) (textWidth * markLayouts[2][3]);

                c.save();

                c.translate(beginX, beginY);
                c.drawBitmap(markIcon, markMatrix, null);


                // After rotating 270, x points up the page and y points right, so the text reads
                // bottom to top and the translate moves down by markHeight - textY.
                c.rotate(270);
                c.translate(-markHeight + textY, textX);
                c.drawText(text, 0, 0, paint);
                c.restore();
            } else {
                paint.setColor(Color.WHITE);//画笔颜色
                float textWidth = paint.measureText(text);//文字长度

                //随机生成文字在图片中的位置
                float beginX = (float) (0.2f + Math.random() / 10) * width;
                // beginX falls within 20 to 30 percent of the width and beginY within 75 to 85
                // percent of the height, so rendering the same page twice moves the label.
                float beginY = (float) (0.75 + Math.random() / 10) * height;
                markIcon = new WeakReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), markIcons[0])).get();
                Matrix markMatrix = new Matrix();
                float markWidth = textWidth * (markLayouts[0][0] + markLayouts[0][2] + 1);
                float markHeight = paint.getTextSize() * (markLayouts[0][1] + markLayouts[0][3] + 1);
                float markScaleX = markWidth / markIcon.getWidth();
                float markScaleY = markHeight / markIcon.getHeight();
                markMatrix.setScale(markScaleX, markScaleY);

                textX = (int) (textWidth * markLayouts[0][0]);
                textY = (int) (paint.getTextSize() * markLayouts[0][1] * 2);

                c.save();
                c.translate(beginX, beginY);
                c.drawBitmap(markIcon, markMatrix, null);
                c.translate(textX, textY);
                c.drawText(text, 0, 0, paint);
                c.restore();
            }

            // Frees the icon decoded by whichever branch ran.
            if (markIcon != null && !markIcon.isRecycled()) {
                markIcon.recycle();
            }
        }
    }


    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; a file ExifInterface can't open, a missing
     * tag and the mirrored or transposed orientations all give 0.
     */
    public static int readExifRotation(String imgPath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }

        LogUtil.log("....................................................." + degree);

        return degree;

    }
}
