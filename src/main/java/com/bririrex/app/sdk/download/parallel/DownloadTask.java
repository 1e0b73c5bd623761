/*
 * Downloads one URL into a local file by splitting it into equal byte blocks, one per worker
 * thread. The constructor probes the URL to learn the size and block length, and it can take saved
 * per-thread progress for resuming. download() then preallocates the file, starts a
 * ParallelDownloadThread for each unfinished block and polls them once a second, restarting failed
 * ones, until all report finished or stopped. Workers report back through addDownloaded and
 * updateProgress, and getProgressStrings turns the progress map into the comma-separated form the
 * string constructor parses.
 */
package com.bririrex.app.sdk.download.parallel;

import android.annotation.SuppressLint;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载任务
 */
public class DownloadTask {
	/**
	 * Counts restarts of failed workers across all blocks together; download() caps it at 20.
	 */
	private int                    retryCount;
	/**
	 * Bytes written so far across all blocks; seeded from saved progress when resuming and raised
	 * by workers through addDownloaded.
	 */
	private long				   totalDownloaded = 0;
	private long                   fileSize 	= 0;
	/**
	 * Set true by notifyResult once a download completes; download() uses a local variable of the
	 * same name for the stopped outcome of a run.
	 */
	public boolean stopped;
	//下载链接
	private String                 url;
	//下载线程
	private ParallelDownloadThread[] threads;
	//下载文件路径
	private File                   file;
	//文件每块线程负责的长度
	private long                   blockSize;
	
	/**
	 * Bytes done per block, keyed by 1-based thread id; each value counts from that block's start,
	 * not from the file start.
	 */
	public	Map<Integer, Long>     threadProgress;
	
	/**
	 * 下载任务
	 * @param urlInfo 下载链接
	 * @param threadIdStrs 线程id，多个线程id以","分隔
	 * @param progress	下载的进度，与threadIdStrs对应的位置的下载进度，多个下载进度以","分隔
	 * @param saveFile 下载文件
	 * @param pThreadCount 下载线程数
	 * @throws DownloadException
	 */
	public DownloadTask(String urlInfo, String threadIdStrs ,String progress ,File saveFile, int pThreadCount) throws DownloadException {
		// Saved ids and progress are paired by position, e.g. "1,2" and "100,0" give {1=100, 2=0};
		// empty input yields null, which makes download() start fresh.
		this(urlInfo, parseProgress(threadIdStrs ,progress), saveFile, pThreadCount);
	}
	
	public DownloadTask(String urlInfo, Map<Integer, Long> progress, File saveFile, int pThreadCount) throws DownloadException {
	    //创建文件路径
	    FileUtils.mkdirs(saveFile.getParent());
		HttpURLConnection conn = null;
		try {
			url = urlInfo;
			URL webUrl = new URL(url);
			file = saveFile;
			threads = new ParallelDownloadThread[pThreadCount];
			conn = (HttpURLConnection) webUrl.openConnection();// 格式转换
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("GET");// 设置请求方式
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// A full GET is opened only to read the headers and content length; the connection is
			// closed in finally without reading the body.
			conn.connect();
			logHeaders(conn);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 获取资源大小
			    fileSize = conn.getContentLength();
			    // A missing or zero length is rejected because the block boundaries are computed
			    // from it; getContentLength gives -1 when the length is unknown.
			    if(fileSize <=0){
			        throw new DownloadException(4098);
			    }
			    threadProgress = progress;
			    // Ceiling of size over thread count, so the blocks cover the whole file; e.g. 10
			    // bytes over 3 threads gives 4, with ranges 0-3, 4-7 and 8-11, the last running
			    // past the end.
			    blockSize = (int) ((fileSize % threads.length) == 0 ? (fileSize / threads.length) : (fileSize / threads.length+1));
			    // Saved progress is used only when it has one entry per thread; its values are
			    // summed so totalDownloaded starts at the bytes already recorded.
			    if(threadProgress !=null && threadProgress.size()==threads.length){//有下载信息，续传
			        for(int i= 0;i<threads.length;i++){
			            totalDownloaded = totalDownloaded + threadProgress.get(i+1);
			        }
			        Logger.debug("ParallelDownloader", "has downlod size:"+totalDownloaded);
			    }
			} else {
				throw new DownloadException(4099);
			}
		} catch (Exception e) {
			// 所有异常（包括上面抛出的）都包装为4099
			throw new DownloadException(4099,e);
		} finally {
			if(conn != null) {
				conn.disconnect();
			}
		}
	}
	
	@SuppressLint("UseSparseArrays")
    private static Map<Integer, Long> parseProgress(String threadIdStrs ,String progress){
	    Map<Integer, Long> dp = null; 
	    if(!StringUtils.isEmpty(threadIdStrs) && !StringUtils.isEmpty(progress)){
	        Logger.debug("ParallelDownloader", "download info:" + threadIdStrs +","+progress);
            dp  =   new HashMap<Integer, Long>();
            String[] threadIds = threadIdStrs.split(",");
            String[] progresss = progress.split(",");
            for(int i = 0;i < progresss.length;i++){
            	dp.put(Integer.valueOf(threadIds[i]), Long.valueOf(progresss[i]));
            }
        }
	    return dp;
	}
	
	/**
	 * 获取响应头
	 *
	 * @param conn
	 * @return
	 */
	public static Map<String, String> getHeaders(HttpURLConnection conn) {
		// LinkedHashMap keeps the server's header order for logging, and a field without a key is
		// stored under the null key.
		Map<String, String> map = new LinkedHashMap<String, String>();
		String key;
		String val;
		// Header fields are read by index until the value lookup returns null, which marks the end
		// of the list.
		for (int i = 0; (val = conn.getHeaderField(i)) != null; i++) {
			key = conn.getHeaderFieldKey(i);
			map.put(key, val);
		}
		return map;
	}
	
	/**
	 * 输出调试日志
	 * 
	 * @param msg
	 */
	private static void logInfo(String msg) {
		Logger.debug("ParallelDownloader", msg);
	}
	
	/**
	 * Only one callback fires, chosen in the order error, stopped, completed. An error yields
	 * onError with code 4099, and a stop yields onSuccess with the file name taken from the URL.
	 * Completion sets the stopped field before calling onComplete.
	 */
	private void notifyResult(boolean stopped, boolean downloadCompleted, boolean hasError, CancellableListener listener){
        if (hasError) {
            if(null != listener)listener.onError(new DownloadException(4099));
        } else if (stopped) {
            if(null != listener) listener.onSuccess(FileUtils.getFileName(url));
        }else if(downloadCompleted){
            this.stopped = true;
            if(null != listener) listener.onComplete(FileUtils.getFileName(url));
        }
    }
	
	/**
	 * 打印响应头
	 *
	 * @param conn
	 */
	public static void logHeaders(HttpURLConnection conn) {
		Map<String, String> map = getHeaders(conn);
		StringBuilder builder = new StringBuilder();
		String key;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			builder.setLength(0);
			key = entry.getKey();
			// A null key is logged as the bare value.
			if (key != null) {
				builder.append(key).append(":");
			}
			builder.append(entry.getValue());
			logInfo(builder.toString());
		}
	}
	
	public long getFileSize() {
	    return fileSize;
	}
	
    @SuppressLint("UseSparseArrays")
    public long download(CancellableListener listener) throws IOException, InterruptedException{
        Logger.debug("ParallelDownloader", "Start to parallel download file:" + url);
        URL webUrl = new URL(url);
        // No saved progress means a fresh start, so any old file is deleted and every block begins
        // at 0.
        if(null == threadProgress){
        	if(file.exists()){
        		file.delete();
        	}
            threadProgress = new HashMap<Integer, Long>();
            for(int i= 0;i<threads.length;i++){
                threadProgress.put(i+1,0l);
            }
        }else if(threadProgress.size() != threads.length){
            threadProgress.clear();
            for(int i= 0;i<threads.length;i++){
                threadProgress.put(i+1,0l);
            }
        }
        RandomAccessFile rf = null;
        try {
            // The file is opened only to set its length to the full size, so each worker can seek
            // to its own range and write there; it is closed again right away.
            rf = new RandomAccessFile(file, "rw");
            if(fileSize >0){
                rf.setLength(fileSize);
            }
        } finally {
            IoUtils.closeQuietly((Closeable) rf);
        }
        if(listener != null){
            listener.onTotalLength(fileSize);
        }
        for (int i = 0; i < threads.length; i++) {
            // A block is skipped, leaving its slot null, when its recorded progress already covers
            // blockSize or the whole file is counted as downloaded.
            if(threadProgress.get(i + 1) >= blockSize || totalDownloaded >=fileSize){
                threads[i] = null;
                continue;
            }
            // Thread ids are 1-based, matching the threadProgress keys and the worker's range
            // arithmetic.
            threads[i] = new ParallelDownloadThread(this, webUrl, file, blockSize, threadProgress.get(i + 1), i + 1);
            threads[i].setPriority(5);
            threads[i].setName("download_thread_"+i);
            threads[i].start();
        }
        boolean allFinished = false;
        boolean stopped = false;
        boolean hasError = false;
        // Polls once a second; the loop only ends when every non-null worker reports finished or
        // stopped.
        while (true) {
            Thread.sleep(1000); 
            stopped = false;
            allFinished = true;
            boolean retriesExhausted = false;
            for (int i = 0; i < threads.length; i++) {
                if(threads[i] == null)
                    continue;
                if(!threads[i].finished && !threads[i].stopped) {
                    allFinished = false;
                    // A position of -1 marks a worker whose run threw. It is replaced by a new
                    // worker that resumes from the progress last recorded for its block, as long
                    // as the shared retry budget lasts.
                    if (threads[i].getPosition() == -1l && retryCount < 20) {
                        allFinished = false;
                        threads[i] = new ParallelDownloadThread(this, webUrl, file, blockSize, threadProgress.get(i + 1), i + 1);
                        threads[i].setPriority(5);
                        threads[i].start();
                        retryCount++;
                    } else if (threads[i].getPosition() == -1l) {
                        retriesExhausted = true;
                    }
                }else{
                	if(threads[i].stopped) 
                		stopped = true;
                }
            }
            
            // Once retries run out, every worker is cancelled once and hasError is set, so later
            // polls wait for the workers to report stopped.
            if (!allFinished && retriesExhausted && !hasError) {
                for (ParallelDownloadThread downloadThread : threads) {
                    if (downloadThread != null) {
                        downloadThread.cancel();
                    }
                }
                hasError = true;
            }
            if(listener != null){
                // Called on every poll with the running total; its return value is not used here.
                listener.isCancelled(totalDownloaded);
            }
            if (allFinished) {
                break;
            }
        }
        // allFinished is always true at this point, so the outcome turns on hasError and stopped.
        notifyResult(stopped, allFinished, hasError, listener);
        Logger.debug("ParallelDownloader", "End to parallel download file:" + url+",download isStopped:"+stopped+",is err:"+hasError);
        return totalDownloaded;
    }
    
    /**
     * Synchronized because every worker calls this after each chunk it writes.
     */
    protected synchronized void addDownloaded(int number){
        totalDownloaded = totalDownloaded + number;
    }
    
    /**
     * Called by a worker after each chunk with its block-relative position.
     */
    protected synchronized void updateProgress(int threadId,long progress) {
        threadProgress.put(threadId, progress);
        
    }
    
    /**
     * Builds the ids and the values as two comma-joined strings in map iteration order, e.g.
     * {1=100, 2=50} gives "1,2" and "100,50", the shape parseProgress reads back.
     */
    public String[] getProgressStrings() {
    	String[] dps = new String[2];
    	dps[0] = "";
    	dps[1] = "";
        boolean first = true;
        for(Integer key : threadProgress.keySet()){
            if(first){
            	dps[0] =  dps[0]  + key;
            	dps[1] =  dps[1]  + String.valueOf(threadProgress.get(key));
                first = false;
            }else{
            	dps[0] =  dps[0]  +","+ key;
            	dps[1] =  dps[1]  +","+ String.valueOf(threadProgress.get(key));
            }
        }
        return dps;
    }
    
    /**
     * Cancels only workers that exist and have not finished; the poll loop in download() then sees
     * them as stopped.
     */
    public void stopThreads(){
        for (int i = 0; i < threads.length; i++) {
            if(threads[i] == null || threads[i].isFinished())
                continue;
            threads[i].cancel();
        }
    }
}
