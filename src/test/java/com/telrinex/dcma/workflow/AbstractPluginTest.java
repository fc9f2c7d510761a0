package com.telrinex.dcma.workflow;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs plug-ins through the plug-in example ({@link PluginRunner}) on a batch made by a {@link BatchFixture}: starts the
 * application's Spring context once for the test class and removes the test's batch after each test. It holds no tests
 * itself.
 */
public abstract class AbstractPluginTest {

	protected static ClassPathXmlApplicationContext context;

	/**
	 * The test's batch class and batch instance, removed after the test.
	 */
	protected BatchFixture batch;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@After
	public void removeBatch() throws Exception {
		if (null != batch) {
			batch.remove();
		}
	}

	/**
	 * Runs a plug-in through the plug-in example on the batch instance of {@link #batch}.
	 * 
	 * @param pluginName {@link String}
	 */
	protected void runPlugin(final String pluginName) throws Exception {
		PluginRunner.main(new String[] {pluginName, batch.getBatchInstanceIdentifier()});
	}

	/**
	 * @return {@link Batch} the batch XML of {@link #batch}'s batch instance, as it is now
	 */
	protected Batch readBatch() {
		return context.getBean(BatchSchemaService.class).getBatch(batch.getBatchInstanceIdentifier());
	}
}
