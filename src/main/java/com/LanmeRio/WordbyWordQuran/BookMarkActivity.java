/*
 * Lists the bookmarked pages stored by SqliteHelper. Each row is numbered from 1 and labelled with
 * its page number. Tapping an entry closes this screen and opens View_pages at that page. There
 * are two delete paths, and both use the same confirm dialog. A long-press deletes the bookmark
 * and then restarts the activity so the list is read again. A tap on a row's inner layout calls
 * showDeleteDialog, which edits the in-memory list and refreshes the adapter instead. When
 * ServiceHandler reports a connection, one native ad is loaded into adContainer. It is kept in
 * nativeAd until a newer ad replaces it or the screen is destroyed.
 */
package com.LanmeRio.WordbyWordQuran;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.LanmeRio.WordbyWordQuran.Internet.ServiceHandler;
import com.LanmeRio.WordbyWordQuran.Model.BookMark;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public class BookMarkActivity extends AppCompatActivity {
    BookmarkAdapter adapter;
    ImageButton backButton;
    ImageView bookmarkButton;
    FrameLayout adContainer;
    SqliteHelper dbHelper;
    /**
     * Both delete paths use this field; each time a dialog opens it replaces the previous one.
     */
    Dialog deleteDialog;
    NativeAd nativeAd;
    /**
     * Set by the long-press handler and read later by that dialog's OK button to find the bookmark
     * to delete.
     */
    int selectedPosition;
    TextView titleView;
    private ListView bookmark_list;
    /**
     * This is the same list instance handed to the adapter, so removing an element here and then
     * notifying the adapter updates the visible rows.
     */
    private ArrayList<BookMark> bookmark_page_list;
    RelativeLayout adView;
    private ServiceHandler httpHandler;

    /**
     * Kept in each row's tag so that a recycled row can reuse its child views without calling
     * findViewById again.
     */
    private class ViewHolder {
        TextView serialNoView;
        TextView pageTitleView;
        LinearLayout layoutView;

        private ViewHolder() {
        }
    }

    /**
     * Registers each asset view with the NativeAdView and then fills it. A missing store or
     * call-to-action becomes INVISIBLE, so it keeps its space, while a missing icon becomes GONE.
     * setNativeAd is called last, after every asset view is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_main));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);
        this.backButton = (ImageButton) findViewById(R.id.dropdownImage);
        this.bookmarkButton = (ImageView) findViewById(R.id.bookmarkbtn);
        this.bookmarkButton.setVisibility(View.INVISIBLE);
        this.titleView = (TextView) findViewById(R.id.titleTextview);
        this.adView = (RelativeLayout) findViewById(R.id.adview);
        this.adContainer = (FrameLayout) findViewById(R.id.fl_category_faq);
        this.titleView.setText("Halaman List");
        this.backButton.setBackgroundResource(R.drawable.arrowback);
        this.dbHelper = new SqliteHelper(this);
        this.httpHandler = new ServiceHandler(this);
        // The list is read only once here. Later deletes either restart the screen or edit this
        // list directly.
        this.bookmark_page_list = this.dbHelper.getBookmarklist();
        this.bookmark_list = (ListView) findViewById(R.id.bookmark_list);
        this.adapter = new BookmarkAdapter(this, this.bookmark_page_list);
        this.bookmark_list.setAdapter(this.adapter);
        // The ad area is shown and an ad is requested only when online. Otherwise the area keeps
        // the visibility set in the layout.
        if (this.httpHandler.isOnline()) {
            this.adView.setVisibility(View.VISIBLE);
            setNativeAd();
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookMarkActivity.super.onBackPressed();
            }
        });
        this.bookmark_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The screen finishes before the page opens, so pressing back from the page does
                // not return to this list.
                BookMarkActivity.this.finish();
                Intent intent = new Intent(BookMarkActivity.this, View_pages.class);
                // Page numbers are stored as strings and parsed here; a value that is not a number
                // would make parseInt throw NumberFormatException.
                intent.putExtra("PageNo", Integer.parseInt(BookMarkActivity.this.bookmark_page_list.get(position).getPageno()));
                intent.putExtra("intentfrom", "surahlist");
                BookMarkActivity.this.startActivity(intent);
            }
        });
        this.bookmark_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is saved in a field so the OK handler below can look the bookmark
                // up when it is pressed.
                BookMarkActivity.this.selectedPosition = position;
                BookMarkActivity.this.deleteDialog = new Dialog(BookMarkActivity.this);
                BookMarkActivity.this.deleteDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                BookMarkActivity.this.deleteDialog.setContentView(R.layout.firstdownloaddialog);
                BookMarkActivity.this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView ask = (TextView) BookMarkActivity.this.deleteDialog.findViewById(R.id.textView_first);
                TextView title = (TextView) BookMarkActivity.this.deleteDialog.findViewById(R.id.title_txtview);
                title.setText("Delete Bookmark");
                ask.setText("Anda pasti untuk memadam tandaan ayat ini? ");
                BookMarkActivity.this.deleteDialog.show();
                // Because the dialog cannot be cancelled, only its two buttons can close it.
                BookMarkActivity.this.deleteDialog.setCancelable(false);
                Button ok = (Button) BookMarkActivity.this.deleteDialog.findViewById(R.id.ok_btn_first);
                ok.setClickable(true);
                Button button = (Button) BookMarkActivity.this.deleteDialog.findViewById(R.id.cancel_btn_first);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bookmark's page-number string is the key passed to the database
                        // delete.
                        BookMarkActivity.this.dbHelper.deleteTitle(BookMarkActivity.this.bookmark_page_list.get(BookMarkActivity.this.selectedPosition).getPageno());
                        // Restart the activity so the list is reloaded from the database
                        BookMarkActivity.this.finish();
                        // Relaunching with the same intent rebuilds the list from the database;
                        // without it, the deleted row would stay on screen.
                        BookMarkActivity.this.startActivity(BookMarkActivity.this.getIntent());
                        BookMarkActivity.this.deleteDialog.dismiss();
                        BookMarkActivity.this.deleteDialog.cancel();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookMarkActivity.this.deleteDialog.dismiss();
                        BookMarkActivity.this.deleteDialog.cancel();
                    }
                });
                // Returning true consumes the long-press, so the item-click handler does not also
                // run and open the page.
                return true;
            }
        });
    }

    /**
     * Loads one native ad into adContainer; if loading fails, the whole ad area is hidden.
     */
    public void setNativeAd() {
        // The ad unit id comes from a string resource. One request is sent with default ad and
        // request options.
        new AdLoader.Builder(this, getString(R.string.native_ad_unit_id)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An earlier ad is destroyed before it is replaced, so only one loaded ad is held
                // at a time.
                if (BookMarkActivity.this.nativeAd != null) {
                    BookMarkActivity.this.nativeAd.destroy();
                }
                BookMarkActivity.this.nativeAd = ad;
                try {
                    LayoutInflater inflater = BookMarkActivity.this.getLayoutInflater();
                    // The view is inflated without a parent; it takes the container's layout
                    // params when addView attaches it.
                    NativeAdView nativeAdView = (NativeAdView) inflater.inflate(R.layout.admob_nativebanner_layout, null);
                    BookMarkActivity.this.populateNativeAdView(ad, nativeAdView);
                    // Existing children are cleared first, so the container only ever shows the
                    // newest ad.
                    BookMarkActivity.this.adContainer.removeAllViews();
                    BookMarkActivity.this.adContainer.addView(nativeAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On failure the whole ad area is hidden, not just the container, so no empty
                // frame is left.
                BookMarkActivity.this.adView.setVisibility(View.GONE);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // The native ad held by this screen is released with it.
        if (this.nativeAd != null) {
            // Releases the ad's resources when the screen goes away.
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the same confirm dialog as the long-press, but on OK it updates the screen in place
     * instead of restarting it. It deletes the row in the database, removes the object from the
     * shared list and notifies the adapter.
     */
    public void showDeleteDialog(final BookMark bookmark) {
        this.deleteDialog = new Dialog(this);
        this.deleteDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.deleteDialog.setContentView(R.layout.firstdownloaddialog);
        this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView ask = (TextView) this.deleteDialog.findViewById(R.id.textView_first);
        TextView title = (TextView) this.deleteDialog.findViewById(R.id.title_txtview);
        title.setText("Delete Bookmark");
        ask.setText("Anda pasti untuk memadam tandaan ayat ini? ");
        this.deleteDialog.show();
        this.deleteDialog.setCancelable(false);
        Button ok = (Button) this.deleteDialog.findViewById(R.id.ok_btn_first);
        ok.setClickable(true);
        Button button = (Button) this.deleteDialog.findViewById(R.id.cancel_btn_first);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookMarkActivity.this.dbHelper.deleteTitle(bookmark.getPageno());
                BookMarkActivity.this.deleteDialog.dismiss();
                BookMarkActivity.this.deleteDialog.cancel();
                // ArrayList.remove(Object) removes the first element that equals the argument; the
                // bookmark came from this same list, so it matches itself.
                BookMarkActivity.this.bookmark_page_list.remove(bookmark);
                BookMarkActivity.this.adapter.notifyDataSetChanged();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookMarkActivity.this.deleteDialog.dismiss();
                BookMarkActivity.this.deleteDialog.cancel();
            }
        });
    }

    /**
     * Wraps the activity's own list without copying it. Row count and items follow any change made
     * to that list.
     */
    public class BookmarkAdapter extends BaseAdapter {
        ArrayList<BookMark> bookmarks;
        LayoutInflater inflater;
        int serialNo;

        public BookmarkAdapter(Context context, ArrayList<BookMark> bookmarks) {
            this.bookmarks = bookmarks;
            this.inflater = LayoutInflater.from(context);
            new SqliteHelper(context);
        }

        @Override
        public int getCount() {
            return this.bookmarks.size();
        }

        @Override
        public Object getItem(int index) {
            return this.bookmarks.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The position doubles as the row id, so ids shift after a deletion.
            return index;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder tagHolder;
            View itemView;
            // A new row is inflated only when no recycled view is offered; a recycled view already
            // carries its holder in its tag.
            if (view == null) {
                tagHolder = new ViewHolder();
                itemView = this.inflater.inflate(R.layout.bookmark_item, null);
                tagHolder.serialNoView = (TextView) itemView.findViewById(R.id.seriall_no_tv);
                tagHolder.pageTitleView = (TextView) itemView.findViewById(R.id.pagee_title_tv);
                tagHolder.layoutView = (LinearLayout) itemView.findViewById(R.id.halman_layout);
                itemView.setTag(tagHolder);
            } else {
                tagHolder = (ViewHolder) view.getTag();
                itemView = view;
            }
            // Numbers are computed per row from the position, for example position 0 shows "1".
            // The field only keeps the number of the row drawn last.
            this.serialNo = position + 1;
            tagHolder.serialNoView.setText(String.valueOf(this.serialNo));
            // Shows the page number after a fixed prefix, so a page "12" is shown as "Halaman_12".
            tagHolder.pageTitleView.setText("Halaman_" + this.bookmarks.get(position).getPageno());
            // The listener is set again on every call, so a recycled row captures its current
            // position rather than the one it had before.
            tagHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bookmark is read from the list when the click happens, at the position
                    // captured when the row was bound.
                    BookMark bookmark = BookmarkAdapter.this.bookmarks.get(position);
                    BookMarkActivity.this.showDeleteDialog(bookmark);
                }
            });
            return itemView;
        }
    }
}
