/*
 * Stores per-year journal counts in a local SQLite table and offers load, insert and update on it.
 * Each operation creates a fresh DatabaseHelper, opens the database and closes it before
 * returning, so no connection is held between calls. DatabaseHelper creates the table with the
 * year as a unique TEXT primary key and seeds fixed year-and-count rows when the database is first
 * created. A version change drops and rebuilds the table. Insert and update report failure by
 * returning false instead of throwing.
 */
package com.zalvalor.journalofficiel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crash.FirebaseCrash;

import java.util.LinkedList;
import java.util.List;

class YearDbManager {

    /**
     * Static, so all instances share it; each method overwrites it with the connection it just
     * opened and closes that one before returning.
     */
    private static SQLiteDatabase database;
    private final Context context;
   private  DatabaseHelper databaseHelper;

    YearDbManager(Context context)
    {
        this.context = context;
    }

    /**
     * Needs databaseHelper, which stays null until insertEntry, loadEntries or updateEntry has run
     * once.
     */
    void close()
     {
        databaseHelper.close();
    }

     boolean insertEntry(JournalSources. YearEntry object) {

        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
         boolean return_value = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.YEAR, object.getYear());
            contentValues.put(DatabaseHelper.NBR_JOURNAL_BY_YEAR, object.getJournalCount());
            // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, such as
            // a year already present under the primary key.
            long identificateur = database.insert(DatabaseHelper.TABLE_NAME, null, contentValues);
            if (identificateur != -1)
                return_value = true;
        } catch (Exception e)

        {
            e.printStackTrace(); FirebaseCrash.log("crash at dbmgr @insert_db");
            FirebaseCrash.report(e);
        } finally {
            // Runs after success and after a caught exception alike, closing the connection opened
            // above.
            database.close();
        }


         return return_value;
    }

     List<JournalSources.YearEntry> loadEntries() {
         List<JournalSources.YearEntry> content = new LinkedList<>();

// open the database for reading
        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getReadableDatabase();

        String[] SELECT_COLUMNS =
                {DatabaseHelper.YEAR, DatabaseHelper.NBR_JOURNAL_BY_YEAR};
        // "year" matches the Year column because SQLite column names ignore case. The column has
        // TEXT affinity, so sorting is textual; for four-digit years this matches numeric order,
        // and the seeded 1962.2 and 1962.1 sort below 1963.
        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME,
                SELECT_COLUMNS, null, null, null, null, "year  DESC");
        // An empty table yields an empty list, so callers that read index 0 need at least one row.
        if (cursor.moveToFirst()) {
            do {
                JournalSources.YearEntry object = new JournalSources().new YearEntry();
                object.setYear(cursor.getString(0));
                object.setJournalCount(cursor.getInt(1));
                content.add(object);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return content;
    }

    boolean updateEntry(JournalSources.YearEntry object) {

            databaseHelper = new DatabaseHelper(context);
            ContentValues contentValues = new ContentValues();
            database = databaseHelper.getWritableDatabase();
            boolean return_value = true;
            try {

                contentValues.put(DatabaseHelper.NBR_JOURNAL_BY_YEAR, object.getJournalCount());

                String[] whereArgs = {object.getYear()};
                // Changes only the count of the row whose Year text equals the entry's year; the
                // year itself is never rewritten. Zero matched rows is reported as false, the same
                // as an exception.
                int count = database.update(DatabaseHelper.TABLE_NAME, contentValues, "year=?", whereArgs);

                if (count == 0)
                    return_value = false;

            } catch (Exception e) {
                e.printStackTrace(); FirebaseCrash.log("crash at dbmgr @update_db");
                FirebaseCrash.report(e);
                return_value = false;
            } finally {
                database.close();
            }


        return return_value;
    }

    class DatabaseHelper extends SQLiteOpenHelper {
        static final String YEAR = "Year";
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "joradp.db";
        static final String TABLE_NAME = "years_table";
        private static final String NBR_JOURNAL_BY_YEAR = "nbr_journal_by_year";

        /**
         * Each year can appear only once, and lookups compare it as text.
         */
        private static final String CREATE_TABLE = " CREATE TABLE  '" + TABLE_NAME + "' ( '" +
                 YEAR + "' TEXT NOT NULL UNIQUE PRIMARY KEY, '"
                + NBR_JOURNAL_BY_YEAR + "'  INTEGER NOT NULL);";

        /**
         * Seed rows, newest first, written only when the database file is first created. Numbers
         * given for the TEXT Year column are stored as text under SQLite affinity rules.
         */
        private static final String INSERTED_DATA = "INSERT INTO  '" + TABLE_NAME + "' (" + YEAR + "," + NBR_JOURNAL_BY_YEAR + ") " +
                " VALUES (2017,58),(2016,78),(2015,72),(2014,78),(2013,68),(2012,72),(2011,72),(2010,80),(2009,78),(2008,74),(2007,82),(2006,85),(2005,85)," +
                "(2004,85),(2003,84),(2002,89),(2001,82),(2000,82),(1999,94),(1998,98),(1997,89),(1996,85),(1995,82),(1994,87),(1993,88),(1992,93),(1991,70),(1990,57)," +
                "(1989,55),(1988,54),(1987,55),(1986,56),(1985,57),(1984,72),(1983,56),(1982,57),(1981,53),(1980,54),(1979,53),(1978,55),(1977,83),(1976,106),(1975,105)," +
                "(1974,105),(1973,104),(1972,104),(1971,108),(1970,109),(1969,110),(1968,106),(1967,107),(1966,111),(1965,108),(1964,107),(1963,99),(1962.2,11),(1962.1,20);";


        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
            // Creating and seeding happen together, so a freshly created database already holds
            // the rows that computeResult reads by index.
            db.execSQL(INSERTED_DATA);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int last_version, int current_version) {
            // Any version change drops the table and reseeds it, discarding counts that updates
            // have added or raised.
            if (current_version != last_version) {
                db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NAME + "'");
                onCreate(db);

            }
        }
    }
}
