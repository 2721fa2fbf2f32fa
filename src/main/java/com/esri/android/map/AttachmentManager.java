package com.esri.android.map;

import android.content.Context;
import android.os.AsyncTask;

import com.esri.android.io.ArcGisUtils;
import com.esri.android.map.popup.Popup;
import com.esri.core.internal.io.handler.HttpRequestHelper;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.internal.tasks.requests.AttachmentParams;
import com.esri.core.internal.tasks.requests.GetAttachmentsTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Fetches information about attachments to features of an editable feature
 * layer hosted on an ArcGIS Server.
 */
public class AttachmentManager {

	/** The Constant CACHE_DIR_NAME. */
	private static final String CACHE_DIR_NAME = "ArcGISCache";

	/**
	 * Null when no directory was passed and no cache directory is available. File lookups then
	 * resolve against the working directory.
	 */
	private File attachmentDownloadDir;

	private String serviceUrl;
	private UserCredentials credentials;
	private Context context;
	/**
	 * At most five downloads run at once. Further submissions wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * True only when the caller supplied a directory. When false, files are treated as cache
	 * files: they get deleteOnExit and a refreshed timestamp.
	 */
	private boolean downloadDirProvided;

	private static final int DEFAULT_MAX_ATTACHMENTS = 24;

	/**
	 * Interface definition for a callback to be invoked when retrieving
	 * attachment information from an ArcGIS Server REST service is done.
	 */
	public interface AttachmentRetrievalListener {
		/**
		 * Callback method which gets invoked when information about attachments
		 * of a given feature in an editable feature layer hosted on an ArcGIS
		 * Server is retrieved.
		 * 
		 * @param attachmentInfos
		 *            a list of information about attachments. The list is
		 *            null when no service URL is set.
		 */
		public void onAttachmentRetrieved(List<AttachmentInfo> attachmentInfos);

		/**
		 * Callback method which gets invoked when the request to the server to
		 * retrieve attachments information is in progress.
		 */
		public void onAttachmentRetrieving();
	}

	/**
	 * Static, so it holds no reference to the manager. The URL and credentials are fixed when the
	 * task is created.
	 */
	private static class RetrieveAttachmentsTask
			extends
			AsyncTask<Integer, Object, List<AttachmentInfo>> {

		String serviceUrl;
		UserCredentials credentials;
		AttachmentRetrievalListener listener;

		public RetrieveAttachmentsTask(String serviceUrl,
				UserCredentials credentials, AttachmentRetrievalListener listener) {
			this.serviceUrl = serviceUrl;
			this.credentials = credentials;
			this.listener = listener;
		}

		/**
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected List<AttachmentInfo> doInBackground(Integer... params) {
			// Runs on a background thread, so the blocking server call stays off the UI thread.
			return fetchAttachmentInfos(params);
		}

		/**
		 * Hands the retrieved attachment information to the listener.
		 */
		@Override
		protected void onPostExecute(List<AttachmentInfo> result) {
			// AsyncTask runs this on the main thread, so the listener is called there.
			deliverResult(result);
		}

		/**
		 * Returns null when there is not exactly one id or the service URL is null or empty.
		 * Returns an empty list when the server returns no infos.
		 */
		protected List<AttachmentInfo> fetchAttachmentInfos(Integer... params) {

			List<AttachmentInfo> attInfos = null;

			/*
			 * Check whether the id is valid.
			 */
			if (params.length != 1) {
				return null;
			}

			int id = params[0].intValue();
			// Created before the request, so a null server reply yields an empty list rather than
			// null.
			attInfos = new ArrayList<AttachmentInfo>(0);

			/*
			 * Fetch attachments information from the server.
			 */
			AttachmentParams newParams = new AttachmentParams();
			newParams.setObjectId(id);

			AttachmentInfo[] infos = null;
			if (serviceUrl != null && !"".equals(serviceUrl)) {
				GetAttachmentsTask getAttTask = new GetAttachmentsTask(newParams,
						serviceUrl, credentials);

				// Synchronous call on this background thread.
				infos = getAttTask.call();
				if (infos != null)
					attInfos.addAll(Arrays.asList(infos));

			} else {
				return null;
			}

			return attInfos;
		}

		/**
		 * Delivers the result to the target listener.
		 */
		protected void deliverResult(List<AttachmentInfo> attachmentInfos) {

			// The list may be null, as the listener interface documents.
			listener.onAttachmentRetrieved(attachmentInfos);
		}

	}

	/**
	 * Interface definition for a callback to be invoked indicating whether the
	 * download of a specific attachment is complete.
	 */
	public interface AttachmentDownloadListener {
		/**
		 * Called when the attachment is in the process of being downloaded.
		 */
		public void onAttachmentDownloading();

		/**
		 * Called when the attachment is downloaded successfully to the supplied
		 * file.
		 * 
		 * @param file
		 *            the file where the attachment was downloaded to. The
		 *            callback can leverage this file to read the attachment. For
		 *            instance, use it to create a Bitmap to show the
		 *            attachment.
		 */
		public void onAttachmentDownloaded(File file);

		/**
		 * Called with an exception as its parameter when the attachment
		 * download fails.
		 * 
		 * @param exception
		 *            the exception that was thrown while attempting to download
		 *            the attachment. The callback can use the exception to show
		 *            error message.
		 */
		public void onAttachmentDownloadFailed(Exception exception);
	}

	/**
	 * Thrown when a downloaded attachment could not be written to storage.
	 */
	private class AttachmentSaveException extends Exception {
		private static final long serialVersionUID = 1L;

		AttachmentSaveException(String msg) {
			super(msg);
		}
	}

	/**
	 * Instantiates a new attachment manager.
	 * 
	 * @param context
	 *            the context
	 * @param service
	 *            URL to the service to which the attachment belongs.
	 * @param credentials
	 *            the credentials
	 * @param downloadDir
	 *            (optional) directory where attachments will be
	 *            saved. If null, a temporary cache directory is used.
	 */
	public AttachmentManager(Context context, String service,
			UserCredentials credentials, File downloadDir) {
		this.serviceUrl = service;
		this.credentials = credentials;
		this.attachmentDownloadDir = downloadDir;
		this.context = context;
		// With no directory given, an ArcGISCache subfolder of the app cache directory is used.
		if (attachmentDownloadDir == null) {
			downloadDirProvided = false;
			File cacheDir = ArcGisUtils.getCacheDirectory(context);
			if (cacheDir != null)
				attachmentDownloadDir = new File(cacheDir, CACHE_DIR_NAME);
		} else {
			downloadDirProvided = true;
		}
		if (attachmentDownloadDir != null) {
			// Creates missing parent folders. A directory that already exists is left as is.
			attachmentDownloadDir.mkdirs();
		}
	}

	/**
	 * Retrieves an array of {@link AttachmentInfo} for the given feature from
	 * an editable feature layer hosted on an ArcGIS Server.
	 * 
	 * @param objectId
	 *            id of the feature for which attachment information is to be
	 *            retrieved.
	 * @param listener
	 *            the listener
	 */
	public void retrieveAttachmentInfos(final int objectId,
			final AttachmentRetrievalListener listener) {
		RetrieveAttachmentsTask task = new RetrieveAttachmentsTask(serviceUrl,
				credentials, listener);
		// An AsyncTask instance can execute only once, so each call builds a new task.
		task.execute(new Integer(objectId));
	}

	/**
	 * Downloads an attachment from an editable feature layer hosted on an
	 * ArcGIS Server and saves it to the attachment download directory. If an
	 * attachment with the same {@code attachmentName} exists in the attachment
	 * download directory, it is not downloaded again but instead the callback's
	 * {@link AttachmentDownloadListener#onAttachmentDownloaded(File)
	 * AttachmentManager.AttachmentDownloadListener#onAttachmentDownloaded(File)
	 * } is invoked with reference to the file. The callback can leverage this
	 * file to read the attachment. For instance, use it to create a Bitmap to
	 * show the attachment.
	 * 
	 * @param objectId
	 *            id of the feature containing the attachment
	 * @param attachmentId
	 *            id of the attachment to be downloaded. Attachment metadata
	 *            contains the id of the attachment and can be obtained by
	 *            calling
	 *            {@link #retrieveAttachmentInfos(int, AttachmentRetrievalListener)
	 *            retrieveAttachmentInfos(int, AttachmentRetrievalListener)}
	 * @param attachmentFileName
	 *            the name of the downloaded attachment file
	 * @param onComplete
	 *            the listener to be invoked upon completion of the download
	 */
	public void downloadAttachment(final int objectId, final int attachmentId,
			String attachmentFileName, final AttachmentDownloadListener onComplete) {
		AttachmentDownloadListener listener = onComplete;

		// Called on the caller's thread before the work is queued, so it always precedes the
		// downloaded or failed callback.
		if (listener != null) {
			/*
			 * This indicates the attachment is being downloaded from the
			 * server.
			 */
			listener.onAttachmentDownloading();
		}

		try {
			// The body runs on a pool thread, so the downloaded and failed callbacks arrive on
			// that thread, not the UI thread.
			executor.submit(new Runnable() {
				@Override
				public void run() {
					InputStream inpStrm = null;
					FileOutputStream attStream = null;

					try {

						if (serviceUrl != null) {
							// For example, objectId 12 and attachmentId 3 give
							// "<serviceUrl>/12/attachments/3".
							StringBuilder attachmentUrl = new StringBuilder(
									serviceUrl);
							attachmentUrl.append('/');
							attachmentUrl.append(objectId);
							attachmentUrl.append("/attachments/");
							attachmentUrl.append(attachmentId);

							HashMap<String, String> headers = new HashMap<String, String>();
							inpStrm = HttpRequestHelper.openStream(
									attachmentUrl.toString(), headers,
									ServiceEndpoint.create(serviceUrl,
											credentials));

							/*
							 * Try to save the input stream into a file.
							 */
							int read;
							File attachmentFile = getAttachmentFile(attachmentFileName);
							// The file is null when the name is null or resolves outside the
							// download directory.
							if (inpStrm == null || attachmentFile == null) {
								throw new Exception(
										"Could not save attachment to disk. "
										+ "Please check that your device has external storage attached such as a SD card.");
							}
							// An existing file is reused without being written again.
							if (!attachmentFile.exists()) {
								byte[] buf = new byte[1024];
								// Get Attachment input stream
								try {
									attStream = new FileOutputStream(
											attachmentFile);

									// Copies in 1 KB chunks until read returns -1 at end of
									// stream.
									while ((read = inpStrm.read(buf)) != -1) {
										attStream.write(buf, 0, read);
									}
								} catch (IOException e) {
									// could not write file
									attachmentFile.delete();
									throw new AttachmentSaveException(
											Popup.getPopupString(
													"ags_could_not_write_file_to_sd_card",
													context));
								} finally {
									// Both streams are closed whether or not the copy failed.
									// Close errors are ignored so they cannot replace the save
									// exception.
									try {
										if (attStream != null) {
											attStream.close();
										}
										inpStrm.close();

									} catch (IOException e) {
										// ignore close failure
									}

								}
								// Only cache files get a fresh timestamp.
								if (!downloadDirProvided
										&& attachmentFile.exists()) {
									attachmentFile.setLastModified(System
											.currentTimeMillis());
								}
							}
							if (onComplete != null) {
								onComplete.onAttachmentDownloaded(attachmentFile);
							}
						}
					} catch (Exception exp) {
						// Every exception, including the missing-storage and save failures,
						// reaches the listener here.
						if (onComplete != null) {
							onComplete.onAttachmentDownloadFailed(exp);
						}
					} finally {
						try {
							if (inpStrm != null) {
								inpStrm.close();
							}
						} catch (IOException e) {
							// ignore close failure
						}
					}

				}
			});

		} catch (RejectedExecutionException e) {
		}

	}

	/**
	 * Delete a given attachment file from the attachment download directory.
	 * 
	 * @param attachmentFileName
	 *            the name of the attachment file
	 * @return true when the file is deleted successfully or the file name is
	 *         null
	 */
	public boolean deleteAttachment(String attachmentFileName) {
		boolean result = true;

		// A null name counts as a successful delete.
		if (attachmentFileName == null) {
			return true;
		}
		File attachmentFile = getAttachmentFile(attachmentFileName);
		// False when the name resolves outside the directory or the delete fails.
		result = attachmentFile != null ? attachmentFile.delete() : false;

		return result;
	}

	/**
	 * Get a file from the attachment download directory.
	 * 
	 * @param attFileName
	 *            the name of the attachment file
	 * @return file object or null if the attFileName is null or does not
	 *         resolve to a location inside the attachment download directory
	 */
	public File getAttachmentFile(String attFileName) {
		File attFile = null;
		if (attFileName == null) {
			return null;
		}
		attFile = new File(attachmentDownloadDir, attFileName);
		// Rejects names such as "../x" or absolute paths that land outside the directory.
		if (!isInsideDownloadDir(attFile)) {
			return null;
		}

		if (!downloadDirProvided) {
			// Cache files are scheduled for removal when the VM exits. Each call registers the
			// file again.
			attFile.deleteOnExit();
		}
		return attFile;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The directory itself does
	 * not count as inside.
	 */
	private boolean isInsideDownloadDir(File file) {
		File base = attachmentDownloadDir != null ? attachmentDownloadDir
				: new File("");
		try {
			String basePath = base.getAbsoluteFile().getCanonicalPath();
			String filePath = file.getAbsoluteFile().getCanonicalPath();
			// The trailing separator keeps a sibling such as ".../ArcGISCacheOld/f" from matching
			// base ".../ArcGISCache".
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the attachment download directory.
	 * 
	 * @return the attachment download directory
	 */
	public File getAttachmentDownloadDir() {
		return attachmentDownloadDir;
	}

	/**
	 * Sets the attachment download directory.
	 * 
	 * @param downloadDir
	 *            the download directory
	 */
	public void setAttachmentDownloadDir(File downloadDir) {
		// Neither creates the directory nor changes whether its files are treated as cache files.
		this.attachmentDownloadDir = downloadDir;
	}
}
