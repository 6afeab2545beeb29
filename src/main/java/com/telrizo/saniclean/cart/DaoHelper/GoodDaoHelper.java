/*
 * Keeps the cart in a local SQLite database. getInstance binds a single helper to the running
 * BaseApplication, and onCreate builds the shop and good tables. The add, delete and select
 * methods read and write those tables through SQLiteOpenHelper's cached database. Goods point at
 * their seller through uid, but no foreign key joins the tables, and delGood touches only the good
 * table, so a seller row can outlive all its goods. Calling selectGoodsbyUid for each id from
 * selectAllShop rebuilds the cart grouped by seller.
 */
package com.telrizo.saniclean.cart.DaoHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrizo.saniclean.bean.cart.GoodDaoBean;
import com.telrizo.saniclean.bean.cart.ShopDaoBean;
import com.telrizo.saniclean.lanucher.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cart: a SQLite database with one table of sellers and one of goods. Adding a seller or
 * goods that is already stored replaces it, so the web page can add the same goods again.
 */
public class GoodDaoHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cart.db";
    /**
     * Raising this makes onUpgrade drop both tables, so every stored cart row is lost.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_SHOP = "shop";
    private static final String TABLE_GOOD = "good";

    /**
     * Shared by all callers and guarded by the synchronized getInstance.
     */
    private static GoodDaoHelper instance;
    private final Context context;

    private GoodDaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * The helper of the running application (BaseApplication); a new application instance gets a
     * new helper.
     */
    public static synchronized GoodDaoHelper getInstance() {
        // Uses the application rather than a caller's screen, so the cached helper holds no
        // activity.
        Context app = BaseApplication.getInstance();
        if (app == null) {
            throw new IllegalStateException("BaseApplication is not created yet");
        }
        // A different application object gets a fresh helper, so the cached one never refers to a
        // stale context.
        if (instance == null || instance.context != app) {
            instance = new GoodDaoHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column is the row id, and it is the key that CONFLICT_REPLACE
        // matches on.
        db.execSQL("CREATE TABLE " + TABLE_SHOP + " (id INTEGER PRIMARY KEY, ads TEXT, company TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_GOOD + " (id INTEGER PRIMARY KEY, ads TEXT, company TEXT,"
                + " uid INTEGER, xinghao TEXT, price TEXT, step TEXT, pic TEXT, stock INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops instead of migrating, so an upgrade empties the cart.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOOD);
        onCreate(db);
    }

    public void addShop(ShopDaoBean shop) {
        ContentValues values = new ContentValues();
        values.put("id", shop.getId());
        values.put("ads", shop.getAds());
        values.put("company", shop.getCompany());
        // CONFLICT_REPLACE deletes the row with the same id and inserts the new one, so adding
        // shop 7 twice leaves one row holding the second call's ads and company.
        getWritableDatabase().insertWithOnConflict(TABLE_SHOP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addGood(GoodDaoBean good) {
        ContentValues values = new ContentValues();
        values.put("id", good.getId());
        values.put("ads", good.getAds());
        values.put("company", good.getCompany());
        values.put("uid", good.getUid());
        values.put("xinghao", good.xinghao);
        values.put("price", good.price);
        values.put("step", good.step);
        values.put("pic", good.pic);
        values.put("stock", good.stock);
        // Every column is rewritten from good, so re-adding goods with stock 0 overwrites the
        // stock that was stored.
        getWritableDatabase().insertWithOnConflict(TABLE_GOOD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delGood(long id) {
        // An id that is not stored deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE_GOOD, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Every stored seller, by id. */
    public List<ShopDaoBean> selectAllShop() {
        List<ShopDaoBean> list = new ArrayList<>();
        // Sorted by id, so sellers come back in ascending id order, not in the order they were
        // added.
        Cursor c = getReadableDatabase().query(TABLE_SHOP, null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                ShopDaoBean shop = new ShopDaoBean();
                shop.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                shop.setAds(c.getString(c.getColumnIndexOrThrow("ads")));
                shop.setCompany(c.getString(c.getColumnIndexOrThrow("company")));
                list.add(shop);
            }
        } finally {
            // Closed in finally, so a column lookup that throws still releases the cursor.
            c.close();
        }
        return list;
    }

    /** The goods of one seller, by id. */
    public List<GoodDaoBean> selectGoodsbyUid(long uid) {
        List<GoodDaoBean> list = new ArrayList<>();
        // uid is bound as text; the column's INTEGER affinity makes SQLite compare it as a number.
        Cursor c = getReadableDatabase().query(TABLE_GOOD, null, "uid = ?", new String[]{String.valueOf(uid)},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                GoodDaoBean good = new GoodDaoBean();
                good.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                good.setAds(c.getString(c.getColumnIndexOrThrow("ads")));
                good.setCompany(c.getString(c.getColumnIndexOrThrow("company")));
                good.setUid(c.getLong(c.getColumnIndexOrThrow("uid")));
                good.setXinghao(c.getString(c.getColumnIndexOrThrow("xinghao")));
                good.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
                good.setStep(c.getString(c.getColumnIndexOrThrow("step")));
                good.setPic(c.getString(c.getColumnIndexOrThrow("pic")));
                good.setStock(c.getInt(c.getColumnIndexOrThrow("stock")));
                list.add(good);
            }
        } finally {
            c.close();
        }
        // A seller with no stored goods gives an empty list, not null.
        return list;
    }
}
