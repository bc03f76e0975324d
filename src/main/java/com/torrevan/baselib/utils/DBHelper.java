/*
 * Stores SDK login accounts in a local SQLite table through a process-wide singleton that opens
 * one writable database in its constructor and reuses it for every query. SdkAccount is the row
 * model: toContentValues encrypts the user name and token with SE before writing, and
 * buildSdkAccountFromCursor decrypts them when reading. The list queries return the newest login
 * first. Presence checks, updates and deletes are all keyed on the user_id column, while the
 * table's real primary key is the separate _id. The password and login_count columns are created
 * but never written or read by the SdkAccount conversions.
 */
package com.torrevan.baselib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;

/**
 * 本地保存 SDK 账号信息的数据库（单例）
 */
public class DBHelper extends SQLiteOpenHelper {
    // DB Name
    private static final String CMGE_DB = "edf_sdk_db";
    // Table Name
    public static final String TABLE_NAME = "edf_sdk_account";
    // Table Column Name
    public static final String USERNAME = "user_name";
    public static final String PASSWORD = "user_password";
    public static final String USERID = "user_id";
    public static final String TOKEN = "user_token";
    public static final String LASTLOGINTIME = "last_login_time";
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_COUNT = "login_count";
    public static final String AGREEMENT_PRIVACY = "agreement_privacy";


    // single DBHelper
    private static volatile DBHelper instance = null;
    private SQLiteDatabase db;

    /**
     * onUpgrade only re-runs the create-if-not-exists statement, so raising this version does not
     * change the columns of an existing table.
     */
    private static final int DB_VERSION = 1;

    /**
     * 构造时打开可写数据库，所有操作共用同一个 SQLiteDatabase 对象
     */
    private DBHelper(Context context) {
        super(context, CMGE_DB, null, DB_VERSION);
        // On first use, getWritableDatabase creates the file and runs onCreate.
        db = getWritableDatabase();
    }


    /**
     * Double-checked locking on a volatile field creates one instance per process. Only the first
     * caller's context is used; later arguments are ignored.
     */
    public static DBHelper getDatabaseInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces the table with an autoincrement _id key and user_id, user_name, user_password
        // and user_token as varchar(100). login_type, login_count, agreement_privacy and
        // last_login_time are integers.
        String sql = "create table if not exists " + TABLE_NAME + " (" + " _id integer primary key autoincrement , "
                + USERID + " varchar(" + 100 + ")," + USERNAME + " varchar(" + 100 + ")," + PASSWORD + " varchar("
                + 100 + ")," + TOKEN + " varchar(" + 100 + "),"+ LOGIN_TYPE + " integer, " + LOGIN_COUNT + " integer, "+ AGREEMENT_PRIVACY + " integer, " + LASTLOGINTIME + " integer" + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }


    /**
     * compareTo orders accounts by lastLoginTime, newest first. An account at time 200 sorts
     * before one at 100, because Long.compare(200, 100) is positive for the older account.
     */
    public static class SdkAccount implements Comparable<SdkAccount> {
        public long userId;
        public String userName;
        public String userPassword;
        public String userToken;
        public boolean isAgreementPrivacy;
        public int loginType;
        public long lastLoginTime;
        public int loginCount;

        public SdkAccount() {
            // The default of Long.MIN_VALUE is not 0, so isEmpty() is false for a new account, and
            // toContentValues omits user_id because the value is not positive.
            userId = Long.MIN_VALUE;
            userName = "";
            userPassword = "";
            userToken = "";
            lastLoginTime = 0;
            // loginCount is never persisted or read back, so it keeps this value for accounts
            // loaded from the table.
            loginCount = 1;
        }


        /**
         * Reads only the current row and does not move the cursor. Returns null for a null cursor
         * or one past its end. Password and login count keep their constructor defaults.
         */
        public static SdkAccount buildSdkAccountFromCursor(Cursor cursor) {
            if (null != cursor && !cursor.isAfterLast()) {
                SdkAccount account = new SdkAccount();
                account.userId = cursor.getLong(cursor.getColumnIndex(USERID));
                String username = cursor.getString(cursor.getColumnIndex(USERNAME));
                account.userName = SE.DO_DECRYPT_BASE64(username);
                String token = cursor.getString(cursor.getColumnIndex(TOKEN));
                account.userToken = SE.DO_DECRYPT_BASE64(token);
                account.loginType = cursor.getInt(cursor.getColumnIndex(LOGIN_TYPE));
                account.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LASTLOGINTIME));
                int isPrivacy = cursor.getInt(cursor.getColumnIndex(AGREEMENT_PRIVACY));
                // Any positive stored value counts as agreed.
                account.isAgreementPrivacy = isPrivacy > 0;
                return account;
            }
            return null;
        }


        /**
         * user_id is written only when positive, and the privacy flag is stored as 1 or 0. A
         * lastLoginTime of 0 is replaced with the current time, so saving a default account
         * records "now".
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            if (userId > 0){
                values.put(USERID, userId);
            }
            values.put(USERNAME, SE.DO_ENCRYPT_BASE64(userName));
            values.put(TOKEN, SE.DO_ENCRYPT_BASE64(userToken));
            values.put(LOGIN_TYPE, loginType);
            if (isAgreementPrivacy){
                values.put(AGREEMENT_PRIVACY, 1);
            }else {
                values.put(AGREEMENT_PRIVACY, 0);
            }

            if (lastLoginTime == 0){
                values.put(LASTLOGINTIME, System.currentTimeMillis());
            }else{
                values.put(LASTLOGINTIME, lastLoginTime);
            }
            return values;
        }

        @Override
        public String toString() {
            return USERID + "=" + userId + " " + USERNAME + "=" + userName + " " + PASSWORD + "=" + userPassword + " "
                    + TOKEN + "=" + userToken + " " + LOGIN_TYPE + "=" + loginType + " " + LOGIN_COUNT + "=" + loginCount +AGREEMENT_PRIVACY + "=" + isAgreementPrivacy + "  " +LASTLOGINTIME + "="
                    + lastLoginTime + "\n";
        }

        /**
         * Only userId 0 counts as empty. The constructor's Long.MIN_VALUE does not.
         */
        public boolean isEmpty() {
            return 0 == userId;
        }

        // 降序排序 - 登录时间
        @Override
        public int compareTo(SdkAccount another) {
            return Long.compare(another.lastLoginTime, this.lastLoginTime);
        }


    }


    /**
     * Returns every row, newest login first, but drops rows whose decrypted token is empty. Always
     * returns a list, which may be empty.
     */
    public ArrayList<SdkAccount> getAllAccounts() {
        ArrayList<SdkAccount> accountList = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        String orderBy = LASTLOGINTIME + " desc";
        Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SdkAccount sdkAccount = SdkAccount.buildSdkAccountFromCursor(cursor);
                if ((sdkAccount != null) && (!TextUtils.isEmpty(sdkAccount.userToken))) {
                    LogUtils.d("DBHelper.getAllAccounts() - ", USERID + "=" + sdkAccount.userId);
                    accountList.add(sdkAccount);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return accountList;
    }

    public ArrayList<SdkAccount> getAllValidAccounts() {
        ArrayList<SdkAccount> accountList = new ArrayList<>();
        String selection = null;
        String[] selectionArgs = null;
        String orderBy = LASTLOGINTIME + " desc";
        Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SdkAccount sdkAccount = SdkAccount.buildSdkAccountFromCursor(cursor);
                // Also drops rows whose user_id reads back as 0.
                if ((sdkAccount != null) && (0 != sdkAccount.userId) && (!TextUtils.isEmpty(sdkAccount.userToken))) {
                    LogUtils.d("DBHelper.getAllValidAccounts() - ", USERID + "=" + sdkAccount.userId);
                    accountList.add(sdkAccount);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return accountList;
    }


    /**
     * Returns false for null or empty accounts. Otherwise it reports whether at least one row has
     * this user_id.
     */
    public boolean isAccountPresent(SdkAccount account) {
        if (account == null || account.isEmpty()) {
            return false;
        }
        String key = String.valueOf(account.userId);
        String selection = USERID + "=?";
        String[] selectionArgs = {key};

        Cursor cur = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        boolean result = cur.getCount() >= 1;
        cur.close();
        return result;
    }


    /**
     * Returns the new row id, or -1 for a null or empty account or a failed insert. Duplicates are
     * not checked, so inserting an existing user_id adds a second row, and the list queries return
     * both.
     */
    public long insertNewAccount(SdkAccount account) {
        long insertId = -1;
        if (account == null || account.isEmpty()) {
            return insertId;
        }
        try {
            // 如果插入操作成功就返回一个新插入行的行号，否则就返回-1。
            insertId = db.insert(TABLE_NAME, null, account.toContentValues());
            if (insertId > 0) {
                LogUtils.d("DBHelper.insertNewAccount() - " + USERID + "=" + account.userId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return insertId;
    }


    /**
     * Returns the number of rows changed, 0 when no row has this user_id, or -1 for a null or
     * empty account or an exception. Every matching row gets the same values, with lastLoginTime
     * refreshed if it is 0.
     */
    public int updateAccount(SdkAccount account) {
         int updateCount = -1;
        if (account == null || account.isEmpty()) {
            return updateCount;
        }

        try {
           // 返回值是被修改的行数
            LogUtils.d("DBHelper.updateAccount() - ", USERID + "=" + account.userId);
            String userId = String.valueOf(account.userId);
            String whereClause = USERID + "=?";
            String[] whereArgs = {userId};
            updateCount = db.update(TABLE_NAME, account.toContentValues(), whereClause, whereArgs);
            if (updateCount > 0) {
                LogUtils.d("DBHelper.updateAccount(...)", "update a record");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updateCount;
    }

    /**
     * Returns false for an empty ID. Otherwise it returns true if at least one row with this
     * user_id was removed.
     */
    public boolean deleteAccountByUserId(String userId) {
        boolean isDelete = false;
        if(TextUtils.isEmpty(userId)){
            return false;
        }
        String whereClause = USERID + "=?";
        String[] whereArgs = {userId};
        int delRows = db.delete(TABLE_NAME, whereClause, whereArgs);
        if (delRows > 0) {
            isDelete = true;
        }
        return isDelete;
    }

    /**
     * Removes every row and returns false when the table was already empty.
     */
    public boolean deleteAllAccounts(){
        boolean isDelete = false;
        int delRows = db.delete(TABLE_NAME, null, null);
        if (delRows > 0) {
            isDelete = true;
        }
        return isDelete;
    }

}
