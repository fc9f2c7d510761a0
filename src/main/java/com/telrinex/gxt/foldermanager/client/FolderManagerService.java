package com.telrinex.gxt.foldermanager.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.FileEditorWrapper;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

/**
 * RPC service of the folder manager's file editor: reads and writes the .properties and text files of the batch base
 * folder.
 */
@RemoteServiceRelativePath("folderManagerService")
public interface FolderManagerService extends DCMARemoteService {

	/**
	 * @param filePath {@link String} path of the file in the batch base folder
	 * @return {@link FileEditorWrapper} its rows: key and value of each property of a .properties file, else each
	 *         non-empty line
	 * @throws UIException when the file cannot be read
	 */
	FileEditorWrapper getFileContent(String filePath) throws UIException;

	/**
	 * @param filePath {@link String} path of the file in the batch base folder
	 * @param fileType {@link FileType} kind of the file
	 * @param rows {@link List} the rows that replace its content
	 * @throws UIException when the file cannot be written
	 */
	void saveFileContent(String filePath, FileType fileType, List<FolderManagerFileEditorDTO> rows) throws UIException;
}
