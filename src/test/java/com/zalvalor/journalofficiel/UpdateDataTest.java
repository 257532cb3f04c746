/*
 * Tests Update_Data, which fetches the publisher's per-year pages, counts the journals on them,
 * updates YearDbManager's table and reports the outcome in update_message. servePages() starts a
 * local HttpServer that answers each path from the pages map and counts the requests. It also
 * points the JVM's http proxy at that server and makes AsyncTask run inline, so the whole update
 * finishes inside setupActivity(). Tests fill pages before calling runUpdate(), which returns the
 * message text; stopServer() clears the proxy properties after each test.
 */
package com.zalvalor.journalofficiel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The publisher's pages come from a server on 127.0.0.1, which the JVM's http proxy setting points at. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDataTest {

    /**
     * The current year comes from the clock, so the expected page path and messages follow the
     * year in which the tests run.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    private final Map<String, String> pages = new HashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private Context app;

    @Before
    public void servePages() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String page = pages.get(exchange.getRequestURI().getPath());
            // Unknown paths get a 404 with a short body, which the update is expected to treat as
            // no page for that year.
            byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Runnable::run executes each AsyncTask on the calling thread, so the result is already in
        // the view when setupActivity returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void firstRunAddsTheYearAndRaisesTheStoredOne() {
        // The current year's page lists 12 journals and 2017's lists 60 against the 58 stored, so
        // a new row for the current year is expected and 2017 is raised from 58 to 60.
        pages.put("/JRN/ZF" + YEAR + ".htm", page(12));
        pages.put("/JRN/ZF2017.htm", page(60));
        assertEquals(app.getString(R.string.maj_succes) + "\n"
                        + String.format(app.getString(R.string.new_journal), String.valueOf(YEAR), 12) + "\n"
                        + String.format(app.getString(R.string.update_existing_year), "2017", 58, 60),
                runUpdate());
        // 58 rows are expected: the 57 bundled years plus the current year, which sorts first,
        // with 2017 right after it.
        List<JournalSources.YearEntry> rows = new YearDbManager(app).loadEntries();
        assertEquals(58, rows.size());
        assertEquals(String.valueOf(YEAR), rows.get(0).getYear());
        assertEquals(12, rows.get(0).getJournalCount());
        assertEquals(60, rows.get(1).getJournalCount());

        // A second run finds the counts unchanged and reports the table as up to date, while still
        // naming the current year's 12 journals.
        assertEquals(app.getString(R.string.DB_is_uptodate) + "\n"
                + String.format(app.getString(R.string.new_journal), String.valueOf(YEAR), 12), runUpdate());
    }

    @Test
    public void noPageForTheCurrentYearRefreshesTheStoredYearAlone() {
        pages.put("/JRN/ZF2017.htm", page(60));
        assertEquals(app.getString(R.string.maj_succes) + "\n"
                        + String.format(app.getString(R.string.no_journal_yet_ny), YEAR) + "\n"
                        + String.format(app.getString(R.string.update_existing_year), "2017", 58, 60),
                runUpdate());
        List<JournalSources.YearEntry> rows = new YearDbManager(app).loadEntries();
        // No row is added for a year without a page, so the table keeps 57 rows, with 2017 first
        // at 60.
        assertEquals(57, rows.size());
        assertEquals(60, rows.get(0).getJournalCount());
    }

    @Test
    public void aPageWithoutACountReadsAsNoJournalYet() {
        // A page with no journal links reads as no journal for the year; with no 2017 page either,
        // the message reports its stored 58 and the table as up to date.
        pages.put("/JRN/ZF" + YEAR + ".htm", "vide");
        assertEquals(app.getString(R.string.DB_is_uptodate) + "\n"
                        + String.format(app.getString(R.string.no_journal_yet_ny), YEAR) + "\n"
                        + String.format(app.getString(R.string.new_journal), "2017", 58),
                runUpdate());
    }

    @Test
    public void offlineFetchesNothing() {
        Screens.offline();
        assertEquals(app.getString(R.string.connection_check), runUpdate());
        // Zero requests shows that connectivity is checked before any fetch.
        assertEquals(0, requests.get());
    }

    @Test
    public void okClosesAndCancelStopsARunningUpdate() {
        pages.put("/JRN/ZF" + YEAR + ".htm", page(12));
        Update_Data done = Robolectric.setupActivity(Update_Data.class);
        assertTrue(done.findViewById(R.id.update_view_ok_button).performClick());
        assertTrue(done.isFinishing());

        List<Runnable> held = new ArrayList<>();
        // Holding the tasks instead of running them lets cancel be tapped while the update is
        // pending; running them afterwards must make no request.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        requests.set(0);
        Update_Data running = Robolectric.setupActivity(Update_Data.class);
        assertTrue(running.findViewById(R.id.update_view_annuler_button).performClick());
        assertTrue(running.isFinishing());
        held.forEach(Runnable::run);
        assertEquals(0, requests.get());
    }

    @Test
    public void yearDbManagerRules() {
        YearDbManager db = new YearDbManager(app);
        JournalSources.YearEntry stored = db.loadEntries().get(0);
        // insertEntry() refuses a year that is already stored and updateEntry() refuses one that
        // is not, each returning false.
        assertFalse(db.insertEntry(stored));
        JournalSources.YearEntry missing = new JournalSources().new YearEntry();
        missing.setYear("1900");
        missing.setJournalCount(3);
        assertFalse(db.updateEntry(missing));
        assertTrue(db.insertEntry(missing));
        missing.setJournalCount(4);
        assertTrue(db.updateEntry(missing));
        // Rows are ordered newest first, so 1900 lands after all 57 bundled years, at index 57.
        assertEquals(4, db.loadEntries().get(57).getJournalCount());

        YearDbManager.DatabaseHelper helper = db.new DatabaseHelper(app);
        SQLiteDatabase open = helper.getWritableDatabase();
        // onUpgrade() is expected to rebuild the table from the bundled data: 57 rows, 2017 back
        // at 58 and the added 1900 gone; the database is closed before loadEntries reads it again.
        helper.onUpgrade(open, 1, 2);
        open.close();
        List<JournalSources.YearEntry> rows = db.loadEntries();
        assertEquals(57, rows.size());
        assertEquals(58, rows.get(0).getJournalCount());
    }

    private String runUpdate() {
        Update_Data update = Robolectric.setupActivity(Update_Data.class);
        return ((TextView) update.findViewById(R.id.update_message)).getText().toString();
    }

    /** A year's page: one link per journal, the newest last. */
    private static String page(int count) {
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (int n = 1; n <= count; n++) {
            // Each journal becomes a MaxWin link whose number is padded to three digits, so
            // page(12) ends with '012'.
            html.append(String.format("<a href=\"javascript:MaxWin('%03d')\">JO %d</a>\n", n, n));
        }
        return html.append("</body></html>\n").toString();
    }
}
