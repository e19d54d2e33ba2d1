/*
 * Opens View_pages through the drawer's resume item after building a download's leftovers by hand.
 * It then inspects the pager, the centre pixel of the decoded image, toasts and the database.
 * download writes the key and base-path preferences and one page-table row per page. For each
 * downloaded page it also writes an encrypted one-colour 4x6 PNG. open saves the wanted page under
 * resume before building the viewer from the resume intent. Graphics run natively, so the image
 * view really decodes and draws the pixels read back.
 */
package com.LanmeRio.WordbyWordQuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The page viewer on the state a download leaves behind: the page list, the AES-encrypted page
 * files under cacheDir/data/ and the "my pref" preferences. Pages are opened from the drawer's
 * resume item, as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class View_pagesTest {
    /**
     * Sixteen characters give a 16-byte AES key. The tests save it under EK for the viewer to
     * decrypt with.
     */
    private static final String KEY = "0123456789abcdef";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("my pref", 0);
    private final SqliteHelper db = new SqliteHelper(context);

    /** Lists pages 1..count and writes the encrypted files of the downloaded ones, each a solid colour. */
    private void download(int count, int... downloaded) throws Exception {
        // commit writes synchronously, so the values are in place before the next step reads them.
        prefs.edit().putString("EK", KEY).putString("BP", "https://example.org/pages/").commit();
        File dir = new File(context.getCacheDir(), "data");
        dir.mkdirs();
        // Plain "AES" takes the provider's default mode and padding, which is ECB with
        // PKCS5Padding on the JDK's provider.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        // Rows go in in page order, so id order and list index match page numbers 1..count,
        // including pages that are not downloaded.
        for (int page = 1; page <= count; page++) {
            ContentValues values = new ContentValues();
            values.put(SqliteHelper.COLUMN_FILENAME, "page" + page);
            db.getWritableDatabase().insert(SqliteHelper.TABLE_BYTESDATA, null, values);
        }
        for (int page : downloaded) {
            // Every page is rgb(200, 30, 0), which reads back as 0xC81E00.
            Bitmap bitmap = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 30, 0));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the drawn centre pixel comes back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "page" + page))) {
                out.write(cipher.doFinal(png.toByteArray()));
            }
        }
    }

    /**
     * Each call builds a new BaseClassActivity, so the intent reflects the resume value saved at
     * that moment.
     */
    private Intent resumeIntent() {
        BaseClassActivity base = Robolectric.setupActivity(BaseClassActivity.class);
        ((NavigationView) base.findViewById(R.id.naviga)).getMenu().performIdentifierAction(R.id.resume, 0);
        return shadowOf(base).getNextStartedActivity();
    }

    private View_pages open(int page) {
        // The resume item reads this saved page, which is how a test chooses what opens: open(2)
        // shows page 2 at pager index 1.
        prefs.edit().putInt("resume", page).commit();
        return Robolectric.buildActivity(View_pages.class, resumeIntent()).setup().get();
    }

    private static ViewPager pager(View_pages activity) {
        return activity.findViewById(R.id.myviewpager);
    }

    /** The page view the pager shows now. */
    private static View shownPage(View_pages activity) {
        ViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. Pages
            // kept alive beside it sit one width to either side.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The colour at the centre of the shown page's image, as drawn. */
    private static int shownColour(View_pages activity) {
        SubsamplingScaleImageView image = shownPage(activity).findViewById(R.id.image3);
        // Draws the view into a bitmap of its own size and samples the middle, masked to RGB so
        // alpha plays no part.
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        return drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void showsDecryptedPageAtOpenedPageRightToLeft() throws Exception {
        download(3, 1, 2, 3);
        View_pages activity = open(2);
        // The pager index is the page number minus one, so page 2 is item 1.
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(0xC81E00, shownColour(activity));
        // The two Y rotations must sum to 360, as 180 plus 180 gives. That is a mirrored pager
        // whose pages are mirrored back, so pages run right to left while each image still reads
        // normally.
        assertEquals(360f, pager(activity).getRotationY() + shownPage(activity).getRotationY(), 0f);
        // The interstitial stand-in never loads, so resume shows nothing over the page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blackThemeInvertsPageOnBlack() throws Exception {
        download(1, 1);
        prefs.edit().putString("color", "black").commit();
        View_pages activity = open(1);
        // 0x37E1FF is 0xC81E00 with each channel inverted: 255 - 200 = 55 = 0x37, 255 - 30 = 225 =
        // 0xE1, and 255 - 0 = 0xFF.
        assertEquals(0x37E1FF, shownColour(activity));
        assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) shownPage(activity).getBackground()).getColor());
    }

    @Test
    public void wrongKeyLeavesPageBlank() throws Exception {
        download(1, 1);
        // Ten bytes is no valid AES key length, so decryption fails outright. A source width of 0
        // means no image was set.
        prefs.edit().putString("EK", "0123456789").commit();
        View_pages activity = open(1);
        assertEquals(0, ((SubsamplingScaleImageView) shownPage(activity).findViewById(R.id.image3)).getSWidth());
        // A key of the right length but the wrong value decrypts to bytes that decode to no image.
        prefs.edit().putString("EK", "fedcba9876543210").commit();
        activity = open(1);
        assertEquals(0, ((SubsamplingScaleImageView) shownPage(activity).findViewById(R.id.image3)).getSWidth());
    }

    @Test
    public void swipingAwayRemovesDestroyedPages() throws Exception {
        download(5, 1, 2, 3, 4, 5);
        View_pages activity = open(1);
        // Jumping from item 0 to item 4 without animation leaves only item 4 and its neighbour
        // item 3 as children. The views of the pages left behind have been removed.
        pager(activity).setCurrentItem(4, false);
        assertEquals(2, pager(activity).getChildCount());
    }

    @Test
    public void lastDownloadedPageTellsDownloadCount() throws Exception {
        // Three pages are listed and two downloaded. Opening page 2, the last downloaded one,
        // shows the count toast with 2.
        download(3, 1, 2);
        open(2);
        assertEquals("jumlah muat turun muka surat 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyDownloadedPagesAreListed() throws Exception {
        download(3, 1, 3);
        View_pages activity = open(1);
        // Page 2 has no file, so it is skipped. The adapter's paths show the same gap: page1 and
        // page3.
        assertEquals(Arrays.asList(1, 3), new MemoryData(context).AllDownloadedImages());
        assertEquals(Arrays.asList(context.getCacheDir() + "/data/page1", context.getCacheDir() + "/data/page3"), activity.pagerAdapter.imageFiles);
    }

    @Test
    public void remoteModeListsEveryPageFromBasePathUndecryptedAndScrollFails() throws Exception {
        download(2, 1, 2);
        // With on/off at 1, every listed page becomes the BP prefix plus its file name, downloaded
        // or not, and nothing is decrypted.
        prefs.edit().putInt("on/off", 1).commit();
        View_pages activity = open(1);
        assertEquals(Arrays.asList("https://example.org/pages/page1", "https://example.org/pages/page2"), activity.pagerAdapter.imageFiles);
        // The remote image never loads here, so its source width stays 0.
        assertEquals(0, ((SubsamplingScaleImageView) shownPage(activity).findViewById(R.id.image3)).getSWidth());
        // Smooth-scrolling to the next page makes the viewer toast a connection error.
        pager(activity).setCurrentItem(1, true);
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkButtonTogglesCurrentPage() throws Exception {
        download(3, 1, 2, 3);
        View_pages activity = open(2);
        ImageView button = activity.findViewById(R.id.bookmarkbtn);
        // The first click bookmarks page 2, the page shown, and switches the icon to favicon. The
        // second click removes it and switches the icon back.
        button.performClick();
        assertTrue(db.CheckIsDataAlreadyInDBorNot("2"));
        // getCreatedFromResId tells which drawable resource the button shows now.
        assertEquals(R.drawable.favicon, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Senarai Muka Surat Yang Telah Ditanda", ShadowToast.getTextOfLatestToast());
        button.performClick();
        assertEquals(0, db.getBookmarklist().size());
        assertEquals(R.drawable.unfavicon, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("padam penanda buku", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkIconShowsOpenedPage() throws Exception {
        download(3, 1, 2, 3);
        // A page bookmarked before the viewer opens shows the filled icon from the start.
        db.addBookmarkdata("3");
        ImageView button = open(3).findViewById(R.id.bookmarkbtn);
        assertEquals(R.drawable.favicon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backSavesPageThatResumeOpens() throws Exception {
        download(3, 1, 2, 3);
        View_pages activity = open(1);
        // Moving to item 2 and pressing back saves page 3, which a fresh resume intent then
        // carries as PageNo.
        pager(activity).setCurrentItem(2, false);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3, resumeIntent().getIntExtra("PageNo", 0));
    }
}
