package com.telrinex.dcma.core.common;

/**
 * Kind of SharePoint a connection reaches, which decides how the SharePoint export signs in.
 */
public enum SPType {
	/**
	 * SharePoint Online: security token service, then the sign-in cookies and a request digest.
	 */
	SHAREPOINT_365_ONLINE,
	/**
	 * SharePoint Server 2013 on premises: NTLM and a request digest.
	 */
	SHAREPOINT_2013;
}
