/*
 * Contract shared by the online and on-premise authenticators: initializeAuthentication prepares
 * credentials, after which callers read cookies and a request digest that both implementations
 * refresh once expired.
 */
package com.telrinex.dcma.sharepoint.export.web.client;

import com.telrinex.dcma.sharepoint.export.domain.SPCookies;
import com.telrinex.dcma.sharepoint.export.domain.SPRequestDigest;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;

public interface SPAuthenticator {
	public void initializeAuthentication() throws SPBadCredentialsException;
	
	public SPCookies getAuthenticationCookies();
	
	public SPRequestDigest getRequestDigest() throws SPBadCredentialsException;
}
