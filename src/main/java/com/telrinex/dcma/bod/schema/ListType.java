package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ListType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ListType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}ResponseVerbType">
 *       &lt;attribute name="recordSetStartNumber" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetCount" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetTotal" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetCompleteIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="recordSetReferenceId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * <p>Its content is that of {@link ShowType}, which it extends adding nothing; only the type name differs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListType")
public class ListType extends ShowType {
}
