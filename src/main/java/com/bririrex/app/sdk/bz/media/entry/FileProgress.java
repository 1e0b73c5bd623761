package com.bririrex.app.sdk.bz.media.entry;

import com.bririrex.app.sdk.utils.FileUtils;
import java.math.BigDecimal;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 文件进度
 */
public class FileProgress {
    public static int STATE_IDLE=1;//空闲
    public static int STATE_RUNNING=2;//进行中
    public static int STATE_DONE=3;//完成
    public static int STATE_FAILED=4;//失败

    public String filePath = "";
    public String fileName = "";
    public long totalBytes = 0;
    public long doneBytes = 0;
    public int state = STATE_IDLE;

    public FileProgress(){

    }

    public FileProgress(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    /**
     * Returns 0 when totalBytes is 0 so an unknown size never divides by zero; doneBytes*100 is
     * done in long, e.g. 512 of 2048 bytes gives 25.
     */
    public int getProgressPercent(){
        if (totalBytes == 0) {
            return 0;
        }
        return (int) (doneBytes * 100/totalBytes);
    }

    public long getRemainingBytes(){
        // Can go negative if doneBytes ever exceeds totalBytes; no clamping is done here.
        return totalBytes - doneBytes;
    }

    public String getDoneSizeText(){
        // Pads with "000" and keeps the integer digits plus three characters, giving two decimals
        // truncated, not rounded: 1.5f becomes "1.50MB". The float is written in plain notation
        // before the cut.
        float mb = doneBytes/1024f/1024;
        // 补零后截取两位小数
        return (new BigDecimal(String.valueOf(mb)).toPlainString() + "000").substring(0, String.valueOf((int)mb).length()+3) + "MB";
    }

    public String getTotalSizeText(){
        // Same truncation as getDoneSizeText, applied to totalBytes.
        float mb = totalBytes/1024f/1024;
        return (new BigDecimal(String.valueOf(mb)).toPlainString() + "000").substring(0, String.valueOf((int)mb).length()+3) + "MB";
    }
    
    /**
     * An empty path always reports false, whatever the name prefix.
     */
    public boolean isLowResFile() {
        return !StringUtils.isEmpty(filePath) && FileUtils.getFileName(filePath).startsWith("L_");
    }
    
    /**
     * Only a ".JPG" ending (any case) counts as a photo; an empty path is reported as a photo too.
     */
    public boolean isNotPhoto(){
        return !StringUtils.isEmpty(filePath) && !FileUtils.getFileName(filePath).toUpperCase().endsWith(".JPG");
    }
}
