<?xml version="1.0" encoding="UTF-8"?>
<!-- Puts every element of a namespace-free XML document into the namespace that the parameter schemaLocation names
	first ("namespace location", as xsi:schemaLocation takes it), and sets xsi:schemaLocation on the root element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
	<xsl:output method="xml" encoding="UTF-8" indent="yes" />
	<xsl:strip-space elements="*" />

	<xsl:param name="schemaLocation" />

	<xsl:variable name="namespace" select="substring-before(concat(normalize-space($schemaLocation), ' '), ' ')" />

	<xsl:template match="/*">
		<xsl:element name="{local-name()}" namespace="{$namespace}">
			<xsl:attribute name="xsi:schemaLocation">
				<xsl:value-of select="normalize-space($schemaLocation)" />
			</xsl:attribute>
			<xsl:apply-templates select="@* | node()" />
		</xsl:element>
	</xsl:template>

	<xsl:template match="*">
		<xsl:element name="{local-name()}" namespace="{$namespace}">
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
