// Stand-in for the open-source HTML-to-PDF helper that the app keeps in package android.print
// (not served by Maven Central). Written from its callers: getInstance() and
// convert(Context, String html, File out). It lays the HTML out as styled text, page by page,
// into an A4 PDF document and writes it to the given file.
package android.print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfConverter {

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 36;

    private static PdfConverter instance;

    private PdfConverter() {
    }

    public static synchronized PdfConverter getInstance() {
        if (instance == null) {
            instance = new PdfConverter();
        }
        return instance;
    }

    public void convert(Context context, String html, File file) {
        Spanned text = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(10f);
        int width = PAGE_WIDTH - 2 * MARGIN;
        int height = PAGE_HEIGHT - 2 * MARGIN;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();

        PdfDocument document = new PdfDocument();
        int lineCount = layout.getLineCount();
        int line = 0;
        int pageNumber = 1;
        do {
            PdfDocument.Page page = document.startPage(
                    new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
            int top = lineCount == 0 ? 0 : layout.getLineTop(line);
            int last = line;
            while (last < lineCount && layout.getLineBottom(last) - top <= height) {
                last++;
            }
            if (last == line && last < lineCount) {
                last++;
            }
            int bottom = last == 0 ? 0 : layout.getLineBottom(last - 1);
            Canvas canvas = page.getCanvas();
            canvas.save();
            canvas.translate(MARGIN, MARGIN - top);
            canvas.clipRect(0, top, width, bottom);
            layout.draw(canvas);
            canvas.restore();
            document.finishPage(page);
            line = last;
            pageNumber++;
        } while (line < lineCount);

        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            document.close();
        }
    }
}
