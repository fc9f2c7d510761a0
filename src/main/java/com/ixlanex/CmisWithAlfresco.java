package com.ixlanex;

import com.exception.ExceptionCmis;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ItemIterable;
import org.apache.chemistry.opencmis.client.api.ObjectId;
import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.data.Ace;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.enums.BaseTypeId;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.exceptions.CmisConnectionException;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ContentStreamImpl;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Conexion a Alfresco mediante CMIS (binding AtomPub).
 */
public class CmisWithAlfresco
{

	/**
	 * Set by connect(); every other method uses it and assumes it is open.
	 */
	private Session session;

	private static final String SEPARATOR = "/";
	
	private String urlCmis;
	private String user;
	private String passwd;

	/**
	 * Compared with getType().getId(), so only the exact base type matches; documents of a subtype
	 * are skipped.
	 */
	private final static transient String CMISDOC = "cmis:document";

	private static Log log =  LogFactory.getLog(CmisWithAlfresco.class);

	/**
	 * Abre la sesion al crear el objeto.
	 * @param urlCmis url AtomPub del servicio CMIS
	 * @param user usuario de alfresco
	 * @param passwd clave del usuario
	 */
	public CmisWithAlfresco(String urlCmis, String user, String passwd){
		this.urlCmis=urlCmis;
		this.user=user;
		this.passwd=passwd;
		
		// The session opens here, so construction throws CmisConnectionException when the server
		// cannot be reached or rejects the credentials.
		session= connect();
	}
	
	
	public Session connect() throws CmisConnectionException {

		// Create the session parameters
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put(SessionParameter.USER, this.user);
		parameter.put(SessionParameter.PASSWORD, this.passwd);
		parameter.put(SessionParameter.ATOMPUB_URL, urlCmis.toString());
		parameter.put(SessionParameter.BINDING_TYPE, BindingType.ATOMPUB.value());
		// The factory is named by class, so that class must be loadable at run time or the session
		// cannot be built.
		parameter.put(SessionParameter.OBJECT_FACTORY_CLASS,"org.alfresco.cmis.client.impl.AlfrescoObjectFactoryImpl");
		// Get Default Session Factory implementation to create the Session
		SessionFactory factory = SessionFactoryImpl.newInstance();
		List<Repository> repositories = factory.getRepositories(parameter);
		// Only the first repository is used; an empty list ends in IndexOutOfBoundsException.
		session = repositories.get(0).createSession();
		log.info("session exito in alfresco");	
		return session;
	}

	/**
	 * @param parentFolder ruta de la carpeta en alfresco. ej: /Grupo/Area. El separador solo debe ser "/".
	 * @param documentName nombre del documento
	 * @param documentContent:contenido del archivo
	 * @param mimeType:El tipo mime del archivo
	 * @return Document
	 * @throws ExceptionCmis si no se puede crear el documento
	 */
	public Document uploadNewDocument(String parentFolder, String documentName, byte[] documentContent, String mimeType) throws ExceptionCmis {
		 Document doc= null;
		
		  // Every failure in this block, whether a missing folder, a null content array or a name
		  // already in use, is reported as "fileExiste" with the original exception as its cause.
		  try  
		  {
			Folder parent = getFolderByPath(parentFolder);
			// Construct map of properties for document we are uploading
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put(PropertyIds.OBJECT_TYPE_ID, BaseTypeId.CMIS_DOCUMENT.value());
			properties.put(PropertyIds.NAME, documentName);
			// Create byte stream
            InputStream stream = new ByteArrayInputStream(documentContent);
            // The declared length is the array size, e.g. a 2048-byte array is sent as length
            // 2048.
            ContentStream contentStream = new ContentStreamImpl(documentName, 
                    BigInteger.valueOf(documentContent.length), mimeType, stream);
            // The new document starts as a major version.
            doc= parent.createDocument(properties, contentStream, VersioningState.MAJOR);

		  }catch(Exception e){
			  throw new ExceptionCmis("fileExiste", e);
		  } 
		return doc;
	}

	/**
	 * sube una version de un documento, usar uploadNewDocument para crear un nuevo archivo con un nombre que no este en la carpeta en alfresco
	 * @param pathAbsoluto ruta de la carpeta donde esta el documento
	 * @param doc nombre del documento
	 * @param documentContent
	 * @param contentMimeType
	 * @return el documento actualizado
	 * @throws ExceptionCmis
	 */
	public Document uploadNewVersionOfDocument(String pathAbsoluto, String doc, byte[] documentContent, String contentMimeType) throws ExceptionCmis {

		Document document= findDocumento(pathAbsoluto, doc);
		  // Create byte stream
        InputStream stream = new ByteArrayInputStream(documentContent);		
        // The stream keeps the stored document name, not the name passed in.
        ContentStream contentStream = new ContentStreamImpl(document.getName(),
        		BigInteger.valueOf(documentContent.length),
        		contentMimeType, stream);
        // The overwrite flag is true, so the existing content is replaced; CMIS errors here reach
        // the caller unwrapped.
        document.setContentStream( contentStream ,true );
		return document;
	}
	/**
	 * Crear carpeta si esta disponible la ruta de las carpetas hijo.
	 * @param folderNameChild: carpeta hoja
	 * @param nameFolderNew: nuevo nombre de la carpeta
	 * @return id de la carpeta creada
	 * @throws ExceptionCmis
	 */
	public ObjectId createFolder(String[] folderNameChild , String nameFolderNew) throws ExceptionCmis{
		 Folder folderRoot = folderFind(folderNameChild);
		 return createFolder(folderRoot,nameFolderNew);
	}
	private String[] rootFolderInArray(String urlPath){
		 StringTokenizer stk= new StringTokenizer(urlPath, "/,\\");
		  String[] rootFolder=null;
		  List<String> pathList = new ArrayList<String>();
		  while(stk.hasMoreTokens()){
			  String path= stk.nextToken();
			  pathList.add(path);
		  }
		  rootFolder = new String[pathList.size()];
		  int posicion=0;
		  for(String path: pathList){
			  rootFolder[posicion++]=path;
		  }
		  return rootFolder;
	}
	
	/**
	 * Crear carpeta dentro de folderRoot
	 * @param folderRoot
	 * @param nameFolderNew
	 * @return id de la carpeta creada
	 * @throws ExceptionCmis
	 */
	private ObjectId createFolder(Folder folderRoot,String nameFolderNew) throws ExceptionCmis{
		// The new folder's parent is identified by its id.
		ObjectId parentId= session.createObjectId(folderRoot.getId());
		ObjectId mainFolderID=null;
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(PropertyIds.OBJECT_TYPE_ID, BaseTypeId.CMIS_FOLDER.value());
		properties.put(PropertyIds.NAME, nameFolderNew);
		
		List<Ace> addAces=new LinkedList<Ace>();
		List<Ace> removeAces=new LinkedList<Ace>();
		List policies = new LinkedList();
		try
		{
			mainFolderID= session.createFolder(properties, parentId, policies, addAces, removeAces);
		}catch(Exception e){
			throw new ExceptionCmis("carpetaPuedeStarCreada",e);
		}
		// A null id returned by the server ends in ExceptionCmis
		// "carpetaPuedeStarCreada".
		if(mainFolderID==null){
			throw new ExceptionCmis("carpetaPuedeStarCreada");
		}
		return mainFolderID;
	}
	
	public Folder getFolderByPath(String path)
	{
		// The cast fails when the path names something other than a folder.
		return (Folder)session.getObjectByPath(path);
	}
	public void createSubFolder(String parentPath,String folderName)
	{
		Folder folder = (Folder)session.getObjectByPath(parentPath);
		HashMap<String, Object> properties = new HashMap<String, Object>();
	    properties.put(PropertyIds.NAME, folderName);
	    properties.put(PropertyIds.OBJECT_TYPE_ID, "cmis:folder");
	    
	    folder.createFolder(properties);

	}

	/**
	 * Devuelve los documentos de la carpeta
	 * @param homeUser: ruta del home del usuario
	 * @param nombreCarpeta: ruta de la carpeta dentro del home
	 * @param subArbol si se recorren tambien las subcarpetas
	 * @return lista de documentos
	 * @throws ExceptionCmis
	 */
	public List<Documento> getFilesInFolder(String homeUser, String nombreCarpeta, boolean subArbol) throws ExceptionCmis,IOException {
		List<CmisObject> lista = new ArrayList<CmisObject>();
		List<Documento> listaDocumentos = new ArrayList<Documento>();
		// The two parts are joined with no separator, so nombreCarpeta must begin with "/", e.g.
		// "/Sites/x" + "/docs".
		lista = listFolder(homeUser + nombreCarpeta);

		Documento documentoTemp = null;

		for (int i = 0; i < lista.size(); i++){
			if (lista.get(i).getBaseType().getId().equalsIgnoreCase(BaseTypeId.CMIS_DOCUMENT.value())){

				// The stored folder is the path relative to homeUser, e.g. "/docs/a" for a
				// document in subfolder "a".
				documentoTemp = new Documento(lista.get(i).getName(), lista.get(i).getDescription(), lista.get(i).getId(), nombreCarpeta);

				listaDocumentos.add(documentoTemp);
			}
		}

		// Each folder's own documents are added before those of its subfolders.
		if (subArbol){
			for (int i = 0; i < lista.size(); i++){
				if (lista.get(i).getBaseType().getId().equalsIgnoreCase(BaseTypeId.CMIS_FOLDER.value())){
					listaDocumentos.addAll(getFilesInFolder(homeUser, nombreCarpeta + "/" + lista.get(i).getName(), subArbol));
				}
			}
		}

		return listaDocumentos;
	}

	public List<CmisObject> listFolder(String folderPath)
	{
		log.debug("Path:" + folderPath);
		Folder folder = (Folder)session.getObjectByPath(folderPath);
		List<CmisObject> children = new ArrayList<CmisObject>();
		// Iterating the children reads every page, so the whole folder is loaded into memory.
		for (CmisObject cmisObject : folder.getChildren())
		{
			children.add(cmisObject);
		}
		return children;
	}

	/**
	 * @param pathAbsoluto ruta completa
	 * @param doc: nombre del archivo en alfresco, se usa el ultimo segmento de la ruta.
	 * @throws ExceptionCmis
	 */
	public Document findDocumento(String pathAbsoluto, String doc) throws ExceptionCmis {
		 // Backslashes count as separators in both arguments.
		 String[] folderTree =  pathInArray(pathAbsoluto);
		 String[] documentoTree= pathInArray(doc);
	     // Only the last segment names the document, e.g. "a/b/report.pdf" gives "report.pdf".
	     String documento = documentoTree[documentoTree.length-1];
		 return findDocument(folderTree,documento);
	}
	
	/**
	 * se envia por parametros la ruta de las carpetas padres. El
	 * documento ya debe estar subido a  alfresco
	 * @param tree ruta de la carpeta de alfresco sitio.example/Document1/study2/repositorio 
	 * entonces la ruta tiene que ser en un arreglo:<br>
	 * tree[0]=
	 * sitio.example<br>
	 * tree[1]=
	 * Document1<br>
	 * tree[2]=
	 * study2<br>
	 * tree[3]=
	 * repositorio<br>
	 * @param documento: nombre del objeto documento en alfresco.
	 * @return Document
	 * @throws ExceptionCmis
	 */
	public Document findDocument(String[] tree, String documento) throws ExceptionCmis {
		Folder folder=null;
		Document doc2=null;

		try{
			folder= folderFind(tree);
			if(folder!=null && folder.getChildren()!=null){
				ItemIterable<CmisObject> children = folder.getChildren();
				if(children!=null && children.iterator()!=null){
					// Names are compared ignoring case; if several children match, the last one
					// seen is returned.
					for (CmisObject hijo : children ){
						if(hijo.getType().getId().equals(CMISDOC)){
							if(hijo.getName().equalsIgnoreCase(documento)){
								 // Fetched again by id so the result is a full Document.
								 doc2 = (Document) session.getObject(hijo.getId());
							}
						}
					}
				}
			}
			if(doc2==null){
				throw new ExceptionCmis("noseconsigueNombreDoc");
			}
		}catch (ExceptionCmis e){
			// ExceptionCmis from folderFind is reported with the same code as a missing document.
			throw new ExceptionCmis("noseconsigueNombreDoc");
		}
		return doc2;
	}
	

	/**
	 * Busca la carpeta recorriendo desde la raiz la ruta de carpetas hijo.
	 * Lanza ExceptionCmis si alguna carpeta no existe.
	 * @param folderNameChild ruta de la carpeta de alfresco sitio.example/Document1/study2/repositorio 
	 * entonces la ruta tiene que ser en un arreglo:<br>
	 * folderNameChild[0]=
	 * study2<br>
	 * folderNameChild[1]=
	 * repositorio<br>
	 * @return Folder
	 * @throws ExceptionCmis
	 */
	public Folder folderFind(String[] folderNameChild) throws ExceptionCmis {
		Folder folderRoot=null;
		try{	
			// The walk always starts at the repository root, so names are relative to it.
			folderRoot=session.getRootFolder();
			
			// A null or empty array returns the root folder itself.
			if(folderNameChild!=null && folderNameChild.length>0){
			for(String carpeta:folderNameChild ){
					// Empty segments are skipped, so the leading "" from splitting "/Grupo/Area"
					// is harmless.
					if(!StringUtils.isEmpty(carpeta) ){
						folderRoot=folderChild(folderRoot, carpeta);
					}
				}				
			}
		}catch(Exception e){
			throw new ExceptionCmis("noseconsigueNombreDoc");
		}

		return folderRoot;
	}	
	/**
	 * Devuelve la carpeta hijo
	 * @param folderRoot
	 * @param folderNameChild
	 * @return la carpeta hijo con ese nombre
	 * @throws ExceptionCmis
	 */
	private Folder folderChild(Folder folderRoot,String folderNameChild) throws ExceptionCmis {
		CmisObject folderObj= null;
		boolean swfolderObj
		=false;
		Folder folder=null;
		if(folderRoot!=null && folderRoot.getChildren()!=null ){
				try{
				Iterator<CmisObject> iterator = folderRoot.getChildren().iterator();
				while (iterator.hasNext())
				{
					CmisObject p= iterator.next();
					// Takes the first child matching the name ignoring case, whatever its type.
					if(p!=null && p.getName().equalsIgnoreCase(folderNameChild)){
						folderObj=p;
						swfolderObj
						=true;
						break;
					}				
				}
				}catch(Exception e){
					// An error while listing is treated the same as not finding the child.
					swfolderObj
					=false;
				}
		}
		if(swfolderObj
		){
			// Throws ClassCastException when the matching child is a document.
			folder=(Folder)folderObj;
		}else{
			// The missing name is appended to the message code.
			throw new ExceptionCmis("carpetaExiste"+folderNameChild);
		}	
		return folder;
	}
	/**
	 * @param pathAbsoluto: ruta en alfresco para extraer la lista de los archivos
	 * @return Listado de todos los archivos
	 * @throws ExceptionCmis
	 */
	public List<Document> list(String pathAbsoluto) throws ExceptionCmis {
		List<Document> documentos= new ArrayList<Document>();
		Folder folder=null;
		Document doc2=null;
		String[] tree =  pathInArray(pathAbsoluto);
		folder= folderFind(tree);
		ItemIterable<CmisObject> children = folder.getChildren();
		for (CmisObject hijo : children ) {
			// Only exact "cmis:document" children are returned, each fetched again by id.
			if(hijo.getType().getId().equals(CMISDOC)){
				 doc2 = (Document) session.getObject(hijo.getId());
				documentos.add(doc2);
			}
		}
		return documentos;
	}
	
	private String[] pathInArray(String pathAbsoluto) throws ExceptionCmis {
		String path
		= pathAbsoluto;
		// "a\\b/c" becomes ["a","b","c"]; "/Grupo/Area" gives ["", "Grupo", "Area"] because split
		// keeps leading empties and drops trailing ones.
		path=path.replace("\\", SEPARATOR);
		return path.split(SEPARATOR);
	}
	public String getUrlCmis() {
		return urlCmis;
	}
	public void setUrlCmis(String urlCmis) {
		this.urlCmis = urlCmis;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	
}
