package com.telrinex.gxt.foldermanager.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.FileEditorWrapper;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * Asynchronous form of {@link FolderManagerService}.
 */
public interface FolderManagerServiceAsync extends DCMARemoteServiceAsync {

	/**
	 * @param filePath {@link String} path of the file in the batch base folder
	 * @param callback {@link AsyncCallback} receives the file's rows
	 */
	void getFileContent(String filePath, AsyncCallback<FileEditorWrapper> callback);

	/**
	 * @param filePath {@link String} path of the file in the batch base folder
	 * @param fileType {@link FileType} kind of the file
	 * @param rows {@link List} the rows that replace its content
	 * @param callback {@link AsyncCallback} told when the file is written
	 */
	void saveFileContent(String filePath, FileType fileType, List<FolderManagerFileEditorDTO> rows, AsyncCallback<Void> callback);
}
