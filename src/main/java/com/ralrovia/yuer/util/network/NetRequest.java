/*
 * Builds a URL-encoded name=value query string from QParameter lists. It hands that string, with
 * any files, to QHttpClient for a blocking call or to QAsyncHttpClient for a callback-driven one.
 * Only the exact string "GET" selects a GET; any other method goes the POST route, uploading files
 * when listFile is non-empty. The blocking calls return the response string, null for a null or
 * empty url, or a JSON error string with code "-2" when anything throws. The async call returns
 * the client's boolean and shows a toast on failure.
 */
package com.ralrovia.yuer.util.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ralrovia.yuer.util.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest
{
    /**
     * Set only by the listener overload after a file upload, from the size QHttpClient reports. It
     * stays 0 otherwise and holds the value from the last such call on this instance.
     */
    private long totalsiaze ;

    public long getTotalsiaze(){
        return totalsiaze;
    }

    /**
     * Delegates with timeout 0 and no listener, so this path never updates totalsiaze.
     */
    public String syncRequest(String url, final String httpMethod, List<QParameter> listParam, List<QParameter> listFile) {
        return syncRequest(url, httpMethod, listParam, listFile, 0);
    }
    /**
     * Same flow as the five-argument overload, except that a file upload passes listener to
     * QHttpClient and then copies its total size into totalsiaze.
     */
    public String syncRequest(String url, final String httpMethod, List<QParameter> listParam, List<QParameter> listFile, int timeout, QHttpClient.OnHttpClientListener listener) {
        String strResponse = null;
        if (null == url || "".equals(url)) {
            Log.i("url", "error url:null");
            return null;
        }
        try {
            //编码参数
            String queryString = formEncodeParameters(listParam);
            // Logged for POST as well, and when the query is empty the line ends with a bare "?".
            Log.i("url", url + "?" + queryString);
            QHttpClient http = new QHttpClient();
            if ("GET".equals(httpMethod)) {
                strResponse = http.httpGet(url, queryString, timeout);
            } else {
                if (null == listFile || listFile.size() == 0) {
                    strResponse = http.httpPost(url, queryString, timeout);
                } else {
                    strResponse = http.httpPostWithFile(url, queryString, listFile, timeout,listener);
                    totalsiaze=http.getTotalsiaze();
                }
            }
        }
        catch (Exception e) {
            // Any exception, including a null listParam failing inside formEncodeParameters,
            // becomes {"code":"-2","msg":...}, so callers that parse JSON get an error object
            // rather than null.
            JSONObject json=new JSONObject();
            try {
                json.put("code", "-2");
                json.put("msg", "连接服务器失败");
            } catch (JSONException e1) {
            }
            strResponse = json.toString();

            e.printStackTrace();
        }
        return strResponse;
    }
    public String syncRequest(String url, final String httpMethod, List<QParameter> listParam, List<QParameter> listFile, int timeout) {
        String strResponse = null;
        if (null == url || "".equals(url)) {
            Log.i("url", "error url:null");
            return null;
        }
        try {
            //编码参数
            String queryString = formEncodeParameters(listParam);
            Log.i("url", url + "?" + queryString);
            QHttpClient http = new QHttpClient();
            if ("GET".equals(httpMethod)) {
                strResponse = http.httpGet(url, queryString, timeout);
            } else {
                if (null == listFile || listFile.size() == 0) {
                    strResponse = http.httpPost(url, queryString, timeout);
                } else {
                    strResponse = http.httpPostWithFile(url, queryString, listFile, timeout);
                }
            }
        }
        catch (Exception e) {
            JSONObject json=new JSONObject();
            try {
                json.put("code", "-2");
                json.put("msg", "连接服务器失败");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            strResponse = json.toString();

            e.printStackTrace();
        }
        return strResponse;
    }

    /**
     * Unlike syncRequest, this does not check the url for null or empty. The result is whatever
     * QAsyncHttpClient returns, or false if encoding or starting the request throws; cookie is
     * handed to the client with the handler.
     */
    public boolean asyncRequest(Context ctx, String url,final String httpMethod,
                                List<QParameter> listParam, List<QParameter> listFile,
                                QAsyncHandler asyncHandler, Object cookie) {
        boolean reValue = false;
        try
        {
            //编码参数
            String queryString = formEncodeParameters(listParam);

            QAsyncHttpClient asyncHttp = new QAsyncHttpClient();

            if ("GET".equals(httpMethod))
            {
                reValue = asyncHttp.httpGet(url, queryString, asyncHandler, cookie);
            }
            else
            {
                if (null == listFile || listFile.size() == 0)
                {
                    reValue = asyncHttp.httpPost(url, queryString, asyncHandler, cookie);
                }
                else
                {
                    reValue = asyncHttp.httpPostWithFile(url, queryString, listFile, asyncHandler, cookie);
                }
            }
        }
        catch (Exception e)
        {
            // The failure is shown to the user as a short toast through Common.tip, and
            // asyncHandler is not called.
            Common.tip(ctx, "数据异常", Toast.LENGTH_SHORT);
        }
        return reValue;
    }

    /**
     * Encodes each value but keeps names as given. The list must be non-null, since iterating a
     * null list throws.
     */
    private String formEncodeParameters(List<QParameter> parameters) {
        //encode
        List<QParameter> encodeParams = new ArrayList<QParameter>();
        for (QParameter param : parameters) {
            encodeParams.add(new QParameter(param.mName, encode(param.mValue)));
        }

        return normalizeRequestParameters(encodeParams);
    }

    /**
     * Java guarantees UTF-8 support, so the null fallback is not expected to be returned.
     */
    private static String encode(String value) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        return encoded;
    }

    // 拼接成 name=value&name=value 形式
    private String normalizeRequestParameters(List<QParameter> parameters) {
        StringBuffer sb = new StringBuffer();
        int size = parameters.size();
        for (int i = 0; i < size; i++) {
            QParameter param = parameters.get(i);
            sb.append(param.mName);
            sb.append("=");
            sb.append(param.mValue);
            // No separator follows the last pair: [(a,1),(b,x%2By)] gives "a=1&b=x%2By", and an
            // empty list gives "".
            if (i < size - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }
}
