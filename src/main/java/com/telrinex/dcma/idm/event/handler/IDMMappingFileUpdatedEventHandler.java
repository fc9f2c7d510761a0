/*
 * Listens for properties-file-changed events and, when the changed path is a mapping file that
 * PropertyLoader has already loaded, flags that path as updated in PropertyLoader. Changes to
 * files PropertyLoader has not loaded are ignored.
 */
package com.telrinex.dcma.idm.event.handler;

import com.telrinex.dcma.core.event.PropertiesFileChangedEvent;
import com.telrinex.dcma.idm.property.PropertyLoader;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * Class to handle event for IDM Mapping Files Updates.
 */
@Component
public class IDMMappingFileUpdatedEventHandler {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(IDMMappingFileUpdatedEventHandler.class);


	/**
	 * With Spring async support enabled, this runs on an executor thread, so the thread publishing
	 * the event does not wait for the flagging to finish.
	 */
	@Async
	@EventListener
	public void handleMappingFileUpdatedEvent(final PropertiesFileChangedEvent event) {
		final String filePath = event.getFilePath();

		if (PropertyLoader.isMappingFileLoaded(filePath)) {
			PropertyLoader.markPropertyUpdated(filePath);
			LOGGER.info("IDM Mapping file marked for update: ", filePath);
		}
	}

}
