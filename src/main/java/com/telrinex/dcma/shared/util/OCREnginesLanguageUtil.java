/*
 * Holds, in static fields, the language lists and name-to-code maps of three OCR engines, and
 * converts a language string between a UI form joined by ";" and each engine's own form. The
 * Nuance and Tesseract setters also rebuild a code-to-name inverse map from the map they store, so
 * those maps must be set before their inverses are read. Conversion splits the input with
 * Splitter, swaps each token through a caller-supplied map, and rejoins the tokens with the target
 * separator.
 */
package com.telrinex.dcma.shared.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class containing list of tesseract, naunce and hiti languages.
 * 
 *
 */
public class OCREnginesLanguageUtil {

	/**
	 * List of Recostar/HITI languages.
	 */
	private static List<String> recostarCountryLanguages;
	
	/**
	 * Map for Nuance language name and corresponding language codes.
	 */
	private static Map<String, String> naunceLanguageCodes;
	
	/**
	 * Inverse naunce language map, it is build on values of {@link #naunceLanguageCodes}
	 */
	private static Map<String, String> inverseNaunceLanguageCodesMap;
	
	/**
	 * Map for tesseract language name and corresponding language codes.
	 */
	private static Map<String, String> tesseractLanguageCodes;
	
	/**
	 * Inverse Tesseract language code map, it is build on values of {@link #tesseractLanguageCodes}
	 */
	private static Map<String, String> inverseTesseractLanguageCodesMap;
	
	/**
	 * Separator of the UI form of a language list; it has the same value ";" as
	 * RECOSTAR_LANG_SEPARATOR.
	 */
	private static final String OCR_LANGUAGE_UI_SEPERATOR = ";";
	
	/** The Constant RECOSTAR_LANG_SEPARATOR. */
	private static final String RECOSTAR_LANG_SEPARATOR = ";";

	/** The Constant NUANCE_LANG_SEPARATOR. */
	private static final String NUANCE_LANG_SEPARATOR = ",";
	
	/** The Constant TESSERACT_LANG_SEPARATOR. */
	private static final String TESSERACT_LANG_SEPARATOR = "+";
	
	/** The Constant CULTURE_CODE_SEPARATOR. */
	private static final String CULTURE_CODE_SEPARATOR = ",";
	/**
	 * No instances are made; all state and behaviour are static and shared by every caller.
	 */
	private OCREnginesLanguageUtil(){
	}
	
	public static List<String> getRecostarCountryLanguages() {
		// Returns the stored list itself, not a copy; the map getters below do the same.
		return recostarCountryLanguages;
	}

	public static Map<String, String> getTesseractLanguageCodes() {
		return tesseractLanguageCodes;
	}

	public static Map<String, String> getNaunceLanguageCodes() {
		return naunceLanguageCodes;
	}

	public static void setRecostarCountryLanguages(List<String> recostarCountryLanguages) {
		OCREnginesLanguageUtil.recostarCountryLanguages = recostarCountryLanguages;
	}

	public static void setNaunceLanguageCodes(Map<String, String> naunceLanguageCodes) {
		OCREnginesLanguageUtil.naunceLanguageCodes = naunceLanguageCodes;
		// The inverse is rebuilt from the new map on each call; a null or empty map leaves the
		// inverse null.
		OCREnginesLanguageUtil.inverseNaunceLanguageCodesMap = inverseOCRLanguageCodeMap(naunceLanguageCodes);
	}

	public static void setTesseractLanguageCodes(Map<String, String> tesseractLanguageCodes) {
		OCREnginesLanguageUtil.tesseractLanguageCodes = tesseractLanguageCodes;
		OCREnginesLanguageUtil.inverseTesseractLanguageCodesMap = inverseOCRLanguageCodeMap(tesseractLanguageCodes);
	}
	
	public static String getOcrLanguageUiSeperator() {
		return OCR_LANGUAGE_UI_SEPERATOR;
	}
	
	/**
	 * Both separators resolve to ";" whichever way isUIString points, so the tokens are rejoined
	 * with the same separator they were split on. The result stays empty until the first non-empty
	 * token, so leading empty tokens are dropped. Null or empty input gives "".
	 */
	public static String getRecostarEngineConvertedString(String stringToConvert, boolean isUIString) {
		String convertedString = "";
		if(!(StringUtils.isNullOrEmpty(stringToConvert))) {
			String token =  isUIString ? OCR_LANGUAGE_UI_SEPERATOR : RECOSTAR_LANG_SEPARATOR;
			String uiSeperator = isUIString ? OCR_LANGUAGE_UI_SEPERATOR : RECOSTAR_LANG_SEPARATOR;
			List<String> languages = Splitter.split(stringToConvert, token); 
			if(null != languages) {
				for(String lang : languages) {
					convertedString = StringUtils.isNullOrEmpty(convertedString) ? lang : StringUtils.concatenate(convertedString, uiSeperator, lang);
				}
			}
		}
		return convertedString;
	}
	
	public static String getNuanceTesseractEngineConvertedString(String stringToConvert, 
			boolean isUIString, boolean isNuance, Map<String, String> languageCodeMap) {
		String convertedString = "";
		// A null or empty string, or a null or empty map, yields "" rather than the unconverted
		// input.
		if(StringUtils.isNullOrEmpty(stringToConvert) || null == languageCodeMap || languageCodeMap.size() <= 0) {
			return convertedString;
		}
		// UI input is split on ";" and rejoined with the engine separator ("," for Nuance, "+" for
		// Tesseract); engine input goes the other way and is rejoined with ";". For example,
		// "English;German" with isUIString set, isNuance clear and a map holding English→eng and
		// German→deu yields "eng+deu".
		String token =  isUIString ? OCR_LANGUAGE_UI_SEPERATOR : isNuance ? NUANCE_LANG_SEPARATOR : TESSERACT_LANG_SEPARATOR;
		String uiSeperator = isUIString ? (isNuance ? NUANCE_LANG_SEPARATOR : TESSERACT_LANG_SEPARATOR) : OCR_LANGUAGE_UI_SEPERATOR;
		List<String> languages = Splitter.split(stringToConvert, token); 
		if(null != languages) {
			for(String lang : languages) {
				// Tokens missing from the map pass through unchanged, so a value already in target
				// form survives the conversion.
				String langValue = languageCodeMap.get(lang);
				lang = null == langValue ? lang : langValue;
				convertedString = StringUtils.isNullOrEmpty(convertedString) ? lang : StringUtils.concatenate(convertedString, uiSeperator, lang);
			}
		}
		return convertedString;
	}

	/**
	 * Swaps keys and values. When several names share one code, the entry met first in the map's
	 * iteration order keeps that code and the rest are ignored. Returns null, not an empty map,
	 * for null or empty input.
	 */
	private static Map<String, String> inverseOCRLanguageCodeMap(Map<String, String> languageCodeMap) {
		Map<String, String> inverseMap = null;
		if(null != languageCodeMap && languageCodeMap.size() > 0) {
			inverseMap = new HashMap<>(languageCodeMap.size());
			for(Map.Entry<String, String> entry : languageCodeMap.entrySet()) {
				String value = entry.getValue();
				String key = entry.getKey();
				if(!inverseMap.containsKey(value)) {
					inverseMap.put(value, key);
				}
			}
		}
		return inverseMap;
	}

	public static String getTesseractLangSeparatorRegex() {
		return TESSERACT_LANG_SEPARATOR;
	}
	
	public static String getCultureCodeSeparator() {
		return CULTURE_CODE_SEPARATOR;
	}

	public static Map<String, String> getInverseNaunceLanguageCodesMap() {
		return inverseNaunceLanguageCodesMap;
	}

	/**
	 * Replaces the inverse map directly without touching naunceLanguageCodes; a later
	 * setNaunceLanguageCodes call overwrites it again.
	 */
	public static void setInverseNaunceLanguageCodesMap(Map<String, String> inverseNaunceLanguageCodesMap) {
		OCREnginesLanguageUtil.inverseNaunceLanguageCodesMap = inverseNaunceLanguageCodesMap;
	}

	public static Map<String, String> getInverseTesseractLanguageCodesMap() {
		return inverseTesseractLanguageCodesMap;
	}

	/**
	 * Like the Nuance setter, this leaves tesseractLanguageCodes as it is and is overwritten by
	 * the next setTesseractLanguageCodes call.
	 */
	public static void setInverseTesseractLanguageCodesMap(Map<String, String> inverseTesseractLanguageCodesMap) {
		OCREnginesLanguageUtil.inverseTesseractLanguageCodesMap = inverseTesseractLanguageCodesMap;
	}
	
}
