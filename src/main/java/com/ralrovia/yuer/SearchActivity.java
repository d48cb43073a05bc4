/*
 * Runs the question search screen: an input box with live suggestions and a send button. Every
 * change that leaves non-empty trimmed text shows the clear and send buttons and starts a getData
 * request; its handleData replaces the suggestion list with "query_list". Sending saves the
 * question as "q" in the "edituser" preferences and in UserInfo.q, sets DuoDuoUrl.lastAnswerUrl
 * and opens QuestionAnswerActivity, which reads "q" back. The input is prefilled from the saved
 * question.
 */
package com.ralrovia.yuer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrovia.yuer.util.AsyncHandle;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.util.DuoDuoUrl;
import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.web.IsSyncApi;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	/**
	 * Measured in milliseconds by onKey. Key events that come within this gap of the last accepted
	 * one are not recorded.
	 */
	public static final int INTERVAL = 1000;// 两次有效按键之间的时间间隔
	private Activity mActivity;
	SharedPreferences sp;
	EditText reg_question;
	ImageView login_name_warp;
	Button btn_cancel,btn_send_question;
	private ListView simple_list;
	/**
	 * A single object serves as both the focus listener and the text listener for reg_question.
	 */
	private MyTextWatcher textWatcher = new MyTextWatcher() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field rather than s and trims it, so input made only of spaces counts as
			// empty.
			String acct = reg_question.getText().toString().trim();
			if (!Common.empty(acct)) {
				login_name_warp.setVisibility(View.VISIBLE);
				btn_send_question.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				// Sends one request per text change, using whatever text is present when the task
				// runs.
				new getData().init(null).execute();
			} else {
				login_name_warp.setVisibility(View.GONE);
				btn_send_question.setVisibility(View.GONE);
				btn_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	ListDialogAdapter myFAdaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		setContentView(R.layout.list);

		sp = getSharedPreferences("edituser", MODE_PRIVATE);
		mActivity = this;
		initView();
		setLister();
	}

	private void initView() {
		reg_question = (EditText) findViewById(R.id.reg_question);
		login_name_warp = (ImageView) findViewById(R.id.login_name_warp);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_send_question = (Button) findViewById(R.id.btn_send_question);
		simple_list = (ListView) findViewById(R.id.simple_list);
		
		myFAdaper = new ListDialogAdapter(mActivity,reg_question);
		simple_list.setAdapter(myFAdaper);
		
		// The watcher is attached before the prefill below, so restoring the saved question also
		// triggers a suggestion request.
		reg_question.setOnFocusChangeListener(textWatcher);
		reg_question.addTextChangedListener(textWatcher);
		reg_question.setOnKeyListener(onKey);
		
		UserInfo.q = sp.getString("q", "");
		if(!Common.empty(UserInfo.q)){
			reg_question.setText(UserInfo.q);
		}
	}

	private void setLister() {
		btn_send_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String acct = reg_question.getText().toString().trim();
				// Empty input skips saving and navigation, but the screen still closes.
				if (!Common.empty(acct)) {  
					 SharedPreferences.Editor edit = sp.edit();
					 edit.putString("q", acct);
					 edit.putInt("oid", -1);
					 edit.commit();
					 UserInfo.q = acct;
					 // Appends the raw question to answerUrl without encoding it.
					 DuoDuoUrl.lastAnswerUrl = DuoDuoUrl.answerUrl+acct;
					openActivity(QuestionAnswerActivity.class);
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(reg_question.getWindowToken(), 0);
				}
				myfinish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		login_name_warp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires the watcher's empty branch, which also hides send and
				// shows cancel.
				reg_question.setText("");
				login_name_warp.setVisibility(View.GONE);
			}
		});
	}

	protected class getData extends AsyncHandle {
		@Override
		protected String runTask(Map<String, Object> paramMap) {// 异步处理
			// The text is read again at run time, so it can differ from the text at the moment the
			// change happened.
			String acct = reg_question.getText().toString().trim();
			return IsSyncApi.getData(acct);
		}

		@Override
		protected void handleData(JSONObject paramJSONObject,
				Map<String, Object> paramMap) throws JSONException {// 处理数据
			try {
				// getJSONArray throws if "query_list" is missing. The catch then leaves the
				// previous suggestions on screen.
				JSONArray tagdata = paramJSONObject.getJSONArray("query_list");
				if (tagdata != null) {
					myFAdaper.getFDatasList().clear();
					for (int j = 0; j < tagdata.length(); j++) {
						// Each element is stored as its trimmed string form.
						myFAdaper.getFDatasList().add(tagdata.get(j).toString().trim());
					}
					myFAdaper.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}

		@Override
		protected void errorFinally(Map<String, Object> paramMap) {// 处理失败
		}
	}
	
	/**
	 * Time of the last accepted key event. It starts at zero, so the first key always passes.
	 */
	private long mExitTime;  
    View.OnKeyListener onKey = new View.OnKeyListener() { 
        public boolean onKey(View v, int keyCode, KeyEvent event) { 
        	// For example, with keys at 5000 ms and 5400 ms the second falls inside INTERVAL and
        	// does not update mExitTime. The listener returns false in every case, so the EditText
        	// still handles the key itself.
        	if( (System.currentTimeMillis() - mExitTime) > INTERVAL){  
        		if (keyCode == KeyEvent.KEYCODE_ENTER) {
                	String ac = reg_question.getText().toString().trim();
                	Common.empty(ac);
                }
        		mExitTime = System.currentTimeMillis();  
        }
            //如果不想截获的话，可以返回false
            return false; 
        } 
    };
}
