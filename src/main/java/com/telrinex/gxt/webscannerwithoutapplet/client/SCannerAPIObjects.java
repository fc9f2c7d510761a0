package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;

import java.util.List;

/**
 * The JSON bodies the screen posts to the scanner toolkit: each carries the user's token, name and the toolkit session
 * timeout.
 */
public final class SCannerAPIObjects {

	private SCannerAPIObjects() {
	}

	/**
	 * The user the toolkit knows by its token.
	 */
	public static class UserInfo {

		private final String userToken;

		private final String userName;

		private final int sessionTimeout;

		/**
		 * @param userToken {@link String} token of the hand-shake
		 * @param userName {@link String} the signed-in user
		 * @param sessionTimeout int minutes the toolkit keeps the token
		 */
		public UserInfo(final String userToken, final String userName, final int sessionTimeout) {
			this.userToken = userToken;
			this.userName = userName;
			this.sessionTimeout = sessionTimeout;
		}

		/**
		 * @return {@link JSONObject} the user's fields
		 */
		public JSONObject getJSONObject() {
			final JSONObject object = new JSONObject();
			put(object, "userToken", userToken);
			put(object, "userName", userName);
			object.put("sessionTimeout", new JSONNumber(sessionTimeout));
			return object;
		}
	}

	/**
	 * A page turned by the toolkit under a new name.
	 */
	public static class RotateImage {

		private final String imageName;

		private final String newImageName;

		private final String isClockwise;

		private final UserInfo userInfo;

		/**
		 * @param imageName {@link String} the page
		 * @param newImageName {@link String} its name after the turn
		 * @param isClockwise {@link String} "TRUE" or "FALSE"
		 * @param userInfo {@link UserInfo} the user
		 */
		public RotateImage(final String imageName, final String newImageName, final String isClockwise, final UserInfo userInfo) {
			this.imageName = imageName;
			this.newImageName = newImageName;
			this.isClockwise = isClockwise;
			this.userInfo = userInfo;
		}

		/**
		 * @return {@link JSONObject} the user's fields and the turn's
		 */
		public JSONObject getJSONObject() {
			final JSONObject object = userInfo.getJSONObject();
			put(object, "imageName", imageName);
			put(object, "newImageName", newImageName);
			put(object, "isClockwise", isClockwise);
			return object;
		}
	}

	/**
	 * A page dragged before another: the toolkit renames both.
	 */
	public static class ReorderImage {

		private final String imageName;

		private final String insertBeforeImageName;

		private final UserInfo userInfo;

		/**
		 * @param imageName {@link String} the dragged page
		 * @param insertBeforeImageName {@link String} the page it is dropped on
		 * @param userInfo {@link UserInfo} the user
		 */
		public ReorderImage(final String imageName, final String insertBeforeImageName, final UserInfo userInfo) {
			this.imageName = imageName;
			this.insertBeforeImageName = insertBeforeImageName;
			this.userInfo = userInfo;
		}

		/**
		 * @return {@link JSONObject} the user's fields and the two pages
		 */
		public JSONObject getJSONObject() {
			final JSONObject object = userInfo.getJSONObject();
			put(object, "imageName", imageName);
			put(object, "insertBeforeImageName", insertBeforeImageName);
			return object;
		}
	}

	/**
	 * Pages the toolkit deletes.
	 */
	public static class DeleteImages {

		private final List<String> imageNames;

		private final UserInfo userInfo;

		/**
		 * @param imageNames {@link List} the pages
		 * @param userInfo {@link UserInfo} the user
		 */
		public DeleteImages(final List<String> imageNames, final UserInfo userInfo) {
			this.imageNames = imageNames;
			this.userInfo = userInfo;
		}

		/**
		 * @return {@link JSONObject} the user's fields and the pages
		 */
		public JSONObject getJSONObject() {
			final JSONObject object = userInfo.getJSONObject();
			final JSONArray array = new JSONArray();
			for (final String imageName : imageNames) {
				array.set(array.size(), new JSONString(imageName));
			}
			object.put("imageNames", array);
			return object;
		}
	}

	private static void put(final JSONObject object, final String key, final String value) {
		object.put(key, new JSONString(value == null ? "" : value));
	}
}
