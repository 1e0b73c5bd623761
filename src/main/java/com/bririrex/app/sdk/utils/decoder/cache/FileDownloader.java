/*
 * Downloads one URL into a local file over several concurrent HTTP range requests, and tells a
 * reader at a file offset whether the bytes it needs are on disk yet. Each RangeDownloadTask owns
 * the interval from its start to its start plus the bytes it has written. rangeTasks keeps these
 * tasks sorted by start, and both the reader thread and the download threads read and change it
 * under this object's lock. The constructor starts a main task at offset 0, which learns the file
 * size, and ensureRangeDownloaded starts more tasks at the gaps a reader hits. stop deactivates
 * every task, then keeps the cached copy if the ranges cover the whole file and deletes it if not.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import android.text.TextUtils;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
    static final String TAG = FileDownloader.class.getSimpleName();
    /**
     * The main task fills this once: the status line, then one "Name: value" line per header, each
     * ending in a newline, then a blank line.
     */
    public StringBuffer responseHeaders;
    private String url;
    private String filePath;
    /**
     * Stays -1 until the main task reads Content-Length, and ensureRangeDownloaded and
     * isDownloadComplete both compare against it.
     */
    private long fileSize = -1;
    private Listener listener;
    private final ExecutorService executor;
    private ArrayList<RangeDownloadTask> rangeTasks;
    private boolean running =false;
    public FileDownloader(String url, String filePath, Listener listener) {
        this.executor = Executors.newCachedThreadPool();
        this.responseHeaders = new StringBuffer();
        this.rangeTasks = new ArrayList<RangeDownloadTask>();
        running = true;
        this.setUrl(url);
        this.setFilePath(filePath);
        this.setListener(listener);
        RangeDownloadTask mainTask = new RangeDownloadTask(this, 0,true,false,-1);
        rangeTasks.add(mainTask);
        executor.execute(mainTask);
    }

    /**
     * Finds another task whose start is after rangeStart but no further than
     * rangeStart+downloadedBytes, and returns how many bytes the caller has written past that
     * start, or -1 if there is none. Tasks are scanned in start order, so the first match is the
     * nearest one. Reaching a start exactly returns 0, which the caller treats as no overlap.
     */
    synchronized long findCompletedOverlap(RangeDownloadTask currentTask, long rangeStart, long downloadedBytes) {
        for(RangeDownloadTask rangeTask : rangeTasks){
            if(rangeTask == currentTask){
                continue;
            }
            if(rangeStart < rangeTask.getStart() && rangeStart + downloadedBytes>=rangeTask.getStart()){
                Logger.log(TAG,"isSingleThreadDownloadComplete find : " + rangeTask.getStart());
                return rangeStart + downloadedBytes - rangeTask.getStart();
            }
        }

        return -1;
    }
    /**
     * Returns false if a task already has this start. isInitiative and requestOffset mark a task
     * started for a reader at a file offset, so that stopRangeTask can stop it by that offset.
     */
    private synchronized boolean addRangeTask(long rangeStart,boolean isInitiative,long requestOffset){
        for(RangeDownloadTask rangeTask : rangeTasks){
            if(rangeStart == rangeTask.getStart()){
                return false;
            }
        }
        Logger.log(TAG,"addThreadDownloadTask  : " + rangeStart);
        RangeDownloadTask newRangeTask = new RangeDownloadTask(this, rangeStart,false,isInitiative,requestOffset);
        rangeTasks.add(newRangeTask);
        //ensure the order list.
        Collections.sort(rangeTasks);
        executor.execute(newRangeTask);
        return true;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the default charset, or null for
     * empty input or when MD5 is missing. Each byte gives two digits, high nibble first, so a byte
     * 0xA5 appends "a" then "5", and the result has 32 characters.
     */
    public static String md5Hash(String source) {
        if(TextUtils.isEmpty(source)){
            Logger.error(TAG,"md5Hash input key is null");
            return null;
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
        digest.update(source.getBytes());
        byte[] hash = digest.digest();

        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            builder.append(Integer.toHexString((b >> 4) & 0x0f));
            builder.append(Integer.toHexString((b >> 0) & 0x0f));
        }

        return builder.toString();
    }

    /**
     * 临时保存的文件
     */
    private File getTempFile(){
        // The temporary copy is named by the URL's MD5 under cacheDir/tmp, and stop either moves
        // it to cacheDir under the same name or deletes it.
        return new File(GlobalConfig.cacheDir+"/tmp/", md5Hash(this.url));
    }

    /**
     * Tasks see the deactivation at their next loop check, after their current read returns.
     * Completion is judged on the ranges as they stand right after that, without waiting for those
     * reads.
     */
    public void stop() {
        Logger.log(TAG,"stop");
        this.running = false;
        synchronized (this) {
            for(RangeDownloadTask rangeTask : rangeTasks){
                rangeTask.setActive(false);
            }
        }

        long time = System.currentTimeMillis();

        if(isDownloadComplete()){
            Logger.log(TAG,"Download file success url : " + this.url+ "  fileSize : " + this.getFileSize());
            //当文件已下载完成时，将下载的文件转移到cacheDir
            File saveFile = new File(GlobalConfig.cacheDir, md5Hash(this.url));
            if (saveFile!=null&& saveFile.getParentFile()!=null&& !saveFile.getParentFile().exists()) {
                boolean exists = saveFile.getParentFile().mkdirs();
                if(!exists)
                    Logger.log(TAG,"save Foler not exits, reMkDirs = "+exists);
            }
            boolean moveFileOk = getTempFile().renameTo(saveFile);
            if(moveFileOk)
                Logger.log(TAG,"Set file write complete success !");
            else
                Logger.log(TAG,"remove video file to save Foler failed!");
        }else{
            Logger.log(TAG,"Download file fail url : " + this.url+ "  fileSize : " + this.getFileSize());
            //当文件未下载完成,删除无效文件
            String sFile = getTempFile().getAbsolutePath();
            File file = new File(sFile);
            if(file != null && file.exists()){
                file.delete();
            }
        }

        time = System.currentTimeMillis()-time;
        Logger.log(TAG,"stop use time : " + String.valueOf(time));
    }

    /**
     * Stops the task that starts exactly at start, and also every task that ensureRangeDownloaded
     * launched for a reader at file offset start. Without this, each of them would read on to the
     * end of the file.
     */
    public synchronized void stopRangeTask(long start){
        Logger.log(TAG, "mThreadDownloadBlockStates.size : " + rangeTasks.size()+" want to Stop the range : " + start);
        for(RangeDownloadTask r : rangeTasks){
            if(start == r.getStart()){
                Logger.log(TAG,"stopThreadDownloadTask by socket : " + start);
                r.setActive(false);
            }

            if(r.isInitiative() && r.getRequestOffset() == start){
                Logger.log(TAG,"stopThreadDownloadTask by initivative : " + start);
                r.setActive(false);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 检查请求区间是否已下载；未下载的部分直接发启子线程下载，然后返回false；让渲染流程自己去等待。
    public synchronized boolean ensureRangeDownloaded(long fileOffset,long alreadyOffset, long expectLen) {
        // For example, offsets 1000 and 24 with 4096 bytes ask for [1024, 5120). The method
        // returns true when the data counts as present and false when the reader must wait.
        long rangeStart = fileOffset+alreadyOffset;
        long rangeEnd = rangeStart + expectLen;
        // Clamps the end to the file size. Before the size is known it is -1, and rangeEnd is then
        // left as requested.
        if(getFileSize() >= 0 && rangeEnd>getFileSize()) rangeEnd = getFileSize();

        long compareStart = 0;
        for (RangeDownloadTask rangeTask : rangeTasks) {
            // In this case one task already covers the whole request. If that task stopped before
            // the file end and no task starts where it ends, a task is started there so reading
            // ahead goes on.
            if (rangeTask.getStart() <= rangeStart && rangeEnd <= rangeTask.getEnd()) {
                if(!rangeTask.isActive()&&rangeTask.getEnd()<getFileSize()){ //下载完成和请求空间是包含的
                    boolean exists = false;
                    for(RangeDownloadTask task : rangeTasks){
                        if(task.getStart() == rangeTask.getEnd()){
                            exists = true;
                        }
                    }

                    if (!exists) {
                        Logger.log(TAG, "完全落在已下区间，顺序补齐后续 ："+rangeTask.getEnd());
                        addRangeTask(rangeTask.getEnd(), true,fileOffset);
                    }
                }
                return true;
            } else if(rangeTask.getStart()<=rangeStart&& rangeStart< rangeTask.getEnd() && rangeTask.getEnd()<rangeEnd){
                if(rangeEnd>getFileSize()&&rangeTask.getEnd()==getFileSize()){
                    Logger.log(TAG, "文件已经下载完");
                    return true;
                }else if(!rangeTask.isActive()){
                    compareStart = rangeTask.getEnd();
                    Logger.log(TAG, "部分数据存在区间，超出部分大小 "+(rangeEnd-compareStart)+"  文件请求start: "+rangeStart
                            +"   超出部分start: "+compareStart+"   超出部分end : "+rangeEnd);
                    for(RangeDownloadTask task : rangeTasks){
                        //察觉到有区间连续覆盖,有可能不是准备的，而是线程自然下载的
                        if(task.getStart()<=compareStart && rangeEnd <=task.getEnd()){
                            Logger.log(TAG, "有区间连续覆盖，继续！");
                            return true;
                        }
                    }

                   //清除超出部分内的所有零碎的下载线程和下载区间(注意在下载的线程)
                    synchronized (rangeTasks) {
                        Logger.log(TAG, "没有连续区间覆盖，清除超出部分内的碎片");
                        Iterator<RangeDownloadTask> item = rangeTasks.iterator();
                        while(item.hasNext()) {
                            RangeDownloadTask temp = item.next();
                            // Stopped tasks that lie wholly inside the gap are dropped, so the new
                            // task at compareStart can write through them.
                            if(  compareStart<=temp.getStart() && temp.getEnd()<rangeEnd && !temp.isActive()){
                                Logger.log(TAG, "发现并删除连接区间内碎片："+temp.getStart()+"--"+temp.getEnd());
                                item.remove();
                            }

                            // A task that starts inside the gap but runs past rangeEnd has its
                            // start moved to rangeEnd. Its end stays where its written bytes end.
                            if( compareStart<=temp.getStart()&&temp.getStart()<rangeEnd && temp.getEnd()>rangeEnd){
                                Logger.log(TAG, "强行修改不完全碎片："+temp.getStart()+"  为  : "+rangeEnd);
                                temp.setStart(rangeEnd);
                            }
                        }

                        Logger.log(TAG, "部分数据存在区间，启动一条任务补充超出部分:"+compareStart);
                        // addRangeTask takes the lock this method already holds, which works
                        // because Java monitors are reentrant.
                        addRangeTask(compareStart, true,fileOffset);
                    }
                    return false;
                }else{
                   //待下载直接等待
                    return false;
                }
            }
        }

        // No task covers the request start, so only the first task in start order is checked. If
        // it is active, starts at or before rangeStart, and ends no more than 524288 bytes before
        // rangeStart, the reader waits for it. Otherwise a new task starts at rangeStart. For
        // example, with an end of 1,000,000, a rangeStart of 1,300,000 waits while 1,600,000
        // starts a task.
        Iterator<RangeDownloadTask> item = rangeTasks.iterator();
        if(item.hasNext()){
            RangeDownloadTask temp = item.next();
            if(temp.active&& temp.getStart()<=rangeStart && temp.getEnd()+512*1024>=rangeStart){
                Logger.log(TAG, "无交集，距离近等待 : " + rangeStart);
                return false;
            }else{
                Logger.log(TAG, "无交集，发起一条新的连接进行下载 : " + rangeStart);
                addRangeTask(rangeStart, false,-1);
            }
            return false;
        }else{
            Logger.log(TAG, "no match thread task . error .");
            return false;
        }
    }

    public void setFileSize(long fileSize) {
        Logger.log(TAG, "===setFileSize : " + fileSize);
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The download is complete when, in start order, each task's end reaches the next task's start
     * and the last task ends exactly at fileSize. For example, with a size of 1000, [0-500] and
     * [500-1000] pass, while [0-400] and [500-1000] fail at the gap.
     */
    public synchronized boolean isDownloadComplete() {
        Logger.log(TAG, "--isFileCacheFinish--");

        // The list is sorted again because setStart in ensureRangeDownloaded can change starts
        // after the tasks were inserted.
        Collections.sort(rangeTasks);

        for(RangeDownloadTask rangeTask : rangeTasks){
            Logger.log(TAG, "checkFileCache :  [" + rangeTask.getStart()+"--"+rangeTask.getEnd()+"]");
        }

        for(int i=0;i<rangeTasks.size();i++){
            if(i == rangeTasks.size()-1){
                if(rangeTasks.get(i).getEnd() != getFileSize()){
                    return false;
                }
            }else{
                if(rangeTasks.get(i).getEnd() < rangeTasks.get(i+1).getStart()){
                    return false;
                }
            }
        }

        return true;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Listener getListener() {
        return listener;
    }
}
