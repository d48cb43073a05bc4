/*
 * Wraps Apache HttpClient to send GET, POST, PUT and DELETE requests. Each method returns the raw
 * HttpResponse, or null when building or executing the request throws. Constructing an instance
 * sets a 5 s connect timeout and a 10 s read timeout, then stores a new DefaultHttpClient in a
 * static field, so every instance sends through the client made by the latest construction. POST
 * and PUT send a url-encoded form body, or a multipart body when file parameters are given. GET
 * and DELETE put the parameters into the query string instead. Errors are only logged under the
 * "activity" tag and are never rethrown.
 */
package com.ralrovia.yuer.util.network;

import android.util.Log;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpService {
	static{
		// This only assigns the field. The field has no initializer, so it stays null until an
		// HttpService is constructed.
		httpClient = null;
	}
	/**
	 * Shared by all instances; each constructor call replaces it with a client built from that
	 * instance's parameters.
	 */
	private static HttpClient httpClient;
	private static final String tokenName="X-CSRFTOKEN";
	private static final String tokenName2="Authorization";
	protected String charset="UTF-8";	
	/**
	 * In milliseconds, as HttpConnectionParams reads it: the time allowed to establish the
	 * connection.
	 */
	protected int connectionTimeout = 5000; 
	/**
	 * In milliseconds: how long the socket may stay idle while waiting for data.
	 */
	protected int soTimeout = 10000; 
	protected HttpParams httpParameters =null;
	
	public HttpService()
	{		
		// Field initializers have already run at this point, so charset and both timeouts hold
		// their declared values when they are copied into the parameters.
		httpParameters = new BasicHttpParams();
		/**设置字符集、连接超时和 Socket 超时**/
		httpParameters.setParameter("charset", charset);
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);
		/**创建 HttpClient 实例**/
		httpClient = new DefaultHttpClient(httpParameters);
	}
	
	/**
	 * A null or empty params list sends a POST with no body; otherwise the pairs become an
	 * application/x-www-form-urlencoded body in charset.
	 */
	public HttpResponse sendPostRequest(List<NameValuePair> params,String uri) 
	{
		HttpResponse httpResponse = null;
		try
		{
			HttpPost httpPost = new HttpPost(uri);	
			if(params!=null&&!params.isEmpty()){
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,charset);
		        httpPost.setEntity(entity);
			}
	        /**执行POST请求**/		
			httpResponse = httpClient.execute(httpPost);
		}		
		catch(Exception e)
		{
			// The failure is swallowed; the caller only sees a null response.
			Log.e("activity", "Exception catched in HttpService: "+ e.toString());
		}
		
		return httpResponse;
	}	
	
	/**
	 * Builds a multipart body. Each text pair becomes a text/plain UTF-8 part, and each file
	 * pair's value is read as a file path whose file becomes a binary part named by the pair's
	 * name. Either list may be null or empty; when both are, an empty multipart body is still
	 * sent.
	 */
	public HttpResponse sendPostRequest(List<NameValuePair> textParams,List<NameValuePair> fileParams,String uri) 
	{
		HttpResponse httpResponse = null;
		ContentType TEXT_PLAIN = ContentType.create("text/plain", Charset.forName("UTF-8"));
		try
		{
			
			MultipartEntityBuilder multiEntityBuilder = MultipartEntityBuilder.create();
			
			multiEntityBuilder.setCharset(Charset.forName(charset));
			if(textParams!=null&&!textParams.isEmpty()){
				for(NameValuePair p:textParams){
					multiEntityBuilder.addTextBody(p.getName(),p.getValue(),TEXT_PLAIN);
				}				
			}
			if(fileParams!=null&&!fileParams.isEmpty()){
				Log.i("activity", "file operate1");
				for(NameValuePair p:fileParams){
					Log.i("activity", "file operates");
					// The value is taken as a filesystem path; unlike the multipart PUT, the file
					// is added whether or not it exists.
					File uploadFile=new File(p.getValue());
					Log.i("activity", uploadFile.toString());
					multiEntityBuilder.addBinaryBody(p.getName(),uploadFile);
				}
				Log.i("activity", "file operate2");
			}
	        HttpEntity entity = multiEntityBuilder.build();	
	        HttpPost httpPost = new HttpPost(uri);
	        httpPost.setEntity(entity);
	        /**执行POST请求**/    
	        httpResponse = httpClient.execute(httpPost);
		}
		catch(Exception e)
		{
			Log.e("activity", "Exception catched: "+ e.toString());
		}
		
		return httpResponse;
	}
	
		
	public HttpResponse sendGetRequest(List<NameValuePair> params,String uri) 
	{
		HttpResponse httpResponse = null;		
		try
		{
			String paramsstring="";
			if(params!=null&&!params.isEmpty()){
				for(int i=0;i<params.size();i++){
					NameValuePair p=params.get(i);
					if(i==0){
						paramsstring+=p.getName()+"="+URLEncoder.encode(p.getValue(),charset);
					}else{
						paramsstring+="&"+p.getName()+"="+URLEncoder.encode(p.getValue(),charset);
					}
				}
				uri+="?"+paramsstring;
			}
			// The values are form-encoded above; this escapes spaces in the uri that was passed in.
			uri = uri.replaceAll(" ", "%20");
			/**使用GET方法**/			
			HttpGet httpGet = new HttpGet(uri);
	        /**执行GET请求**/
			httpResponse = httpClient.execute(httpGet);
		}
		catch(Exception e)
		{
			Log.e("activity", "Exception catched : "+ e.toString());
		}
		
		return httpResponse;
	}
	/**
	 * Uses the same body rule as the form POST: there is no entity for null or empty params.
	 */
	public HttpResponse sendPutRequest(List<NameValuePair> params,String uri) 
	{
		HttpResponse httpResponse = null;
		try
		{
			HttpPut httpPut = new HttpPut(uri);
			if(params!=null&&!params.isEmpty()){
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,charset);
				httpPut.setEntity(entity);
			}
	        
	        /**执行PUT请求**/
			httpResponse = httpClient.execute(httpPut);
		}
		catch(Exception e)
		{
			
			Log.e("activity", "Exception catched: "+ e.toString());		}
		
		return httpResponse;
	}
	/**
	 * Multipart counterpart of the form PUT, with text and file parts built as in the multipart
	 * POST.
	 */
	public HttpResponse sendPutRequest(List<NameValuePair> textParams,List<NameValuePair> fileParams,String uri) 
	{
		HttpResponse httpResponse = null;
		ContentType TEXT_PLAIN = ContentType.create("text/plain", Charset.forName("UTF-8"));
		try
		{
			
			MultipartEntityBuilder multiEntityBuilder = MultipartEntityBuilder.create();
			
			multiEntityBuilder.setCharset(Charset.forName(charset));
			if(textParams!=null&&!textParams.isEmpty()){
				for(NameValuePair p:textParams){
					multiEntityBuilder.addTextBody(p.getName(),p.getValue(),TEXT_PLAIN);
				}				
			}
			if(fileParams!=null&&!fileParams.isEmpty()){
				Log.i("activity", "file operate1...................................");
				for(NameValuePair p:fileParams){
					Log.i("activity", "file operates");
					File uploadFile=new File(p.getValue());
					// Paths whose file does not exist are left out without notice, so the request
					// can carry fewer parts than fileParams holds.
					if(uploadFile.exists()){
						Log.i("activity", uploadFile.toString());
						multiEntityBuilder.addBinaryBody(p.getName(),uploadFile);
					}					
				}
				Log.i("activity", "file operate2..................................");
			}
	        HttpEntity entity = multiEntityBuilder.build();	
	        HttpPut httpPut = new HttpPut(uri);
	        httpPut.setEntity(entity);
	        /**执行PUT请求**/    
	        httpResponse = httpClient.execute(httpPut);
		}
		catch(Exception e)
		{
			Log.e("activity", "Exception catched: "+ e.toString());
		}
		
		return httpResponse;
	}
	/**
	 * Sends a DELETE with no body to uri exactly as given, without escaping spaces.
	 */
	public HttpResponse sendDeleteRequest(String uri) 
	{
		HttpResponse httpResponse = null;
		try
		{
			HttpDelete httpDelete = new HttpDelete(uri);
	        
	        /**执行DELETE请求**/
			httpResponse = httpClient.execute(httpDelete);
		}
		catch(Exception e)
		{
			Log.e("activity", "Exception catched: "+ e.toString());
		}
		
		return httpResponse;
	}
	/**
	 * Appends params as a query string, encoding values but not names, the same way sendGetRequest
	 * does.
	 */
	public HttpResponse sendDeleteRequest(List<NameValuePair> params,String uri) 
	{
		HttpResponse httpResponse = null;		
		try
		{
			String paramsstring="";
			// Query building matches the GET variant, but spaces in the uri itself are not replaced.
			if(params!=null&&!params.isEmpty()){
				for(int i=0;i<params.size();i++){
					NameValuePair p=params.get(i);
					if(i==0){
						paramsstring+=p.getName()+"="+URLEncoder.encode(p.getValue(),charset);
					}else{
						paramsstring+="&"+p.getName()+"="+URLEncoder.encode(p.getValue(),charset);
					}
				}
				uri+="?"+paramsstring;
			}
			/**使用DELETE方法**/			
			HttpDelete httpDelete = new HttpDelete(uri);

	        /**执行DELETE请求**/
			httpResponse = httpClient.execute(httpDelete);
		}
		catch(Exception e)
		{
			Log.e("activity", "Exception catched : "+ e.toString());
		}
		
		return httpResponse;
	}
}
