package com.telrinex.dcma.sdk.textanalyzer.util;

import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * This enum gives access to the knowledge base dictionaries, including the displayed and hidden dictionaries.
 * 
 */
public enum KnowledgeBaseDictionaryType {

	/**
	 * The only constant. Its overrides build every path under
	 * bcFolderPath/knowledge-base/dictionaries, where both the mapping file and the dictionary
	 * text files live.
	 */
	DICTIONARY {

		@Override
		protected Map<String, Set<String>> getDictionaryType(final String bcFolderPath, final String dictionaryType)
				throws MLException {
			final String path = StringUtil.concatenate(bcFolderPath, File.separator, "knowledge-base",
					File.separator, "dictionaries");
			return getDictionaryValues(path, dictionaryType);
		}

		@Override
		protected Set<String> getDictionaryTypeSet(final String bcFolderPath, final String dictionaryType) throws MLException {
			final String path = StringUtil.concatenate(bcFolderPath, File.separator, "knowledge-base",
					File.separator, "dictionaries");
			return getDictionarySet(path, dictionaryType);
		}

		/**
		 * This method creates a new dictionary or update an existing dictionary.
		 * 
		 * @param knowledgeBaseFolderPath String
		 * @param dictionaryType String
		 * @param dictionaryTokens Collection<String>
		 * @throws MLException
		 */

		@Override
		protected void createOrUpdateDict(String knowledgeBaseFolderPath, String dictionaryType, Collection<String> dictionaryTokens)
				throws MLException {
			createOrUpdateDictionary(knowledgeBaseFolderPath, dictionaryType, dictionaryTokens);
		}

		/**
		 * This method will implement functionality {@link #getDisplayDictionary(String)}
		 * @param bcFolderPath String
		 * @throws MLException
		 */
		@Override
		public Map<String, Set<String>> getDisplayedDictionary(String bcFolderPath) throws MLException {
			return getDisplayDictionary(bcFolderPath);
		}

		/**
		 * This method will implement functionality {@link #getHidenDictionary(String)}
		 * @param bcFolderPath String
		 * @throws MLException
		 */
		@Override
		public Map<String, Set<String>> getHiddenDictionary(String bcFolderPath) throws MLException {
			return getHidenDictionary(bcFolderPath);
		}

		@Override
		public Collection<String> getDisplayNames(String bcFolderPath) throws MLException {
			return getDisplayDictionaryNames(bcFolderPath);
		}

	};

	private static final Logger LOGGER = LoggerFactory.getLogger(KnowledgeBaseDictionaryType.class);

	/**
	 * This method will return the words of the dictionaries mapped to a dictionary type, keyed by their display value.
	 * 
	 * @param path String
	 * @param dictionaryName String
	 * @return Map<String, Set<String>>
	 * @throws MLException
	 */
	protected abstract Map<String, Set<String>> getDictionaryType(final String path, final String dictionaryName) throws MLException;

	/**
	 * This method will return the words of the dictionaries mapped to a dictionary type.
	 * 
	 * @param path String
	 * @param dictionaryName String
	 * @return Set<String>
	 * @throws MLException
	 */
	protected abstract Set<String> getDictionaryTypeSet(final String path, final String dictionaryName) throws MLException;

	/**
	 * Creates a new dictionary or update an existing dictionary. if mapping is present for existing dictionary then update the old
	 * dictionary
	 * 
	 * @param knowledgeBaseFolderPath String
	 * @param dictionaryType String
	 * @param dictionaryTokens Collection<String>
	 * @throws MLException
	 */
	protected abstract void createOrUpdateDict(String knowledgeBaseFolderPath, String dictionaryType,
			Collection<String> dictionaryTokens) throws MLException;
	
	/**
	 * @return Map<String, Set<String>> returns displayed dictionary {@link #getDisplayDictionary(String)}
	 * @param bcFolderPath String
	 * @throws MLException
	 */
	public Map<String, Set<String>> getDisplayedDictionary(String bcFolderPath) throws MLException{
		// DICTIONARY overrides this method, so this body is not reached through that constant.
		return getDisplayedDictionary(bcFolderPath);
	}

	/**
	 * @return Map<String, Set<String>> returns hidden dictionary {@link #getHidenDictionary(String)}
	 * @param bcFolderPath String
	 * @throws MLException
	 */
	public Map<String, Set<String>> getHiddenDictionary(String bcFolderPath) throws MLException{
		return getHiddenDictionary(bcFolderPath);
	}
	
	/**
	 * This method will return the names of display dictionaries.
	 * 
	 * @param bcFolderPath String
	 * @return Collection<String>
	 * @throws MLException
	 */
	public Collection<String> getDisplayNames(String bcFolderPath) throws MLException{
		return getDisplayNames(bcFolderPath);
	}

	/**
	 * This method will return the words of the dictionaries mapped to a dictionary type, keyed by their display value.
	 * 
	 * @param path String
	 * @param dictionaryName String
	 * @return Map<String, Set<String>>
	 * @throws MLException
	 */
	public Map<String, Set<String>> getDictionaryByType(final String path, final String dictionaryName) throws MLException {
		return getDictionaryType(path, dictionaryName);
	}
	
	/**
	 * This method will return the words of the dictionaries mapped to a dictionary type.
	 * 
	 * @param path String
	 * @param dictionaryName String
	 * @return Set<String>
	 * @throws MLException
	 */
	public Set<String> getDictionarySetByType(final String path, final String dictionaryName) throws MLException {
		return getDictionaryTypeSet(path, dictionaryName);
	}

	/**
	 * This method will return the words of all dictionaries that are mapped to a dictionary type in
	 * dictionary_mappings.properties, keyed by the display value of the mapping.
	 * 
	 * @param path String
	 * @param dictionaryType String
	 * @return Map<String, Set<String>>
	 * @throws MLException
	 */
	public Map<String, Set<String>> getDictionaryValues(final String path, final String dictionaryType) throws MLException {
		// The result always holds exactly one entry: a display value mapped to the union of the
		// words from every file named in the mapping. For example, "a.txt;b.txt=Names" gives
		// {"Names" -> words of a.txt and b.txt}.
		Map<String, Set<String>> dictionaryValues = new HashMap<String, Set<String>>(1);
		Set<String> dictionarySet = new HashSet<String>(1);
		// This display value is kept when the part after "=" is empty.
		String displayValue = "1";
		String[] values = {"", ""};
		// The mapping key is matched ignoring case (see getProperty).
		String value = getProperty(StringUtil.concatenate(path, File.separator, "dictionary_mappings.properties"),
				dictionaryType);
		if (StringUtil.isNotNullOrEmpty(value)) {
			// Mapping value format: file1;file2=displayValue
			values = value.split("=", -1);
		}
		if (!values[0].isEmpty()) {
			final String[] dictionaryNames = values[0].split(";");
			if (dictionaryNames.length != 0) {
				for (final String name : dictionaryNames) {
					// A dictionary file that is missing or unreadable is logged and skipped, and
					// the words already read from the other files are kept.
					try {
						// Words come back lowercased, so entries that differ only in case end up
						// as one.
						dictionarySet.addAll(getDictionaryContent(StringUtil.concatenate(path, File.separator, name)));
					} catch (MLException exc) {
						LOGGER.error("Error occurred while loading file.", exc);
						dictionaryValues.remove(displayValue);
					}
				}
			}
		}
		if (!values[1].isEmpty()) {
			displayValue = values[1];
		}
		dictionaryValues.put(displayValue, dictionarySet);
		return dictionaryValues;
	}

	/**
	 * Returns the word set of the single entry built by getDictionaryValues. If that map is empty,
	 * the new empty set is returned instead.
	 */
	public Set<String> getDictionarySet(final String path, final String dictionaryType) throws MLException {
		Set<String> dictionarySet = new HashSet<String>(1);
		Map<String, Set<String>> dictionaryValues = getDictionaryValues(path, dictionaryType);
		for (String key : dictionaryValues.keySet()) {
			dictionarySet = dictionaryValues.get(key);
		}
		return dictionarySet;
	}

	/**
	 * This method will return type of all the dictionaries.
	 * 
	 * @param mappingFilePath String
	 * @return Set<Object>
	 * @throws MLException
	 */
	public Set<Object> getDictionaryTypes(final String mappingFilePath) throws MLException {
		// Reads the mapping file from the classpath, unlike getProperties, which reads it from
		// disk. A missing resource raises MLException.
		InputStream propertyInStream = null;
		OrderedProperties mappingProperties = new OrderedProperties();
		try {
			ClassPathResource classPathResource = new ClassPathResource(mappingFilePath);
			if (!classPathResource.exists()) {
				throw new MLException(StringUtil.concatenate("Mapping file not found: ", mappingFilePath));
			}
			propertyInStream = classPathResource.getInputStream();
			mappingProperties.load(propertyInStream);
		} catch (IOException ioException) {
			throw new MLException(StringUtil.concatenate("Error while reading mapping file: ", mappingFilePath));
		} finally {
			if (propertyInStream != null) {
				try {
					propertyInStream.close();
				} catch (IOException closeException) {
					LOGGER.error("Error occurred while loading file.", closeException);
				}
			}
		}
		return mappingProperties.keySet();
	}

	/**
	 * This method will return content of file that is a dictionary as a set.
	 * 
	 * @param path String
	 * @return Set<String>
	 * @throws MLException
	 */
	private static Set<String> getDictionaryContent(final String path) throws MLException {
		// Each line, read as UTF-8, becomes one lowercased entry. A blank line adds the empty
		// string, and repeated lines collapse into one entry.
		Set<String> dictionarySet = new HashSet<String>(1);
		File file = new File(path);
		// A missing file raises MLException. Callers that loop over several files catch it and go
		// on.
		if (!file.exists()) {
			throw new MLException(StringUtil.concatenate("Dictionary not found: ", path));
		}
		String line = "";
		try (FileInputStream inputStream = new FileInputStream(file);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));) {
			while ((line = bufferedReader.readLine()) != null) {
				dictionarySet.add(line.toLowerCase());
			}
		} catch (IOException ioException) {
			throw new MLException(StringUtil.concatenate("Error while reading dictionary: ", path));
		}
		return dictionarySet;
	}

	/**
	 * Returns the value of the first key equal to dictionaryType ignoring case, or null when no
	 * key matches.
	 */
	private String getProperty(final String mappingFilePath, final String dictionaryType) throws MLException {
		OrderedProperties mappingProperties = getProperties(mappingFilePath);
		String propertyValue = null;
		if (null != mappingProperties) {
			Set<Object> keySet = mappingProperties.keySet();
			for (Object key : keySet) {
				String dict = (String) key;
				if (dict.equalsIgnoreCase(dictionaryType)) {
					propertyValue = mappingProperties.getProperty((String) key);
					break;
				}
			}
		}
		return propertyValue;
	}

	/**
	 * A missing mapping file raises MLException. A failure on close is only logged.
	 */
	private static OrderedProperties getProperties(final String mappingFilePath) throws MLException {
		InputStream propertyInStream = null;
		OrderedProperties mappingProperties = new OrderedProperties();
		try {
			File file = new File(mappingFilePath);
			if (!file.exists()) {
				throw new MLException(StringUtil.concatenate("Mapping file not found: ", mappingFilePath));
			}
			propertyInStream = new FileInputStream(file);
			mappingProperties.load(propertyInStream);
		} catch (IOException ioException) {
			throw new MLException(StringUtil.concatenate("Error while reading mapping file: ", mappingFilePath));
		} finally {
			if (propertyInStream != null) {
				try {
					propertyInStream.close();
				} catch (IOException closeException) {
					LOGGER.error("Error occurred while loading file.", closeException);
				}
			}
		}
		return mappingProperties;
	}

	/**
	 * This method is used to create a new dictionary or update an existing dictionary.
	 * 
	 * @param knowledgeBaseFolderPath String
	 * @param dictionaryType String
	 * @param dictionaryTokens Collection<String>
	 * @throws MLException
	 */
	public void createOrUpdateDictionary(final String knowledgeBaseFolderPath, final String dictionaryType,
			Collection<String> dictionaryTokens) throws MLException {
		// Does nothing when the folder path or the type is null or empty, or when there are no
		// tokens.
		if (!StringUtil.isNullOrEmpty(knowledgeBaseFolderPath) && !StringUtil.isNullOrEmpty(dictionaryType)
				&& !CollectionUtil.isEmpty(dictionaryTokens)) {
			try {
				final String path = StringUtil.concatenate(knowledgeBaseFolderPath, File.separator,
						"knowledge-base", File.separator, "dictionaries");
				final String mappingPath = StringUtil.concatenate(path, File.separator,
						"dictionary_mappings.properties");
				String propertyValue = getProperty(mappingPath, dictionaryType);
				String filePath = StringUtil.concatenate(path, File.separator, dictionaryType,
						FileType.TXT.getExtensionWithDot());
				File file = new File(filePath);
				int copyCount = 0;
				// There is no mapping for this type, so a new file and a new mapping entry are
				// created.
				if (StringUtil.isNullOrEmpty(propertyValue)) {
					// Pick a file name that does not exist yet by appending a counter
					while (file.exists()) {
						// For example, if sales.txt and sales1.txt already exist, the new file is
						// sales2.txt.
						copyCount++;
						filePath = StringUtil.concatenate(path, File.separator, dictionaryType, copyCount,
								FileType.TXT.getExtensionWithDot());
						file = new File(filePath);
					}
					String dictionaryValue = dictionaryType;
					if (0 != copyCount) {
						dictionaryValue = StringUtil.concatenate(dictionaryType, copyCount);
					}
					// The value follows the "file=displayValue" format read by
					// getDictionaryValues, with "1" as the display value. For example,
					// sales=sales2.txt=1.
					dictionaryValue = StringUtil.concatenate(dictionaryValue, FileType.TXT.getExtensionWithDot(), "=", "1");
					Map<String, String> propertyMap = new HashMap<String, String>(1);
					propertyMap.put(dictionaryType, dictionaryValue);
					// The mapping is written before the file. If the file write then fails, the
					// mapping names a file that does not exist, and readers log and skip it.
					FileUtils.updateProperty(new File(mappingPath), propertyMap);
					FileUtils.doFileOperation(file, dictionaryTokens, StandardOpenOption.CREATE);
				} else {
					// The mapping value must contain "=". Without it, indexOf returns -1 and
					// substring throws StringIndexOutOfBoundsException.
					String fileName = propertyValue.substring(0, propertyValue.indexOf("="));
					file = new File(StringUtil.concatenate(path, File.separator, fileName));
					if (!file.exists()) {
						FileUtils.createFile(file);
					}
					FileUtils.writeToFile(file, dictionaryTokens);
				}
			} catch (IOException ex) {
				// The cause is kept so the original I/O failure stays visible.
				throw new MLException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Returns an empty map when bcFolderPath is null or empty. Otherwise each display name from
	 * the mapping file is keyed to the words of its file.
	 */
	Map<String, Set<String>> getDisplayDictionary(final String bcFolderPath) throws MLException {
		final Map<String, Set<String>> displayDictionary = new HashMap<String, Set<String>>();
		if (!StringUtil.isNullOrEmpty(bcFolderPath)) {
			final String path = StringUtil.concatenate(bcFolderPath, File.separator, "knowledge-base",
					File.separator, "dictionaries");
			final String mappingPath = StringUtil.concatenate(path, File.separator, "dictionary_mappings.properties");
			OrderedProperties properties = getProperties(mappingPath);
			Mapper mapper = new Mapper(properties);
			Map<String, String> displayMap = mapper.getDisplayMap();
			createDictionary(path, displayDictionary, displayMap);
		}
		return displayDictionary;
	}

	/**
	 * Files that cannot be read are logged and left out, so the result may have fewer entries than
	 * displayMap.
	 */
	private static void createDictionary(final String path, final Map<String, Set<String>> displayDictionary,
			final Map<String, String> displayMap) throws MLException {
		if (!CollectionUtil.isEmpty(displayMap)) {
			for (final Map.Entry<String, String> entry : displayMap.entrySet()) {
				try {
					final String fileName = entry.getValue();
					final Set<String> fileContent = getDictionaryContent(StringUtil.concatenate(path, File.separator, fileName));
					displayDictionary.put(entry.getKey(), fileContent);
				} catch (MLException exc) {
					LOGGER.error(" ", exc);
				}
			}
		}
	}

	/**
	 * Same as getDisplayDictionary, but it takes the hidden map from the mapping file instead of
	 * the display map.
	 */
	public static Map<String, Set<String>> getHidenDictionary(final String bcFolderPath) throws MLException {
		final Map<String, Set<String>> displayDictionary = new HashMap<String, Set<String>>();
		if (!StringUtil.isNullOrEmpty(bcFolderPath)) {
			final String path = StringUtil.concatenate(bcFolderPath, File.separator, "knowledge-base",
					File.separator, "dictionaries");
			final String mappingPath = StringUtil.concatenate(path, File.separator, "dictionary_mappings.properties");
			OrderedProperties properties = getProperties(mappingPath);
			Mapper mapper = new Mapper(properties);
			Map<String, String> displayMap = mapper.getHiddenMap();
			createDictionary(path, displayDictionary, displayMap);
		}
		return displayDictionary;
	}

	/**
	 * Lists only display names whose mapped file exists on disk. Missing files are left out
	 * silently, with nothing logged.
	 */
	public static Collection<String> getDisplayDictionaryNames(final String bcFolderPath) throws MLException {
		final Collection<String> displayDictionaryNames = new ArrayList<String>();
		if (!StringUtil.isNullOrEmpty(bcFolderPath)) {
			final String path = StringUtil.concatenate(bcFolderPath, File.separator, "knowledge-base",
					File.separator, "dictionaries");
			final String mappingPath = StringUtil.concatenate(path, File.separator, "dictionary_mappings.properties");
			final OrderedProperties properties = getProperties(mappingPath);
			final Mapper mapper = new Mapper(properties);
			final Map<String, String> displayMap = mapper.getDisplayMap();
			if (!CollectionUtil.isEmpty(displayMap)) {
				for (final Map.Entry<String, String> entry : displayMap.entrySet()) {

					final File file = new File(StringUtil.concatenate(path, File.separator, entry.getValue()));
					if (file.exists()) {
						displayDictionaryNames.add(entry.getKey());
					}
				}
			}
		}
		return displayDictionaryNames;
	}

}
