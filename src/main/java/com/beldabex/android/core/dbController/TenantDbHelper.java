/*
 * Keeps one SQLite row per added tenant URL and offers inserts, lookups, flag updates and deletes
 * over that single table. addTenant writes a row with a blank name, tenant id 1, active true and
 * authenticated false. updateTenantDetails later fills the name and id by matching the URL. The
 * two flag updaters change is_tenant_active and is_authendicated only while account switching is
 * on. Readers build an optional WHERE clause from whichever arguments are given, and the
 * single-value getters keep the value from the last row the cursor returns.
 */
package com.beldabex.android.core.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.TenantItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Database helper class to manipulate tenant details in database
 *
 */

public class TenantDbHelper extends SQLiteOpenHelper {
    private String TAG = TenantDbHelper.class.getSimpleName();
    private Context context;
    /**
     * Begins and ends with a space so it can be appended straight after the table name; the query
     * builders search for it with contains() to choose between starting a clause with WHERE and
     * extending it with AND.
     */
    private static String WHERE = " WHERE ";

    /**
     * Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which drops the table
     * and discards every stored tenant.
     */
    public TenantDbHelper(Context context) {
        super(context, "database_beldabex_tenant", null, 1);
        // Kept so the flag updaters can pass it to isSwitchAcctActivated.
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // s_no is the row id that insert() returns and that getId and updateTenantUrl use; the
        // column order here (s_no, tenant_id, tenant_name, tenant_url, is_tenant_active,
        // is_authendicated) is what getAllTenants reads by position 0 to 5, and the BOOLEAN
        // columns hold 0/1 integers.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE tenant_details_table ( s_no INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " tenant_id INTEGER , tenant_name TEXT, tenant_url TEXT , is_tenant_active BOOLEAN , is_authendicated BOOLEAN ) ";
        db.execSQL(CREATE_CONTACTS_TABLE);
        Log.i(TAG, "onCreate: query >> " + CREATE_CONTACTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS tenant_details_table");
        // Create tables again
        onCreate(db);
    }

    /**
     * Adding new tenant
     */
    public long addTenant(String tenantUrl) {
        Log.i(TAG, "addTenant: " + "method called..");

        SQLiteDatabase db = this.getWritableDatabase();
        // Stays -1 if the insert throws; SQLiteDatabase.insert also returns -1 on its own failure,
        // so callers see one failure value either way.
        long tenantId = -1;
        try {
            ContentValues values = new ContentValues();
            // Tenant id 1 and a single-space name are placeholders until updateTenantDetails
            // overwrites them for this URL; until then getTenantName returns " " for it.
            values.put("tenant_id", 1);
            values.put("tenant_name", " ");
            // The URL is stored without checking for an existing row, so the same URL can be
            // inserted more than once unless the caller checks isTenantURLPresent first.
            values.put("tenant_url", tenantUrl);
            // ContentValues stores these booleans as 1 and 0, the same values the update methods
            // write and the readers compare with != 0.
            values.put("is_tenant_active", true);
            values.put("is_authendicated", false);

            // Inserting Row
            tenantId = db.insert("tenant_details_table", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close(); // Closing database connection
        }
        return tenantId;
    }

    /**
     * Getting tenant count
     */
    public int getTenantCount(String tenantUrl) {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            StringBuilder whereCondition = new StringBuilder();
            // Starts empty so the query has no filter unless a URL is given.
            whereCondition.append("");
            String[] selectionArgs = null;
            // A null tenantUrl counts every row; otherwise the value is matched against
            // tenant_url.
            if (tenantUrl != null) {
                whereCondition.append(WHERE + "tenant_url = ?");
                selectionArgs = new String[]{tenantUrl};
            }

            // With tenantUrl "x" this becomes "SELECT  * FROM tenant_details_table WHERE
            // tenant_url = ?" bound to "x"; with null it selects the whole table.
            String countQuery = "SELECT  * FROM tenant_details_table" + whereCondition;
            Cursor cursor = db.rawQuery(countQuery, selectionArgs);
            // The count is the number of rows the cursor holds, so it also counts duplicate rows
            // for one URL; it stays 0 if the query throws.
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return count;
    }

    /**
     * Updating tenant url
     */
    public void updateTenantUrl(Integer id, String url) {
        Log.i(TAG, "updateTntUrl: id >> " + id + " , url >> " + url);

        SQLiteDatabase db = this.getWritableDatabase();
        // The row is chosen by s_no, the id returned by addTenant or getId; a null id becomes
        // "s_no = null", which matches no row.
        String query = "UPDATE tenant_details_table SET tenant_url = ? WHERE s_no = " + id;

        Log.i(TAG, "updateTntUrl: query >> " + query);
        db.execSQL(query, new Object[]{url});
    }

    /**
     * update Tnt using url
     */
    public void updateTenantDetails(TenantItem tenantItem) {
        String tenantUrl = tenantItem.getTenantUrl();
        String tenantName = tenantItem.getTenantName();
        int tenantId = tenantItem.getTenantId();
        Log.i(TAG, "updateTntUsingUrl: Url: tenantUrl >> " + tenantUrl + " , tenantId >> " + tenantId + " , tenantName >> " + tenantName);

        SQLiteDatabase db = this.getWritableDatabase();
        // Every row whose tenant_url equals the item's URL gets the new name and tenant id; if
        // none matches, nothing changes.
        String query = "UPDATE tenant_details_table SET tenant_name = ? , tenant_id = " + tenantId
                + " WHERE tenant_url = ?";
        Log.i(TAG, "updateTntUsingUrl: query >> " + query);
        db.execSQL(query, new Object[]{tenantName, tenantUrl});
    }

    /**
     * Updating tenant active state
     */
    public void updateTenantActive(String tenantUrl, boolean isTenantActive) {
        // Nothing is written unless the URL is non-null and account switching is activated in
        // BeldabexCore.
        if (tenantUrl != null && BeldabexCore.isSwitchAcctActivated(context)) {
            Log.i(TAG, "updateTenantActive: tenantUrl >> " + tenantUrl);

            // Converts the flag to the same 0/1 form that ContentValues used when the row was
            // inserted.
            int active = 0;
            if (isTenantActive) {
                active = 1;
            }
            SQLiteDatabase db = this.getWritableDatabase();

            String query = "UPDATE tenant_details_table SET is_tenant_active = " + active + " WHERE tenant_url = ?";
            Log.i(TAG, "updateTenantActive: query >> " + query);
            db.execSQL(query, new Object[]{tenantUrl});
        } else {
            Log.i(TAG, "updateTenantActive: tenant url is null");
        }
    }

    /**
     * Updating tenant authentication state
     */
    public void updateTenantAuthenticate(String tenantUrl, boolean isAuthenticated) {
        // Guarded the same way as updateTenantActive, so the authenticated flag also changes only
        // while account switching is activated.
        if (tenantUrl != null && BeldabexCore.isSwitchAcctActivated(context)) {
            Log.i(TAG, "updateTenantAuthenticate: tenantUrl >> " + tenantUrl);

            int active = 0;
            if (isAuthenticated) {
                active = 1;
            }
            SQLiteDatabase db = this.getWritableDatabase();

            String query = "UPDATE tenant_details_table SET is_authendicated = " + active + " WHERE tenant_url = ?";
            Log.i(TAG, "updateTenantAuthenticate: query >> " + query);
            db.execSQL(query, new Object[]{tenantUrl});
        } else {
            Log.i(TAG, "updateTenantAuthenticate: tenant url is null");
        }
    }

    /**
     * Get tenant row id using tnt URL
     */
    public int getId(String url) {
        // 0 is returned when no row matches or the query fails; autoincrement ids start at 1, so 0
        // never names a real row.
        int tntId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT *  FROM tenant_details_table WHERE tenant_url = ?",
                    new String[]{url});
            Cursor c = cursor;
            if (c != null) {
                if (c.moveToFirst())
                    do {
                        // Each matching row overwrites the value, so with duplicate URLs the s_no
                        // of the last row the cursor returns wins.
                        tntId = c.getInt(c.getColumnIndex("s_no"));
                    } while (c.moveToNext());
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return tntId;
    }

    /**
     * get Tnt URL using tnt name
     */
    public String getTenantUrl(String tenantName, Integer tenantId) {
        // Empty string, not null, is the result when nothing matches or the query throws.
        String tenantUrl = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            StringBuilder whereCondition = new StringBuilder();
            whereCondition.append("");
            String[] selectionArgs = null;
            if (tenantName != null) {
                whereCondition.append(WHERE + "tenant_name = ?");
                selectionArgs = new String[]{tenantName};
            }
            // Here a tenant id of 0 means no filter on tenant_id; getTenantName instead treats
            // only null as no filter.
            if (tenantId != 0) {
                if (whereCondition.toString().contains(WHERE)) {
                    // With name "A" and id 5 the clause becomes " WHERE tenant_name = ? AND
                    // tenant_id = 5"; with no name and id 0 there is no clause and the URL comes
                    // from the last row of the whole table.
                    whereCondition.append(" AND tenant_id = " + tenantId);
                } else {
                    whereCondition.append(WHERE + "tenant_id = " + tenantId);
                }
            }

            Cursor cursor = db.rawQuery("SELECT *  FROM tenant_details_table" + whereCondition, selectionArgs);
            Cursor c = cursor;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        int columnIndex = c.getColumnIndex("tenant_url");
                        tenantUrl = c.getString(columnIndex);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return tenantUrl;
    }

    /**
     * get Tnt name using tnt URL
     */
    public String getTenantName(String tenantUrl, Integer tenantId) {
        Log.i(TAG, "getTenantName: tenantUrl >> " + tenantUrl + " , tenantId >> " + tenantId);

        String tntName = "";
        StringBuilder whereCondition = new StringBuilder();
        whereCondition.append("");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String[] selectionArgs = null;
            if (tenantUrl != null) {
                whereCondition.append(WHERE + "tenant_url = ?");
                selectionArgs = new String[]{tenantUrl};
            }
            // Unlike getTenantUrl and getTenantDetails, an id of 0 here still adds "tenant_id = 0"
            // to the clause.
            if (tenantId != null) {
                if (whereCondition.toString().contains(WHERE)) {
                    whereCondition.append(" AND tenant_id = " + tenantId);
                } else {
                    whereCondition.append(WHERE + "tenant_id = " + tenantId);
                }
            }

            String query = "SELECT * FROM tenant_details_table" + whereCondition;
            Log.i(TAG, "getTenantDetails: query >> " + query);

            Cursor cursor = db.rawQuery(query, selectionArgs);
            Cursor c = cursor;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Later matching rows overwrite earlier ones, so the last row's name is
                        // returned.
                        tntName = c.getString(c.getColumnIndex("tenant_name"));
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return tntName;
    }

    /**
     * get Tnt Details using tnt URL id
     */
    public TenantItem getTenantDetails(String tenantUrl, Integer tenantId) {
        // A new empty item is returned even when no row matches, so callers get default field
        // values rather than null.
        TenantItem tenantItem = new TenantItem();
        StringBuilder whereCondition = new StringBuilder();
        whereCondition.append("");
        String[] selectionArgs = null;
        if (tenantUrl != null) {
            whereCondition.append(WHERE + "tenant_url = ?");
            selectionArgs = new String[]{tenantUrl};
        }
        // An id of 0 adds no tenant_id filter, so a URL alone is enough to select the row.
        if (tenantId != 0) {
            if (whereCondition.toString().contains(WHERE)) {
                whereCondition.append(" AND tenant_id = " + tenantId);
            } else {
                whereCondition.append(WHERE + "tenant_id = " + tenantId);
            }
        }
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM tenant_details_table" + whereCondition;
        Log.i(TAG, "getTenantDetails: query >> " + query);

        Cursor cursor = db.rawQuery(query, selectionArgs);
        Cursor c = cursor;

        if (c.moveToFirst()) {
            do {
                // All six fields are overwritten on each row, so with several matches the item
                // describes the last row the cursor returns.
                tenantItem.setId(c.getInt(c.getColumnIndex("s_no")));
                tenantItem.setTenantId(c.getInt(c.getColumnIndex("tenant_id")));
                tenantItem.setTenantName(c.getString(c.getColumnIndex("tenant_name")));
                tenantItem.setTenantUrl(c.getString(c.getColumnIndex("tenant_url")));
                tenantItem.setTenantActive((c.getInt(c.getColumnIndex("is_tenant_active")) != 0));
                tenantItem.setAuthenticated((c.getInt(c.getColumnIndex("is_authendicated")) != 0));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return tenantItem;
    }

    /**
     * Getting all Tenants
     * returns list of Tenants
     */
    public List<TenantItem> getAllTenants(Boolean isAuthenticated, Boolean isActive) {
        List<TenantItem> tenantList = new ArrayList<TenantItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("");

            // A null argument leaves that flag unfiltered; true maps to 1 and false to 0.
            if (isAuthenticated != null) {
                int auth = 0;
                if (isAuthenticated) {
                    auth = 1;
                }
                builder.append(WHERE + "is_authendicated = " + auth);
            }
            if (isActive != null) {
                int active = 0;
                if (isActive) {
                    active = 1;
                }
                // With isAuthenticated true and isActive false the clause becomes " WHERE
                // is_authendicated = 1 AND is_tenant_active = 0"; with only isActive given it
                // starts with WHERE instead.
                if (builder.toString().contains(WHERE)) {
                    builder.append(" AND is_tenant_active = " + active);
                } else {
                    builder.append(WHERE + "is_tenant_active = " + active);
                }
            }

            String selectQuery = "SELECT  * FROM tenant_details_table" + builder;
            Log.i(TAG, "getAllTenants: query >> " + selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TenantItem contact = new TenantItem();
                    // Columns are read by position, which holds only while onCreate keeps its
                    // column order: 0 s_no, 1 tenant_id, 2 tenant_name, 3 tenant_url, 4
                    // is_tenant_active, 5 is_authendicated.
                    contact.setId(cursor.getInt(0));
                    contact.setTenantId(cursor.getInt(1));
                    contact.setTenantName(cursor.getString(2));
                    contact.setTenantUrl(cursor.getString(3));
                    contact.setTenantActive((cursor.getInt(4) != 0));
                    contact.setAuthenticated((cursor.getInt(5) != 0));
                    tenantList.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Empty list when no row matches or when the query throws, since the exception is only
        // printed.
        return tenantList;
    }

    /**
     * Checks whether the tenant with the given URL is active
     */
    public boolean isTenantActive(String tenantUrl) {
        // False when no row has this URL or the query fails; with duplicate rows the last row's
        // flag is returned.
        boolean isTenantActive = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT *  FROM tenant_details_table WHERE tenant_url = ?",
                    new String[]{tenantUrl});
            Cursor c = cursor;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        isTenantActive = (c.getInt(c.getColumnIndex("is_tenant_active")) != 0);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isTenantActive;
    }

    /**
     * Checks whether the tenant with the given URL is authenticated
     */
    public boolean isAuthenticated(String tenantUrl) {
        // False when no row has this URL or the query fails; as in isTenantActive, the last
        // matching row decides.
        boolean isAuthenticated = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT *  FROM tenant_details_table WHERE tenant_url = ?",
                    new String[]{tenantUrl});
            Cursor c = cursor;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        isAuthenticated = (c.getInt(c.getColumnIndex("is_authendicated")) != 0);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isAuthenticated;
    }

    /**
     * Checks whether a tenant with the given name exists
     */
    public boolean isTenantNamePresent(String tenantName) {
        boolean isExisting = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT *  FROM tenant_details_table WHERE tenant_name = ?",
                    new String[]{tenantName});
            // Any number of matching rows, including duplicates, counts as present.
            if (cursor.getCount() > 0) {
                isExisting = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isExisting;
    }

    /**
     * Checks whether a tenant with the given URL exists
     */
    public boolean isTenantURLPresent(String tenantURL) {
        boolean isExisting = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT *  FROM tenant_details_table WHERE tenant_url= ? ",
                    new String[]{tenantURL});
            // True for one or more rows with exactly this URL string; the comparison is a plain
            // equality, so a URL differing only in letter case or a trailing slash is not found.
            if (cursor.getCount() > 0) {
                isExisting = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isExisting;
    }

    // Deleting tenant related details
    public void removeTenant(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String deleteQuery = "DELETE  FROM tenant_details_table WHERE tenant_url= ? ";
            // Removes every row with this URL, so duplicates inserted by addTenant are all deleted
            // together.
            db.execSQL(deleteQuery, new Object[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Logged after the finally block, so the message also appears when the delete threw and
        // was only printed.
        Log.i(TAG, "removeTenant: " + url + " , in this tenantUrl related details deleted successfully in DB");
    }
}
