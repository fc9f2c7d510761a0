package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * A file opened in the folder-manager editor: its path, kind, column names and rows.
 */
public class FileEditorWrapper implements IsSerializable {

	/**
	 * Kind of the file.
	 */
	private FileType fileType;

	/**
	 * Path of the file.
	 */
	private String filePath;

	/**
	 * Rows of the file.
	 */
	private List<FolderManagerFileEditorDTO> rowsList;

	/**
	 * Names of the columns.
	 */
	private List<String> columnNameList;

	/**
	 * @return {@link FileType} kind of the file
	 */
	public FileType getFileType() {
		return fileType;
	}

	/**
	 * @param fileType {@link FileType} kind of the file
	 */
	public void setFileType(final FileType fileType) {
		this.fileType = fileType;
	}

	/**
	 * @return {@link String} path of the file
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath {@link String} path of the file
	 */
	public void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return {@link List} rows of the file
	 */
	public List<FolderManagerFileEditorDTO> getRowsList() {
		return rowsList;
	}

	/**
	 * @param rowsList {@link List} rows of the file
	 */
	public void setRowsList(final List<FolderManagerFileEditorDTO> rowsList) {
		this.rowsList = rowsList;
	}

	/**
	 * @return {@link List} names of the columns
	 */
	public List<String> getColumnNameList() {
		return columnNameList;
	}

	/**
	 * @param columnNameList {@link List} names of the columns
	 */
	public void setColumnNameList(final List<String> columnNameList) {
		this.columnNameList = columnNameList;
	}
}
