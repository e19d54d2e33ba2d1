/*
 * Reaches the bookmark list the way a user does. Two bookmarks are stored, the drawer's bookmark
 * item is chosen on a BaseClassActivity, and the intent it started builds BookMarkActivity. Tests
 * then read rows, tap, long-press, or press a row's delete control or the header back view. They
 * check the database, the started intent and whether the list finished. The db field and the
 * activities use the same database file, so deletions made through the dialog show up in db.
 */
package com.LanmeRio.WordbyWordQuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bookmark list, opened from the drawer's bookmark item with two bookmarks, pages 3 and 7.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest {
    /**
     * The database name is fixed, so this helper opens the same file the activities use, and rows
     * added here are what the list reads.
     */
    private final SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());

    private BookMarkActivity open() {
        db.addBookmarkdata("3");
        db.addBookmarkdata("7");
        BaseClassActivity base = Robolectric.setupActivity(BaseClassActivity.class);
        ((NavigationView) base.findViewById(R.id.naviga)).getMenu().performIdentifierAction(R.id.bookmark, 0);
        // Building from the started intent passes on whatever extras BaseClassActivity put there.
        return Robolectric.buildActivity(BookMarkActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
    }

    private static ListView list(BookMarkActivity activity) {
        return activity.findViewById(R.id.bookmark_list);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Requires the latest dialog to be the delete confirmation, clicks one of its buttons, and
     * requires that click to dismiss the dialog.
     */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Bookmark", ((TextView) dialog.findViewById(R.id.title_txtview)).getText().toString());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsBookmarksNumberedFromOne() {
        ListView list = list(open());
        // getChildCount counts laid-out rows, which equals the bookmark count only while every row
        // fits on screen. Two rows do fit.
        assertEquals(2, list.getChildCount());
        // The serial number is list position plus one, while the title carries the stored page
        // text. Row 0 therefore shows 1 and Halaman_3.
        assertEquals("1", text(list.getChildAt(0), R.id.seriall_no_tv).getText().toString());
        assertEquals("Halaman_3", text(list.getChildAt(0), R.id.pagee_title_tv).getText().toString());
        assertEquals("2", text(list.getChildAt(1), R.id.seriall_no_tv).getText().toString());
        assertEquals("Halaman_7", text(list.getChildAt(1), R.id.pagee_title_tv).getText().toString());
    }

    @Test
    public void tappingRowOpensViewerAtPageAndClosesList() {
        BookMarkActivity activity = open();
        // Tapping the second row opens page 7. The PageNo extra is the bookmark's page as a
        // number, not the row position 1.
        list(activity).performItemClick(list(activity).getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(View_pages.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("PageNo", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressCancelKeepsAndOkDeletesAndReloads() {
        BookMarkActivity activity = open();
        ListView list = list(activity);
        // The long-click listener is called directly with row 0, which holds page 3.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        answer(R.id.cancel_btn_first);
        // Cancel keeps both rows and leaves the list open.
        assertEquals(2, db.getBookmarklist().size());
        assertFalse(activity.isFinishing());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        answer(R.id.ok_btn_first);
        assertFalse(db.CheckIsDataAlreadyInDBorNot("3"));
        assertTrue(db.CheckIsDataAlreadyInDBorNot("7"));
        // OK after a long press finishes this list and starts a new BookMarkActivity, reloading
        // the list instead of updating it in place.
        assertTrue(activity.isFinishing());
        assertEquals(BookMarkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteControlOkDeletesInPlace() {
        BookMarkActivity activity = open();
        // The row's delete control takes the other path. After OK the adapter drops the row and
        // the list stays open, unlike the long press above.
        list(activity).getChildAt(1).findViewById(R.id.halman_layout).performClick();
        answer(R.id.ok_btn_first);
        assertFalse(db.CheckIsDataAlreadyInDBorNot("7"));
        assertEquals(1, list(activity).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void headerBackLeavesList() {
        BookMarkActivity activity = open();
        activity.findViewById(R.id.dropdownImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adAreaHidesWhenNoAdLoadsAndOfflineAsksForNone() {
        // While online, the AdLoader here reports a failed load every time, and that failure
        // leaves the ad area GONE.
        assertEquals(View.GONE, open().findViewById(R.id.adview).getVisibility());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline is false. The fresh activity's ad area is then expected
        // INVISIBLE, a different state from the failed-load GONE.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.INVISIBLE, Robolectric.setupActivity(BookMarkActivity.class).findViewById(R.id.adview).getVisibility());
    }
}
