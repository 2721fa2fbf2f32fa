/*
 * Runs one connection session of the push service on its own thread: it closes any old connection,
 * opens a new one, resolves the host, registers or logs in, then blocks receiving pushes until the
 * link ends. The login step sends a password digest and a packed SDK version, parses the server
 * reply for a report interval, and keeps per-key success, failure and latency counters in
 * PushDatabase. State is shared through PushService static fields and the service instance's
 * connection handle. Each session path ends by closing the handle and calling onConnectionClosed.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.PushDatabase;
import cn.jpush.android.data.PushRecord;
import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PushThread extends Thread {
	/**
	 * Built once by the static block below and indexed by position for every log text, format
	 * pattern, algorithm name and preference key used here.
	 */
	private static final String[] strings;
	final PushService	service;
	/**
	 * Checked before each receive call; volatile so a write from another thread is seen by the
	 * loop.
	 */
	private volatile boolean	stopRequested;
	/**
	 * True from construction until the receive loop exits.
	 */
	boolean	active;

	static  {
		// Each pass XORs the chars of tmps with keys cycling every five positions (0 to 4) and
		// stores the result in the next slot. The state switch advances the slot from 0 up to 40
		// and leaves the loop after slot 40, so all 41 entries are filled in order.
		String[] arr = new String[41];
		int idx = 0;
		String tmps = "";
		int state = -1;
		// decodes the XOR-obfuscated string table
		decode:
		while (true) {
			char[] chars = tmps.toCharArray();
			int length = chars.length;
			int j = 0;
			// a one-character string is XORed once before the length check
			boolean first = length == 1;
			while (first || j < length) {
				first = false;
				int xored;
				switch (j % 5) {
					case 0:
						xored = 126;
						break;
					case 1:
						xored = 120;
						break;
					case 2:
						xored = 52;
						break;
					case 3:
						xored = 35;
						break;
					default:
						xored = 113;
						break;
				}
				chars[j] = (char)(chars[j] ^ xored);
				++j;
			}
			String s = new String(chars).intern();
			switch (state) {
				case 0:
					arr[idx] = s;
					tmps = "";
					state = 1;
					idx = 2;
					break;
				case 1:
					arr[idx] = s;
					tmps = "";
					state = 2;
					idx = 3;
					break;
				case 2:
					arr[idx] = s;
					tmps = "";
					state = 3;
					idx = 4;
					break;
				case 3:
					arr[idx] = s;
					tmps = "";
					state = 4;
					idx = 5;
					break;
				case 4:
					arr[idx] = s;
					tmps = "";
					state = 5;
					idx = 6;
					break;
				case 5:
					arr[idx] = s;
					tmps = "";
					state = 6;
					idx = 7;
					break;
				case 6:
					arr[idx] = s;
					tmps = "";
					state = 7;
					idx = 8;
					break;
				case 7:
					arr[idx] = s;
					tmps = "";
					state = 8;
					idx = 9;
					break;
				case 8:
					arr[idx] = s;
					tmps = "";
					state = 9;
					idx = 10;
					break;
				case 9:
					arr[idx] = s;
					tmps = "";
					state = 10;
					idx = 11;
					break;
				case 10:
					arr[idx] = s;
					tmps = "";
					state = 11;
					idx = 12;
					break;
				case 11:
					arr[idx] = s;
					tmps = "";
					state = 12;
					idx = 13;
					break;
				case 12:
					arr[idx] = s;
					tmps = "";
					state = 13;
					idx = 14;
					break;
				case 13:
					arr[idx] = s;
					tmps = "";
					state = 14;
					idx = 15;
					break;
				case 14:
					arr[idx] = s;
					tmps = "";
					state = 15;
					idx = 16;
					break;
				case 15:
					arr[idx] = s;
					tmps = "";
					state = 16;
					idx = 17;
					break;
				case 16:
					arr[idx] = s;
					tmps = "";
					state = 17;
					idx = 18;
					break;
				case 17:
					arr[idx] = s;
					tmps = "";
					state = 18;
					idx = 19;
					break;
				case 18:
					arr[idx] = s;
					tmps = "";
					state = 19;
					idx = 20;
					break;
				case 19:
					arr[idx] = s;
					tmps = "";
					state = 20;
					idx = 21;
					break;
				case 20:
					arr[idx] = s;
					tmps = "";
					state = 21;
					idx = 22;
					break;
				case 21:
					arr[idx] = s;
					tmps = "";
					state = 22;
					idx = 23;
					break;
				case 22:
					arr[idx] = s;
					tmps = "";
					state = 23;
					idx = 24;
					break;
				case 23:
					arr[idx] = s;
					tmps = "";
					state = 24;
					idx = 25;
					break;
				case 24:
					arr[idx] = s;
					tmps = "";
					state = 25;
					idx = 26;
					break;
				case 25:
					arr[idx] = s;
					tmps = "";
					state = 26;
					idx = 27;
					break;
				case 26:
					arr[idx] = s;
					tmps = "";
					state = 27;
					idx = 28;
					break;
				case 27:
					arr[idx] = s;
					tmps = "";
					state = 28;
					idx = 29;
					break;
				case 28:
					arr[idx] = s;
					tmps = "";
					state = 29;
					idx = 30;
					break;
				case 29:
					arr[idx] = s;
					tmps = "";
					state = 30;
					idx = 31;
					break;
				case 30:
					arr[idx] = s;
					tmps = "";
					state = 31;
					idx = 32;
					break;
				case 31:
					arr[idx] = s;
					tmps = "";
					state = 32;
					idx = 33;
					break;
				case 32:
					arr[idx] = s;
					tmps = "";
					state = 33;
					idx = 34;
					break;
				case 33:
					arr[idx] = s;
					tmps = "";
					state = 34;
					idx = 35;
					break;
				case 34:
					arr[idx] = s;
					tmps = "";
					state = 35;
					idx = 36;
					break;
				case 35:
					arr[idx] = s;
					tmps = "";
					state = 36;
					idx = 37;
					break;
				case 36:
					arr[idx] = s;
					tmps = "";
					state = 37;
					idx = 38;
					break;
				case 37:
					arr[idx] = s;
					tmps = "";
					state = 38;
					idx = 39;
					break;
				case 38:
					arr[idx] = s;
					tmps = "";
					state = 39;
					idx = 40;
					break;
				case 39:
					arr[idx] = s;
					break decode;
				default:
					arr[idx] = s;
					tmps = "";
					state = 0;
					idx = 1;
			}
		}
		strings = arr;
	}

	public PushThread(PushService pushService)
	{
		stopRequested = false;
		active = true;
		service = pushService;
	}

	/**
	 * Returns the server's login result code, or -1 when there is no open connection, in which
	 * case nothing is sent or recorded.
	 */
	private int reportLogin() throws NoSuchAlgorithmException {
		// The digest algorithm is named by strings[7]; each digest byte is then formatted with
		// strings[18] and appended in order.
		byte[] digest = MessageDigest.getInstance(strings[7]).digest(PushService.userPassword.getBytes());
		StringBuilder sb = new StringBuilder(2 * digest.length);
		byte[] digestBytes = digest;
		int length = digestBytes.length;
		for(int j = 0; j < length; j++) {
			String fmtFrag = strings[18];
			byte b = digestBytes[j];
			Object[] byteArgs = new Object[1];
			byteArgs[0] = Byte.valueOf(b);
			String fmt = String.format(fmtFrag, byteArgs);
			sb.append(fmt);
		}
		String hash = sb.toString();
		String fmtFrag = strings[9];
		Object[] loginArgs = new Object[2];
		loginArgs[0] = Long.valueOf(PushService.userId);
		loginArgs[1] = hash;
		String.format(fmtFrag, loginArgs);
		Logger.debug();
		String[] versionParts = strings[15].split(strings[27]);
		// Packs three version parts as major*65536 + minor*256 + patch; parts 1, 2 and 3 give
		// 65536 + 512 + 3 = 66051. Fewer than three parts or a non-number throws, and run's outer
		// catch ends the session.
		int n = 65536 * Integer.parseInt(versionParts[0]) + 256 * Integer.parseInt(versionParts[1]) + Integer.parseInt(versionParts[2]);
		StringBuilder sb2 = new StringBuilder(PushConfig.packageName.length());
		sb2.append(PushConfig.packageName);
		String packageName = sb2.toString();
		int result = -1;
		if(service.connection != 0L) {
			boolean loggedIn = true;
			Logger.debug();
			String appVersion = DeviceInfo.getAppVersion(service.getApplicationContext());
			// The reply is read into a fixed 128-byte buffer, which bounds every offset parsed
			// below.
			byte[] recvBuf = new byte[128];
			long currentTimeMillis = System.currentTimeMillis();
			result = PushProtocol.LogPushWithBack(service.connection, recvBuf, PushService.userId, hash, packageName, n);
			StringBuilder sb3 = new StringBuilder();
			sb3.append(appVersion);
			sb3.append("");
			sb3.append(result);
			sb3.append("");
			sb3.append(PushService.getSdkVersion());
			sb3.append("");
			sb3.append(DeviceInfo.getOsVersion());
			// Row key for the stats table: app version, result code, SDK version and OS version
			// joined with empty strings, so each distinct combination gets its own counter row.
			String updateRecord = sb3.toString();
			long currentTimeMillis2 = System.currentTimeMillis();
			long timeCost = currentTimeMillis2 - currentTimeMillis;
			StringBuilder sb4 = new StringBuilder(strings[19]);
			sb4.append(updateRecord);
			sb4.append(strings[8]);
			sb4.append(currentTimeMillis2);
			sb4.append(strings[17]);
			sb4.append(currentTimeMillis);
			sb4.append(strings[13]);
			sb4.append(timeCost);
			sb4.toString();
			Logger.debug();
			// Both 0 and 9999 count as a successful login; any other code marks the attempt failed
			// and skips reply parsing.
			if(result != 0 && result != 9999) {
				loggedIn = false;
				String fmtFrag2 = strings[25];
				StringBuilder sb5 = new StringBuilder(strings[23]);
				sb5.append(result);
				Logger.warn(fmtFrag2, sb5.toString());
				StringBuilder sb6 = new StringBuilder(strings[1]);
				sb6.append(updateRecord);
				sb6.toString();
				Logger.debug();
			} else {
				int version = DeviceInfo.getCommandType(recvBuf);
				int length2 = DeviceInfo.getPacketLength(recvBuf);
				StringBuilder sb7 = new StringBuilder(strings[26]);
				sb7.append(result);
				sb7.append(strings[29]);
				sb7.append(version);
				sb7.append(strings[22]);
				sb7.append(length2);
				sb7.toString();
				Logger.verbose();
				StringBuilder sb8 = new StringBuilder(strings[20]);
				sb8.append(PushService.dumpBuffer(recvBuf, length2));
				sb8.toString();
				Logger.verbose();
				// A short packet is only logged; parsing below still reads the fixed offsets.
				if(length2 < 34) {
					String fmtFrag3 = strings[25];
					StringBuilder sb9 = new StringBuilder(strings[2]);
					sb9.append(length2);
					sb9.append(strings[12]);
					Logger.warn(fmtFrag3, sb9.toString());
				}
				int flag = 0;
				// Bytes 20 and 21 form a big-endian 16-bit status; only a zero status leads to the
				// fields that follow.
				for (int i = 0; i < 2; i++) {
					int pos = (1 + (i + 20)) - 1;
					int k = recvBuf[pos] & 255;
					int answer = (flag << 8) + k;
					flag = answer;
				}
				if(flag == 0) {
					long serverTime = 0L;
					// Bytes 22 to 25 form a 32-bit big-endian time, built in a long so a high
					// first byte stays positive.
					for(int i = 0; i < 4; i++) {
						long serverTime2 = (serverTime << 8) + (long)(255 & recvBuf[1 + (i + 22) - 1]);
						serverTime = serverTime2;
					}
					StringBuilder sb10 = new StringBuilder(strings[10]);
					sb10.append(serverTime);
					sb10.toString();
					Logger.verbose();
					int appverlen = 0;
					for(int i = 0; i < 2; i++) {
						int appverlen2 = (appverlen << 8) + (255 & recvBuf[1 + (i + 26) - 1]);
						appverlen = appverlen2;
					}
					StringBuilder sb11 = new StringBuilder(strings[3]);
					sb11.append(appverlen);
					sb11.toString();
					Logger.verbose();
					// Bytes 28 and 29 give the length of the string that starts at byte 30.
					int strLen = 0;
					for(int i = 0; i < 2; i++) {
						int nextLen = (strLen << 8) + (255 & recvBuf[1 + (i + 28) - 1]);
						strLen = nextLen;
					}
					// The string plus the 4-byte interval after it must fit in 128 bytes, so
					// strLen can be at most 94 (30 + 94 + 4 = 128); longer values skip the rest.
					if(30 + strLen + 4 > recvBuf.length) {
						Logger.warn();
					} else {
						byte[] appverstr = new byte[strLen];
						for(int i = 0; i < appverstr.length; i++) {
							appverstr[i] = (byte)(255 & recvBuf[30 + i]);
						}
						String newRptVer = new String(appverstr);
						StringBuilder sb12 = new StringBuilder(strings[31]);
						sb12.append(newRptVer);
						sb12.toString();
						Logger.verbose();
						// The interval follows the string: with strLen 5 the string uses bytes 30
						// to 34, the interval bytes 35 to 38, and the end offset is 39.
						int offset2 = 30 + strLen;
						long interval = 0L;
						for(int i = 0; i < 4; i++) {
							long interv = (interval << 8) + (long)(255 & recvBuf[offset2 + i]);
							interval = interv;
						}
						int offset = offset2 + 4;
						// Matching the packet length means every byte of the reply was consumed; a
						// mismatch is only logged.
						if(offset == length2) {
							Logger.verbose();
						} else {
							StringBuilder sb13 = new StringBuilder(strings[0]);
							sb13.append(offset);
							sb13.append(strings[16]);
							sb13.append(length2);
							sb13.toString();
							Logger.verbose();
						}
						// The interval is kept in memory and, with the time of receipt in seconds,
						// written to preferences so it is still there after a restart.
						PushService.reportInterval = interval;
						PushService.reportIntervalTime = System.currentTimeMillis() / 1000L;
						StringBuilder sb14 = new StringBuilder(strings[5]);
						sb14.append(interval);
						sb14.toString();
						Logger.verbose();
						StringBuilder sb15 = new StringBuilder(strings[6]);
						sb15.append(PushService.reportInterval);
						sb15.append(strings[24]);
						sb15.append(PushService.reportIntervalTime);
						sb15.toString();
						Logger.debug();
						PushPrefs.putLong(service.getApplicationContext(), strings[11], PushService.reportInterval);
						PushPrefs.putLong(service.getApplicationContext(), strings[28], PushService.reportIntervalTime);
					}
				}
			}
			Logger.verbose();
			int rollcallOK = 0;
			int rollcallDelay1 = 0;
			int rollcallDelay2 = 0;
			// Only a successful login is bucketed by round-trip time, and exactly one bucket is
			// set: 800 ms counts as OK, 1500 ms as delay 1, 4000 ms as delay 2. A failed login
			// leaves all three at zero.
			if(loggedIn) {
				if (timeCost <= 1000L) {
					rollcallOK = 1;
				}
				if (timeCost > 1000L && timeCost <= 3000L) {
					rollcallDelay1 = 1;
				}
				if (timeCost > 3000L) {
					rollcallDelay2 = 1;
				}
			}
			PushDatabase pushDB = new PushDatabase(service.getApplicationContext());
			if(pushDB != null) {
				pushDB.open();
				// An existing row gets its counters increased by this attempt: total +1, fail +1
				// only on failure, plus whichever latency bucket was set.
				if(pushDB.hasRecord(updateRecord)) {
					StringBuilder sb16 = new StringBuilder(strings[21]);
					sb16.append(updateRecord);
					sb16.append(strings[30]);
					sb16.toString();
					Logger.verbose();
					Cursor c = null;
					try {
						c = pushDB.query(updateRecord);
						if(c == null) {
							Logger.warn();
						}
						PushRecord record = PushDatabase.fromCursor(c);
						if(record != null) {
							pushDB.update(updateRecord, appVersion, PushService.getSdkVersion(), DeviceInfo.getOsVersion(), "" + result, record.getFailCount() + (loggedIn ? 0 : 1), record.getTotalCount() + 1, rollcallOK + record.getOkCount(), rollcallDelay1 + record.getDelay1Count(), rollcallDelay2 + record.getDelay2Count(), record.getReservedCount() + 0);
						} else {
							Logger.warn();
						}
					} catch (Exception e) {
					} finally {
						if(c != null) {
							c.close();
						}
					}
				} else {
					StringBuilder sb17 = new StringBuilder(strings[21]);
					sb17.append(updateRecord);
					sb17.append(strings[4]);
					sb17.toString();
					Logger.verbose();
					int failed;
					if(loggedIn) {
						failed = 0;
					} else {
						failed = 1;
					}
					// A new row starts with a total of 1 and a fail count of 1 or 0.
					pushDB.insert(updateRecord, appVersion, PushService.getSdkVersion(), DeviceInfo.getOsVersion(), "" + result, failed, 1, rollcallOK, rollcallDelay1, rollcallDelay2, 0);
				}
				pushDB.close();
			}
		}
		String fmtFrag4 = strings[14];
		Object[] resultArgs = new Object[1];
		resultArgs[0] = Integer.valueOf(result);
		String.format(fmtFrag4, resultArgs);
		Logger.debug();
		return result;
	}

	@Override
	public final void run()
	{
		StringBuilder sb = new StringBuilder(strings[34]);
		long id = getId();
		sb.append(id);
		sb.toString();
		Logger.verbose();
		// Static connection state is reset before anything else so this session starts from a
		// clean slate.
		PushService.resetConnectionState();
		try {
			if(service.connection != 0L) {
				Logger.warn();
				// Close returns the new handle value, which is stored back so later checks against
				// 0 see the closed state.
				service.connection = PushProtocol.Close(service.connection);
			}
		} catch (Exception e){
			Logger.debug();
		}
		try {
			PushService.reconnectCount = 0;
			service.setConnected(false);
			service.connection = PushProtocol.InitConn();
			int getHostResult = service.resolveHost();
			// A nonzero resolve result ends the session at once, without register or login.
			if(getHostResult != 0) {
				sb = new StringBuilder(strings[40]);
				long userId = getId();
				sb.append(userId);
				sb.toString();
				Logger.debug();
				if(service.connection != 0L) {
					Logger.warn();
					service.connection = PushProtocol.Close(service.connection);
				}
				service.onConnectionClosed();

			} else {
				String fmtFrag = strings[38];
				Object[] formatArgs = new Object[1];
				formatArgs[0] = Integer.valueOf(getHostResult);
				String fmt = String.format(fmtFrag, formatArgs);
				Logger.debug();
				if(!PushService.registered) {
					PushService.registered = PushService.isRegistered(service.getApplicationContext());
				}
				// Registration runs when the saved flag, the user id or the password is missing,
				// or when PushConfig asks for it; otherwise login is allowed directly.
				if(!PushService.registered || PushService.userId == 0L || PushService.userPassword == null || PushConfig.needRegister) {
					service.register();
				}
				else {
					PushConfig.canLogin = true;
				}
				// A zero user id, for example when registration did not produce one, skips login
				// and goes straight to closing the connection.
				if(PushService.userId != 0L) {
					int reportLoginResult;
					int reportLoginEsg = reportLoginResult = reportLogin();
					if(reportLoginResult == 0 || reportLoginEsg == 9999) {
						StringBuilder sb1 = new StringBuilder(strings[36]);
						sb1.append(DeviceInfo.getDeviceId(service.getApplicationContext()));
						Logger.info(strings[25], sb1.toString());
						service.setLoginStatus(0);
						if(PushService.wakeLockEnabled) {
							service.acquireWakeLock();
						}
						try {
							service.sendPendingRequests();
						} catch (Exception e) {
						}
						// Code 9999 is handled as a success that also schedules a check 6000 ms
						// later.
						if(reportLoginEsg == 9999) {
							service.scheduleDelayedCheck(6000);
						}
						service.notifyState(1, strings[32]);
						while(!stopRequested) {
							// Blocks for up to 86400 (the timeout argument) per call; a positive
							// value is handed to onPushReceived.
							int recvPush = PushProtocol.RecvPush(service.connection, service.recvBuffer, 86400);

							fmt = String.format(strings[37], recvPush);
							Logger.debug();
							if(recvPush > 0) {
								if(PushService.wakeLockEnabled) {
									service.acquireWakeLock();
								}
								service.onPushReceived(recvPush);
							}  else if(recvPush != -994) {
								break;
							}
							try {
								// The 100 ms pause between receives also lets an interrupt end the
								// loop.
								Thread.sleep(100L);
							} catch (InterruptedException e) {
								Logger.error();
								break;
							}
						}
						active = false;
						sb = new StringBuilder(strings[39]);
						long nid = getId();
						sb.append(nid);
						sb.toString();
						Logger.info();
					} else {
						Logger.info(strings[25], new StringBuilder(strings[35]).append(PushProtocol.GetEsg(service.connection)).toString());
						// A positive code means the server refused the login; a negative one,
						// including -1 for no connection, asks for an immediate reconnect.
						if(reportLoginEsg > 0) {
							service.onLoginRejected();
						} else if(reportLoginEsg < 0) {
							service.scheduleReconnect(0L);
						}
					}
				} else {
					Logger.info(strings[25], strings[33] + getId());
				}
				// Every path past host resolution reaches this close and onConnectionClosed,
				// unless an exception skips them.
				if(service.connection != 0L) {
					Logger.warn();
					service.connection = PushProtocol.Close(service.connection);
				}
				service.onConnectionClosed();
			}
		} catch (Exception e) {
			// Any exception, including a NoSuchAlgorithmException from reportLogin, is logged here
			// and ends the thread without the close above.
			Logger.error();
		}
	}
}
