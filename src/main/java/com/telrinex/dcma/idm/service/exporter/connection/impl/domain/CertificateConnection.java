package com.telrinex.dcma.idm.service.exporter.connection.impl.domain;

import java.util.Objects;

/**
 * Details of a connection to IDM with a client certificate. They also key its connection pool: equal details share
 * one pool.
 */
public class CertificateConnection {

	/**
	 * URL of the IDM server.
	 */
	private final String serverUrl;

	/**
	 * Path of the key store file holding the client certificate.
	 */
	private final String certificatePath;

	/**
	 * Password of the key store.
	 */
	private final String certificatePassword;

	/**
	 * @param serverUrl {@link String} URL of the IDM server
	 * @param certificatePath {@link String} path of the key store file holding the client certificate
	 * @param certificatePassword {@link String} password of the key store
	 */
	public CertificateConnection(final String serverUrl, final String certificatePath, final String certificatePassword) {
		this.serverUrl = serverUrl;
		this.certificatePath = certificatePath;
		this.certificatePassword = certificatePassword;
	}

	/**
	 * @return {@link String} URL of the IDM server
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * @return {@link String} path of the key store file holding the client certificate
	 */
	public String getCertificatePath() {
		return certificatePath;
	}

	/**
	 * @return {@link String} password of the key store
	 */
	public String getCertificatePassword() {
		return certificatePassword;
	}

	@Override
	public boolean equals(final Object object) {
		boolean isEqual = this == object;
		if (!isEqual && object instanceof CertificateConnection) {
			final CertificateConnection other = (CertificateConnection) object;
			isEqual = Objects.equals(serverUrl, other.serverUrl) && Objects.equals(certificatePath, other.certificatePath)
					&& Objects.equals(certificatePassword, other.certificatePassword);
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return Objects.hash(serverUrl, certificatePath, certificatePassword);
	}
}
