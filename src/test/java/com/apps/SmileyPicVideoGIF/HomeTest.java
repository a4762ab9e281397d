/*
 * Drives MainActivity's home grid through Robolectric. Each test opens the activity, waits for the
 * grid's adapter and reads FragmentHome's mixed list to find items by kind. The tests check that
 * all ten items of the response appear, the no-connection toast, that a tap opens the right detail
 * screen with a pos into the matching Constant list, that favourites are stored per kind, and the
 * video download flow through DownloadService and DownloadManager to the share intent on
 * completion.
 */
package com.apps.SmileyPicVideoGIF;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.items.ItemMix;
import com.apps.utils.Constant;
import com.apps.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.apps.SmileyPicVideoGIF.TestHelper.cell;
import static com.apps.SmileyPicVideoGIF.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid of the main window, fed by the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * openHome fills all three fields; the server-down test sets only activity.
     */
    MainActivity activity;
    RecyclerView grid;
    ArrayList<ItemMix> items;

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
    }

    private void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.rv_home);
        waitUntil(() -> grid.getAdapter() != null);
        items = TestHelper.fragment(activity, FragmentHome.class, -1).arrayList_mix;
    }

    /**
     * Returns the first index of the kind; a kind missing from the response throws an
     * AssertionError naming it, which fails the test.
     */
    private int positionOf(String type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType().equals(type)) {
                return i;
            }
        }
        throw new AssertionError(type);
    }

    /** Taps the image of the first item of this type and returns the intent that it starts. */
    private Intent tap(String type) {
        // Clicking the cell's image starts the detail activity; the shadow returns that intent and
        // removes it from the queue.
        cell(grid, positionOf(type)).findViewById(R.id.iv_latest_wall).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsEveryItemOfTheResponse() {
        openHome();
        assertEquals(10, grid.getAdapter().getItemCount());
        List<String> ids = new ArrayList<>();
        for (ItemMix item : items) {
            ids.add(item.getType() + item.getId());
        }
        // Sorting makes the check independent of how the response mixes kinds; for example "gif23"
        // sorts before "video1" and "wall1".
        ids.sort(null);
        assertEquals(Arrays.asList("gif23", "gif24", "gif25", "gif26", "video1", "video2", "video3", "wall1", "wall2", "wall3"), ids);
    }

    @Test
    public void serverDownShowsToastAndNoGrid() throws Exception {
        // With the server stopped, getJSONString returns an empty body, so the activity shows
        // server_no_conn and never sets an adapter.
        TestHelper.stopServer();
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final String text = activity.getString(R.string.server_no_conn);
            waitUntil(() -> ShadowToast.showedToast(text));
            assertNull(((RecyclerView) activity.findViewById(R.id.rv_home)).getAdapter());
        } finally {
            // Restarted in finally, so a failed assertion does not leave the server down for later
            // tests.
            TestHelper.startServer();
        }
    }

    @Test
    public void tapOpensTheDetailOfTheTappedItem() throws Exception {
        openHome();
        for (String type : new String[]{"wall", "video", "gif"}) {
            String id = items.get(positionOf(type)).getId();
            Intent intent = tap(type);
            // The default of -1 makes a missing extra fail at the list lookup.
            int pos = intent.getIntExtra("pos", -1);
            switch (type) {
                case "wall":
                    assertEquals(DetailWallpaper.class.getName(), intent.getComponent().getClassName());
                    assertEquals(id, Constant.arrayList_wall.get(pos).getId());
                    break;
                case "video":
                    assertEquals(DetailVideos.class.getName(), intent.getComponent().getClassName());
                    assertEquals(id, Constant.arrayList_video.get(pos).getId());
                    break;
                default:
                    assertEquals(DetailGIF.class.getName(), intent.getComponent().getClassName());
                    assertEquals(id, Constant.arrayList_gif.get(pos).getId());
            }
            // Launching the detail with that intent checks that it can read its item at pos.
            Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void favouriteAddsAndRemovesTheTappedItem() {
        openHome();
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        for (String type : new String[]{"wall", "video", "gif"}) {
            int pos = positionOf(type);
            String id = items.get(pos).getId();
            View fav = cell(grid, pos).findViewById(R.id.iv_fav_latest_wall);
            fav.performClick();
            assertTrue(type, dbHelper.isFav(id, type));
            assertEquals(R.drawable.fav_on, shadowOf(((android.widget.ImageView) fav).getDrawable()).getCreatedFromResId());
            // Only the tapped kind's row may exist: the same id under the other two types must not
            // be a favourite.
            for (String other : new String[]{"wall", "video", "gif"}) {
                assertEquals(type + " " + other, other.equals(type), dbHelper.isFav(id, other));
            }
            fav.performClick();
            assertFalse(type, dbHelper.isFav(id, type));
            assertEquals(R.drawable.fav_off, shadowOf(((android.widget.ImageView) fav).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Builds the broadcast that DownloadManager sends when the download with this id finishes.
     */
    private static Intent completed(long id) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }

    @Test
    public void videoDownloadsInTheForegroundAndIsShared() {
        openHome();
        Intent detail = tap("video");
        DetailVideos detailVideos = Robolectric.buildActivity(DetailVideos.class, detail).setup().get();
        String title = Constant.arrayList_video.get(detail.getIntExtra("pos", -1)).getTitle();
        detailVideos.findViewById(R.id.btn_detail_download).performClick();
        Intent start = shadowOf(detailVideos).getNextStartedService();
        assertEquals(DownloadService.ACTION_START, start.getAction());

        // Delivers the start intent with start id 1.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        Service service = controller.get();
        // Starting a download must put the service in the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        DownloadManager downloadManager = (DownloadManager) service.getSystemService(Service.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloadManager).getRequest(0));
        // The destination is SmileyApp/Videos/<title>.mp4 under external storage, and the source
        // is the video's url.
        File file = new File(Environment.getExternalStorageDirectory(), "SmileyApp/Videos/" + title + ".mp4");
        assertEquals(file, new File(request.getDestination().getPath()));
        assertEquals(Constant.arrayList_video.get(detail.getIntExtra("pos", -1)).getUrl(), request.getUri().toString());

        // A second download that fails: its completion shares nothing, and the first one's
        // completion shares the first file.
        int other = (detail.getIntExtra("pos", -1) + 1) % Constant.arrayList_video.size();
        controller.withIntent(new Intent(start).putExtra("pos", other)
                .putExtra("name", Constant.arrayList_video.get(other).getTitle())).startCommand(0, 2);
        // The requests are numbered 0 and 1 in the order they were made; completed(0) and
        // completed(1) refer to them.
        assertEquals(2, shadowOf(downloadManager).getRequestCount());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(downloadManager).getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        service.sendBroadcast(completed(1));
        // Idling the main looper runs the receiver; the failed download must start no activity.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        service.sendBroadcast(completed(0));
        // The successful completion is handled asynchronously, so the test waits until an activity
        // is queued.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri goes through the app's provider under /videos with the file name encoded,
        // so a space in the title becomes %20.
        assertEquals("content://com.apps.SmileyPicVideoGIF.provider/videos/" + Uri.encode(title + ".mp4"), uri.toString());

        // ACTION_STOP leaves the foreground; after that, a completion broadcast must share
        // nothing.
        controller.withIntent(new Intent(service, DownloadService.class).setAction(DownloadService.ACTION_STOP)).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        service.sendBroadcast(completed(0));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
