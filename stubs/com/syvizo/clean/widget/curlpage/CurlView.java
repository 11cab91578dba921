/*
 * Stand-in for the OpenGL page-curl renderer: shows the current page's texture flat. A tap on the
 * right half turns to the next page, on the left half to the previous one.
 */
package com.syvizo.clean.widget.curlpage;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    private PageProvider provider;
    private int currentIndex;
    private CurlPage page;
    private int pageIndex = -1;

    public CurlView(Context context) {
        super(context);
    }

    public void setPageProvider(PageProvider provider) {
        this.provider = provider;
        currentIndex = 0;
        pageIndex = -1;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        pageIndex = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (provider == null || provider.getPageCount() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (pageIndex != currentIndex) {
            page = new CurlPage();
            provider.updatePage(page, getWidth(), getHeight(), currentIndex);
            pageIndex = currentIndex;
        }
        canvas.drawColor(page.color);
        if (page.texture != null) {
            canvas.drawBitmap(page.texture, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && provider != null) {
            if (event.getX() > getWidth() / 2f) {
                if (currentIndex < provider.getPageCount() - 1) {
                    currentIndex++;
                }
            } else if (currentIndex > 0) {
                currentIndex--;
            }
            invalidate();
        }
        return true;
    }
}
