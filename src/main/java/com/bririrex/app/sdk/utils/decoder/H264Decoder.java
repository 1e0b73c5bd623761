/*
 * Software decoder built on the AbsH264Decoder framing: each complete frame reaches decodeFrame,
 * and its NAL data is copied into a direct buffer and handed to the VideoLib decoder. When
 * VideoLib reports a ready frame, toImg copies the pixels into one of four reusable RGB_565
 * FrameBitmap slots and stamps it with a microsecond timestamp. getShowCacheBitmap returns the
 * occupied slot with the lowest timestamp, and only the first decoded frame is passed to the
 * listener, together with its size. init must run before decoding; destory releases the VideoLib
 * decoder and the bitmaps.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;
import android.view.Surface;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class H264Decoder extends AbsH264Decoder {
	public static final int COLOR_FORMAT_YUV420 = 0;
	public static final int COLOR_FORMAT_RGB565LE = 1;
	public static final int COLOR_FORMAT_BGR32 = 2;
	private static final String TAG = "SoftH264Decoder";

    /**
     * Microseconds added to baseDTS after each frame that has a valid size.
     */
    public static final int FRAME_DATE = 33333;
    /**
     * Offset added to baseDTS when a frame is stamped: 50 ms, in microseconds.
     */
    public static final int DTS_DELAY = 50 * 1000;
	public static final int CACHE_SIZE = 4;

	/**
	 * Direct buffers are reused across calls and replaced by larger ones when a NAL unit or an
	 * output frame needs more room.
	 */
	private ByteBuffer nalBuffer = ByteBuffer.allocateDirect(102040);
	private ByteBuffer frameBuffer = ByteBuffer.allocateDirect(40960);
	private FrameBitmap cacheBitmap = null;
	public FrameBitmap[] cacheBitmapArray = new FrameBitmap[CACHE_SIZE];
	private long baseDTS = 0; /* us */
	private VideoLib videoLib;

	@Override public boolean isHwDecode() {
		return false;
	}

	/**
	 * Copies data[start, end) to the start of nalBuffer, growing it first if needed, then passes
	 * length bytes to VideoLib.
	 */
	private void decNalUnits(byte[] nalUnits, int start, int end) {
		int length = end - start;
		if (length > nalBuffer.capacity()) {
			nalBuffer = ByteBuffer.allocateDirect(length);
		}
		((Buffer) nalBuffer).rewind();
		nalBuffer.put(nalUnits, start, length);
		videoLib.nalUnitsFromDirectBuffer(nalBuffer, length, 0);
	}

	/**
	 * Only the first frame after init or destory is reported, with its width and height; frames
	 * decoded while no listener is set do not count as first.
	 */
	private void notifyRecFramImg(FrameBitmap fb) {
		if (fb != null) {
			if (mDecodeListener != null && !isFirstFrameDecoded) {
				isFirstFrameDecoded = true;
				FrameInfo info = new FrameInfo();
				info.width = fb.bitmap.getWidth();
				info.height = fb.bitmap.getHeight();
				mDecodeListener.onFrameSize(info);
				mDecodeListener.onFrame(fb);
			}
		}
	}

	/**
	 * Returns null if no frame is ready, the copy returns -1, width or height is not positive, the
	 * bitmap cannot be created, or all four slots are taken.
	 */
	private FrameBitmap toImg() {
		FrameBitmap fBitmap = null;
		if (videoLib.isFrameReady()) {
			long writeByte = -1;
			int size = videoLib.getOutputByteSize();
			if (size > frameBuffer.capacity()) {
				frameBuffer = ByteBuffer.allocateDirect(size);
			}
			((Buffer) frameBuffer).rewind();
			writeByte = videoLib.decodeFrameToDirectBuffer(frameBuffer);
			if (-1 != writeByte) {
				if (videoLib.getFrameWidth() > 0 && videoLib.getFrameHeight() > 0) {

					// The first frame anchors the timeline to the current wall-clock time in
					// microseconds.
					if (0 == baseDTS) {
						baseDTS = System.currentTimeMillis() * 1000;
					}

					fBitmap = getFreeCacheBitmap();

					if (fBitmap != null) {
						if (fBitmap.bitmap == null) {
							/* Create that bitmap. We have all the fields now. */
							fBitmap.bitmap = Bitmap.createBitmap(videoLib.getFrameWidth(), videoLib.getFrameHeight(), Bitmap.Config.RGB_565);
						}
						if (fBitmap.bitmap == null) {
							return null;
						}
						fBitmap.bitmap.copyPixelsFromBuffer(frameBuffer);
						fBitmap.free = false;
						// Each stamp is base plus 50 ms, and base then advances one frame step
						// even when no slot was free; e.g. successive frames get B+50000, B+83333,
						// B+116666.
						fBitmap.dts = baseDTS + DTS_DELAY;
					}
					baseDTS += FRAME_DATE;
				}
			}
		}
		return fBitmap;
	}

	@Override
	public void decodeEnd(int code) {
		if (isInited) {
			destory();
			if (mDecodeListener != null) {
				mDecodeListener.onDecodeEnd(code);
				mDecodeListener = null;
			}
			Logger.debug(TAG, "soft decoder dstory.");
		}
	}

	private void handleIFrame(byte[] data, int offset, int end) {
		int lastPos = offset;
		int predictFrameCount = 0;
		for (int index = offset; index < end; ++index) {
			if (predictFrameCount < 4
					&& data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 0 && data[index + 3] == 1) {
				predictFrameCount++;
				if (index == offset) {
					if (index + 4 < data.length) {
						int unittype = data[index + 4] & 0x1F;
					}
				} else {
					decNalUnits(data, lastPos, index);
					FrameBitmap fb = toImg();
					notifyRecFramImg(fb);

					lastPos = index;
					if (index + 4 < data.length) {
						int unittype = data[index + 4] & 0x1F;
					}
				}
				// skip the rest of the 4-byte start code
				index += 3;
			} else if (predictFrameCount >= 4) {
				decNalUnits(data, lastPos, end);
				FrameBitmap fb = toImg();
				notifyRecFramImg(fb);
				return;
			}
		}
		// With fewer than four start codes, the last piece runs to end; with none, nothing is
		// decoded.
		if (predictFrameCount > 0) {
			decNalUnits(data, lastPos, end);
			FrameBitmap fb = toImg();
			notifyRecFramImg(fb);
		}
	}

	@Override public void decodeFrame(int frameType, byte[] data, int offset, int end) {
		if (frameType == FRAME_TYPE_I) {
			handleIFrame(data, offset, end);
		} else {
			decNalUnits(data, offset, end);
			FrameBitmap fb = toImg();
			notifyRecFramImg(fb);
		}
	}


	@Override
	public void init() {
		// Runs once until destory: gets the shared VideoLib, starts its decoder, and creates the
		// four slots plus cacheBitmap.
		if (!isInited) {
			
			videoLib = VideoLib.getInstance();
			videoLib.nativeDecoderInit(1);
			for(int i = 0; i < CACHE_SIZE; i++){
				FrameBitmap f = new FrameBitmap();
				cacheBitmapArray[i] = f;
			}
			cacheBitmap = new FrameBitmap();
			initData();
			isInited = true;
		}
	}

	/**
	 * Resets timing and per-stream state and marks every slot free; the slots must already exist,
	 * as created by init.
	 */
	public void initData(){
		baseDTS = 0;
		frame_length = 0;
		dropFrameStatic = 0;
		iframeMaxSize = 32 * 1024;
		isFirstFrameDecoded = false;
		for(int i = 0; i < cacheBitmapArray.length; i++){
			cacheBitmapArray[i].free = true;
		}
		cacheBitmap.free = true;
	}

	@Override
	public synchronized void destory() {
		// isInited is read before super.destory clears it, so decoder teardown and bitmap
		// recycling happen only for an initialised decoder.
		boolean wasInited = isInited;
		super.destory();
		if (wasInited) {
			Logger.debug(TAG, "need img drop statis:" + dropFrameStatic);
			initData();
			videoLib.nativeDecoderDestroy();
			if (null != cacheBitmap && null != cacheBitmap.bitmap) {
				cacheBitmap.bitmap.recycle();
				cacheBitmap = null;
			}
			for(int i = 0;i < cacheBitmapArray.length; i++){
				if(cacheBitmapArray[i].bitmap != null){
					cacheBitmapArray[i].bitmap.recycle();
					cacheBitmapArray[i].bitmap = null;
				}
			}
			
			isInited = false;
		}
	}
	
	

	/**
	 * Returns the first free slot in array order, or asks for dropping and returns null when all
	 * are in use.
	 */
	public FrameBitmap getFreeCacheBitmap() {
        FrameBitmap fb = null;
		for(int i = 0; i < CACHE_SIZE; i++){
			if(cacheBitmapArray[i].free){
				fb = cacheBitmapArray[i];
				return fb;
			}
		}
		isNeedDrop = true;
		return null;
	}

	/**
	 * Picks the occupied slot with the smallest dts, i.e. the oldest decoded frame; if none is
	 * occupied, it asks for dropping and returns null.
	 */
	public FrameBitmap getShowCacheBitmap() {
		FrameBitmap fb = null;
		for(int i = 0; i < CACHE_SIZE; i++){
			if(!cacheBitmapArray[i].free){
				if(fb == null){
					fb = cacheBitmapArray[i];
				}else{
					if(cacheBitmapArray[i].dts < fb.dts){
						fb = cacheBitmapArray[i];
					}
				}
			}
		}
		if(fb == null){
			isNeedDrop = true;
		}
		return fb;
	}

	@Override
	protected void finalize() throws Throwable {
		destory();
		super.finalize();
	}

    @Override public void setSurface(Surface surface) {

    }
}
