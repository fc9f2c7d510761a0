/*
 * Converts one office document to PDF through a live office connection. execute loads the file
 * hidden, applies the page-style settings, then the printer settings, then stores with the PDF
 * export filter, all taken from the OpenOfficeProperties given at construction. storeDocument
 * closes or disposes the document itself whether or not storing succeeds. On any runtime failure,
 * execute's catch closes the document before rethrowing. Checked UNO exceptions are turned into
 * OpenOfficeException at each step.
 */
package com.telrinex.dcma.openoffice.sdk.conversion;

import com.telrinex.dcma.openoffice.sdk.OpenOfficeConnection;
import com.telrinex.dcma.openoffice.sdk.util.OpenOfficeException;
import com.telrinex.dcma.openoffice.sdk.util.OpenOfficeUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.NoSuchElementException;
import com.sun.star.container.XNameAccess;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.io.IOException;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.style.XStyle;
import com.sun.star.style.XStyleFamiliesSupplier;
import com.sun.star.task.ErrorCodeIOException;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.CloseVetoException;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XRefreshable;
import com.sun.star.view.XPrintable;

import java.io.File;
import java.util.Map;

import org.junit.Assert;

public class OpenOfficeExportAsPDF implements OpenOfficeConversion {

    private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(OpenOfficeExportAsPDF.class);
    
    /**
     * Shared by every call; it supplies the Desktop service used to load documents.
     */
    private final OpenOfficeConnection openOfficeConnection;
    
    /**
     * Read on every call, so it must not be null; each of the three option steps asserts this
     * first.
     */
    private final OpenOfficeProperties openOfficeProperties;

    /**
     * Name of the style family whose members receive every page formatting entry.
     */
    private static final String PAGE_STYLES = "PageStyles";

    public OpenOfficeExportAsPDF(final OpenOfficeConnection openOfficeConnection, final OpenOfficeProperties openOfficeProperties) {
        this.openOfficeConnection = openOfficeConnection;
        this.openOfficeProperties = openOfficeProperties;
    }

    @Override
    public void execute(final String inputFilePath, final String outputFilePath) {
        execute(new File(inputFilePath), new File(outputFilePath));
    }

    /**
     * Page style and printer options change the layout, so they are applied before storing. On
     * a runtime exception the loaded document is closed, or disposed if it is not closeable, and
     * the exception is rethrown.
     */
    @Override
    public void execute(final File inputFile, final File outputFile) {
        LOGGER.info("Processing input file ", inputFile.getPath());
        // Declared outside the try so the catch can tell whether loading got as far as returning a
        // component.
        XComponent document = null;
        try {
            document = loadDocument(openOfficeConnection, inputFile);
            setPageFormattingOptions(document);
            setPrintDialogOptions(document);
            storeDocument(document, outputFile);
        } catch (final RuntimeException openOfficeException) {
            LOGGER.error("Exception while processing input file", openOfficeException);
            if (document != null) {
                // Same release logic as the finally block in storeDocument: close when the
                // component is closeable, dispose otherwise. A veto becomes an
                // OpenOfficeException, which replaces the exception being handled.
                final XStorable xStorable = OpenOfficeUtils.cast(XStorable.class, document);
                final XCloseable xCloseable = UnoRuntime.queryInterface(XCloseable.class, xStorable);
                if (xCloseable != null) {
                    try {
                        xCloseable.close(false);
                    } catch (final CloseVetoException exception) {
                        throw new OpenOfficeException("Exception occurred while closing input file", exception);
                    } catch (final DisposedException exception) {
                        // storeDocument has already closed the document.
                    }
                } else {
                    final XComponent xComp = UnoRuntime.queryInterface(XComponent.class, xStorable);
                    xComp.dispose();
                }
            }
            // The original exception is rethrown unchanged once cleanup is done.
            throw openOfficeException;
        }
    }

    protected XComponent loadDocument(final OpenOfficeConnection connection, final File inputFile) throws OpenOfficeException {
        // The existence check uses the decoded path, while the load below still uses the URL of
        // the undecoded inputFile.
        String actualFilePath = TelrinexStringUtil.getDecodedString(inputFile.getPath());
        File actualFile = new File(actualFilePath);
        boolean actualFileExists = actualFile.exists();
        if (!actualFileExists) {
            throw new OpenOfficeException("Input document not found: " + actualFile.getPath());
        }
        // The Desktop service acts as the component loader.
        final XComponentLoader loader = OpenOfficeUtils.cast(XComponentLoader.class,
                connection.getService("com.sun.star.frame.Desktop"));
        XComponent document = null;
        try {
            PropertyValue[] loadProps = new PropertyValue[1]; // properties to be passed into loading the doc
            loadProps[0] = new PropertyValue();

            loadProps[0].Name = "Hidden";
            loadProps[0].Value = true; // load the document without a visible window
            // The "_blank" target opens a new frame and 0 means no search flags, so each load
            // gives a separate component.
            document = loader.loadComponentFromURL(OpenOfficeUtils.toUrl(inputFile), "_blank", 0, loadProps);
        } catch (final com.sun.star.lang.IllegalArgumentException illegalArgumentException) {
            throw new OpenOfficeException("Could not load document: " + inputFile.getPath() + " because of illegal argument",
                    illegalArgumentException);
        } catch (final ErrorCodeIOException errorCodeIOException) {
            throw new OpenOfficeException("Could not load document: " + inputFile.getPath() + "; errorCode: "
                    + errorCodeIOException.ErrCode, errorCodeIOException);
        } catch (final IOException ioException) {
            throw new OpenOfficeException("Could not load document: " + inputFile.getPath(), ioException);
        }
        // The loader can return null without throwing; that case gets its own message rather than
        // being passed on.
        if (document == null) {
            throw new OpenOfficeException("The file: " + inputFile.getPath() + " is corrupt and therefore cannot be opened");
        }
        // Refreshing happens only when the cast gives a non-null interface.
        final XRefreshable refreshable = OpenOfficeUtils.cast(XRefreshable.class, document);
        if (refreshable != null) {
            refreshable.refresh();
        }
        return document;
    }

    protected void setPageFormattingOptions(final XComponent document) {
        Assert.assertNotNull(openOfficeProperties);
        final Map<String, ?> propertyMap = openOfficeProperties.getPageFormattingProperties();
        // Each entry becomes a property of every style in the PageStyles family. With document
        // properties, HeaderIsOn false and FooterIsOn false are set on each page style, so every
        // page style ends with headers and footers switched off.
        if (CollectionUtil.isNotEmpty(propertyMap)) {
            final XStyleFamiliesSupplier xSupplier = UnoRuntime.queryInterface(
                    XStyleFamiliesSupplier.class, document);
            final XNameAccess xFamilies = UnoRuntime.queryInterface(XNameAccess.class,
                    xSupplier.getStyleFamilies());

            try {
                final XNameContainer xFamily = UnoRuntime.queryInterface(XNameContainer.class,
                        xFamilies.getByName(PAGE_STYLES));

                // Names of all page styles, so every page style is changed, not only the one in
                // use.
                final String[] sheetNames = xFamily.getElementNames();
                for (String sheetName : sheetNames) {
                    XStyle xStyle = UnoRuntime.queryInterface(XStyle.class, xFamily.getByName(sheetName));
                    final XPropertySet xStyleProps = UnoRuntime.queryInterface(XPropertySet.class, xStyle);
                    // Styles that do not expose XPropertySet are skipped.
                    if (xStyleProps != null && CollectionUtil.isNotEmpty(propertyMap)) {
                        for (final Map.Entry<String, ?> entry : propertyMap.entrySet()) {
                            xStyleProps.setPropertyValue(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (NoSuchElementException | WrappedTargetException | UnknownPropertyException | PropertyVetoException
                    | com.sun.star.lang.IllegalArgumentException e) {
                // One failing property stops the loop and aborts the whole conversion; styles
                // already changed stay changed in the loaded document, which execute then closes.
                LOGGER.error("Exception while setting page formatting options. Map params: " + propertyMap);
                throw new OpenOfficeException("Could not set page formatting in document.", e);
            }
        }
    }

    protected void setPrintDialogOptions(final XComponent document) {
        Assert.assertNotNull(openOfficeProperties);
        final Map<String, ?> propertyMap = openOfficeProperties.getPrintDialogProperties();
        // Printer setup happens before storing. With print dialog properties of PaperFormat A4 and
        // PaperOrientation PORTRAIT, those entries become the PropertyValue array passed to
        // setPrinter.
        XPrintable xPrintable = OpenOfficeUtils.cast(XPrintable.class, document);
        if (CollectionUtil.isNotEmpty(propertyMap)) {
            final PropertyValue[] propertyVal = OpenOfficeUtils.toUnoProperties(propertyMap);
            try {
                xPrintable.setPrinter(propertyVal);
            } catch (final com.sun.star.lang.IllegalArgumentException e) {
                LOGGER.error("Exception while setting print dialog options. Map params: ", propertyMap);
                throw new OpenOfficeException("Could not set print dialog options in document.", e);
            }
        }
    }

    protected void storeDocument(final XComponent document, final File outputFile) throws OpenOfficeException {
        Assert.assertNotNull(openOfficeProperties);
        final Map<String, ?> propertyMap = openOfficeProperties.getExportPDFProperties();
        XStorable xStorable = null;
        PropertyValue[] storeProps = null;
        try {
            // Three store properties: the PDF export filter, the overwrite entry, and the
            // FilterData array built from the export map.
            storeProps = new PropertyValue[3];

            // Setting the filter name
            storeProps[0] = new PropertyValue();
            storeProps[0].Name = "FilterName";
            storeProps[0].Value = "writer_pdf_Export";

            // Setting the flag for overwriting
            storeProps[1] = new PropertyValue();
            storeProps[1].Name = "Overwrite ";
            storeProps[1].Value = new Boolean(true);

            storeProps[2] = new PropertyValue();
            storeProps[2].Name = "FilterData";
            // When the export map is empty, FilterData is still sent, as an empty array.
            if (CollectionUtil.isNotEmpty(propertyMap)) {
                storeProps[2].Value = OpenOfficeUtils.toUnoProperties(propertyMap);
            } else {
                storeProps[2].Value = new PropertyValue[0];
            }

            xStorable = OpenOfficeUtils.cast(XStorable.class, document);
            // storeToURL writes a copy to the output URL and leaves the loaded document open,
            // which is why the finally block closes it.
            xStorable.storeToURL(OpenOfficeUtils.toUrl(outputFile), storeProps);
        } catch (final ErrorCodeIOException exception) {
            throw new OpenOfficeException("Could not store document: " + outputFile.getName() + "; errorCode: "
                    + exception.ErrCode, exception);
        } catch (final IOException ioException) {
            throw new OpenOfficeException("Could not store document: " + outputFile.getName(), ioException);
        } finally {
            // Runs after both success and failure, so callers must not assume the document is
            // still open. xStorable stays null, and nothing is closed here, only if the failure
            // came before the cast.
            if (xStorable != null) {
                final XCloseable xCloseable = UnoRuntime.queryInterface(XCloseable.class, xStorable);
                if (xCloseable != null) {
                    try {
                        xCloseable.close(false);
                    } catch (final CloseVetoException exception) {
                        throw new OpenOfficeException("Could not close the input document: ", exception);
                    }
                } else {
                    final XComponent xComp = UnoRuntime.queryInterface(XComponent.class, xStorable);
                    xComp.dispose();
                }
            }
        }
    }

}
