package com.telrinex.dcma.secure.generator;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 
 * The file PrimeGenerator.java is used to Serialize the PrimeHolder.java class object in a file.
 * 
 */
public enum PrimeGenerator

{

	/**
	 * Empty bracket in enum for making enum non initializable. It stops code from calling a constructor on enum.
	 */
	;

	/**
	 * Method used for generating the p,q,e values in a Map and add to the PrimeHolder Class.Then it Serialize the PrimeHolder Class
	 * object so to save all the values in a file.
	 */
	public static void generateAndStorePrimeHolder(String path)
	{

		PrimeHolder holder = new PrimeHolder();

		/*
		 * Generates p,q,e Map values as probable primes and add to the PrimeHolder Class.
		 */

		holder.setpMap(generateBinaryMap(31, 1024));
		// This holds 10 q primes of 1024 bits, keyed 1 to 10. The counts 31, 10 and 12 match
		// PrimeHolder's initial map sizes.
		holder.setqMap(generateFixedKeyMap(10, 1024));
		// This holds 12 e primes of 512 bits each, keyed 1 to 12.
		holder.seteMap(generateFixedKeyMap(12, 512));

		try {
			// Both streams are closed even when writing fails.
			try (FileOutputStream f_out = new FileOutputStream(path);

				ObjectOutputStream obj_out = new ObjectOutputStream(f_out);) {

				obj_out.writeObject(holder);

			}
		} catch (FileNotFoundException e) {
			// Failures are rethrown, so the caller never assumes a missing or partly written file
			// is complete.
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Generates binarySize probable primes of binaryBytes bits each, to use as p[] values, with keys 2^1-1, 2^2-1, ..., 2^n-1.
	 * 
	 */
	private static Map<Integer, BigInteger> generateBinaryMap(int binarySize, int binaryBytes)
	{
		Map<Integer, BigInteger> binaryMap = new HashMap<>(binarySize);
		int binaryKey = 0;
		Random r_seed = new SecureRandom();
		BigInteger p_prime = null;
		int i = 1;

		while (i <= binarySize) {

			// The keys run 1, 3, 7, ... up to 2^31-1, which is Integer.MAX_VALUE. With more than
			// 31 entries the int cast would clamp and keep overwriting that last key.
			binaryKey = (int) (Math.pow(2, i) - 1);
			// The second argument is a bit length, so each prime here has 1024 bits.
			p_prime = BigInteger.probablePrime(binaryBytes, r_seed);
			binaryMap.put(binaryKey, p_prime);
			i++;
		}
		return binaryMap;
	}

	/**
	 * Generates binarySize probable primes of binaryBytes bits each, with keys 1, 2, 3, ..., n.
	 * 
	 */
	private static Map<Integer, BigInteger> generateFixedKeyMap(int binarySize, int binaryBytes)
	{
		Map<Integer, BigInteger> binaryMap = new HashMap<>(binarySize);
		Random r_seed = new SecureRandom();
		BigInteger p_prime = null;
		int i = 1;

		while (i <= binarySize) {

			p_prime = BigInteger.probablePrime(binaryBytes, r_seed);
			binaryMap.put(i, p_prime);
			i++;
		}
		return binaryMap;
	}
}
