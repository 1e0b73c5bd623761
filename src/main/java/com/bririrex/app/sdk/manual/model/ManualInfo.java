/*
 * Holds one manual entry, from the server XML or the database, combining catalogue fields such as
 * name, URLs, version and size with local state: file paths, download state and progress. Equality
 * and hashing use only name, language and type. List lookups and merges therefore treat records
 * sharing those three as the same manual, whatever their version or URLs.
 */
package com.bririrex.app.sdk.manual.model;

import java.math.BigInteger;

public class ManualInfo
{
	public String name = "";			//手册的名称
	public int type = 0;				//手册的类型，0：文档，1：视频
	public String language = "";  //该手册的语言
	public String version = "";   //手册的版本号
	public long size = 0;			  //文件的大小
	public int newFlag = 1;				//是否是更新的文件
	public String thumbnailUrl = "";  //封面图片的服务器地址
	public String contentUrl = "";    //文件的服务器地址
	public String model = "";					//该文件所属机型
	public long createTime = 0;				//该条记录创建的时间
	
	public String guid = "";					//该文件唯一标识
	public int itemId = 0;			//DB中的id
	public int downloadState = 0;  //下载状态 0:未下载  1:开始下载 2:下载中 3:下载完成
	public int progress = 0;
	
	public String thumbnailPath = "";
	public String contentPath = "";
	/**
	 * Takes the other record's local paths, download state and new flag while keeping this
	 * record's catalogue fields; a null argument changes nothing.
	 */
	public void copyFrom(ManualInfo newItem){
		if(newItem == null)return;
		thumbnailPath = newItem.thumbnailPath;
		contentPath = newItem.contentPath;
		downloadState = newItem.downloadState;
		newFlag = newItem.newFlag;
		
		// Versions compare dot-separated segment by segment, numeric segments by value; only a stored version
		// greater than the incoming one resets the flags.
		if(compareVersion(version, newItem.version) > 0) {
			newFlag = 1;
			downloadState = 0;
		}
	}
	
	/**
	 * Example: "1.10" vs "1.9" compares 10 with 9 as numbers and is positive; "1.2" vs "1.2.0"
	 * pads the shorter side with "0" and gives 0; non-numeric segments such as "a" vs "b" use
	 * String.compareTo.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) return c;
		}
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && 
				o instanceof ManualInfo){
			ManualInfo item = (ManualInfo) o;
			if(name.equals(item.name)
					&& language.equals(item.language)
					&& type == item.type)
				result = true;
		}
		return result;
	}

	@Override
	public int hashCode() {
		return name.hashCode()+language.hashCode()+type;
	}
	@Override
	public String toString() {
		return  "name="+name+
				",itemId="+itemId+
				",guid="+guid+
				",type="+type+
				",language="+language+
				",mDownloadState="+downloadState+
				",version="+version+
				",size="+size+
				",newFlag="+newFlag+
				",newFlag="+newFlag+
				",thumnailUrl="+thumbnailUrl+
				",contentUrl="+contentUrl+
				",mProgress="+progress+
				",thumnaiPath="+thumbnailPath+
				",contentPath="+contentPath+
				",mCreateTime="+createTime;
	}
}
