import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.openoffice.sdk.OpenOfficeManager;
import com.telrinex.dcma.openoffice.sdk.conversion.OpenOfficeConversionFactory;

import java.io.File;
import java.util.Locale;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example of the Office to PDF conversion: converts a DOC, DOCX, ODT, XLS, XLSX or ODS file to PDF over the running
 * LibreOffice that the bean openOfficeManager reaches (openoffice.host:openoffice.port).
 * Use: java -Djava.library.path=target/native -cp "target/classes:$(cat target/cp-run.txt)" examples/OfficeToPdfExample.java
 * input output.pdf
 */
public class OfficeToPdfExample {

	/**
	 * @param args {@link String}[] the Office file and the PDF to write
	 */
	public static void main(final String[] args) throws Exception {
		final File input = new File(args[0]);
		final File pdf = new File(args[1]);
		final FileType type = FileType.valueOf(args[0].substring(args[0].lastIndexOf('.') + 1).toUpperCase(Locale.ROOT));
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml")) {
			final OpenOfficeManager manager = context.getBean(OpenOfficeManager.class);
			manager.start();
			context.getBean(OpenOfficeConversionFactory.class).getConversionStrategy(type, FileType.PDF, manager.getConnection())
					.execute(input, pdf);
			System.out.println(input + " (" + type + ") -> " + pdf + ", " + pdf.length() + " bytes");
		}
	}
}
