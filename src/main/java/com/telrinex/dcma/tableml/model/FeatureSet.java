package com.telrinex.dcma.tableml.model;

import java.io.Serializable;

/**
 * Parent class for all Feature sets
 */
public class FeatureSet implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private float avgCharacters;	

	private float avgDigits;
	private float avgAlphabets;
	private float avgSymbols;
	private float avgHeight;
	private float fontSize;
	private float numericWordsCount;
	private float numberOfBoldWords;
	private float numberOfItalicWords;
	private float numberOfUnderLinedWords;
	/**
	 * Stored as a float, so it cannot hold a font name as text.
	 */
	private float fontName;
	/**
	 * The only int measure; ColumnFeatureDataCarrier sums it across columns and averages with
	 * integer division.
	 */
	private int totalLength;
	
	/**
	 * @return the avgCharacters
	 */
	public float getAvgCharacters() {
		return avgCharacters;
	}

	/**
	 * @param avgCharacters the avgCharacters to set
	 */
	public void setAvgCharacters(float avgCharacters) {
		this.avgCharacters = avgCharacters;
	}

	/**
	 * @return the avgDigits
	 */
	public float getAvgDigits() {
		return avgDigits;
	}

	/**
	 * @param avgDigits the avgDigits to set
	 */
	public void setAvgDigits(float avgDigits) {
		this.avgDigits = avgDigits;
	}

	/**
	 * @return the avgAlphabets
	 */
	public float getAvgAlphabets() {
		return avgAlphabets;
	}

	/**
	 * @param avgAlphabets the avgAlphabets to set
	 */
	public void setAvgAlphabets(float avgAlphabets) {
		this.avgAlphabets = avgAlphabets;
	}

	/**
	 * @return the avgHeight
	 */
	public float getAvgHeight() {
		return avgHeight;
	}

	/**
	 * @param avgHeight the avgHeight to set
	 */
	public void setAvgHeight(float avgHeight) {
		this.avgHeight = avgHeight;
	}

	/**
	 * @return the fontSize
	 */
	public float getFontSize() {
		return fontSize;
	}

	/**
	 * @param fontSize the fontSize to set
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * @return the numberOfBoldWords
	 */
	public float getNumberOfBoldWords() {
		return numberOfBoldWords;
	}

	/**
	 * @param numberOfBoldWords the numberOfBoldWords to set
	 */
	public void setNumberOfBoldWords(float numberOfBoldWords) {
		this.numberOfBoldWords = numberOfBoldWords;
	}

	/**
	 * @return the numberOfItalicWords
	 */
	public float getNumberOfItalicWords() {
		return numberOfItalicWords;
	}

	/**
	 * @param numberOfItalicWords the numberOfItalicWords to set
	 */
	public void setNumberOfItalicWords(float numberOfItalicWords) {
		this.numberOfItalicWords = numberOfItalicWords;
	}

	/**
	 * @return the numberOfUnderLinedWords
	 */
	public float getNumberOfUnderLinedWords() {
		return numberOfUnderLinedWords;
	}

	/**
	 * @param numberOfUnderLinedWords the numberOfUnderLinedWords to set
	 */
	public void setNumberOfUnderLinedWords(float numberOfUnderLinedWords) {
		this.numberOfUnderLinedWords = numberOfUnderLinedWords;
	}

	/**
	 * @return the fontName
	 */
	public float getFontName() {
		return fontName;
	}

	/**
	 * @param fontName the fontName to set
	 */
	public void setFontName(float fontName) {
		this.fontName = fontName;
	}

	/**
	 * @return the avgSymbols
	 */
	public float getAvgSymbols() {
		return avgSymbols;
	}

	/**
	 * @param avgSymbols the avgSymbols to set
	 */
	public void setAvgSymbols(float avgSymbols) {
		this.avgSymbols = avgSymbols;
	}

	/**
	 * @return the numericWordsCount
	 */
	public float getNumericWordsCount() {
		return numericWordsCount;
	}

	/**
	 * @param numericWordsCount the numericWordsCount to set
	 */
	public void setNumericWordsCount(float numericWordsCount) {
		this.numericWordsCount = numericWordsCount;
	}

	/**
	 * @return the totalLength
	 */
	public int getTotalLength() {
		return totalLength;
	}

	/**
	 * @param totalLength the totalLength to set
	 */
	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}	
}
