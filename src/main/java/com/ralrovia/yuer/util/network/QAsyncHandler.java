package com.ralrovia.yuer.util.network;

/**
 * 异步http请求的回调函数接口
 */
public interface QAsyncHandler {

    /**
     * 请求结束
     * 
     * @param statusCode
     *            http状态码
     * @param html
     *            返回的Html内容
     * @param cookie
     *            异步http请求传递的调用方私有数据
     */
    void onCompleted(int statusCode, String html, Object cookie);

    /**
     * 请求异常
     * 
     * @param t
     *            发生异常的Throwable信息
     * @param cookie
     *            异步http请求传递的调用方私有数据
     */
    void onThrowable(Throwable t, Object cookie);

}
