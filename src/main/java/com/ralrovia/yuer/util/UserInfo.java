package com.ralrovia.yuer.util;

/**
 * The identity sent with every request, and the last question asked.
 */
public class UserInfo {
	public static String uid = "";
	public static String sign = "";
	public static String version = "";
	public static String q = "";
}
