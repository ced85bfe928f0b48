/*
 * Event carrying one sync result over EventBus; the constructor copies each argument into its
 * field. In the posting code shown, type is always "Sync" and status is 1 for success, 0 for
 * failure.
 */
package app.page.sync;

public final class SyncRecord {
    public String account;
    public String content;
    public String extra;
    public int priority;
    public String remark;
    public int sortIndex;
    public int status;
    public String time;
    public String title;
    public String type;

    public SyncRecord(String type, int sortIndex, int priority, String title, String content, String time, String account, String remark, int status, String extra) {
        this.type = type;

        this.sortIndex = sortIndex;

        this.priority = priority;
        this.title = title;
        this.content = content;
        this.time = time;
        this.account = account;
        this.remark = remark;
        this.status = status;
        this.extra = extra;
    }
}
