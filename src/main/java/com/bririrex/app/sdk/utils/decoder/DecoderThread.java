/*
 * Thread that calls decode on its decoder in a loop, sleeping about one millisecond between calls,
 * until stopRunning sets the volatile flag; it then calls decodeEnd(0) once.
 */
package com.bririrex.app.sdk.utils.decoder;

import com.bririrex.app.sdk.utils.Logger;

public class DecoderThread extends Thread {

	private volatile boolean running = false;
	private Decoder decoder;

	public DecoderThread(String name, Decoder decoder){
		super(name);
		this.decoder = decoder;
	}
	
	public void stopRunning(){
		running = true;
	}
	
	@Override
	public void run() {
		Logger.debug("DecoderThread", "DecoderThread start");
		while(!running){
			decoder.decode();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		decoder.decodeEnd(0);
		Logger.debug("DecoderThread", "DecoderThread exist");
	}
}
