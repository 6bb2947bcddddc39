/*
 * Builds and posts the app's status notification. Its title is the app name and its text is the
 * caller's message, and tapping it opens MainActivity. It has an exit action that opens
 * MainActivity with the EXIT extra set to true. Every post uses NOTIFICATION_ID, so each new call
 * replaces the notification already shown instead of adding another one.
 */
package ua.ralvotro.tictactoeworldwide.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import ua.ralvotro.tictactoeworldwide.MainActivity;
import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;

public class NotificationHelper {

    public static final int NOTIFICATION_ID = 1;
    public static final String EXIT = "exit";

    /**
     * The open and exit intents differ only by an extra, and Android matches PendingIntents while
     * ignoring extras. The separate request codes keep the two from resolving to the same
     * PendingIntent, which would let the exit extra be lost.
     */
    private static final int PENDING_OPEN = 0;
    private static final int PENDING_EXIT = 1;

    public static void send(String mainText, boolean alert) {
        // The ticker text is passed as null, so no ticker text is set.
        send(mainText, null, alert);
    }

    public static void send(String mainText, String tickerText, boolean alert) {
        NotificationManager notificationManager = (NotificationManager)
                TicTacApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, getNotification(mainText, tickerText, alert));
    }

    public static Notification getNotification(String mainText, String tickerText, boolean alert) {
        Context context = TicTacApplication.getContext();
        // Maximum priority asks the system to rank this notification above other notifications.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.icon_action_bar)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, PENDING_OPEN,
                notificationIntent, 0);
        notification.setContentIntent(pendingIntent);

        Intent exitIntent = new Intent(context, MainActivity.class);
        exitIntent.putExtra(EXIT, true);
        PendingIntent pendingExitIntent = PendingIntent.getActivity(context, PENDING_EXIT,
                exitIntent, 0);
        notification.addAction(new NotificationCompat.Action(
                R.drawable.ic_close_white_24dp
                , context.getString(R.string.na_exit_game), pendingExitIntent));

        notification.setContentText(mainText);
        notification.setTicker(tickerText);

        // DEFAULT_ALL turns on the default sound, vibration and lights. Setting the defaults to 0
        // turns all three off, so that update appears without alerting the user.
        if (alert) {
            notification.setDefaults(Notification.DEFAULT_ALL);
        } else {
            notification.setDefaults(0);
        }

        return notification.build();
    }
}
