/*
 * Filters a cursor-backed list on behalf of the client in OooO00o. performFiltering runs the
 * client's query, and publishResults hands any new cursor back to the client. Queries go through
 * the client cast to o000, and the current cursor is read through the client cast to this
 * package's OooO00o class, so the client must be both.
 */
package OooO0oo.OooO.OooO00o;

import OooO0oo.OooO0O0.OooOo0O.o000;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

public class OooO0O0 extends Filter {
    public OooO00o OooO00o;
    public OooO0O0(OooO00o client) {
        this.OooO00o = client;
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        return ((o000) OooO00o).OooO0OO((Cursor) obj);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        o000 adapter = (o000) OooO00o;
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        // The query runs only while the view in OooOOO0 and its window are both visible; otherwise
        // the cursor stays null and the result is empty.
        if (adapter.OooOOO0.getVisibility() == View.VISIBLE && adapter.OooOOO0.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.OooO0oo(adapter.OooOOO, query, 50);
                if (cursor != null) {
                    // Runs the query here so that its failures are caught below
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // Any RuntimeException from the query or from getCount gives an empty result
                // instead of escaping the filter.
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((OooO0oo.OooO.OooO00o.OooO00o) OooO00o).OooO0Oo;

        // A null result, or the cursor already held, leaves the client unchanged, so a failed or
        // skipped filter keeps showing the previous rows.
        if (results.values != null && results.values != oldCursor) {
            ((o000) OooO00o).OooO0O0((Cursor) results.values);
        }
    }

    public interface OooO00o {}
}
