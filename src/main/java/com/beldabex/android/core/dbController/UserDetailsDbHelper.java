/*
 * Keeps a local SQLite table of per-user, per-tenant sign-in records, with user details, tenant
 * name and URL, app keys, tokens and a token-expired flag, and offers insert, filtered reads,
 * updates, a count, a rename of a tenant URL and a delete on that table. Every public method first
 * checks isSwitchAcctActivated(context). When that flag is off, the method touches no database,
 * logs, and returns 0, null, false or an empty string, or nothing for the void methods. The
 * filtered methods share one pattern: optional userId, tenantId and tenantUrl arguments become a
 * WHERE clause joined with AND. Integer ids are written into the SQL as literals and the URL is
 * bound as a ? argument. A null argument adds no condition, so passing all nulls matches every
 * row. onOpen reruns onCreate, so the table appears on any later open once the flag is on, not
 * only when the file is first created.
 */
package com.beldabex.android.core.dbController;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.UserTenantDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper for a single table, tenant_user_details_table, whose rows are read back into
 * UserTenantDetails, AuthToken and TenantItem objects.
 */
public class UserDetailsDbHelper extends SQLiteOpenHelper
{
    /**
     * Held so that every method, including the SQLiteOpenHelper callbacks, can read the
     * switch-account flag.
     */
    private Context context;
    /**
     * The spaces on both sides matter, because the filter builders call contains(WHERE) to decide
     * whether a condition opens the clause or follows " AND ". The test holds because only this
     * keyword, column names, integer literals and ? are ever appended, never the URL text itself.
     */
    private String WHERE = " WHERE ";
    private String TAG = UserDetailsDbHelper.class.getSimpleName();


    public UserDetailsDbHelper( Context context )
    {
        // Database file name and schema version 1. onUpgrade runs only when this number is raised
        // above the version stored in an existing file.
        super( context , "database_beldabex_user_tenant" , null , 1 );
        this.context = context;
    }

    @Override
    public void onCreate( SQLiteDatabase db )
    {
        // If the flag is off the first time the file is created, no table is made. The onOpen call
        // retries this on every later open.
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            // Token_Expired is declared BOOLEAN, but SQLite stores it as an integer 0 or 1, which
            // is why the readers use getInt and compare with 0. The id column is filled by
            // AUTOINCREMENT and is not read by any method here.
            String query =
                    "CREATE TABLE IF NOT EXISTS " +
                    "tenant_user_details_table(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                            "userId INTEGER , " +
                            "userName TEXT , " +
                            "userEmailId TEXT , " +
                            "userPassword TEXT , " +
                            "tenantId INTEGER , " +
                            "tenantName TEXT , " +
                            "tenantUrl TEXT , " +
                            "App_Key TEXT , " +
                            "App_Secret TEXT , " +
                            "Access_Token TEXT , " +
                            "Refresh_Token TEXT , " +
                            "Token_Type TEXT , " +
                            "Token_Expired BOOLEAN )";

            // IF NOT EXISTS makes a repeated call from onOpen a no-op once the table exists.
            db.execSQL( query );
            Log.i( TAG , "onCreate: Create Table >> tenant_user_details_table , query >> " + query );
        }
        else
        {
            Log.i( TAG , "onCreate: create table failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }
    }

    @Override
    public void onOpen( SQLiteDatabase db )
    {
        super.onOpen( db );
        // Running onCreate on each open lets the table be created after the flag is switched on
        // later, even though the file already exists at version 1 and SQLiteOpenHelper would not
        // call onCreate again.
        onCreate( db );
    }

    @Override
    public void onUpgrade( SQLiteDatabase sqLiteDatabase , int i , int i1 )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            // A version change discards every stored row, and onCreate then rebuilds the empty
            // table. With the flag off the old table is left as it was, while SQLiteOpenHelper
            // still records the new version.
            String query = "DROP TABLE IF EXISTS tenant_user_details_table";
            sqLiteDatabase.execSQL( query );
            Log.i( TAG , "Deleted table tenant_user_details_table" );
            onCreate( sqLiteDatabase );
        }
        else
        {
            Log.i( TAG , "onUpgrade: table failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );

        }
    }

    /**
     * Always inserts a new row. There is no check for an existing user and tenant pair, so storing
     * the same pair twice leaves two rows that the readers will both return. The value returned is
     * SQLiteDatabase.insert's row id cast to int, or -1 if the insert failed, not a count. For
     * example, the first row in a new table returns 1. It returns 0 when the flag is off.
     */
    public int storeUserDetails( UserTenantDetails userTenantDetails )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            Log.i( TAG , "storeUserInfo: userId >> " + userTenantDetails.getUserId() + " , tenantId >> " + userTenantDetails.getTenantId() );
            int resultCount = 0;
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put( "userId" , userTenantDetails.getUserId() );
            values.put( "userName" , userTenantDetails.getUserName() );
            values.put( "userEmailId" , userTenantDetails.getEmailId() );
            values.put( "userPassword" , userTenantDetails.getPassword() );
            values.put( "tenantId" , userTenantDetails.getTenantId() );
            values.put( "tenantName" , userTenantDetails.getTenantName() );
            values.put( "tenantUrl" , userTenantDetails.getTenantUrl() );
            values.put( "App_Key" , userTenantDetails.getAppKey() );
            values.put( "App_Secret" , userTenantDetails.getAppSecret() );
            values.put( "Access_Token" , userTenantDetails.getAccessToken() );
            values.put( "Refresh_Token" , userTenantDetails.getRefreshToken() );
            values.put( "Token_Type" , userTenantDetails.getTokenType() );
            // ContentValues binds the boolean as 1 or 0, which matches the getInt(...) == 0 test
            // used when reading.
            values.put( "Token_Expired" , userTenantDetails.isTokenExpired() );

            // The long row id is narrowed to int here.
            resultCount = ( int ) database.insert( "tenant_user_details_table" , null , values );
            Log.d( TAG , "storeUserInfo: userTenantDetails stored successfully , noOfRows Count >> " + resultCount );
            database.close();
            return resultCount;
        }
        else
        {
            Log.i( TAG , "storeUserInfo:  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }

        return 0;
    }

    /**
     * Returns one UserTenantDetails per matching row, in cursor order. The list is empty when
     * nothing matches and null only when the flag is off. For example, userId 5, tenantId null and
     * tenantUrl "x" give " WHERE userId = 5 AND tenantUrl = ?" with the argument ["x"].
     */
    public List< UserTenantDetails > fetchUserDetails( Integer userId , Integer tenantId , String tenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {

            List< UserTenantDetails > userTenantDetailsList = new ArrayList<>();

            StringBuilder finalQuery = new StringBuilder();
            // Appending "" changes nothing. With no filters the builder stays empty and the SELECT
            // returns every row.
            finalQuery.append( "" );
            List< String > selectionArgs = new ArrayList<>();

            if( userId != null )
            {
                finalQuery.append( WHERE + "userId = " + userId );

            }

            if( tenantId != null )
            {
                // This test and the negated one below pick the same joiner: " AND " when a
                // condition is already present, otherwise the leading WHERE.
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                finalQuery.append( "tenantId" );
                finalQuery.append( " = " );
                finalQuery.append( tenantId );
            }

            if( tenantUrl != null )
            {
                finalQuery.append( !finalQuery.toString().contains( WHERE ) ? WHERE : " AND " );

                finalQuery.append( "tenantUrl" );
                finalQuery.append( " = ?" );
                selectionArgs.add( tenantUrl );
            }

            Log.i( TAG , "getMultiTenantUserDetails: where clause >> " + finalQuery );

            SQLiteDatabase database = this.getWritableDatabase();

            String sql_query = "SELECT * FROM tenant_user_details_table" + finalQuery;
            Log.d( TAG , "getMultiTenantUserDetails: sql Query >> " + sql_query );

            // selectionArgs holds at most the one URL, which lines up with the single ? that only
            // the URL condition adds.
            Cursor cursor = database.rawQuery( sql_query , selectionArgs.toArray( new String[ 0 ] ) );

            // moveToFirst is false on an empty result, so the loop is skipped and the empty list
            // is returned.
            if( cursor.moveToFirst() )
            {
                do
                {
                    UserTenantDetails userTenantDetails = new UserTenantDetails();
                    userTenantDetails.setUserId( cursor.getInt( cursor.getColumnIndex( "userId" ) ) );
                    userTenantDetails.setUserName( cursor.getString( cursor.getColumnIndex( "userName" ) ) );
                    userTenantDetails.setEmailId( cursor.getString( cursor.getColumnIndex( "userEmailId" ) ) );
                    userTenantDetails.setPassword( cursor.getString( cursor.getColumnIndex( "userPassword" ) ) );

                    userTenantDetails.setTenantId( cursor.getInt( cursor.getColumnIndex( "tenantId" ) ) );
                    userTenantDetails.setTenantName( cursor.getString( cursor.getColumnIndex( "tenantName" ) ) );
                    userTenantDetails.setTenantUrl( cursor.getString( cursor.getColumnIndex( "tenantUrl" ) ) );
                    userTenantDetails.setAppKey( cursor.getString( cursor.getColumnIndex( "App_Key" ) ) );
                    userTenantDetails.setAppSecret( cursor.getString( cursor.getColumnIndex( "App_Secret" ) ) );

                    userTenantDetails.setAccessToken( cursor.getString( cursor.getColumnIndex( "Access_Token" ) ) );
                    userTenantDetails.setRefreshToken( cursor.getString( cursor.getColumnIndex( "Refresh_Token" ) ) );
                    userTenantDetails.setTokenType( cursor.getString( cursor.getColumnIndex( "Token_Type" ) ) );

                    // Any nonzero stored value reads as expired.
                    userTenantDetails.setTokenExpired( cursor.getInt( cursor.getColumnIndex( "Token_Expired" ) ) == 0 ? false : true );
                    userTenantDetailsList.add( userTenantDetails );


                } while( cursor.moveToNext() );
            }

            cursor.close();
            database.close();
            return userTenantDetailsList;

        }
        else
        {
            Log.i( TAG , "getMultiTenantUserDetails: failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }

        // Reached only when the flag is off.
        return null;
    }

    /**
     * The parameter order is tenantId, then userId, then tenantUrl, which differs from
     * fetchUserDetails, so callers must match it. It returns one Boolean per matching row in
     * cursor order, not a single answer. When several rows match, the caller gets several flags,
     * and when none match it gets an empty list.
     */
    public List<Boolean> checkTokenExpired( Integer tenantId, Integer userId , String tenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            // Stays empty if no row matches. The caller cannot tell that apart from a filter that
            // matched nothing because of a wrong argument order.
            List<Boolean> isExpired = new ArrayList<>();

            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );
            List< String > selectionArgs = new ArrayList<>();

            if( userId != null )
            {
                finalQuery.append( WHERE + "userId = " + userId );

            }

            if( tenantId != null )
            {
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                finalQuery.append( "tenantId" );
                finalQuery.append( " = " );
                finalQuery.append( tenantId );
            }

            if( tenantUrl != null )
            {
                finalQuery.append( !finalQuery.toString().contains( WHERE ) ? WHERE : " AND " );

                finalQuery.append( "tenantUrl" );
                finalQuery.append( " = ?" );
                selectionArgs.add( tenantUrl );
            }

            Log.i( TAG , "checkTokenExpired: where clause >> " + finalQuery );

            SQLiteDatabase database = this.getWritableDatabase();

            String sql_query = "SELECT * FROM tenant_user_details_table" + finalQuery;
            Log.i( TAG , "checkTokenExpired: sql Query >> " + sql_query );

            Cursor cursor = database.rawQuery( sql_query , selectionArgs.toArray( new String[ 0 ] ) );

            if( cursor.moveToFirst() )
            {
                do
                {
                    // Nonzero means expired, the same rule that fetchUserDetails uses.
                    isExpired.add( ( cursor.getInt( cursor.getColumnIndex( "Token_Expired" ) ) == 0 ? false : true ) );

                } while( cursor.moveToNext() );
            }

            cursor.close();
            database.close();
            return isExpired;

        }
        else
        {
            Log.i( TAG , "checkTokenExpired: failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
            return null;
        }
    }

    /**
     * Builds the same filter as fetchUserDetails, but copies only the access token, refresh token
     * and token type of each row. The expired flag is not carried into the AuthToken.
     */
    public List< AuthToken > getAuthToken( Integer userId , Integer tenantId , String tenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            List< AuthToken > authTokenList = new ArrayList<>();

            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );
            List< String > selectionArgs = new ArrayList<>();

            if( userId != null )
            {
                finalQuery.append( WHERE + "userId = " + userId );

            }

            if( tenantId != null )
            {
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                finalQuery.append( "tenantId" );
                finalQuery.append( " = " );
                finalQuery.append( tenantId );
            }

            if( tenantUrl != null )
            {
                finalQuery.append( !finalQuery.toString().contains( WHERE ) ? WHERE : " AND " );

                finalQuery.append( "tenantUrl" );
                finalQuery.append( " = ?" );
                selectionArgs.add( tenantUrl );
            }

            Log.d( TAG , "getAuthToken: where clause >> " + finalQuery );

            SQLiteDatabase database = this.getWritableDatabase();

            String sql_query = "SELECT * FROM tenant_user_details_table" + finalQuery;
            Log.d( TAG , "getAuthToken: sql Query >> " + sql_query );

            Cursor cursor = database.rawQuery( sql_query , selectionArgs.toArray( new String[ 0 ] ) );

            if( cursor.moveToFirst() )
            {
                do
                {
                    AuthToken authToken = new AuthToken();
                    authToken.setAccessToken( cursor.getString( cursor.getColumnIndex( "Access_Token" ) ) );
                    authToken.setRefreshToken( cursor.getString( cursor.getColumnIndex( "Refresh_Token" ) ) );
                    authToken.setTokenType( cursor.getString( cursor.getColumnIndex( "Token_Type" ) ) );

                    authTokenList.add( authToken );

                } while( cursor.moveToNext() );
            }

            cursor.close();
            database.close();
            return authTokenList;
        }
        else
        {
            Log.i( TAG , "getAuthToken: failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
            return null;
        }
    }

    /**
     * Filters by tenant only, and builds one TenantItem per stored row rather than per distinct
     * tenant. A tenant stored for three users therefore appears three times in the list.
     */
    public List<TenantItem> getTenantDetails( Integer tenantId, String tenantUrl ){

        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            List< TenantItem > tenantList = new ArrayList<>();

            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );
            List< String > selectionArgs = new ArrayList<>();

            if( tenantId != null )
            {
                // Here tenantId opens the clause and the URL condition is joined after it.
                finalQuery.append( WHERE + "tenantId = " + tenantId );

            }

            if( tenantUrl != null )
            {
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE );

                finalQuery.append( "tenantUrl" );
                finalQuery.append( " = ?" );
                selectionArgs.add( tenantUrl );
            }

            Log.d( TAG , "getAuthToken: where clause >> " + finalQuery );

            SQLiteDatabase database = this.getWritableDatabase();

            String sql_query = "SELECT * FROM tenant_user_details_table" + finalQuery;
            Log.d( TAG , "getAuthToken: sql Query >> " + sql_query );

            // selectionArgs is empty or holds the URL, matching whether the ? was appended.
            Cursor cursor = database.rawQuery( sql_query , selectionArgs.toArray( new String[ 0 ] ) );

            if( cursor.moveToFirst() )
            {
                do
                {
                    TenantItem tenantItem = new TenantItem();
                    tenantItem.setTenantId( cursor.getInt( cursor.getColumnIndex( "tenantId" ) ));
                    tenantItem.setTenantName( cursor.getString( cursor.getColumnIndex( "tenantName" ) ) );
                    tenantItem.setTenantUrl( cursor.getString( cursor.getColumnIndex( "tenantUrl" ) ) );

                    tenantList.add( tenantItem );

                } while( cursor.moveToNext() );
            }

            cursor.close();
            database.close();
            return tenantList;
        }
        else
        {
            Log.i( TAG , "getAuthToken: failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
            return null;
        }
    }

    /**
     * Writes a new access token, refresh token and token type into every row that matches the
     * filter. The write happens only when the AuthToken and all three of its fields are non-null,
     * otherwise only a log line results. With userId, tenantId and tenantUrl all null, the update
     * reaches every row in the table.
     */
    public void updateAuthToken( AuthToken authToken , Integer userId , Integer tenantId , String tenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            Log.i( TAG , "updateAuthToken: userId >> " + userId + " , tenantId >> " + tenantId );
            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );

            if( authToken != null && authToken.getAccessToken() != null && authToken.getRefreshToken() != null && authToken.getTokenType() != null )
            {
                SQLiteDatabase database = this.getWritableDatabase();
                // The order of the bind list must follow the order of the ? marks: the three SET
                // values first, then the optional URL from the WHERE clause.
                List< Object > bindArgs = new ArrayList<>();
                bindArgs.add( authToken.getAccessToken() );
                bindArgs.add( authToken.getRefreshToken() );
                // the stored token type keeps no surrounding whitespace
                bindArgs.add( authToken.getTokenType().trim() );

                if( userId != null )
                {
                    finalQuery.append( WHERE + "userId = " + userId );

                }

                if( tenantId != null )
                {
                    finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                    finalQuery.append( "tenantId" );
                    finalQuery.append( " = " );
                    finalQuery.append( tenantId );
                }

                if( tenantUrl != null )
                {
                    finalQuery.append( !finalQuery.toString().contains( WHERE ) ? WHERE : " AND " );

                    finalQuery.append( "tenantUrl" );
                    finalQuery.append( " = ?" );
                    // Added last because the URL's ? comes after the three SET markers in the
                    // final statement.
                    bindArgs.add( tenantUrl );
                }

                // For example, userId 3, tenantId null and tenantUrl "u" give "... Token_Type = ?
                // WHERE userId = 3 AND tenantUrl = ?" bound as access, refresh, type, "u".
                String query = "UPDATE tenant_user_details_table SET " +
                        "Access_Token = ? , " +
                        "Refresh_Token = ? , " +
                        "Token_Type = ? " + finalQuery;

                Log.i( TAG , "updateAuthToken: update query >> " + query );

                // execSQL returns nothing, so neither this method nor its caller learns whether
                // any row matched.
                database.execSQL( query , bindArgs.toArray() );
            }
            else
            {
                Log.i( TAG , "updateAuthToken: Auth-Token is null, please re-login to generate an accesstoken." );
            }
        }
        else
        {
            Log.i( TAG , "updateAuthToken: update auth token failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }
    }

    /**
     * Sets the expired flag on every matching row. The flag is written into the SQL as the literal
     * 1 or 0, so the bind list holds at most the URL. For example, userId 3, tenantId 7, a null
     * URL and true give "UPDATE tenant_user_details_table SET Token_Expired = 1 WHERE userId = 3
     * AND tenantId = 7" with no arguments.
     */
    public void updateTokenExpired( Integer userId, Integer tenantId , String tenantUrl , boolean isTokenExpired )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            Log.i( TAG , "updateTokenExpired: userId >> " + userId + " , tenantId >> " + tenantId + " , url >> " + tenantUrl + " , tokenExpired >> " + isTokenExpired );
            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );
            List< Object > bindArgs = new ArrayList<>();

            SQLiteDatabase database = this.getWritableDatabase();

            if( userId != null )
            {
                finalQuery.append( WHERE + "userId = " + userId );

            }

            if( tenantId != null )
            {
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                finalQuery.append( "tenantId" );
                finalQuery.append( " = " );
                finalQuery.append( tenantId );
            }

            if( tenantUrl != null )
            {
                finalQuery.append( !finalQuery.toString().contains( WHERE ) ? WHERE : " AND " );

                finalQuery.append( "tenantUrl" );
                finalQuery.append( " = ?" );
                bindArgs.add( tenantUrl );
            }

            // The WHERE fragment begins with its own space, so it can follow the 1 or 0 directly.
            String query = "UPDATE tenant_user_details_table SET Token_Expired = " + ( isTokenExpired ? 1 : 0 ) + finalQuery;
            Log.i( TAG , "updateAuthToken: update query >> " + query );

            database.execSQL( query , bindArgs.toArray() );
        }
        else
        {
            Log.i( TAG , "updateTokenExpired: update failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }
    }

    /**
     * Counts the matching rows. The parameter order is tenantId, then userId, then tenantUrl. It
     * returns 0 both for no matches and when the flag is off.
     */
    public int getUserTenantCount( Integer tenantId , Integer userId , String tenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            int count = 0;
            Log.i( TAG , "getUserTenantCount: totalCount : tenantId >> " + tenantId );
            SQLiteDatabase database = this.getWritableDatabase();
            StringBuilder finalQuery = new StringBuilder();
            // The builder starts with a space, so the query without filters is "... FROM
            // tenant_user_details_table " and counts every row. With filters, the doubled space
            // before WHERE does no harm.
            finalQuery.append( " " );
            List< String > selectionArgs = new ArrayList<>();

            if( tenantId != null )
            {
                finalQuery.append( WHERE + "tenantId = " + tenantId );

            }

            if( userId != null )
            {
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                finalQuery.append( "userId" );
                finalQuery.append( " = " );
                finalQuery.append( userId );
            }

            if( tenantUrl != null )
            {
                finalQuery.append( !finalQuery.toString().contains( WHERE ) ? WHERE : " AND " );

                finalQuery.append( "tenantUrl" );
                finalQuery.append( " = ?" );
                selectionArgs.add( tenantUrl );

            }

            String query = " SELECT COUNT(*) AS total_count FROM tenant_user_details_table" + finalQuery;
            Log.d( TAG , "getTenantIdCount: QUERY >>" + query );

            Cursor cursor = database.rawQuery( query , selectionArgs.toArray( new String[ 0 ] ) );
            // COUNT(*) always yields exactly one row, so this loop reads total_count once.
            if( cursor.moveToFirst() )
            {
                do
                {
                    count = cursor.getInt( cursor.getColumnIndex( "total_count" ) );
                } while( cursor.moveToNext() );

            }
            cursor.close();
            database.close();
            Log.d( TAG , "getUserTenantCount: particular tenant Details count >> " + count );
            return count;
        }
        else
        {
            Log.i( TAG , "getUserTenantCount: failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
            return 0;
        }

    }

    /**
     * Renames a tenant URL in every row that holds previousTenantUrl. It returns true only when
     * that URL was found and the UPDATE ran. Empty or identical URLs, a URL with no rows, and the
     * flag being off all return false. Both arguments must be non-null, since isEmpty is called on
     * them. For example, two rows with "a", previous "a" and current "b" give a count of 2, both
     * rows are updated, and the method returns true.
     */
    public boolean updateTenantUrl( String previousTenantUrl , String currentTenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );

            if( currentTenantUrl.isEmpty() )
            {
                Log.i( TAG , "updateTenantUrl: current url is null " );
            }
            else if( previousTenantUrl.isEmpty() )
            {
                Log.i( TAG , "updateTenantUrl: previous url is null" );
            }
            else
            {
                // The two equals calls test the same thing. When both URLs are the same, nothing
                // is written.
                if( previousTenantUrl.equals( currentTenantUrl ) || currentTenantUrl.equals( previousTenantUrl ) )
                {
                    Log.i( TAG , "updateTenantUrl: previousUrl is equal currentUrl ( or ) currentUrl is equal previousUrl" );
                }
                else
                {
                    Log.i( TAG , "updateTenantUrl: previous url is not null : previous url >> " + previousTenantUrl );

                    // The count runs first, and it opens and closes its own database. The writable
                    // database for the UPDATE is therefore fetched only afterwards.
                    int preCount = getUserTenantCount( null , null , previousTenantUrl );

                    if( preCount != 0 )
                    {
                        SQLiteDatabase database = this.getWritableDatabase();

                        Log.i( TAG , "updateTenantUrl: yes this previous url >> " + previousTenantUrl + " , not 0 : count >> " + preCount );

                        finalQuery.append( WHERE + "tenantUrl = ?" );

                        String query = "UPDATE tenant_user_details_table SET tenantUrl = ?" + finalQuery;

                        Log.i( TAG , "updateTenantUrl: query >> " + query );

                        // The bind order is the new URL for SET, then the old URL for WHERE,
                        // matching the two ? marks from left to right.
                        database.execSQL( query , new Object[]{ currentTenantUrl , previousTenantUrl } );
                        return true;

                    }
                    else
                    {
                        Log.i( TAG , "updateTenantUrl: previous url count is null" );

                    }
                }
            }
        }
        else
        {
            Log.i( TAG , "updateTenantUrl: update tenantUrl failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }

        return false;
    }

    /**
     * Deletes every row stored under the given URL. It returns true whenever the flag is on,
     * including when the URL is null and nothing is deleted, and when no row matched.
     */
    public boolean deleteUserTenantInfo( String tenantUrl )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            SQLiteDatabase database = this.getWritableDatabase();

            if( tenantUrl != null )
            {
                database.delete( "tenant_user_details_table" , "tenantUrl = ?" , new String[]{ tenantUrl } );

            }

            database.close();
            Log.i( TAG , "deleteUserInfo: userTenant details deleted successfully , tenantUrl >> " + tenantUrl );
            return true;
        }
        else
        {
            Log.i( TAG , "deleteUserInfo: failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
            return false;
        }

    }

    /**
     * Returns the tenantName of the last row that matches, because each pass of the loop
     * overwrites the previous one. With both filters null, that is the name on the last row of the
     * whole table. It returns "" when no row matches or the flag is off, and null if the matched
     * row stores no name.
     */
    public String getTenantName( String tenantUrl, Integer tenantId )
    {
        if( BeldabexCore.isSwitchAcctActivated( context ) )
        {
            String tenantName = "";

            Log.i(TAG , "getTenantName: tenantUrl >> " + tenantUrl + " , tenantId >> " + tenantId );

            StringBuilder finalQuery = new StringBuilder();
            finalQuery.append( "" );
            List< String > selectionArgs = new ArrayList<>();

            SQLiteDatabase database = this.getWritableDatabase();
            if( tenantUrl != null )
            {
                // Unlike the other builders, here the URL condition opens the clause and tenantId
                // is joined after it.
                finalQuery.append( WHERE + "tenantUrl = ?" );
                selectionArgs.add( tenantUrl );

            }

            if( tenantId != null )
            {
                finalQuery.append( finalQuery.toString().contains( WHERE ) ? " AND " : WHERE  );

                finalQuery.append( "tenantId" );
                finalQuery.append( " = " );
                finalQuery.append( tenantId );
            }

            String query = "SELECT * FROM tenant_user_details_table" + finalQuery;
            Log.i( TAG , "getTenantDetails: query >> " + query );

            Cursor cursor = database.rawQuery( query , selectionArgs.toArray( new String[ 0 ] ) );
            // The null test guards close(). Without a cursor, tenantName keeps its starting value
            // "".
            if( cursor != null )
            {
                if( cursor.moveToFirst() )
                {
                    do
                    {
                        tenantName = cursor.getString( cursor.getColumnIndex( "tenantName" ) );
                    } while( cursor.moveToNext() );

                }
                cursor.close();
            }

            database.close();

            return tenantName;

        }
        else
        {
            Log.i( TAG , "updateTenantUrl: update tenantUrl failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true )." );
        }

        return "";
    }
}
