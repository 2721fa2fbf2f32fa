package com.belronex.hmandlib.util.HmNetwork.download.download2;

/**
 * 下载事件回调（在主线程调用）。
 */
public interface DownloadListener {
	void onDownloadStart();

	/** downloadedLength/totalLength：字节；downloadSpeed：KB/s */
	void onDownloadProgress(int downloadedLength, int totalLength, int downloadSpeed);

	void onDownloadPause();

	/** 任务被删除 */
	void onDownloadStop();

	/** savePath：下载好的文件的完整路径 */
	void onDownloadFinish(String savePath);

	void onDownloadFail();
}
