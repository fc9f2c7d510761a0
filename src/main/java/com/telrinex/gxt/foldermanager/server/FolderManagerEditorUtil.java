package com.telrinex.gxt.foldermanager.server;

import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.gxt.core.shared.dto.FileEditorWrapper;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerEditorColumn;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.telrinex.gxt.core.shared.dto.FolderManagerPropertiesFileEditorDTO;
import com.telrinex.gxt.core.shared.dto.FolderManagerTextFileEditorDTO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.PropertiesConfigurationLayout;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides util functions for the file editor panel of folder manager.
 */
public class FolderManagerEditorUtil {

	/**
	 * The Constant LOGGER.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FolderManagerEditorUtil.class);

	/**
	 * This method reads properties file content and set it in editor panel of folder manager.
	 * 
	 * @param filePath {@link String}
	 * @return {@link FileEditorWrapper} object
	 * @throws ConfigurationException
	 */
	public static FileEditorWrapper readPropertiesFileContent(final String filePath) throws ConfigurationException {
		LOGGER.debug("Retrieving properties File Contents!!");
		FileEditorWrapper wrapper = new FileEditorWrapper();
		List<FolderManagerFileEditorDTO> list = new ArrayList<FolderManagerFileEditorDTO>();
		List<String> columnNames = new ArrayList<String>();

		PropertiesConfiguration configuration = new PropertiesConfiguration();
		configuration.setDelimiterParsingDisabled(true);
		configuration.load(filePath);
		PropertiesConfigurationLayout layout = configuration.getLayout();

		Iterator<String> keyIterator = configuration.getKeys();

		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			FolderManagerPropertiesFileEditorDTO property = new FolderManagerPropertiesFileEditorDTO();
			property.setKey(key);
			property.setValue(configuration.getString(key));
			property.setComment(layout.getComment(key));

			List<FolderManagerEditorColumn> listCol = new ArrayList<FolderManagerEditorColumn>();
			FolderManagerEditorColumn col1 = new FolderManagerEditorColumn("properties_key", property.getKey());
			FolderManagerEditorColumn col2 = new FolderManagerEditorColumn("properties_value", property.getValue());
			listCol.add(col1);
			listCol.add(col2);

			property.setColumn(listCol);
			list.add(property);
		}

		columnNames.add("properties_key");
		columnNames.add("properties_value");

		wrapper.setFileType(FileType.PROPERTIES);
		wrapper.setFilePath(filePath);
		wrapper.setRowsList(list);
		wrapper.setColumnNameList(columnNames);
		return wrapper;
	}

	/**
	 * This method reads text file lines and put the FileEditorWrapper Object.
	 * 
	 * @param filePath The file path of the file.
	 * @return the FileEditorWrapper DTO.
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static FileEditorWrapper readTxtFileContent(final String filePath) throws IOException {
		LOGGER.debug("Retrieving txt File Contents!!");
		FileEditorWrapper wrapper = new FileEditorWrapper();
		List<FolderManagerFileEditorDTO> list = new ArrayList<FolderManagerFileEditorDTO>();
		List<String> columnNames = new ArrayList<String>();
		List<String> allLines = Files.readAllLines(Paths.get(filePath));
		for (String line : allLines) {
			if (!StringUtils.isNullOrEmpty(line, false)) {
				FolderManagerTextFileEditorDTO dto = new FolderManagerTextFileEditorDTO(line);
				FolderManagerEditorColumn col = new FolderManagerEditorColumn("text_value", dto.getValue());
				List<FolderManagerEditorColumn> listCol = new ArrayList<FolderManagerEditorColumn>();
				listCol.add(col);
				dto.setColumn(listCol);
				list.add(dto);
			}
		}
		columnNames.add("text_value");
		wrapper.setFileType(FileType.TXT);
		wrapper.setFilePath(filePath);
		wrapper.setRowsList(list);
		wrapper.setColumnNameList(columnNames);
		return wrapper;
	}

	/**
	 * Writes properties to properties file
	 * 
	 * @param propertiesFileName String
	 * @param dtoList List<FolderManagerFileEditorDTO>
	 * @throws IOException
	 * @throws ConfigurationException 
	 */
	public static void writeToPropertiesFile(final String propertiesFileName, final List<FolderManagerFileEditorDTO> dtoList)
			throws IOException, ConfigurationException {
		PropertiesConfiguration configuration = new PropertiesConfiguration(propertiesFileName);
		Path path = Paths.get(propertiesFileName);
		try (BufferedWriter writer = Files.newBufferedWriter(path)) {
			if (!StringUtils.isNullOrEmpty(configuration.getHeader(), false)) {
				writer.write(configuration.getHeader());
				writer.newLine();
				writer.newLine();
			}
			if (null != dtoList && dtoList.isEmpty()) {
				LOGGER.debug("Delete all keys and value!!");
				writer.write("");
			} else if (null != dtoList) {
				LOGGER.debug("Updates received: {}", dtoList.size());
				String key = null, value = null;
				for (FolderManagerFileEditorDTO dto : dtoList) {
					for (FolderManagerEditorColumn column : dto.getColumn()) {
						if ("properties_key".equalsIgnoreCase(column.getName())) {
							key = column.getValue();
						} else if ("properties_value".equalsIgnoreCase(column.getName())) {
							value = column.getValue();
						}
					}
					writer.write(getValue(dto.getComment()));
					writer.newLine();
					writer.write(TelrinexStringUtil.concatenate(formatKey(key), "=", formatValue(getValue(value))));
					writer.newLine();
				}
			}
		}
	}

	/**
	 * Gets the value, or an empty string if it is null.
	 * 
	 * @param value the value
	 * @return the value
	 */
	private static String getValue(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Format key.
	 * 
	 * @param key the key
	 * @return the string
	 */
	private static String formatKey(final String key) {
		return key.trim().replace(" ", "\\ ");
	}

	/**
	 * Format value.
	 * 
	 * @param value the value
	 * @return the string
	 */
	private static String formatValue(final String value) {
		return value.replace("\\", "\\\\").replace(":",
				"\\:");
	}

	/**
	 * Write list to text file.
	 * 
	 * @param filePath The file path of the file.
	 * @param dtoList List of rows to be written to the file.
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void writeToTxtFile(final String filePath, final List<FolderManagerFileEditorDTO> dtoList) throws IOException {
		List<String> list = new ArrayList<String>();
		for (FolderManagerFileEditorDTO dto : dtoList) {
			for (FolderManagerEditorColumn column : dto.getColumn()) {
				if ("text_value".equalsIgnoreCase(column.getName())
						&& !StringUtils.isNullOrEmpty(column.getValue(), false)) {
					list.add(column.getValue());
				}
			}
		}
		FileUtils.writeLines(new File(filePath), list);
	}

}
