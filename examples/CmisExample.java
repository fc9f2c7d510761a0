/*
 * Runs a CMIS round trip against the repository whose Atom URL, user and password are the three
 * arguments. It creates a fresh folder, uploads a temporary file and then uploads a second file as
 * a new version of it. Last, it reads that document back and lists the folder. Each step relies on
 * the folder or document made by the one before, so the calls must stay in this order.
 */
import com.ixlanex.main.ExceuteCmisMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.chemistry.opencmis.client.api.Document;

/**
 * Ejemplo de ExceuteCmisMain: crea una carpeta, sube un documento y una version nueva, lo busca y lista la carpeta.
 * Uso: java -cp target/classes:$(cat target/cp.txt) examples/CmisExample.java urlAtom usuario clave
 */
public class CmisExample {

	public static void main(String[] args) throws Exception {
		ExceuteCmisMain cmis = new ExceuteCmisMain(args[0], args[1], args[2]);
		// The millisecond timestamp gives each run its own folder name.
		String carpeta = "ejemplo-" + System.currentTimeMillis();
		File dir = Files.createTempDirectory("cmis-ejemplo").toFile();
		dir.deleteOnExit();

		cmis.createFolder(new String[0], carpeta);
		System.out.println("Carpeta creada: /" + carpeta);

		File carta = escribir(dir, "carta.doc", "primera version");
		cmis.uploadFileCmis("/" + carpeta, carta);
		System.out.println("Subido: " + carta.getName());

		File nueva = escribir(dir, "carta-v2.doc", "segunda version");
		// The third argument names the carta.doc uploaded above, so this call has to follow that
		// upload.
		cmis.uploadVersionFileCmis("/" + carpeta, nueva, "carta.doc");
		System.out.println("Version nueva de carta.doc subida desde " + nueva.getName());

		Document doc = cmis.findDocumento("/" + carpeta, "carta.doc");
		String contenido = new String(doc.getContentStream().getStream().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println("Encontrado: " + doc.getName() + " (" + doc.getContentStreamMimeType() + "): " + contenido);

		System.out.println("Documentos en /" + carpeta + ":");
		for (Document d : cmis.listaDocs("/" + carpeta)) {
			System.out.println("  " + d.getName() + " " + d.getContentStreamLength() + " bytes");
		}
	}

	private static File escribir(File dir, String nombre, String texto) throws Exception {
		File file = new File(dir, nombre);
		Files.write(file.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		// deleteOnExit deletes in reverse order of registration, so these files go before the
		// directory registered earlier, which must be empty to be removed.
		file.deleteOnExit();
		return file;
	}
}
