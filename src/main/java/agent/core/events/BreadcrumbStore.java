/*
 * Keeps a sliding window of breadcrumbs; both methods lock the store, so an add never interleaves
 * with a snapshot.
 */
package agent.core.events;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the 10 most recent breadcrumbs.
 */
public final class BreadcrumbStore {
    public final LinkedList<Breadcrumb> breadcrumbs = new LinkedList<>();

    public final synchronized void add(Breadcrumb breadcrumb) {
        breadcrumbs.add(breadcrumb);
        // The 11th add drops the oldest, so at most 10 stay, oldest first.
        if (breadcrumbs.size() > 10) {
            breadcrumbs.removeFirst();
        }
    }

    public final synchronized List<Breadcrumb> getBreadcrumbs() {
        // Callers get a copy they can walk while adds go on.
        return new ArrayList<>(breadcrumbs);
    }
}
