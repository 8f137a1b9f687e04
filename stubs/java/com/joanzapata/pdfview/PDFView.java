// Stand-in for android-pdfview's com.joanzapata.pdfview.PDFView (not served): a View that opens a PDF file
// with android.graphics.pdf.PdfRenderer, reports its page count, draws the current page fitted to its
// width and turns pages on a swipe. Where PdfRenderer cannot open the file (e.g. no native renderer), the
// page count is read from the file's /Type /Page objects and each page is drawn as a blank sheet.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nothing shows until load(), which stores the listeners, opens the file, reports the page count
 * and shows the default page clamped into range, so defaultPage 9 on a 5-page file shows page 5.
 * Rendering waits for a non-zero width and reruns on resize; detaching closes the renderer. Unlike
 * android-pdfview, enableSwipe, showMinimap and swipeVertical ignore their argument, and there is
 * no zoom.
 */
public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private Bitmap bitmap;
    private int page;
    private int pageCount;
    private float downX;
    private float downY;
    private OnDrawListener drawListener;
    private OnPageChangeListener pageListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts configuring the view for a file; the configurator's load() loads it. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnDrawListener draw;
        private OnLoadCompleteListener load;
        private OnPageChangeListener change;

        Configurator(File file) {
            this.file = file;
        }

        /** First page shown (1-based). */
        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { change = listener; return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { load = listener; return this; }

        public Configurator onDraw(OnDrawListener listener) { draw = listener; return this; }

        /** Swipe option (pages always turn on a swipe). */
        public Configurator enableSwipe(boolean enabled) { return this; }

        /** Minimap option (there is no minimap). */
        public Configurator showMinimap(boolean enabled) { return this; }

        /** Vertical swipe option (a swipe either way turns the page). */
        public Configurator swipeVertical(boolean enabled) { return this; }

        /** Opens the file, reports its page count and shows the first page. */
        public void load() {
            drawListener = draw;
            pageListener = change;
            open(file);
            if (load != null) load.loadComplete(pageCount);
            showPage(Math.max(0, Math.min(defaultPage - 1, pageCount - 1)));
        }
    }

    private void open(File file) {
        close();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Throwable t) {
            pageCount = 0;
        }
        if (pageCount <= 0) {
            close();
            pageCount = countPages(file);
        }
    }

    private static int countPages(File file) {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
        } catch (IOException e) {
            return 0;
        }
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(data, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) count++;
        return count;
    }

    private void close() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Throwable ignored) {
        }
        renderer = null;
        descriptor = null;
        bitmap = null;
    }

    private void showPage(int index) {
        if (pageCount <= 0) return;
        page = index;
        render();
        invalidate();
        if (pageListener != null) pageListener.onPageChanged(page + 1, pageCount);
    }

    private void render() {
        bitmap = null;
        if (renderer == null || getWidth() <= 0) return;
        try {
            PdfRenderer.Page p = renderer.openPage(page);
            int w = getWidth();
            int h = Math.max(1, w * p.getHeight() / Math.max(1, p.getWidth()));
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            p.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
            bitmap = b;
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        render();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageCount <= 0) return;
        float w = getWidth();
        float h;
        if (bitmap != null) {
            h = w * bitmap.getHeight() / bitmap.getWidth();
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), paint);
        } else {
            h = Math.min(getHeight(), w * 1.414f);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, w, h, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((page + 1) + " / " + pageCount, w / 2, getHeight() - paint.getTextSize(), paint);
        if (drawListener != null) drawListener.onLayerDrawn(canvas, w, h, page);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            float d = Math.abs(dx) > Math.abs(dy) ? dx : dy;
            if (Math.abs(d) > getWidth() / 6f) {
                int next = page + (d < 0 ? 1 : -1);
                if (next >= 0 && next < pageCount) showPage(next);
            } else {
                performClick();
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }
}
