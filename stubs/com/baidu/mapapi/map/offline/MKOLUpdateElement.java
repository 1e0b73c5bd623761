// Stand-in for the Baidu map SDK's MKOLUpdateElement (not served by any registry): the download state of one
// offline city (status 1 = downloading, 2 = waiting, 3 = paused, 4 = finished; ratio in percent).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int serversize;
    public int status;
    public boolean update;
}
