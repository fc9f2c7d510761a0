/*
 * Wraps the native recognition engine for use as a Spring-managed service. setup, run after
 * dependency injection, reads the bundle path from the environment and creates a single engine
 * that lasts as long as the bean. extractID opens a session for each call with the requested
 * document type and an optional mode, processes an image file, and copies the result into DTOs.
 * cleanup frees the engine on shutdown. extractID needs setup to have succeeded first.
 */
package com.telrinex.dcma.transact.idcapture.idmax;

import biz.smartengines.smartid.swig.ImageField;
import biz.smartengines.smartid.swig.RecognitionEngine;
import biz.smartengines.smartid.swig.RecognitionResult;
import biz.smartengines.smartid.swig.RecognitionSession;
import biz.smartengines.smartid.swig.SessionSettings;
import biz.smartengines.smartid.swig.StringField;
import biz.smartengines.smartid.swig.StringVector;

import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.idmax.dto.IDMaxDocumentExtractDto;
import com.telrinex.dcma.transact.idcapture.idmax.dto.IDMaxFieldExtractDto;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

@SuppressWarnings({ "squid:S1166" , "squid:MethodCyclomaticComplexity"})
public class IdMaxExtractService {

	private final Logger logger = LoggerFactory.getLogger(IdMaxExtractService.class);
	
	@Autowired
	private Environment env;
	// Assigned only in setup, shared by all extractID calls, and freed in cleanup.
	private RecognitionEngine engine;
	
	static 
	{
		//Loading idmax library
		System.loadLibrary("jniSmartIdEngine");
	}
	
	@PostConstruct
	public void setup() throws IdCaptureException {
		logger.info("Initializing IdMax SmartIDReader core: {} , SmartIDReader interface: {}", RecognitionEngine.GetVersion(), RecognitionEngine.GetInterfaceVersion());
		
		// Throws when the property is blank, so setup fails before the file existence check.
		File f = getBundleServerZipFile();
		if (!f.exists())
		{
			logger.error("IdMax bundle file path:{} does not exists", f.getPath());
			throw new IdCaptureException("IdMax sdk bundle could not be found on path:"+f.getPath());
		}
		
		try
		{
			logger.info("Loading IDMax bundle from path: {}", f.getPath());
			// A constructor failure is logged with the path and rethrown, so bean initialization
			// fails rather than leaving the engine null.
			engine = new RecognitionEngine(f.getPath());
		} catch(Exception ex) {
			logger.error("Error initializing IDMax SDK from path: {} - exception : {}", f.getPath(), ex);
			throw ex;
		}
	}
	
	/**
	 * Returns server bundle file from property: idextract.server.bundle.path
	 * @return the bundle file
	 * @throws IdCaptureException if property is not defined.
	 */
	private File getBundleServerZipFile() throws IdCaptureException
	{
		// A missing or blank property throws. A set property becomes a File without checking that
		// it exists.
		String bundle_path = env.getProperty("idextract.server.bundle.path");
		if (StringUtils.isNotBlank(bundle_path))
			return new File(Paths.get(bundle_path).toString());

		throw new IdCaptureException("Property idextract.server.bundle.path not defined.");
	}


	/**
	 * Extracts ID fields from given image
	 * @param imagePath
	 * @param documentType
	 * @param extractImages
	 * @return the extracted document
	 * @throws RuntimeException
	 */
	public IDMaxDocumentExtractDto extractID(String imagePath, String documentType,boolean extractImages) throws RuntimeException
	{
		// A null mode means no mode is set on the session.
		return extractID(imagePath, documentType, null, extractImages);
	}
	
	/**
	 * Extracts ID fields from given image with provided settings
	 * @param imagePath
	 * @param documentType
	 * @param currentMode
	 * @param extractImages
	 * @return the extracted document
	 * @throws RuntimeException
	 */
	public IDMaxDocumentExtractDto extractID(String imagePath, String documentType, String currentMode, boolean extractImages) throws RuntimeException
	{
		logger.debug("IdMax extracting data from image: {} with documentType: {}", imagePath, documentType);
		try
		{
			// Runs on every call, before any session is created.
			RecognitionEngine.AssertVersionConsistency();
			
			SessionSettings session_settings = engine.CreateSessionSettings();
			if (StringUtils.isNotBlank(currentMode)) {
				logger.debug("Setting currentMode to: {}", currentMode);
				session_settings.SetCurrentMode(currentMode);
			}
			// The document type string is passed as given, so the session only recognizes the
			// types it names.
			session_settings.AddEnabledDocumentTypes(documentType);
			
			RecognitionSession session = engine.SpawnSession(session_settings);
	        RecognitionResult result = session.ProcessImageFile(imagePath);
        	// The DTO is filled before the native result is deleted, because its fields are read
        	// from that result.
        	IDMaxDocumentExtractDto idMaxDocumentDto = OutputRecognitionResult(result, extractImages);
	        
	        // Frees the result, then the session, then the settings that created the session.
	        result.delete();
	        session.delete();          
	        session_settings.delete();
	        return idMaxDocumentDto;
		}
		catch(RuntimeException e)
		{
			// Logs the exception and rethrows the same one, so callers still see the original
			// failure.
			logger.error("Exception caught while extraction ID image: {}", e.toString());
			throw e;
		}
	}

	/**
	 * Retrieve field values from recognition result
	 * @param recognitionResult
	 * @param extractImages
	 * @return the extracted document
	 */
	private IDMaxDocumentExtractDto OutputRecognitionResult( RecognitionResult recognitionResult, boolean extractImages)
	{
		// String fields are added first, then image fields, each in the order of the engine's name
		// vector.
		List<IDMaxFieldExtractDto> extracts = new ArrayList<IDMaxFieldExtractDto>();
		IDMaxDocumentExtractDto documentDto = new IDMaxDocumentExtractDto();
		documentDto.setDocumentType(recognitionResult.GetDocumentType());
		
		logger.debug("Extracting fields from ID document");
		StringVector string_field_names = recognitionResult.GetStringFieldNames();
		for (int i = 0; i < string_field_names.size(); ++i)
		{
			StringField field = recognitionResult.GetStringField(string_field_names.get(i));
			IDMaxFieldExtractDto dto = new IDMaxFieldExtractDto();
			dto.setFieldName(field.GetName());
			dto.setValue(field.GetUtf8Value());
			dto.setAccepted(field.IsAccepted());
			// The image flag tells string values apart from the Base64 image values added below.
			dto.setImageField(false);
			dto.setConfidence(field.GetConfidence());
			extracts.add(dto);
		}
		
		if(extractImages)
		{
			logger.debug("Extracting images from ID document");

			StringVector image_field_names = recognitionResult.GetImageFieldNames();
			for (int i = 0; i < image_field_names.size(); ++i)
			{
				ImageField field = recognitionResult.GetImageField(image_field_names.get(i));
				IDMaxFieldExtractDto dto = new IDMaxFieldExtractDto();
				dto.setFieldName(field.GetName());
				dto.setAccepted(field.IsAccepted());
				dto.setImageField(true);
				dto.setConfidence(field.GetConfidence());
				// The image is stored as a Base64 string in the value field, with its height and
				// width beside it. Images are extracted only when extractImages is true.
				dto.setValue(field.GetValue().GetBase64String());
				
				dto.setImageHeight(field.GetValue().GetHeight());
				dto.setImageWidth(field.GetValue().GetWidth());
				
				extracts.add(dto);
			}
		}	
		documentDto.setFieldExtractDtos(extracts);
		logger.debug("Extracted value from ID document: {}", documentDto);
		return documentDto;
	}
	
	@PreDestroy
	public void cleanup()
	{
		// The engine is null when setup failed before assigning it, so there is nothing to free.
		if(engine!=null)
			engine.delete();
	}

}
