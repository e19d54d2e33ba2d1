/*
 * JUnit makes a new instance per test, so each test gets a fresh BaseClassActivity from the field.
 * Each test picks a drawer item by id and inspects the intent Robolectric recorded as started. The
 * bookmark item branches on whether the database holds any bookmark. The other items are checked
 * for the target of their browser, share and store intents.
 */
package com.LanmeRio.WordbyWordQuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's items, chosen through the NavigationView's own menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseClassActivityTest {
    private final BaseClassActivity activity = Robolectric.setupActivity(BaseClassActivity.class);

    /**
     * performIdentifierAction runs the menu's item-selected listener as a tap would.
     * getNextStartedActivity returns and consumes the recorded intent, or null when nothing was
     * started.
     */
    private Intent select(int id) {
        ((NavigationView) activity.findViewById(R.id.naviga)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bookmarkOpensListOnlyWhenBookmarksExist() {
        // With an empty bookmark table, nothing starts and a toast explains why.
        assertNull(select(R.id.bookmark));
        assertEquals("tiada penanda buku di kesan", ShadowToast.getTextOfLatestToast());
        // One bookmark is enough for the same item to start the list.
        new SqliteHelper(activity).addBookmarkdata("4");
        assertEquals(BookMarkActivity.class.getName(), select(R.id.bookmark).getComponent().getClassName());
    }

    @Test
    public void facebookOpensPageInBrowser() {
        Intent intent = select(R.id.facebook);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://www.facebook.com/"));
    }

    @Test
    public void inviteSharesStoreLinkAndAppName() {
        Intent chooser = select(R.id.invite);
        // The chooser wraps the real share intent in EXTRA_INTENT, so both layers are checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("https://play.google.com/store/apps/details?id=com.LanmeRio.WordbyWordQuran"));
        assertTrue(text.contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void moreAppAndRateAppOpenTheStore() {
        // Each select call consumes its own started intent, so the two assertions never see each
        // other's intent.
        assertEquals("market://search?q=pub:ExampleStudio", select(R.id.moreapp).getDataString());
        assertEquals("market://details?id=com.LanmeRio.WordbyWordQuran", select(R.id.rate_app).getDataString());
    }
}
