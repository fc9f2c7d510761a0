package com.telrinex.dcma.batch.service;

import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.da.domain.ServerRegistry;
import com.telrinex.dcma.da.service.ServerRegistryService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives code that Spring does not create (static helpers, threads) the application's beans and facts about the
 * server it runs on. The Spring context hands itself to this bean when it starts.
 */
@Component
public class TelrinexContext implements ApplicationContextAware {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TelrinexContext.class);

	/**
	 * The application's Spring context, set when it starts.
	 */
	private static ApplicationContext applicationContext;

	/**
	 * Signed-in users with the machines they work from, as "user@address".
	 */
	private static final Set<String> ACTIVE_USER_MACHINES = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Keeps the context for the static look-ups; Spring calls it when the context starts.
	 * 
	 * @param context {@link ApplicationContext} the application's Spring context
	 */
	@Override
	public void setApplicationContext(final ApplicationContext context) {
		setContext(context);
	}

	private static void setContext(final ApplicationContext context) {
		applicationContext = context;
	}

	/**
	 * @param beanType {@link Class} type of the bean
	 * @param <T> type of the bean
	 * @return T the one bean of that type in the application's Spring context
	 */
	public static <T> T get(final Class<T> beanType) {
		return applicationContext.getBean(beanType);
	}

	/**
	 * @return {@link String} this server's IP address, the loopback address when it cannot be found; names the server in
	 *         the locks servers take on shared objects
	 */
	public static String getHostAddress() {
		String hostAddress;
		try {
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (final UnknownHostException unknownHostException) {
			LOGGER.error(unknownHostException, "Unable to find the address of this host; using the loopback address.");
			hostAddress = InetAddress.getLoopbackAddress().getHostAddress();
		}
		return hostAddress;
	}

	/**
	 * @return {@link ServerRegistry} this server's entry in the server registry (by {@link #getHostAddress()}), made
	 *         when the server has none
	 */
	public static ServerRegistry getHostServerRegistry() {
		return get(ServerRegistryService.class).registerServer(getHostAddress());
	}

	/**
	 * @return {@link TelrinexContext} this server's context
	 */
	public static TelrinexContext getCurrent() {
		return get(TelrinexContext.class);
	}

	/**
	 * @return boolean true when this server is reached over HTTPS, the setting batch.secure_server
	 */
	public boolean isSecure() {
		return Boolean.parseBoolean(BatchSettings.get(BatchConstants.SECURE_SERVER));
	}

	/**
	 * @return {@link String} identifier of the batch class that holds the global document types, the setting
	 *         batch.global_batch_class_identifier
	 */
	public static String getGlobalBCIdentifier() {
		return BatchSettings.get(BatchConstants.GLOBAL_BATCH_CLASS_IDENTIFIER);
	}

	/**
	 * Notes that a user signed in from a machine.
	 * 
	 * @param userName {@link String} name of the user
	 * @param remoteAddress {@link String} address of the user's machine
	 */
	public static void addActiveUserMachine(final String userName, final String remoteAddress) {
		ACTIVE_USER_MACHINES.add(userName + "@" + remoteAddress);
	}

	/**
	 * Notes that a user signed out from a machine.
	 * 
	 * @param userName {@link String} name of the user
	 * @param remoteAddress {@link String} address of the user's machine
	 */
	public static void removeActiveUserMachine(final String userName, final String remoteAddress) {
		ACTIVE_USER_MACHINES.remove(userName + "@" + remoteAddress);
	}

	/**
	 * @return {@link String} scheme prefix of this server's URLs, "https://" when the server is secure, else "http://"
	 */
	public static String getServerSecurityProtocol() {
		return Boolean.parseBoolean(BatchSettings.get(BatchConstants.SECURE_SERVER)) ? "https://" : "http://";
	}

	/**
	 * @return {@link String} this server's host, {@link #getHostAddress()}
	 */
	public static String getHostServerPath() {
		return getHostAddress();
	}
}
