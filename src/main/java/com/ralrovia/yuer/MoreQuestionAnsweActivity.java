/*
 * Shows the selected answers for a question saved in the "edituser" preferences. onCreate loads
 * that question and the "oid" value, builds the list, wires the back and ask links, then starts
 * getMostAnswer. Its runTask fills in the shared UserInfo identity when the uid is empty and
 * requests answers. handleData turns each result into an AnswerBean, appends it to the adapter's
 * list and refreshes the screen. The task must start last, because runTask reads q and
 * cluster_oid, which earlier steps set.
 */
package com.ralrovia.yuer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrovia.yuer.adapter.MoreQuestionAnsweAdaper;
import com.ralrovia.yuer.bean.AnswerBean;
import com.ralrovia.yuer.util.AsyncHandle;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.util.MD5Util;
import com.ralrovia.yuer.util.SpocketHelper;
import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.web.IsSyncApi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看更多问题回答
 */
public class MoreQuestionAnsweActivity extends BaseActivity{
	ImageView iv_back;
	TextView tv_title;
	TextView tv_result_desc;
	TextView tv_question;
	ListView list_more_answer;
	MoreQuestionAnsweAdaper AnsweAdaper;
	TextView tv_question_quiz;
	/**
	 * Question text loaded in initView and sent as the query in runTask; empty when nothing is
	 * stored.
	 */
	String q = "";
	SharedPreferences sp;
	private  Context mContext;
	ProgressBar progressBar1;
	/**
	 * Defaults to -1 when no "oid" is stored, and is passed unchanged to getAnswer.
	 */
	int cluster_oid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_question_answer);
		// Joins the "search" group so the ask link can later tear the whole group down.
		addActToGroup("search", this);
		sp = getSharedPreferences("edituser", Context.MODE_PRIVATE);
		 // Must be set before initView, which builds the adapter with this context.
		 mContext = this;
		 initView();
		 setLister();
		 
		 try{
			 cluster_oid = sp.getInt("oid", -1);
		 }catch(Exception e){
			 
		 }
		 
		 new getMostAnswer().init(mContext, null, true, "加载中...").execute();
	}
	private void initView(){
		//布局空间初始化
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_result_desc = (TextView)findViewById(R.id.tv_result_desc);
		tv_question = (TextView)findViewById(R.id.tv_question);
		list_more_answer = (ListView)findViewById(R.id.list_more_answer);
		AnsweAdaper = new MoreQuestionAnsweAdaper(mContext);
		list_more_answer.setAdapter(AnsweAdaper);
		tv_question_quiz = (TextView)findViewById(R.id.tv_question_quiz);
		 progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		 // The stored question is copied into the shared UserInfo.q as well as the local q.
		 UserInfo.q = sp.getString("q", "");
		q =  UserInfo.q;
		tv_question.setText(q);
		tv_question_quiz.setText(q);
	}
	private void setLister(){
		//布局空间监听设置
		
		//返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myfinish();
			}
		});
		
		//提问
		tv_question_quiz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Opens search, closes this screen, then destroys every activity in the "search"
			// group.
			openActivity(SearchActivity.class);
				myfinish();	
				destroyGroup("search");
			}
		});
		
	}
	
	//获取精选回答
		protected class getMostAnswer extends AsyncHandle {

			@Override
			protected void errorFinally(Map<String, Object> paramMap) {
				progressBar1.setVisibility(View.GONE);
			}

			@Override
			protected void handleData(JSONObject paramJSONObject, Map<String, Object> paramMap)
					throws JSONException {
				progressBar1.setVisibility(View.GONE);
				try {
					
			// A missing key in any item throws, and the outer catch then skips the title and
			// refresh steps below.
			JSONArray fa = paramJSONObject.getJSONArray("result_list");
			for (int i = 0; i < fa.length(); i++){
				JSONObject fo = fa.getJSONObject(i);
				AnswerBean model = new AnswerBean();
				model.setUrl(fo.getString("url"));
				model.setReplier_type(fo.getString("replier_type"));
				model.setQuestion(fo.getString("question"));
				model.setProvider_title(fo.getString("provider_title"));
				model.setProvider(fo.getString("provider"));
				model.setAnswer(fo.getString("answer"));
				
				// Items are appended, not replaced, so they add to whatever the adapter list
				// already holds.
				AnsweAdaper.getFDatasList().add(model);
			}
			
			// result_desc is optional: it is shown when present and hidden when getString throws.
			try {
				tv_result_desc.setText(paramJSONObject.getString("result_desc"));
				tv_result_desc.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				tv_result_desc.setVisibility(View.GONE);
			}
			tv_title.setText("精选回答");
			AnsweAdaper.notifyDataSetChanged();//刷新适配器
			
				} catch (Exception e) {

				}
			}

			@Override
			protected String runTask(Map<String, Object> paramMap) {
				// Rebuilds the identity only when uid is empty; the uid falls back to the device
				// id, sign becomes the lowercase MD5 of uid plus a fixed suffix, and version is
				// "v" plus the package version.
				if(Common.empty(UserInfo.uid)){
					SharedPreferences sp = getSharedPreferences("edituser", Context.MODE_PRIVATE);
					UserInfo.uid =  sp.getString("uid",Common.getDeviceId(MoreQuestionAnsweActivity.this));
					
					UserInfo.sign = UserInfo.uid+"YOUR_SIGN_SALT";
					UserInfo.sign = (MD5Util.getMD5String(UserInfo.sign)).toLowerCase();
					UserInfo.version = "v" +SpocketHelper.getPackageVersion(MoreQuestionAnsweActivity.this);
					
					
				}
				return IsSyncApi.getAnswer(q, "1",cluster_oid,mContext);
			}

		}

}
