package com.telrinex.dcma.workflow;

/**
 * Constants of the plug-in example (PluginRunner).
 */
public interface WorkflowConstants {

	/**
	 * The application's Spring root context, the one the web application loads.
	 */
	String APPLICATION_CONTEXT = "classpath:/META-INF/applicationContext.xml";

	/**
	 * Classpath resource that maps each plug-in name to &lt;bean name&gt;.&lt;entry method&gt;.
	 */
	String PLUGINS_RESOURCE = "META-INF/dcma-workflow/plugins.properties";

	/**
	 * Separates the bean name from the entry method's name in the plug-in mapping.
	 */
	char BEAN_METHOD_SEPARATOR = '.';
}
