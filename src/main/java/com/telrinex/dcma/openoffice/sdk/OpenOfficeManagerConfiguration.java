/*
 * Collects the settings for reaching an office process and turns them into an OpenOfficeManager.
 * Setters return this so calls can be chained, and buildOfficeManager picks a socket or pipe
 * UnoUrl from the chosen protocol.
 */
package com.telrinex.dcma.openoffice.sdk;

import com.telrinex.dcma.openoffice.sdk.util.UnoUrl;

public class OpenOfficeManagerConfiguration {

    public enum OfficeConnectionProtocol {
        PIPE, SOCKET
    };

    /**
     * Defaults to SOCKET; any other value, PIPE or null, makes buildOfficeManager use pipeName
     * instead of host and port.
     */
    private OfficeConnectionProtocol connectionProtocol = OfficeConnectionProtocol.SOCKET;

    private int portNumber = 2002;

    private String pipeName = "office";
    
    private boolean connectOnStart = true;

    public OpenOfficeManagerConfiguration setConnectionProtocol(final OfficeConnectionProtocol connectionProtocol) {
        this.connectionProtocol = connectionProtocol;
        return this;
    }

    public OpenOfficeManagerConfiguration setPortNumber(final int portNumber) {
        this.portNumber = portNumber;
        return this;
    }

    public OpenOfficeManagerConfiguration setPipeName(final String pipeName) {
        this.pipeName = pipeName;
        return this;
    }

    public OpenOfficeManagerConfiguration setConnectOnStart(final boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
        return this;
    }

    /**
     * The host is used only for sockets; for example, setPortNumber(8100) followed by
     * buildOfficeManager("localhost") yields UnoUrl.socket("localhost", 8100), while the pipe
     * branch ignores both host and port.
     */
    public OpenOfficeManager buildOfficeManager(final String host) {
        final UnoUrl unoUrl;
        if (connectionProtocol == OfficeConnectionProtocol.SOCKET) {
            unoUrl = UnoUrl.socket(host, portNumber);
        } else {
            unoUrl = UnoUrl.pipe(pipeName);
        }
        return new OpenOfficeManager(unoUrl, connectOnStart);
    }
}
