/*
 * Writes seven fixed fields to a DataOutputStream in declaration order, big-endian, 18 bytes in
 * all. Returns false if an IOException stops the write, and any bytes already written stay in the
 * stream.
 */
package com.talsazo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

final class WireHeader implements Serializable {
	/**
	 * Fixed at 4; no code can set it from outside the class.
	 */
	private byte version = 4; // byte
	protected int count = 0; // int (4 bytes)
	protected int offset = 0; // int (4 bytes)
	protected short flags = 0; // short
	protected short length = 0; // short
	protected int checksum = 0; // int (4 bytes)
	protected byte mode = 0; // byte

	protected final Boolean writeTo(DataOutputStream stream) {
		Boolean written = false;
		try {
			stream.writeByte(version);
			stream.writeInt(count);
			stream.writeInt(offset);
			stream.writeShort(flags);
			stream.writeShort(length);
			stream.writeInt(checksum);
			stream.writeByte(mode);
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return written;
	}
}
