// Stand-in for android-pdf-viewer's PDFView, which no registry serves: the members this app
// calls. load() renders every page with the framework's PdfRenderer into a bitmap as wide as
// the view and shows the pages one below the other in this vertical ScrollView.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;

/**
 * Shows a PDF as one bitmap per page, each as wide as the view, stacked in this ScrollView. Unlike
 * the library, load() renders every page synchronously on the calling thread with the platform's
 * PdfRenderer, and Configurator offers only load(), with none of the library's page, swipe, zoom
 * or listener options.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Drops the rendered pages and their bitmaps. */
    public void recycle() {
        for (int i = 0; i < pages.getChildCount(); i++) {
            Drawable page = ((ImageView) pages.getChildAt(i)).getDrawable();
            if (page instanceof BitmapDrawable) {
                ((BitmapDrawable) page).getBitmap().recycle();
            }
        }
        pages.removeAllViews();
    }

    public class Configurator {
        private final Uri uri;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public void load() {
            recycle();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(width,
                                Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView view = new ImageView(getContext());
                        view.setAdjustViewBounds(true);
                        view.setImageBitmap(bitmap);
                        pages.addView(view, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "Cannot load " + uri, e);
            }
            scrollTo(0, 0);
        }
    }
}
