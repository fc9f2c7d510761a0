/*
 * Runs an ID image through the IdMax extractor and translates the extracted fields into transact
 * fields. It looks up the DocumentType mapping for the requested name and passes that type's IdMax
 * document type and mode to idMaxExtractService. A result without a recognised document type is
 * rejected. Each returned field is then matched against the type's enabled field mappings, and
 * unmatched fields are dropped with a debug log.
 */
package com.telrinex.dcma.transact.idcapture.service;

import com.telrinex.dcma.transact.idcapture.dto.TransactFieldExtractDto;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.exception.InvalidDocumentType;
import com.telrinex.dcma.transact.idcapture.idmax.IdMaxExtractService;
import com.telrinex.dcma.transact.idcapture.idmax.dto.IDMaxDocumentExtractDto;
import com.telrinex.dcma.transact.idcapture.idmax.dto.IDMaxFieldExtractDto;
import com.telrinex.dcma.transact.idcapture.mapping.TransactMappingService;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;
import com.telrinex.dcma.transact.idcapture.mapping.dto.FieldMapping;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IDCaptureExtractServiceImpl implements IDCaptureExtractService {

	private final Logger logger = LoggerFactory.getLogger(IDCaptureExtractServiceImpl.class);

	@Autowired
	public TransactMappingService transactMappingService;

	@Autowired
	private IdMaxExtractService idMaxExtractService;

	// Rounds confidence to two decimals; fixed symbols so the result can be parsed back with Double.parseDouble
	private static final DecimalFormat ConfidenceFormat = new DecimalFormat("#.##",
			DecimalFormatSymbols.getInstance(Locale.ROOT));

	@Override
	public List<TransactFieldExtractDto> extractTransactFields(String imagePath, String documentType, final boolean extractImages) throws IdCaptureException {
		logger.info("Processing Id extract with  imagePath: {} and documentType: {} ", imagePath, documentType);
		try {
			DocumentType docType = transactMappingService.getDocumentTypeMapping(documentType);

			IDMaxDocumentExtractDto idMaxDocDto = idMaxExtractService.extractID(imagePath, docType.getIdMaxDocumentType(), docType.getDocumentMode(), extractImages);
			// A null result or a blank document type means the extractor did not recognise the
			// image as that type. The InvalidDocumentType thrown here is caught just below and
			// wrapped like any other error.
			if (idMaxDocDto == null || StringUtils.isBlank(idMaxDocDto.getDocumentType())) {
				throw new InvalidDocumentType("Invalid DocumentType for selected image.");
			}

			return transformIdMaxToTransactFields(docType, idMaxDocDto);
		} catch (Exception ex) {
			// Catching Exception wraps every failure, including IdCaptureException itself, in a
			// new IdCaptureException. The message carries the requested type and the cause's
			// message, and the cause is kept.
			throw new IdCaptureException("Error in ID extraction or transact mapping, documentType: " + documentType + " Exception: " + ex.getMessage(), ex);
		}
	}

	@Override
	public List<IDMaxFieldExtractDto> extractIDMaxFields(String imagePath, String documentType) {
		throw new UnsupportedOperationException("This feature is not supported yet.");
	}
	

	private List<TransactFieldExtractDto> transformIdMaxToTransactFields(DocumentType documentType, IDMaxDocumentExtractDto idMaxDocDto) {
		List<IDMaxFieldExtractDto> dtos = idMaxDocDto.getFieldExtractDtos();
		logger.debug("Transforming idMax fields to transact fields for documentType: {}, # of fields: {}", documentType, dtos.size());
		// The list is sized for every IdMax field, but it can end up shorter because unmapped
		// fields are skipped.
		List<TransactFieldExtractDto> transactFields = new ArrayList<>(dtos.size());
		for (IDMaxFieldExtractDto dto : dtos) {
			String idMaxField = dto.getFieldName();
			Optional<FieldMapping> fm = getTransactFieldMapping(documentType, idMaxField);
			if (fm.isPresent()) {
				FieldMapping mapping = fm.get();
				// Confidence is scaled to a percentage and rounded to two places. For example,
				// 0.98765 gives 98.765, then "98.77", then 98.77; 0.5 gives "50", which parses to
				// 50.0.
				final String formattedConfidence = ConfidenceFormat.format(dto.getConfidence() * 100.0);

				// The image dimensions are passed height first, then width.
				TransactFieldExtractDto transactDto =
						TransactFieldExtractDto.from(mapping.getTransactFieldKey(),
								mapping.getTransactFieldName(),
								dto.getValue(),
								dto.isAccepted(),
								Double.parseDouble(formattedConfidence),
								dto.isImageField(),
								new TransactFieldExtractDto.ImageDimensions(dto.getImageHeight(), dto.getImageWidth()));

				transactFields.add(transactDto);
			} else {
				logger.debug("Transact field mapping not found for idMax field: {} for documentType: {}",
						dto.getFieldName(), documentType.getTransactDocumentType());
			}

		}
		return transactFields;
	}

	private Optional<FieldMapping> getTransactFieldMapping(final DocumentType documentType, final String idMaxField) {
		// Only enabled mappings with a non-blank IdMax name are considered, and names are compared
		// ignoring case. If several mappings match, the first in list order wins.
		return documentType.getFieldMappings().stream()
				.filter(fl -> fl.isEnabled() && StringUtils.isNotBlank(fl.getIdMaxFieldName())
						&& fl.getIdMaxFieldName().equalsIgnoreCase(idMaxField))
				.findFirst();
	}

	
}
