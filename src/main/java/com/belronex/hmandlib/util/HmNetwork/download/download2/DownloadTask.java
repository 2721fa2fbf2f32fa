package com.belronex.hmandlib.util.HmNetwork.download.download2;

import java.io.File;

/**
 * 一个下载任务：从url下载到savePath目录下的fileName文件，可断点续传。
 */
public class DownloadTask {
	private final String url;
	private final String savePath;
	private final String fileName;
	private volatile long totalSize;
	private volatile long finishedSize;

	public DownloadTask(String url, String savePath, String fileName, String title, String thumbnail) {
		// title and thumbnail are shown by no caller; they are not kept
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getFileName() {
		return fileName;
	}

	/** 下载文件的完整路径 */
	public String getFilePath() {
		return new File(savePath, fileName).getPath();
	}

	public long getTotalSize() {
		return totalSize;
	}

	void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getFinishedSize() {
		return finishedSize;
	}

	void setFinishedSize(long finishedSize) {
		this.finishedSize = finishedSize;
	}
}
