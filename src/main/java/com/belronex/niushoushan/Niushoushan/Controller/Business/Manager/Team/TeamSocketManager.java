/*
 * Holds one process-wide socket to the team server and relays its events to a single registered
 * delegate. Connecting starts once, on a background thread. Each received string is decoded and
 * its messages are forwarded one by one. Session open and close drive the reconnected and
 * disconnected callbacks, while errors and send results are only logged. isSocketDisConnected is
 * true from a close until a later open has called the delegate.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmsocketlib.HmSocketClientHandler;
import com.belronex.hmsocketlib.message.HmMsgListener;
import com.belronex.hmsocketlib.message.Message;
import com.belronex.hmteamservice.TeamMessageUtils;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.List;

/**
 * 与团队服务器的TCP连接（单例）：用HmSocketClientHandler连接（断线自动重连），收到的帧用
 * TeamMessageUtils解码后交给代理（TeamManager）。服务器地址和端口来自字符串资源。
 */
public class TeamSocketManager implements HmMsgListener {
	private static final String LOG_TAG = TeamSocketManager.class.getSimpleName();
	private static final int IDLE_TIME_SECONDS = 60;
	/**
	 * Created lazily by shareInstance and kept for the life of the process.
	 */
	private static TeamSocketManager instance;

	public interface TeamSocketManagerDelegate {
		/** 连接（或重连）成功 */
		void callBackSocketReConnected();

		/** 连接断开 */
		void callBackSocketDisConnected();

		/** 收到一条服务器消息 */
		void callBackReceivedMessage(Message message);
	}

	private final HMLoggerUtil logger = HMLoggerUtil.getLog(TeamSocketManager.class);
	private final Context context;
	private final HmSocketClientHandler socketHandler;
	private TeamSocketManagerDelegate delegate;
	/**
	 * volatile so a write from the socket's callback thread is seen by readers on other threads.
	 */
	private volatile boolean isSocketDisConnected = false;
	private boolean started = false;

	private TeamSocketManager(Context context) {
		// Only the application context is kept, so the singleton does not hold on to an Activity
		// passed in.
		this.context = context.getApplicationContext();
		socketHandler = new HmSocketClientHandler(this.context, this);
	}

	public static synchronized TeamSocketManager shareInstance(Context context) {
		if (instance == null) {
			instance = new TeamSocketManager(context);
		}
		return instance;
	}

	public void registerTeamSocketDelegate(TeamSocketManagerDelegate delegate) {
		// Only one delegate is kept: registering again replaces it, and null turns off every
		// callback.
		this.delegate = delegate;
	}

	/** 连接服务器（在后台线程，连接超时5秒；之后由HmSocketClientHandler每5秒检查并重连） */
	public synchronized void socketConnectHost() {
		// started only ever becomes true, so the connect thread starts at most once per process
		// and later calls return at once.
		if (started) {
			return;
		}
		started = true;
		final String host = context.getString(R.string.TEAM_SERVER_HOST);
		final String port = context.getString(R.string.TEAM_SERVER_PORT);
		final String deviceId = PublicUtil.getDeviceUniqueID(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This call blocks the worker thread, not the caller, and its result is only
				// logged.
				boolean ok = socketHandler.startHmSocketService(host, port, IDLE_TIME_SECONDS, deviceId);
				logger.info(LOG_TAG, "connect " + host + ":" + port + " -> " + ok);
			}
		}, "TeamSocketConnect").start();
	}

	/** 是否已连上服务器 */
	public boolean getScocketIsConnected() {
		// Reads the socket handler's own state, not the flags kept in this class.
		return socketHandler.isInitSuccessfully();
	}

	/** 是否曾经断开过（重连时为true，直到重连回调处理完） */
	public boolean getIsSocketDisConnected() {
		return isSocketDisConnected;
	}

	@Override
	public void dealWithReceiveMsg(String responsemessage) {
		List<Message> messages = TeamMessageUtils.decodeMessage(responsemessage);
		// When decoding returns null or no delegate is registered, the received data is not
		// forwarded anywhere.
		if (messages == null || delegate == null) {
			return;
		}
		for (Message message : messages) {
			delegate.callBackReceivedMessage(message);
		}
	}

	@Override
	public void dealWithClientOffLine(long id) {
		logger.info(LOG_TAG, "session " + id + " closed");
		// The flag is set before the delegate call, so the delegate already sees
		// getIsSocketDisConnected() as true.
		isSocketDisConnected = true;
		if (delegate != null) {
			delegate.callBackSocketDisConnected();
		}
	}

	@Override
	public void dealWithClientOnLine(long id) {
		logger.info(LOG_TAG, "session " + id + " opened");
		if (delegate != null) {
			delegate.callBackSocketReConnected();
		}
		// Cleared only after the reconnect callback, so the delegate can still tell that this open
		// follows a drop.
		isSocketDisConnected = false;
	}

	@Override
	public void dealWithClientError(long id) {
		logger.error(LOG_TAG, "session " + id + " error");
	}

	@Override
	public void dealWithSendMsgSuccess(long id, String message) {
		logger.debug(LOG_TAG, "sent on " + id + ": " + message);
	}

	@Override
	public void dealWithSendMsgFailed(long id, String message) {
		logger.error(LOG_TAG, "send failed on " + id + ": " + message);
	}
}
