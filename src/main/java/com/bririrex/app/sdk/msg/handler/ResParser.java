package com.bririrex.app.sdk.msg.handler;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.xml.XmlMsg;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the event delete argument and parses the event list (XML File entries) of a Novatek
 * camera.
 */
class ResParser {
    final ResMsgHandler handler;
    final MediaCacheManager store;

    ResParser(ResMsgHandler handler, MediaCacheManager store) {
        this.handler = handler;
        this.store = store;
    }

    /**
     * The delete command takes the file's full path on the camera after "str=".
     */
    Object buildCommandString(MediaItem item) {
        return item.remoteUrl != null ? item.remoteUrl : item.fileName;
    }

    /**
     * Puts the parsed items, newest first as listed, into response.payload and the device's album.
     */
    void parseResponse(Response response) {
        if (!(response instanceof XmlMsg) || ((XmlMsg) response).document == null) {
            return;
        }
        List<MediaItem> items = new ArrayList<MediaItem>();
        NodeList files = ((XmlMsg) response).document.getElementsByTagName("File");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            String name = text(file, "NAME");
            if (name == null) {
                continue;
            }
            MediaItem item = name.toUpperCase().endsWith(".JPG") ? new PhotoItem(name) : new VideoItem(name);
            item.remoteUrl = text(file, "FPATH");
            try {
                String size = text(file, "SIZE");
                if (size != null) {
                    item.fileSize = Long.parseLong(size.trim());
                }
                String attr = text(file, "ATTR");
                if (attr != null) {
                    item.fileAttr = Integer.parseInt(attr.trim());
                }
            } catch (NumberFormatException e) {
                Logger.w("ResParser", "bad number in " + name, e);
            }
            items.add(item);
        }
        response.payload = items;
        // Into the device's album, as the type-0 event list goes (ResMsgHandlerHelper); the album
        // screens fetch Nvt thumbnails themselves (cmd 4001), so none are queued here.
        store.thumbnailHelper.addDownloadTasks(items, false, false);
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }
}
