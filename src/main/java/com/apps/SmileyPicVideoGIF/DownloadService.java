/*
 * Downloads a video through the system DownloadManager to a Videos folder on external storage and,
 * when that download completes successfully, starts an ACTION_SEND activity with a content URI for
 * the file. An ACTION_START intent puts the service in the foreground with an ongoing
 * notification, reads name, url and pos, enqueues the request and records its download id against
 * pos. The completion receiver registered in onCreate looks up that id, checks the download's
 * status and shares the video at that pos. An ACTION_STOP intent, sent by the notification's Stop
 * action, leaves the foreground and unregisters the receiver.
 */
package com.apps.SmileyPicVideoGIF;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.apps.utils.Constant;

import java.io.File;
import java.util.HashMap;

public class DownloadService
        extends IntentService {

    /**
     * Intent actions read by onStartCommand: START begins a download and STOP ends the foreground
     * state.
     */
    public static final String ACTION_START = "com.example.saveimage.action.START";
    public static final String ACTION_STOP = "com.example.saveimage.action.STOP";
    /**
     * Fixed id, so every start request updates the same foreground notification.
     */
    private static final int NOTIFICATION_ID = 101;
    /**
     * name, url and action hold the values of the most recent start intent, overwritten by each
     * new request.
     */
    String action, name, url, type;
    int pos = 0;
    // The pos of each download that is enqueued, by its download id.
    HashMap<Long, Integer> downloads = new HashMap<>();
    /**
     * Built once in onCreate and reused by every start request.
     */
    NotificationCompat.Builder notification;

    public DownloadService() {
        super(null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate() {
        super.onCreate();

        // Tapping the notification opens MainActivity with the extra from=service.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("from", "service");

        // setFlags replaces the flags added just above, so the activity opens in a new, cleared
        // task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent instead of
        // keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, DownloadService.class);
        stopIntent.setAction(ACTION_STOP);
        // The Stop action sends ACTION_STOP back to this service's onStartCommand.
        PendingIntent pstopIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        // setOngoing keeps the notification from being swiped away while downloads run.
        notification = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setTicker(getString(R.string.app_name))
                .setContentText(getString(R.string.downloading))
                .setSmallIcon(R.drawable.icon_noti)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent).setOngoing(true)
                .addAction(android.R.drawable.ic_delete, "Stop", pstopIntent);

        // Registered once per service instance; it is unregistered only in the ACTION_STOP branch.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents are handled here on the main thread; super is not called, so none reach
        // onHandleIntent.
        action = intent.getAction();
        if (action.equals(ACTION_START)) { // if this is our process' action..
            // The service enters the foreground before the download is enqueued.
            processNotificationShowRequest();
            name = intent.getStringExtra("name");
            url = intent.getStringExtra("url");
            // pos indexes Constant.arrayList_video. It is kept with the download's id, so each
            // completion shares its own item.
            pos = intent.getIntExtra("pos", 0);
            downloadVideo(url, name);

        } else if (action.equals(ACTION_STOP)) { // if this is our process' action..
            stopService(intent);
            stopForeground(true);
            unregisterReceiver(onComplete);
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until a new
        // start intent arrives.
        return START_NOT_STICKY;
    }


    private void processNotificationShowRequest() {
        startForeground(NOTIFICATION_ID, notification.build());
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            Log.e("--", "In Broadcast called");
            // A missing extra gives -1; ids not in the map, including -1, make remove return null,
            // so only this service's downloads pass the check below.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Removing the entry means each download id is shared at most once.
            Integer downloadPos = downloads.remove(id);
            Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
            // moveToFirst is false when the manager has no such id, which counts as not
            // successful.
            boolean successful = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            cursor.close();
            // Only a successful download of this service is shared.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && downloadPos != null && successful) {
                Log.e("--", "In Broadcast receiver condition");

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                // NEW_TASK is needed because the activity is started from a service context, not
                // an activity.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.setType("video/mp4");
                // This path must name the file downloadVideo saved. It matches only when the title
                // at the download's pos equals the name passed in and the app_name folder is SmileyApp.
                File fileToShare = new File(Environment.getExternalStorageDirectory() + "/SmileyApp/Videos/" + Constant.arrayList_video.get(downloadPos).getTitle() + ".mp4");
                // The authority string must match the FileProvider declared in the manifest, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.apps.SmileyPicVideoGIF.provider",
                        fileToShare);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The text pairs the title string with a link built from the package name.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.title) + " - " + "https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(sharingIntent);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Leaves the foreground and removes the notification when the service is destroyed.
        stopForeground(true);
        super.onDestroy();
    }

    public void downloadVideo(String uRl, String name) {

        File path = new File(Environment.
                getExternalStorageDirectory() + "/SmileyApp/Videos/");

        if (!path.exists()) {
            // The return value of mkdirs is not checked; the request is enqueued either way.
            path.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(uRl);

        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // The file goes under the external storage root, as <app_name>/Videos/<name>.mp4 (a
        // public folder type must be a standard one since Android 10). Roaming is excluded; Wi-Fi
        // and mobile are allowed.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(getString(R.string.app_name))
                .setDescription("Downloading:" + name + ".mp4")
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "/" + getString(R.string.app_name) + "/Videos/" + name + ".mp4")));

        // enqueue returns the new download's id; it is mapped to the pos set in onStartCommand
        // just before this call.
        downloads.put(mgr.enqueue(request), pos);
    }

}
