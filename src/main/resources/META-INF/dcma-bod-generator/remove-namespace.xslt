<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies an XML document with every element and attribute taken out of its namespace: the prefixes and namespace
	declarations JAXB wrote are dropped, comments and processing instructions are kept. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes" />
	<xsl:strip-space elements="*" />

	<xsl:template match="*">
		<xsl:element name="{local-name()}">
			<xsl:apply-templates select="@* | node()" />
		</xsl:element>
	</xsl:template>

	<xsl:template match="@*">
		<xsl:attribute name="{local-name()}">
			<xsl:value-of select="." />
		</xsl:attribute>
	</xsl:template>

	<xsl:template match="text() | comment() | processing-instruction()">
		<xsl:copy />
	</xsl:template>
</xsl:stylesheet>
