/*
 * Holds only string constants, which the SharePoint export code joins into sign-in requests, REST
 * paths, HTTP headers, XPath lookups and metadata keys. SPUploadArtifact, for one, uses
 * FORWARD_SLASH when it joins the subweb, the library URL and the folder path, adding or dropping
 * a slash at each join.
 */
package com.telrinex.dcma.sharepoint.export.constants;

public class SPConstants {
	
    /**
     * Starts with a slash, so it is meant to follow a base URL that has no trailing slash; the
     * query string is part of the constant.
     */
    public static final String LOGIN_URL                       = "/_forms/default.aspx?wa=wsignin1.0";
    public static final String SP_STS                          = "https://login.microsoftonline.com/extSTS.srf";
        
    // properties
    public static final String SHARE_POINT_PROPERTIES_FOLDER_PATH  = "/META-INF/dcma-sharepoint-export/dcma-sharepoint-export.properties";
    
    /**
     * This is a key name, not the request text itself; SHARE_POINT_PROPERTIES_FOLDER_PATH above
     * points to a single .properties file, not a folder.
     */
    public static final String ACCESS_TOKEN_PROPERTY_NAME  = "sp.request.xml.for.access.token";
    /**
     * Key of the security token service URL in that properties file; a system property of the same name overrides it,
     * and SP_STS is the default.
     */
    public static final String STS_URL_PROPERTY_NAME  = "sp.sts.url";
    
    
    ///signature
    public static final String USERNAME                    = "[username]";
    /**
     * USERNAME, ENDPOINT and PASSWORD keep their square brackets as part of the text, so
     * String.replace finds them as written, while a regex-based replaceAll would read the brackets
     * as a character class.
     */
    public static final String ENDPOINT                    = "[endpoint]";
    public static final String PASSWORD                    = "[password]";
    
    
    ///http headers
    public static final String APPLICATION_JSON_ODATA_VERBOSE = "application/json; odata=verbose";
    /**
     * ACCEPT and CONTENT_TYPE are header names; the two media-type strings beside them are the
     * matching values, verbose OData JSON and UTF-8 XML.
     */
    public static final String ACCEPT                         = "Accept";
    public static final String TEXT_XML_CHARSET_UTF_8         = "text/xml; charset=utf-8";
    public static final String CONTENT_TYPE                    = "Content-Type";
    public static final String UTF_8						  = "UTF-8";
    
    
    ///XPath Expressions
    public static final String BINARY_SECURITY_TOKEN_TEXT       = "//BinarySecurityToken/text()";
    
    /**
     * HTTP header names are case-insensitive, so a lookup by this lower-case name must not use a
     * plain equals; in a Set-Cookie value, the attributes begin after the first semicolon.
     */
    public static final String SET_COOKIE                       = "set-cookie";
    public static final String SEMI_COLON                       = ";";
    public static final String RT_FA                            = "rtFa";
    public static final String FED_AUTH                         = "FedAuth";
    public static final String CONTEXT_INFO = "/_api/contextinfo";
    /**
     * Both expressions use //, so they match the element at any depth; they have no namespace
     * prefix, so they only match elements that are in no namespace.
     */
    public static final String FORM_DIGEST_TIMEOUT_SECONDS_TEXT = "//FormDigestTimeoutSeconds/text()"; 
    public static final String FORM_DIGEST_VALUE_TEXT           = "//FormDigestValue/text()";
    
    public static final String SHAREPOINT_EXPORT_PLUGIN = "SHAREPOINT_365_EXPORT_PLUGIN";
    public static final String SWITCH_ON = "ON";
    /**
     * The Java literal is a single backslash character.
     */
    public static final String SEPARATOR                        = "\\";
    public static final String PDF                              = "PDF";
    public static final String TIFF                             = "TIFF";
    public static final String DOT_PDF                          = ".pdf";
    public static final String DOT_TIFF                         = ".tiff";
    /**
     * CLOSE_BRACKET, OVERWRITE and FILES_ADD_URL are pieces of one REST call: after
     * _API_WEB_GETFOLDERBYSERVERRELATIVEURL they give, for example,
     * getfolderbyserverrelativeurl('folder')/Files/add(url='a.pdf',overwrite=true).
     */
    public static final String CLOSE_BRACKET = ")"; 
    public static final String OVERWRITE = "',overwrite=";
    public static final String FILES_ADD_URL = "')/Files/add(url='";
    
    public static final String _API_WEB_GETFOLDERBYSERVERRELATIVEURL = "/_api/web/getfolderbyserverrelativeurl('";
    public static final String _API_WEB_LISTS_GETBYTITLE = "/_api/web/lists/getbytitle('";
    public static final String COOKIE = "cookie";
    public static final String X_REQUEST_DIGEST = "X-RequestDigest";
    public static final String LIST_ITEM_ALL_FIELDS = "/ListItemAllFields";
    /**
     * The OData filter keeps fields that are both visible and deletable, plus the Title field
     * whatever its flags.
     */
    public static final String FIELDS = "/fields?$filter=((hidden eq false)  and (CanBeDeleted eq true)) or (Title eq 'Title')"; 
    public static final String _API_WEB_GETFILEBYSERVERRELATIVEURL = "/_api/web/getfilebyserverrelativeurl('";
    public static final String ASTERISK = "*";
    /**
     * Sent together, If-Match set to * and X-HTTP-Method set to PATCH make a POST act as an update
     * that applies whatever the item's current etag.
     */
    public static final String IF_MATCH = "If-Match";
    public static final String PATCH = "PATCH";
    public static final String X_HTTP_METHOD = "X-HTTP-Method";
    public static final String SINGLE_QUOTE = "'";
    public static final String BATCH_XML_SUFFIX = "_batch.xml";
    public static final String _API_WEB = "/_api/Web";
    public static final String WEBS = "/Webs";
    public static final String LISTS  = "/Lists?$filter=hidden eq false";
    /**
     * A list item update body nests the entity type, taken from the list's
     * ListItemEntityTypeFullName, under __metadata.type.
     */
    public static final String METADATA = "__metadata";
    public static final String TYPE = "type";
    public static final String FORWARD_SLASH = "/";
    public static final String EMPTY_STRING = "";
    public static final String OBJECT_TYPE = "ListItemEntityTypeFullName";
    public static final String DATE = "DATE";
    public static final String TIME = "TIME";
    
    public static final String BATCH_CLASS_IDENTIFIER = "BATCH_CLASS";
    public static final String BATCH_INSTANCE_IDENTIFIER = "BATCH_IDENTIFIER";
    public static final String BATCH_FIELD_TYPE = "BATCH_FIELD_VALUE";
    public static final String DOCUMENT_TYPE = "DOCUMENT_TYPE";
    public static final String SERVER_NAME = "SERVER_NAME";
    public static final String DOCUMENT_ID = "DOCUMENT_ID";
    
    public static final String TELRINEX_BATCH_ID = "TelrinexBatchID";
    public static final String TELRINEX_DOCUMENT_ID = "TelrinexDOCID";
    
    public static final String FILE_NAME_SEPERATOR = "&";
    
    
    public static final String SITES = "/sites";
    
    public static final String COLON=":";
}
