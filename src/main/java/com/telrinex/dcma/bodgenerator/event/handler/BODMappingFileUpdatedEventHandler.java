/*
 * Listens for properties-file change events and, only for a file that PropertyLoader has already
 * loaded, flags its cached copy as updated. The handler does not reload anything itself;
 * PropertyLoader rereads the file on the next loadProperties call for its key.
 */
package com.telrinex.dcma.bodgenerator.event.handler;

import com.telrinex.dcma.bodgenerator.property.PropertyLoader;
import com.telrinex.dcma.core.event.PropertiesFileChangedEvent;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class BODMappingFileUpdatedEventHandler {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BODMappingFileUpdatedEventHandler.class);

	@Async
	@EventListener
	public void handleMappingFileUpdatedEvent(PropertiesFileChangedEvent event) {
		String filePath = event.getFilePath();
		// The event path must equal the stored path exactly; any other path is ignored.
		if (PropertyLoader.isMappingFileLoaded(filePath)) {
			PropertyLoader.markPropertyUpdated(filePath);
			LOGGER.info("BOD Mapping file marked for update: ", filePath);
		}
	}
}
