package app.core.ui.listener;

/**
 * What the WebDAV upload screen does once its client is set up.
 */
public interface WebdavUploadListener {
    void uploadFile();
}
