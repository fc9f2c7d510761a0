package com.telrinex.dcma.sharepoint.export.domain;

/**
 * The SharePoint Online sign-in cookies (FedAuth and rtFa), as the value of a Cookie header: "FedAuth=..;rtFa=..;".
 */
public class SPCookies {

	/**
	 * Cookie header value.
	 */
	private String cookies;

	/**
	 * @return {@link String} the Cookie header value
	 */
	public String getCookies() {
		return cookies;
	}

	/**
	 * @param cookies {@link String} the Cookie header value
	 */
	public void setCookies(final String cookies) {
		this.cookies = cookies;
	}
}
