package com.telrinex.dcma.secure.generator;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class holds the generated p[], q[] , e[] values. Maps are initialized to their expected capacity.
 * 
 */
public class PrimeHolder implements Serializable {

	/**
	 * Files written by PrimeGenerator deserialize only while this id stays unchanged.
	 */
	private static final long serialVersionUID = 1402591334119327480L;

	/**
	 * Being static, this is not written with the object. The reported version always comes from
	 * the loading class.
	 */
	private static final String verison = "4.5.0.0";

	/**
	 * Initialized the p Map to default size.
	 */
	private Map<Integer, BigInteger> pMap = new HashMap<>(31);

	/**
	 * Initialized the q Map to default size.
	 */
	private Map<Integer, BigInteger> qMap = new HashMap<>(10);

	/**
	 * Initialized the e Map to default size.
	 */
	private Map<Integer, BigInteger> eMap = new HashMap<>(12);

	/**
	 * Getter method to get the p Map.
	 * 
	 * @return : the pMap
	 */
	public Map<Integer, BigInteger> getpMap()
	{
		return pMap;
	}

	/**
	 * Setter method to set the p Map
	 * 
	 * @param pMap : Map
	 */
	public void setpMap(Map<Integer, BigInteger> pMap)
	{
		// The map is stored by reference, and the getters return that same map, so a caller's
		// changes alter the held values.
		this.pMap = pMap;
	}

	/**
	 * Getter method to get the q Map.
	 * 
	 * @return : the qMap
	 */
	public Map<Integer, BigInteger> getqMap()
	{
		return qMap;
	}

	/**
	 * Setter method to set the q Map
	 * 
	 * @param qMap : Map
	 */
	public void setqMap(Map<Integer, BigInteger> qMap)
	{
		this.qMap = qMap;
	}

	/**
	 * Getter method to get the e Map.
	 * 
	 * @return : the eMap
	 */
	public Map<Integer, BigInteger> geteMap()
	{
		return eMap;
	}

	/**
	 * Setter method to set the e Map
	 * 
	 * @param eMap : Map
	 */
	public void seteMap(Map<Integer, BigInteger> eMap)
	{
		this.eMap = eMap;
	}

	/**
	 * Getter method to get version
	 * 
	 * @return version
	 */
	public static String getVerison()
	{
		return verison;
	}
}
