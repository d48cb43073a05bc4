/*
 * Sends a request through a new HttpService, choosing the call by the exact method name GET,
 * DELETE, PUT or POST, and turns the response into a string. A 200 response body is read as UTF-8
 * and, when Common.empty does not reject the Context, decrypted with Keyczar keys loaded from the
 * app resources under "keys". Other outcomes map to marker strings: CONNECT_TIMEOUT for 408,
 * CONNECT_FAIL for 404, and CONNECT_EXC for any other status or exception.
 */
package com.ralrovia.yuer.util.network;

import android.content.Context;
import android.util.Log;

import com.ralrovia.yuer.util.AndroidKeyczarReader;
import com.ralrovia.yuer.util.Common;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;
import org.keyczar.Crypter;

public class NetRequest2
{
	public String syncRequest(String url,final String httpMethod,List<NameValuePair> listParam,List<NameValuePair> listFile)
	{
		// Fills in timeout 0, authtoken false and a null Context.
		return syncRequest(url, httpMethod, listParam, listFile, 0,Boolean.valueOf(false),null);
	}
	public String syncRequest(String url,final String httpMethod,List<NameValuePair> listParam,List<NameValuePair> listFile,Context mContext)
	{
		return syncRequest(url, httpMethod, listParam, listFile, 0,Boolean.valueOf(false),mContext);
	}
	public String syncRequest(String url,final String httpMethod,List<NameValuePair> listParam,List<NameValuePair> listFile,Boolean authtoken)
	{
		return syncRequest(url, httpMethod, listParam, listFile, 0,authtoken,null);
	}
	
	public String syncRequest(String url,final String httpMethod,List<NameValuePair> listParam,List<NameValuePair> listFile,int timeout,Boolean authtoken,Context mContext) 
	{
		String strResponse = null;
		if(null == url || "".equals(url))
		{
			Log.i("url", "error url:null");
			return null;
		}
				
		try
		{
			strResponse=null;			
			HttpService service = new HttpService();
			HttpResponse httpResponse = null;
			if ("GET".equals(httpMethod))
			{
				httpResponse = service.sendGetRequest(listParam, url);
			}
			else if("DELETE".equals(httpMethod))
			{
				httpResponse = service.sendDeleteRequest(listParam, url);
			}
			else if ("PUT".equals(httpMethod))
			{
				// PUT and POST switch to the multipart form only when listFile has entries.
				if(listFile==null||listFile.size()==0) 
				{
					httpResponse = service.sendPutRequest(listParam, url);
				}
				else
				{					
					httpResponse = service.sendPutRequest(listParam, listFile, url);
				}
			}
			else if("POST".equals(httpMethod)){

				if(listFile==null||listFile.size()==0)
				{
					httpResponse = service.sendPostRequest(listParam, url);
				}
				else
				{
					httpResponse = service.sendPostRequest(listParam, listFile, url);
				}
			}			

			// httpResponse is null when no method branch matched or when HttpService swallowed a
			// failure. The status call then throws, and the outer catch returns CONNECT_EXC.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				//服务器响应
				try 
				{
					// When Common.empty reports the context as empty, the body is returned as
					// read; otherwise it must be Keyczar ciphertext for the bundled key set.
					if(Common.empty(mContext)){
						strResponse = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					}else{
						String outstring = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
						Crypter mCrypter=new Crypter(new AndroidKeyczarReader(mContext.getResources(), "keys"));
						strResponse=mCrypter.decrypt(outstring);
					}
		
				} 
				catch(Exception e)
				{
					// A read or decrypt failure leaves strResponse null, so even a 200 can yield
					// null.
					Log.i("activity", "Exception catched: "+ e.toString());
				}				
			}			
			else
			{
				if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_REQUEST_TIMEOUT){
					strResponse="CONNECT_TIMEOUT";
				}else if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_NOT_FOUND){
					strResponse="CONNECT_FAIL";
				}else{
					strResponse="CONNECT_EXC";
				}
			}			
		}
		catch(Exception e)
		{
			strResponse="CONNECT_EXC";
			e.printStackTrace();
			Log.e("x", e.toString());
		}
		return strResponse;
	}
	

}
