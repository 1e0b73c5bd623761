/*
 * Keeps one process-wide registry of cached media files: a set of CacheFile objects under a cache
 * directory, plus the file currently being played, whose download is stopped whenever another file
 * becomes current. It also owns the thread pool that proxy connection tasks and the shutdown task
 * run on; initExecutor must create it before the proxy accepts clients, and shutdownExecutor tears
 * it down. prefetchNext uses the playlist segments to size the next file and start downloading it,
 * and clearCache deletes every registered file.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import android.util.Log;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.playback.model.TimeSegment;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaFileCacheMgr {
    private static MediaFileCacheMgr instance;
    public ThreadPoolExecutor executor;

    private String cacheDir;
    protected Set<CacheFile> cacheFiles = new HashSet<CacheFile>();
    private CacheFile currentFile;

    private MediaFileCacheMgr() {
        cacheDir = GlobalConfig.tmpDir + "cache/";
        FileUtils.createDir(cacheDir);
    }

    /**
     * The class lock is taken only while no instance exists, and the second check keeps two racing
     * threads from each building one.
     */
    public static MediaFileCacheMgr getInstance() {
        if (null == instance) {
            synchronized (MediaFileCacheMgr.class) {
                if (null == instance) {
                    instance = new MediaFileCacheMgr();
                }
            }
        }
        return instance;
    }

    /**
     * The previous current file stays in the set for reuse, with its download halted. If creation
     * throws IOException, null is returned and currentFile keeps the old, stopped file.
     */
    private CacheFile openCacheFile(String url, long sourceFileSize) {
        if (currentFile != null) {
            cacheFiles.add(currentFile);
            currentFile.stopDownload();
        }
        CacheFile tmp = null;
        try {
            currentFile = createCacheFile(url, sourceFileSize);
            tmp = currentFile;
        } catch (IOException e) {
        }
        return tmp;
    }

    private CacheFile createCacheFile(String url, long sourceFileSize)
            throws IOException {
        return new CacheFile(cacheDir, url, sourceFileSize, this);
    }

    public synchronized CacheFile getOrCreateCacheFile(String url,
            long sourceFileSize) {
        Logger.verbose("HttpMediaFileCacheMgr", "getOrCreateCacheFile file:" + url);
        CacheFile file = null;
        // A linear scan that matches URLs case-insensitively, so 'A.mp4' and 'a.mp4' share one
        // cache file.
        for (CacheFile f : cacheFiles) {
            if (f.url.equalsIgnoreCase(url)) {
                Logger.verbose("HttpMediaFileCacheMgr", "find cached file:" + url);
                file = f;
                break;
            }
        }
        if (file == null) {
            file = openCacheFile(url, sourceFileSize);
            addCacheFile(file);
        }
        // Whatever was current has its download stopped before the returned file replaces it, even
        // when the lookup found that same file.
        if (currentFile != null) {
            currentFile.stopDownload();
        }
        this.currentFile = file;
        return file;
    }

    public void addCacheFile(CacheFile file) {
        if (file != null) {
            cacheFiles.add(file);
        }
    }

    /**
     * 在连接Proxy之前要把"下载视频文件"时用到的线程池先初始化好，
     */
    public void initExecutor() {
        if (null == executor) {
            // With an unbounded LinkedBlockingQueue the pool never grows past its 4 core threads,
            // because extra tasks wait in the queue.
            executor = new ThreadPoolExecutor(4, 8, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
    }

    /**
     * 根据当前播放的文件，在播放列表中找到下一个文件，从服务端获取其大小后开始预先下载缓存
     */
    public void prefetchNext(CacheFile file) {
        // Example: if file.url ends in '/dir/x.mp4' and the segments are named x.mp4 then y.mp4,
        // the next URL is the same parent path plus '/y.mp4'. If x.mp4 is the last segment or no
        // name matches, nothing is fetched.
        String currentfilename = FileUtils.getFileName(file.url);
        List<TimeSegment> items = SdkManager.getInstance().pushManager.timeRanges;
        for (int i = 0; i < items.size(); i++) {
            TimeSegment segment = items.get(i);
            if (segment.name.equalsIgnoreCase(currentfilename)) {
                if (i + 1 < items.size()) {
                    String nextFileName = FileUtils.getParentPath(file.url)
                            + "/"
                            + items.get(i + 1).name;
                    long nextFileSize = fetchContentLength(nextFileName);
                    Log.v("HttpMediaFileCacheMgr",
                            "the file size is :" + nextFileSize);
                    // Prefetch starts only when the server reported a positive length and no
                    // current file is downloading; getOrCreateCacheFile also makes the next file
                    // the current one.
                    if (nextFileSize > 0
                            && (currentFile == null || (currentFile != null && !currentFile.downloading))) {
                        CacheFile nextFile = getOrCreateCacheFile(nextFileName,
                                nextFileSize);
                        if (nextFile != null && !nextFile.downloading) {
                            nextFile.startDownload(0L);
                        }
                    }
                }
                return;
            }
        }
    }

    private long fetchContentLength(String url) {
        HttpURLConnection urlConnection = null;
        long contentSize = -1;
        try {
            URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            // Both timeouts are 1024 * 10 = 10240 ms. The size is the Content-Length of a GET
            // response, -1 when the header is absent; any exception also gives -1, and
            // prefetchNext's > 0 check skips both.
            urlConnection.setConnectTimeout(1024 * 10);
            urlConnection.setReadTimeout(1024 * 10);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Referer", url1.toString());
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection
                    .setRequestProperty(
                            "User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            contentSize = urlConnection.getContentLength();
        } catch (Exception e) {
            Logger.debugException("HttpMediaFileCacheMgr", e);
            contentSize = -1L;
        } finally {
            if (null != urlConnection)
                urlConnection.disconnect();
        }
        return contentSize;
    }

    public synchronized CacheFile getCurrentFile() {
        return currentFile;
    }

    /**
     * 关闭播放的连接的时候要把线程池关掉
     */
    public void shutdownExecutor() {
        if (null != executor) {
            // purge drops cancelled queued tasks, and shutdown lets the tasks already queued
            // finish; nulling the field lets a later initExecutor build a fresh pool.
            executor.purge();
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized void clearCache() {
        if (currentFile != null) {
            currentFile.stopDownload();
        }
        try {
            // A failure on one file ends the loop, but the set is cleared regardless.
            for (CacheFile file : cacheFiles) {
                FileUtils.deleteFile(file.file.getCanonicalPath());
            }
        } catch (Exception e) {
            Logger.debugException("HttpMediaFileCacheMgr", e);
        }
        cacheFiles.clear();
    }

}
