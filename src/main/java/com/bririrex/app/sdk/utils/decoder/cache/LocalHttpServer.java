/*
 * Binds a loopback-only server socket on a system-chosen port and prepares a FileDownloader for
 * one remote URL, whose local path is the MD5 of the URL under the cache directory's tmp folder.
 * An AcceptLoop given this server then runs on a separate listener thread, and stop closes the
 * tracked client sockets and stops the downloader.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalHttpServer {
	final static String TAG = LocalHttpServer.class.getSimpleName();
	boolean running = false;
	ServerSocket serverSocket;
	ArrayList<RequestHandler> clients = new ArrayList<RequestHandler>();
	final ExecutorService threadPool = Executors.newCachedThreadPool();
	
	private int port;
	private Thread listenerThread = null;

	private Listener callback = null;
	private String url;
	String localUrl;
	FileDownloader downloader;

	public LocalHttpServer(String url, final Listener callback) {
		Logger.verbose(TAG, "create HttpServier from url : "+url);
		this.running = true;
		this.url = url;
		this.callback = callback;
		
		this.localUrl = GlobalConfig.cacheDir+"/tmp/"+StringUtils.md5(url);
		downloader = new FileDownloader(url, localUrl, this.callback);
		try {
			// port is still 0 here, so the socket takes an ephemeral port on the loopback address;
			// the real port is read back afterwards for getPort.
			serverSocket = new ServerSocket(this.port, 0, InetAddress.getLoopbackAddress());
			// Accept calls on this socket give up after two seconds instead of blocking
			// indefinitely.
			serverSocket.setSoTimeout(2 * 1000);
			this.port = serverSocket.getLocalPort();
			listenerThread = new Thread(new AcceptLoop(this), "thread-httpserver-listener");
			listenerThread.start();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getPort(){
		return this.port;
	}

	public void stop() {

		Logger.verbose(TAG, "stop start");
		long time = System.currentTimeMillis();

		this.running = false;
		// Each tracked socket is closed under the list's lock, and the list is then emptied so no
		// stale handlers remain.
		synchronized (clients) {
			for (RequestHandler c : clients) {
				if(c !=null){
					try {
						c.socket.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			clients.clear();
		}
		// stop
		downloader.stop();
		Logger.verbose(TAG, "stop use time : "+String.valueOf((System.currentTimeMillis() - time)));

	}
	
}
