/*
 * Generates 160x90 thumbnails for video items on a single worker thread. addJob and addJobs put
 * each item on two queues; the worker empties mainQueue first and creates thumbnails only for
 * items taken from it, while items from secondaryQueue pass through the same checks and listener
 * calls. Screen-lock messages pause the worker while the screen is off and wake it when the screen
 * turns on. Before an mp4 is handled, any running VideoLib conversion is stopped, and when
 * mainQueue empties the business manager is notified. start launches the thread and registers for
 * messages; stop2 ends both.
 */
package com.bririrex.app.sdk.utils.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.status.ScreenLockInfo;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

/**
 * <b>缩略图生成类</b>
 */
public class Thumbnailer implements MessageListener, Runnable {

    private final Context context;
    /**
     * Each added item goes on both queues, so it is handled twice, the second time without
     * thumbnail creation.
     */
    private final Queue<VideoItem> mainQueue = new LinkedList<VideoItem>();
    private final Queue<VideoItem> secondaryQueue = new LinkedList<VideoItem>();
    protected Thread thread;
    public boolean stopped = false;
    private LibVLC libVlc;
    private boolean screenLocked = false;
    /**
     * Counts queue insertions since the queues last ran empty, so one new item adds 2; it feeds
     * only the progress log.
     */
    private int pendingCount;

    /**
     * Guards both queues and pendingCount; jobReady is signalled when jobs are added or the screen
     * turns back on.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition jobReady = lock.newCondition();
    private List<ThumbnailListener> listeners = new ArrayList<>();

    public Thumbnailer(Context context) {
        this.context = context;
    }

    /**
     * A live worker is reused. Only when there is no thread or the last one has terminated does
     * start get a LibVLC instance and start a new thread; if that fails it returns without
     * registering for messages.
     */
    public void start() {
        stopped = false;
        if (thread == null || thread.getState() == Thread.State.TERMINATED) {
            try {
                libVlc = Util.getLibVlcInstance(context);
            } catch (LibVlcException e) {
                Logger.error("Thumbnailerler", e);
                return;
            }
            thread = new Thread(this, "ThumbnailerUtils");
            thread.start();
        }
        // 131074: screen lock state change message
        SdkManager.getInstance().sessionManager.registerListener(131074,this);
    }

    /**
     * Skips a queue that already holds an equal item, and wakes the worker even when nothing was
     * added.
     */
    public void addJob(VideoItem item) {
        lock.lock();
        try {
            if (!mainQueue.contains(item)) {
                mainQueue.add(item);
                pendingCount++;
            }
            if (!secondaryQueue.contains(item)) {
                secondaryQueue.add(item);
                pendingCount++;
            }
            jobReady.signal();
        } finally {
            lock.unlock();
        }
        Logger.debug("Thumbnailerler", "Job added: " + item.localPath);
    }

    /**
     * Same as addJob for many items under one lock with a single signal, which is enough because
     * there is one worker and it waits only when both queues are empty.
     */
    public void addJobs(Collection<VideoItem> items) {
        lock.lock();
        try {
            for (VideoItem item : items) {
                if (!mainQueue.contains(item)) {
                    mainQueue.add(item);
                    pendingCount++;
                }
                if (!secondaryQueue.contains(item)) {
                    secondaryQueue.add(item);
                    pendingCount++;
                }
            }
            jobReady.signal();
        } finally {
            lock.unlock();
        }
        Logger.debug("Thumbnailerler", "Job added: " + items.size());
    }

    /**
     * Interrupting the worker ends any blocking await; a thumbnail already in progress finishes
     * before the loop sees the flag.
     */
    public void stop2() {
        stopped = true;
        if (thread != null)
            thread.interrupt();
        // stops any conversion still running in VideoLib
        SdkManager.getInstance().messageManager.stopConversion();
        SdkManager.getInstance().sessionManager.unregisterListener(this);
    }

    /**
     * Tracks screen state only while running: screen on after a lock clears screenLocked and
     * signals the worker; screen off sets it. Returns false for every message.
     */
    @Override
    public boolean onMessage(int messageWhat, Object messageObj) {
        switch (messageWhat) {
            case 131074: {
                ScreenLockInfo lockInfo = (ScreenLockInfo)messageObj;
                if (!stopped) {
                    Logger.debug("Thumbnailerler", "PHONE_SCRREN_LOCK_CHANGE");
                    if (lockInfo.isScreenOn && screenLocked) {
                        screenLocked = false;
                        lock.lock();
                        try {
                            jobReady.signal();
                        } finally {
                            lock.unlock();
                        }
                    }
                    if (!lockInfo.isScreenOn && !screenLocked) {
                        screenLocked = true;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    /**
     * Returns the live secondaryQueue itself.
     */
    public Queue<VideoItem> getPendingJobs(){
        return secondaryQueue;
    }

    public void run() {
        Logger.debug("Thumbnailerler", "Thumbnailer started");
        VideoItem item;
        int count = 0;
        try {
            while (!stopped) {
                boolean fromPrimary = true;
                boolean autoStopped = false;
                lock.lock();

                // total and count are used only for the progress log; count restarts at 0 after
                // each idle wait.
                int total = pendingCount;
                Logger.debug("Thumbnailerler", String.format("Thumbnailer works %s/%s ", count,total));
                // Waits while both queues are empty; an interrupt, as from stop2, releases the
                // lock and ends the thread.
                while (mainQueue.size() == 0 && secondaryQueue.size() == 0) {
                    try {
                        pendingCount = 0;
                        jobReady.await();
                        count = 0;
                    } catch (InterruptedException e) {
                        Logger.debug("Thumbnailerler", "interruption probably requested by stop()");
                        lock.unlock();
                        autoStopped = true;
                        break;
                    }
                }
                if (autoStopped)
                    break;
                if (mainQueue.size() > 0) {
                    item = mainQueue.poll();
                    fromPrimary = true;
                } else {
                    item = secondaryQueue.poll();
                    fromPrimary = false;
                }
                // While the screen is locked, the worker holds the item it has already polled and
                // waits for a signal, from screen-on or a new job; an interrupt drops the item and
                // ends the loop.
                if (screenLocked) {
                    try {
                        jobReady.await();
                    } catch (InterruptedException e) {
                        Logger.debug("Thumbnailerler", "interruption probably requested by stop()");
                        lock.unlock();
                        break;
                    }
                }

                // The lock is released before file and LibVLC work so producers can keep adding
                // jobs.
                lock.unlock();
                ++count;
                // An item whose file is missing is skipped with no listener calls.
                if (!FileUtils.isFileExist(item.localPath)) {
                    Logger.debug("Thumbnailerler", "!FileUtils.isFileExist");
                    continue;
                }
                for(ThumbnailListener l : listeners){
                    l.onJobAdded(item);
                }
                // isValidVideo only affects the warning below; it does not stop thumbnail
                // creation.
                boolean isMp4 = "mp4".equals(FileUtils.getExtension(item.localPath).toLowerCase());
                boolean isValidVideo = ImageUtils.isValidVideo(item.localPath);
                // For mp4 files a running VideoLib conversion is stopped first; if it is still
                // running afterwards, the item is put back on both queues and the worker moves on.
                if (isMp4){
                    if(!VideoLib.getInstance().isStoppedConvert()){
                        VideoLib.getInstance().stopSync(3);
                        if(this.stopped)
                            break;
                        if(!VideoLib.getInstance().isStoppedConvert()){
                            addJob(item);
                            continue;
                        }
                    }
                }
                if (isMp4 && !isValidVideo)
                    Logger.warn("Thumbnailerler", item.localPath + " ,isValidVideo=" + isValidVideo);
                if (item.getThumbPath() == null && fromPrimary) {
                    // LibVLC returns raw pixels for a 160x90 frame, which are copied into an
                    // ARGB_8888 bitmap; with null pixels the item is skipped and onJobDone is not
                    // called.
                    Bitmap bmp = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
                    byte pixels[] = libVlc.getThumbnail(VideoItem.toFileUrl(item.localPath), 160, 90);
                    if (pixels == null) {
                        Logger.debug("Thumbnailerler", "Thumbnail created thum video null");
                        continue;
                    }
                    Logger.debug("Thumbnailerler", "Thumbnail created thum video for " + item.cacheImgUrl);
                    bmp.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));

                    // The cropped bitmap is saved through the item and then recycled.
                    Bitmap b = Util.cropBorders(bmp, 160, 90);
                    item.saveThumb(b);
                    b.recycle();
                }
                for(ThumbnailListener l : listeners) {
                    l.onJobDone(item);
                }
                // Runs only when the item just handled came from mainQueue and left it empty;
                // items skipped by continue never reach this point. VideoLib conversion is then
                // stopped again.
                if(mainQueue.size() == 0 && fromPrimary){
                    // all primary jobs are done
                    SdkManager.getInstance().bizManager.notifyMessage(198657, null);
                    VideoLib.getInstance().stopSync(3);
                    if(this.stopped)
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error("Thumbnailerler", e);
        }
        Logger.debug("Thumbnailerler", "Thumbnailer stopped");
    }
}
