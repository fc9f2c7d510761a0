/*
 * Fills a shared SyncCaptureDocumentType from a list of Field objects, writes it to XML at the
 * given path, and reports that path and the BOD ID. Each field carries a backslash-separated
 * element path that setFieldValue walks by reflection over the JAXB-annotated schema classes,
 * creating missing child objects on the way and setting the leaf through its setter. Index, page
 * and table fields are built as DocumentFieldType, DocumentPageType and DocumentTableType entries
 * under the first capture document, which is created if the list is empty. call() runs the steps
 * in order: populate, set the release and version IDs, marshal, strip namespaces, then add the
 * schema-location namespace.
 */
package com.telrinex.dcma.bodgenerator.threadpool;

import com.telrinex.dcma.batch.encryption.util.CryptoMarshaller;
import com.telrinex.dcma.bod.schema.ApplicationAreaType;
import com.telrinex.dcma.bod.schema.CaptureDocumentType;
import com.telrinex.dcma.bod.schema.ColumnType;
import com.telrinex.dcma.bod.schema.DocumentFieldType;
import com.telrinex.dcma.bod.schema.DocumentPageType;
import com.telrinex.dcma.bod.schema.DocumentTableType;
import com.telrinex.dcma.bod.schema.MetaIdentifierType;
import com.telrinex.dcma.bod.schema.ObjectFactory;
import com.telrinex.dcma.bod.schema.RowType;
import com.telrinex.dcma.bod.schema.SyncCaptureDocumentType;
import com.telrinex.dcma.bodgenerator.BODPluginResult;
import com.telrinex.dcma.bodgenerator.constants.Delimiter;
import com.telrinex.dcma.bodgenerator.domain.DataTable;
import com.telrinex.dcma.bodgenerator.domain.DocumentFields;
import com.telrinex.dcma.bodgenerator.domain.Field;
import com.telrinex.dcma.bodgenerator.domain.IndexField;
import com.telrinex.dcma.bodgenerator.domain.PageField;
import com.telrinex.dcma.bodgenerator.exception.ParseException;
import com.telrinex.dcma.bodgenerator.property.PropertyLoader;
import com.telrinex.dcma.bodgenerator.property.constant.DataType;
import com.telrinex.dcma.bodgenerator.utils.XmlUtils;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.shared.util.Splitter;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.DataTypeConvertor;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.ReflectionUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;

/**
 * Populates a BOD document from the given fields and writes it as XML.
 */
public class BODExecutor implements Callable<BODPluginResult> {

    /**
     * The instance of {@link CryptoMarshaller}.
     */
    private final CryptoMarshaller cryptoMarshaller;

    /**
     * The {@link List<Field>} representing list of fields.
     */
    private final List<Field> fieldValues;

    /**
     * The {@link String} representing BOD XMl path.
     */
    private final String bodXmlPath;

    /**
     * The instance of {@link SyncCaptureDocumentType}.
     */
    private final SyncCaptureDocumentType syncCaptureDocumentType;

    /**
     * Release Id of BOD xml.
     */
    private String releaseID;

    /**
     * Version Id of BOD xml.
     */
    private String versionID;

    /**
     * Schema Location of BOD xml.
     */
    private String schemaLocation;

    /**
     * File key used to look up properties.
     */
    private String fileKey;

    /**
     * the logger.
     */
    private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BODExecutor.class);

    /**
     * Instantiates a new BOD executor.
     * 
     * @param fieldValues {@link List<Field>}
     * @param bodXmlPath {@link String}
     * @param syncCaptureDocumentType {@link SyncCaptureDocumentType}
     * @param cryptoMarshaller {@link CryptoMarshaller}
     * @param releaseId Release Id of BOD xml.
     * @param versionID Version Id of BOD xml.
     * @param schemaLocation Schema Location of BOD xml.
     * @param fileKey File key used to look up properties.
     */
    public BODExecutor(final List<Field> fieldValues, final String bodXmlPath, final SyncCaptureDocumentType syncCaptureDocumentType,
            final CryptoMarshaller cryptoMarshaller, final String releaseId, final String versionID, final String schemaLocation,
            final String fileKey) {
        // The field list and the document are kept by reference, so the document passed in is the
        // one that call() changes in place.
        this.fieldValues = fieldValues;
        this.bodXmlPath = bodXmlPath;
        this.syncCaptureDocumentType = syncCaptureDocumentType;
        this.cryptoMarshaller = cryptoMarshaller;
        this.releaseID = releaseId;
        this.versionID = versionID;
        this.schemaLocation = schemaLocation;
        this.fileKey = fileKey;
    }

    /**
     * Builds the result from the document after it has been written, so the BOD ID comes from
     * whatever population left in the application area.
     */
    @Override
    public BODPluginResult call() throws Exception {
        final BODPluginResult bodPluginResult = new BODPluginResult();
        // Population has to finish before writeToXML, because the marshaller serialises the
        // document exactly as it stands at that moment.
        populateBODXML(fieldValues);
        syncCaptureDocumentType.setReleaseID(releaseID);
        syncCaptureDocumentType.setVersionID(versionID);
        // Marshals the document, then removes the generated namespaces and adds the schema location namespace.
        writeToXML(bodXmlPath);
        // Both namespace passes read the file that the previous step wrote and overwrite it. The
        // remove pass ignores its second argument, which is why null is passed here.
        modifyNamespaces(true, null);
        modifyNamespaces(false, schemaLocation);
        // The XML path is always set. The BOD ID is set only when both the application area and
        // its BODID are non-null, and otherwise stays at whatever BODPluginResult defaults to.
        bodPluginResult.setBodXmlPath(bodXmlPath);
        final ApplicationAreaType applicationArea = syncCaptureDocumentType.getApplicationArea();
        if (null != applicationArea) {
            final MetaIdentifierType bodid = applicationArea.getBODID();
            if (null != bodid) {
                bodPluginResult.setBodID(bodid.getValue());
            }
        }
        return bodPluginResult;
    }

    /**
     * Write to xml.
     * 
     * @param bodXMLPath {@link String}
     * @throws FileNotFoundException
     */
    private void writeToXML(final String bodXMLPath) throws FileNotFoundException {
        LOGGER.info("Writing to XML at path::::" + bodXMLPath);
        // FileOutputStream creates the file or truncates an existing one. It throws
        // FileNotFoundException when the parent directory is missing.
        final File file = new File(bodXMLPath);
        final ObjectFactory objectFactory = new ObjectFactory();
        final OutputStream outputStream = new FileOutputStream(file);
        try {
            final StreamResult result = new StreamResult(outputStream);
            // ObjectFactory wraps the type in its root JAXB element so the marshaller has an
            // element name to write. Marshalling errors propagate, while errors from closing in
            // the finally block are swallowed by closeQuietly.
            cryptoMarshaller.marshal(objectFactory.createSyncCaptureDocument(syncCaptureDocumentType), result);
        } finally {
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Adds or removes the namespace.
     * 
     * @param remove boolean
     * @throws TransformerException
     * @throws IOException
     */
    private void modifyNamespaces(final boolean remove, final String schemaLocation) throws TransformerException, IOException {
        // The transform writes into an in-memory buffer rather than straight to the file, because
        // opening the same file for output while it is still being read would truncate the input.
        final StreamSource source = new StreamSource(new File(bodXmlPath));
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final StreamResult result = new StreamResult(bos);
        if (remove) {
            XmlUtils.removeNamespace(source, result);
        } else {
            XmlUtils.addNamespace(source, result, schemaLocation);
        }
        final Path pathXMLFile = Paths.get(bodXmlPath);
        // TRUNCATE_EXISTING makes sure that output shorter than the old content leaves no stale
        // bytes at the end. CREATE only matters if the file has vanished between the read and the
        // write.
        Files.write(pathXMLFile, bos.toByteArray(), StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.CREATE);
    }

    /**
     * Sets the document fields.
     * 
     * @param field {@link DocumentFields}
     * @throws DCMAException
     */
    private void setDocumentFields(final DocumentFields field) throws DCMAException {
        // Start index 1 skips the first path segment, so the walk begins matching at the second
        // segment against the root document's fields. Each document attribute key is itself a path
        // and is walked the same way.
        setFieldValue(field.getPath(), field.getValue(), syncCaptureDocumentType, 1);
        final Map<String, String> docAttributes = field.getDocAttributes();
        if (null != docAttributes) {
            final Set<Entry<String, String>> entrySet = docAttributes.entrySet();
            for (final Entry<String, String> entry : entrySet) {
                setFieldValue(entry.getKey(), entry.getValue(), syncCaptureDocumentType, 1);
            }
        }
    }

    /**
     * Sets the index fields.
     * 
     * @param indexField {@link IndexField}
     * @throws DCMAException
     */
    private void setIndexFields(final IndexField indexField) throws DCMAException {
        // splitting the path based on Path Seperator
        final List<String> split = Splitter.split(indexField.getPath(), Delimiter.PATH_SEPERATOR.getDelimiter());
        // Index fields always go into the first capture document, which is created here when none
        // exists yet.
        final List<CaptureDocumentType> captureDocument = syncCaptureDocumentType.getDataArea().getCaptureDocument();
        if (CollectionUtil.isEmpty(captureDocument)) {
            captureDocument.add(new CaptureDocumentType());
        }
        final CaptureDocumentType captureDocumentType = captureDocument.get(0);
        final List<DocumentFieldType> documentField = captureDocumentType.getDocumentField();
        final Map<String, String> indexFieldAttributes = indexField.getIndexFieldAttributes();
        final Map<String, String> indexFieldRepeatingElements = indexField.getIndexFieldRepeatingElements();
        // The entry stays null when neither map is present, so no empty DocumentFieldType is added
        // to the list.
        DocumentFieldType documentFieldType = null;
        // setting Attributes of Document field
        if (null != indexFieldAttributes) {
            documentFieldType = new DocumentFieldType();
            final Set<Entry<String, String>> entrySet = indexFieldAttributes.entrySet();
            for (final Entry<String, String> entry : entrySet) {
                // The depth of the index field's own path is used as the start index, so that many
                // leading segments of each attribute path are skipped. For example, a
                // three-segment index path makes the walk begin at the fourth segment of each key.
                setFieldValue(entry.getKey(), entry.getValue(), documentFieldType, split.size());
            }
        }
        // setting repeating elements in document Fields
        if (null != indexFieldRepeatingElements) {
            if (null == documentFieldType) {
                documentFieldType = new DocumentFieldType();
            }
            final Set<Entry<String, String>> entrySet = indexFieldRepeatingElements.entrySet();
            for (final Entry<String, String> entry : entrySet) {
                final String entryValue = entry.getValue();
                String fieldValue = "";
                // A repeating element carries its values in one string separated by semicolons,
                // and each value is set separately on the same DocumentFieldType.
                final List<String> valueList = Splitter.split(entryValue, Delimiter.SEMI_COLON.getDelimiter());
                if (!CollectionUtil.isEmpty(valueList)) {
                    for (final String value : valueList) {
                        fieldValue = value;
                        // When the leaf is a list of simple values, each call appends one entry,
                        // so "a;b" gives two entries. When the leaf is a single value, each call
                        // overwrites it and the last value wins.
                        setFieldValue(entry.getKey(), fieldValue, documentFieldType, split.size());
                    }
                } else {
                    // When the split yields no values, the path is still set once, with an empty
                    // string.
                    setFieldValue(entry.getKey(), fieldValue, documentFieldType, split.size());
                }
            }
        }
        if (null != documentFieldType) {
            // Each index field adds at most one new DocumentFieldType.
            documentField.add(documentFieldType);
        }
    }

    /**
     * Sets the field value.
     * 
     * @param xmlLocation {@link String}
     * @param attributeValue {@link String}
     * @param parent {@link Object}
     * @param index {@link Integer}
     * @throws DCMAException
     */
    private void setFieldValue(final String xmlLocation, final String attributeValue, final Object parent, final int index)
            throws DCMAException {
        // Segments are separated by a backslash. Segments before index are skipped because they
        // are taken to be covered by parent. The walk then moves from parent down through child
        // objects, one matched segment at a time.
        final List<String> pathHierarchy = Splitter.split(xmlLocation, '\\');
        Class<?> classInstance = parent.getClass();
        try {
            Object parentClass = parent;
            Class<?> fieldClass = null;
            // the path index only advances once an element has been matched
            for (int pathIndex = index, size = pathHierarchy.size(); pathIndex < size;) {
                boolean find = false;
                // Only fields declared on the current class are scanned. Inherited fields are
                // reached through the superclass fallback after the inner loop.
                final java.lang.reflect.Field[] fields = classInstance.getDeclaredFields();
                for (final java.lang.reflect.Field field : fields) {
                    String fieldName = null;
                    final XmlElement elementAnnotation = field.getAnnotation(XmlElement.class);
                    if (null != elementAnnotation) {
                        fieldName = elementAnnotation.name();
                        // fieldClass is updated together with fieldName, so whenever a match
                        // branch below runs, fieldClass is the type of the matched field.
                        fieldClass = field.getType();
                    }
                    // A matching segment that is not the last one descends into that child: it is
                    // fetched or created, and matching then continues on the child's runtime
                    // class.
                    if (null != fieldName && pathIndex < (size - 1) && fieldName.equals(pathHierarchy.get(pathIndex))) {
                        find = true;
                        parentClass = initialiseFieldInstance(field, classInstance, parentClass, fieldClass, attributeValue);
                        pathIndex++;
                        classInstance = parentClass.getClass();
                        break;
                    }
                    /*
                     * Last element of the path that is an XML element: set it directly or set its value field
                     */
                    else if (null != fieldName && pathIndex == (size - 1) && fieldName.equals(pathHierarchy.get(pathIndex))) {
                        find = true;
                        // A leaf of a simple type is converted and set through its setter on the
                        // current object.
                        if (DataType.isPredefinedDataType(field.getType())) {
                            setValue(field, attributeValue, classInstance, parentClass);
                        } else {
                            // initialize fieldClass object recursively
                            parentClass = initialiseFieldInstance(field, classInstance, parentClass, fieldClass, attributeValue);
                            classInstance = parentClass.getClass();
                            /*
                             * Looks up the "value" field in the class hierarchy and sets it
                             */
                            java.lang.reflect.Field valueField = null;
                            // For a collection leaf, initialiseFieldInstance has already appended
                            // the value (for simple element types), so no value field is looked
                            // up.
                            if (!Collection.class.isAssignableFrom(classInstance)) {
                                // The value field is searched from the child's class upward. The
                                // setter is then looked up on the class where the field was found.
                                while (valueField == null) {
                                    try {
                                        valueField = classInstance.getDeclaredField("value");
                                        break;
                                    } catch (final NoSuchFieldException e) {
                                        if (classInstance.getSuperclass() != null) {
                                            classInstance = classInstance.getSuperclass();
                                            continue;
                                        }
                                        LOGGER.error(e);
                                        throw new NoSuchFieldException(TelrinexStringUtil.concatenate("No field exist at path ",
                                                xmlLocation));
                                    }
                                }
                                setValue(valueField, attributeValue, classInstance, parentClass);
                            }
                        }
                        pathIndex++;
                        break;
                    } else if (null == fieldName && pathIndex == (size - 1) && field.getName().equals(pathHierarchy.get(pathIndex))) {
                        find = true;
                        fieldName = field.getName();
                        final String setterMethodName = ReflectionUtil.getSetterMethodName(field);
                        final Class<?> fieldType = field.getType();
                        final Method setterMethod = classInstance.getMethod(setterMethodName, fieldType);
                        final Object convert = DataTypeConvertor.convert(attributeValue, fieldType);
                        setterMethod.invoke(parentClass, convert);
                        pathIndex++;
                        break;
                    }
                }
                /*
                 * Case when: if during recursion, the field is not found in the object, then go for its super class
                 */
                if (!find && classInstance.getSuperclass() != null) {
                    classInstance = classInstance.getSuperclass();
                } else if (!find && classInstance.equals(Object.class)) {
                    throw new NoSuchFieldException(TelrinexStringUtil.concatenate("No field exist at path ", xmlLocation));
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | SecurityException
                | InvocationTargetException | InstantiationException | NoSuchFieldException e) {
            // All reflection failures, including an unmatched path, reach callers as a
            // DCMAException that keeps the original cause.
            throw new DCMAException(e.getMessage(), e);
        }
    }

    /**
     * Sets the value with help of reflection
     * 
     * @param field
     * @param attributeValue
     * @param classInstance
     * @param parentClass
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    private void setValue(final java.lang.reflect.Field field, final String attributeValue, final Class<?> classInstance,
            final Object parentClass) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // A null field is ignored, so nothing is set.
        if (null != field) {
            final String setterMethodName = ReflectionUtil.getSetterMethodName(field);
            final Class<?> fieldType = field.getType();
            // getMethod also finds public setters that are inherited, so a setter declared on a
            // superclass still resolves. DataTypeConvertor turns the string into the setter's
            // parameter type.
            final Method setterMethod = classInstance.getMethod(setterMethodName, fieldType);
            final Object convert = DataTypeConvertor.convert(attributeValue, fieldType);
            setterMethod.invoke(parentClass, convert);
        }
    }

    /**
     * Initialize field instance.
     * 
     * @param field {@link java.lang.reflect.Field}
     * @param classInstance {@link Class<?>}
     * @param parentClass {@link Object}
     * @param fieldClass {@link Class<?>}
     * @param attributeValue {@link String}
     * @return {@link Object}
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private Object initialiseFieldInstance(final java.lang.reflect.Field field, final Class<?> classInstance, final Object parentClass,
            final Class<?> fieldClass, final String attributeValue) throws InstantiationException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Null parameter types and arguments stand for a no-argument getter and a no-argument
        // call.
        Class<?>[] parameterTypes = null;
        Object[] objectArgs = null;
        final String getterMethodName = ReflectionUtil.getGetterMethodName(field);
        final Method getterMethod = classInstance.getMethod(getterMethodName, parameterTypes);
        Object fieldType = getterMethod.invoke(parentClass, objectArgs);
        // Lists are not replaced. The getter's own collection is changed in place, and the element
        // type is read from the field's generic type argument.
        if (Collection.class.isAssignableFrom(fieldClass)) {
            final Collection collection = Collection.class.cast(fieldType);
            final ParameterizedType listType = (ParameterizedType) field.getGenericType();
            final Class<?> listClass = (Class) listType.getActualTypeArguments()[0];
            // Simple element types get the converted value appended, skipped when the value is
            // null, and the collection itself is returned as the current object.
            if (DataType.isPredefinedDataType(listClass)) {
                if (null != attributeValue) {
                    collection.add(DataTypeConvertor.convert(attributeValue, listClass));
                }
            } else {
                // Complex element types reuse the first element when one exists. So repeated paths
                // through the same list all write into one element, and a new element is created
                // only when the list is empty.
                if (collection.isEmpty()) {
                    fieldType = listClass.newInstance();
                    collection.add(fieldType);
                } else {
                    fieldType = collection.iterator().next();
                }
            }
        } else if (fieldType == null) {
            // A missing single child is created with its no-argument constructor and stored
            // through the setter. Later walks then find it through the getter and do not create it
            // again.
            fieldType = fieldClass.newInstance();
            final String setterMethodName = ReflectionUtil.getSetterMethodName(field);
            final Method setterMethod = classInstance.getMethod(setterMethodName, new Class[] { fieldClass });
            setterMethod.invoke(parentClass, fieldType);
        }
        // Returns the existing child, the newly created child, the first list element, or the
        // collection, depending on the branch taken.
        return fieldType;
    }

    /**
     * Populate bod xml.
     * 
     * @param fieldValues {@link List<Field>}
     * @throws IOException
     * @throws ParseException
     * @throws DCMAException
     */
    private void populateBODXML(final List<Field> fieldValues) throws IOException, ParseException, DCMAException {
        // Fields are applied in list order, and each field is dispatched by its subtype. The
        // checks run top to bottom, so the first instanceof that matches decides the handler.
        for (final Field field : fieldValues) {
            if (field instanceof DocumentFields) {
                setDocumentFields((DocumentFields) field);
            } else if (field instanceof DataTable) {
                setDataTables((DataTable) field);
            } else if (field instanceof IndexField) {
                // An index field with a custom path is set like a plain field, starting from the
                // root at index 1, instead of being built as a DocumentFieldType.
                if (((IndexField) field).isPathCustom()) {
                    setFieldValue(field.getPath(), field.getValue(), syncCaptureDocumentType, 1);
                } else {
                    setIndexFields((IndexField) field);
                }
            } else if (field instanceof PageField) {
                setPages((PageField) field);
            } else {
                // Any other field type is treated as a single path and value set from the root.
                setFieldValue(field.getPath(), field.getValue(), syncCaptureDocumentType, 1);
            }
        }
    }

    /**
     * Sets the pages.
     * 
     * @param pageField {@link PageField}
     * @throws IOException
     * @throws ParseException
     * @throws DCMAException
     */
    private void setPages(final PageField pageField) throws IOException, ParseException, DCMAException {
        // Pages go into the first capture document, which is created if the list is empty.
        final List<CaptureDocumentType> captureDocument = syncCaptureDocumentType.getDataArea().getCaptureDocument();
        if (CollectionUtil.isEmpty(captureDocument)) {
            captureDocument.add(new CaptureDocumentType());
        }
        final CaptureDocumentType captureDocumentType = captureDocument.get(0);
        final List<DocumentPageType> documentPages = captureDocumentType.getDocumentPage();
        final String path = pageField.getPath();
        final List<String> split = Splitter.split(path, Delimiter.PATH_SEPERATOR.getDelimiter());
        final Map<String, Map<String, String>> allPageFieldValueMap = pageField.getAllPageFieldValueMap();
        // Each entry of the map becomes one new DocumentPageType. Only the entry values are read;
        // the keys are not used.
        final Set<Entry<String, Map<String, String>>> entrySet = allPageFieldValueMap.entrySet();
        // Page_Elements lists the element names for this file key. For each name, its path is read
        // from the property named PFP_ followed by that name.
        final String pagesElements = PropertyLoader.get(fileKey, "Page_Elements");
        for (final Entry<String, Map<String, String>> entry : entrySet) {
            final Map<String, String> pageElementsValueMap = entry.getValue();
            final DocumentPageType documentPageType = new DocumentPageType();
            // When no page elements are configured, every page is still added, but empty.
            if (!TelrinexStringUtil.isNullOrEmpty(pagesElements)) {
                final List<String> pageElementNames = Splitter.split(pagesElements, Delimiter.ELEMENT.getDelimiter());
                for (final String pageElement : pageElementNames) {
                    final String pageElementPath = PropertyLoader.get(fileKey,
                            TelrinexStringUtil.concatenate("PFP_", pageElement));
                    if (TelrinexStringUtil.isNullOrEmpty(pageElementPath)) {
                        // A configured element without a PFP_ path stops the whole population with
                        // a ParseException.
                        throw new ParseException("Page Element : ", pageElement, "path not defined in property file");
                    }
                    // An element missing from this page's value map is passed as null. The
                    // page-field path depth is the start index, as with index fields.
                    setFieldValue(pageElementPath, pageElementsValueMap.get(pageElement), documentPageType, split.size());
                }
            }
            documentPages.add(documentPageType);
        }
    }

    /**
     * Sets the data tables.
     * 
     * @param field {@link DataTable}
     * @throws DCMAException
     */
    private void setDataTables(final DataTable field) throws DCMAException {
        final List<CaptureDocumentType> captureDocument = syncCaptureDocumentType.getDataArea().getCaptureDocument();
        // The first capture document is created even when the table turns out to be absent.
        if (CollectionUtil.isEmpty(captureDocument)) {
            captureDocument.add(new CaptureDocumentType());
        }
        final CaptureDocumentType captureDocumentType = captureDocument.get(0);
        final List<DocumentTableType> documentTable = captureDocumentType.getDocumentTable();
        final DocumentTableType documentTableType = new DocumentTableType();
        final com.telrinex.dcma.batch.schema.DataTable telrinexDataTable = field.getTelrinexDataTable();
        // Heading, rows and the table itself are added only when the field carries an Telrinex
        // data table. Otherwise at most an empty first capture document is created.
        if (null != telrinexDataTable) {
            // The depth of the table field's path is the start index for the heading attribute
            // paths.
            final List<String> split = Splitter.split(field.getPath(), Delimiter.PATH_SEPERATOR.getDelimiter());
            // set the heading attributes
            final Map<String, String> dataTableElements = field.getDataTableElements();
            if (null != dataTableElements) {
                final Set<Entry<String, String>> entrySet = dataTableElements.entrySet();
                for (final Entry<String, String> entry : entrySet) {
                    setFieldValue(entry.getKey(), entry.getValue(), documentTableType, split.size());
                }
            }
            // set the rows data
            final List<RowType> row = documentTableType.getRow();
            final List<DataTable.DataTableRow> bodTableRows = field.getDataTableRows();
            // Rows are numbered in list order starting at 1, so three rows get the IDs "1", "2"
            // and "3".
            int rowID = 1;
            if (!CollectionUtil.isEmpty(bodTableRows)) {
                for (final DataTable.DataTableRow bodTableRow : bodTableRows) {
                    final RowType rowType = new RowType();
                    final List<ColumnType> column = rowType.getColumn();
                    rowType.setID(String.valueOf(rowID));
                    final Map<String, Map<String, String>> columnsMap = bodTableRow.getColumnsMap();
                    final Set<Entry<String, Map<String, String>>> entrySet = columnsMap.entrySet();
                    // Each entry becomes one ColumnType in map iteration order. Only the attribute
                    // map is read; the entry key is not used.
                    for (final Entry<String, Map<String, String>> entry : entrySet) {
                        final ColumnType columnType = new ColumnType();
                        final Map<String, String> columnAttributes = entry.getValue();
                        final Set<Entry<String, String>> columnAttributesEntrySet = columnAttributes.entrySet();
                        for (final Entry<String, String> columnAttributesEntry : columnAttributesEntrySet) {
                            // Column attribute paths always skip their first six segments,
                            // whatever the depth of the table path.
                            setFieldValue(columnAttributesEntry.getKey(), columnAttributesEntry.getValue(), columnType, 6);
                        }
                        column.add(columnType);
                    }
                    row.add(rowType);
                    rowID++;
                }
            }
            // One DocumentTableType is added per DataTable field that carries a data table, even
            // if it has no headings or rows.
            documentTable.add(documentTableType);
        }
    }

}
