/*
 * Sends one UDP datagram built from a channel string and payload bytes, and records the send as
 * failed if socket setup or sending throws. run() joins the channel's bytes and the payload,
 * prefixes the joined length in two bytes, and sends the result to the primary host and port held
 * on ServiceInterface, or to the secondary pair when the channel matches the second table entry.
 * On an error the payload is turned back into text and saved with the channel through
 * SendFailureStore. The socket, once created, is closed by the finally block.
 */
package cn.jpush.android.service;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.SendFailureStore;
import cn.jpush.android.util.ByteArrayUtil;
import cn.jpush.android.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

final class UdpSendTask implements Runnable {
	private static final String[] strings;
	final String channel;
	final byte[] payload;

	static {
		String[] table = new String[2];
		table[0] = decode("");
		table[1] = decode("");
		strings = table;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}

	UdpSendTask(String channel, byte[] payload) {
		this.channel = channel;
		this.payload = payload;
	}

	@Override
	public final void run() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// Twenty seconds in milliseconds; this timeout limits blocking receives, not sends.
			socket.setSoTimeout(20000);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			// getBytes() with no argument uses the platform default charset.
			o.write(this.channel.getBytes());
			o.write(payload);
			byte[] data = o.toByteArray();
			// prefix the packet with its length in two bytes
			o = new ByteArrayOutputStream();
			// With a 3-byte channel and a 10-byte payload, the prefix encodes 13 and the datagram
			// is 15 bytes long.
			o.write(ByteArrayUtil.intToBytes(data.length, 2));
			o.write(data);
			
			final byte[] body = o.toByteArray();
			
			String address = ServiceInterface.udpHost;
			int port = ServiceInterface.udpPort;
			if (strings[1].equals(this.channel)) {
				address = ServiceInterface.secondaryUdpHost;
				port = ServiceInterface.secondaryUdpPort;
			}
			
			socket.send(new DatagramPacket(body, body.length, InetAddress.getByName(address), port));
		} catch (SocketException e) {
			Logger2.logException();
			String id = new String(payload);
			new StringBuilder(strings[0]).append(id).toString();
			Logger2.logMessage();
			// Both the channel and the payload text are stored, so one failure entry records where
			// the data was going and what it was.
			SendFailureStore.save(PushConfig.appContext, this.channel, id);
		} catch (IOException e) {
			Logger2.logException();
			String id = new String(payload);
			new StringBuilder(strings[0]).append(id).toString();
			Logger2.logMessage();
			SendFailureStore.save(PushConfig.appContext, this.channel, id);
		} finally {
			if (socket != null)
				socket.close();
		}
	}
}
