/*
 * Keeps a disk copy of one remote file by fetching byte ranges over HTTP into a file preallocated
 * to the full length, and streams that copy to a socket while it fills. The fetched ranges live in
 * a list of FileSplit objects. startDownload asks splitAt for the first gap at a position, sends a
 * Range GET for it, and downloadToFile writes the bytes, then merges the splits and moves on to
 * the next gap until stopped or complete. streamToSocket starts a DownloadTask when its start
 * position is not yet on disk, waits for the file to exist, then polls isDataReady before each
 * read. The split list is shared by the download and reader threads under listLock, and readers
 * copy it before scanning.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import android.util.Log;

import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CacheFile {
    public File        file;
    public String      url;
    /**
     * Downloaded ranges; mergeSplits sorts them by start and joins neighbours, and splitAt inserts
     * new gaps in order.
     */
    protected List<FileSplit> splits    = new LinkedList<FileSplit>();
    /**
     * Checked by the download loop after every chunk; stopDownload sets it and downloadToFile
     * clears it.
     */
    public boolean             stopped             = false;
    /**
     * True while startDownload holds a connection, and polled by stopDownload.
     */
    public boolean             downloading         = false; 
    public long                fileSize            = 0;
    /**
     * Set by mergeSplits when the merged list is a single split ending at fileSize.
     */
    public boolean             complete            = false;
    MediaFileCacheMgr  manager             = null;
    
    
    public CacheFile(String cacheDir,String url,long fileSize,MediaFileCacheMgr manager) throws IOException {
        // The name is built from the URL, so the same URL in the same directory always gives the
        // same path, which equals and hashCode rely on.
        this.file = new File(cacheDir, StringUtils.md5(url));
        this.fileSize = fileSize;
        this.url = url;
        this.manager = manager;
        Logger.debug("CacheFile", "created new cache file:"+file.getCanonicalPath()+",size:"+fileSize);
    }
    
    
    /**
     * Copies the stream into the file from split.start, advancing split.written per chunk; the
     * finally block shrinks the split to what was written, merges, and either chains to the next
     * gap or hands the file to the manager.
     */
    private void downloadToFile(InputStream in,final FileSplit split){
        stopped = false;
        int size = 1024*1024;
        byte[] tmp =new byte[size];
        RandomAccessFile out = null;
        int len;
        try {
            out = new RandomAccessFile(file, "rw");
            // Sizing the file to its full length lets the seek below land past bytes not yet
            // written, and lets readers open a full-size file.
            out.setLength(fileSize);
            // Wakes a streamToSocket call that is waiting for the file to exist.
            synchronized (fileLock) {
                fileLock.notifyAll();
            }
            out.seek(split.start);
            Log.v("CacheFile", "down seekPos:"+split.start);
            while (!stopped) {
                len = in.read(tmp, 0, tmp.length);
                // Checked again after the read, which can block, so a stop during a slow read
                // drops that chunk.
                if (len == -1 || stopped) {
                    break;
                }
                out.write(tmp, 0, len);
                split.written += len;
                Log.v("CacheFile", "write pos:"+split.written+",file point:"+out.getFilePointer());
            }
        } catch (IOException e1) {
            Logger.error("CacheFile", e1);
        } finally {
            Log.v("CacheFile", "download end seekPos.");
            
            if (split.written > fileSize) {
                split.written = fileSize;
            }
            // Shrinks the split to its downloaded part, so the rest becomes a gap again; a split
            // of 100..500 stopped at written 300 becomes 100..300.
            split.end = split.written;
            synchronized (listLock) {
                mergeSplits();
            }
            
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
       
            // This calls startDownload again while the outer call still holds splitLock on this
            // thread, so the next gap is fetched on the same thread.
            if (!stopped&&!complete) {
                Log.v("CacheFile", "start to download next split.");
                startDownload(split.end);
            }else {
                manager.addCacheFile(this);
                Log.v("CacheFile", "end download.");
            }
        }
    }
    
    private void logSplits(List<FileSplit> splitList) {
        Log.v("CacheFile", "-------------------------");
        int i=0;
        for (FileSplit filesplit : splitList) {
            Log.v("CacheFile", i+"----"+filesplit.start+"/"+filesplit.written+"/"+filesplit.end);
            i++;
        }
        Log.v("CacheFile", "-------------------------");
    }
    
    // 判断此范围的数据是否以及下载就绪
    private boolean isDataReady(long startpos,int len) {
        // True when startpos lies in a split's written part and the range fits under its written
        // mark or that split reaches the file end, or when a finished split is followed by an
        // adjacent split that covers the range. With splits 0..1000 fully written and 1000..5000
        // written to 3000, startpos 900 with len 20480 needs 21380, which passes 3000, so the
        // answer is false.
        List<FileSplit> splits;
        synchronized (listLock) {
            splits = new ArrayList<FileSplit>(this.splits);
        }
        logSplits(splits);
        
        int i0 = 0;
        for (FileSplit split : splits) {
            
            if (startpos >= split.start && startpos < split.written) {
                //是否是当前split的数据
                if (startpos+len <= split.written || split.written == fileSize) {
                    Log.v("CacheFile", "true split:"+split.start
                            +"/"+split.written+"-----startPos:"+startpos
                            +",end:"+(startpos+len));
                    return true;
                }
                
                if (split.written == split.end && i0 < splits.size() - 1) {
                    //是否是下一个split的数据,当前的split已经下载完成
                    FileSplit nextSplit = splits.get(i0+1);
                    if (nextSplit.start == split.end) {
                        if (startpos+len <= nextSplit.written
                                || nextSplit.written == fileSize) {
                            Log.v("CacheFile", "true split:"+split.start
                                    +"/"+split.written+"-----startPos:"+startpos
                                    +",end:"+(startpos+len));
                            return true;
                        }
                    }
                }
            }
            i0++;
        }
        // Positions at or past the file end count as ready, so the reader goes on to read -1 and
        // stops.
        if (startpos>=fileSize) {
            Log.v("CacheFile", "file read end,startPos:"+startpos
                    +",filesize:"+fileSize);
            return true;
        }
        Log.v("CacheFile", "false :-----startPos:"+startpos
                +",end:"+(startpos+len));
        return false;
    }
    
    // 在需要写的位置切开一个新的split
    private FileSplit splitAt(long start) {
        // Callers hold listLock. Returns a new split from start to the next split's start, or to
        // fileSize after the last one; a start inside an existing range jumps to that range's end,
        // and null means nothing is left there. With splits 0..1000 and 5000..8000 and fileSize
        // 8000, start 500 becomes 1000 and gives 1000..5000, while start 6000 gives null.
        FileSplit fsplit = null;
        for (int i = 0; i < splits.size(); i++) {
            FileSplit split = splits.get(i);
            if (start < split.start) {
                fsplit = new FileSplit(this);
                fsplit.start = start;
                fsplit.written = start;
                fsplit.end = split.start;
                splits.add(i, fsplit);
                break;
            } else if (start < split.end) {
                if (split.end == fileSize) {
                    return null;
                }
                return splitAt(split.end);
            }
        }
        // No split lies at or after start: past the file end with splits present this returns
        // null, while an empty list always gets a split up to fileSize.
        if (fsplit == null) {
            if(splits.size() > 0) {
                if (start < fileSize) {
                    fsplit = new FileSplit(this);
                    fsplit.start = start;
                    fsplit.written = start;
                    fsplit.end = fileSize;
                    splits.add(fsplit);
                    return fsplit;
                }
            } else {
                fsplit = new FileSplit(this);
                fsplit.start = start;
                fsplit.written = start;
                fsplit.end = fileSize;
                splits.add(fsplit);
                return fsplit;
            }
            
        }

        return fsplit;
    }
    
    private boolean isAllDownloaded() {
        if (splits.size() == 1 && splits.get(0).end == fileSize) {
            return true;
        }
        return false;
    }
    
    /**
     * Callers hold listLock; sorting by start first puts neighbouring ranges next to each other
     * for the join below.
     */
    private void mergeSplits() {
        Collections.sort(splits);
        List<FileSplit> newSplits = new ArrayList<FileSplit>();
        for (int i = 0; i < splits.size(); i++) {
            FileSplit split = splits.get(i);
            if (i == 0) {
                newSplits.add(split);
            } else {
                FileSplit lastSplit = newSplits.get(newSplits.size() - 1);
                // Adjacent splits are joined, and the merged split counts as written as far as
                // the later split is written.
                if (lastSplit.end == split.start) {
                    lastSplit.end = split.end;
                    lastSplit.written = split.written;
                } else {
                    newSplits.add(split);
                }
            }
        }
        
        // An empty list stays as it is rather than being replaced.
        if (newSplits.size() > 0) {
            splits = newSplits;
        }
        
        complete = isAllDownloaded();
    }

    // 判断startPos处的数据是否已经下载
    private boolean hasDataAt(long startPos) {
        // Counts only a split written all the way to the file end, so a position in a split that
        // is still downloading returns false and makes streamToSocket queue a restart there.
        List<FileSplit> splits;
        synchronized (listLock) {
            splits = new ArrayList<FileSplit>(this.splits);
        }
        logSplits(splits);
        
        for (FileSplit split : splits) {
            if (startPos >= split.start && startPos < split.written
                    && split.written == fileSize) {
                return true;
            }
        }
        return false;
    }
    
    
    public synchronized void stopDownload(){
        // Waits for the running download to finish: 500 ms sleeps while wait counts down from
        // 5120, so up to 11 sleeps, about 5.5 s.
        Logger.debug("", "download stopped start.");
        stopped = true;
        // 等待停止
        int wait = 5120;
        while (downloading && wait > 0) {
            // Set again on each pass because downloadToFile clears the flag when it begins
            // writing.
            stopped = true;
            DateUtils.sleepQuietly(500); 
            wait-=500;
        }
        Logger.debug("", "download stopped end.");
    }
    
    public void startDownload(long pos) {
        // splitLock allows one download chain at a time; DownloadTask first stops the running one,
        // so a new position can take over.
        synchronized (splitLock) {

            // Returns early only when complete and downloading are both true.
            if (complete && downloading) {
                Log.d("CacheFile", "all down or is downing.");
                return;
            }
            FileSplit spl;
            synchronized (listLock) {
                spl = splitAt(pos);
            }
            if (spl == null) {
                Logger.error("CacheFile", "nothing need to be downed in file:"+url);
                return;
            }
            long startPos = spl.start;
            long endpos = spl.end;

            Log.d("CacheFile", "start download,startPos:"+startPos+"/endpos:"+endpos+"/"+fileSize+"---request pos:"+pos);
            if(startPos < 0) return;

            downloading = true;
            HttpURLConnection conn = null;
            try {
                URL httpUrl = new URL(url);
                conn = (HttpURLConnection) httpUrl.openConnection();
                // Both timeouts are in milliseconds, 10240 here.
                conn.setConnectTimeout(10*1024);
                conn.setReadTimeout(10*1024);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Referer", httpUrl.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                // The Range end is inclusive, so a split 1000..5000 asks for bytes=1000-4999.
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + (endpos-1));
                conn.setRequestProperty("Connection", "keep-alive");
                InputStream in = null;
                
                Log.d("CacheFile", "download http input stream.");
                
                in = conn.getInputStream();
                // A server that ignores Range sends the file from byte 0, which must not be
                // written at a later start.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && startPos != 0) {
                    IoUtils.closeQuietly(in);
                    throw new IOException("range not honoured, code:" + conn.getResponseCode());
                }
                downloadToFile(in,spl);
            } catch (Exception e) {
                Logger.error("CacheFile", e);
                // A split that got no bytes is removed, because splitAt treats any listed range as
                // covered and would skip past this gap.
                if (spl.written == spl.start) {
                    synchronized (listLock) {
                        splits.remove(spl);
                    }
                }
            }finally{
                // Cleared here so stopDownload and the prefetch check in streamToSocket see the
                // connection as finished.
                downloading = false;
                if (conn!=null) {
                    conn.disconnect();
                }   
            }   
        }
    }

    /**
     * Signalled by downloadToFile once the file has been opened and sized, and waited on by
     * streamToSocket.
     */
    private Object fileLock = new Object();
    private Object splitLock = new Object();
    /**
     * Guards the splits list; held around splitAt and mergeSplits and while readers copy the list.
     */
    private final Object listLock = new Object();
    /**
     * Stops streamToSocket from queuing more than one PreDownloadTask per stream; reset when the
     * stream ends.
     */
    private boolean preDownloading = false;
    
    public void streamToSocket(Socket socket, long startPos) {
        // Sends the file from startPos to the socket in 20480-byte reads, waiting for each range
        // to be downloaded, until the file end, a failed read, the socket closing, or 500 polls of
        // 20 ms (about 10 s) with no data.
        RandomAccessFile reader = null;
        OutputStream out = null;
        
        
        if (!hasDataAt(startPos)) {
            Log.d("CacheFile", "start Read ,need down data ,pos:"+startPos);
            
            MediaFileCacheMgr.getInstance().executor.execute(new DownloadTask(this, startPos));
        }
       
        Log.d("CacheFile", "start Read Data,pos:"+startPos);
        
        try {
            // Waits at most 15 s for downloadToFile to create the file; if it never appears,
            // opening it below throws and the method ends.
            if (!file.exists()) {
                synchronized (fileLock) {
                    try {
                        fileLock.wait(15000);
                    } catch (InterruptedException e) {
                    }
                }
            }
            reader = new RandomAccessFile(file, "r");
            reader.seek(startPos);
            out = socket.getOutputStream();
            
            int bufSize = 20480;
            byte[] buf = new byte[bufSize];
            long playerSize = 0;
            int waitCount = 0;            
            while (true) {
                
                // isDataReady checks a full buffer from the next position, so near the end of a
                // split that is still downloading the loop waits rather than reading a partial
                // buffer.
                if (!isDataReady(startPos+playerSize,bufSize)) {
                    Log.v("CacheFile", "data is not ready");
                    DateUtils.sleepQuietly(20);
                    if (++waitCount >= 500 || socket.isClosed()) {
                        Log.v("CacheFile", "data check time out or socket is closed.: "+waitCount);
                        break;
                    }
                    continue;
                }
                waitCount = 0;
                int len = reader.read(buf, 0,bufSize);
                if (-1 == len) {
                    Log.v("CacheFile", "read data from file error -1.");
                    break;
                }
                playerSize += len;
                Log.v("CacheFile", "rsp player size:"+playerSize+",file point:"+reader.getFilePointer());
                out.write(buf, 0, len);
                
                // Flushes only when the total sent is an exact multiple of 40960 bytes.
                if (playerSize%(20480*2) == 0) {
                    out.flush();
                }
                // With no download running and under 10 MiB left after the read position, the
                // manager is asked once to prefetch.
                if (!downloading && ! preDownloading && fileSize-reader.getFilePointer() < 10*1024*1024) {
                    preDownloading = true;
                    MediaFileCacheMgr.getInstance().executor.execute(new PreDownloadTask(this));
                }
            }
        } catch (IOException e) {
            Logger.error("CacheFile", e);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(reader);
            preDownloading = false;
            
            Log.d("CacheFile", "end Read Data,pos:"+startPos);
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CacheFile other = (CacheFile) obj;
        if (file == null) {
            if (other.file != null)
                return false;
        } else if (!file.equals(other.file))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((file == null) ? 0 : file.hashCode());
        return result;
    }
    
}
