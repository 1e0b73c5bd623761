package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits; null when text is null.
	 */
	public static String stringMd5(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Md5Utils", e);
		} catch (UnsupportedEncodingException e) {
			Logger.error("Md5Utils", e);
		}
		return null;
	}

	/**
	 * MD5 of the file's content, as 32 lowercase hex digits; null when it cannot be read.
	 */
	public static String fileMd5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Md5Utils", e);
		} catch (IOException e) {
			Logger.error("Md5Utils", e);
		} finally {
			IoUtils.closeQuietly(in);
		}
		return null;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
