/*
 * Runs video edits through a native library loaded at construction. Each public edit picks a
 * command template, fills it with paths and numbers, and passes the resulting argument array to
 * the native optVideo, returning its integer code. delVideoByFfmepg treats any non-zero code as
 * failure. Each new conversion first asks any running one to stop. Mp4Reader answers duration and
 * audio-track queries, which mixAudio and zipAndMixAudio use to choose between mixing sound and
 * replacing it. Native frame-decoding methods are declared alongside.
 */
package com.bririrex.app.sdk.utils.video;

import android.util.Log;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * mp4视频裁剪，合并
 * 
 */
public class VideoLib {
	private static final String TAG = "VideoLib";

	/**
	 * Negative result codes that the native optVideo can return. Zero is the success value checked
	 * for in delVideoByFfmepg.
	 */
	public static final int ERR_JNI_NO_INPUT = -1;
	public static final int ERR_JNI_NO_OUTPUT = -2;
	public static final int ERR_JNI_ERR_PARAM = -3;
	public static final int ERR_JNI_ERR_CONVERT = -4;
	public static final int ERR_JNI_STOP_CONVERT = -5;

	/**
	 * Templates are split on whitespace into an argv for the native optVideo, then each word is
	 * filled by MessageFormat: {n} is the nth argument, so a path with spaces stays one argument.
	 */
	private static final String AUDIO_REMOVE = "vv -i {0} -an -c:v copy {2} -strict -2 -movflags faststart -y -f mp4 {1}";

	/** 替换音轨 **/
	private static final String AUDIO_REPLACE = "vv -i {0} -i {1} -t {3} -map 0:v -c:v copy -map 1:a -strict -2 -movflags faststart -f mp4 -y {2}";
	/**
	 * Same placeholders as AUDIO_REPLACE: {0} video, {1} audio, {2} output, {3} maximum seconds.
	 * It also re-encodes the video at 15 fps, 1024k, 960x540.
	 */
	private static final String AUDIO_REPLACE_WITH_ZIP = "vv -i {0} -i {1} -t {3} -map 0:v -r 15 -b:v 1024k -s 960x540 -sws_flags neighbor -c:v libx264 -map 1:a -strict -2 -movflags faststart -f mp4 -y {2}";
	/**
	 * Mixes the video's own audio with the new track, ending at the shorter of the two, and cuts
	 * the result at {3} seconds.
	 */
	private static final String VIDEO_AUDIO_MIX = "vv -i {0} -i {1} -t {3} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -strict -2 -movflags faststart -f mp4 -y {2}";
	private static final String VIDEO_AUDIO_MIX_ZIP = "vv -i {0} -i {1} -t {3} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -vf scale=960x540 -strict -2 -movflags faststart -f mp4  -y {2}";
	/** 视频降帧 **/
	private static final String ZIP_VIDEO = "vv -i {0} -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -g 15 -bf 0 -s 960x540 {2} -c:a copy -strict -2 -movflags faststart -f mp4 -y {1}";
    /** 静音剪辑 **/
	private static final String AUDIO_REMOVE_WITH_ZIP = "vv -i {0} -an -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -s 960x540 {2} -strict -2 -movflags faststart -y -f mp4 {1}";
    /** 开始时间 视频裁剪 **/
	private static final String VIDEO_SPLIT = "vv -ss {0} -i {2} -c copy -t {1} -movflags faststart -f mp4 -y {3}";
	private static final String VIDEO_DEL = "vv -i {2} -filter_complex \"[0]trim=duration={0},setpts=PTS-STARTPTS[a]; [0]trim=start={1}:10,setpts=PTS-STARTPTS[b];[a][b]concat[c]\" -map [c] -strict -2 -movflags faststart -f mp4 -y {3}";
	private static final String VIDEO_CONCAT = "vv -i {0} -i {1} -filter_complex \"'[0:0] [0:1] [1:0] [1:1] concat=n=2:v=1:a=1 [v] [a]'\" -map '[v]' -map '[a]' -strict -2 -movflags faststart -f mp4 -y {2}";
	/**
	 * {0} is a list file of "file '<path>'" lines, as written by delVideoByFfmepg. The streams are
	 * copied without re-encoding.
	 */
	private static final String VIDEO_CONCAT_SAME_TYPE = "vv -f concat -i {0} -c copy -strict -2 -movflags faststart -f mp4 -y {1}";
    private static final String VIDEO_IMG = "vv -ss {3} -i {0} -vframes 1 -sws_flags neighbor -s {2} -f image2 -y {1}";
    /**
     * {0} is the frame rate. Images are named {2} followed by a three-digit counter, for example
     * thumb001.jpeg and thumb002.jpeg.
     */
    private static final String VIDEO_IMGS = "vv -i {1} -r {0} -sws_flags neighbor -s 96x54 -f image2 {2}%03d.jpeg";
	/** 视频时长与音轨查询 **/
	private Mp4Reader libJ;

    private int cdata;
    public boolean isShowLog = true;
    /**
     * True only while the native optVideo call is running.
     */
    public boolean isOprating = false;

	private static VideoLib sInstance;

	/**
	 * Creates the shared instance lazily, under a class-level lock. The public constructor can
	 * still make further instances.
	 */
	public static VideoLib getInstance() {
		if (sInstance == null) {
			synchronized (VideoLib.class) {
				if (sInstance == null)
					sInstance = new VideoLib();
			}
		}
		return sInstance;
	}

	/**
	 * If loading the library or creating Mp4Reader fails, the error is only logged, and libJ stays
	 * null.
	 */
	public VideoLib() {
		try {
			System.loadLibrary("vvediojni");
			libJ = new Mp4Reader();
		} catch (Throwable e) {
			android.util.Log.e(TAG, e.getMessage());
		}
    }

    /** jni参数 **/
	public native int optVideo(String[] args, boolean isShowLog);
	/** 终止 **/
	public native void stopConvert();
	/**
	 * Polled by stopSync to wait for a stop to take effect.
	 */
	public native boolean isStoppedConvert();

	/** 解码 **/
	public native long decodeFrameToDirectBuffer(ByteBuffer dataBuffer);
	public native void nativeDecoderInit(int type);
	public native void nativeDecoderDestroy();
	public native int getFrameWidth();
	public native int getFrameHeight();
	public native boolean isFrameReady();
	public native int getOutputByteSize();
	public native void nalUnitsFromDirectBuffer(ByteBuffer nalUnitsBuffer, int size,
			long timeStamp);
	/**
	 * Stops any running conversion for up to 2 seconds, then splits the command template on
	 * whitespace, fills each word with params and rejoins a single quoted segment into one
	 * argument.
	 */
	public int optVideo(String arg, Object... params) {
        // Waits at most 2 seconds. After that the new conversion starts even if the old one has
        // not reported stopped.
        stopSync(2);
		Log.v(TAG, "start convert...\n[" + MessageFormat.format(arg, params) + "].");
        long startTime = System.currentTimeMillis();
        List<String> argsList = new ArrayList<String>();
        // Splits on runs of whitespace, so an empty filter placeholder leaves no empty argument
        // behind.
        String[] args = arg.split("\\s{1,}");
        for (int k = 0; k < args.length; k++)
            args[k] = MessageFormat.format(args[k], params);
        int sStart=0, sEnd=0, i=0;
        boolean isMiddle = false;
        StringBuilder subS = new StringBuilder();
        // Joins a quoted segment back into one argument. For words vv, -f, "a, b", -y, out, the
        // word at index 2 sets sStart and starts subS. b" sets sEnd and is appended to subS but
        // not listed. The list becomes vv, -f, -y, out, with subS holding "a b" plus its quotes.
        for (String a : args) {
            if (a.startsWith("\"") || a.startsWith("'"))
                sStart = i-0;
            if(a.endsWith("\"") || a.endsWith("'")){
                subS.append(a).append(" ");
                sEnd = i-0;
                isMiddle = true;
            }

            if (sStart == 0)
                argsList.add(a);
            else if (sEnd != 0){
                if(isMiddle)
                    isMiddle = false;
                else
                    argsList.add(a);
            }else
                subS.append(a).append(" ");
            i++;
        }
        // Cuts off the opening quote at the front and the closing quote plus trailing space at the
        // end. The result goes back at the opening word's index, so the example above becomes vv,
        // -f, a b, -y, out.
        if (subS.length()>=2){
        String substring = subS.substring(1, subS.length() - 2);
            argsList.add(sStart, substring);
        }
        isOprating = true;
		int ret = optVideo(argsList.toArray(new String[argsList.size()]), isShowLog);
        isOprating = false;
        Log.v(TAG, "end convert,cost:" + (System.currentTimeMillis() - startTime) + ",errcode:" + ret);
        return ret;
	}

	public void stopAsync() {
		Log.v("", "stopAsync");
		stopConvert();
	}

	/**
	 * Sends a stop request, then polls every 100 ms. With sec 2, that is at most 20 polls. It
	 * returns whether or not the conversion has stopped.
	 */
	public void stopSync(int sec) {
		Log.v("", "stopSync");
		stopConvert();
		int millis = sec * 1000;
		while (millis > 0 && !isStoppedConvert()) {
            Logger.debug(TAG, "isStoppedConvert=" + isStoppedConvert());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			millis -= 100;
		}
	}

	/**
	 * Delegates to Mp4Reader, so this depends on the constructor having created libJ.
	 */
	public long getDuraion(String inputFilePath) {
		return libJ.getDuration(inputFilePath);
	}

	public boolean isContainAudio(String inputFilePath) {
		return libJ.hasAudioTrack(inputFilePath);
	}

	/**
	 * mp4格式音频替换,用音频文件替换视频原有声音
	 *
	 * @param maxSec     最大剪辑时间
	 */
	public int replaceAudio(String inputFile, String audioFile,
                            String outputFile, float maxSec) {
		return optVideo(AUDIO_REPLACE, inputFile, audioFile,
				outputFile, String.valueOf(maxSec));
	}

	public int zipAndReplaceAudio(String inputFile, String audioFile,
                                  String outputFile, float maxSec) {
		return optVideo(AUDIO_REPLACE_WITH_ZIP, inputFile,
				audioFile, outputFile, String.valueOf(maxSec));
	}

	public int mixAudio(String inputFile, String audioFile,
			String outputFile, float maxSec) {
		String cmd;
		// A video with no audio track uses the replace template instead. Both templates take the
		// same four arguments, so the call is unchanged.
		if (isContainAudio(inputFile))
			cmd = VIDEO_AUDIO_MIX;
		else
			cmd = AUDIO_REPLACE;
		return optVideo(cmd, inputFile, audioFile, outputFile, String.valueOf(maxSec));
	}

	public int zipAndMixAudio(String inputFile, String audioFile,
                              String outputFile, float maxSec) {
		String cmd;
		if (isContainAudio(inputFile))
			cmd = VIDEO_AUDIO_MIX_ZIP;
		else
			cmd = AUDIO_REPLACE_WITH_ZIP;
		return optVideo(cmd, inputFile, audioFile, outputFile, String.valueOf(maxSec));
	}

	public int muteVideo(String inputFile, String outFile) {
		return muteVideoPlusFilter(inputFile, outFile, "");
	}

	public int muteVideoPlusFilter(String inputFile, String outFile,
                                   String filter) {
		// The filter is ffmpeg options, so it goes into the template and is split into its words.
		return optVideo(AUDIO_REMOVE.replace("{2}", filter), inputFile, outFile);
	}

	public int zipAndMuteVideo(String inputFile, String outFile) {
		return zipAndMuteVideoPlusFilter(inputFile, outFile, "");
	}

	public int zipAndMuteVideoPlusFilter(String inputFile, String outFile,
                                         String filter) {
		// With an empty filter, "{2}" becomes an empty string, and the split in optVideo drops the
		// resulting double space.
		return optVideo(AUDIO_REMOVE_WITH_ZIP.replace("{2}", filter), inputFile, outFile);
	}

	public int zipVideo(String inputFile, String outFile) {
		return zipVideoPlusFilter(inputFile, outFile, "");
	}

	public int zipVideoPlusFilter(String inputFile, String outFile,
                                  String filter) {
		return optVideo(ZIP_VIDEO.replace("{2}", filter), inputFile, outFile);
	}

	/**
	 * mp4格式视频格式转换,不更改编码直接拷贝文件流
	 *
	 * @param maxSec     开始剪辑时间
	 * @param startSec   剪辑时长
	 */
	public int splitVideo(float maxSec, float startSec, String inputFile,
                          String outputFile) {
		// maxSec fills -ss and startSec fills -t. splitVideo(5, 10, in, out) copies 10 seconds
		// starting at second 5 of in.
		return optVideo(VIDEO_SPLIT, String.valueOf(maxSec), String.valueOf(startSec),
				inputFile, outputFile);
	}

	public int delVideo(float time_d, float startSec, String inputFile,
                        String outputFile) {
		return delVideoByFfmepg(time_d, startSec, inputFile, outputFile);
	}

	/**
	 * 删除文件部分视频
	 *
	 * @param time_d     删除开始时间
	 * @param startSec   删除结束时间
	 */
	@Deprecated
	public int delVideoByFfmepg(float time_d, float startSec, String inputFile,
                                String outputFile) {
		int ret = 0;
        FileWriter writer = null;
        String tmpPjName = GlobalConfig.tmpDir + "231233231S.mp4";
		String tmpPjName1 = GlobalConfig.tmpDir + "234234234E.mp4";
		String tmpPriJName1 = GlobalConfig.tmpDir + "tmp_conf.txt";
		// Leftover temporary files from an earlier call are removed first. The same fixed names in
		// GlobalConfig.tmpDir are removed again in finally.
		FileUtils.deleteFile(tmpPjName);
		FileUtils.deleteFile(tmpPjName1);
		FileUtils.deleteFile(tmpPriJName1);
		try {
			// Copies the part from 0 to time_d seconds. For time_d 3 and startSec 7 on a 10-second
			// clip, this keeps 0-3 and then 7-10.
			ret = optVideo("vv -ss 0 -i {0} -c copy -t {1} -f mp4 -y {2}",
					inputFile, String.valueOf(time_d), tmpPjName);
			// A non-zero code throws to skip the remaining steps. ret keeps that failing code,
			// which is returned after cleanup.
			if (ret != 0)
				throw new Exception("split start failed.");
			ret = optVideo("vv -ss {0} -i {1} -c copy -f mp4 -y {2}",
					String.valueOf(startSec), inputFile, tmpPjName1);

			if (ret != 0)
				throw new Exception("split end failed.");

			File f = new File(tmpPriJName1);
			if (f.exists())
				f.delete();
			f.createNewFile();
            writer = new FileWriter(tmpPriJName1);
			// Writes the list format that VIDEO_CONCAT_SAME_TYPE reads: one quoted path per line,
			// in play order.
			writer.write("file '" + tmpPjName + "'\n");
			writer.write("file '" + tmpPjName1 + "'\n");
			writer.flush();
			writer.close();

			// On success, the result is the code of this final join.
			ret = optVideo(VIDEO_CONCAT_SAME_TYPE, tmpPriJName1, outputFile);
		} catch (Exception e) {
		} finally {
			FileUtils.deleteFile(tmpPjName);
			FileUtils.deleteFile(tmpPjName1);
			FileUtils.deleteFile(tmpPriJName1);
            if (writer!=null)
				try {
				    writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return ret;
	}

    /**
     * mp4格式视频生成指定大小的jpg图片
     * @param videoPath 文件地址
     * @param imagePath 生成图片地址
     * @param sizeStr 指定大小如640x360
     * @param second  视频时间点
     */
    public int extractImgFromVideo(String videoPath, String imagePath, String sizeStr, float second) {
        return optVideo(VIDEO_IMG, videoPath, imagePath, sizeStr, String.valueOf(second));
    }

    /**
     * mp4格式视频缩略图生成
     * 每隔几秒生成一张小图缩略图
     * @param imgPath 图片路径
     *  @param durTime 时间间隔
     */
    public int extractImgsFromVideo(float durTime, String videoPath, String imgPath) {
        // Converts the interval into a frame rate. A durTime of 2 gives 0.5, which is one image
        // every 2 seconds.
        return optVideo(VIDEO_IMGS, String.valueOf(1.f/durTime), videoPath, imgPath);
    }

    /**
	 * mp4格式视频拼接
	 */
	public int concatVideo(String inputFile, String inputFile1,
                           String outputFile) {
		// Joins the video and audio of both inputs into one output, in argument order, by
		// re-encoding through a filter rather than copying streams.
		return optVideo(VIDEO_CONCAT, inputFile, inputFile1,
				outputFile);
	}

}
