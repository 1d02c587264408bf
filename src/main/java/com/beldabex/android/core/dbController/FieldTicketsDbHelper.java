/*
 * Keeps field tickets in a local SQLite database across five tables: tickets, ticket attachments,
 * comments, comment attachments and a list of ticket states. Adding a ticket or comment inserts
 * its row at once and queues each attached file for a separate insert on the calling thread's
 * message loop; comment attachments first receive the comment id read back by fetchLastCommentId.
 * Reads rebuild the object tree: each ticket row pulls in its attachments and comments, and each
 * comment pulls in its own attachments. Filtered queries, updates and deletes all build the same
 * optional WHERE clause from nullable tenant, user and request ids, and deleting a ticket relies
 * on foreign-key cascades enabled for every connection.
 */
package com.beldabex.android.core.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;

import com.beldabex.android.core.model.FieldTicketDetails;
import com.beldabex.android.core.model.StateDashBoardDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper instance owns the database file; SQLiteOpenHelper opens it lazily on the first
 * getReadableDatabase or getWritableDatabase call, running onConfigure and then onCreate or
 * onUpgrade as needed.
 */
public class FieldTicketsDbHelper extends SQLiteOpenHelper
{
    // log PreFixes..
    private static final String TAG = "FieldTicketsDbHelper";
    /**
     * Has a trailing space and no leading one; each clause builder tests for it with contains to
     * choose between starting a WHERE clause and appending AND.
     */
    private static final String WHERE = "WHERE ";

    // default db properties..
    private static final int DATABASE_VERSION = 1;
    /**
     * With DATABASE_VERSION at 1, onUpgrade runs only once that number is raised for an existing
     * file of this name.
     */
    private static final String DATABASE_NAME = "database_beldabex_field_tickets";

    // table names..
    private static final String TABLE_FIELD_TICKETS = "field_tickets_table";
    /**
     * Attachments and comments point at field_tickets_table's Request_Id, and comment attachments
     * point at the comments table's Comment_Id, all with ON DELETE CASCADE.
     */
    private static final String TABLE_TICKET_ATTACHMENTS = "ticket_attachments_table";
    private static final String TABLE_TICKET_COMMENTS = "ticket_comments_table";
    private static final String TABLE_COMMENT_ATTACHMENTS = "comment_attachments_table";
    private static final String TABLE_TICKET_STATE = "ticket_state_table";

    // field ticket table columns..
    private static final String KEY_TICKET_REQUEST_ID = "Request_Id"; // [PK]
    private static final String KEY_REQUEST_NO = "Request_No";
    private static final String KEY_ROLE_ID = "Role_Id";
    private static final String KEY_USER_ID = "User_Id";
    /**
     * Same text as KEY_TENANT_ID, so the two constants are interchangeable; the insert and filter
     * code below mixes them across all four data tables.
     */
    private static final String KEY_TICKET_TENANT_ID = "Tenant_Id";
    private static final String KEY_TICKET_SUBJECT = "Subject";
    private static final String KEY_TICKET_DESC = "Description";
    private static final String KEY_PRIORITY = "Priority";
    private static final String KEY_PRIORITY_ID = "Priority_Id";
    private static final String KEY_STATE = "State";
    private static final String KEY_STATE_ID = "State_Id";
    private static final String KEY_TICKET_TYPE = "Ticket_Type";
    private static final String KEY_CREATED_BY = "Created_By";
    private static final String KEY_MODIFIED_TIME = "Modified_Time";
    private static final String KEY_CREATED_TIME = "Created_Time";
    private static final String KEY_UPDATED_TIME = "Updated_Time";
    /**
     * Stored through ContentValues as 1 or 0 and read back with getInt != 0; updateTicketUpdated
     * writes the same 1 and 0 literals directly.
     */
    private static final String KEY_IS_TICKET_UPDATED = "Is_Updated";

    // ticket_attachment_table columns..
    private static final String KEY_TENANT_ID = "Tenant_Id";
    /**
     * Shared by both attachment tables, which also reuse the User_Id and Tenant_Id column names.
     */
    private static final String KEY_ATTACHMENT_URL = "Attachment_Url";

    // ticket_comments_table columns..
    private static final String KEY_TICKET_COMMENTS_UID = "Comment_Id";  // [PK-AI]
    /**
     * Same column name as KEY_CREATED_TIME, so comment rows and ticket rows both store their time
     * in a column called Created_Time.
     */
    private static final String KEY_CREATED_ON = "Created_Time";
    /**
     * Stored as 1 or 0 and read back by fetchTicketComments at index 7 as nonzero means true.
     */
    private static final String KEY_IS_PRIVATE_TICKET = "Is_Private";

    // ticket_comments_attachments_table columns..
    private static final String KEY_TICKET_COMMENT_ID_CF = "Comment_Id"; // [FK]

    // ticket_state_table columns..
    private static final String KEY_TICKET_STATE_ID = "State_ID";
    /**
     * The state table declares no key or uniqueness rule, so addTicketStates stores a repeated id
     * as another row.
     */
    private static final String KEY_STATE_TYPE = "State_Type";

    private Context context;

    /**
     * Creating the helper does not open the database; the file is created or upgraded on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public FieldTicketsDbHelper(Context context) {
        // A null cursor factory makes every query here return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // SQLite leaves foreign keys off on every new connection; turning them on makes the ON DELETE
    // CASCADE clauses remove a deleted ticket's attachments and comments.
    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    // creating required sqLite tables..
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // creating req tables..

        // query for creating field table..
        String CREATE_FIELD_TICKETS_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_FIELD_TICKETS
                + " ( "
                +   KEY_TICKET_REQUEST_ID
                + " INTEGER PRIMARY KEY"
                +   " , "
                +   KEY_REQUEST_NO
                + " TEXT"
                +   " , "
                +   KEY_ROLE_ID
                + " INTEGER"
                +   " , "
                +   KEY_USER_ID
                + " INTEGER"
                +   " , "
                +   KEY_TICKET_TENANT_ID
                + " INTEGER"
                +   " , "
                +   KEY_TICKET_SUBJECT
                + " TEXT"
                +   " , "
                +   KEY_TICKET_DESC
                + " TEXT"
                +   " , "
                +   KEY_PRIORITY
                + " TEXT"
                +   " , "
                +   KEY_PRIORITY_ID
                + " INTEGER"
                +   " , "
                +   KEY_STATE
                + " TEXT"
                +   " , "
                +   KEY_STATE_ID
                + " INTEGER"
                +   " , "
                +   KEY_TICKET_TYPE
                + " INTEGER"
                +   " , "
                +   KEY_CREATED_BY
                + " TEXT"
                +   " , "
                +   KEY_MODIFIED_TIME
                + " TEXT"
                +   " , "
                +   KEY_CREATED_TIME
                + " TEXT"
                +   " , "
                +   KEY_UPDATED_TIME
                + " TEXT"
                +   " , "
                +   KEY_IS_TICKET_UPDATED
                + " BOOLEAN "
                +   ") ";

        // query for creating field attachments table..
        String CREATE_FIELD_TICKETS_ATTACHMENTS_TABLE = "CREATE TABLE IF NOT EXISTS "
               + TABLE_TICKET_ATTACHMENTS
                + " ( "
               + KEY_TICKET_REQUEST_ID + " INTEGER"
                +   " , "
                +   KEY_USER_ID + " INTEGER"
                +   " , "
                +   KEY_TENANT_ID + " INTEGER"
                +   " , "
                +   KEY_ATTACHMENT_URL + " TEXT"
                +   " , " +
                        "FOREIGN KEY (" + KEY_TICKET_REQUEST_ID + ")"
                                + " REFERENCES "
                                + TABLE_FIELD_TICKETS + " (" + KEY_TICKET_REQUEST_ID + ") "
                                + " ON DELETE CASCADE "
                +   ") ";

        // query for creating comments table..
        String CREATE_FIELD_TICKETS_COMMENTS_TABLE = "CREATE TABLE IF NOT EXISTS "
                +   TABLE_TICKET_COMMENTS
                +   " ( " +
                        KEY_TICKET_REQUEST_ID + " INTEGER"
                +   " , " +
                        KEY_TICKET_COMMENTS_UID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                +   " , " +
                        KEY_USER_ID + " INTEGER"
                +   " , " +
                        KEY_TENANT_ID + " INTEGER"
                +   " , " +
                        KEY_TICKET_SUBJECT + " TEXT"
                +   " , " +
                        KEY_TICKET_DESC + " TEXT"
                +   " , " +
                     KEY_CREATED_ON + " TEXT"
                +   " , " +
                        KEY_IS_PRIVATE_TICKET + " BOOLEAN"
                +   " , "
                +   "FOREIGN KEY (" + KEY_TICKET_REQUEST_ID + ")"
                        + " REFERENCES "
                                + TABLE_FIELD_TICKETS + " (" + KEY_TICKET_REQUEST_ID + ") "
                                + " ON DELETE CASCADE "
                +   ")";

        // query for creating comments attachments table..
        String CREATE_COMMENTS_ATTACHMENTS_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE_COMMENT_ATTACHMENTS
                + " ( "
                + KEY_TICKET_COMMENT_ID_CF + " INTEGER"
                +   " , "
                +   KEY_USER_ID + " INTEGER"
                +   " , "
                +   KEY_TENANT_ID + " INTEGER"
                +   " , "
                +   KEY_ATTACHMENT_URL + " TEXT"
                +   " , "
                +   "FOREIGN KEY (" + KEY_TICKET_COMMENT_ID_CF + ")" + " REFERENCES " + TABLE_TICKET_COMMENTS
                + " (" + KEY_TICKET_COMMENTS_UID + ") "
                + " ON DELETE CASCADE "
                +   ")";


        // query for creating tickets state table..
        String CREATE_TICKET_STATES_TABLE = "CREATE TABLE IF NOT EXISTS "
                +   TABLE_TICKET_STATE
                +   " ( " +
                        KEY_TICKET_STATE_ID + " INTEGER"
                +   " , " +
                        KEY_STATE_TYPE + " TEXT"
                +   " ) ";

        // executing the queries - creating tables..
        Log.i(TAG, "onCreate: query @1 >> " + CREATE_FIELD_TICKETS_TABLE);
        // Fetch methods read columns by position, so the column order in these CREATE statements
        // must match their getInt and getString indexes. Parents are created before the tables
        // whose foreign keys name them: tickets, then its attachments and comments, then comment
        // attachments.
        db.execSQL(CREATE_FIELD_TICKETS_TABLE);

        Log.i(TAG, "onCreate: query @2 >> " + CREATE_FIELD_TICKETS_ATTACHMENTS_TABLE);
        db.execSQL(CREATE_FIELD_TICKETS_ATTACHMENTS_TABLE);

        Log.i(TAG, "onCreate: query @3 >> " + CREATE_FIELD_TICKETS_COMMENTS_TABLE);
        db.execSQL(CREATE_FIELD_TICKETS_COMMENTS_TABLE);

        Log.i(TAG, "onCreate: query @4 >> " + CREATE_COMMENTS_ATTACHMENTS_TABLE);
        db.execSQL(CREATE_COMMENTS_ATTACHMENTS_TABLE);

        Log.i(TAG, "onCreate: query @5 >> " + CREATE_TICKET_STATES_TABLE);
        // The state table stands alone with no foreign keys, so it can be filled independently of
        // any ticket.
        db.execSQL(CREATE_TICKET_STATES_TABLE);

    }

    // upgrading the tables..
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // deleting older tables..
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FIELD_TICKETS);
        // Any version change discards every stored ticket, comment, attachment and state; onCreate
        // below then rebuilds the five tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TICKET_ATTACHMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TICKET_COMMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT_ATTACHMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TICKET_STATE);

        // recreating the tables..
        onCreate(db);

    }

    /**
     * method -- to add ticket details..
     */
    public long addTicketDetails(FieldTicketDetails ticket_details) {

        // Inserts one ticket row built from every field of the model and schedules its attachments
        // separately; any exception is logged and becomes -1.
        Log.i(TAG, "addTicketDetails: ticket details : requestId >> " + ticket_details.getRequestId());

        // try-with-resources closes the database when this method returns, before the queued
        // attachment inserts run; each of those reopens it through getWritableDatabase.
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();

            // Request_Id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid: on success the
            // returned rowId equals the request id, e.g. 42 for request 42, and a second insert
            // with the same id fails and yields -1.
            values.put(KEY_TICKET_REQUEST_ID, ticket_details.getRequestId());
            values.put(KEY_REQUEST_NO, ticket_details.getRequestNo());
            values.put(KEY_ROLE_ID, ticket_details.getRoleId());
            values.put(KEY_USER_ID, ticket_details.getUserId());
            values.put(KEY_TICKET_TENANT_ID, ticket_details.getTenantId());
            values.put(KEY_TICKET_SUBJECT, ticket_details.getSubject());
            values.put(KEY_TICKET_DESC, ticket_details.getDescription());
            values.put(KEY_PRIORITY, ticket_details.getPriority());
            values.put(KEY_PRIORITY_ID, ticket_details.getPriorityId());
            values.put(KEY_STATE, ticket_details.getState());
            values.put(KEY_STATE_ID, ticket_details.getStateId());
            values.put(KEY_TICKET_TYPE, ticket_details.getTicketType());
            values.put(KEY_CREATED_BY, ticket_details.getCreatedBy());
            values.put(KEY_MODIFIED_TIME, ticket_details.getModifiedTime());
            values.put(KEY_CREATED_TIME, ticket_details.getCreatedTime());
            values.put(KEY_UPDATED_TIME, ticket_details.getUpdatedTime());
            // isUpdated is put as a Boolean, which SQLite keeps as 1 or 0 in the Is_Updated
            // column.
            values.put(KEY_IS_TICKET_UPDATED, ticket_details.isUpdated());

            // insert row - return the new row..
            long rowId = db.insert(TABLE_FIELD_TICKETS, null, values);

            // A null or empty attachment list skips scheduling entirely; the ticket row is kept
            // either way.
            if(ticket_details.getAttachmentDetailsList()!= null
                    && ticket_details.getAttachmentDetailsList().size() > 0) {

                Log.i(TAG, "addTicketDetails: field ticket attachment details is not null : size >> "
                        + ticket_details.getAttachmentDetailsList().size());

                // Each attachment gets its own post; the no-argument Handler binds to the calling
                // thread's Looper, so the inserts run on that thread at least 1 ms later. Without
                // a Looper its constructor throws, and the catch below returns -1 although the
                // ticket row is already inserted. Each insert's outcome is only logged, never
                // reported to this caller.
                for(FieldTicketDetails.AttachmentDetails attachmentDetails :
                        ticket_details.getAttachmentDetailsList()) {

                    // add ticket attachments..
                    // deferring data insertion
                    new Handler().postDelayed(() -> addCommentAttachmentDeferred(attachmentDetails),1);
                }
            }

            // Returned while the attachment inserts are still pending, so a caller reading the
            // ticket in the same step may see no attachments yet.
            return rowId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "addTicketDetails: failed : code >> " + e.getMessage());
        }

        // Reached only when an exception was caught; an insert that fails without throwing reaches
        // the caller through rowId instead.
        return -1;
    }

    // deferring data insertion
    private void addCommentAttachmentDeferred(FieldTicketDetails.AttachmentDetails attachmentDetails) {
        // add ticket attachments..
        Log.i(TAG, "addTicketDetails: attachment size >> "
                + addTicketsAttachments(attachmentDetails));
    }

    /**
     * method -- to add ticket attachments..
     */
    public long addTicketsAttachments(FieldTicketDetails.AttachmentDetails attachment_details) {

        // Inserts one ticket attachment row; with foreign keys on, a request id that has no ticket
        // row makes the insert fail and return -1.
        Log.i(TAG, "addTicketsAttachments: requestId >> " + attachment_details.getRequestId());

        // Each call opens and closes its own handle, so each deferred insert scheduled by
        // addTicketDetails reopens the database.
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();

            values.put(KEY_TICKET_REQUEST_ID, attachment_details.getRequestId());
            values.put(KEY_USER_ID, attachment_details.getUserId());
            values.put(KEY_TICKET_TENANT_ID, attachment_details.getTenantId());
            values.put(KEY_ATTACHMENT_URL, attachment_details.getAttachmentUrl());

            // inserting row..
            long rowId = db.insert(TABLE_TICKET_ATTACHMENTS, null, values);

            // This table declares no primary key, so the value is SQLite's implicit rowid for the
            // new row, not any attachment id.
            return rowId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "addTicketsAttachments: failed : msg >> " + e.getMessage());
        }

        return -1;
    }

    /**
     * method to add ticket comments detail..
     */
    public long addTicketComments(FieldTicketDetails.CommentDetails ticket_comments_details) {

        // Inserts a comment, finds its id, stamps each comment attachment with the comment's user,
        // tenant and that id, then queues their inserts; returns the comment's insert result or
        // -1.
        Log.i(TAG, "addTicketComments: requestId >> " + ticket_comments_details.getRequestId()
                + " , subject >> " + ticket_comments_details.getSubject()
                + " , isPrivate >> " + ticket_comments_details.isPrivate());

        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();

            values.put(KEY_TICKET_REQUEST_ID, ticket_comments_details.getRequestId());
            values.put(KEY_USER_ID, ticket_comments_details.getUserId());
            values.put(KEY_TICKET_TENANT_ID
                    , ticket_comments_details.getTenantId());
            values.put(KEY_TICKET_SUBJECT, ticket_comments_details.getSubject());
            values.put(KEY_TICKET_DESC, ticket_comments_details.getDescription());
            values.put(KEY_CREATED_ON, ticket_comments_details.getCreatedTime());
            values.put(KEY_IS_PRIVATE_TICKET, ticket_comments_details.isPrivate());

            // inserting row into comments table
            long rowId = db.insert(TABLE_TICKET_COMMENTS, null, values);

            // Comment_Id is an INTEGER PRIMARY KEY, so rowId is the rowid it aliases. The id given
            // to attachments is instead read back as the last comment row matching this request,
            // user and tenant.
            Integer commentId;
            // Example: for a comment on request 42 by user 7 in tenant 5, this selects comments
            // with those three filters and takes column 1 of the last cursor row; -1 means no row
            // matched or the lookup failed.
            commentId = fetchLastCommentId(ticket_comments_details.getRequestId()
                    , ticket_comments_details.getUserId()
                    , ticket_comments_details.getTenantId());

            Log.i(TAG, "addTicketComments: commentId >> " + commentId);

            // With -1, no attachment is stamped or queued, yet the comment's rowId is still
            // returned.
            if (commentId != -1) {

                // add comments attachments if not null
                if(ticket_comments_details.getAttachmentDetailsList() != null
                        && ticket_comments_details.getAttachmentDetailsList() .size() > 0) {

                    Log.i(TAG, "addTicketComments: comment attachments not null : size >> "
                            + ticket_comments_details.getAttachmentDetailsList().size());


                    // As for tickets, each post runs on the calling thread's Looper after this
                    // method returns, and a missing Looper throws into the catch below.
                    for(FieldTicketDetails.CommentDetails.AttachmentDetails comments_attachment_detail :
                            ticket_comments_details.getAttachmentDetailsList()){

                        // User and tenant come from the comment rather than from each attachment,
                        // so every attachment row carries the comment's owner values, which
                        // fetchTicketComments later uses to find them.
                        comments_attachment_detail.setUserId(ticket_comments_details.getUserId());
                        comments_attachment_detail.setTenantId(ticket_comments_details.getTenantId());
                        // These setters change the caller's attachment objects before queuing, so
                        // the posted lambdas read the stamped values when they run.
                        comments_attachment_detail.setCommentId(commentId);

                        // adding ticket comments attachments
                        // deferring data insertion : [will process after x milliseconds]
                        new Handler().postDelayed(() -> addCommentsAttachmentDeferred(comments_attachment_detail),1);
                    }
                }
            }

            return rowId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "addTicketComments: failed >> " + e.getMessage());

            // marking the ticket as updated on failure..
            updateTicketUpdated(ticket_comments_details.getRequestId()
                    , ticket_comments_details.getUserId()
                    , ticket_comments_details.getTenantId(), true);
        }

        // Reached only after an exception, once the catch has flagged the ticket, e.g. request 42
        // for user 7 in tenant 5 gets Is_Updated = 1.
        return -1;
    }

    // deferring data insertion
    private void addCommentsAttachmentDeferred(
            FieldTicketDetails.CommentDetails.AttachmentDetails comments_attachment_detail) {
        // Runs from the posted lambda; the insert result, a row id or -1, is only logged.
        Log.i(TAG, "addTicketComments: attachment size >> "
                + addCommentsAttachments(comments_attachment_detail));
    }

    /**
     * method to add comments attachments
     */
    public long addCommentsAttachments(
            FieldTicketDetails.CommentDetails.AttachmentDetails comments_attachment_detail) {

        // Inserts one comment attachment row; with foreign keys on, a Comment_Id that has no
        // comment row makes the insert fail and return -1.
        Log.i(TAG, "addCommentsAttachments: comment >> " + comments_attachment_detail.getCommentId()
                + " , tenantId >> " + comments_attachment_detail.getTenantId()
                + " , userId >> " + comments_attachment_detail.getUserId());

        try (SQLiteDatabase db = this.getWritableDatabase()) {

            ContentValues values = new ContentValues();

            values.put(KEY_TICKET_COMMENT_ID_CF, comments_attachment_detail.getCommentId());
            values.put(KEY_USER_ID, comments_attachment_detail.getUserId());
            values.put(KEY_TENANT_ID, comments_attachment_detail.getTenantId());
            values.put(KEY_ATTACHMENT_URL, comments_attachment_detail.getAttachmentUrl());

            // insertion of a row in a coments attachments table..
            long rowId = db.insert(TABLE_COMMENT_ATTACHMENTS, null, values);

            // No primary key is declared here either, so this is the implicit rowid.
            return rowId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "addCommentsAttachments: failed : msg >> " + e.getMessage());
        }

        return -1;
    }

    /**
     * method -- to fetch all ticket details..
     */
    public List<FieldTicketDetails> fetchTicketDetails(Integer ticketId, Integer userId, Integer tenantId) {
        // Returns every ticket matching the non-null filters, each with its attachments and
        // comments filled in; on an exception it logs and returns the rows collected so far.
        Log.i(TAG, "fetchTicketDetails: requestId >> " + ticketId
                + " , userId >> " + userId + " , tenantId >> " + tenantId );

        // Created before the try so a failure still returns a list, possibly empty but never null.
        List<FieldTicketDetails> fieldTicketDetailsList = new ArrayList<>();
        try (SQLiteDatabase db = this.getReadableDatabase()) {

            String selectQuery = "SELECT * FROM " + TABLE_FIELD_TICKETS;

            // The leading space separates the table name from the clause; with all three filters
            // null the clause stays blank and every ticket row is returned.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" ");
            // Clause example: tenant 5, user 7 and ticket 42 give " WHERE Tenant_Id = 5 AND
            // User_Id = 7 AND Request_Id = 42"; with tenant and user null and ticket 42 it is "
            // WHERE Request_Id = 42".
            if(tenantId != null) {
                stringBuilder.append(WHERE + KEY_TICKET_TENANT_ID + " = " + tenantId);
            }

            // Only the tenant branch can have written WHERE so far; the user branch switches to
            // AND itself, so the request condition joins correctly after either earlier filter.
            String filterChar = WHERE;
            if(stringBuilder.toString().contains(WHERE)) {
                filterChar = " AND ";
            }

            if(userId != null) {
                stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
                filterChar = " AND ";
            }

            if(ticketId != null) {
                stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + ticketId);
            }

            selectQuery += stringBuilder;

            Log.i(TAG, "fetchTicketDetails: query >> " + selectQuery);

            // Filter values are concatenated as text rather than bound; since all three are
            // Integer, each renders as a plain number.
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list..
            if(cursor.moveToFirst()) {
                do {
                    FieldTicketDetails fieldTicketDetails = new FieldTicketDetails();

                    // Positions 0 to 16 follow the column order of the CREATE statement in
                    // onCreate; adding or reordering columns there shifts every index here.
                    fieldTicketDetails.setRequestId(cursor.getInt(0));
                    fieldTicketDetails.setRequestNo(cursor.getString(1));
                    fieldTicketDetails.setRoleId(cursor.getInt(2));
                    fieldTicketDetails.setUserId(cursor.getInt(3));
                    fieldTicketDetails.setTenantId(cursor.getInt(4));
                    fieldTicketDetails.setSubject(cursor.getString(5));
                    fieldTicketDetails.setDescription(cursor.getString(6));
                    fieldTicketDetails.setPriority(cursor.getString(7));
                    fieldTicketDetails.setPriorityId(cursor.getInt(8));
                    fieldTicketDetails.setState(cursor.getString(9));
                    fieldTicketDetails.setStateId(cursor.getInt(10));
                    fieldTicketDetails.setTicketType(cursor.getInt(11));
                    fieldTicketDetails.setCreatedBy(cursor.getString(12));
                    fieldTicketDetails.setModifiedTime(cursor.getString(13));
                    fieldTicketDetails.setCreatedTime(cursor.getString(14));
                    fieldTicketDetails.setUpdatedTime(cursor.getString(15));
                    // Is_Updated comes back as 1 or 0, so any nonzero value means true.
                    fieldTicketDetails.setUpdated(cursor.getInt(16) != 0);

                    // Children are fetched with this row's own request, user and tenant, so each
                    // ticket costs one query for attachments and one for comments, plus one per
                    // comment for its attachments, all while this cursor stays open.
                    fieldTicketDetails.setAttachmentDetailsList(fetchTicketAttachments(cursor.getInt(0)
                            , cursor.getInt(3), cursor.getInt(4)));
                    fieldTicketDetails.setCommentDetailsList(fetchTicketComments(cursor.getInt(0)
                            , cursor.getInt(3), cursor.getInt(4)));

                    // adding to list..
                    fieldTicketDetailsList.add(fieldTicketDetails);

                } while(cursor.moveToNext());
            }
            cursor.close();

        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fetchTicketDetails: failed >> " + e.getMessage());
        }

        return fieldTicketDetailsList;
    }

    /**
     * method to fetch last comment id for checking...
     * can be used for other purposes as well.. [if any]
     */
    public int fetchLastCommentId(Integer reqId, Integer userId, Integer tenantId) {
        // Returns the Comment_Id of the last row the cursor yields for the given filters, or -1
        // when no row matches or an exception occurs; with all filters null it considers every
        // comment.
        Log.i(TAG, "fetchLastCommentId: requestId >> " + reqId
                + " , userId >> " + userId + " , tenantId >> " + tenantId);

        // Builds the same nullable-filter clause as fetchTicketDetails, applied here to the
        // comments table.
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            // selection query..
            String selectQuery = "SELECT  * FROM " + TABLE_TICKET_COMMENTS;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" ");
            if(tenantId != null) {
                stringBuilder.append(WHERE + KEY_TICKET_TENANT_ID + " = " + tenantId);
            }

            String filterChar = WHERE;
            if(stringBuilder.toString().contains(WHERE)) {
                filterChar = " AND ";
            }

            if(userId != null) {
                stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
                filterChar = " AND ";
            }

            if(reqId != null) {
                stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + reqId);
            }

            selectQuery += stringBuilder;

            Log.i(TAG, "fetchLastCommentId: query >> " + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, null);

            // taking the id of the last row..
            if(cursor.moveToLast()) {
                // Column 1 is Comment_Id, because the comments table declares Request_Id first.
                Log.i(TAG, "fetchLastCommentId: comment id >> " + cursor.getInt(1));
                Log.i(TAG, "fetchLastCommentId: comment subject >> " + cursor.getString(2));

                int commentId = cursor.getInt(1);
                return commentId;
            }

            // An empty result also ends here with -1, which addTicketComments treats as no id
            // found.
            return -1;

        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fetchLastCommentId: failed >> " + e.getMessage());
        }

        return -1;
    }

    /**
     * method to fetch ticket comments details
     */
    public List<FieldTicketDetails.CommentDetails> fetchTicketComments(Integer reqId, Integer userId, Integer tenantId) {
        // Lists comments matching the non-null request, user and tenant filters, each carrying its
        // own attachments; errors are logged and the rows gathered so far are returned.
        Log.i(TAG, "fetchTicketComments: requestId >> " + reqId
                + " , userId >> " + userId + " , tenantId >> " + tenantId);

        // Built before the try, so on error the method still returns this list, possibly empty.
        List<FieldTicketDetails.CommentDetails> ticket_comments_details_list = new ArrayList<>();

        try {
            // Not closed here: fetchTicketDetails and deleteTicketDetails call this while they
            // still use the same database object getReadableDatabase hands back, and close it.
            SQLiteDatabase db = this.getReadableDatabase();
            // selection query..
            String selectQuery = "SELECT * FROM " + TABLE_TICKET_COMMENTS;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" ");
            if(tenantId != null) {
                stringBuilder.append(WHERE + KEY_TICKET_TENANT_ID + " = " + tenantId);
            }

            String filterChar = WHERE;
            if(stringBuilder.toString().contains(WHERE)) {
                filterChar = " AND ";
            }

            if(userId != null) {
                stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
                filterChar = " AND ";
            }

            if(reqId != null) {
                stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + reqId);
            }

            selectQuery += stringBuilder;

            Log.i(TAG, "fetchTicketComments: query >> " + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through the rows and adding to list..
            if(cursor.moveToFirst()) {
                do {

                    FieldTicketDetails.CommentDetails commentDetails = new FieldTicketDetails.CommentDetails();

                    // Indexes follow the comments table's column order: Request_Id 0, Comment_Id
                    // 1, User_Id 2, Tenant_Id 3, Subject 4, Description 5, Created_Time 6,
                    // Is_Private 7.
                    commentDetails.setRequestId(cursor.getInt(0));
                    commentDetails.setCommentId(cursor.getInt(1));
                    commentDetails.setUserId(cursor.getInt(2));
                    commentDetails.setTenantId(cursor.getInt(3));
                    commentDetails.setSubject(cursor.getString(4));
                    commentDetails.setDescription(cursor.getString(5));
                    commentDetails.setCreatedTime(cursor.getString(6));
                    commentDetails.setPrivate(cursor.getInt(7) != 0);
                    // Comment attachments are matched by this comment's id plus its user and
                    // tenant, so attachment rows stored with other owner values are not returned.
                    commentDetails.setAttachmentDetailsList(fetchCommentAttachments(cursor.getInt(1)
                            , cursor.getInt(2), cursor.getInt(3)));

                    ticket_comments_details_list.add(commentDetails);

                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch (Exception e) {
            Log.e(TAG, "fetchTicketComments: failed : " + e.getMessage());
        }

        if(ticket_comments_details_list.size() > 0) {
            Log.i(TAG, "fetchTicketComments: comments details is not null : size >> "
                    + ticket_comments_details_list.size());
        }
        return ticket_comments_details_list;
    }

    /**
     * methdod for fetching ticket_attachments
     */
    public List<FieldTicketDetails.AttachmentDetails> fetchTicketAttachments(Integer reqId, Integer userId, Integer tenantId) {

        // Lists ticket attachments for the non-null filters, reading columns 0 to 3 in the table's
        // declared order; on an exception it returns what was collected.
        Log.i(TAG, "fetchTicketAttachments: requestId >> " + reqId
                + " , userId >> " + userId + " , tenantId >> " + tenantId);

        List<FieldTicketDetails.AttachmentDetails> fieldAttachmentDetails = new ArrayList<>();
        try {
            // Not closed here: fetchTicketDetails and deleteTicketDetails call this while they
            // still use the same database object getReadableDatabase hands back, and close it.
            SQLiteDatabase db = this.getReadableDatabase();
            // selection query..
            String selectQuery = "SELECT * FROM " + TABLE_TICKET_ATTACHMENTS;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" ");
            if(tenantId != null) {
                stringBuilder.append(WHERE + KEY_TICKET_TENANT_ID + " = " + tenantId);
            }

            String filterChar = WHERE;
            if(stringBuilder.toString().contains(WHERE)) {
                filterChar = " AND ";
            }

            if(userId != null) {
                stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
                filterChar = " AND ";
            }

            if(reqId != null) {
                stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + reqId);
            }

            selectQuery += stringBuilder;

            Log.i(TAG, "fetchTicketAttachments: query >> " + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through the rows..

            if(cursor.moveToFirst()) {
                do {

                    FieldTicketDetails.AttachmentDetails attachmentDetails = new FieldTicketDetails.AttachmentDetails();
                    attachmentDetails.setRequestId(cursor.getInt(0));
                    attachmentDetails.setUserId(cursor.getInt(1));
                    attachmentDetails.setTenantId(cursor.getInt(2));
                    attachmentDetails.setAttachmentUrl(cursor.getString(3));

                    fieldAttachmentDetails.add(attachmentDetails);

                } while(cursor.moveToNext());
            }
            cursor.close();

        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fetchTicketAttachments: failed >> " + e.getMessage());
        }

        if(fieldAttachmentDetails.size() > 0) {
            Log.i(TAG, "fetchTicketAttachments: attachment details not null : size >> "
                    + fieldAttachmentDetails.size());
        }

        return fieldAttachmentDetails;

    }

    /**
     * method to fetch comments attachments..
     */
    public List<FieldTicketDetails.CommentDetails.AttachmentDetails> fetchCommentAttachments(Integer commentId, Integer userId, Integer tenantId) {

        // Lists comment attachments for the non-null comment, user and tenant filters, with the
        // comment id as the last condition, e.g. " WHERE Tenant_Id = 5 AND User_Id = 7 AND
        // Comment_Id = 3".
        Log.i(TAG, "fetchCommentAttachments: commentId >> " + commentId
                + " , userId >> " + userId
                + " , tenantId >> " + tenantId);

        List<FieldTicketDetails.CommentDetails.AttachmentDetails> commentsAttachmentDetailsList = new ArrayList<>();
        try {
            // Not closed here: fetchTicketComments calls this for each comment while its cursor
            // still reads from the same database object, which its caller closes.
            SQLiteDatabase db = this.getReadableDatabase();
            // selection query..
            String selectQuery = "SELECT * FROM " + TABLE_COMMENT_ATTACHMENTS;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" ");
            if(tenantId != null) {
                stringBuilder.append(WHERE + KEY_TICKET_TENANT_ID + " = " + tenantId);
            }

            String filterChar = WHERE;
            if(stringBuilder.toString().contains(WHERE)) {
                filterChar = " AND ";
            }

            if(userId != null) {
                stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
                filterChar = " AND ";
            }

            if(commentId != null) {
                stringBuilder.append(filterChar + KEY_TICKET_COMMENT_ID_CF + " = " + commentId);
            }

            selectQuery +=  stringBuilder;

            Log.i(TAG, "fetchCommentAttachments: query >> " + selectQuery);

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through the rows..
            if(cursor.moveToFirst()) {
                do {

                    FieldTicketDetails.CommentDetails.AttachmentDetails commentsAttachmentDetails =
                            new FieldTicketDetails.CommentDetails.AttachmentDetails();

                    // Comment_Id is column 0 in this table, unlike the comments table where it
                    // sits at index 1.
                    commentsAttachmentDetails.setCommentId(cursor.getInt(0));
                    commentsAttachmentDetails.setUserId(cursor.getInt(1));
                    commentsAttachmentDetails.setTenantId(cursor.getInt(2));
                    commentsAttachmentDetails.setAttachmentUrl(cursor.getString(3));

                    commentsAttachmentDetailsList.add(commentsAttachmentDetails);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fetchCommentAttachments: failed >> " + e.getMessage());
        }

        if(commentsAttachmentDetailsList.size() > 0) {
            Log.i(TAG, "fetchCommentAttachments: attachment details not null : size >> "
                    + commentsAttachmentDetailsList.size());
        }


        return commentsAttachmentDetailsList;
    }

    /**
     * method to delete ticket details..
     */
    public void deleteTicketDetails(Integer reqId, Integer userId, Integer tenantId) {

        // Deletes ticket rows matching the non-null filters; with all three null the DELETE has no
        // WHERE and removes every ticket, and through the cascades every attachment, comment and
        // comment attachment.
        Log.i(TAG, "deleteTicketDetails: requestId >> " + reqId +
                " , userId >> " + userId +
                " , tenantId >> " + tenantId );

        // The writable handle is closed when the try block ends, after the check re-fetches below
        // have run on it.
        try (SQLiteDatabase db = this.getWritableDatabase()) {

            // deleting the row..
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" ");
            if(tenantId != null) {
                stringBuilder.append(WHERE + KEY_TENANT_ID + " = " + tenantId);
            }

            String filterChar = WHERE;
            if(stringBuilder.toString().contains(WHERE)) {
                filterChar = " AND ";
            }

            if(userId != null) {
                stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
                filterChar = " AND ";
            }

            if(reqId != null) {
                stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + reqId);
            }

            // Built with the same rules as the fetch methods, e.g. "DELETE FROM
            // field_tickets_table WHERE Tenant_Id = 5 AND User_Id = 7 AND Request_Id = 42".
            String query = "DELETE FROM " + TABLE_FIELD_TICKETS + stringBuilder;

            // Child attachment and comment rows are removed by the ON DELETE CASCADE clauses, which
            // onConfigure's foreign key enforcement applies. The re-fetches below only log when
            // rows remain.
            db.execSQL(query);
            Log.i(TAG, "deleteTicketDetails: query >> " + query);

            new ArrayList<FieldTicketDetails.AttachmentDetails>();
            List<FieldTicketDetails.AttachmentDetails> att_list;

            // The same three filters apply here because both the attachments and comments tables
            // have matching Request_Id, User_Id and Tenant_Id columns.
            att_list = fetchTicketAttachments(reqId, userId, tenantId);
            if(att_list != null && att_list.size() > 0) {
                // error
                Log.e(TAG, "deleteTicketDetails: ticket attachment not cleared..");
            }

            new ArrayList<FieldTicketDetails.CommentDetails>();
            List<FieldTicketDetails.CommentDetails> com_list;

            com_list = fetchTicketComments(reqId, userId, tenantId);
            if(com_list != null && com_list.size() > 0) {
                // error
                Log.e(TAG, "deleteTicketDetails: ticket comments not cleared..");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "deleteTicketDetails: failed >> " + e.getMessage());
        }

    }

    /**
     * method to update ticket updation status..
     */
    public void updateTicketUpdated(Integer reqId, Integer userId, Integer tenantId, boolean isTicketUpdated) {

        // Sets Is_Updated to 1 or 0 on every ticket matching the non-null filters, or on every
        // ticket when all are null. Exceptions are not caught here and reach the caller.
        Log.i(TAG, "updateTicketUpdated: requestId >> "
                + reqId + " , isTicketUpdated >> " + isTicketUpdated
                + " , userId >> " + userId
                + " , tenantId >> " + tenantId);

        // Not closed here, so the helper's handle stays open after the update.
        SQLiteDatabase db = this.getWritableDatabase();

        // defining clause
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ");
        if(tenantId != null) {
            stringBuilder.append(WHERE + KEY_TENANT_ID + " = " + tenantId);
        }

        String filterChar = WHERE;
        if(stringBuilder.toString().contains(WHERE)) {
            filterChar = " AND ";
        }

        if(userId != null) {
            stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
            filterChar = " AND ";
        }

        if(reqId != null) {
            stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + reqId);
        }

        // Example: true writes SET Is_Updated = 1, the same value ContentValues stores for a true
        // Boolean; the -1 start is always overwritten by one of the branches.
        int updationStatus = -1;

        if(isTicketUpdated) {
            updationStatus = 1;
        } else {
            updationStatus = 0;
        }

        // defining query
        String query = "UPDATE " + TABLE_FIELD_TICKETS + " SET "
                + KEY_IS_TICKET_UPDATED + " = " + updationStatus + stringBuilder;

        Log.i(TAG, "updateTicketUpdated: query >> " + query);

        // executing query
        db.execSQL(query);
    }

    /**
     * method to update ticket state..
     */
    public void updateTicketState(Integer reqId, Integer userId, Integer tenantId
            , Integer stateId, String state) {
        // Writes a new state text and state id to the matching tickets, then flags them through
        // updateTicketUpdated, so a successful state change leaves Is_Updated at 1.
        Log.i(TAG, "updateTicketState: requestId >> " + reqId
                + " , stateId >> " + stateId
                + " , state >> " + state
                + " , userId >> " + userId
                + " , tenantId >> " + tenantId);

        SQLiteDatabase db = this.getWritableDatabase();

        // defining clause
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ");
        if(tenantId != null) {
            stringBuilder.append(WHERE + KEY_TENANT_ID + " = " + tenantId);
        }

        String filterChar = WHERE;
        if(stringBuilder.toString().contains(WHERE)) {
            filterChar = " AND ";
        }

        if(userId != null) {
            stringBuilder.append(filterChar +  KEY_USER_ID + " = " + userId);
            filterChar = " AND ";
        }

        if(reqId != null) {
            stringBuilder.append(filterChar + KEY_TICKET_REQUEST_ID + " = " + reqId);
        }

        // defining query; the state text is bound as an argument
        String query = "UPDATE " + TABLE_FIELD_TICKETS + " SET "
                + KEY_STATE + " = ?"
                + " , " + KEY_STATE_ID + " = " + stateId + stringBuilder;

        // stateId is concatenated, so a null becomes the SQL keyword null and clears State_Id;
        // example: "UPDATE field_tickets_table SET State = ? , State_Id = 3 WHERE Request_Id =
        // 42".
        Log.i(TAG, "updateTicketState: query >> " + query);

        // executing query
        db.execSQL(query, new Object[]{state});

        // Runs with the same three filters, so exactly the rows whose state just changed get
        // flagged.
        updateTicketUpdated(reqId, userId, tenantId, true);
    }

    /**
     * method to add ticket states..
     */
    public long addTicketStates(StateDashBoardDetails ticketState) {

        // Inserts one state row with its id and name; a repeated id is stored again because the
        // table has no key, and errors return -1.
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();

            values.put(KEY_TICKET_STATE_ID, ticketState.getId());
            values.put(KEY_STATE_TYPE, ticketState.getType());  // state name

            // The returned value is the implicit rowid, not the state id.
            long rowId = db.insert(TABLE_TICKET_STATE, null, values);

            return rowId;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "addTicketStates: failed >> " + e.getMessage());
        }

        return -1;
    }

    /**
     * method to fetch ticket states..
     */
    public List<StateDashBoardDetails> fetchTicketStates() {
        // Returns all stored states in cursor order; an empty table or an exception yields an
        // empty or partial list, never null.
        Log.i(TAG, "fetchTicketStates: method called..");

        List<StateDashBoardDetails> ticketStateList = new ArrayList<>();

        try (SQLiteDatabase db = this.getReadableDatabase()) {

            String selectQuery = "SELECT * FROM " + TABLE_TICKET_STATE;

            Log.i(TAG, "fetchTicketStates: query >> " + selectQuery);

            // SELECT * returns columns in the table's declared order, which the index reads below
            // rely on.
            Cursor cursor = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if(cursor.moveToFirst()) {
                do {
                    StateDashBoardDetails ticketState = new StateDashBoardDetails();

                    // Column 0 is State_ID and column 1 is State_Type, following the CREATE order
                    // in onCreate.
                    ticketState.setId(cursor.getInt(0));
                    ticketState.setType(cursor.getString(1));

                    // adding to list
                    ticketStateList.add(ticketState);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fetchTicketStates: failed >> " + e.getMessage());
        }
        return ticketStateList;
    }
}
