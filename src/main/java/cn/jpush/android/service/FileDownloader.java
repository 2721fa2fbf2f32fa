package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.DownloadException;
import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.FileVerifier;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.StorageUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class FileDownloader {

	private static final String[] strings;
	
	public static boolean running;
	
	private Bundle resumeState;
	
	ProgressHandler handler = null;
	
	long downloadedBytes = 0;
	
	long totalBytes = 0;
	
	public boolean cancelled = false;

	public FileDownloader(Context ctx, DownloadRequest req, Bundle resume, DownloadCallback callback, int notifyid) {
		Logger2.verbose();
		cancelled = false;
		resumeState = resume;
		handler = new ProgressHandler(this, ctx.getMainLooper(), callback);
		handler.sendEmptyMessageDelayed(0, 2000);
		
		int retry = 0;
		while(running) {
			if(cancelled) {
				Logger2.debug();
				handler.removeCallbacksAndMessages(null);
				callback.onFailed(1);
				return;
			}
			
			if(req.retryCount == 0) {
				Logger2.error();
				if(callback != null) {
					cancelled = true;
					DownloadService.pendingDownloads.remove(req);
					handler.removeCallbacksAndMessages(null);
					callback.onFailed(2);
				}
				return;
			}
			
			if(retry >= 3) {
				Logger2.error();
				if(callback != null) {
					cancelled = true;
					DownloadService.pendingDownloads.remove(req);
					handler.removeCallbacksAndMessages(null);
					callback.onFailed(2);
				}
				return;
			}
			
			int stat = downloadFile(ctx, callback, req);
			if(req.retryCount == -1) {
				req.retryCount = FileDownloader.chunkRetryCount(0);
			}
			req.retryCount --;
			if(stat == -1) {
				new StringBuilder(strings[8]).append(req.retryCount).toString();
				Logger2.info();
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {}
			} else if (stat == DOWNLOAD_FILE_MISS) {
				new StringBuilder(strings[7]).append(req.retryCount).toString();
				Logger2.info();
				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e) {}
			} else if (stat == 1) {
				Logger2.info();
				handler.removeCallbacksAndMessages(null);
                cancelled = true;
				return;
			} else if (stat == 2) {
				new StringBuilder(strings[6]).append(req.retryCount).toString();
				Logger2.info();
				retry ++;
			} else if (stat == DOWNLOAD_FILE_CANCELLED) {
				cancelled = true;
				DownloadService.pendingDownloads.remove(req);
				handler.removeCallbacksAndMessages(null);
				callback.onFailed(3);
				return;
			} else {
				Logger2.info();
				cancelled = true;
				DownloadService.pendingDownloads.remove(req);
				handler.removeCallbacksAndMessages(null);
				callback.onFailed(2);
				return;
			}
		}
		
		Logger2.debug();
		handler.removeCallbacksAndMessages(null);
		cancelled = true;
		callback.onFailed(1);
	}
	
	// Results of downloadFile(): -1 and 0 are retried after a pause, 2 is retried at once, the rest end the download.
	private static final int DOWNLOAD_FILE_MISS = 0;
	private static final int DOWNLOAD_FILE_NOT_AVALIABLE = -1;
	private static final int DOWNLOAD_FILE_FAILED = -2;
	private static final int DOWNLOAD_FILE_OK = 1;
	private static final int DOWNLOAD_FILE_DIRTY = 2;
	private static final int DOWNLOAD_FILE_CANCELLED = -3;
	
	private static int chunkRetryCount(long len) {
		int cc = 0;
		long c = len / (10 * 1024 * 1024);
		if(c < 1) {
			cc = 10;
		} else if (c > 5) {
			cc = 50;
		} else {
			cc = (int)(c * 10);
		}
		cc *= 1.1;
		return cc;
	}
	
	private int downloadFile(Context ctx, DownloadCallback callback, DownloadRequest req) {
		
		String url = req.getUrl();
		String md5 = req.getMd5();
		String path = "";
		String file = "";
		
		if(req.isExternalDir()) {
			path = StorageUtils2.getExternalDir(ctx);
			file = req.fileName + strings[15];
		} else if(req.isExternalPushDir()) {
			path = StorageUtils2.getExternalPushDir(ctx);
			file = req.fileName;
		} else if(req.isCacheDir()) {
			path = StorageUtils2.getCacheDir(ctx, req.fileName);
			file = req.fileName + FileUtils.getFileExtension(req.getUrl());
		}
		
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || TextUtils.isEmpty(file)) {
			new StringBuilder(strings[16]).append(url).append(strings[20]).append(path).append(strings[22]).append(file).toString();
			Logger2.warn();
			return DOWNLOAD_FILE_FAILED;
		}
		
		new StringBuilder(strings[18]).append(url).append(strings[17]).append(path).append(strings[14]).append(file).toString();
		Logger2.debug();
		
		File dir = new File(path);
		if(!dir.isDirectory()) {
			dir.mkdirs();
		}

		long offset = -1;
		long len = -1;
		long total = 0;
		
		long resumeLen = resumeState.getLong(url, -1);
		InputStream ins = null;
		BufferedInputStream bins = null;
		FileOutputStream outs = null;
		BufferedOutputStream bouts = null;
		HttpEntity entity = null;
		if(resumeLen <= 0) {
			
			File f = new File(path, file);
			if(f.exists() && f.length() > 0) {
				if(f.length() > 0) {
					HttpGet get = buildRequest(url, offset);
					DefaultHttpClient client = createHttpClient();
					try {
						HttpResponse response = client.execute(get);
						len = getContentLength(response);
						if(f.length() == len && FileVerifier.verify(md5, f)) {
							Logger2.info();
							if(callback != null) {
								callback.onSucceeded(f.getAbsolutePath(), true);
							}
							return DOWNLOAD_FILE_OK;
						}
						
						new StringBuilder(strings[23]).append(f.length()).append(strings[12]).append(len).toString();
						Logger2.debug();
						if(!f.delete()) {
							Logger2.warn();
							return DOWNLOAD_FILE_FAILED;
						}
						return DOWNLOAD_FILE_DIRTY;
					} catch (ClientProtocolException e) {
						Logger2.exception();
						return DOWNLOAD_FILE_FAILED;
					} catch (IOException e) {
						Logger2.ioError();
						return DOWNLOAD_FILE_NOT_AVALIABLE;
					} catch (DownloadException e) {
						Logger2.downloadError();
						return DOWNLOAD_FILE_FAILED;
					}
				} else {
					Logger2.warn();
					return DOWNLOAD_FILE_FAILED;
				}
			} else {
				Logger2.verbose();
				HttpGet request = buildRequest(url, offset);
				DefaultHttpClient client = createHttpClient();
				try {
					HttpResponse response = client.execute(request);
					if(response != null) {
						int rc = response.getStatusLine().getStatusCode();
						if(rc == HttpStatus.SC_OK) {
							entity = response.getEntity();
							if(entity.isStreaming()) {
								len = getContentLength(response);
								resumeState.putLong(url, len);
								req.retryCount = FileDownloader.chunkRetryCount(len);
								ins = entity.getContent();
								if(ins != null) {
									bins = new BufferedInputStream(ins);
									f.delete();
									f.createNewFile();
									outs = new FileOutputStream(f);
									bouts = new BufferedOutputStream(outs);
									byte[] buff = new byte[1024];
									int realReadByte = -1;
									while((realReadByte = bins.read(buff)) != -1) {
										if(cancelled) {
											Logger2.error();
											throw new DownloadException(strings[13]);
										}
										bouts.write(buff, 0, realReadByte);
										total += realReadByte;
										downloadedBytes = total;
										totalBytes = len;
									}
									bouts.flush();
									
									if(f != null && f.length() == len && FileVerifier.verify(md5, f)) {
										resumeState.remove(url);
										if(callback != null) {
											callback.onSucceeded(f.getAbsolutePath(), false);
										}
										return DOWNLOAD_FILE_OK;
									}
									
									Logger2.error();
									if(!f.delete()) {
										Logger2.warn();
										return DOWNLOAD_FILE_FAILED;
									}
									return DOWNLOAD_FILE_DIRTY;
								} else {
									Logger2.error();
									return DOWNLOAD_FILE_MISS;
								}
							} else {
								Logger2.warn();
								return DOWNLOAD_FILE_FAILED;
							}
						} else if(rc == HttpStatus.SC_NOT_FOUND) {
							new StringBuilder(strings[21]).append(url).toString();
							Logger2.info();
							return DOWNLOAD_FILE_CANCELLED;
						} else {
							new StringBuilder(strings[19]).append(rc).toString();
							Logger2.error();
							return DOWNLOAD_FILE_FAILED;
						}
					} else {
						Logger2.error();
						return DOWNLOAD_FILE_MISS;
					}
				} catch (NumberFormatException e) {
					Logger2.exception();
					return DOWNLOAD_FILE_FAILED;
				} catch (ClientProtocolException e) {
					Logger2.exception();
					return DOWNLOAD_FILE_FAILED;
				} catch (IllegalStateException e) {
					Logger2.exception();
					return DOWNLOAD_FILE_FAILED;
				} catch (FileNotFoundException e) {
					Logger2.exception();
					return DOWNLOAD_FILE_FAILED;
				} catch (IOException e) {
					Logger2.ioError();
					return DOWNLOAD_FILE_NOT_AVALIABLE;
				} catch (DownloadException e) {
					Logger2.downloadError();
					return DOWNLOAD_FILE_FAILED;
				}finally {
					closeQuietly(ins, bins, outs, bouts, entity);
				}
			}
			
		} else {
			Logger2.debug();
			long offsetOnTarget = 0;
			long localFileLen = 0;
			File f = new File(path, file);
			if(f.exists()) {
				Logger2.verbose();
				localFileLen = f.length();
				offsetOnTarget = localFileLen;
				total = localFileLen;
			} else {
				Logger2.verbose();
				offsetOnTarget = 0;
				try {
					f.createNewFile();
				} catch (IOException e) {
					Logger2.exception();
					return DOWNLOAD_FILE_FAILED;
				}
			}
			new StringBuilder(strings[24]).append(offsetOnTarget).toString();
			Logger2.debug();
			
			if(req.retryCount == -1) {
				Logger2.info();
				req.retryCount = FileDownloader.chunkRetryCount(resumeLen);
			}
			
			HttpGet request = buildRequest(url, offsetOnTarget);
			DefaultHttpClient client = createHttpClient();
			try {
				HttpResponse response = client.execute(request);
				if(response != null) {
					int rc = response.getStatusLine().getStatusCode();
					if(rc == HttpStatus.SC_OK || rc == HttpStatus.SC_PARTIAL_CONTENT) {
						entity = response.getEntity();
						if(entity.isStreaming()) {
							if(getContentLength(response) + localFileLen == resumeLen) {
								ins = entity.getContent();
								if(ins != null) {
									bins = new BufferedInputStream(ins);
									outs = new FileOutputStream(f, true);
									bouts = new BufferedOutputStream(outs);
									byte[] buff = new byte[1024];
									int realReadByte = -1;
									while((realReadByte = bins.read(buff)) != -1) {
										if(cancelled) {
											Logger2.error();
											throw new DownloadException(strings[13]);
										}
										bouts.write(buff, 0, realReadByte);
										total += realReadByte;
										downloadedBytes = total;
										totalBytes = resumeLen;
									}
									bouts.flush();
									Logger2.info();
									if(f != null && f.length() == resumeLen && FileVerifier.verify(md5, f)) {
										resumeState.remove(url);
										if(callback != null) {
											callback.onSucceeded(f.getAbsolutePath(), false);
										}
										return DOWNLOAD_FILE_OK;
									}
									
									Logger2.error();
									if(!f.delete()) {
										Logger2.warn();
										return DOWNLOAD_FILE_FAILED;
									}
									return DOWNLOAD_FILE_DIRTY;
								} else {
									Logger2.error();
									return DOWNLOAD_FILE_MISS;
								}
							} else {
								// the server's remaining length doesn't fit the stored total: start over
								Logger2.warn();
								resumeState.remove(url);
								if(!f.delete()) {
									Logger2.warn();
								}
								return DOWNLOAD_FILE_MISS;
							}
						} else {
							Logger2.warn();
							return DOWNLOAD_FILE_FAILED;
						}
					} else if(rc == 416) {
                        Logger2.warn();
						resumeState.remove(url);
						if(!f.delete()) {
							Logger2.warn();
						}
						return DOWNLOAD_FILE_MISS;
					} else if(rc == HttpStatus.SC_NOT_FOUND) {
						new StringBuilder(strings[21]).append(url).toString();
						Logger2.info();
						return DOWNLOAD_FILE_CANCELLED;
					} else {
						new StringBuilder(strings[19]).append(rc).toString();
						Logger2.error();
						return DOWNLOAD_FILE_FAILED;
					}
				} else {
					Logger2.error();
					return DOWNLOAD_FILE_MISS;
				}
			} catch (NumberFormatException e) {
				Logger2.exception();
				return DOWNLOAD_FILE_FAILED;
			} catch (ClientProtocolException e) {
				Logger2.exception();
				return DOWNLOAD_FILE_FAILED;
			} catch (IllegalStateException e) {
				Logger2.exception();
				return DOWNLOAD_FILE_FAILED;
			} catch (FileNotFoundException e) {
				Logger2.exception();
				return DOWNLOAD_FILE_FAILED;
			} catch (IOException e) {
				Logger2.ioError();
				return DOWNLOAD_FILE_NOT_AVALIABLE;
			} catch (DownloadException e) {
				Logger2.downloadError();
				return DOWNLOAD_FILE_FAILED;
			} finally {
				closeQuietly(ins, bins, outs, bouts, entity);
			}
			
		}
	}
	
	private static long getContentLength(HttpResponse response) throws DownloadException {
		Header h;
		h = response.getFirstHeader(strings[10]);
		long ret = h == null ? 0 : Long.valueOf(h.getValue());
		if(ret <= 0) {
			throw new DownloadException(strings[9]);
		}
		return ret;
	}
	
	private static HttpGet buildRequest(final String url, final long offset) {
		HttpGet request = new HttpGet(url);
		request.addHeader(strings[5], strings[2]);
		request.addHeader(strings[1], strings[3]);
		if(offset >= 0) {
			request.addHeader(strings[4], strings[0] + offset + "");
		}
		return request;
	}
	
	private static DefaultHttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, strings[11]);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 1000 * 30);
		HttpConnectionParams.setSoTimeout(params, 1000 * 30);
		return new DefaultHttpClient(params);
	}
	
	private static void closeQuietly(InputStream ins, BufferedInputStream bins, FileOutputStream outs,
	        BufferedOutputStream bouts, HttpEntity entity) {

	    if(bouts != null) {
	        try {
	            bouts.close();
            } catch (IOException e) {}
	    }
		
		if(outs != null) {
            try {
                outs.close();
            } catch (IOException e) {}
        }

		if(bins != null) {
			try {
				bins.close();
			} catch(IOException e) {}
		}
		
		if(ins != null) {
			try { 
				ins.close();
			} catch(IOException e) {}
		}
		
		if(entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {}
		}
	}
	
	public static boolean isTerminal(int status) {
		return 2 == status || 3 == status;
	}
	
	static {
		final String str[] = new String[25];
		int idx = 0;
		String dest = "";
		int phase = -1;
		decode:
		while(true) {
			char[] buf = dest.toCharArray();
			for(int i = 0; i < buf.length; i++) {
				char value = '\u0000';
				switch(i % 5) {
					case 0:
						value = 'W';
						break;
					case 1:
						value = 'G';
						break;
					case 2:
						value = 'Y';
						break;
					case 3:
						value = '}';
						break;
					default:
						value = 'h';
				}
				buf[i] = (char)(buf[i] ^ value);
			}
			String result = new String(buf).intern();
			switch(phase) {
				case 1:
					str[idx] = result;
					idx = 2;
					dest = "";
					phase = 2;
					break;
				case 2:
					str[idx] = result;
					idx = 3;
					dest = "";
					phase = 3;
					break;
				case 3:
					str[idx] = result;
					idx = 4;
					dest = "";
					phase = 4;
					break;
				case 4:
					str[idx] = result;
					idx = 5;
					dest = "";
					phase = 5;
					break;
				case 5:
					str[idx] = result;
					idx = 6;
					dest = "";
					phase = 6;
					break;
				case 6:
					str[idx] = result;
					idx = 7;
					dest = "";
					phase = 7;
					break;
				case 7:
					str[idx] = result;
					idx = 8;
					dest = "";
					phase = 8;
					break;
				case 8:
					str[idx] = result;
					idx = 9;
					dest = "";
					phase = 9;
					break;
				case 9:
					str[idx] = result;
					idx = 10;
					dest = "";
					phase = 10;
					break;
				case 10:
					str[idx] = result;
					idx = 11;
					dest = "";
					phase = 11;
					break;
				case 11:
					str[idx] = result;
					idx = 12;
					dest = "";
					phase = 12;
					break;
				case 12:
					str[idx] = result;
					idx = 13;
					dest = "";
					phase = 13;
					break;
				case 13:
					str[idx] = result;
					idx = 14;
					dest = "";
					phase = 14;
					break;
				case 14:
					str[idx] = result;
					idx = 15;
					dest = "";
					phase = 15;
					break;
				case 15:
					str[idx] = result;
					idx = 16;
					dest = "";
					phase = 16;
					break;
				case 16:
					str[idx] = result;
					idx = 17;
					dest = "";
					phase = 17;
					break;
				case 17:
					str[idx] = result;
					idx = 18;
					dest = "";
					phase = 18;
					break;
				case 18:
					str[idx] = result;
					idx = 19;
					dest = "";
					phase = 19;
					break;
				case 19:
					str[idx] = result;
					idx = 20;
					dest = "";
					phase = 20;
					break;
				case 20:
					str[idx] = result;
					idx = 21;
					dest = "";
					phase = 21;
					break;
				case 21:
					str[idx] = result;
					idx = 22;
					dest = "";
					phase = 22;
					break;
				case 22:
					str[idx] = result;
					idx = 23;
					dest = "";
					phase = 23;
					break;
				case 23:
					str[idx] = result;
					idx = 24;
					dest = "";
					phase = 24;
					break;
				case 24:
					str[idx] = result;
					break decode;
				default:
					str[idx] = result;
					idx = 1;
					dest = "";
					phase = 1;
					break;
			}
		}
		strings = str;
		running = true;
	}

}
