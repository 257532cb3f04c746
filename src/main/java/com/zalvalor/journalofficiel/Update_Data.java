/*
 * Checks the remote page for the current year and brings the local per-year journal counts up to
 * date. onCreate builds the current year's page URL and, when a network is connected, runs a
 * single UpdateTask; otherwise it only shows a connection message. The task loads all stored rows
 * newest first and gets counts by scraping year pages with fetchJournalCount. Through
 * YearDbManager it either inserts a row for a new year or raises a stored count, then returns one
 * message string. onPostExecute shows that message, hides the progress bar and restores the button
 * states that onPreExecute changed.
 */
package com.zalvalor.journalofficiel;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

public class Update_Data extends AppCompatActivity {


    private TextView messageView;
    private Button cancelButton, okButton;
    private ProgressBar progressBar;
    /**
     * Created with the activity, so every current-year lookup on this screen uses the date at
     * creation.
     */
    private final Calendar calendar = Calendar.getInstance();
    private Resources resources;
    private URL journalUrl = null;

    /* keeps only the digits among the first five characters; 0 when there are none */
    private int parseJournalCount(String string) {

        String digits = "";

        for (int k = 0; k < 5 && k < string.length(); k++) {

            char character = string.charAt(k);
            if (Character.isDigit(character))
                digits = digits + character;

        }
        // At most five digits are kept, so parseInt cannot overflow. For example "(058)" collects
        // "058" and returns 58, scattered digits such as "1-2" join to 12, and an empty or
        // digit-free string gives 0.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);

    }

    /**
     * Returns 0 on a non-200 response, an IOException or a page with no count. The callers treat 0
     * as "no count for that year". This does network I/O, so it must run off the main thread, as
     * it does here from doInBackground.
     */
    private int fetchJournalCount(URL url) {

        int return_value = 0;
        InputStream urlStream = null;
        BufferedReader br = null;
        HttpURLConnection httpUrlConnection = null;

        try {
            // Wrapped by Firebase Performance so the request timing is recorded; the cast to
            // HttpURLConnection holds because every URL built in this file starts with http.
            httpUrlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            // Any status other than 200 skips parsing and leaves the result at 0.
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                urlStream = httpUrlConnection.getInputStream();
                br = new BufferedReader(new InputStreamReader(urlStream));
                String line  ;
                StringBuilder lineBuilder = new StringBuilder();
                String result = "";

                // The whole body is gathered first, because the count is taken from after the last
                // marker, which is known only once every line is read.
                while ((line = br.readLine()) != null) {
                    try {
                        lineBuilder.append(line).append("\n");
                        result = lineBuilder.toString();
                    }

                    catch (NullPointerException e)
                    {   e.printStackTrace(); FirebaseCrash.log("crash at update @getjrnnbr with nullpointerexcept");
                        FirebaseCrash.report(e);
                      }


                }
                // The marker has no regex metacharacters, so split matches it literally. The last
                // piece is the text after the final marker; with no marker, the whole body is that
                // piece and its first five characters are parsed. An empty body splits to one
                // empty string and gives 0.
                String[] splitLine = result.split("javascript:MaxWin");

                String journal_no = splitLine[splitLine.length - 1];

                return_value = parseJournalCount(journal_no);

            }

        } catch (IOException e) {
            e.printStackTrace(); FirebaseCrash.log("crash at update @getjrnnbr with ioexcept");
            FirebaseCrash.report(e);
        } finally {
            //close resources, on every path
            try {
                if (urlStream != null) urlStream.close();
                if (br != null) br.close();
            } catch (IOException ignored) {
                // the count, if any, is already read
            }
            if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }


        return return_value;
    }

    /**
     * Looks only at the first two entries, which loadEntries returns in descending year order, so
     * it tells whether the year is one of the two newest stored years. The list needs at least two
     * entries or get throws IndexOutOfBoundsException, and both years must parse as plain
     * integers. Example: with 2018 and 2017 on top, 2017 gives true and 2019 gives false.
     */
    private boolean containsYear(List<JournalSources.YearEntry> list, int year) {

        boolean already_present = false;

        for (int i = 0; i < 2; i++) {

            if (Integer.parseInt(list.get(i).getYear()) == year)
                already_present = true;
        }

        return already_present;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this lifecycle step's time for Firebase Performance app-start tracing; onStart
        // and onResume do the same for their steps.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zalvalor.journalofficiel.Update_Data");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update__data_layout);

        resources = getResources();

        progressBar = findViewById(R.id.update_progressbar);
        messageView = findViewById(R.id.update_message);
        okButton = findViewById(R.id.update_view_ok_button);
        cancelButton = findViewById(R.id.update_view_annuler_button);

        // One task instance, because an AsyncTask can execute only once; the cancel listener
        // checks the status of this same instance.
        final UpdateTask updateTask = new UpdateTask();
        // Cancel stays disabled until onPreExecute enables it, so it does nothing on the offline
        // path.
        cancelButton.setEnabled(false);
      /* user click on OK button */
        okButton.setOnClickListener(view -> finish());

        // Only a running task is cancelled. cancel(true) interrupts the background thread, and a
        // cancelled AsyncTask skips onPostExecute, so the activity is closed here instead.
        cancelButton.setOnClickListener(view -> {
            if (updateTask.getStatus() == AsyncTask.Status.RUNNING) {
                updateTask.cancel(true);
                finish();
            }
        });

        if (isOnline()) {
            try {
                // Page name is ZF followed by the calendar year, e.g. ZF2018.htm for 2018.
                String constructed_url = "http://www.joradp.dz/JRN/" + "ZF" + calendar.get(Calendar.YEAR) + ".htm";
                journalUrl = new URL(constructed_url);
            } catch (MalformedURLException e) {
                e.printStackTrace(); FirebaseCrash.log("crash at update @isonline with malformedurlexcep");
                FirebaseCrash.report(e);
            }

            updateTask.execute(journalUrl);
        } else {

            // Offline path: no task is started, so only the progress bar and message change.
            progressBar.setVisibility(View.GONE);
            String resultString = getResources().getString(R.string.connection_check);
            messageView.setText(resultString);
        }

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalvalor.journalofficiel.Update_Data");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zalvalor.journalofficiel.Update_Data");
        super.onStart();
    }

    private boolean isOnline() {
        // A missing ConnectivityManager or a null active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        }
        return false;
    }

    /* private AsyncTask  class */
    private class UpdateTask extends AsyncTask<URL, Void, String> {

        /**
         * Placeholder until computeResult replaces it with the newest stored row; that same object
         * is then edited and written back.
         */
        JournalSources.YearEntry newestEntry = new JournalSources().new YearEntry();
        /**
         * Bound to the activity context; each YearDbManager call opens and closes its own
         * database.
         */
        YearDbManager dbHelper = new YearDbManager(Update_Data.this);

        /**
         * Picks one of three cases from the stored rows and the current year's count, and returns
         * the message text. If the current year is not among the two newest stored years, then
         * with no current-year count the newest stored year is refreshed. Otherwise a current-year
         * row is inserted and the previously newest year is refreshed. If the newest stored year
         * is the current year, its count is raised when the page shows more. In any other case the
         * text stays null.
         */
        @SuppressLint("StringFormatInvalid")
        protected String computeResult(URL... urls) {
            JournalSources.UpdateResult operationResult = new JournalSources().new UpdateResult();
            int current_value = 0;
            int new_value = 0;
            String text_result = null;
            int previous_journal_count = 0;
            //here compute  the journal no and year and call method to insert into bdd
            URL url = urls[0];

            List<JournalSources.YearEntry> db_list = dbHelper.loadEntries();
            // Highest stored year, since loadEntries sorts by year descending; an empty table
            // makes get(0) throw.
            newestEntry = db_list.get(0);

            // Count for the current calendar year; 0 means the page gave none.
            current_value = fetchJournalCount(url);

            int old_journal_count = 0;

            if (!containsYear(db_list, calendar.get(Calendar.YEAR))) {

                if (current_value == 0) {
                    /* no new year check for journal in the same year*/
                    operationResult.setSuccess(false);
                    old_journal_count = 0;
                    try {
                        // Re-fetches the page of the newest stored year, e.g. ZF2017.htm when 2017
                        // is the newest row.
                        String constructed_url = "http://www.joradp.dz/JRN/" + "ZF" + newestEntry.getYear() + ".htm";
                        URL journalUrl = new URL(constructed_url);
                        new_value = fetchJournalCount(journalUrl);

                        // Only a larger count is written. An equal or lower value, including 0
                        // from a failed fetch, keeps the stored row and leads to the up-to-date
                        // message below.
                        if (new_value > newestEntry.getJournalCount()) {

                            // With old 58 and new 60, the message shows 58 and 60.
                            old_journal_count = newestEntry.getJournalCount();
                            newestEntry.setJournalCount(new_value);
                            if (dbHelper.updateEntry(newestEntry))
                                text_result = resources.getString(R.string.maj_succes);
                            else
                                text_result = resources.getString(R.string.maj_error);


                            // Set even when updateEntry fails, so the message then starts with the
                            // error text and still reports the old and new counts.
                            operationResult.setNewYear(true);

                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace(); FirebaseCrash.log("crash at update @doinback with malformedurlexcep");
                        FirebaseCrash.report(e);
                    }

                    if (operationResult.isNewYear()) {

                        operationResult.setText(text_result + "\n" + String.format(resources.getString(R.string.no_journal_yet_ny), calendar.get(Calendar.YEAR)) + "\n" +
                                String.format(resources.getString(R.string.update_existing_year), newestEntry.getYear(), old_journal_count, new_value));

                    } else {

                        // Nothing changed: the message says the current year has no journal yet
                        // and gives the newest stored year with its unchanged count.
                        operationResult.setText(resources.getString(R.string.DB_is_uptodate) + "\n" + String.format(resources.getString(R.string.no_journal_yet_ny), calendar.get(Calendar.YEAR)) + "\n"

                                + String.format(resources.getString(R.string.new_journal), newestEntry.getYear(), newestEntry.getJournalCount()));


                    }


                } else {

                     // The old year and count must be saved before newestEntry is overwritten with
                     // the current year, because the refresh below needs them.
                     previous_journal_count = newestEntry.getJournalCount();
                    String year_for_existing_year_data_update = newestEntry.getYear();
                    newestEntry.setJournalCount(current_value);
                    newestEntry.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                    // Year is the table's primary key, so if a row for this year already exists
                    // the insert fails and the error text is used.
                    if (dbHelper.insertEntry(newestEntry)) {

                        text_result = resources.getString(R.string.maj_succes);
                        operationResult.setSuccess(true);
                    } else {

                        text_result = resources.getString(R.string.maj_error);
                        operationResult.setSuccess(false);
                    }


                    try {
                        // Rechecks the year that was newest before the insert, using the year and
                        // count saved above.
                        String constructed_url = "http://www.joradp.dz/JRN/" + "ZF" + year_for_existing_year_data_update + ".htm";
                        URL journalUrl = new URL(constructed_url);
                        new_value = fetchJournalCount(journalUrl);

                        // Example: stored 58 and fetched 60 writes 60 for that year; a fetch of 0
                        // or any value up to 58 leaves the row alone.
                        if (new_value > previous_journal_count) {

                            // A separate object keeps newestEntry holding the current year's values
                            // for the message below.
                            JournalSources.YearEntry yearEntry = new JournalSources().new YearEntry();
                            yearEntry.setJournalCount(new_value);
                            yearEntry.setYear(year_for_existing_year_data_update);
                            if (dbHelper.updateEntry(yearEntry)) {

                                text_result = resources.getString(R.string.maj_succes);
                                operationResult.setNewYear(true);
                            } else {
                                text_result = resources.getString(R.string.maj_error);
                                operationResult.setNewYear(false);
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace(); FirebaseCrash.log("crash at update @isonline with malformedurlexcep");
                        FirebaseCrash.report(e);
                    }


                    // The combined message needs both the insert and the refresh to succeed.
                    // Otherwise only text_result is shown: it holds the refresh outcome if a
                    // refresh was written, and the insert outcome if not. Example: 2018 fetched as
                    // 3 with 2017 raised from 58 to 60 reports 2018 with 3 and 2017 going from 58
                    // to 60.
                    if (operationResult.isSuccess() && operationResult.isNewYear())
                        operationResult.setText(text_result + "\n" + String.format(resources.getString(R.string.new_journal), newestEntry.getYear(), newestEntry.getJournalCount())+"\n"
                                    +String.format(resources.getString(R.string.update_existing_year), year_for_existing_year_data_update, previous_journal_count, new_value));
                    else
                        operationResult.setText(text_result);

                }

            } else if (newestEntry.getYear().equals(String.valueOf(calendar.get(Calendar.YEAR)))) {

                // Equal counts mean up to date, and a larger fetched count is written. A stored
                // count above the fetched one, including a failed fetch returning 0, matches
                // neither test, so text_result stays null.
                if (newestEntry.getJournalCount() == current_value) {
                    text_result = resources.getString(R.string.DB_is_uptodate) + "\n"
                            + String.format(resources.getString(R.string.new_journal), newestEntry.getYear(), (current_value));
                } else if (newestEntry.getJournalCount() < current_value) {
                    previous_journal_count = newestEntry.getJournalCount();
                    newestEntry.setJournalCount(current_value);
                    if (dbHelper.updateEntry(newestEntry)) {

                        text_result = resources.getString(R.string.maj_succes) + "\n" +
                                String.format(resources.getString(R.string.update_existing_year), newestEntry.getYear(), previous_journal_count, current_value);

                        operationResult.setNewYear(true);
                    } else {

                            text_result = resources.getString(R.string.maj_error) + "\n" +
                                    String.format(resources.getString(R.string.new_journal), newestEntry.getYear(), (current_value));
                        operationResult.setNewYear(false);
                    }
                }
                operationResult.setText(text_result);

            }

            // Null when no branch set a message, for example when the current year is stored only
            // as the second-newest row.
            return operationResult.getText();
        }


        /**
         * Runs on the main thread through onPostExecute; TextView shows a null message as empty
         * text.
         */
        protected void showResult(String journal_no_result) {
            cancelButton.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            messageView.setText(journal_no_result);
            okButton.setEnabled(true);
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected String doInBackground(URL... urls) {

            // Runs on a worker thread; network calls made on the main thread would throw
            // NetworkOnMainThreadException.
            return computeResult(urls);
        }

        @Override
        protected void onPostExecute(String journal_no_result) {

            showResult(journal_no_result);

        }

        @Override
        protected void onPreExecute() {

            // OK stays disabled until showResult re-enables it, and cancel is usable only while
            // the task runs.
            okButton.setEnabled(false);
            cancelButton.setEnabled(true);
        }
    }
}
