/*
 * Subclass of the Kettle JobMeta that serves as job metadata for the reporting jobs and adds no
 * state or behavior. Each constructor passes its arguments unchanged to the matching JobMeta
 * constructor. The loading constructors read a job definition from an input stream, an XML node or
 * a file name. They can also take a repository, metastore, parent variable space and overwrite
 * prompter, and they throw KettleXMLException when the definition can't be parsed. ReportJob's
 * constructors accept this type.
 */
package com.telrinex.dcma.report.shared;

import java.io.InputStream;

import org.pentaho.di.core.exception.KettleXMLException;
import org.pentaho.di.core.gui.OverwritePrompter;
import org.pentaho.di.core.variables.VariableSpace;
import org.pentaho.di.job.JobMeta;
import org.pentaho.di.repository.Repository;
import org.pentaho.metastore.api.IMetaStore;
import org.w3c.dom.Node;

/**
 * This class is Job meta class for Reporting purpose.
 * 
 */

public class ReportJobMeta extends JobMeta {

	public ReportJobMeta() {
		super();
	}

	public ReportJobMeta(InputStream inputStream, Repository rep, OverwritePrompter prompter) throws KettleXMLException {
		super(inputStream, rep, prompter);
	}

	/**
	 * ignoreRepositorySharedObjects is forwarded to JobMeta unchanged, so JobMeta alone decides
	 * how repository shared objects are handled.
	 */
	public ReportJobMeta(Node jobnode, Repository rep, boolean ignoreRepositorySharedObjects, OverwritePrompter prompter)
			throws KettleXMLException {
		super(jobnode, rep, ignoreRepositorySharedObjects, prompter);
	}

	public ReportJobMeta(Node jobnode, Repository rep, OverwritePrompter prompter) throws KettleXMLException {
		super(jobnode, rep, prompter);
	}

	public ReportJobMeta(String fname, Repository rep, OverwritePrompter prompter) throws KettleXMLException {
		super(fname, rep, prompter);
	}

	public ReportJobMeta(String fname, Repository rep) throws KettleXMLException {
		super(fname, rep);
	}

	public ReportJobMeta(VariableSpace parentSpace, String fname, Repository rep, IMetaStore metaStore, OverwritePrompter prompter)
			throws KettleXMLException {
		super(parentSpace, fname, rep, metaStore, prompter);
	}

}
