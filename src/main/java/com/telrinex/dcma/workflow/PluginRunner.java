package com.telrinex.dcma.workflow;

import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * The plug-in example: does the workflow engine's part for one plug-in on one batch instance. It loads the
 * application's Spring context, finds the plug-in's bean and entry method in META-INF/dcma-workflow/plugins.properties
 * (PLUGIN_NAME=&lt;bean name&gt;.&lt;entry method&gt;), calls the bean's {@link PreProcess} methods, the entry method
 * and the bean's {@link PostProcess} methods, each with (BatchInstanceID, plug-in name), and closes the context.
 * <p>
 * Usage: PluginRunner PLUGIN_NAME BATCH_INSTANCE_ID
 */
public final class PluginRunner {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(PluginRunner.class);

	private PluginRunner() {
	}

	/**
	 * Runs a plug-in on a batch instance; an exception a plug-in method throws is thrown on.
	 * 
	 * @param args {@link String}[] the plug-in name and the batch instance identifier
	 * @throws Exception if the arguments are wrong, the plug-in is not mapped, or a plug-in method fails
	 */
	public static void main(final String[] args) throws Exception {
		if (2 != args.length) {
			throw new IllegalArgumentException("Usage: PluginRunner PLUGIN_NAME BATCH_INSTANCE_ID");
		}
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT)) {
			runPlugin(context, args[0], args[1]);
		}
	}

	private static void runPlugin(final ApplicationContext context, final String pluginName, final String batchInstanceIdentifier)
			throws Exception {
		final Properties plugins = PropertiesLoaderUtils.loadAllProperties(WorkflowConstants.PLUGINS_RESOURCE);
		final String entry = plugins.getProperty(pluginName);
		if (null == entry) {
			throw new IllegalArgumentException("No plug-in " + pluginName + " in " + WorkflowConstants.PLUGINS_RESOURCE);
		}
		final int separator = entry.lastIndexOf(WorkflowConstants.BEAN_METHOD_SEPARATOR);
		final Object pluginBean = context.getBean(entry.substring(0, separator));
		final String entryMethodName = entry.substring(separator + 1);
		final Object[] arguments = {new BatchInstanceID(batchInstanceIdentifier), pluginName};
		LOGGER.info("Running plug-in ", pluginName, " (", entry, ") on batch instance ", batchInstanceIdentifier);
		invokeAnnotated(pluginBean, PreProcess.class, arguments);
		final Method entryMethod = getEntryMethod(pluginBean, entryMethodName);
		invoke(pluginBean, entryMethod, 2 == entryMethod.getParameterCount() ? arguments : new Object[] {arguments[0]});
		invokeAnnotated(pluginBean, PostProcess.class, arguments);
		LOGGER.info("Plug-in ", pluginName, " done on batch instance ", batchInstanceIdentifier);
	}

	/**
	 * @return {@link Method} the entry method (BatchInstanceID, String), or (BatchInstanceID) for a plug-in whose entry
	 *         takes the batch instance alone
	 */
	private static Method getEntryMethod(final Object pluginBean, final String entryMethodName) throws NoSuchMethodException {
		Method entryMethod;
		try {
			entryMethod = pluginBean.getClass().getMethod(entryMethodName, BatchInstanceID.class, String.class);
		} catch (final NoSuchMethodException noSuchMethodException) {
			entryMethod = pluginBean.getClass().getMethod(entryMethodName, BatchInstanceID.class);
		}
		return entryMethod;
	}

	private static void invokeAnnotated(final Object pluginBean, final Class<? extends Annotation> annotation,
			final Object[] arguments) throws Exception {
		for (final Method method : pluginBean.getClass().getMethods()) {
			if (method.isAnnotationPresent(annotation)) {
				invoke(pluginBean, method, arguments);
			}
		}
	}

	private static void invoke(final Object pluginBean, final Method method, final Object[] arguments) throws Exception {
		LOGGER.debug("Calling ", method);
		try {
			method.invoke(pluginBean, arguments);
		} catch (final InvocationTargetException invocationTargetException) {
			final Throwable cause = invocationTargetException.getCause();
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw (Exception) cause;
		}
	}
}
