package com.telrinex.dcma.util;

import com.ximpleware.AutoPilot;
import com.ximpleware.ModifyException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

/**
 * Opens XML files (such as RecoStar project files) for VTD-XML navigation and editing.
 */
public final class XmlDocument {

	private XmlDocument() {
	}

	/**
	 * @param filePath {@link String} an XML file
	 * @return {@link VTDNav} a navigator over the file, without name spaces
	 * @throws ParseException if the file cannot be read or holds no XML
	 */
	public static VTDNav getVTDNav(final String filePath) throws ParseException {
		final VTDGen vtdGen = new VTDGen();
		if (!vtdGen.parseFile(filePath, false)) {
			throw new ParseException("Unable to parse " + filePath);
		}
		return vtdGen.getNav();
	}

	/**
	 * @param vtdNav {@link VTDNav} a navigator
	 * @return {@link XMLModifier} a modifier of the navigator's document
	 * @throws ModifyException if the document cannot be modified
	 */
	public static XMLModifier getXMLModifier(final VTDNav vtdNav) throws ModifyException {
		return new XMLModifier(vtdNav);
	}

	/**
	 * @param vtdNav {@link VTDNav} a navigator
	 * @return {@link AutoPilot} an XPath evaluator over the navigator
	 */
	public static AutoPilot getAutoPilot(final VTDNav vtdNav) {
		return new AutoPilot(vtdNav);
	}
}
