package app.account.callback;

import android.content.Context;

public interface JsBridge {

    void deleteItem(String type, String hash, String value, String id, String name);

    void showFilterPanel(String title, int min, int max, boolean flag);

    void setLevel(String text, String extra, String tag, int id);

    void clearCache(Context context);

    void openUrl(String url);

    void showBadge(String labelName, int code);

    void uploadFile(String type, String name, String path, String key, String value, String data, String extra, String mode);

    void playMedia(String type, String data, String value, String extra);

    void startChat(String id, String name, String room);

    void showNotice(String noticeType, String content);

    void sendReport(String data, int tries, String filename, String alias, String unit, String encoding, String sessionId, int code, String user);

    void setLimit(String key, int limit);

    void shareText(String title, String content, String type, String contentEncoding, String encoding, String text, String extra);

    void exportData(String type, String content, String key, String name, String data, int id, int count, boolean flags);

    void saveFile(String data, String path, String dir, String name, String ext, String sessionId);

    void showFormDialog(String header, String desc, String hint, String valueName, String value, String text, int mid, String cancel, int id);

    void showLinkDialog(String title, String content, String key2, String key3, String key1);

    void openEditor(String title, String value, String event, String id, String target, int code);

    void showToggleRangeDialog(String title, String desc, String text, int min, int max, boolean checked);

    void showRangeDialog(String title, String desc, String text, int min, int max);

    void showShareDialog(String title, String text, String url, String image);

    void copyText(String label, String text, String type, String tag, String value, String data);

    void postEvent(String type, String content, String object, String id, String action, String domain, int max, String unit);

    void submitForm(String type, String data, String scope, String content, String date, String sessionId, String reason, String uid);

    void markRead(String taskId, String id, int count);
}
