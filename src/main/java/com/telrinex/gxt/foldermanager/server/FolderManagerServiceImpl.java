/*
 * Serves the file editor's RPC calls on the server. Each call resolves the client's path against
 * the batch base folder and refuses a path that leaves it. It then reads or writes the file as
 * properties or as plain text. Read and write failures are logged with the full path and reach the
 * screen as a UIException that names only the client's path.
 */
package com.telrinex.gxt.foldermanager.server;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.dto.FileEditorWrapper;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.foldermanager.client.FolderManagerService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Reads and writes the files of the batch base folder for the folder manager's file editor, through
 * {@link FolderManagerEditorUtil}.
 */
@SuppressWarnings("serial")
public class FolderManagerServiceImpl extends DCMARemoteServiceServlet implements FolderManagerService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FolderManagerServiceImpl.class);

	/**
	 * Extension of the files edited as properties.
	 */
	private static final String PROPERTIES_EXTENSION = ".properties";

	@Override
	public FileEditorWrapper getFileContent(final String filePath) throws UIException {
		final String path = getFile(filePath).getPath();
		try {
			// The resolved path's extension picks the reader: "conf/app.properties" is read as key
			// and value rows, and "notes.txt" as lines.
			final FileEditorWrapper wrapper = path.endsWith(PROPERTIES_EXTENSION) ? FolderManagerEditorUtil.readPropertiesFileContent(path)
					: FolderManagerEditorUtil.readTxtFileContent(path);
			// The wrapper keeps the path as the client sent it, so a later save resolves it the
			// same way.
			wrapper.setFilePath(filePath);
			return wrapper;
		} catch (final ConfigurationException | IOException exception) {
			LOGGER.error(exception, "Unable to read ", path);
			throw new UIException("Unable to read " + filePath);
		}
	}

	@Override
	public void saveFileContent(final String filePath, final FileType fileType, final List<FolderManagerFileEditorDTO> rows)
			throws UIException {
		final String path = getFile(filePath).getPath();
		try {
			// On save the client's fileType, not the extension, picks the writer.
			if (FileType.PROPERTIES == fileType) {
				FolderManagerEditorUtil.writeToPropertiesFile(path, rows);
			} else {
				FolderManagerEditorUtil.writeToTxtFile(path, rows);
			}
		} catch (final ConfigurationException | IOException exception) {
			LOGGER.error(exception, "Unable to write ", path);
			throw new UIException("Unable to write " + filePath);
		}
	}

	/**
	 * @param filePath {@link String} path of a file in the batch base folder
	 * @return {@link File} the file
	 */
	private File getFile(final String filePath) {
		final String baseFolderLocation = getSingleBeanOfType(BatchSchemaService.class).getBaseFolderLocation();
		final File file = new File(baseFolderLocation, filePath);
		// Both paths are made absolute and normalized first, so "../x" is refused. Path.startsWith
		// compares whole name parts, so a sibling folder whose name merely begins the same way
		// does not pass.
		if (!file.toPath().toAbsolutePath().normalize().startsWith(new File(baseFolderLocation).toPath().toAbsolutePath().normalize())) {
			throw new IllegalArgumentException("File is outside the batch base folder: " + filePath);
		}
		return file;
	}
}
