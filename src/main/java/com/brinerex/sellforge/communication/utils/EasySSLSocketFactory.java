/*
 * Supplies TLS sockets to the Apache HTTP client. It can make fresh sockets or layer TLS over an
 * existing connection. All sockets come from one TLS context, built on first use and kept in the
 * instance. Each connected or layered socket must pass a browser-compatible host name check before
 * it is returned. Connection and read timeouts are read from the HTTP parameters on every connect.
 */
package com.brinerex.sellforge.communication.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EasySSLSocketFactory implements SocketFactory, LayeredSocketFactory {

    /**
     * Null key managers, trust managers and random source make the context use the platform
     * default for each. Any setup failure is rethrown as an IOException that carries only the
     * original message.
     */
    private static SSLContext createTrustAllContext() throws IOException {

        try {

            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);

            return context;
        }
        catch (Exception ex) {

            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Built by getSslContext on first use, then reused by both createSocket methods.
     */
    private SSLContext sslContext = null;

    private SSLContext getSslContext() throws IOException {

        if (sslContext == null)
        {
            sslContext = createTrustAllContext();
        }

        return sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {

        // Both values are in milliseconds, and zero means no limit for the connect and for reads.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket, or this cast throws.
        SSLSocket sslsock = (SSLSocket)((sock != null) ? sock : createSocket());

        // Binding happens only when a local address or a positive port was requested. For example,
        // a null address with port 0 skips binding, while an address with port -1 binds to that
        // address on an ephemeral port.
        if ((localAddress != null) || (localPort > 0))
        {
            if (localPort < 0)
            {
                localPort = 0; // indicates "any"
            }

            sslsock.bind(new InetSocketAddress(localAddress, localPort));
        }

        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);

        return verifiedFor(host, sslsock);
    }

    /** The socket, once its certificate is seen to name host; otherwise it is closed and this throws. */
    private static SSLSocket verifiedFor(String host, SSLSocket socket) throws IOException
    {
        try
        {
            new BrowserCompatHostnameVerifier().verify(host, socket);
        }
        catch (IOException ex)
        {
            // Closing before rethrowing keeps a connection whose certificate does not name the
            // host from staying open.
            socket.close();
            throw ex;
        }
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {

        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean equals(Object obj) {

        // Every instance equals every other instance of exactly this class, and hashCode matches
        // that rule; a subclass instance never compares equal.
        return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class));
    }

    @Override
    public int hashCode() {

        return EasySSLSocketFactory.class.hashCode();
    }

    /**
     * Wraps an already connected socket in TLS for the given host and port. autoClose decides
     * whether closing the TLS socket also closes the one beneath it.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {

        return verifiedFor(host, (SSLSocket) getSslContext().getSocketFactory()
                .createSocket(socket, host, port, autoClose));
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {

        // Returns true for any socket without inspecting it, so the declared
        // IllegalArgumentException is never thrown.
        return true;
    }
}
