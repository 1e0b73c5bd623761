/*
 * Runs on the SDK executor to delete onroad category cache files whose category number is not in
 * the given list.
 */
package com.bririrex.app.ui.imagecache;

import com.bririrex.app.sdk.utils.NamedRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CleanOnroadCategoryTask extends NamedRunnable {
    final CacheManager owner;
    final List categories;

    CleanOnroadCategoryTask(CacheManager cacheManager, String name, List list) {
        super(name);
        owner = cacheManager;
        categories = list;
    }

    @Override
    public void doWork() {
        List<String> keys = new ArrayList<String>();
        for (Object cate : categories) {
            // Each element is cast to int, so the list must hold Integers; [3, 7] keeps
            // cache_obj_onroad_category_3 and cache_obj_onroad_category_7.
            keys.add("cache_obj_onroad_category_" + (int) cate);
        }
        // 遍历所有缓存文件
        for (File cacheFile : new File(CacheManager.cacheDir).listFiles()) {
            // The match uses contains, so any name holding the prefix qualifies, and a name must
            // equal a key exactly to survive.
            if (cacheFile.getName().contains("cache_obj_onroad_category_") && !keys.contains(cacheFile.getName())) {
                cacheFile.delete();
            }
        }
    }

}
