/*
 * Keeps a local SQLite store of sticker and ABC category files, promo apps and today's trending
 * picks, and reads it back as lists of beans. Most public methods open the database by name
 * through the static Context, do one job and close the handle in a finally block; the Check
 * methods instead use a handle the caller passes in and leave it open. createDatabase must run
 * before the others, because it creates the four tables. AddCatalogue fills the tables from a
 * server JSON catalogue, and the getters turn rows into AppDataBeans, StickerBeans or ABCBeans by
 * column position.
 */
package com.bramerel.photocascade.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.bean.ABCBeans;
import com.bramerel.photocascade.bean.AppDataBeans;
import com.bramerel.photocascade.bean.StickerBeans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {

    /**
     * Every open call reads this field, and it is not final, so changing it sends all later calls
     * to a different database file.
     */
    public static String DATABASE_NAME = "Shayari.db";
    public String TAG = "DatabaseAdapter";
    /**
     * Shared by all instances: each method that uses it reassigns it when it opens the database
     * and closes it in finally, so it holds no open connection between calls.
     */
    static SQLiteDatabase myDatabase;
    /**
     * Static, so each new adapter's constructor replaces it, and every instance then opens the
     * database through the Context given most recently.
     */
    private static Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Neither this table nor Sticker has a key: each file is its own row, and the category name
     * repeats on every row of that category.
     */
    private static final	String CREATE_ABCs
            = "CREATE TABLE IF NOT EXISTS "+"ABCs(ABCCategoryName Text, ABC TEXT);";

    private static final	String CREATE_Sticker
            = "CREATE TABLE IF NOT EXISTS "+"Sticker(CategoryName TEXT, Images TEXT);";

    /**
     * getAppdata and getTodayAppData read columns 0 to 7 by position, so this column order must
     * stay in step with the AppDataBeans constructor's parameter order.
     */
    private static final	String CREATE_AppMaster
            = "CREATE TABLE IF NOT EXISTS "+"AppMaster(AMID INTEGER, DAID INTEGER ,PackageName Text, AppName Text, IconPath Text, FullScreenPath Text, Category Text, Status Text);";


    /**
     * Each row points at an AppMaster row through AMID, and getTodayAppData joins the two tables
     * on that column.
     */
    private static final	String CREATE_TodayTrandingMaster
            = "CREATE TABLE IF NOT EXISTS "+"TodayTrandingMaster(TTID INTEGER, AMID INTEGER);";


    public void createDatabase()
    {
        try
        {

            // The null factory means the default cursor factory is used.
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG,"Step 1");
            // IF NOT EXISTS makes repeat calls harmless: tables that already exist keep their
            // rows.
            myDatabase.execSQL(CREATE_Sticker);
            myDatabase.execSQL(CREATE_ABCs);
            myDatabase.execSQL(CREATE_AppMaster);
            myDatabase.execSQL(CREATE_TodayTrandingMaster);


        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            // Runs after both success and failure, so the static handle is always left closed.
            myDatabase.close();
        }
    }

    /**
     * Adds what the content server's catalogue lists: the sticker and ABC categories that the
     * tables lack, and the promo apps in place of the old ones, their image paths resolved against
     * dataURL.
     */
    public void AddCatalogue(JSONObject catalogue, String dataURL) throws JSONException, MalformedURLException
    {
        // The base URL is parsed before any table is cleared, so a malformed dataURL throws before
        // anything is deleted.
        URL base = new URL(dataURL);
        // Each DeleteAllRecord call opens and closes its own connection. AppMaster and
        // TodayTrandingMaster are emptied and rebuilt, while Sticker and ABCs keep their rows and
        // only gain categories they lack.
        DeleteAllRecord("AppMaster");
        DeleteAllRecord("TodayTrandingMaster");
        SQLiteDatabase database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // No transaction wraps the inserts. A missing key throws JSONException after the earlier
        // rows are already written and the two promo tables are already empty; the finally block
        // still closes the handle.
        try
        {
            AddCategories(database, catalogue.getJSONArray("Sticker"), true);
            AddCategories(database, catalogue.getJSONArray("ABCs"), false);
            JSONArray apps = catalogue.getJSONArray("AppMaster");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                // new URL(base, path) resolves a relative path against the base. With a base
                // ending in ".../data/" and IconPath "icons/a.png", the stored value is
                // ".../data/icons/a.png", while a path starting with "/" replaces the base's whole
                // path.
                database.execSQL("INSERT INTO AppMaster VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{app.getInt("AMID"), app.getInt("DAID"),
                        app.getString("PackageName"), app.getString("AppName"), new URL(base, app.getString("IconPath")).toString(),
                        new URL(base, app.getString("FullScreenPath")).toString(), app.getString("Category"), app.getString("Status")});
            }
            JSONArray today = catalogue.getJSONArray("TodayTrandingMaster");
            for (int i = 0; i < today.length(); i++) {
                JSONObject trending = today.getJSONObject(i);
                database.execSQL("INSERT INTO TodayTrandingMaster VALUES (?, ?)", new Object[]{trending.getInt("TTID"), trending.getInt("AMID")});
            }
        }
        finally
        {
            database.close();
        }
    }

    /**
     * Inserts the files of each category that the Sticker (or ABCs) table does not hold yet.
     */
    private void AddCategories(SQLiteDatabase database, JSONArray categories, boolean stickers) throws JSONException
    {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            String name = category.getString("CategoryName");
            // A category counts as present once any row has its name. If "Love" already has one
            // file, every file listed for it is skipped, including new ones. If "Love" is absent
            // and Files is ["a.png","b.png"], two rows are inserted.
            if ((stickers ? CheckStickersRecord(name, database) : CheckABCsRecord(name, database)) == 0) {
                JSONArray files = category.getJSONArray("Files");
                for (int j = 0; j < files.length(); j++) {
                    // The check and the inserts use the same handle that AddCatalogue opened, so
                    // this loop opens no further connections.
                    database.execSQL(stickers ? "INSERT INTO Sticker(CategoryName, Images) VALUES (?, ?)" : "INSERT INTO ABCs(ABCCategoryName, ABC) VALUES (?, ?)",
                            new Object[]{name, files.getString(j)});
                }
            }
        }
    }

    public int getPIPMasterSize()
    {
        int counter = 0;
        String query="SELECT * FROM Sticker";
        try
        {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);
            // The cursor reads every Sticker row, so the result is the total file count across all
            // categories, not the number of categories.
            counter=resultset.getCount();
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            myDatabase.close();
        }
        return counter;
    }

    /**
     * Runs on the caller's handle and does not close it. A failed query is printed and returns 0,
     * which AddCategories takes to mean the category is absent.
     */
    public int CheckStickersRecord(String DirName, SQLiteDatabase _myDatabase)
    {
        int counter=0;
        String query = "SELECT * FROM Sticker WHERE CategoryName =?";
        try
        {
            Cursor resultset = _myDatabase.rawQuery(query, new String[]{DirName});
            counter=resultset.getCount();
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return counter;
    }

    public int CheckABCsRecord(String DirName, SQLiteDatabase _myDatabase)
    {
        int counter=0;
        String query = "SELECT * FROM ABCs WHERE ABCCategoryName =?";
        try
        {
            Cursor resultset = _myDatabase.rawQuery(query, new String[]{DirName});
            counter=resultset.getCount();
            resultset.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return counter;
    }

    public int getNoOfRecordByCategory(String tablename,String Category)
    {
        int counter=0;
        // Only the category value is bound. The table name is spliced into the SQL text, and a
        // table without a CategoryName column makes the query fail, which is printed and gives 0.
        String query="SELECT * FROM '"+ tablename +"' WHERE CategoryName=?";
        try {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultset=myDatabase.rawQuery(query,new String[]{Category});
            counter=resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            myDatabase.close();
        }
        return counter;
    }

    /**
     * Errors are printed, not thrown, so AddCatalogue carries on with its inserts even when a
     * delete fails.
     */
    public void DeleteAllRecord(String TableName)
    {
        String query="DELETE FROM "+ TableName;
        try {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            myDatabase.execSQL(query);

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            myDatabase.close();
        }
    }

    public void DeleteAllRecordByCategory(String TableName, String CategoryName)
    {
        // Same splicing as getNoOfRecordByCategory: the table name goes into the SQL text, and
        // only the category name is a bound argument.
        String query="DELETE FROM '"+ TableName +"' WHERE CategoryName=?";
        try {
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            myDatabase.execSQL(query, new Object[]{CategoryName});

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            myDatabase.close();
        }
    }

    public ArrayList<AppDataBeans> getAppdata()
    {
        ArrayList<AppDataBeans> appDataBeanses=new ArrayList<>();
        // The DAID value is concatenated into the query as text, so only apps whose DAID matches
        // CommonUtilities.DAID are returned.
        String query="SELECT * FROM AppMaster WHERE DAID="+ CommonUtilities.DAID;
        try{
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultSet=myDatabase.rawQuery(query,null);
            while (resultSet.moveToNext()){
                // getString on the INTEGER columns AMID and DAID returns their text form, which
                // matches the all-String fields of AppDataBeans.
                appDataBeanses.add(new AppDataBeans(resultSet.getString(0),resultSet.getString(1),resultSet.getString(2),resultSet.getString(3),resultSet.getString(4),resultSet.getString(5),resultSet.getString(6),resultSet.getString(7)));
            }
            resultSet.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    public ArrayList<AppDataBeans> getTodayAppData()
    {
        ArrayList<AppDataBeans> appDataBeanses=new ArrayList<>();
        // An inner join: a trending AMID with no AppMaster row is dropped, and an AMID listed
        // twice yields the same app twice. Results are not filtered by DAID, unlike getAppdata.
        String query="SELECT a.* FROM AppMaster a, TodayTrandingMaster t WHERE a.AMID=t.AMID";
        try{
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultSet=myDatabase.rawQuery(query,null);
            while (resultSet.moveToNext()){
                appDataBeanses.add(new AppDataBeans(resultSet.getString(0),resultSet.getString(1),resultSet.getString(2),resultSet.getString(3),resultSet.getString(4),resultSet.getString(5),resultSet.getString(6),resultSet.getString(7)));
            }
            resultSet.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    public Collection<? extends StickerBeans> getStickerByCategory(String cid) {
        ArrayList<StickerBeans> stickerBeans=new ArrayList<>();
        String query="SELECT * FROM Sticker WHERE CategoryName = ?";
        try{
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultSet=myDatabase.rawQuery(query,new String[]{cid});
            while (resultSet.moveToNext()){
                // Column 0 is the category name and column 1 is one image path, so the list holds
                // one bean for each file in the category.
                stickerBeans.add(new StickerBeans(resultSet.getString(0),resultSet.getString(1)));
            }
            resultSet.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            myDatabase.close();
        }
        return stickerBeans;
    }

    public Collection<? extends StickerBeans> getAllStrickers() {
        ArrayList<StickerBeans> stickerBeans=new ArrayList<>();
        // Grouping gives one bean per category. With SELECT *, Images comes from one of the
        // group's rows, and SQLite does not specify which one.
        String query="SELECT * FROM Sticker GROUP BY CategoryName";
        try{
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultSet=myDatabase.rawQuery(query,null);
            while (resultSet.moveToNext()){
                stickerBeans.add(new StickerBeans(resultSet.getString(0),resultSet.getString(1)));
            }
            resultSet.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            myDatabase.close();
        }
        return stickerBeans;
    }

    public Collection<? extends ABCBeans> getAllABCsByCategory() {
        ArrayList<ABCBeans> abcBeans=new ArrayList<>();
        // Gives one bean per ABC category, the same way getAllStrickers does; the ABC value is
        // taken from one of the group's rows, and which one is not specified.
        String query="SELECT * FROM ABCs GROUP BY ABCCategoryName";
        try{
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultSet=myDatabase.rawQuery(query,null);
            while (resultSet.moveToNext()){
                abcBeans.add(new ABCBeans(resultSet.getString(0),resultSet.getString(1)));
            }
            resultSet.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            myDatabase.close();
        }
        return abcBeans;
    }

    public Collection<? extends ABCBeans> getAllABCs(String CName) {
        ArrayList<ABCBeans> abcBeans=new ArrayList<>();
        // Returns every row of one category in the order SQLite hands them back; an unknown name
        // gives an empty list.
        String query="SELECT * FROM ABCs WHERE ABCCategoryName=?";
        try{
            myDatabase=context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
            Cursor resultSet=myDatabase.rawQuery(query,new String[]{CName});
            while (resultSet.moveToNext()){
                abcBeans.add(new ABCBeans(resultSet.getString(0),resultSet.getString(1)));
            }
            resultSet.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            myDatabase.close();
        }
        return abcBeans;
    }
}
