import com.telrinex.dcma.transact.idcapture.dto.TransactFieldExtractDto;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureExtractService;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example of the ID capture service: reads the fields of an ID image as a document type of the mapping and prints them.
 * Use: java -Djava.library.path=target/native -cp "target/classes:$(cat target/cp-run.txt)" examples/IdCaptureExample.java
 * image documentType
 */
public class IdCaptureExample {

	/**
	 * @param args {@link String}[] the ID image and the transact document type, e.g. UNITED_STATES_CA_DRVLIC
	 */
	public static void main(final String[] args) throws Exception {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml")) {
			final IDCaptureExtractService service = context.getBean("idCaptureExtractService", IDCaptureExtractService.class);
			for (final TransactFieldExtractDto field : service.extractTransactFields(args[0], args[1], false)) {
				System.out.println(field.getFieldKey() + " " + field.getFieldName() + " = " + field.getFieldValue() + " (confidence "
						+ field.getConfidence() + (field.isAccepted() ? ", accepted)" : ")"));
			}
		}
	}
}
