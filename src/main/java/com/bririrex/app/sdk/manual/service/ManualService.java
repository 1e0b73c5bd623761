/*
 * Keeps the catalogue of user manuals and downloads their files. On construction it loads the
 * database records and parses the XML catalogue at userCenterXmlPath, merging the two when parsing
 * succeeds. It then sorts items into document and video lists and starts cover downloads. Document
 * downloads are queued by startDownload, run one at a time by DownloadThread through doDownload
 * and reported by ManualDownloadListener. Those classes share downloadingItems and stoppedItems
 * under listLock, and use currentItem and the downloading flag to know the active item and whether
 * to keep looping.
 */
package com.bririrex.app.sdk.manual.service;

import android.content.Context;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.sdk.manual.provider.ManualProvider;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ManualService extends BaseService {
		public static String TAG = "UserManualService";
		private static ManualService instance = null;
		public static String userCenterXmlPath = GlobalConfig.tmpDir + "NE_user_center.xml";
		
	private List<ManualInfo> allItems = new ArrayList<ManualInfo>();  //所有手册（包含了视频和文档）
	private List<ManualInfo> dbItems = new ArrayList<ManualInfo>(); //数据库中的记录
	private List<ManualInfo> docItems = new ArrayList<ManualInfo>();  //文档
	private List<ManualInfo> videoItems = new ArrayList<ManualInfo>(); //视频
	/**
	 * Queue of documents waiting or being downloaded; DownloadThread always takes its head next.
	 */
	List<ManualInfo> downloadingItems = new ArrayList<ManualInfo>();
	List<ManualInfo> stoppedItems = new ArrayList<ManualInfo>();  //因为canel lisntener里面来处理停止，所以用这个list来保存停止了的item
	private ManualProvider dao = null;
	private Context context2 = null;
	
	/**
	 * True while a DownloadThread loop should keep running; cleared by the thread itself, by
	 * pauseDownload when the queue empties, or by stopDownloadThread.
	 */
	boolean downloading = false;
	ManualInfo currentItem = null;
	private Object fileLock = new Object();
	Object listLock = new Object();
	private Thread downloadThread = null;
	HttpDownloader downloader = new HttpDownloader();
	
	

	private CancellableListener downloadListener=new ManualDownloadListener(this);;
	
	public static ManualService getInstance(Context context){
		if(instance == null){
			instance = new ManualService(context);
		}
		
		return instance;
	}

	public ManualService(Context context) {
		super(context);
		this.context2 = context;
		initialize();
	}
	
	/**
	 	* 初始化步骤：1.查询数据库，记录代表本地的记录
	 	*            2.检查NE_user_center.xml里面的记录，作为从网上拉取的记录
	 	*/
	public void initialize(){
		if(dao == null)
			dao = new ManualProvider(context2);
		// dbItems must be loaded before reloadItems, because both merge and the fallback
		// classification read it.
		dbItems = dao.queryAll();
		//取回本地的记录后，合并网络上的记录并分类
		reloadItems();
		//下载封面
		downloadCovers(videoItems);
	}
	
	

	/**
	 	* 将解析后的记录集与数据库中的记录集执行对照
	 	*/
	private void merge(List<ManualInfo> dbList ,List<ManualInfo> allList){
		if(dbList == null || allList == null){
			return;
		}
		// Each stored record is matched to a parsed item by equals, and the parsed item takes over
		// its local state through copyFrom, reset to new and not downloaded when the parsed
		// version is higher. Unmatched stored records are deleted, matched parsed items updated,
		// the rest inserted. Example: stored {A,B}, parsed {B,C} deletes A, updates B, inserts C.
		List<ManualInfo> removeList = new ArrayList<ManualInfo>();
		List<ManualInfo> retainList = new ArrayList<ManualInfo>();
		
		for(ManualInfo dbItem : dbList){
			boolean sameFlag = false;
			for(ManualInfo tmpItem : allList){
				if(dbItem.equals(tmpItem)){
					tmpItem.copyFrom(dbItem);
					retainList.add(tmpItem);
					sameFlag = true;
					break;
				}
			}
			if(!sameFlag){
				removeList.add(dbItem);
			}
		}
		
		for(ManualInfo rmItem : removeList){
			dao.deleteManual(rmItem);
		}
		
		for(ManualInfo tmpItem : allList){
			if(!retainList.contains(tmpItem)){
				dao.insertManual(tmpItem);
			}else{
				dao.updateManual(tmpItem);
			}
		}
	}
	
	/**
	 * 下载video封面
	 * @param videoList
	 */
	private void downloadCovers(final List<ManualInfo> videoList){
		SdkManager.getInstance().executor.submit(new CoverDownloadTask(this, "download_videoCover", videoList));
	}
	
	/**
	 * 解析xml失败时，按数据库中的记录分类
	 */
	private void classifyItems(){
		// Runs only when the XML cannot be read, so the lists come from dbItems and allItems is
		// left as it was; types other than 0 and 1 go into neither list.
		for(ManualInfo dbItem : dbItems){
			checkFileState(dbItem);
			if(dbItem.type == 1){
				videoItems.add(dbItem);
			}
			
			if(dbItem.type == 0){
				docItems.add(dbItem);
			}
		}
	}
	
	/**
	 * 对于引导手册
	 * 重新刷新一遍item分类，删除无效记录
	 * 对数据库没有的添加到数据库
	 */
	private void reloadItems(){
		//先清除，再加载避免重复
		docItems.clear();
		videoItems.clear();
		// On success the parsed items become the listed ones and stored records only contribute
		// local state.
		if(parseXml(allItems)){
			merge(dbItems, allItems);
			for(ManualInfo dbItem : allItems){
				checkFileState(dbItem);
				if(dbItem.type == 1){
					videoItems.add(dbItem);
				}
				
				if(dbItem.type == 0){
					docItems.add(dbItem);
				}
			}
		}else{
			classifyItems();
		}
	}
	
	
	
	/**
	 	* 开启下载动作
	 	* 需要先停止之前的下载线程
	 	*/
	private void startDownloadThread(){
		stopDownloadThread();
		downloading = true;
		downloadThread = new DownloadThread(this, "Download_manual_thread");
		downloadThread.setPriority(Thread.MAX_PRIORITY);
		downloadThread.start();
	}
	
	/**
	 	* 进入应用的时候，读取数据库，如果state标记为下载状态，但是本地没有文件。
	 	* 如果有这种情况，则重置状态
	 	* @param item
	 	*/
	private void checkFileState(ManualInfo item){
		// Only documents are checked. A state of 3 survives only if contentPath names an existing
		// regular file. Any other state, including 1 or 2 left by an interrupted session, becomes
		// 0 and the item is flagged new again; the result is always written back.
		if(item != null && item.type == 0){
			File localFile = new File(item.contentPath);
			if(item.downloadState == 3){
				if(localFile.exists() && localFile.isFile()){
					item.downloadState = 3;
				}else{
					item.downloadState = 0;
				}
			}else{
				item.downloadState = 0;
			}
			if(item.downloadState != 3){
				item.newFlag = 1;
			}
			saveItem(item);
		}
	}
	
	/**
	 	* 停止下载线程
	 	*/
	private void stopDownloadThread(){
		downloading = false;
		if(downloadThread != null){
			downloadThread.interrupt();
		}
	}
	
	
	/**
	 * 通过路径查询文件
	 * @param filePath
	 * @return
	 */
	public ManualInfo findByPath(String filePath){
		// docItems is searched before allItems; a path that cannot be canonicalised skips that
		// item instead of failing the lookup.
		for(ManualInfo item : docItems){
			File file = new File(item.contentPath);
			try{
				if(file.getCanonicalPath().equals(filePath))
					return item;
			}catch (IOException e) {
				continue;
			}
		}
		for(ManualInfo item : allItems){
			File file = new File(item.contentPath);
			try{
				if(file.getCanonicalPath().equals(filePath))
					return item;
			}catch (IOException e) {
				continue;
			}
		}
		return null;
	}
	
	/**
	 	* 通过url查询文件
	 	*/
	public ManualInfo findByContentUrl(String urlStr){
		for(ManualInfo item : docItems){
			if(item.contentUrl.equals(urlStr))
				return item;
		}
		for(ManualInfo item : allItems){
			if(item.contentUrl.equals(urlStr))
				return item;
		}
		return null;
	}
	
	public List<ManualInfo> getVideosByLocale(Locale locale){
		List<ManualInfo> result = new ArrayList<ManualInfo>();
		for(ManualInfo videoItem : videoItems){
			// Locale.toString gives forms such as "en_US", so a language of "EN_us" matches while
			// "en-US" does not.
			if(videoItem.language.equalsIgnoreCase(locale.toString())){
				result.add(videoItem);
			}
		}
		return result;
	}
	
	public List<ManualInfo> getDocsByLocale(Locale locale){
		Logger.e(TAG, "xyztest locale = "+locale.toString());
		List<ManualInfo> result = new ArrayList<ManualInfo>();
		for(ManualInfo videoItem : docItems){
			if(videoItem.language.equalsIgnoreCase(locale.toString())){
				result.add(videoItem);
			}
		}
		
		return result;
	}
	

	public void startDownload(ManualInfo item){
		synchronized (listLock) {
			// Duplicates are detected by equals and only documents are queued; removing the item
			// from stoppedItems keeps isCancelled from stopping its new download at once.
			if(!downloadingItems.contains(item)){
				if(item.type == 0) {
					item.downloadState = 1;
					downloadingItems.add(item);
					stoppedItems.remove(item);
				}
			}
		}
		
		if(!downloading){
			startDownloadThread();
		}
	}
	
	
	public void pauseDownload(ManualInfo item){
		if(item!=null){
			synchronized (listLock) {
				item.downloadState = 0;
				item.progress = 0;
				// Adding to stoppedItems is what cancels a running transfer, since the listener's
				// isCancelled sees it on its next poll.
				stoppedItems.add(item);
				downloadingItems.remove(item);
			}
		}
		
		if(downloadThread != null){
			if(downloadingItems.size() <= 0){
				downloading = false;
				downloadThread.interrupt();
			}
		}
	}
	
	/**
	 * 下载文件
	 * @param item
	 */
	public void doDownload(ManualInfo item){
		
		if(item != null){
		synchronized (fileLock) {
			// Any earlier file at contentPath is deleted before writing, and deleted again if the
			// download throws.
			File outputFile = new File(item.contentPath);
			if(outputFile.exists()){
				outputFile.delete();
			}
			try {
				HttpDownloader localDownloader = new HttpDownloader();
				localDownloader.bufferMode = 1;
				// Blocks until the transfer ends; the listener and the failure branch below act on
				// currentItem, so item must be the one DownloadThread stored there.
				localDownloader.download(item.contentUrl, outputFile, downloadListener);
			} catch (Exception e) {
				if(outputFile.exists()){
					outputFile.delete();
				}
				Logger.logException(serviceName, e);
				currentItem.downloadState = 0;
				synchronized (listLock) {
					stoppedItems.remove(currentItem);
					downloadingItems.remove(currentItem);
				}
				dispatchMessage(1114141, currentItem); //下载失败
			}
		}
	}
	}

	
	//----------------------------------------------------------------------------------------
	/**
	 * 手列表保存条目
	 * @param item
	 */
	public void saveItem(ManualInfo item){
		dao.updateManual(item);
	}
	
	public boolean parseXml(List<ManualInfo> itemList){
		boolean result = false;
		// Returns true only when the whole file parses without an exception. A missing file or any
		// exception returns false, though items added before the exception stay in itemList.
		File xmlFile = new File(userCenterXmlPath);
		if(xmlFile.exists()){
			ManualInfo item = new ManualInfo();
			
			XmlPullParser parser;
			FileInputStream fis = null;
			boolean tmpFlag = false;
			try {
				parser = XmlPullParserFactory.newInstance().newPullParser();
				fis = new FileInputStream(xmlFile);
				parser.setInput(fis ,"UTF-8");
				while(parser.getEventType()!=XmlPullParser.END_DOCUMENT){
					if(parser.getEventType()==XmlPullParser.START_TAG){
						// Child tags are read only between an opening file tag and its closing
						// tag, each consumed with nextText.
						if("file".equalsIgnoreCase(parser.getName())){
							tmpFlag = true;
						}
						if(tmpFlag){
							if("name".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								item.name = str;
							}else if("type".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								if(str.matches("[0-9]+"))
									item.type = Integer.valueOf(str);
							}else if("language".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								item.language = str;
							}else if("version".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								item.version = str;
							}else if("size".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								// Integer.valueOf throws for digit runs above Integer.MAX_VALUE,
								// which ends parsing with false.
								if(str.matches("[0-9]+"))
									item.size = Integer.valueOf(str);
							}else if("thumnailUrl".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								item.thumbnailUrl = str;
							}else if("contentUrl".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								item.contentUrl = str;
							}else if("model".equalsIgnoreCase(parser.getName())){
								String str = parser.nextText().trim();
								item.model = str;
							}
							
							// Paths are recomputed after every child tag, so they reflect the last
							// name, type and thumbnail URL seen. Example: name "Guide" with type 0
							// gives userManualDir + "Guide.pdf" and "Guide.png", while a video
							// keeps an empty contentPath.
							if(item.type == 0){
								item.contentPath = GlobalConfig.userManualDir + item.name + ".pdf";
								item.thumbnailPath = GlobalConfig.userManualDir+ item.name + ".png";
							}else{
								item.thumbnailPath = GlobalConfig.userManualDir+ FileUtils.toFileName(item.thumbnailUrl)+ ".png";
							}
						}
					}else if(parser.getEventType()==XmlPullParser.END_TAG){
						if("file".equalsIgnoreCase(parser.getName())){
							// Items whose paths resolve outside userManualDir are dropped; a
							// video's contentPath is not checked.
							if(isInManualDir(item.thumbnailPath)
									&& (item.type != 0 || isInManualDir(item.contentPath))){
								itemList.add(item);
							}else{
								Logger.e(TAG, "invalid manual name: " + item.name);
							}
							item = new ManualInfo();
							tmpFlag = false;
						}
					}
					parser.next();
				}
				result = true;
			}catch (Exception e) {
				Logger.logException(serviceName, e);
			}finally{
				//关闭io流
				IoUtils.closeQuietly(fis);
			}
		}
		return result;
	}
	
	private static boolean isInManualDir(String path){
		try{
			// Canonical paths resolve "..", and the trailing separator keeps a sibling such as
			// "/data/manuals2" from passing as inside "/data/manuals". Example: a name of "../x"
			// gives a path whose canonical form lies outside the base, so the result is false.
			String base = new File(GlobalConfig.userManualDir).getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		}catch (IOException e) {
			return false;
		}
	}
	
}
