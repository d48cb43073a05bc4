/*
 * Each public method builds the GET parameters for one remote endpoint, appends the shared
 * client_version, sign and uid values through wrapauth, and returns the string from a new
 * NetRequest2's syncRequest. The auth values are read from UserInfo's static fields at the moment
 * of the call, so those current values are what get sent. Any exception is caught, and the caller
 * then receives null instead of a response.
 */
package com.ralrovia.yuer.web;

import android.content.Context;

import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.util.network.NetRequest2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 这里处理请求接口
 *
 */
public class IsSyncApi {
	/**
	 * Adds the three auth pairs at the end of the list, so they follow the request-specific pairs,
	 * except in getTimeLineInfo, where page_num is added after them.
	 */
	private static void wrapauth(List<NameValuePair> nameValuePairs){
		nameValuePairs.add(new BasicNameValuePair("client_version",UserInfo.version));
		nameValuePairs.add(new BasicNameValuePair("sign",UserInfo.sign));
		nameValuePairs.add(new BasicNameValuePair("uid",UserInfo.uid));
	}

	//检查版本
	public static String checkVersion() {
		String retstr = null;
		String requesturl = "http://api.service.example/yr_api/get_app_info.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		wrapauth(nameValuePairs);
		try {
			// A failure here is dropped without logging, and the null return is the only signal of
			// it.
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null);
		} catch (Exception e) {
		}
		return retstr;
	}

	//获取数据
	public static String getData(String md5) {
		String retstr = null;
		String requesturl = "http://api.service.example/qsuggest";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("k", md5));
		wrapauth(nameValuePairs);
		try {
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null);
		} catch (Exception e) {
		}
		return retstr;
	}
	 //修改用户资料

	public static String userUpdate(String stage, String expected_date,String birth_date, String gender, String name) {
		String retstr = null;
		String requesturl = "http://api.service.example/yr_api/user_update.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("stage", stage));
		nameValuePairs.add(new BasicNameValuePair("expected_date",expected_date));
		nameValuePairs.add(new BasicNameValuePair("birth_date", birth_date));
		nameValuePairs.add(new BasicNameValuePair("gender",gender));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		wrapauth(nameValuePairs);
		try {
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null);
		} catch (Exception e) {
		}
		return retstr;
	}
	 //获取提醒和问题
	public static String getRemindAndQuestion() {
		String retstr = null;
		String requesturl = "http://api.service.example/yr_api/get_remind_and_question.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		wrapauth(nameValuePairs);
		try {
			retstr = new NetRequest2().syncRequest(requesturl, "GET",
					nameValuePairs, null);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return retstr;
	}

	//获取答案
	public static String getAnswer(String question, String detail,int cluster_oid, Context context) {
		String retstr = null;
		String requesturl = "http://api.service.example/qanswer";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("q", question));
		nameValuePairs.add(new BasicNameValuePair("detail",detail));
		// A value of -1 means no cluster, and the cluster_oid pair is then left out entirely; any
		// other value, such as 12, is sent as the text "12".
		if (-1!=cluster_oid) {
			nameValuePairs.add(new BasicNameValuePair("cluster_oid", ""+cluster_oid+"" ));
		}
		wrapauth(nameValuePairs);
		try {
			// Only this request passes the caller's Context, using the five-argument syncRequest.
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retstr;
	}
    //获得时间线信息
	public static String getTimeLineInfo(int page_num) {
		String retstr = null;
		String requesturl = "http://api.service.example/yr_api/get_all_remind_event_new.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		wrapauth(nameValuePairs);
		// Concatenation turns the page number into text, so page 3 is sent as "3".
		nameValuePairs.add(new BasicNameValuePair("page_num", ""+page_num+""));
		try {
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retstr;
	}
	//获取事件描述
	public static String getEventDesc(String event_id) {
		String retstr = null;
		String requesturl = "http://api.service.example/yr_api/get_event_desc.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("event_id", event_id));
		wrapauth(nameValuePairs);
		try {
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retstr;
	}
	//任务完成接口
	public static String taskComplete(String event_id,String is_completed) {
		String retstr = null;
		String requesturl = "http://api.service.example/yr_api/task_complete.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("event_id", event_id));
		nameValuePairs.add(new BasicNameValuePair("is_completed", is_completed));
		wrapauth(nameValuePairs);
		try {
			retstr = new NetRequest2().syncRequest(requesturl, "GET",nameValuePairs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retstr;
	}

}
