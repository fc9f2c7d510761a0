/*
 * Writes an object of type T to a JSON file and reads one back, using Gson instances built from
 * one shared GsonBuilder. Each call creates a fresh Gson from the builder, so options such as
 * pretty printing apply only to calls made after they are set. I/O failures are logged with the
 * file path and rethrown as IOException.
 */
package com.telrinex.dcma.util;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

public class GenericJsonSerializer<T> {
	
	private TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(getClass());

	/**
	 * Public and mutable, so callers may configure or replace it, and each call reads its state at
	 * that moment.
	 */
	public GsonBuilder gsonBuilder;

	public GenericJsonSerializer() {
		gsonBuilder = new GsonBuilder();
	}

	public void serializeObject(T t, String filePath) throws IOException {
		Gson gson = gsonBuilder.create();
		try (FileWriter writer = new FileWriter(filePath);
				BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
			gson.toJson(t, bufferedWriter);
		} catch (IOException ioEx) {
			LOGGER.error(TelrinexStringUtil.concatenate("Error while writing to Json file: ", filePath));
			throw new IOException("Error while writing to Json file", ioEx);
		}
	}

	public T deSerialize(final Class<T> clazzType, String filePath) throws IOException {
		T t = null;
		Gson gson = gsonBuilder.create();
		try (Reader reader = new FileReader(filePath); BufferedReader bufferReader = new BufferedReader(reader)) {
			t = gson.fromJson((Reader) bufferReader, (Type) clazzType);
		} catch (IOException ioEx) {
			LOGGER.error(TelrinexStringUtil.concatenate("Error while reading from Json file: ", filePath));
			// The new exception carries the original failure only as text in its message, not as
			// its cause.
			throw new IOException(TelrinexStringUtil.concatenate("Error while reading from Json file", ioEx.toString()));
		}
		return t;
	}

	/**
	 * This is needed to invoke if pretty printing need to be done for serialization
	 */
	public void setPrettyPrinting() {
		// The field is public and could have been set to null, so the builder is checked before
		// use.
		if (null != gsonBuilder) {
			gsonBuilder.setPrettyPrinting();
		}
	}

}
