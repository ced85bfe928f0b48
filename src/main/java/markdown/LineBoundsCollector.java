/*
 * A callback cannot return values, so the caller passes one-element int arrays and reads them
 * after getLineBounds has run; progress reports are ignored.
 */
package markdown;

import cn.lantatra.libv.widget.MiaDEditView;

import listener.SpanCallback;

/** Writes the line bounds of MiaDEditView.getLineBounds into the given one-element arrays. */
public class LineBoundsCollector implements SpanCallback {
    public final MiaDEditView view;
    public final int[] start;
    public final int[] end;

    public LineBoundsCollector(MiaDEditView view, int[] start, int[] end) {
        this.view = view;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onBounds(String... strings) {
        // For ("4", "17"), start[0] becomes 4 and end[0] becomes 17; a non-numeric string throws
        // NumberFormatException.
        start[0] = Integer.parseInt(strings[0]);
        end[0] = Integer.parseInt(strings[1]);
    }

    @Override
    public void onProgress(String... strings) {
    }
}
