package com.telrinex.dcma.idm.service.exporter.connection.impl.configuration;

import com.telrinex.dcma.idm.constant.IDMConstants;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.IOException;

/**
 * Sizes of the IDM connection pools, from the settings META-INF/dcma-idm-export/dcma-idm-export.properties; a system
 * property of the same name overrides a setting.
 */
public final class IDMConnectionProperties {

	private IDMConnectionProperties() {
	}

	/**
	 * @return int connections a new pool opens at once (setting idm.connection.min_object)
	 */
	public static int getMinObject() {
		return getSetting(IDMConstants.CONNECTION_MIN_OBJECT);
	}

	/**
	 * @return int connections a pool keeps at most (setting idm.connection.max_object)
	 */
	public static int getMaxObject() {
		return getSetting(IDMConstants.CONNECTION_MAX_OBJECT);
	}

	/**
	 * @return int minutes an unused pooled connection is kept (setting idm.connection.expire_time)
	 */
	public static int getExpireTime() {
		return getSetting(IDMConstants.CONNECTION_EXPIRE_TIME);
	}

	private static int getSetting(final String key) {
		String value = System.getProperty(key);
		if (null == value) {
			try {
				value = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(IDMConstants.IDM_EXPORT_PROPERTIES)
						.getProperty(key);
			} catch (final IOException ioException) {
				throw new IllegalStateException(TelrinexStringUtil.concatenate("Unable to read the settings ",
						IDMConstants.IDM_EXPORT_PROPERTIES), ioException);
			}
		}
		if (null == value) {
			throw new IllegalStateException(TelrinexStringUtil.concatenate("No setting ", key));
		}
		return Integer.parseInt(value.trim());
	}
}
