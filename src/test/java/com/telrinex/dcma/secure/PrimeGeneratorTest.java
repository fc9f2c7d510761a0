/*
 * Writes a PrimeHolder with PrimeGenerator.generateAndStorePrimeHolder, reads it back through Java
 * serialization, and checks its three maps for size, keys, bit length and primality.
 */
package com.telrinex.dcma.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.secure.generator.PrimeGenerator;
import com.telrinex.dcma.secure.generator.PrimeHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PrimeGenerator.generateAndStorePrimeHolder(path): the PrimeHolder it writes, read back.
 */
public class PrimeGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesHolderOfProbablePrimesUnderTheirKeys() throws Exception {
		final File file = new File(folder.getRoot(), "prime.ser");
		PrimeGenerator.generateAndStorePrimeHolder(file.getPath());

		final PrimeHolder holder;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			holder = (PrimeHolder) in.readObject();
		}
		// The p map holds 31 entries, and the keys 1 and Integer.MAX_VALUE must be among them.
		assertEquals(31, holder.getpMap().size());
		assertTrue(holder.getpMap().containsKey(1) && holder.getpMap().containsKey(Integer.MAX_VALUE));
		assertEquals(10, holder.getqMap().size());
		assertEquals(12, holder.geteMap().size());
		for (final BigInteger prime : holder.getpMap().values()) {
			assertEquals(1024, prime.bitLength());
			// With certainty 50, isProbablePrime wrongly says true with a probability of at most
			// 2^-50.
			assertTrue(prime.isProbablePrime(50));
		}
		// The e map's entry under key 12 is expected to be 512 bits long, half the length of the p
		// map primes.
		assertEquals(512, holder.geteMap().get(12).bitLength());
		assertTrue(holder.getqMap().get(1).isProbablePrime(50));
	}
}
