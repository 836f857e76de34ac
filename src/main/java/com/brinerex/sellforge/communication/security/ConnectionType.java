package com.brinerex.sellforge.communication.security;

/**
 * The scheme a server host is reached with.
 */
public enum ConnectionType
{
    /**
     * ConnectionSecurity keeps one value per host and port, and the latest call wins.
     */
    HTTP,
    HTTPS
}
