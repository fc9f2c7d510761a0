package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.text_analyzer.layout.Block;

import java.io.Serializable;
import java.util.List;

/**
 * The blocks block analysis found on a page, by kind: addresses, names, dates, and city and state regions.
 */
public class BlockFields implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Block> addressBlocks;

	private List<Block> nameBlocks;

	private List<Block> dateBlocks;

	private List<Block> cityRegionBlocks;

	private List<Block> stateRegionBlocks;

	/**
	 * @return {@link List} of address {@link Block}s, or null
	 */
	public List<Block> getAddressBlocks() {
		return addressBlocks;
	}

	/**
	 * @param addressBlocks {@link List} of {@link Block}
	 */
	public void setAddressBlocks(final List<Block> addressBlocks) {
		this.addressBlocks = addressBlocks;
	}

	/**
	 * @return {@link List} of name {@link Block}s, or null
	 */
	public List<Block> getNameBlocks() {
		return nameBlocks;
	}

	/**
	 * @param nameBlocks {@link List} of {@link Block}
	 */
	public void setNameBlocks(final List<Block> nameBlocks) {
		this.nameBlocks = nameBlocks;
	}

	/**
	 * @return {@link List} of date {@link Block}s, or null
	 */
	public List<Block> getDateBlocks() {
		return dateBlocks;
	}

	/**
	 * @param dateBlocks {@link List} of {@link Block}
	 */
	public void setDateBlocks(final List<Block> dateBlocks) {
		this.dateBlocks = dateBlocks;
	}

	/**
	 * @return {@link List} of city region {@link Block}s, or null
	 */
	public List<Block> getCityRegionBlocks() {
		return cityRegionBlocks;
	}

	/**
	 * @param cityRegionBlocks {@link List} of {@link Block}
	 */
	public void setCityRegionBlocks(final List<Block> cityRegionBlocks) {
		this.cityRegionBlocks = cityRegionBlocks;
	}

	/**
	 * @return {@link List} of state region {@link Block}s, or null
	 */
	public List<Block> getStateRegionBlocks() {
		return stateRegionBlocks;
	}

	/**
	 * @param stateRegionBlocks {@link List} of {@link Block}
	 */
	public void setStateRegionBlocks(final List<Block> stateRegionBlocks) {
		this.stateRegionBlocks = stateRegionBlocks;
	}
}
