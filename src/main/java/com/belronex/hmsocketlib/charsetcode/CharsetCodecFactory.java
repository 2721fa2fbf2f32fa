/*
 * Supplies MINA with a UTF-8 codec for team messages. The single shared encoder turns any message
 * into bytes through toString and writes them unchanged, adding no delimiter of its own. Each
 * session gets a new line decoder that splits incoming bytes on "\n" and passes each line on as
 * one string.
 */
package com.belronex.hmsocketlib.charsetcode;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineDecoder;

import java.nio.charset.Charset;

/**
 * 团队通信的编解码（UTF-8）：发送时字符串原样写出（帧已带结尾"%%%%\n"）；
 * 接收时按换行切分，每行一个字符串（即"[length=N]...%%%%"）。
 */
public class CharsetCodecFactory implements ProtocolCodecFactory {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			byte[] bytes = message.toString().getBytes(UTF8);
			IoBuffer buf = IoBuffer.allocate(bytes.length).setAutoExpand(true);
			buf.put(bytes);
			// flip sets the limit to the bytes just put and the position back to 0, so write sends
			// exactly the message; without it the buffer would be read from its end.
			buf.flip();
			out.write(buf);
		}
	};

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		// one decoder per session: it keeps the session's partial line
		TextLineDecoder decoder = new TextLineDecoder(UTF8, LineDelimiter.UNIX);
		// One line may be at most 1024 * 1024 = 1,048,576 bytes; TextLineDecoder treats a longer
		// line as a decode error.
		decoder.setMaxLineLength(1024 * 1024);
		return decoder;
	}
}
