/*
 * Stores received ticket notifications in one local SQLite table and answers paging, counting,
 * read-marking and delete requests against it. Every filtered statement goes through
 * buildCondition, which turns the non-null filters into a WHERE clause and appends their values to
 * an argument list in placeholder order; getNotifications then appends LIMIT and OFFSET values
 * after them. Each method opens the database, runs one statement and closes the database in a
 * finally block, so no handle is kept between calls. readNotifications maps each row back into a
 * TicketNotifiObj, restoring null for the nullable integer columns.
 */
package app.tenant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import app.model.TicketNotifiObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one row per received ticket notification. In every query a null argument means "no
 * constraint on that column"; values are passed to SQLite as arguments.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {

    private String tag = NotificationDbHelper.class.getSimpleName() ;

    /**
     * onUpgrade drops the table, so raising this erases every stored notification.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file on the device; a different name opens a new, empty database and
     * leaves the old file in place.
     */
    private static final String DATABASE_NAME = "database_beldabex_notification" ;
    private static final String TABLE_NAME = "ticket_notification_table" ;

    /**
     * These column names are shared by the CREATE statement, the insert and every query, so each
     * must match the columns of the existing table.
     */
    private static final String KEY_ID = "id" ;
    private static final String KEY_REQUEST_ID = "request_id" ;
    private static final String KEY_SUBJECT = "subject" ;
    private static final String KEY_CONTENT = "content" ;
    private static final String KEY_TIME = "time" ;
    private static final String KEY_EVENT = "event" ;
    private static final String KEY_IS_READ = "is_read" ;
    private static final String KEY_MESSAGE_ID = "message_id" ;
    private static final String KEY_TENANT_ID = "tenant_id" ;
    private static final String KEY_TYPE = "type" ;
    private static final String KEY_ACTION = "action" ;
    private static final String KEY_ACTION_BY = "action_by" ;
    private static final String KEY_ROLE_ID = "role_id" ;
    private static final String KEY_USER_ID = "user_id" ;
    private static final String KEY_CLICK = "click" ;

    public NotificationDbHelper(Context context) {
        super(context , DATABASE_NAME , null , DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so a column
     * change reaches existing installs only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is the notification's own random id, not a key: it is not unique.
        final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( " +
                KEY_ID + " INTEGER , " +
                KEY_REQUEST_ID + " INTEGER , " +
                KEY_SUBJECT + " TEXT , " +
                KEY_CONTENT + " TEXT , " +
                KEY_TIME + " INTEGER , " +
                KEY_EVENT + " TEXT , " +
                KEY_IS_READ + " BOOLEAN , " +
                KEY_MESSAGE_ID + " TEXT , " +
                KEY_TENANT_ID + " TEXT , " +
                KEY_TYPE + " TEXT , " +
                KEY_ACTION + " TEXT , " +
                KEY_ACTION_BY + " TEXT , " +
                KEY_ROLE_ID + " INTEGER , " +
                KEY_USER_ID + " INTEGER , " +
                KEY_CLICK + " BOOLEAN ) " ;

        Log.i(tag , "onCreate: query >> " + CREATE_TABLE);

        db.execSQL(CREATE_TABLE);
    }

    /**
     * Ignores oldVersion and newVersion: any upgrade drops the table and rebuilds it through
     * onCreate on the same handle.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long saveTicketNotification(TicketNotifiObj notification) {
        Log.i(tag , "saveTicketNotification: " + notification.describe());

        // The finally block closes the handle even if building the values or the insert throws.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            // KEY_ID gets the notification's own id; the table declares no primary key, so the id
            // that insert returns is SQLite's hidden rowid, not this value.
            contentValues.put(KEY_ID, notification.getId());
            contentValues.put(KEY_REQUEST_ID, notification.getRequestId());
            contentValues.put(KEY_SUBJECT, notification.getSubject());
            contentValues.put(KEY_CONTENT, notification.getContent());
            contentValues.put(KEY_TIME, notification.getTime());
            contentValues.put(KEY_EVENT, notification.getEvent());
            // Java booleans are stored as 1 or 0, the values that buildCondition filters on and
            // that readNotifications tests against zero.
            contentValues.put(KEY_IS_READ, notification.isRead());
            contentValues.put(KEY_MESSAGE_ID, notification.getMessageId());
            contentValues.put(KEY_TENANT_ID, notification.getTenantId());
            contentValues.put(KEY_TYPE, notification.getType());
            contentValues.put(KEY_ACTION, notification.getAction());
            contentValues.put(KEY_ACTION_BY, notification.getActionBy());
            contentValues.put(KEY_ROLE_ID, notification.getRoleId());
            contentValues.put(KEY_USER_ID, notification.getUserId());
            contentValues.put(KEY_CLICK, notification.isClick());
            return db.insert(TABLE_NAME, null, contentValues);
        } finally {
            db.close();
        }
    }

    /**
     * Rows from index from (inclusive) to to (exclusive), ordered by the column named in sort,
     * newest first; an empty sort keeps the stored order.
     */
    public List<TicketNotifiObj> getNotifications(String tenantId , Integer userId , int from , int to , String sort) {
        // buildCondition fills args first, and LIMIT then OFFSET are appended after it, which
        // matches the order of the placeholders in the query.
        List<String> args = new ArrayList<>();
        // sort is put into the SQL text rather than bound, because SQLite cannot bind a column
        // name, so it must name a column of this table; DESC is always added.
        String query = "SELECT * FROM " + TABLE_NAME + buildCondition(args , tenantId , userId , null , null , null) +
                (sort == null || sort.isEmpty() ? "" : " ORDER BY " + sort + " DESC") +
                " LIMIT ? OFFSET ?";
        // For from 20 and to 30 this gives LIMIT 10 OFFSET 20, the 21st to 30th rows. A to below
        // from gives LIMIT 0 and an empty list, rather than a negative LIMIT, which SQLite treats
        // as no limit.
        args.add(String.valueOf(Math.max(to - from , 0)));
        args.add(String.valueOf(from));
        return readNotifications(query , args);
    }

    /**
     * Null read counts read and unread rows.
     */
    public int countNotifications(String tenantId , Integer userId , Boolean read) {
        // Passes no request id, so the count spans every ticket.
        return count(tenantId , userId , null , read);
    }

    /**
     * Uses the same filters as the list queries; moveToFirst is false only for an empty cursor,
     * and 0 is returned in that case. The cursor is closed before the finally block closes the
     * database.
     */
    private int count(String tenantId , Integer userId , Integer requestId , Boolean read) {
        List<String> args = new ArrayList<>();
        String query = "SELECT COUNT(*) FROM " + TABLE_NAME + buildCondition(args , tenantId , userId , requestId , null , read);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query , args.toArray(new String[0]));
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return count;
        } finally {
            db.close();
        }
    }

    /**
     * The primitive read is boxed, so this always filters on the read flag; countNotifications
     * with null counts both.
     */
    public int getNotificationCount(String tenantId , Integer userId , boolean read) {
        return countNotifications(tenantId , userId , read);
    }

    /**
     * Same as countNotifications, including null read counting both.
     */
    public int getTicketNotifiCount(String tenantId , Integer userId , Boolean read) {
        return countNotifications(tenantId , userId , read);
    }

    /**
     * Counts one ticket's notifications; requestId and read are primitives, so both filters always
     * apply.
     */
    public int countByRequestId(String tenantId , Integer userId , int requestId , boolean read) {
        return count(tenantId , userId , requestId , read);
    }

    /**
     * Returns the matching rows in stored order, with no limit and no user filter. The argument
     * order differs from the other methods: requestId comes first and tenantId last.
     */
    public List<TicketNotifiObj> getTicketNotifications(Integer requestId , Boolean read , String tenantId) {
        List<String> args = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + buildCondition(args , tenantId , null , requestId , null , read);
        return readNotifications(query , args);
    }

    /**
     * Sets the read flag on every matching row; all arguments null marks every row read.
     */
    public void markRead(String tenantId , Integer userId , Integer requestId , Integer id) {
        Log.i(tag , "markRead: tenantId >> " + tenantId + " , userId >> " + userId + " , requestId >> " + requestId + " , id >> " + id);
        List<String> args = new ArrayList<>();
        // Setting 1 matches the value stored for true. The read filter is passed as null, so rows
        // that are already read match too.
        String query = "UPDATE " + TABLE_NAME + " SET " + KEY_IS_READ + " = 1" + buildCondition(args , tenantId , userId , requestId , id , null);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Binds the collected strings in placeholder order; a statement with no filter gets an
            // empty array.
            db.execSQL(query , args.toArray());
        } finally {
            db.close();
        }
    }

    /**
     * All arguments null deletes every row.
     */
    public void deleteNotifications(String tenantId , Integer userId , Integer requestId , Integer id) {
        Log.i(tag , "deleteNotifications: tenantId >> " + tenantId + " , userId >> " + userId + " , requestId >> " + requestId + " , id >> " + id);
        List<String> args = new ArrayList<>();
        // Uses the same filters as markRead, so the same arguments select the same rows.
        String query = "DELETE FROM " + TABLE_NAME + buildCondition(args , tenantId , userId , requestId , id , null);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(query , args.toArray());
        } finally {
            db.close();
        }
    }

    /**
     * " WHERE a = ? AND b = ?" for the non-null arguments (their values added to args), or "".
     */
    private String buildCondition(List<String> args , String tenantId , Integer userId , Integer requestId , Integer id , Boolean read) {
        // Conditions and args are appended in one fixed order (tenant, user, request, id, read),
        // which keeps each ? aligned with its value. args is appended to, not cleared, so any
        // extra values must be added after this call.
        List<String> conditions = new ArrayList<>();
        if (tenantId != null) {
            conditions.add(KEY_TENANT_ID + " = ?");
            args.add(tenantId);
        }
        if (userId != null) {
            conditions.add(KEY_USER_ID + " = ?");
            // Values are passed as strings; the compared columns have INTEGER or NUMERIC affinity,
            // so SQLite converts "42" to 42 before comparing.
            args.add(String.valueOf(userId));
        }
        if (requestId != null) {
            conditions.add(KEY_REQUEST_ID + " = ?");
            args.add(String.valueOf(requestId));
        }
        if (id != null) {
            conditions.add(KEY_ID + " = ?");
            args.add(String.valueOf(id));
        }
        if (read != null) {
            conditions.add(KEY_IS_READ + " = ?");
            // read becomes "1" or "0", the values that were stored for true and false.
            args.add(read ? "1" : "0");
        }
        // For tenantId "t1", userId 7 and everything else null, this returns " WHERE tenant_id = ?
        // AND user_id = ?" and args gains "t1" and "7".
        return conditions.isEmpty() ? "" : " WHERE " + TextUtils.join(" AND ", conditions);
    }

    /**
     * Maps every result row into a new TicketNotifiObj; an empty result gives an empty list, never
     * null.
     */
    private List<TicketNotifiObj> readNotifications(String query , List<String> args) {
        List<TicketNotifiObj> notifications = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query , args.toArray(new String[0]));
            // A false moveToFirst means no rows; otherwise the do/while visits each row once.
            if (cursor.moveToFirst()) {
                do {
                    TicketNotifiObj notification = new TicketNotifiObj();
                    notification.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    // request_id, time, role_id and user_id are checked with isNull first, so a
                    // NULL column stays null in the object instead of getting the cursor's numeric
                    // value for NULL.
                    notification.setRequestId(cursor.isNull(cursor.getColumnIndex(KEY_REQUEST_ID)) ? null : cursor.getInt(cursor.getColumnIndex(KEY_REQUEST_ID)));
                    notification.setSubject(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT)));
                    notification.setContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
                    notification.setTime(cursor.isNull(cursor.getColumnIndex(KEY_TIME)) ? null : cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                    notification.setEvent(cursor.getString(cursor.getColumnIndex(KEY_EVENT)));
                    // is_read and click are tested as non-zero, which matches the 1 and 0 written
                    // by saveTicketNotification.
                    notification.setRead(cursor.getInt(cursor.getColumnIndex(KEY_IS_READ)) != 0);
                    notification.setMessageId(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_ID)));
                    notification.setTenantId(cursor.getString(cursor.getColumnIndex(KEY_TENANT_ID)));
                    notification.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
                    notification.setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)));
                    notification.setActionBy(cursor.getString(cursor.getColumnIndex(KEY_ACTION_BY)));
                    notification.setRoleId(cursor.isNull(cursor.getColumnIndex(KEY_ROLE_ID)) ? null : cursor.getInt(cursor.getColumnIndex(KEY_ROLE_ID)));
                    notification.setUserId(cursor.isNull(cursor.getColumnIndex(KEY_USER_ID)) ? null : cursor.getInt(cursor.getColumnIndex(KEY_USER_ID)));
                    notification.setClick(cursor.getInt(cursor.getColumnIndex(KEY_CLICK)) != 0);
                    notifications.add(notification);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } finally {
            db.close();
        }
        return notifications;
    }
}
