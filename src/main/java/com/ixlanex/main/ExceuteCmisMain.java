package com.ixlanex.main;

import com.ixlanex.CmisWithAlfresco;
import com.exception.ExceptionCmis;
import com.util.ProcessFile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExceuteCmisMain {
	private static Log log= LogFactory.getLog(ExceuteCmisMain.class);
	private String urlCmis;
	private String user;
	private String passwd;
	
	public ExceuteCmisMain(String urlCmis, String user, String passwd){
		this.urlCmis=urlCmis;
		this.user=user;
		this.passwd=passwd;
	}
	public static void main(String[] args)
	{
	}
	public List<Document> listaDocs(String pathAlfresco) throws ExceptionCmis{
		List<Document>lista=null;
		// Every method here builds a new CmisWithAlfresco, so each call opens its own session.
		CmisWithAlfresco connectBCV = new CmisWithAlfresco(this.urlCmis, this.user, this.passwd);
		try{
		   lista=connectBCV.list(pathAlfresco);
		}catch (ExceptionCmis e) {
			// The exception is wrapped, so the original code travels as the cause.
			throw new ExceptionCmis(e);
		}

		return lista;
	}

	/**
	 * Verifica que exista el arbol de carpetas; si no existe lanza ExceptionCmis.
	 * @param folderNameChild arbol de carpetas que debe estar disponible en alfresco.
	 * @return true si se encontro la carpeta
	 * @throws ExceptionCmis
	 */
	public boolean folderFind(String[] folderNameChild) throws ExceptionCmis{
		// The result is true or an exception is thrown; false is never returned.
		boolean isExiste= true;
		CmisWithAlfresco connectBCV = new CmisWithAlfresco(this.urlCmis, this.user, this.passwd);
		try{
			connectBCV.folderFind(folderNameChild);

		}catch (ExceptionCmis e) {
			isExiste=false;
			throw new ExceptionCmis(e);
		}
		return isExiste;
	}
	/**
	 * Crear carpeta, el arbol de carpetas donde se va crear debe estar disponible
	 * @param treeAlfresco arbol de carpetas disponible
	 * @param nameNewCarpeta nombre de la nueva carpeta que se va crear
	 * @return isExito
	 * @throws ExceptionCmis
	 */
	public boolean createFolder(String[] treeAlfresco, String nameNewCarpeta) throws ExceptionCmis{
		boolean isExito
		= false;
		CmisWithAlfresco connectBCV = new CmisWithAlfresco(this.urlCmis, this.user, this.passwd);
		try{
			connectBCV.createFolder(treeAlfresco, nameNewCarpeta);
			isExito=true;
		}catch (ExceptionCmis e) {
			throw new ExceptionCmis(e);
		}
		return isExito;
	}
	
	/**
	 * Busca el documento; si no existe lanza ExceptionCmis.
	 * @param pathAbsoluto: ruta de la carpeta
	 * @param nameDoc nombre del documento
	 * @return el documento encontrado
	 * @throws ExceptionCmis
	 */
	public Document findDocumento(String pathAbsoluto, String nameDoc) throws ExceptionCmis{
		Document doc
		= null;
		CmisWithAlfresco connectBCV = new CmisWithAlfresco(this.urlCmis, this.user, this.passwd);
		try{
		   doc=connectBCV.findDocumento(pathAbsoluto,nameDoc );
		}catch (ExceptionCmis e) {
			throw new ExceptionCmis(e);
		}

		return doc;
	}
	
	/**
	 * sube una version nueva de un documento
	 * @param homeAlfreco donde guardar: Ej: /Grupo/Area
	 * @param file archivo a subir
	 * @param nameDocToChange nombre del documento para subir la version
	 * @return isExito
	 * @throws ExceptionCmis
	 */
	public boolean uploadVersionFileCmis(String homeAlfreco,
			File file, String nameDocToChange) throws ExceptionCmis {
		boolean isExito
		= false;
		CmisWithAlfresco connectBCV = new CmisWithAlfresco(this.urlCmis, this.user, this.passwd);
		try{

			 // The document to update is looked up by the last segment of nameDocToChange inside
			 // homeAlfreco.
			 connectBCV.uploadNewVersionOfDocument(homeAlfreco, nameDocToChange, ProcessFile.file_to_byte_array_guava(file), ProcessFile.getMimeTypeFile(file.getName()) );
			 isExito=true;
		}catch (ExceptionCmis e) {
			throw new ExceptionCmis(e);
		}catch (IOException e) {
			log.error(e.toString());
			throw new ExceptionCmis(e.toString());
		}catch (URISyntaxException e2) {
			log.error(e2.toString());
		}
		return isExito;
	}
	public boolean uploadFileCmis(String homeAlfreco, File file) throws ExceptionCmis{
		boolean isExito
		= false;
		CmisWithAlfresco connectBCV = new CmisWithAlfresco(this.urlCmis, this.user, this.passwd);
		try{
	
			// The stored name is the local file name, so uploading a name already in the folder
			// fails with "fileExiste".
			Document doc= connectBCV.uploadNewDocument(homeAlfreco,  file.getName(), ProcessFile.file_to_byte_array_guava(file), ProcessFile.getMimeTypeFile(file.getName()) );
			if(doc!=null){
				isExito=true;
			}
		}catch(IOException  e){
			throw new ExceptionCmis("fileExiste");
		}catch(URISyntaxException  e){
			throw new ExceptionCmis("fileExiste");
		}catch (ExceptionCmis e) {
			throw new ExceptionCmis(e);
		}
		return isExito;
	}

}
