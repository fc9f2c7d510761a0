/*
 * Loads and edits the regex definitions kept under the knowledge-base/regex folder of a root path.
 * SIMPLE reads regex.txt as type=regex pairs and links each type to a parent named in
 * regex_mappings.properties. COMPOSITE reads composite.txt, where each value is a pipe-separated
 * list of regex type names. Callers use getTypeSet to get a CustomParameters filled with the
 * constant's set, and addRegexType to write a new key into that constant's file or files. Read
 * failures are printed, not thrown, and leave null or partial results, while writes pass
 * IOException on to the caller.
 */
package com.telrinex.dcma.sdk.textanalyzer.util;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.CustomRegexData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public enum KnowledgeBaseRegexType {

	SIMPLE {

		@Override
		protected CustomParameters getTypesSet(final String bcFolderPath) {
			final String predefinedRegex = "regex.txt";
			CustomParameters customParameters = new CustomParameters();
			// getRegexesSet can return null when regex.txt has no keys or cannot be opened, and
			// only a non-empty set is stored, so callers may get a CustomParameters with no regex
			// data.
			Set<CustomRegexData> regexesSet = getRegexesSet(getRegexFolderPath(bcFolderPath), predefinedRegex);
			if (!CollectionUtil.isEmpty(regexesSet)) {
				customParameters.setCustomRegexDatas(regexesSet);
			}
			return customParameters;
		}

		@Override
		protected void addNewRegexType(String type, String value, String bcFolderPath) throws IOException {
			String regexFolderPath = getRegexFolderPath(bcFolderPath);
			String simpleFilePath = StringUtil.concatenate(regexFolderPath, File.separator, "regex.txt");
			// The regex file is written first, so if that write throws, no mapping entry is added
			// for the new type.
			addNewTypeInRegex(type, value, simpleFilePath);

			String mappingFilePath = StringUtil.concatenate(regexFolderPath, File.separator, "regex_mappings.properties");
			// Each new simple type gets the name of Type.ALL as its parent, so getRegexesSet links
			// it to the regex.txt entry of that name if there is one, and to a null parent
			// otherwise.
			addNewTypeInRegex(type, Type.ALL.name(), mappingFilePath);
		}

	},
	COMPOSITE {

		@Override
		protected CustomParameters getTypesSet(final String bcFolderPath) {
			final String compositeRegex = "composite.txt";
			CustomParameters customParameters = new CustomParameters();
			Set<CustomBlockData> regexesSet = getCompositeSet(getRegexFolderPath(bcFolderPath), compositeRegex);
			if (!CollectionUtil.isEmpty(regexesSet)) {
				customParameters.setCustomBlockDatas(regexesSet);
			}
			return customParameters;
		}

		@Override
		protected void addNewRegexType(String type, String value, String bcFolderPath) throws IOException {
			String compositeFilePath = StringUtil.concatenate(getRegexFolderPath(bcFolderPath), File.separator, "composite.txt");
			// Composite types are only written to composite.txt; no parent mapping is recorded for
			// them.
			addNewTypeInRegex(type, value, compositeFilePath);
		}

	};

	protected abstract CustomParameters getTypesSet(final String bcFolderPath);

	protected abstract void addNewRegexType(String type, String value, final String bcFolderPath) throws IOException;

	public CustomParameters getTypeSet(final String bcFolderPath) {
		return getTypesSet(bcFolderPath);
	}

	public void addRegexType(String type, String value, final String bcFolderPath) throws IOException {
		addNewRegexType(type, value, bcFolderPath);
	}

	/**
	 * For a root of "/bc" with a Unix separator, this gives "/bc/knowledge-base/regex".
	 */
	static String getRegexFolderPath(String bcFolderPath) {
		return StringUtil.concatenate(bcFolderPath, File.separator, "knowledge-base",
				File.separator, "regex");
	}

	public Set<CustomBlockData> getCompositeSet(final String folderPath, String regexSetName) {
		File file = new File(StringUtil.concatenate(folderPath, File.separator, regexSetName));
		// The set is created only when the first entry is read, so an empty file or a failed read
		// returns null, not an empty set.
		Set<CustomBlockData> customBlocks = null;
		Properties properties = new Properties();
		CustomBlockData typeVO = null;
		try {
			try (FileInputStream stream = new FileInputStream(file);
					InputStreamReader propertyInStream = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
				properties.load(propertyInStream);
			}
			// Properties iterates in no fixed order, so the blocks come out unordered, unlike
			// getRegexesSet, which walks orderedKeys.
			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				if (null != entry) {
					typeVO = new CustomBlockData();
					typeVO.setTypeName(entry.getKey().toString());
					String value = entry.getValue().toString();
					// getTypeDto returns null for an empty value, so such a block carries a null
					// type list.
					typeVO.setTypeList(getTypeDto(value));
					if (null == customBlocks) {
						customBlocks = new HashSet<CustomBlockData>(1);
					}
					customBlocks.add(typeVO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customBlocks;
	}

	private List<ValueTypeDto> getTypeDto(String value) {
		List<ValueTypeDto> valueTypes = null;
		if (!StringUtil.isNullOrEmpty(value)) {
			valueTypes = new ArrayList<ValueTypeDto>(1);
			// For example, "date|amount" gives two ValueTypeDto entries of type REGEX, with custom
			// types "date" and "amount".
			String[] split = value.split("\\|");
			if (null != split && split.length > 0) {
				for (String val : split) {
					createValueType(val, valueTypes);
				}
			} else {
				createValueType(value, valueTypes);
			}
		}
		return valueTypes;
	}

	private void createValueType(String value, List<ValueTypeDto> valueTypes) {
		ValueTypeDto valueTypeDto;
		valueTypeDto = new ValueTypeDto();
		valueTypeDto.setType(Type.REGEX);
		valueTypeDto.setCustomType(value);
		valueTypes.add(valueTypeDto);
	}

	public Set<CustomRegexData> getRegexesSet(final String folderPath, String regexFileName) {
		File file = new File(StringUtil.concatenate(folderPath, File.separator, regexFileName));
		File mappingFile = new File(StringUtil.concatenate(folderPath, File.separator, "regex_mappings.properties"));
		Set<CustomRegexData> typesSet = null;
		Map<String, CustomRegexData> map = new HashMap<String, CustomRegexData>();
		CustomRegexData regexData = null;
		OrderedProperties properties = new OrderedProperties();
		OrderedProperties mappingProperties = new OrderedProperties();
		try {
			try (FileInputStream stream = new FileInputStream(file);
					InputStreamReader propertyInStream = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
				properties.load(propertyInStream);
			}
			for (Object key : properties.orderedKeys()) {
				if (null != key) {
					// Each regex is indexed by its type name in map, so the mapping pass below can
					// find both child and parent objects by name.
					regexData = new CustomRegexData();
					Object value = properties.get(key);
					regexData.setTypeName(key.toString());
					regexData.setRegex(value.toString());
					if (null == typesSet) {
						typesSet = new HashSet<CustomRegexData>();
					}
					typesSet.add(regexData);
					map.put(key.toString(), regexData);
				}
			}
			// The mapping file is opened only when at least one regex was read. If it is missing,
			// the IOException is caught below and the already-built set is returned without
			// parents.
			if (map.size() > 0) {
				// Link each regex to its parent type as given in the mapping file
				try (FileInputStream mappingStream = new FileInputStream(mappingFile);
						InputStreamReader propertyMappingInStream = new InputStreamReader(mappingStream, StandardCharsets.UTF_8)) {
					mappingProperties.load(propertyMappingInStream);
				}
				for (Object key : mappingProperties.orderedKeys()) {
					if (null != key) {
						// Mapping keys with no entry in the regex file are skipped. A parent name
						// that is not in the regex file sets a null parent. For example, "zip=ALL"
						// with both names in regex.txt makes ALL's CustomRegexData the parent of
						// zip.
						CustomRegexData type = map.get(key.toString());
						if (null != type) {
							Object value = mappingProperties.get(key);
							CustomRegexData parentType = map.get(value.toString());
							type.setParentType(parentType);
						}
					}
				}
			}
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return typesSet;
	}

	/**
	 * This method will give the mapping of regex with parent type in regex mapping properties file.
	 * 
	 * @param rootPath String
	 * @return Map<String, ValueTypeDto>
	 */
	public static Map<String, ValueTypeDto> getRegexMappingPropertyMap(String rootPath) {
		// Children and parents are both stored under their own names, so each name maps to one
		// ValueTypeDto. With "a=b" and "c=b", one b object is created and both a and c point to
		// it. A later "b=ALL" then sets the parent on that same b object.
		Map<String, ValueTypeDto> mappingProperty = new HashMap<String, ValueTypeDto>(1);
		try {
			File mappingFile = new File(StringUtil.concatenate(rootPath, File.separator, "knowledge-base", File.separator, "regex",
					File.separator, "regex_mappings.properties"));
			Properties mappingProperties = new Properties();
			try (FileInputStream mappingStream = new FileInputStream(mappingFile);
					InputStreamReader propertyMappingInStream = new InputStreamReader(mappingStream, StandardCharsets.UTF_8)) {
				mappingProperties.load(propertyMappingInStream);
			}
			for (Map.Entry<Object, Object> entry : mappingProperties.entrySet()) {
				if (null != entry) {
					String key = entry.getKey().toString();
					String value = entry.getValue().toString();
					// A key not yet seen is created here. If its parent name is also new, the
					// parent is created and stored too, so later entries reuse it.
					if (null == mappingProperty.get(key)) {
						ValueTypeDto valueTypeDto = new ValueTypeDto();
						valueTypeDto.setType(Type.REGEX);
						valueTypeDto.setCustomType(key);
						if (mappingProperty.get(value) == null) {
							ValueTypeDto parentType = new ValueTypeDto();
							parentType.setType(Type.REGEX);
							parentType.setCustomType(value);
							valueTypeDto.setParentType(parentType);
							mappingProperty.put(value, parentType);
						} else {
							ValueTypeDto parentType = mappingProperty.get(value);
							valueTypeDto.setParentType(parentType);
						}
						mappingProperty.put(key, valueTypeDto);
					} else {
						// The key was created earlier as another entry's parent. Only its parent
						// is set here, which keeps the object that its children already reference.
						ValueTypeDto valueType = mappingProperty.get(key);
						if (mappingProperty.get(value) == null) {
							ValueTypeDto parentType = new ValueTypeDto();
							parentType.setType(Type.REGEX);
							parentType.setCustomType(value);
							valueType.setParentType(parentType);
							mappingProperty.put(value, parentType);
						} else {
							ValueTypeDto parentType = mappingProperty.get(value);
							valueType.setParentType(parentType);
						}
					}
				}
			}
		} catch (IOException exc) {
			exc.printStackTrace();
		}
		return mappingProperty;
	}

	/**
	 * This method will add or update a key and its value in the given properties file.
	 * 
	 * @param key String
	 * @param value String
	 * @param path String
	 * @throws IOException
	 */
	void addNewTypeInRegex(String key, String value, String path) throws IOException {
		// A null or empty path writes nothing and raises no error. Otherwise the single key and
		// value are passed to FileUtils.updateProperty for the given file.
		if (!StringUtil.isNullOrEmpty(path)) {
			File file = new File(path);
			Map<String, String> map = new HashMap<String, String>(1);
			map.put(key, value);
			FileUtils.updateProperty(file, map);
		}
	}

}
