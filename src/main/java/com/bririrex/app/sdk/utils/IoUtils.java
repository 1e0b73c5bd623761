package com.bririrex.app.sdk.utils;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;

public class IoUtils {

	/**
	 * Closes the stream, reader or writer; null is ignored and a failure to close is swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	/**
	 * Same as closeQuietly, but a failure to close is logged.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.warn("IoUtils", "close failed", e);
			}
		}
	}

	/**
	 * Closes the socket; null and an already closed socket are ignored, a failure is logged.
	 */
	public static void close(Socket socket) {
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
			} catch (IOException e) {
				Logger.warn("IoUtils", "close socket failed", e);
			}
		}
	}
}
