/*
 * Cursor adapter that builds each row by inflating one stored layout resource; binding the row's
 * data is left to subclasses.
 */
package OooO0oo.OooO.OooO00o;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class OooO0OO extends CursorAdapter {

    public LayoutInflater OooOO0o;
    public int OooOO0O;
    public int OooOO0_4;

    @Deprecated
    public OooO0OO(Context context, int layout, Cursor c, boolean autoRequery) {
        // The cursor c is passed on to super.
        super(context, c, autoRequery);
        OooOO0O = layout;
        OooOO0_4 = layout;
        // The same layout id goes into both fields, but newView reads only OooOO0_4.
        OooOO0o = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false for attachToRoot means parent only supplies layout params; the list
        // attaches the returned view itself.
        return OooOO0o.inflate(OooOO0_4, parent, false);
    }
}
