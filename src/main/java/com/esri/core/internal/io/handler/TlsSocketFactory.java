/*
 * Supplies TLS sockets to Apache HttpClient as a LayeredSocketFactory, either fresh or layered
 * over an existing connection. Every socket comes from one SSLContext for the TLS protocol whose
 * only trust manager is a SelfSignedTrustManager, and that context is built on first use and then
 * reused by this instance.
 */
package com.esri.core.internal.io.handler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Layered socket factory that creates TLS sockets from an SSLContext
 * initialised with a custom trust manager.
 * 
 * 
 */
public class TlsSocketFactory implements LayeredSocketFactory {
  private SSLContext sslContext = null;

  private static SSLContext createSslContext() throws IOException {
    try {
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = new TrustManager[] { new SelfSignedTrustManager(null) };
        sslcontext.init(null, trustManagers, null);
      return sslcontext;
    } catch (Exception ex) {
      // Any setup failure is rethrown as IOException that keeps only the original message.
      throw new IOException(ex.getMessage());
    }
  }

  private SSLContext getSslContext() throws IOException {
    if (this.sslContext == null) {
      this.sslContext = createSslContext();
    }
    return this.sslContext;
  }

  @Override
  public Socket connectSocket(Socket sock, String host, int port,
      InetAddress localAddress, int localPort, HttpParams params)
      throws IOException, UnknownHostException, ConnectTimeoutException {

    int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
    int soTimeout = HttpConnectionParams.getSoTimeout(params);

    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
    // A socket passed in is cast without a check, so it must already be an SSLSocket; otherwise a
    // new one is created from the context.
    SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

    // Binds only when a local address or a positive port was given; a negative port then becomes
    // 0, meaning any port.
    if ((localAddress != null) || (localPort > 0)) {

      // we need to bind explicitly
      if (localPort < 0) {
        localPort = 0; // indicates "any"
      }

      InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
      sslsock.bind(isa);
    }

    // Connect uses the connection timeout and reads use the socket timeout from the HttpParams;
    // for Java sockets 0 means no timeout.
    sslsock.connect(remoteAddress, connTimeout);
    sslsock.setSoTimeout(soTimeout);
    return sslsock;
  }

  @Override
  public Socket createSocket() throws IOException {
    SSLContext ctx = getSslContext();
    return ctx.getSocketFactory().createSocket();
  }

  @Override
  public boolean isSecure(Socket socket) throws IllegalArgumentException {
    // Every socket from this factory is TLS, so the argument is not inspected.
    return true;
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException, UnknownHostException {
    SSLContext ctx = getSslContext();
    return ctx.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
}
