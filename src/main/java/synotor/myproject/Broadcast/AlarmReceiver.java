/*
 * On each broadcast, compares today with two dd-MM-yyyy dates stored in the app-named preferences
 * under "LastDate" and "LastDateSagment". It starts DashboardTask or SegmentSummaryTask2 when the
 * matching date is at least one whole day behind. A missing key defaults to today, which starts
 * nothing. Any exception is printed and ends the check.
 */
package synotor.myproject.Broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.StringResources;
import synotor.myproject.async.DashboardTask;
import synotor.myproject.async.SegmentSummaryTask2;

public class AlarmReceiver extends BroadcastReceiver {
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Calendar databaseDate = Calendar.getInstance();
            SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy");
            String today = form.format(databaseDate.getTime());
            SharedPreferences preferences = context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
            String lastDate = preferences.getString("LastDate", today);
            String lastDateSagment = preferences.getString("LastDateSagment", today);

            String[] parsedDate = lastDate.split("-");
            String[] parsedDateSegment = lastDateSagment.split("-");

            // Only day, month and year are replaced, so the time of day stays that of getInstance.
            // The month is stored 1-based, while Calendar months count from 0.
            databaseDate.set(Calendar.DATE, Integer.parseInt(parsedDate[0]));
            databaseDate.set(Calendar.MONTH, Integer.parseInt(parsedDate[1]) - 1);
            databaseDate.set(Calendar.YEAR, Integer.parseInt(parsedDate[2]));

            Calendar currentDate = Calendar.getInstance();

            long different = currentDate.getTimeInMillis() - databaseDate.getTimeInMillis();
            long daysInMilli = 1000 * 60 * 60 * 24;
            // Integer division drops partial days. A stored date one day back gives 86,400,000 ms
            // and a count of 1, the same day gives 0, and a later date gives a negative count.
            long daysDifference = different / daysInMilli;

            // Refresh when the last update is at least a day old
            if (daysDifference > 0) {
                new DashboardTask().execute();
            }

            // The same Calendar is reused: all three date fields are overwritten, and the time of
            // day is unchanged.
            databaseDate.set(Calendar.DATE, Integer.parseInt(parsedDateSegment[0]));
            databaseDate.set(Calendar.MONTH, Integer.parseInt(parsedDateSegment[1]) - 1);
            databaseDate.set(Calendar.YEAR, Integer.parseInt(parsedDateSegment[2]));

            different = currentDate.getTimeInMillis() - databaseDate.getTimeInMillis();
            daysInMilli = 1000 * 60 * 60 * 24;
            daysDifference = different / daysInMilli;

            if (daysDifference > 0) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    new SegmentSummaryTask2().execute();
                }
            }


        } catch (Exception e) {
            // A stored value that does not split into three numeric parts throws before this
            // point; if that is the first date, the segment check never runs.
            System.err.println("AlaramReceiver " + e);
        }
    }
}
