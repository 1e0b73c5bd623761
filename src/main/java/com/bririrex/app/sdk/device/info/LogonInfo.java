/*
 * Holds the login serial, name, password and token for one device login.
 */
package com.bririrex.app.sdk.device.info;

public class LogonInfo {
	//登录序列号
	public String	loginSerial;
	public String	loginName;
	public String	loginPwd;
	//登录Token
	public String	loginToken;

}
