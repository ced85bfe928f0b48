package app.account.callback;

/**
 * DetailFragment's presenter: load() fetches the shown cloud mark (DetailLoader).
 */
public interface DetailPresenter {
    void load();
}
