/*
 * Worker thread that downloads one block of the file with an HTTP Range request and writes it into
 * the shared file at the block's offset. After each chunk it reports its block-relative position
 * and the chunk size to the owning DownloadTask. On failure it sets position to -1 so the task's
 * poll loop can restart the block.
 */
package com.bririrex.app.sdk.download.parallel;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 任务分块 
 *
 */
public class ParallelDownloadThread extends Thread {
    /**
     * 1-based block number; block n covers bytes blockSize*(n-1) to blockSize*n-1.
     */
    private int                    index          = -1;

    private File                   file;
    private URL                    url;

    private long                   blockSize;                           // 文件片段大小
    /**
     * Bytes already written within this block, or -1 after run threw.
     */
    private long                   position;                            //块开始下载位置

    public volatile boolean        finished       = false;
    //线程是否被取消
    private boolean                cancelled      = false;
    /**
     * Set when a run ends after cancel; together with finished, it tells the poll loop that this
     * worker needs no restart.
     */
    public volatile boolean        stopped       = false;
    private DownloadTask           downloader     ;

    public ParallelDownloadThread(DownloadTask downloader, URL url, File file, long blockSize, long downloadStart, int threadId) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.downloader = downloader;
        this.index = threadId;
        position = downloadStart;
    }
    
    /**
     * Sets the flag checked in the read loop and in the error path, then interrupts the thread.
     */
    public void cancel(){
        cancelled = true;
        interrupt();
    }

    public boolean isFinished() {
        return finished;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile threadFile = null;
        InputStream inStream = null;

        // A block already fully recorded needs no request, and the thread ends with neither flag
        // set.
        if (position >= blockSize)
            return;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Referer", url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            // Resumes inside the block, e.g. blockSize 4, index 2 and position 1 request
            // bytes=5-7.
            long startPos = blockSize * (index - 1) + position;// 开始位置
            long endPos = blockSize * index - 1;// 结束位置
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            conn.setRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            inStream = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int offset = 0;
            Logger.debug("ParallelDownloadThread", "Thread " + index + " start download from position " + startPos + ",end:"+endPos);
            threadFile = new RandomAccessFile(file, "rw");
            threadFile.seek(startPos);
            // The cancel check sits between read and write, so a chunk read after cancel is
            // discarded.
            while ((offset = inStream.read(buffer, 0, 1024)) != -1) {
                if(cancelled){
                    break;
                }
                threadFile.write(buffer, 0, offset);
                position = position + offset;
                downloader.updateProgress(index,position);
                downloader.addDownloaded(offset);
            }
            if(cancelled){
                stopped = true;
            }else{
                // Finished is set on end of stream, whatever number of bytes arrived.
                finished = true;
            }
        } catch (Exception e) {
            if(cancelled){
                stopped = true;
            }
            // -1 tells the poll loop in DownloadTask to start a replacement from the progress last
            // recorded there.
            position = -1;
            Logger.error("ParallelDownloadThread",  e);
        }finally{
            IoUtils.closeQuietly((Closeable) threadFile);
            IoUtils.closeQuietly(inStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
