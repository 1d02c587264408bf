/*
 * Keeps per-tenant notification registration records in one SQLite table on the device. Rows are
 * inserted with both registration flags false; callers then look up, count, flip or delete rows by
 * any mix of tenant URL, tenant id and user id, or list every row. The filtered methods build the
 * same condition text: filters are added in the order user id, tenant id, URL, where the first
 * non-null one gets the WHERE prefix and later ones are joined with AND. The column order fixed in
 * onCreate is relied on by the position-based reads in getAllTenants.
 */
package app.tenant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.model.TenantNotifiItem;

import java.util.ArrayList;
import java.util.List;

public class TenantDatabase extends SQLiteOpenHelper {

    private String tag = TenantDatabase.class.getSimpleName() ;
    /**
     * Serves both as the prefix of the first filter and as a marker: the builders call contains()
     * on it to learn whether a WHERE is already present, so the next filter gets " AND " instead.
     */
    private String whereClause = " WHERE " ;

    /**
     * Raising this value makes the helper call onUpgrade on existing installs, which drops the
     * table and every stored record.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "database_beldabex_notifi_tenant" ;
    private static final String TABLE_NAME = "tenant_notifi_details_table" ;

    private static final String KEY_ID = "id" ;
    private static final String KEY_TENANT_NAME = "tenant_name" ;
    private static final String KEY_TENANT_URL = "tenant_url" ;
    private static final String KEY_TENANT_ID = "tenant_id" ;
    private static final String KEY_USER_ID = "user_id" ;
    private static final String KEY_IS_NOTIFI_REG = "is_notifi_registered" ;
    private static final String KEY_IS_NOTIFI_UN_REG = "is_notifi_un_registered" ;

    public TenantDatabase(Context context) {
        super(context , DATABASE_NAME , null , DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column positions here are id 0, url 1, name 2, tenant id 3, user id 4, registered 5,
        // unregistered 6; getAllTenants reads by these indexes. SQLite has no real boolean type,
        // so the two flags hold integers and the readers treat any non-zero value as true.
        final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                KEY_TENANT_URL + " TEXT , " +
                KEY_TENANT_NAME + " TEXT , " +
                KEY_TENANT_ID + " INTEGER , " +
                KEY_USER_ID + " INTEGER , " +
                KEY_IS_NOTIFI_REG + " BOOLEAN , " +
                KEY_IS_NOTIFI_UN_REG + " BOOLEAN ) " ;

        Log.i(tag , "onCreate: query >> " + CREATE_TABLE);

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades do not migrate data: the table is removed and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if the insert fails or an exception is caught. The table has
     * no uniqueness constraint, so adding the same tenant twice creates two rows; getTenantCount
     * can detect an existing match first.
     */
    public long addTenant(TenantNotifiItem tenant) {
        Log.i(tag , "addTenant: " +
                "tenantUrl >> " + tenant.getTenantUrl() +
                " , tenantName >> " + tenant.getTenantName() +
                " , userId >> " + tenant.getUserId() +
                " , tenantId >> " + tenant.getTenantId());

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_TENANT_URL, tenant.getTenantUrl());
            contentValues.put(KEY_TENANT_NAME, tenant.getTenantName());
            contentValues.put(KEY_TENANT_ID, tenant.getTenantId());
            contentValues.put(KEY_USER_ID, tenant.getUserId());
            // A new record always starts neither registered nor unregistered; the update methods
            // change the flags later.
            contentValues.put(KEY_IS_NOTIFI_REG, false);
            contentValues.put(KEY_IS_NOTIFI_UN_REG, false);
            return db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the insert result has been computed, so the connection
            // is closed only once the insert has finished.
            db.close();
        }
        return -1;
    }

    /**
     * Builds one item per row in table order; an empty table yields an empty list, and if an
     * exception is caught the rows read before it are still returned.
     */
    public List<TenantNotifiItem> getAllTenants() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<TenantNotifiItem> tenantList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_NAME;
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    TenantNotifiItem tenant = new TenantNotifiItem();
                    tenant.setId((cursor.getInt(0)));
                    // Name comes from index 2 and URL from index 1 because the URL column is
                    // declared before the name column.
                    tenant.setTenantName(cursor.getString(2));
                    tenant.setTenantUrl(cursor.getString(1));
                    tenant.setTenantId(cursor.getInt(3));
                    tenant.setUserId(cursor.getInt(4));
                    // The flags are stored as 0 or 1, so non-zero means true.
                    tenant.setNotifiReg((cursor.getInt(5) != 0));
                    tenant.setNotifiUnReg((cursor.getInt(6) != 0));
                    tenantList.add(tenant);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return tenantList;

    }

    /**
     * Each null argument drops that filter, and all three null counts the whole table. For userId
     * 5, tenantId null and URL "a", the query ends in "WHERE user_id = 5 AND tenant_url = 'a'".
     */
    public int getTenantCount(String tenantUrl , Integer tenantId , Integer userId) {
        String countQuery = " SELECT COUNT(*) AS total_count FROM " + TABLE_NAME ;
        String whereCondition = "" ;
        int count = 0 ;

        SQLiteDatabase db = this.getWritableDatabase();

        if(userId != null) {
            whereCondition += whereClause +
                    KEY_USER_ID + " = " + userId ;
        }

        if(tenantId != null) {
            // Appends AND only when the user id filter already added a WHERE; otherwise this
            // filter opens the condition.
            whereCondition += (whereCondition.contains(whereClause) ? " AND " : whereClause) +
                    KEY_TENANT_ID + " = " + tenantId ;
        }
        
        if(tenantUrl != null) {
            whereCondition += (!whereCondition.contains(whereClause) ? whereClause : " AND ") +
                    KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl);
        }

        countQuery += whereCondition ;

        Cursor cursor = db.rawQuery(countQuery , null);
        // COUNT(*) always yields exactly one row, so this loop runs once and count holds that
        // total.
        if(cursor.moveToFirst()) {
            do {
                count = cursor.getInt(cursor.getColumnIndex("total_count"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Returns the registered flag of the last matching row in cursor order, so with duplicate rows
     * the final one decides. With no match the cursor has no row, reading it throws, and the catch
     * leaves the result false.
     */
    public boolean isTenantRegistered(String tenantUrl , Integer tenantId , Integer userId) {
        boolean isRegister = false ;
        Cursor cursor = null;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT * " +
                    " FROM " + TABLE_NAME ;

            String selectCondition = "" ;
            if(userId != null) {
                selectCondition += whereClause +
                        KEY_USER_ID + " = " + userId ;
            }

            if(tenantId != null) {
                selectCondition += (selectCondition.contains(whereClause) ? " AND " : whereClause) +
                        KEY_TENANT_ID + " = " + tenantId ;
            }

            if(tenantUrl != null) {
                selectCondition += (!selectCondition.contains(whereClause) ? whereClause : " AND ") +
                        KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl);
            }

            cursor = db.rawQuery(selectQuery + selectCondition , null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Each pass overwrites the result, so only the last row's value survives the loop.
                do {
                    isRegister = (cursor.getInt(cursor.getColumnIndex(KEY_IS_NOTIFI_REG)) != 0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return isRegister ;
    }

    /**
     * Same lookup as isTenantRegistered but reads the unregistered flag; again the last matching
     * row wins and no match yields false.
     */
    public boolean isTenantUnRegistered(String tenantUrl , Integer tenantId , Integer userId) {
        boolean isUnRegistered = false ;
        Cursor cursor = null;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT * " +
                    " FROM " + TABLE_NAME ;

            String selectCondition = "" ;
            if(userId != null) {
                selectCondition += whereClause +
                        KEY_USER_ID + " = " + userId ;
            }

            if(tenantId != null) {
                selectCondition += (selectCondition.contains(whereClause) ? " AND " : whereClause) +
                        KEY_TENANT_ID + " = " + tenantId ;
            }

            if(tenantUrl != null) {
                selectCondition += (!selectCondition.contains(whereClause) ? whereClause : " AND ") +
                        KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl);
            }

            cursor = db.rawQuery(selectQuery + selectCondition , null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    isUnRegistered = (cursor.getInt(cursor.getColumnIndex(KEY_IS_NOTIFI_UN_REG)) != 0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return isUnRegistered;
    }

    /**
     * Sets the registered flag on every row matching the non-null filters; with all three null
     * there is no WHERE, and every row in the table is updated. For tenantId 7 and true the
     * statement is "UPDATE tenant_notifi_details_table SET is_notifi_registered = 1 WHERE
     * tenant_id = 7".
     */
    public void updateTenantRegistered(String tenantUrl , Integer tenantId , Integer userId , boolean isRegistered) {
        Log.i(tag , "updateTenantRegistered: " +
                "tenantUrl >> " + tenantUrl +
                " , isRegistered >> " + isRegistered +
                " , tenantId >> " + tenantId +
                " , userId >> " + userId);

        SQLiteDatabase db = this.getWritableDatabase();

        String selectCondition = "" ;
        if(userId != null) {
            selectCondition += whereClause +
                    KEY_USER_ID + " = " + userId ;
        }

        if(tenantId != null) {
            selectCondition += (selectCondition.contains(whereClause) ? " AND " : whereClause) +
                    KEY_TENANT_ID + " = " + tenantId ;
        }

        if(tenantUrl != null) {
            selectCondition += (!selectCondition.contains(whereClause) ? whereClause : " AND ") +
                    KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl);
        }

        // The flag is written as 1 or 0 to match the non-zero checks in the readers; a condition
        // that matches nothing changes no rows.
        String updateQuery = "UPDATE " + TABLE_NAME + " SET " + KEY_IS_NOTIFI_REG + " = " + (isRegistered ? 1 : 0) + selectCondition ;

        Log.i(tag , "updateTenantRegistered: query >> " + updateQuery);

        db.execSQL(updateQuery);
    }

    /**
     * Mirrors updateTenantRegistered for the unregistered flag, with the same filter rules and the
     * same whole-table effect when every filter is null.
     */
    public void updateTenantUnRegistered(String tenantUrl , Integer tenantId , Integer userId , boolean isUnRegistered) {
        Log.i(tag , "updateTenantUnRegistered: " +
                "tenantUrl >> " + tenantUrl +
                " , isUnRegistered >> " + isUnRegistered +
                " , tenantId >> " + tenantId +
                " , userId >> " + userId);

        SQLiteDatabase db = this.getWritableDatabase();

        String selectCondition = "" ;
        if(userId != null) {
            selectCondition += whereClause +
                    KEY_USER_ID + " = " + userId ;
        }

        if(tenantId != null) {
            selectCondition += (selectCondition.contains(whereClause) ? " AND " : whereClause) +
                    KEY_TENANT_ID + " = " + tenantId ;
        }

        if(tenantUrl != null) {
            selectCondition += (!selectCondition.contains(whereClause) ? whereClause : " AND ") +
                    KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl);
        }

        String updateQuery = "UPDATE " + TABLE_NAME + " SET " + KEY_IS_NOTIFI_UN_REG + " = " + (isUnRegistered ? 1 : 0) + selectCondition ;

        Log.i(tag , "updateTenantUnRegistered: query >> " + updateQuery);

        db.execSQL(updateQuery);
    }

    /**
     * Only when all three values are given does the delete match on all of them. Otherwise a
     * single filter is chosen, in the order URL, then user id, then tenant id, and the others are
     * ignored: URL "a" with tenantId 7 and null user id removes every row for URL "a", whatever
     * its tenant id.
     */
    public void removeTenant(String tenantUrl , Integer tenantId , Integer userId) {
        Log.i(tag , "removeTenant: method called , tenantUrl >> " + tenantUrl + " , tenantId >> " + tenantId);

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (tenantId != null && tenantUrl != null && userId != null) {
                Log.i(tag , "removeTenant: method called 1..");
                // Unlike the other builders, this condition is written out in full because all
                // three values are known to be non-null here.
                db.delete(TABLE_NAME, KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl) + " AND " +
                        KEY_TENANT_ID + " = " + tenantId + " AND " + KEY_USER_ID + " = " + userId, null);
            } else {
                if(tenantUrl != null) {
                    Log.i(tag , "removeTenant: method called 2..");
                    db.delete(TABLE_NAME, KEY_TENANT_URL + " = " + DatabaseUtils.sqlEscapeString(tenantUrl), null);
                } else if (userId != null) {
                    Log.i(tag , "removeTenant: method called 2..");
                    db.delete(TABLE_NAME, KEY_USER_ID + " = " + userId, null);
                } else {
                    if(tenantId != null) {
                        Log.i(tag , "removeTenant: method called 3..");
                        db.delete(TABLE_NAME, KEY_TENANT_ID + " = " + tenantId, null);
                    } else {
                        Log.i(tag , "removeTenant: method called 4..");
                        // A null where clause makes delete remove every row, which happens when
                        // all three arguments are null.
                        db.delete(TABLE_NAME, null, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
