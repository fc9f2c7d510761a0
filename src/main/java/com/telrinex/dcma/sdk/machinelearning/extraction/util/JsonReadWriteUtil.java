package com.telrinex.dcma.sdk.machinelearning.extraction.util;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.SdkExtractionTrainingModel;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains methods to read data from as well as write data to a Json file.
 * 
 */
public class JsonReadWriteUtil {

	/**
	 * Instance of {@link Logger}.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(JsonReadWriteUtil.class);

	/**
	 * Only static methods are offered, so the constructor is private.
	 */
	private JsonReadWriteUtil() {
	}

	/**
	 * This method writes the given extraction training model into the file provided in the parameter location.
	 * 
	 * @param obj {@link SdkExtractionTrainingModel}
	 * @param filePath {@link String}
	 * @throws MLException
	 */
	public static void writeToJsonFile(SdkExtractionTrainingModel obj, String filePath) throws MLException {
		LOGGER.info("Writing to Json file");
		// A null model or a null or empty path makes this a silent no-op. No file is written and
		// no exception is thrown.
		if (null != obj && StringUtil.isNotNullOrEmpty(filePath)) {
			// Creating Gson with proper Type Adapters
			Gson gson = new GsonBuilder().setPrettyPrinting().registerTypeHierarchyAdapter(AtomicInteger.class,
					new AtomicIntegerTypeAdapter()).create();
			// FileWriter creates or truncates the file. Try-with-resources closes it even when
			// toJson fails part way.
			try (FileWriter writer = new FileWriter(filePath)) {
				gson.toJson(obj, writer);
			} catch (IOException e) {
				// The path is logged before wrapping, so the log names the file and the
				// MLException keeps the cause.
				LOGGER.error(StringUtil.concatenate("Error while writing to Json file: ", filePath));
				throw new MLException("Error while writing to Json file", e);
			}
		}
	}

	/**
	 * This method reads {@link SdkExtractionTrainingModel} object from the file stored at the provided location
	 * and returns the same.
	 * 
	 * @param filePath {@link String}
	 * @return {@link SdkExtractionTrainingModel} object.
	 * @throws MLException
	 */
	public static SdkExtractionTrainingModel readFromJsonFile(String filePath) throws MLException {
		LOGGER.info("Reading from Json file");
		SdkExtractionTrainingModel obj = null;
		// A null or empty path returns null without touching the disk. Gson also returns null for
		// an empty file, so callers must check for null.
		if (StringUtil.isNotNullOrEmpty(filePath)) {
			// Creating Gson with proper Type Adapters
			Gson gson = new GsonBuilder().setPrettyPrinting().registerTypeHierarchyAdapter(AtomicInteger.class,
					new AtomicIntegerTypeAdapter()).create();
			try (Reader reader = new FileReader(filePath)) {
				obj = gson.fromJson(reader, SdkExtractionTrainingModel.class);
			} catch (IOException e) {
				LOGGER.error(StringUtil.concatenate("Error while reading from Json file: ", filePath));
				throw new MLException("Error while reading from Json file", e);
			}
		}
		return obj;
	}

	/**
	 * This is the TypeAdapter for serialization and deserialization of {@link AtomicInteger} Type Objects.
	 * 
	 */
	private static class AtomicIntegerTypeAdapter implements JsonSerializer<AtomicInteger>, JsonDeserializer<AtomicInteger> {

		@Override
		public JsonElement serialize(AtomicInteger src, Type typeOfSrc, JsonSerializationContext context) {
			// Written as a bare number. For example, AtomicInteger(7) becomes 7, which is the
			// shape deserialize expects back.
			return new JsonPrimitive(src.get());
		}

		@Override
		public AtomicInteger deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			// A value that is not a number makes getAsInt throw, and the whole read fails.
			return new AtomicInteger(json.getAsInt());
		}

	}
}
