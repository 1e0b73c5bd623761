/*
 * Reassembles framed video data into whole frames and passes each to the subclass's decodeFrame. A
 * producer calls add2buffer to append bytes to recvBuf, and a decoding thread calls decode, which
 * moves recvBuf into decodeBuf under the shared lock and wakes a producer blocked on a full
 * buffer. Each frame starts with an 8-byte header: marker bytes 10, 11, 12, a type byte, then a
 * big-endian 4-byte payload length. Unconsumed bytes are shifted to the front of decodeBuf, and
 * decodePos records how many wait for the next pass.
 */
package com.bririrex.app.sdk.utils.decoder;

public abstract class AbsH264Decoder implements Decoder {

	public static final int HEAD_DATA_LEGTH_OFFSET = 4;
    public static final int HEAD_LENGTH = 8;
	public static final int FRAME_TYPE_I = 0;
	private static int MAX_BUFFER = 5 * 1024 * 1024;
	private static final String TAG = "AbsH264Decoder";
    protected DecodeListener mDecodeListener;
    /**
     * decodeBuf is kept at twice recvBuf's size, both here and when the two grow together.
     */
    private byte[] decodeBuf = new byte[32 * 1024 * 4];
    private byte[] recvBuf = new byte[32 * 1024 * 2];
    public int iframeMaxSize = 32 * 1024;

    /**
     * Number of bytes left at the start of decodeBuf by the previous pass.
     */
    protected int decodePos = 0;
	protected volatile int recvPos = 0;

	/**
	 * Set when data backs up (full recvBuf, too many bytes waiting, no free frame slot); the next
	 * frame with type bit 0x02 is then skipped.
	 */
	protected boolean isNeedDrop = false;
	private Object lock = new Object();
	/**
	 * Length of the frame being parsed; it is kept after an incomplete frame so the next pass
	 * waits until enough bytes have arrived.
	 */
	protected int frame_length = 0;
	public boolean isInited = false;
    protected int dropFrameStatic = 0;

    protected boolean isFirstFrameDecoded = false;

    public abstract void init();

    public abstract boolean isHwDecode();
    
    public void destory(){
        decodePos = 0;
        recvPos = 0;
        isNeedDrop = false;
        frame_length = 0;
        dropFrameStatic = 0;
        iframeMaxSize = 32 * 1024;
        isInited = false;
        isFirstFrameDecoded = false;
    }
    
    /**
     * Doubles bufferSize until it reaches iframeMaxSize, stopping early once four times the size
     * would reach MAX_BUFFER; e.g. (100000, 32768) goes to 65536 and then 131072. It also stores
     * the requested size in iframeMaxSize.
     */
    private int getBufferSize(int iframeMaxSize, int bufferSize){
    	this.iframeMaxSize = iframeMaxSize;
    	while(iframeMaxSize > bufferSize){
    		if(bufferSize * 4 >= MAX_BUFFER){
    			return bufferSize;
    		}
    		bufferSize *= 2;
    	}
    	return bufferSize;
    }

	public void add2buffer(byte[] value, int len) {
		synchronized (lock) {
			// If the append would reach the end of recvBuf, it asks for dropping and waits until
			// decodeBytes drains recvBuf and notifies.
			if (recvPos + len >= recvBuf.length) {
				try {
					isNeedDrop = true;
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
            System.arraycopy(value, 0, recvBuf, recvPos, len);
			recvPos += len;
		}
	}

	@Override public void decode() {
		if (recvPos > 0) {
			decodeBytes(recvBuf, recvPos, null);
		}
	}

	/**
	 * Synchronized so only one decode pass runs at a time; a non-null listener replaces the
	 * current one.
	 */
	public synchronized void decodeBytes(byte[] value, int len, DecodeListener listener) {
		if (null != listener) {
			mDecodeListener = listener;
		}
		int total = 0;
		synchronized (lock) {
			// If the pending bytes would not fit, everything buffered is discarded and the
			// producer is woken, so parsing resumes at the next header that arrives.
			if(decodePos + recvPos > decodeBuf.length){
				decodePos = 0;
                recvPos = 0;
				lock.notify();
				return;
			}
            System.arraycopy(recvBuf, 0, decodeBuf, decodePos, recvPos);
			total = decodePos + recvPos;
            recvPos = 0;
			lock.notify();
		}
		int index = 0;
		int i = 0; 
		// While fewer bytes follow the header than the incomplete frame seen last pass needs,
		// parsing is skipped and all bytes are kept.
		if(total - HEAD_LENGTH < frame_length){
			decodePos = total;
			return;
		}

		// Stops HEAD_LENGTH bytes before the end so a whole header can be read at each index.
		for (index = 0; index < total - HEAD_LENGTH; ) {
			if (decodeBuf[index] == 10 && decodeBuf[index + 1] == 11 && decodeBuf[index + 2] == 12) {
				// Payload length is header bytes 4 to 7, big-endian; e.g. 00 00 01 00 gives 256.
				frame_length = ((decodeBuf[index + HEAD_DATA_LEGTH_OFFSET] << 24) & 0xFF000000) 
						| ((decodeBuf[index + HEAD_DATA_LEGTH_OFFSET + 1] << 16) & 0xFF0000) 
						| ((decodeBuf[index + HEAD_DATA_LEGTH_OFFSET + 2] << 8) & 0xFF00) 
						| (decodeBuf[index + HEAD_DATA_LEGTH_OFFSET + 3] & 0xFF);
                int frameType = decodeBuf[index + 3] & 0xff;
				// A negative length means the top bit was set; the marker is not treated as a
				// header and the scan moves on one byte.
				if(frame_length < 0){
					frame_length = 0;
					index++;
					continue;
				}
				// The frame is not fully received yet, so the loop stops and everything from the
				// last complete frame on is kept.
				if(frame_length > total - index - HEAD_LENGTH){
					// incomplete frame: grow the buffers if it can never fit
					if(frame_length > recvBuf.length - HEAD_LENGTH){
						int newSize = getBufferSize(frame_length + HEAD_LENGTH, 32 * 1024);
						byte[] recvCopy = new byte[newSize * 2];
						byte[] decodeCopy = new byte[newSize * 4];
						System.arraycopy(decodeBuf, 0, decodeCopy, 0, decodeBuf.length);
						System.arraycopy(recvBuf, 0, recvCopy, 0, recvBuf.length);
						
						decodeBuf = decodeCopy;
						recvBuf = recvCopy;
					}
					break;
				}
				if (frameType == FRAME_TYPE_I) {
                    decodeFrame(frameType, decodeBuf, index + HEAD_LENGTH, index + HEAD_LENGTH + frame_length);
				}else{
					if(isNeedDrop && (frameType & 0x02) != 0){
						isNeedDrop = false;
					}else{
                        decodeFrame(frameType, decodeBuf, index + HEAD_LENGTH, index + HEAD_LENGTH + frame_length);
                        // Asks for dropping when the bytes still waiting after this frame, plus
                        // any newly received, exceed iframeMaxSize.
                        if (total - HEAD_LENGTH - index - frame_length + recvPos > iframeMaxSize) {
                            isNeedDrop = true;
                        }
					}
				}
				index += HEAD_LENGTH;
				index += frame_length;
				i = index;
                frame_length = 0;
			} else {
				index++;
			}
		}
		// i marks the end of the last complete frame, so the remainder moves to the front; if no
		// frame completed, i is 0 and the whole buffer stays.
		decodePos = total - i;
		if (i != 0) {
			System.arraycopy(decodeBuf, i, decodeBuf, 0, total - i);
		}
	}
	
	public void setDecoderListener(DecodeListener listener){
		this.mDecodeListener = listener;
	}
	
}
