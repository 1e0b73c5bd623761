/*
 * Builds the list of plane descriptions shown to callers by combining a description XML file in
 * the temp directory with rows held by PlaneDescriptDao. init must run first: it creates the DAO
 * and takes a one-time snapshot of its rows into dbInfos. Each getInfos call reparses the XML; if
 * that succeeds, the file entries are merged into the database and returned, otherwise the
 * snapshot is returned. In both cases any entry with downloadState 1 whose image file is gone is
 * reset to 0 and saved. findInfo and updateInfo go straight to the DAO.
 */
package com.bririrex.app.sdk.business.plane.handler;

import android.content.Context;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.plane.control.PlaneDescription;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.dao.PlaneDescriptDao;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlaneDescriptInfoHandler {

    private static String TAG = "PlaneDescriptInfoHandler";

    /**
     * Public and static, so every instance reads the same file path, and parseXml reads only from
     * this path.
     */
    public static String descriptFilePath = GlobalConfig.tmpDir + "NE_plane_descript.xml";

    private List<PlaneDescription> xmlInfos = new ArrayList<PlaneDescription>();
    /**
     * Filled only by init, so it holds the rows as they were then, not what later merges wrote.
     */
    private List<PlaneDescription> dbInfos = new ArrayList<PlaneDescription>();
    /**
     * getInfos returns this same list object, cleared and refilled on every call, so a list a
     * caller already holds changes underneath it.
     */
    private List<PlaneDescription> resultInfos = new ArrayList<PlaneDescription>();
    /**
     * Null until init runs; merge, findInfo, updateInfo and refreshFileState all dereference it.
     */
    private PlaneDescriptDao planeDao;
    private Context     context = null;

    public PlaneDescriptInfoHandler(Context context) {
        this.context = context;
    }

    public void init() {
        planeDao = new PlaneDescriptDao(context);
        dbInfos = planeDao.queryAll();
    }


    /**
     * Entries are matched with PlaneDescription.equals. Database rows missing from the file are
     * deleted, matched file entries are updated, and the rest are inserted. For example, db {A, B}
     * and file {B, C} delete A, update B and insert C. Nothing happens if either list is null.
     */
    private void merge(List<PlaneDescription> dbList, List<PlaneDescription> filePlanesNew) {

        if (dbList != null && filePlanesNew != null) {

            List<PlaneDescription> removeList = new ArrayList<PlaneDescription>();
            List<PlaneDescription> updateList = new ArrayList<PlaneDescription>();

            for (PlaneDescription planeDescriptionDB : dbList) {
                boolean isContains = false;
                for (PlaneDescription planeDescriptionTXT : filePlanesNew) {
                    if (planeDescriptionDB.equals(planeDescriptionTXT)) {
                        // The file entry is the one kept and written back; it first takes its
                        // stored state from the matching database row.
                        planeDescriptionTXT.updateFrom(planeDescriptionDB);
                        updateList.add(planeDescriptionTXT);
                        isContains = true;
                        break;
                    }
                }

                if (!isContains) {
                    removeList.add(planeDescriptionDB);
                }
            }

            for (PlaneDescription planeDescription : removeList) {
                planeDao.deleteDescription(planeDescription);
            }

            for (PlaneDescription planeDescription : filePlanesNew) {
                // contains also uses equals, so any file entry that matched a row is routed to
                // update rather than insert.
                if (!updateList.contains(planeDescription)) {
                    planeDao.insertDescription(planeDescription);
                } else {
                    planeDao.updateDescription(planeDescription);

                }
            }
        }

    }


    /**
     * Returns false when the file does not exist or when any exception is thrown. Entries appended
     * before a failure stay in the list, but reload then ignores that list and uses the snapshot.
     */
    private boolean parseXml(List<PlaneDescription> xmlInfos) {
        boolean bol;
        File f = new File(descriptFilePath);
        if (!f.exists()) {
            return false;
        }

        FileInputStream is = null;

        PlaneDescription pd = new PlaneDescription();
        try {
            // 初始化pull解析器
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            is = new FileInputStream(f);

            // 为pull解析器设置要解析的文件的编码（字符集）,从流中获取数据。
            pullParser.setInput(is, "UTF-8");
            // Fields are collected only between a file start tag and its end tag; tags outside
            // that span are skipped.
            boolean started = false;
            // 向下获取标签事件
            while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // 判断当前事件类型，是不是START_TAG（开始标签）
                if (pullParser.getEventType() == XmlPullParser.START_TAG) {

                    // 获取当前标签的名称
                    if ("file".equalsIgnoreCase(pullParser.getName())) {
                        started = true;
                    }

                    if (started) {
                        // 解析内容：
                        // 1：找到指定标签的名称
                        if ("typename".equalsIgnoreCase(pullParser.getName())) {
                            // 那么通过nextText()方法，获取标签中间的内容
                            pd.typeName = pullParser.nextText().trim();
                        } else if ("language".equalsIgnoreCase(pullParser.getName())) {
                            pd.language = pullParser.nextText().trim();
                        } else if ("newversion".equalsIgnoreCase(pullParser.getName())) {
                            pd.newVersion = pullParser.nextText().trim();
                        } else if ("desImageUrl".equalsIgnoreCase(pullParser.getName())) {
                            pd.descImageUrl = pullParser.nextText().trim();
                        }
                        // Recomputed on every start tag inside a file element, so the path ends up
                        // built from the last typeName read before the end tag.
                        pd.descImagePath = GlobalConfig.coverDir + pd.typeName                                       + PlaneDescription.IMAGE_SUFFIX;
                    }
                } else if (pullParser.getEventType() == XmlPullParser.END_TAG) {
                    if ("file".equalsIgnoreCase(pullParser.getName())) {
                        // Each closing file tag stores the collected object even when some fields
                        // were never set, then starts a fresh one for the next element.
                        xmlInfos.add(pd);
                        pd = new PlaneDescription();
                        started = false;
                    }
                }
                // 否则直接下一个事件
                pullParser.next();
            }
            // Reached only after the loop hits END_DOCUMENT without an exception.
            bol = true;
        } catch (Exception e) {
            Logger.error(TAG, e);
            bol = false;
        } finally {
            IoUtils.closeQuietly(is);
        }
        return bol;
    }

    /**
     * If downloadState is 1 but no file exists at descImagePath, the state is reset to 0 and
     * persisted. Other states, or a present file, leave the entry untouched.
     */
    private void refreshFileState(PlaneDescription planeDescription) {
        if (planeDescription != null) {
            File f = new File(planeDescription.descImagePath);
            if (planeDescription.downloadState == 1 && !f.exists()) {
                planeDescription.downloadState = 0;
                // 图片文件已不存在，保存重置后的下载状态
                updateInfo(planeDescription);
            }
        }
    }

    /**
     * The XML file takes precedence when it parses; otherwise the cached database rows are used.
     * xmlInfos is cleared first, so repeated calls do not append duplicates from the file.
     */
    private void reload() {
        resultInfos.clear();
        xmlInfos.clear();
        boolean isLoadTxtFile = parseXml(xmlInfos);
        if (isLoadTxtFile) {
            // Merging writes file entries into the database before they are returned, so DAO
            // queries made later see them.
            merge(dbInfos, xmlInfos);

            for (PlaneDescription planeDescription : xmlInfos) {
                refreshFileState(planeDescription);
                resultInfos.add(planeDescription);
            }

        } else {
            for (PlaneDescription planeDescription : dbInfos) {
                refreshFileState(planeDescription);
                resultInfos.add(planeDescription);
            }
        }
    }

    /**
     * Queries the DAO on every call instead of using the snapshot. It compares typeName
     * case-insensitively with prefix plus suffix, so prefix "AB" and suffix "12" match "ab12", and
     * it returns the first match. Returns null for a null device or when nothing matches.
     */
    public PlaneDescription findInfo(PlaneDevice planeDevice) {
        if (planeDevice != null) {
            for (PlaneDescription planeDescription : planeDao.queryAll()) {
                if (planeDescription.typeName.equalsIgnoreCase(planeDevice.modelPrefix
                        + planeDevice.modelSuffix)) {
                    return planeDescription;
                }
            }
        }
        return null;
    }

    public List<PlaneDescription> getInfos() {
        reload();
        return resultInfos;
    }

    /**
     * Does nothing for a null argument.
     */
    public void updateInfo(PlaneDescription planeDescription) {
        if (planeDescription != null) {
            planeDao.updateDescription(planeDescription);
        }
    }
}
