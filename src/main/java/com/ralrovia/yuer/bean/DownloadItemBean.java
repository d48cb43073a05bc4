/*
 * Serializable record of one download's address, state, sizes, title, version and save path, held
 * in public fields with no accessors.
 */
package com.ralrovia.yuer.bean;

import java.io.Serializable;

public class DownloadItemBean implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * 下载地址
	 */
	public String url;
	public int state;
	/**
	 * 文件大小
	 */
	public long total_size;
	/**
	 * 当前下载大小
	 */
	public long current_download;
	public String title;
	public String version;
	public String save_path;
	
}
