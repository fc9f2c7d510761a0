package com.telrinex.gxt.core.client;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.core.client.i18n.CoreCommonConstants;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Base of the entry points of the screens: makes the screen's event bus, its RPC service and its locale dictionary,
 * asks the server for the signed-in user and then hands over to the screen's {@link #onLoad()}.
 * 
 * @param <T> the screen's RPC service
 */
public abstract class DCMAEntryPoint<T extends DCMARemoteServiceAsync> implements EntryPoint {

	/**
	 * Facts about the running screen that its views show.
	 */
	public static final class TelrinexUIContext {

		/**
		 * Name of the signed-in user, as the server tells it.
		 */
		private static String userName;

		/**
		 * Page the application icon leads to.
		 */
		private static String applicationIconRedirectionUrl;

		private TelrinexUIContext() {
		}

		/**
		 * @return {@link String} name of the signed-in user
		 */
		public static String getUserName() {
			return userName;
		}

		/**
		 * @return {@link String} text of the footer, the dictionary's "footer_text"
		 */
		public static String getFooterText() {
			return LocaleDictionary.getConstantValue(CoreCommonConstants.FOOTER_TEXT);
		}

		/**
		 * @return {@link String} page the application icon leads to: the screen's home page
		 */
		public static String getApplicationIconRedirectionUrl() {
			return applicationIconRedirectionUrl;
		}
	}

	/**
	 * Event bus of the screen.
	 */
	protected EventBus eventBus;

	/**
	 * RPC service of the screen.
	 */
	protected T rpcService;

	/**
	 * Makes the event bus, the RPC service and the dictionary, then loads the screen once the user is known.
	 */
	@Override
	public final void onModuleLoad() {
		eventBus = new SimpleEventBus();
		rpcService = createRpcService();
		LocaleDictionary.create(createLocaleInfo(com.google.gwt.i18n.client.LocaleInfo.getCurrentLocale().getLocaleName()));
		TelrinexUIContext.applicationIconRedirectionUrl = GWT.getHostPageBaseURL() + getHomePage();
		rpcService.getUserName(new AsyncCallback<String>() {

			@Override
			public void onSuccess(final String userName) {
				TelrinexUIContext.userName = userName;
				onLoad();
			}

			@Override
			public void onFailure(final Throwable caught) {
				onLoad();
			}
		});
	}

	/**
	 * @param locale {@link String} name of the current locale
	 * @return {@link LocaleInfo} the dictionaries of the screen
	 */
	public abstract LocaleInfo createLocaleInfo(String locale);

	/**
	 * @return T the screen's RPC service
	 */
	public abstract T createRpcService();

	/**
	 * @return {@link String} host page of the screen
	 */
	public abstract String getHomePage();

	/**
	 * Builds the screen.
	 */
	public abstract void onLoad();

	/**
	 * Kinds of screens.
	 */
	public enum ScreenType {
		OPERATOR
	}

	/**
	 * Defines the functions the host page calls into the screen; none by default.
	 */
	public void defineBridgeMethod() {
	}

	/**
	 * @return {@link ScreenType} the kind of this screen, none by default
	 */
	public ScreenType getScreenType() {
		return null;
	}
}
