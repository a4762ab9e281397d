/*
 * Tests FragmentLatestGIF and ByCatGIFActivity under Robolectric against the local content server
 * that TestHelper starts before each test. Pages load through the app's AsyncTasks, and waitUntil
 * polls until the adapter, the item count or a toast shows the expected result. The tests cover
 * ten items per page, newest-first order for Latest, view-count order for Popular, tag search,
 * toggling favourites and an empty category.
 */
package com.apps.SmileyPicVideoGIF;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.apps.items.ItemGIF;
import com.apps.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.apps.SmileyPicVideoGIF.TestHelper.cell;
import static com.apps.SmileyPicVideoGIF.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GIF grids: Latest and Popular in the main window, and one category's. */
@RunWith(RobolectricTestRunner.class)
public class GIFGridTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test so that each activity's first request has a server to reach.
        TestHelper.startServer();
    }

    private FragmentLatestGIF openPage(int page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Helper page 0 is pager position 1, because position 0 is FragmentHome.
        activity.viewPager.setCurrentItem(page + 1);
        final FragmentLatestGIF fragment = TestHelper.fragment(activity, FragmentLatestGIF.class, page);
        // The later count checks rely on this wait for the adapter to be set.
        waitUntil(() -> fragment.recyclerView.getAdapter() != null);
        return fragment;
    }

    private static List<String> ids(List<ItemGIF> items) {
        List<String> ids = new ArrayList<>();
        for (ItemGIF item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Scrolls to the end of the grid and waits for the next page or the no_more_data toast. The
     * next page is read on a thread of the test's own: the grid must not change until the main
     * thread takes the result.
     */
    private static void scrollToEnd(final RecyclerView grid, final int expectedCount) throws Exception {
        ShadowToast.reset();
        int before = grid.getAdapter().getItemCount();
        final List<Runnable> work = new ArrayList<>();
        // Queued AsyncTask work is collected into the list instead of running, so its background
        // part can run on a separate thread.
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        // Bringing the last cell into view is what lets the scroll listener ask for the next page.
        cell(grid, before - 1);
        // A negative expectedCount means no page should arrive: no captured work is run, and the
        // test waits for the toast instead.
        if (expectedCount > 0) {
            waitUntil(() -> !work.isEmpty());
            Thread reader = new Thread(work.get(0));
            reader.start();
            reader.join();
            // The count must still equal before: the background read alone must not touch the
            // grid, and only the main thread's delivery may change it.
            assertEquals(before, grid.getAdapter().getItemCount());
        }
        // Restoring the default executor lets the main-thread part of the task finish.
        ShadowPausedAsyncTask.overrideExecutor(null);
        waitUntil(() -> expectedCount < 0 ? ShadowToast.showedToast(grid.getContext().getString(R.string.no_more_data))
                : grid.getAdapter().getItemCount() == expectedCount);
    }

    @Test
    public void latestGIFsComePageByPageNewestFirst() throws Exception {
        FragmentLatestGIF latest = openPage(0);
        assertEquals(10, latest.recyclerView.getAdapter().getItemCount());
        assertEquals("26", latest.arrayList_gif.get(0).getId());
        scrollToEnd(latest.recyclerView, 20);
        scrollToEnd(latest.recyclerView, 26);
        assertEquals("1", latest.arrayList_gif.get(25).getId());
        scrollToEnd(latest.recyclerView, -1);
        assertEquals(26, latest.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void popularGIFsKeepTheServersOrder() {
        FragmentLatestGIF popular = openPage(1);
        assertEquals(10, popular.arrayList_gif.size());
        for (int i = 1; i < popular.arrayList_gif.size(); i++) {
            assertTrue(Integer.parseInt(popular.arrayList_gif.get(i - 1).getTotalViews())
                    >= Integer.parseInt(popular.arrayList_gif.get(i).getTotalViews()));
        }
        assertEquals("97", popular.arrayList_gif.get(0).getTotalViews());
    }

    @Test
    public void searchNarrowsTheGridToMatchingTags() {
        final FragmentLatestGIF latest = openPage(0);
        // Rebuilding the options menu is what assigns searchView.
        latest.getActivity().supportInvalidateOptionsMenu();
        waitUntil(() -> latest.searchView != null);
        latest.searchView.setIconified(false);
        // The query is upper case while the tags are matched in lower case, so the filter must
        // ignore case. The grid must shrink below 10 and equal the number of items whose tags
        // contain "cat".
        latest.searchView.setQuery("CAT", false);
        waitUntil(() -> latest.recyclerView.getAdapter().getItemCount() < 10);
        int count = 0;
        for (ItemGIF item : latest.arrayList_gif) {
            count += item.getTags().contains("cat") ? 1 : 0;
        }
        assertTrue(count > 0);
        assertEquals(count, latest.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void favouriteInAGIFGridAddsThenRemoves() {
        FragmentLatestGIF latest = openPage(0);
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        // The GIF cell uses the same fav view id as the wallpaper grid.
        ImageView fav = (ImageView) cell(latest.recyclerView, 0).findViewById(R.id.iv_fav_latest_wall);
        fav.performClick();
        // The first cell holds GIF "26", so the stored row is keyed "26"/"gif".
        assertTrue(dbHelper.isFav("26", "gif"));
        assertEquals(R.drawable.fav_on, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertFalse(dbHelper.isFav("26", "gif"));
        assertEquals(R.drawable.fav_off, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryShowsItsGIFsPagedOrItsEmptyText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ByCatGIFActivity.class)
                .putExtra("cid", "1").putExtra("cname", "Funny");
        final ByCatGIFActivity funny = Robolectric.buildActivity(ByCatGIFActivity.class, intent).setup().get();
        assertEquals("Funny", funny.getSupportActionBar().getTitle());
        waitUntil(() -> funny.recyclerView.getAdapter() != null);
        assertEquals("23", funny.arrayList_gif.get(0).getId());
        scrollToEnd(funny.recyclerView, 20);
        assertEquals("4", funny.arrayList_gif.get(19).getId());

        // The same intent, with new extras, starts a second, separate activity for the empty
        // category.
        intent.putExtra("cid", "5").putExtra("cname", "Empty");
        final ByCatGIFActivity empty = Robolectric.buildActivity(ByCatGIFActivity.class, intent).setup().get();
        waitUntil(() -> empty.recyclerView.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_cat_gif).getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());
    }
}
