/*
 * Builds and posts Android notifications for push message requests, and cancels them again.
 * handleNotification is the entry point. It loads remote content if needed, then either downloads
 * a sound file and rebroadcasts the request, or downloads a big picture and calls
 * postNotification. postNotification picks one of two paths. One uses an app-registered
 * PushNotificationBuilder and sends follow-up broadcasts. The other builds a legacy Notification
 * through buildNotification. Notification IDs come from parseNotificationId, and IDs posted
 * through the builder path are kept in a shared concurrent queue so older ones can be cancelled
 * once a stored limit is passed. Every literal string comes from a table that the static
 * initializer fills once, read through getString.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.data.NotificationAction;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.HttpHelper;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.PushPrefs;
import cn.jpush.android.util.StorageUtils2;
import cn.jpush.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.Adler32;

@SuppressWarnings("unchecked")
public final class NotificationHelper {
	/**
	 * IDs posted through the builder path, in posting order. Every removal polls the head, so the
	 * oldest posted notification is always the first cancelled. The queue is concurrent because
	 * posting can run on a separately started thread while other callers trim or drain it.
	 */
	private static Queue<Integer> pendingNotificationIds = new ConcurrentLinkedQueue<Integer>();

	/**
	 * Style codes 0 to 3 map to fixed system drawables. Code -1 reads an app resource field by
	 * reflection and falls back to star_big_on when that field is missing or not positive. Any
	 * other code keeps the ic_menu_share default.
	 */
	public static int getIconResource(int style) {
		int iconRes = android.R.drawable.ic_menu_share;
		switch (style) {
		case 0:
			iconRes = android.R.drawable.sym_action_email;
			break;
		case 1:
			iconRes = android.R.drawable.ic_menu_share;
			break;
		case 2:
			iconRes = android.R.drawable.star_big_on;
			break;
		case 3:
			iconRes = android.R.drawable.ic_menu_gallery;
			break;
		case -1:
			HashMap<String, Integer> constantValues = loadIntConstants(getString(31), new String[] { getString(30) });

			int pushId = 0;
			try {
				// If the field was not found, get returns null and unboxing throws. The catch then
				// leaves pushId at 0, so the fallback icon is chosen.
				pushId = ((Integer) constantValues.get(getString(30))).intValue();
			} catch (Exception e) {
				Logger2.error();
			}
			iconRes = pushId > 0 ? pushId : android.R.drawable.star_big_on;
		}

		return iconRes;
	}

	/**
	 * A non-empty overrideMsgId replaces msgId. test is passed through unchanged as the salt for
	 * hashed IDs.
	 */
	public static int getNotificationId(DownloadRequest request, int test) {
		String id = request.msgId;
		if (!StringUtils.isEmpty(request.overrideMsgId)) {
			id = request.overrideMsgId;
		}
		return parseNotificationId(id, test);
	}

	/**
	 * Numeric strings are used as they are, so "12345" gives 12345 and a negative numeric string
	 * stays negative. Null or empty input gives 0. Any other string is hashed with Adler32 over
	 * its default-charset bytes. The unsigned checksum is cast to int, and values of 2^31 or more
	 * turn negative and are then made positive.
	 */
	private static int parseNotificationId(String id, int test) {
		int intId = 0;

		if (TextUtils.isEmpty(id)) {
			Logger2.debug();
			return 0;
		}
		try {
			intId = Integer.valueOf(id).intValue();
		} catch (Exception e) {
			Logger2.error();
			Adler32 hash = new Adler32();
			hash.update(id.getBytes());
			intId = (int) hash.getValue();
			if (intId < 0)
				intId = Math.abs(intId);
			// The salt separates the two variants: with test 1 the same non-numeric string yields
			// an ID 13889152 higher than with test 0. cancelByMsgId relies on this and cancels
			// both.
			intId += 13889152 * test;
			if (intId < 0)
				intId = Math.abs(intId);
		}
		return intId;
	}

	/**
	 * Returns null when a big picture path is set but the file cannot be decoded, its layout
	 * resources are not found, or anything throws. Callers must therefore check for null, as
	 * postNotification does.
	 */
	public static Notification buildNotification(Context context, int notificationId, Intent intent, DownloadRequest request, boolean isSilentPush,
			boolean sendBroadcastDirectly) {
		int iconResId = -1;
		// A silent push uses the app's own launcher icon. If the package lookup fails, iconResId
		// keeps the -1 sentinel and the style-based icon is used instead.
		if (isSilentPush) {
			Logger2.debug();
			PackageManager pm = context.getPackageManager();
			try {
				ApplicationInfo applicationInfo = pm.getPackageInfo(context.getPackageName(), 256).applicationInfo;
				iconResId = applicationInfo.icon;
			} catch (PackageManager.NameNotFoundException e) {
				Logger2.logException();
			}
		}

		if (iconResId < 0) {
			iconResId = getIconResource(request.iconStyle);
		}

		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.icon = iconResId;
		notification.tickerText = request.content;
		notification.flags = getNotificationFlags(request.notificationFlagType);
		// The values are Notification defaults: -1 is DEFAULT_ALL, 1 is sound, 2 is vibrate and 4
		// is lights. Type 3 and any unknown type both fall back to lights only.
		switch (request.defaultsType) {
		case 0:
			notification.defaults = -1;
			break;
		case 2:
			notification.defaults = 2;
			break;
		case 3:
			notification.defaults = 4;
			break;
		case 1:
			notification.defaults = 1;
			break;
		default:
			notification.defaults = 4;
		}

		// Notification messages replace the chosen defaults with sound plus vibrate (3). These are
		// cleared to none during the device's silence time.
		if (request.isNotificationMessage) {
			notification.defaults = 3;
			if (DeviceInfo.isInSilenceTime(context)) {
				notification.defaults = 0;
			}

		}

		PendingIntent msgIntent = null;
		// 134217728 is FLAG_UPDATE_CURRENT. notificationId is the request code, so each ID keeps
		// its own PendingIntent and only that PendingIntent's extras are refreshed.
		if (sendBroadcastDirectly)
			msgIntent = PendingIntent.getBroadcast(context, notificationId, intent, 134217728);
		else {
			msgIntent = PendingIntent.getActivity(context, notificationId, intent, 134217728);
		}

		// bigPicturePath is set by prepareBigPicture. The custom layout and its image view are
		// found by reflection, and a missing or non-positive ID for either one drops the whole
		// notification.
		if (!StringUtils.isEmpty(request.bigPicturePath)) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(request.bigPicturePath);
				if (bitmap != null) {
					Integer imgResId = (Integer) loadIntConstants(getString(37), new String[] { getString(40) }).get(getString(40));

					Integer mainLayoutId = (Integer) loadIntConstants(getString(39), new String[] { getString(38) }).get(getString(38));

					if ((imgResId == null) || (mainLayoutId == null) || (imgResId.intValue() <= 0) || (mainLayoutId.intValue() <= 0)) {
						Logger2.warn();
						return null;
					}

					RemoteViews mContentView = new RemoteViews(context.getPackageName(), mainLayoutId.intValue());
					mContentView.setImageViewBitmap(imgResId, bitmap);
					notification.contentView = mContentView;
					notification.contentIntent = msgIntent;
				} else {
					Logger2.warn();
					return null;
				}
			} catch (Exception e) {
				Logger2.logFailure();
				return null;
			}
		} else {
			// Without a big picture, the standard title and content layout is used.
			notification.setLatestEventInfo(context, request.title, request.content, msgIntent);
		}

		return notification;
	}

	// Reads int fields from the first nested class (of the looked-up class) whose name contains sourceName.
	public static HashMap<String, Integer> loadIntConstants(String sourceName, String[] constantNameArray) {
		// Fails fast with NullPointerException when the class fragment is empty or no field names
		// are given. Reflection failures are caught below instead.
		if ((StringUtils.isEmpty(sourceName)) || (constantNameArray == null) || (constantNameArray.length == 0)) {
			throw new NullPointerException(getString(33));
		}
		HashMap results = new HashMap();

		try {
			String mPackageName = PushConfig.appContext.getPackageName();
			// Looks up the app's own class by its package name plus a fixed suffix. Only the first
			// nested class whose name contains sourceName is read. If none matches, the result is
			// an empty map.
			Class rClass = Class.forName(mPackageName + getString(32));

			Class[] rClasses = rClass.getDeclaredClasses();
			for (Class innerClass : rClasses) {
				if (innerClass.getName().contains(sourceName)) {
					for (String name : constantNameArray) {
						// getInt ignores its object argument for static fields, so the name passed
						// here does not matter. If a later field is missing, the exception ends
						// the loop and the map keeps the names already read.
						int value = innerClass.getDeclaredField(name).getInt(name);

						results.put(name, Integer.valueOf(value));
					}
					return results;
				}
			}
		} catch (Exception e) {
			Logger2.logFailure();
		}

		return results;
	}

	/**
	 * Drains the queue until poll returns null, so IDs offered by another thread during the loop
	 * are cancelled too.
	 */
	public static void cancelQueuedNotifications(Context context) {
		while (true) {
			Integer id = (Integer) pendingNotificationIds.poll();
			if (id == null)
				break;
			cancelNotificationId(context, id.intValue());
		}
	}

	/**
	 * Cancels only the surplus, oldest first. For example, 7 queued with a maximum of 5 polls and
	 * cancels two. A surplus of zero or less does nothing, and the null check covers a concurrent
	 * drain emptying the queue mid-loop.
	 */
	public static void trimNotifications(Context context, int maximum) {
		int numExisting = pendingNotificationIds.size();
		int numNotificationsToDismiss = numExisting - maximum;
		if (numNotificationsToDismiss > 0)
			for (int i = 0; i < numNotificationsToDismiss; i++) {
				Integer id = (Integer) pendingNotificationIds.poll();
				if (id != null)
					cancelNotificationId(context, id.intValue());
			}
	}

	public static void showNotification(Context context, DownloadRequest request) {
		// Work on the push service thread is handed to a NotificationTask on a new thread, because
		// preparing media downloads over the network. Any other thread runs handleNotification
		// inline.
		if (Thread.currentThread().getId() == PushService.serviceThreadId) {
			Logger2.info();
			Runnable r = new NotificationTask(context, request);
			new Thread(r).start();
		} else {
			handleNotification(context, request);
		}
	}

	public static void cancelNotification(Context context, DownloadRequest request, int test) {
		new StringBuilder(getString(34)).append(request.msgId).toString();
		Logger2.debug();
		// A null context falls back to the application context. The ID is derived as at posting,
		// so test must match the value used then.
		NotificationManager mNotificationManager = (NotificationManager) (context == null ? PushConfig.appContext : context).getSystemService(getString(0));
		mNotificationManager.cancel(getNotificationId(request, test));
	}

	public static void postNotification(Context context, DownloadRequest newRequest, boolean isSilentPush, boolean sendBroadcastDirectly) {
		Logger2.verbose();

		int notificationId = getNotificationId(newRequest, 0);
		// Only NotificationAction requests are handled on the builder path; other request types
		// reaching it do nothing. Everything else takes the legacy path.
		if (newRequest.isNotificationMessage && newRequest.useBuilder) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(getString(0));
			if ((newRequest instanceof NotificationAction)) {
				String title = newRequest.content;
				String titleStr = newRequest.title;
				String extra = newRequest.extras;
				String packetName = StringUtils.isEmpty(newRequest.appPackage) ? context.getPackageName() : newRequest.appPackage;

				Map notificationExtras = new HashMap();
				notificationExtras.put(getString(12), newRequest.msgId);
				notificationExtras.put(getString(18), newRequest.msgId);
				notificationExtras.put(getString(15), title);
				if (!TextUtils.isEmpty(titleStr)) {
					notificationExtras.put(getString(6), titleStr);
				}
				if (!StringUtils.isEmpty(extra))
					notificationExtras.put(getString(11), extra);
				if (!StringUtils.isEmpty(extra)) {
					notificationExtras.put(getString(11), extra);
				}
				// With empty content nothing is shown. Only the broadcast is sent, with ID 0 and
				// an empty builder ID, so putExtras and sendNotificationBroadcast leave both out.
				if (StringUtils.isEmpty(title)) {
					sendNotificationBroadcast(context, notificationExtras, 0, "", packetName, newRequest);
					return;
				}
				PushNotificationBuilder pushNotificationBuilder = JPushInterface.getPushNotificationBuilder(newRequest.builderId);
				String builderId = pushNotificationBuilder.getBuilderId();
				Notification notification = pushNotificationBuilder.buildNotification(title, notificationExtras);
				if ((notification == null) || (StringUtils.isEmpty(title))) {
					Logger2.info(getString(3), getString(7));
					return;
				}
				PendingIntent msgIntent;
				// Plain messages get a broadcast intent. When PushReceiver is declared, a random
				// UUID in the action makes each PendingIntent distinct even though the request
				// code is 0. Otherwise a shared action is used, narrowed by the package category.
				// 1073741824 is FLAG_ONE_SHOT. Rich content opens an activity instead, keyed by
				// notificationId.
				if (!newRequest.isRichContent()) {
					Intent intent;
					if (DeviceInfo.isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
						String action = getString(16) + UUID.randomUUID().toString();
						intent = new Intent(action);
						intent.setClass(context, PushReceiver.class);
						intent.putExtra(getString(4), newRequest.notificationType + "");
					} else {
						Logger2.info();
						String action = getString(13);
						intent = new Intent(action);
						intent.addCategory(packetName);
					}

					putExtras(intent, notificationExtras, notificationId);
					intent.putExtra(getString(15), title);
					intent.putExtra(getString(17), packetName);
					if (!StringUtils.isEmpty(builderId)) {
						intent.putExtra(getString(14), builderId);
					}

					msgIntent = PendingIntent.getBroadcast(context, 0, intent, 1073741824);
				} else {
					msgIntent = PendingIntent.getActivity(context, notificationId,
							DeviceInfo.buildPushIntent(context, newRequest, false), 134217728);
				}

				notification.contentIntent = msgIntent;
				// Flags and defaults are overridden only for built-in builders, so custom builders
				// keep their own. Type 1 forces flag type 1 (auto-cancel). Defaults of none become
				// sound plus vibrate.
				if (!JPushInterface.isCustomBuilder(newRequest.builderId)) {
					if (1 == newRequest.notificationType) {
						newRequest.notificationFlagType = 1;
					}
					notification.flags = getNotificationFlags(newRequest.notificationFlagType);

					if (notification.defaults == 0) {
						notification.defaults = 3;
					}
				}
				// Silence time clears defaults even for custom builders.
				if (DeviceInfo.isInSilenceTime(context)) {
					notification.defaults = 0;
				}
				notificationManager.notify(notificationId, notification);

				// Type 1 notifications are neither tracked nor counted against the cap. The
				// contains check stops a reposted ID from taking two slots.
				if ((!pendingNotificationIds.contains(notificationId)) && (newRequest.notificationType != 1)) {
					pendingNotificationIds.offer(Integer.valueOf(notificationId));
				}

				// The limit comes from preferences and defaults to Integer.MAX_VALUE, so nothing
				// is capped unless a limit was stored. Each post removes at most one ID, so a
				// lowered limit is reached gradually; trimNotifications does it at once. A null
				// poll throws on unboxing and is caught, and ID 0 is never cancelled.
				int maxNotification = Integer.MAX_VALUE;
				maxNotification = PushPrefs.getInt(context, getString(10), maxNotification);
				if (pendingNotificationIds.size() > maxNotification) {
					try {
						int cancelId = ((Integer) pendingNotificationIds.poll()).intValue();
						if (cancelId != 0) {
							notificationManager.cancel(cancelId);
						}
					} catch (Exception e) {
						Logger2.error();
					}
				}

				if (1 != newRequest.notificationType)
					ServiceInterface.reportMessageStatus(newRequest.msgId, 1018, context);
				sendNotificationBroadcast(context, notificationExtras, notificationId, builderId, packetName, newRequest);
			}
		} else {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(getString(0));
			Notification notification = null;

			// Requests with action buttons get a broadcast intent carrying the whole request,
			// passed with sendBroadcastDirectly true so buildNotification wraps it with
			// getBroadcast. Other requests get an activity intent.
			if ((newRequest.actionButtons != null) && (newRequest.actionButtons.size() > 0)) {
				Intent mNotificationIntent = new Intent();
				mNotificationIntent.putExtra(getString(9), newRequest);
				mNotificationIntent.setAction(getString(8));
				mNotificationIntent.addCategory(getString(2));
				notification = buildNotification(context, notificationId, mNotificationIntent, newRequest, isSilentPush, true);
			} else {
				Intent mNotificationIntent = DeviceInfo.buildPushIntent(context, newRequest, sendBroadcastDirectly);

				notification = buildNotification(context, notificationId, mNotificationIntent, newRequest, isSilentPush, false);
			}

			if ((newRequest instanceof NotificationAction)) {
				int action = ((NotificationAction) newRequest).actionData.length();
			}

			if (notification == null) {
				Logger2.warn();
			} else if ((!isSilentPush) && (!TextUtils.isEmpty(newRequest.imageUrl))) {
				NotifyHandler notificationHandler = new NotifyHandler(context.getMainLooper(), notification, mNotificationManager);
				String downloadPath = context.getFilesDir().getAbsolutePath() + getString(5);

				HttpHelper.requestAsync(newRequest.imageUrl, downloadPath, new ImageDownloadCallback(notificationHandler, notificationId, newRequest));
			} else {
				ServiceInterface.reportMessageStatus(newRequest.msgId, 1018, context);
				mNotificationManager.notify(notificationId, notification);
			}
		}
	}

	/**
	 * The salt used at posting is unknown here, so both salted IDs are cancelled. For a numeric ID
	 * both calls cancel the same notification.
	 */
	public static void cancelByMsgId(Context context, String downloadId) {
		new StringBuilder(getString(1)).append(downloadId).toString();
		Logger2.debug();
		NotificationManager notificationManager = (NotificationManager) (context == null ? PushConfig.appContext : context).getSystemService(getString(0));

		notificationManager.cancel(parseNotificationId(downloadId, 0));
		notificationManager.cancel(parseNotificationId(downloadId, 1));
	}

	/**
	 * The broadcast carries the same extras as the click intent and is limited to receivers
	 * holding a permission formed from the package name. Rich NotificationAction requests also get
	 * their content path with a leading prefix stripped; this changes contentPath on the request
	 * itself.
	 */
	private static void sendNotificationBroadcast(Context context, Map<String, String> extras, int notificationId, String builderId, String packageName, DownloadRequest request) {
		Logger2.verbose(getString(3), getString(23));
		Intent intent = new Intent(getString(24));
		putExtras(intent, extras, notificationId);
		if (!StringUtils.isEmpty(builderId)) {
			intent.putExtra(getString(14), builderId);
		}

		if ((request.isRichContent()) && ((request instanceof NotificationAction))) {
			NotificationAction notification = (NotificationAction) request;

			if (notification.contentPath.startsWith(getString(28))) {
				notification.contentPath = notification.contentPath.replaceFirst(getString(28), "");
			}
			intent.putExtra(getString(27), notification.contentPath);
			// Each resource file becomes cacheDir plus a name, and all the entries are joined into
			// one string extra. Paths starting with a prefix are first cut down to their bare file
			// name.
			if ((notification.resourceFiles != null) && (notification.resourceFiles.size() > 0)) {
				StringBuilder buf = new StringBuilder();
				String cacheDir = StorageUtils2.getCacheDir(context, request.msgId);
				for (String filePath : notification.resourceFiles) {
					String fileName = filePath;
					if (fileName.startsWith(getString(29)))
						fileName = FileUtils.getFileName(fileName);
					if (StringUtils.isEmpty(buf.toString()))
						buf.append(cacheDir).append(fileName);
					else {
						buf.append("").append(cacheDir).append(fileName);
					}
				}
				intent.putExtra(getString(25), buf.toString());
			}
		}

		intent.addCategory(packageName);
		context.sendBroadcast(intent, packageName + getString(26));
	}

	/**
	 * Copies every map entry as a string extra. A notificationId of 0 counts as absent and is not
	 * added.
	 */
	private static void putExtras(Intent intent, Map<String, String> extras, int notificationId) {
		for (Iterator iterator = extras.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String value = (String) extras.get(key);
			intent.putExtra(key, value);
		}
		if (notificationId != 0)
			intent.putExtra(getString(22), notificationId);
	}

	/**
	 * 0 maps to FLAG_SHOW_LIGHTS (1), 1 to FLAG_AUTO_CANCEL (16) and 2 to FLAG_NO_CLEAR (32).
	 * Unknown values also give 1.
	 */
	private static int getNotificationFlags(int mNotificationFlags) {
		int flags = 1;
		switch (mNotificationFlags) {
		case 0:
			flags = 1;
			break;
		case 2:
			flags = 32;
			break;
		case 1:
			flags = 16;
		}
		return flags;
	}

	public static void cancelNotificationId(Context context, int id) {
		new StringBuilder(getString(36)).append(id).toString();
		Logger2.debug();
		// Like cancelNotification, but with an already computed ID, for example one taken from the
		// queue.
		NotificationManager mNotificationManager = (NotificationManager) (context == null ? PushConfig.appContext : context).getSystemService(getString(0));
		mNotificationManager.cancel(id);
	}

	public static void handleNotification(Context context, DownloadRequest request) {
		DownloadRequest newRequest = request;
		// Remote content is loaded only once. contentLoaded marks it, and a failed load aborts
		// without posting.
		if ((!StringUtils.isEmpty(request.contentUrl)) && (!request.contentLoaded)) {
			newRequest = DownloadRequest.loadContent(context, request);
			if (null == newRequest) {
				Logger2.error();
				return;
			}
			newRequest.contentLoaded = true;
		}

		if (null != newRequest) {
			// A display type of zero or more only prepares the sound file and rebroadcasts the
			// request, without posting here. A negative type prepares the big picture and posts
			// directly. A failed download stops either route.
			if (request.displayType >= 0) {
				if (null != prepareSoundFile(context, request)) {
					Intent notificationServiceIntent = new Intent();
					notificationServiceIntent.setAction(getString(21));
					notificationServiceIntent.putExtra(getString(9), request);
					context.sendBroadcast(notificationServiceIntent);
				}
			} else if (null != prepareBigPicture(context, request))
				postNotification(context, request, false, false);
		}
	}

	/**
	 * The download happens at most once, because bigPictureSaved guards against a repeat. The file
	 * goes into the message's private directory. Returns null on any failure, so the caller skips
	 * posting, and returns the request unchanged when there is no URL.
	 */
	private static DownloadRequest prepareBigPicture(Context c, DownloadRequest request) {
		DownloadRequest newRequest = request;
		if ((!StringUtils.isEmpty(newRequest.bigPictureUrl)) && (!newRequest.bigPictureSaved)) {
			byte[] pngData = null;

			Logger2.info();
			pngData = HttpHelper.downloadBytes(newRequest.bigPictureUrl, 5, 5000L, 4);

			if (null == pngData) {
				new StringBuilder(getString(20)).append(newRequest.bigPictureUrl).toString();
				Logger2.warn();
				return null;
			}

			try {
				int lastSeparator = newRequest.bigPictureUrl.lastIndexOf("");
				String picFileName = newRequest.bigPictureUrl.substring(lastSeparator + 1);
				String privateDir = StorageUtils2.getPrivateDir(c, newRequest.msgId);
				String targetPath = privateDir + picFileName;

				// The file name comes from the URL. A name such as "../x" could resolve outside
				// the private directory, so such paths are refused before writing.
				if (!isInsideDir(privateDir, targetPath)) {
					Logger2.error();
					return null;
				}

				if (FileUtils.writeBytesFile(targetPath, pngData, c)) {
					newRequest.bigPicturePath = targetPath;
					newRequest.bigPictureSaved = true;
					new StringBuilder(getString(19)).append(targetPath).toString();
					Logger2.verbose();
				} else {
					Logger2.error();
					return null;
				}
			} catch (Exception e) {
				Logger2.logException();
				return null;
			}
		}
		return newRequest;
	}

	/**
	 * Mirrors prepareBigPicture, but has no saved flag, so every call downloads and rewrites the
	 * sound file.
	 */
	private static DownloadRequest prepareSoundFile(Context c, DownloadRequest request) {
		DownloadRequest newRequest = request;
		if (!StringUtils.isEmpty(newRequest.soundUrl)) {
			byte[] soundData = null;

			Logger2.info();

			soundData = HttpHelper.downloadBytes(newRequest.soundUrl, 5, 5000L, 4);

			if (soundData == null) {
				new StringBuilder(getString(35)).append(newRequest.soundPath).toString();
				Logger2.warn();
				return null;
			}

			try {
				int lastSeparator = newRequest.soundUrl.lastIndexOf("");
				String picFileName = newRequest.soundUrl.substring(lastSeparator + 1);
				String privateDir = StorageUtils2.getPrivateDir(c, newRequest.msgId);
				String targetPath = privateDir + picFileName;

				if (!isInsideDir(privateDir, targetPath)) {
					Logger2.error();
					return null;
				}

				if (FileUtils.writeBytesFile(targetPath, soundData, c)) {
					newRequest.soundPath = targetPath;
					new StringBuilder(getString(19)).append(targetPath).toString();
					Logger2.verbose();
				} else {
					Logger2.error();
					return null;
				}
			} catch (Exception e) {
				Logger2.logException();
				return null;
			}
		}
		return newRequest;
	}

	private static String getString(int index) {
		// There is no bounds check; index must lie within the 41-entry table.
		return strings[index];
	}

	/**
	 * Canonical paths resolve ".." and symbolic links first. The trailing separator stops a
	 * sibling such as "/data/ab/x" from matching base "/data/a". An IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		// XOR is its own inverse, so the same mask both encodes and decodes. Interning makes equal
		// results share one instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 124;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Filled once during class initialization. getString is only a lookup into it.
	 */
	private static final String strings[];
	static {
		// Each entry is decoded in order, so positions here match the indices callers pass to
		// getString.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		String as[] = new String[41];
		for (int index = 0; index < as.length; index++) {
			as[index] = decode(encoded[index]);
		}
		strings = as;
	}
}
