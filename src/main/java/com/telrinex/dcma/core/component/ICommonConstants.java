package com.telrinex.dcma.core.component;

import java.io.File;

/**
 * Constants shared by the application's components.
 */
public interface ICommonConstants {

	/**
	 * Name of the batch property file (META-INF/dcma-batch/dcma-batch.properties) for ApplicationConfigProperties.
	 */
	String DCMA_BATCH = "dcma-batch" + File.separator + "dcma-batch";
}
