package com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter;

/**
 * Presenter of the scan buttons of the web scanner screen without applet. It names the endings the scan actions give to
 * the names of the pages they change (the server renames the files the same way).
 */
public class ButtonPanelPresenter {

	/**
	 * Endings appended to a page's name: the rotated page, the dragged page and the page it is dropped on (-02 and -01, as
	 * the applet screen names them), a page scanned again, a page inserted before another (sorts before it).
	 */
	public enum ImageRenameAppender {
		ROTATECLOCKWISE("_RC"), ROTATEANTICLOCKWISE("_RA"), DRAGIMAGE("-02"), DROPIMAGE("-01"), RESCAN("_RS"), INSERTFINAL("_IN");

		private final String appender;

		ImageRenameAppender(final String appender) {
			this.appender = appender;
		}

		/**
		 * @return {@link String} the ending
		 */
		public String getAppender() {
			return appender;
		}
	}
}
