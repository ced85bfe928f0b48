/*
 * Writes and removes device calendar entries through the CalendarContract content provider.
 * addEvent relies on getCalendarId to pick a calendar. When none exists, it inserts a new local
 * calendar account and queries again. It then inserts a ten-minute event starting at dtStart and a
 * reminder row tied to the new event's id. deleteEventsByDescription scans every event and deletes
 * those whose description equals the given text. All methods are static and keep no state between
 * calls, and a null result from the provider ends a method quietly.
 */
package app.account;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日历帮手
 */

public class CalendarHelper {

    /**
     * 添加日历事件
     */
    public static void addEvent(Context context, String title, String des, long dtStart, int reminderTime, boolean repeat) {

        if (context == null) {
            return;
        }

        // getCalendarId returns the id of the first calendar row of any account on the device, or
        // -1 when there is none or the query fails, so a negative value leads to account creation.
        int calId = CalendarHelper.getCalendarId(context);
        if (calId < 0) {
            // 需要添加新账户，才能创建日历账户
            TimeZone tz = TimeZone.getDefault();

            // The new calendar is visible and syncing, has owner access and organizer responses
            // turned off, and uses the device's default time zone.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.NAME, "boohee");
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, "BOOHEE@boohee.com");
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.boohee");
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "BOOHEE账户");
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.getID());
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "BOOHEE@boohee.com");
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
            // The provider accepts inserts into Calendars only from a sync adapter, so the URI
            // marks the caller as one and repeats the account name and type, which must match the
            // values above.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "BOOHEE@boohee.com")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.boohee")
                    .build();

            // id stays -1 when the provider returns no URI; only a successful insert leads to the
            // second lookup, which can then find the new row.
            long id = -1;
            Uri uri = context.getContentResolver().insert(calendarUri, values);
            if (uri != null) {
                id = ContentUris.parseId(uri);
            }
            if (id >= 0) {
                // 获取日历账户的id
                calId = CalendarHelper.getCalendarId(context);
            }
        }

        // If there is still no calendar, the event is skipped without notice.
        if (calId < 0) {
            return;
        }

        // The Calendar round trip leaves the millisecond value unchanged; the end is start plus
        // 600,000 ms, so a dtStart of 1,000 gives an end of 601,000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dtStart);
        Date startDate = calendar.getTime();
        long start = startDate.getTime();
        calendar.setTimeInMillis(start + 10 * 60 * 1000);
        Date endDate = calendar.getTime();
        long end = endDate.getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, des);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);//这里可以修改账户名，不修改即为默认创建的账户
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // FREQ=DAILY repeats the event every day, with no end given.
        if (repeat) {
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        }
        // The event zone is fixed here regardless of the device's zone; start and end are absolute
        // milliseconds either way.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // Without an event URI there is no id to attach a reminder to.
        if (newEvent == null) {
            return;
        }
        //事件提醒的设定
        long id = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        //提前 reminderTime 天提醒
        values.put(CalendarContract.Reminders.MINUTES, reminderTime * 24 * 60);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The result of the reminder insert is not checked.
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    // 获取Calendar账户ID
    public static int getCalendarId(Context context) {
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // Queries every calendar with all columns and with no selection or sort order, so the id
        // returned depends on the provider's row order.
        Cursor cursor = context.getContentResolver().query(calendarUri,
                null,
                null,
                null,
                null);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        // The finally block closes the cursor on both return paths.
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                return id;
            } else {
                return -1;
            }
        } finally {
            cursor.close();
        }
    }

    // 删除描述与 description 相同的日历事件
    public static void deleteEventsByDescription(Context context, String description) {
        if (context == null) {
            return;
        }
        // This string is the same URI as CalendarContract.Events.CONTENT_URI; the event id is
        // appended to it below to address a single event.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        // Every event on the device is read, not only those created by addEvent.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    String des = cursor.getString(cursor
                            .getColumnIndex(CalendarContract.Events.DESCRIPTION));

                    // A null or empty description matches nothing, so no event is deleted;
                    // otherwise the match is exact and case-sensitive.
                    if (!TextUtils.isEmpty(description)
                            && description.equals(des)) {
                        int eventID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(uri, eventID);
                        // Each match is deleted by id at once, while the loop keeps moving through
                        // the same cursor.
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            // 事件删除失败
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
    }
}
