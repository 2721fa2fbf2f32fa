/*
 * Builds a multipart/form-data request body for uploading one file, holding the whole body in
 * memory so its length is known before sending. The constructor stamps a boundary from the current
 * millisecond clock and calls buildBody, which reads the file and lays out two parts: the file
 * under the field name attachment, and a field f with the value json. getContentType reports the
 * same boundary, and writeTo sends the prebuilt bytes.
 */
package com.esri.core.internal.io.handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartFormEntity implements HttpEntity {
    /**
     * Boundary prefix: the full boundary is these dashes followed by the timestamp digits, and
     * each delimiter line in the body adds two more leading dashes.
     */
    static final byte[] DASHES = "---------------------------".getBytes();
    File file;
    String contentType;
    final byte[] timestampBytes;
    final byte[] body;

    public MultipartFormEntity(java.io.File file, String contentType) throws IOException {
	this.file = file;
	this.contentType = contentType;
	// Taken once, so the delimiter lines in the body and the boundary in the Content-Type header
	// always match; a clock value of 12345 gives the dashes followed by 12345.
	this.timestampBytes = Long.toString(System.currentTimeMillis()).getBytes();
	// Built eagerly, so a missing or unreadable file fails here with an IOException rather than
	// while the request is sent.
	this.body = buildBody();
    }

    byte[] buildBody() throws IOException {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();

	bos.write('-');
	bos.write('-');
	bos.write(DASHES);
	bos.write(timestampBytes);
	bos.write('\r');
	bos.write('\n');

	bos.write("Content-Disposition: form-data; name=\"attachment\"; filename=\"".getBytes());
	bos.write(file.getName().getBytes());
	bos.write("\"\r\n".getBytes());

	bos.write("Content-Type: ".getBytes());
	// A null content type falls back to application/octet-stream.
	bos.write(contentType == null ? "application/octet-stream".getBytes() : contentType.getBytes());
	bos.write('\r');
	bos.write('\n');
	// The empty line ends the part headers; the file bytes follow unchanged.
	bos.write('\r');
	bos.write('\n');

	bos.write(readFileBytes(file));

	bos.write('\r');
	bos.write('\n');
	bos.write('-');
	bos.write('-');
	bos.write(DASHES);
	bos.write(timestampBytes);
	bos.write('\r');
	bos.write('\n');

	bos.write("Content-Disposition: form-data; name=\"f\"\r\n".getBytes());
	bos.write("\r\njson\r\n".getBytes());

	bos.write('-');
	bos.write('-');
	bos.write(DASHES);
	bos.write(timestampBytes);
	// The closing delimiter ends with two extra dashes and, as built, no trailing CRLF.
	bos.write('-');
	bos.write('-');
	bos.flush();
	bos.close();
	return bos.toByteArray();
    }

    /**
     * Copies the file in 1024-byte chunks; the finally block closes the input stream whether the
     * read succeeds or fails.
     */
    private final static byte[] readFileBytes(java.io.File file)
	throws IOException
    {
	InputStream is= null;

	try {
	    is = new FileInputStream(file);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    byte[] buf = new byte[1024];
	    int read;
	    while ((read = is.read(buf)) != -1) {
		bos.write(buf, 0, read);
	    }
	    bos.close();
	    return bos.toByteArray();
	} finally {
	    if (is != null)
		is.close();
	}
    }
    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        // Since isRepeatable always returns true, isChunked and isStreaming return false and
        // consumeContent never throws.
        return !isRepeatable();
    }

    @Override
    public long getContentLength() {
        // body is assigned in the constructor, so this is the byte count of the full multipart
        // body, file and delimiters included.
        return body == null ? 0 : body.length;
    }

    @Override
    public Header getContentType() {
        String ct = new StringBuilder("multipart/form-data; boundary=").append(new String(DASHES)).append(new String(timestampBytes)).toString();
        return new BasicHeader("Content-Type",ct);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IllegalStateException {
        // Callers must use writeTo instead; asking for a content stream always throws.
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        outStream.write(body);
        outStream.flush();
        // The given stream is closed after writing, so nothing more can be written to it.
        outStream.close();
    }

    @Override
    public boolean isStreaming() {
        return !isRepeatable();
    }

    @Override
    public void consumeContent() {
        if (isStreaming()) {
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
        }
    }
}
