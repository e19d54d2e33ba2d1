/*
 * Shows a book's pages as swipeable images, with bookmarks stored per page. When "on/off" is 0,
 * onCreate reads the page models from SqliteHelper and the key and base path from
 * SharedPreferences, and getImgFiles builds the list of cached page files. MyPagerAdapter then
 * decrypts each page with decrypt_new into one shared cache file, decodes it, and inverts it when
 * the "black" colour is set. When "on/off" is 1, the adapter lists remote paths but adds its pages
 * blank. Page selection keeps currentPage and the bookmark icon in step with the database, back
 * saves the page to resume, and an interstitial ad loaded at start is shown on a later resume.
 */
package com.LanmeRio.WordbyWordQuran;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.LanmeRio.WordbyWordQuran.Model.Model;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class View_pages extends AppCompatActivity {
    /**
     * The pager is cast to ViewPagesnew in onCreate, and its listener drives currentPage and the
     * bookmark icon.
     */
    private ViewPager viewPager;
    /**
     * Set only when the activity is opened with "intentfrom" equal to "surahlist".
     */
    MyPagerAdapter pagerAdapter;
    private SqliteHelper db;
    Boolean isBookmarked;
    Boolean  isBookmarkedPage;
    ImageView backButton;
    ImageView bookmarkButton;
    private InterstitialAd minterstitialAd;
    /**
     * Page models from db.GetBytesData; their file names give the page files, and their count is
     * compared with the downloaded count when swiping.
     */
    ArrayList<Model> models=new ArrayList<>();
    /**
     * Read from the "EK" preference and used as raw AES key bytes in decrypt_new.
     */
    String encryptionKey;
    /**
     * Read from the "BP" preference and put in front of each file name when "on/off" is 1.
     */
    String remotePath;
    String intentFrom;
    /**
     * Holds the bitmap of the page built most recently, which with neighbour pages is not always
     * the page on screen.
     */
    Bitmap currentBitmap;
    MemoryData memoryData;
    /**
     * Only its size is used, to find the last downloaded page while scrolling.
     */
    ArrayList<Integer> downloadedPages;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * 0-based index of the shown page; bookmarks and the saved resume page use currentPage + 1.
     */
    int currentPage;
    /**
     * Kept so the previous toast can be cancelled before a new one is shown, so swipes do not
     * stack them.
     */
    public Toast toast;


    /**
     * Draws the page through a colour matrix that maps each RGB channel to 255 minus itself and
     * keeps alpha. A pixel of (200, 30, 0) becomes (55, 225, 255), so dark text on light paper
     * turns light on dark. The result is a new ARGB_8888 bitmap of the same size, and the input is
     * left unchanged.
     */
    private Bitmap createInvertedBitmap(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix(new float[]{
                -1.0f, 0.0f, 0.0f, 0.0f, 255,
                0.0f, -1.0f, 0.0f, 0.0f, 255,
                0.0f, 0.0f, -1.0f, 0.0f, 255,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        });

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        Bitmap invertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(invertedBitmap);

        Paint paint = new Paint();
        paint.setColorFilter(filter);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        return invertedBitmap;
    }

    /**
     * Builds one page view per entry of imageFiles, and ViewPager asks for views only for the
     * shown page and its neighbours.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private Context ctx;
        private LayoutInflater inflater;
        private SqliteHelper sqliteHelper;

        Boolean bookmarkedPage;
        /**
         * The field initializer runs before the constructor body, so this list is replaced at once
         * by the constructor argument.
         */
        ArrayList<String> imageFiles = getImgFiles();

        public MyPagerAdapter(Context ctx, ArrayList<String> imageFiles) {
            this.ctx = ctx;

            this.imageFiles = imageFiles;
            // Bookmark lookups in instantiateItem go through the activity's db, not this helper.
            sqliteHelper = new SqliteHelper(this.ctx);

        }

        @Override
        public int getCount() {
            return imageFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only when "on/off" is 0 is the page decrypted and shown. Otherwise the view is added
            // with no image. A decryption or decoding failure is only logged, and the page is still
            // added blank.
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Three image views come from swipe_layout, but only the SubsamplingScaleImageView is
            // given the page image.
            View itemView = inflater.inflate(R.layout.swipe_layout, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.image2);
            SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image3);
            PhotoView photoView = itemView.findViewById(R.id.image);

            prefs = getSharedPreferences(BaseClassActivity.mypreference, MODE_PRIVATE);
            String color = prefs.getString("color", "");
            int onoff = prefs.getInt("on/off", 0);

            // ViewPager also builds neighbouring pages, after the shown page is selected, so the
            // icon is set for the shown page, by its 1-based page number.
            bookmarkedPage = db.CheckIsDataAlreadyInDBorNot(String.valueOf(viewPager.getCurrentItem()+1));

            if (bookmarkedPage) {
                bookmarkButton.setImageResource(R.drawable.favicon);

            } else {
                bookmarkButton.setImageResource(R.drawable.unfavicon);
            }



            if (onoff == 0) {

                try {

                    if (color.equals("black")) {

                        // decrypt_new writes every page to the same cache file, so the file must
                        // be decoded here before another page is decrypted over it.
                        currentBitmap=BitmapFactory.decodeFile(decrypt_new(imageFiles.get(position)));
                        // BitmapFactory returns null when the decrypted bytes are not an image, so
                        // this turns a wrong key or a damaged file into the logged IOException
                        // path.
                        if (currentBitmap == null) throw new IOException("Page cannot be decoded: " + imageFiles.get(position));
                        Bitmap bitmap = createInvertedBitmap(currentBitmap);
                        scaleImageView.setImage(ImageSource.bitmap(bitmap));

                        // Lets the reader zoom in up to six times the base scale.
                        scaleImageView.setMaxScale(6);


                        // Gives the margins the same black as the inverted page.
                        itemView.setBackgroundColor(Color.BLACK);

                    } else {

                        currentBitmap=BitmapFactory.decodeFile(decrypt_new(imageFiles.get(position)));
                        if (currentBitmap == null) throw new IOException("Page cannot be decoded: " + imageFiles.get(position));
                        scaleImageView.setImage(ImageSource.bitmap(currentBitmap));
                        scaleImageView.setMaxScale(6);


                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            }
            container.addView(itemView);

            //Setting the Zoom
            PhotoViewAttacher photoAttacher = new PhotoViewAttacher(photoView);
            photoAttacher.update();
            // Return the View
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned as the page key.
            container.removeView((View) object);
            container.invalidate();
        }
    }

    /**
     * Lists one path per model, in model order. With "on/off" at 1 every remote path is kept. With
     * it at 0 only cached files under the cache "data" folder that exist are kept. With models a,
     * b and c and b not cached, the list is [a, c], so pager position 1 shows c and positions no
     * longer match the models.
     */
    private ArrayList<String> getImgFiles() {

        ArrayList<String> files = new ArrayList<String>();

        String internalFilePath = this.getApplicationContext().getCacheDir() + "/data/";

        for (int a = 0; a < models.size(); a++) {

            Log.d("Files", "FileName:" + models.get(a).getFileName());

            prefs = getSharedPreferences(BaseClassActivity.mypreference, MODE_PRIVATE);
            prefsEditor = prefs.edit();

            String imagePath;
            if(prefs.getInt("on/off",0)==1){
                imagePath = remotePath+models.get(a).getFileName();
                files.add(imagePath);
            }else{
                imagePath = internalFilePath+models.get(a).getFileName();
                if(new File(imagePath).exists()){
                    files.add(imagePath);
                }
            }

        }

        return files;
    }


    /**
     * Returns the largest element by a linear scan, so [3, 7, 5] gives 7. The list must hold at
     * least one element, because the first one is read before the loop.
     */
    public int GetMax(ArrayList<Integer> arr) {
        int max = arr.get(0);
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) > max)
                max = arr.get(i);
        }
        return max;
    }

    public String decrypt(Bitmap bm) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {


        File fileName;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bs);
        byte[] b = bs.toByteArray();
        // Recycling frees the caller's bitmap, so it cannot be drawn or used after this call.
        bm.recycle();

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            ObjectInputStream in = new ObjectInputStream(bis);
            fileName = (File) in.readObject();
            bis.close();
            in.close();
        } catch (ClassNotFoundException exception) {
            fileName = null;
            exception.printStackTrace();
        }

        FileInputStream inStream = new FileInputStream(fileName);


        String dfileName = this.getApplicationContext().getCacheDir() + "/dl/f#vps7(@j";
        FileOutputStream outStream = new FileOutputStream(dfileName);

        byte[] keyBytes = encryptionKey.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        CipherOutputStream cos = new CipherOutputStream(outStream, cipher);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inStream.read(buffer)) != -1) {
            cos.write(buffer, 0, read);
        }
        inStream.close();
        outStream.flush();
        cos.close();
        return dfileName;

    }


    /**
     * Decrypts an encrypted page file with AES and returns the path of the plain copy in the cache
     * "dl" folder. Each call overwrites that same file, so the result is valid only until the next
     * call. The key length must be a valid AES size, or cipher.init throws InvalidKeyException.
     */
    public String decrypt_new(String fileName) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        File filePath = new File(fileName);

        File dlFolder = new File(this.getApplicationContext().getCacheDir() + "/dl/");
        // mkdir creates only the last folder, which is enough because the cache directory already
        // exists.
        if (!dlFolder.isDirectory()) {
            dlFolder.mkdir();
        }

        FileInputStream inStream = new FileInputStream(filePath);

        String dfileName = this.getApplicationContext().getCacheDir() + "/dl/f#vps7(@j";


        FileOutputStream outStream = new FileOutputStream(dfileName);
        // Both streams are closed also when the key, a read or a write fails.
        try {
            byte[] keyBytes = encryptionKey.getBytes();

            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");


            Cipher cipher = Cipher.getInstance("AES");
            // The transformation is just "AES", so the mode and padding are the provider's
            // defaults, and the files must have been encrypted with the same ones.
            cipher.init(Cipher.DECRYPT_MODE, key);

            CipherOutputStream cos = new CipherOutputStream(outStream, cipher);
            byte[] buffer = new byte[1024];
            int read;

            while ((read = inStream.read(buffer)) != -1) {
                cos.write(buffer, 0, read);
            }
            inStream.close();
            outStream.flush();
            // Closing the cipher stream writes the final block and closes outStream, so the closes
            // in finally have no further effect on this path.
            cos.close();

            return dfileName;
        } finally {
            inStream.close();
            outStream.close();
        }


    }

    /**
     * Loads an interstitial with the ad unit id from the string resources. On success the ad is
     * kept for onResume to show, and on failure the reference is cleared so nothing is shown.
     */
    public void loadInterstitial() {
        // Create an ad request.
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        InterstitialAd.load(View_pages.this,getResources().getString(R.string.interstitial), interstitialRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        minterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        minterstitialAd = null;
                    }
                });
    }


    @Override
    public void onBackPressed() {
        prefs = getSharedPreferences(BaseClassActivity.mypreference, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Stored as a 1-based page number, matching the PageNo extra that opens this screen.
        prefsEditor.putInt("resume", currentPage + 1);

        prefsEditor.apply();

        prefsEditor.commit();

        super.onBackPressed();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pages);

        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        prefs = getSharedPreferences(BaseClassActivity.mypreference, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        db = new SqliteHelper(this);
        // The bookmark list returned here is not kept, and later checks query the database page by
        // page.
        db.getBookmarklist();




        memoryData = new MemoryData(this);

        encryptionKey = prefs.getString("EK", "");
        remotePath = prefs.getString("BP", "");

        viewPager = (ViewPagesnew) findViewById(R.id.myviewpager);
        bookmarkButton=findViewById(R.id.bookmarkbtn);
        backButton=findViewById(R.id.back);

        // The intent must carry the "intentfrom" extra, or this line throws. Only "surahlist"
        // builds the pager.
        intentFrom = getIntent().getExtras().getString("intentfrom");

        if (intentFrom.equalsIgnoreCase("surahlist")) {

            models = db.GetBytesData();

            downloadedPages=memoryData.AllDownloadedImages();

            getImgFiles();

            pagerAdapter = new MyPagerAdapter(this, getImgFiles());
            viewPager.setAdapter(pagerAdapter);
            // Flips the pager horizontally, so the next page comes in from the left as in a
            // right-to-left book.
            viewPager.setRotationY(180);
            // PageNo is 1-based, while the pager item and currentPage are 0-based, so page 5 opens
            // at item 4.
            int pageNo = getIntent().getIntExtra("PageNo", 0);

            viewPager.setCurrentItem(pageNo - 1);

            currentPage = pageNo - 1;

        }


        //when scroll to next page
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (intentFrom.equalsIgnoreCase("surahlist") == true) {
                    if(prefs.getInt("on/off",0)==0){
                    // With 3 downloaded pages out of 10 models, the downloaded count is shown on
                    // every scroll callback at position 2.
                    if (position == downloadedPages.size() - 1) {
                        if (downloadedPages.size() != models.size()) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getApplicationContext(), "jumlah muat turun muka surat " + downloadedPages.size(), Toast.LENGTH_SHORT);
                            toast.show();

                        }
                    }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Updating currentPage here lets the back button and the bookmark button act on
                // the page now shown.
                currentPage = position;

                isBookmarkedPage = db.CheckIsDataAlreadyInDBorNot(String.valueOf(position+1));

                if (isBookmarkedPage) {
                    bookmarkButton.setImageResource(R.drawable.favicon);

                } else {
                    bookmarkButton.setImageResource(R.drawable.unfavicon);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                if(intentFrom.equalsIgnoreCase("surahlist")==true){
                    // In remote mode the message is shown at every change of scroll state.
                    if(prefs.getInt("on/off",0)==1){
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT);
                    toast.show();
                    }

                }
            }
        });

        //for back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        loadInterstitial();
        //Bookmark Button
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles by the page's current database state: a bookmarked page is
                // removed, and any other page is added under its 1-based number.
                isBookmarked = db.CheckIsDataAlreadyInDBorNot(String.valueOf(currentPage+1));

                String pageNo=String.valueOf(currentPage+1);

                if (isBookmarked) {

                    db.deleteTitle(pageNo);
                    bookmarkButton.setImageResource(R.drawable.unfavicon);
                    Toast.makeText(View_pages.this, "padam penanda buku", Toast.LENGTH_LONG).show();

                } else {

                    db.addBookmarkdata(pageNo);
                    bookmarkButton.setImageResource(R.drawable.favicon);
                    Toast.makeText(View_pages.this, "Senarai Muka Surat Yang Telah Ditanda", Toast.LENGTH_LONG).show();


                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // An ad loaded since start is shown at most once, because the reference is cleared, and a
        // later resume shows nothing until another load succeeds.
        if (this.minterstitialAd != null) {
            minterstitialAd.show(this);
            minterstitialAd = null;
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from touch handling is logged, and false is returned as if
        // the event was not handled, so the activity does not crash.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }


}
