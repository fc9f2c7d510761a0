package com.telrinex.dcma.idm.service.exporter.connection;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.idm.service.exporter.connection.impl.BasicAuthenticationConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.CertificateAuthenticationConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.NTLMAuthenticationConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.OAuthAuthenticationConnection;

/**
 *
 * This enum is used to create connection objects.
 * Connection Factory is used to provide correct supporting connection object
 * depending on what kind of authentication protocol user has specified in Configuration.
 */

public enum ConnectionFactory {
	
	/**
	 * The enum has no constants, so it cannot be instantiated and serves only to hold the static
	 * factory method and the nested enum.
	 */
	;
	
	/**
	 * Any type other than CERTIFICATE, NTLM or OAUTH, including BASIC and null, gives a
	 * basic-authentication connection. Each call returns a new connection object.
	 */
	public static IDMConnection getIDMConnection(AuthenticationType authType, BatchSchemaService batchSchemaService) {
		IDMConnection idmConnection = null;
		if (AuthenticationType.CERTIFICATE == authType) {
			idmConnection = new CertificateAuthenticationConnection();

		} else if (AuthenticationType.NTLM == authType) {
			idmConnection = new NTLMAuthenticationConnection();
		} else if (AuthenticationType.OAUTH == authType) {
			idmConnection = new OAuthAuthenticationConnection(batchSchemaService);
		}
		else {
			idmConnection = new BasicAuthenticationConnection();
		}

		return idmConnection;
	}




	@SuppressWarnings("javadoc")
	public enum AuthenticationType{
		BASIC("BASIC"),
		CERTIFICATE("CERTIFICATE"),
		NTLM("NTLM"),
		/**
		 * OAUTH is matched by the text "ION API", not by its constant name.
		 */
		OAUTH("ION API");
		private String authType;
		private AuthenticationType(String authType)
		{
			this.authType = authType;
		}
		public String getAuthenticationType()
		{
			return authType;
		}

		/**
		 * This method is used to get authentication type.
		 * @param authType
		 * @return the matching authentication type, or null if none matches
		 */
		public static AuthenticationType getAuthenticationType(String authType)
		{
			// Returns null for null input or no match. Matching ignores case, so "ion api" gives
			// OAUTH while "OAUTH" gives null.
			AuthenticationType authenticationTypeToReturn = null;
			if(null != authType)
			{
				for(AuthenticationType authenticationType : AuthenticationType.values())
				{
					if(authenticationType.getAuthenticationType().equalsIgnoreCase(authType))
					{
						authenticationTypeToReturn = authenticationType;
						break;
					}
				}
			}

			return authenticationTypeToReturn;
		}

	}
}
