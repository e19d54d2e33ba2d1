/*
 * Finds which listed pages are already on disk by taking the page list from SqliteHelper and
 * checking each file name in the cache's data folder.
 */
package com.LanmeRio.WordbyWordQuran;

import android.content.Context;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.LanmeRio.WordbyWordQuran.Model.Model;

import java.io.File;
import java.util.ArrayList;

public class MemoryData {
    private Context mcontext;

    public MemoryData(Context context) {
        this.mcontext = context;
    }

    /**
     * The 1-based numbers of the pages whose file exists under cacheDir/data/.
     */
    public ArrayList<Integer> AllDownloadedImages() {
        ArrayList<Integer> pages = new ArrayList<>();
        ArrayList<Model> models = new SqliteHelper(this.mcontext).GetBytesData();
        String internalFilePath = this.mcontext.getApplicationContext().getCacheDir() + "/data/";
        for (int a = 0; a < models.size(); a++) {
            if (new File(internalFilePath + models.get(a).getFileName()).exists()) {
                // The page number is list position plus one. With three rows and files only for
                // page1 and page3, the result is [1, 3].
                pages.add(a + 1);
            }
        }
        return pages;
    }
}
