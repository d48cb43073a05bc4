/*
 * Holds the shared answer URLs as mutable static strings.
 */
package com.ralrovia.yuer.util;

public class DuoDuoUrl {
	/** 答案地址，问题接在后面 */
	public static String answerUrl = "http://api.service.example/qanswer?q=";
	/** 最近一次提问的答案地址 */
	public static String lastAnswerUrl = "";
}
