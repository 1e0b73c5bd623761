/*
 * Downloads an open-ended byte range of the downloader's URL on a pool thread and writes it into
 * the file at getFilePath at the same offsets. The interval written so far is always [start,
 * start+downloaded), which FileDownloader reads through getStart and getEnd. The task stops when
 * the stream ends, when it reaches another task's start, on an error, or when setActive(false) is
 * called. The main task also sizes the file and publishes the file size and the response headers.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import android.util.Log;

import com.bririrex.app.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class RangeDownloadTask implements Comparable,Runnable {// 下载任务类
    final FileDownloader downloader;
    private long start = 0;      // 下载起始位置

    private long downloaded = 0;   // 该线程已完成的下载的大小
    /**
     * Set true when run begins and false when it ends or is stopped. FileDownloader treats the
     * interval of an inactive task as final.
     */
    boolean active = false; // 该线程是否为激活状态
    private RandomAccessFile file;
    private boolean mainTask = false;
    private boolean initiative = false;
    private long requestOffset=-1;

    public RangeDownloadTask(FileDownloader downloader , long start,boolean mainTask,boolean initiative,long requestOffset) {
        this.downloader = downloader;
        this.start = start;
        this.mainTask = mainTask;
        this.initiative = initiative;
        this.requestOffset = requestOffset;
    }
    /**
     * Orders tasks by start, ascending. Equal starts give 0, and addRangeTask keeps starts unique.
     */
    public int compareStart(RangeDownloadTask tempTask){
        if(this.start > tempTask.getStart()){
            return 1;
        }else if(this.start == tempTask.getStart()){
            return 0;
        }else if(this.start < tempTask.getStart()){
            return -1;
        }
        return 0;
    }

    public long getStart() {
        return start;
    }

    /**
     * Keeps the end fixed, so downloaded has to be recomputed from getEnd before start changes.
     * For example, start 100 with 400 bytes ends at 500, and setStart(300) leaves 200 bytes that
     * still end at 500.
     */
    public void setStart(long s){
        this.downloaded = getEnd() - s;
        this.start =s;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    public long getEnd(){
        return this.start + this.downloaded;
    }

    public boolean isActive() {
        return active;
    }
    @Override
    public int compareTo(Object another) {
        return compareStart((RangeDownloadTask)another);
    }

    public boolean isMainTask() {
        return mainTask;
    }

    public boolean isInitiative() {
        return initiative;
    }

    public long getRequestOffset() {
        return requestOffset;
    }

    @Override
    public void run() {
        Logger.log(FileDownloader.TAG,"[Thread" + Thread.currentThread().getName()
                + "] start download file range : " + start);

        this.setActive(true);
        InputStream inputStream = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(this.downloader.getUrl());
        // The range has no end, so the server sends everything up to the end of the file.
        httpGet.setHeader("Range", "bytes="+String.valueOf(start)+"-");
        httpGet.setHeader("User-Agent", "ddp/5.0.0");
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse == null) {
                Logger.log(FileDownloader.TAG, "httpResponse is null");
                this.setActive(false);
                this.downloader.getListener().onFinished();
                return;
            }
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine == null) {
                Logger.log(FileDownloader.TAG, "statusLine is null");
                this.setActive(false);
                this.downloader.getListener().onFinished();
                return;
            }

            // 206 is accepted, and 200 only when start is 0, because a server that ignores Range
            // sends the file from byte 0.
            if ((statusLine.getStatusCode() != HttpStatus.SC_OK || start != 0)
                    && statusLine.getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                Logger.log(FileDownloader.TAG, "statecode is :" + statusLine.getStatusCode());
                this.setActive(false);
                this.downloader.getListener().onFinished();
                return;
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            // A negative Content-Length means the length is unknown, and the main task needs the
            // length to size the file.
            if (httpEntity == null || httpEntity.getContentLength() < 0) {
                Logger.log(FileDownloader.TAG, "httpEntity is null");
                this.setActive(false);
                this.downloader.getListener().onFinished();
                return;
            }

            // With start 0, the entity length is the size of the whole file.
            if(isMainTask()){
                file = new RandomAccessFile(this.downloader.getFilePath(), "rw");
                file.setLength(httpEntity.getContentLength());

                this.downloader.responseHeaders.append(statusLine.toString()).append("\n");
                for (Header header : httpResponse.getAllHeaders()) {
                    this.downloader.responseHeaders.append(header.getName()).append(": ")
                            .append(header.getValue()).append("\n");
                }
                this.downloader.responseHeaders.append("\n");

                this.downloader.setFileSize(httpEntity.getContentLength());
                Logger.log(FileDownloader.TAG, "mainTask setFileSize : " + httpEntity.getContentLength());
            }

            // Each other task opens its own handle on the same path, and sets the length only if
            // the file is still empty and the size is known.
            if ( file == null) {
                file = new RandomAccessFile(this.downloader.getFilePath(), "rw");
                if( 0 == file.length() && this.downloader.getFileSize() > 0 ){
                    Logger.log(FileDownloader.TAG, "set randomaccessfile length : " + this.downloader.getFileSize());
                    file.setLength(this.downloader.getFileSize());
                }
            }

            inputStream = httpEntity.getContent();
            if (inputStream == null) {
                Logger.log(FileDownloader.TAG, "inputStream is null");
                this.setActive(false);
                this.downloader.getListener().onFinished();
                return;
            }

            file.seek(start);
            byte[] buffer = new byte[128 * 1024];
            while (isActive()) {
                int count = inputStream.read(buffer);
                if (count == -1) {
                    break;
                }
                Log.v(FileDownloader.TAG, "--------------------------------");
                file.write(buffer, 0, count);
                downloaded = downloaded + count;

                // 与后续区间重叠时截断本区间并停止
                long completedLen = this.downloader.findCompletedOverlap(this,start,downloaded);
                // For example, start 0, 1000 bytes written and a task at 800 give 200, so
                // downloaded becomes 800 and this task's end meets that task's start.
                if(completedLen>0){
                    downloaded = downloaded - completedLen;
                    Logger.log(FileDownloader.TAG, "最终完成区间：[" + start+"--"+(start+downloaded)+"]");
                    this.setActive(false);
                    break;
                }

            }

            Logger.log(FileDownloader.TAG, "====download file finish range====: " + start);
        } catch (ClientProtocolException e) {
            Logger.logThrowable(FileDownloader.TAG, e);
            this.downloader.getListener().onFinished();
        } catch (IOException e) {
            Logger.logThrowable(FileDownloader.TAG, e);
            this.downloader.getListener().onFinished();
        } finally {
            // The request is aborted after the stream and file are closed, which releases the
            // connection.
            this.setActive(false);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (file != null) {
                    file.close();
                }
                httpGet.abort();
            } catch (IOException e) {
                Logger.logThrowable(FileDownloader.TAG, e);
            }
        }
    }
}
