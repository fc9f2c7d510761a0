/*
 * Builds SharePoint authenticators for each deployment kind: each constant either creates a fresh
 * authenticator and authenticates it at once, or returns one cached per SPConnection. The cache is
 * a single static map shared by both constants and keyed by the connection of the mapping's export
 * config, so mappings with equal connections share one authenticator and its digest. Because the
 * map is shared, a connection first cached under one constant returns that authenticator type from
 * the other as well. Entries are not removed here.
 */
package com.telrinex.dcma.sharepoint.export.factory;

import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;
import com.telrinex.dcma.sharepoint.export.web.client.SP2013Authenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPAuthenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPOnlineAuthenticator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum SPAuthenticationFactory {
	ONLINE("ONLINE") {
		@Override
		public SPAuthenticator getAuthenticator(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException {
			SPAuthenticator onlineAuthenticator = new SPOnlineAuthenticator(spDocTypeMapping);
			// Authenticates before returning, so a bad-credentials failure is thrown by this call
			// rather than on first use.
			onlineAuthenticator.initializeAuthentication();
			return onlineAuthenticator;
		}
		
		@Override
		public SPAuthenticator getCachedAuthenticator(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException {
			SPAuthenticator authenticator = null;
			// A null mapping returns null without touching the cache.
			if(null == spDocTypeMapping) {
				return authenticator;
			}
			// Lookup uses the connection object as the key, so it depends on SPConnection's equals
			// and hashCode.
			if(authenticatorMap.containsKey(spDocTypeMapping.getSpExportConfig().getConnection())) {
				authenticator = authenticatorMap.get(spDocTypeMapping.getSpExportConfig().getConnection());
			} else {
				authenticator = new SPOnlineAuthenticator(spDocTypeMapping);
				authenticator.initializeAuthentication();
				// Stored only after initializeAuthentication returns normally, so a credential
				// failure caches nothing and the next call tries again.
				authenticatorMap.put(spDocTypeMapping.getSpExportConfig().getConnection(), authenticator);
			}
			return authenticator;
		}},
	SERVER2013("2013") {
		@Override
		public SPAuthenticator getAuthenticator(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException {
			SPAuthenticator server2013Authenticator = new SP2013Authenticator(spDocTypeMapping);
			server2013Authenticator.initializeAuthentication();
			return server2013Authenticator;
		}
		
		@Override
		public SPAuthenticator getCachedAuthenticator(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException {
			SPAuthenticator authenticator = null;
			if(null == spDocTypeMapping) {
				return authenticator;
			}
			if(authenticatorMap.containsKey(spDocTypeMapping.getSpExportConfig().getConnection())) {
				authenticator = authenticatorMap.get(spDocTypeMapping.getSpExportConfig().getConnection());
			} else {
				authenticator = new SP2013Authenticator(spDocTypeMapping);
				authenticator.initializeAuthentication();
				authenticatorMap.put(spDocTypeMapping.getSpExportConfig().getConnection(), authenticator);
			}
			return authenticator;
		}
	};
	
	/**
	 * Label given by the constructor, for example "2013" for SERVER2013; it is public and
	 * settable, and since each constant is a single instance a change is seen by every user of it.
	 */
	public String type;
	
	/**
	 * Initial capacity is the number of constants, two; the map still grows with each distinct
	 * connection cached.
	 */
	private static Map<SPConnection, SPAuthenticator> authenticatorMap = new ConcurrentHashMap<SPConnection, SPAuthenticator>(SPAuthenticationFactory.values().length);
	
	/**
	 * Unlike getCachedAuthenticator, this neither reads nor fills the shared cache.
	 */
	public abstract SPAuthenticator getAuthenticator(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException;
	public abstract SPAuthenticator getCachedAuthenticator(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException; 
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	private SPAuthenticationFactory(String type) {
		this.type = type;
	}
}
