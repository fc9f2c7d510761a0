/**
 * Places this package's JAXB-mapped elements in one XML namespace and requires local elements to
 * be namespace-qualified as well.
 */
@XmlSchema(namespace = "http://schema.infor.com/InforOAGIS/2", elementFormDefault = XmlNsForm.QUALIFIED)
package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
