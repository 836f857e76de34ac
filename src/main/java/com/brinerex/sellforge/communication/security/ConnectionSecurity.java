package com.brinerex.sellforge.communication.security;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;

/**
 * Registry of the scheme chosen for each server host and port. The datasource code registers a
 * host as HTTPS on 443 when its server address is given with https.
 */
public class ConnectionSecurity
{
    /**
     * Keys are the lowercased host, a colon and the port, so hosts differing only in case share
     * one entry.
     */
    private static final HashMap<String, ConnectionType> hostTypes = new HashMap<>();

    /**
     * Records the scheme to use for the host of url (a full url or a bare host name) on port.
     * A later call for the same host and port replaces the earlier choice.
     */
    public static synchronized void applyConnection(String url, int port, ConnectionType type)
    {
        // A null or blank url leaves an empty host and records nothing.
        String host = url == null ? "" : url.trim();
        if (host.contains("://")) {
            String parsed = Uri.parse(host).getHost();
            host = parsed == null ? "" : parsed;
        } else if (host.contains("/")) {
            host = host.substring(0, host.indexOf('/'));
        }
        // A port written in the url is dropped; only the port argument goes into the key. For
        // example, "Srv:8080/x" with port 443 is stored as "srv:443".
        if (host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (host.isEmpty()) {
            return;
        }
        hostTypes.put(host.toLowerCase(Locale.ROOT) + ":" + port, type);
    }
}
