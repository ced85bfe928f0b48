/*
 * Holds message text for a sync notice in public fields filled by four constructors.
 */
package app.page.sync;

public final class SyncMessage {
    public String title;
    public String message;
    public String key;
    public String oldContent;
    public String content;

    /**
     * The second argument is stored in message, not content.
     */
    public SyncMessage(String title, String content) {
        this.title = title;
        message = content;
    }

    public SyncMessage(String title, String content, String blank_format) {
        this.title = title;
        message = content;
        key = blank_format;
    }

    /**
     * Here the third argument becomes oldContent and the fourth key, unlike the three- and
     * five-argument forms where key comes third.
     */
    public SyncMessage(String title,String message,String message2,String key) {

        this.message = message;
        this.title = title;
        this.key=key;
        oldContent=message2;
    }

    public SyncMessage(String title, String message, String key,String oldContent, String content) {
        this.message = message;
        this.title=title;
        this.key=key;
        this.oldContent=oldContent;
        this.content=content;
    }
}
