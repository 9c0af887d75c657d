/*
 * Keeps the app's local data in one SQLite file with two tables: received push messages and the
 * cart's rows. The nested helper creates both tables the first time the database is opened. Each
 * read or write method fetches the writable database from that helper, which opens the file again
 * after close(). Reads walk a cursor into new model objects, in insertion order, and always close
 * the cursor. All cart columns, price and quantity included, are stored as text.
 */
package com.welvarex.mobileapp.zipzeefos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local SQLite store: one table of received push messages and one table of cart rows.
 * open() opens the database and close() releases it; any other method opens it again if needed.
 */
public class GcmMessageDataSource {

    private static final String DATABASE_NAME = "fos_store.db";
    /**
     * onUpgrade is empty, so raising this number only runs that empty method; the tables are not
     * changed.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Push message table; _id grows with each insert and gives the reading order.
     */
    private static final String TABLE_MESSAGES = "messages";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_SENDER = "sender";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_ICON = "icon";

    /**
     * Cart table; autoid gives the order in which items were added.
     */
    private static final String TABLE_CART = "cart";
    private static final String COLUMN_AUTOID = "autoid";
    private static final String COLUMN_ITEM_ID = "item_id";
    private static final String COLUMN_ITEMNAME = "itemname";
    private static final String COLUMN_ITEMDESCRIPTION = "itemdescription";
    private static final String COLUMN_ITEMIMAGE = "itemimage";
    private static final String COLUMN_ITEMPRICE = "itemprice";
    private static final String COLUMN_ITEMTAXRATE = "itemtaxrate";
    private static final String COLUMN_BASEUNIT = "baseunit";
    private static final String COLUMN_BASEQTY = "baseqty";
    private static final String COLUMN_CATEGORY_ID = "category_id";
    private static final String COLUMN_CARTQTY = "cartqty";
    private static final String COLUMN_EXTRA1 = "extra1";
    private static final String COLUMN_EXTRA2 = "extra2";
    private static final String COLUMN_EXTRA3 = "extra3";
    private static final String COLUMN_EXTRA4 = "extra4";

    private final DatabaseHelper dbHelper;

    public GcmMessageDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() {
        // The first open creates the file and runs onCreate, which makes both tables.
        dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the shared connection; a later call on this object opens it again.
        dbHelper.close();
    }

    /**
     * Stores one push message. order_id is kept as the message's sender.
     */
    public void save(String timestamp, String message, String order_id, String title, String image) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TIMESTAMP, timestamp);
        values.put(COLUMN_MESSAGE, message);
        values.put(COLUMN_SENDER, order_id);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_ICON, image);
        // insert() reports failure as -1, which is not checked, so a failed save is silent.
        dbHelper.getWritableDatabase().insert(TABLE_MESSAGES, null, values);
    }

    /**
     * Returns at most limit stored messages, oldest first.
     */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> messages = new ArrayList<>();
        // limit goes into the SQL LIMIT clause: "20" returns the 20 rows with the lowest _id, and
        // null returns every row.
        Cursor cursor = dbHelper.getWritableDatabase().query(TABLE_MESSAGES, null, null, null, null, null,
                COLUMN_ID + " ASC", limit);
        try {
            // The cursor starts before the first row, so moveToNext() both advances and stops at
            // the end; no rows give an empty list.
            while (cursor.moveToNext()) {
                FcmMessage fcmMessage = new FcmMessage();
                fcmMessage.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP)));
                fcmMessage.setMessage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MESSAGE)));
                fcmMessage.setSender(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SENDER)));
                fcmMessage.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
                fcmMessage.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ICON)));
                messages.add(fcmMessage);
            }
        } finally {
            // Closed even if a column lookup throws, so a bad row does not leak the cursor.
            cursor.close();
        }
        return messages;
    }

    public void saveCart(String item_id, String itemname, String itemdescription, String itemimage,
                         String itemprice, String itemtaxrate, String baseunit, String baseqty,
                         String category_id, String cartqty, String extra1, String extra2,
                         String extra3, String extra4) {
        // No duplicate check here: each call adds a new row even for an item_id already stored, so
        // callers check first.
        ContentValues values = new ContentValues();
        values.put(COLUMN_ITEM_ID, item_id);
        values.put(COLUMN_ITEMNAME, itemname);
        values.put(COLUMN_ITEMDESCRIPTION, itemdescription);
        values.put(COLUMN_ITEMIMAGE, itemimage);
        values.put(COLUMN_ITEMPRICE, itemprice);
        values.put(COLUMN_ITEMTAXRATE, itemtaxrate);
        values.put(COLUMN_BASEUNIT, baseunit);
        values.put(COLUMN_BASEQTY, baseqty);
        values.put(COLUMN_CATEGORY_ID, category_id);
        values.put(COLUMN_CARTQTY, cartqty);
        values.put(COLUMN_EXTRA1, extra1);
        values.put(COLUMN_EXTRA2, extra2);
        values.put(COLUMN_EXTRA3, extra3);
        values.put(COLUMN_EXTRA4, extra4);
        dbHelper.getWritableDatabase().insert(TABLE_CART, null, values);
    }

    /**
     * Returns every cart row in the order it was added.
     */
    public List<BeanCartDB> getCart() {
        List<BeanCartDB> cartList = new ArrayList<>();
        // No limit: every cart row is read.
        Cursor cursor = dbHelper.getWritableDatabase().query(TABLE_CART, null, null, null, null, null, COLUMN_AUTOID + " ASC");
        try {
            while (cursor.moveToNext()) {
                BeanCartDB beanCartDB = new BeanCartDB();
                // autoid is the only column read as a number; every other column comes back as
                // stored text.
                beanCartDB.setDbautoid(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_AUTOID)));
                beanCartDB.setDbitem_id(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEM_ID)));
                beanCartDB.setDbitemname(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEMNAME)));
                beanCartDB.setDbitemdescription(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEMDESCRIPTION)));
                beanCartDB.setDbitemimage(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEMIMAGE)));
                beanCartDB.setDbitemprice(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEMPRICE)));
                beanCartDB.setDbitemtaxrate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ITEMTAXRATE)));
                beanCartDB.setDbbaseunit(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BASEUNIT)));
                beanCartDB.setDbbaseqty(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BASEQTY)));
                beanCartDB.setDbcategory_id(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CATEGORY_ID)));
                beanCartDB.setDbcartqty(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CARTQTY)));
                beanCartDB.setDbextra1(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXTRA1)));
                beanCartDB.setDbextra2(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXTRA2)));
                beanCartDB.setDbextra3(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXTRA3)));
                beanCartDB.setDbextra4(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EXTRA4)));
                cartList.add(beanCartDB);
            }
        } finally {
            cursor.close();
        }
        return cartList;
    }

    /**
     * Empties the cart table; the table itself stays.
     */
    public void deleteCartTable() {
        // A null where clause removes every row; because the key uses AUTOINCREMENT, new rows
        // continue from the highest autoid ever used instead of starting at 1 again.
        dbHelper.getWritableDatabase().delete(TABLE_CART, null, null);
    }

    /**
     * Static so it holds no reference to the outer object; a single instance is shared by all its
     * methods.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // A null cursor factory gives the default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet; both tables must be created
            // here since onUpgrade adds nothing.
            db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_TIMESTAMP + " TEXT, "
                    + COLUMN_MESSAGE + " TEXT, "
                    + COLUMN_SENDER + " TEXT, "
                    + COLUMN_TITLE + " TEXT, "
                    + COLUMN_ICON + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_CART + " ("
                    + COLUMN_AUTOID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_ITEM_ID + " TEXT, "
                    + COLUMN_ITEMNAME + " TEXT, "
                    + COLUMN_ITEMDESCRIPTION + " TEXT, "
                    + COLUMN_ITEMIMAGE + " TEXT, "
                    + COLUMN_ITEMPRICE + " TEXT, "
                    + COLUMN_ITEMTAXRATE + " TEXT, "
                    + COLUMN_BASEUNIT + " TEXT, "
                    + COLUMN_BASEQTY + " TEXT, "
                    + COLUMN_CATEGORY_ID + " TEXT, "
                    + COLUMN_CARTQTY + " TEXT, "
                    + COLUMN_EXTRA1 + " TEXT, "
                    + COLUMN_EXTRA2 + " TEXT, "
                    + COLUMN_EXTRA3 + " TEXT, "
                    + COLUMN_EXTRA4 + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
