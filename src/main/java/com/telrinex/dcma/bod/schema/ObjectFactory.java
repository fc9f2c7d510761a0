package com.telrinex.dcma.bod.schema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Change_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Change");
    private final static QName _ActionCriteria_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ActionCriteria");
    private final static QName _ApplicationArea_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ApplicationArea");
    private final static QName _TaskID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "TaskID");
    private final static QName _Post_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Post");
    private final static QName _Receive_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Receive");
    private final static QName _Type_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Type");
    private final static QName _CreationDateTime_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "CreationDateTime");
    private final static QName _AccountingEntityID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "AccountingEntityID");
    private final static QName _Signature_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Signature");
    private final static QName _ReferenceID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ReferenceID");
    private final static QName _Expression_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Expression");
    private final static QName _StateChange_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "StateChange");
    private final static QName _ResponseExpression_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ResponseExpression");
    private final static QName _Confirm_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Confirm");
    private final static QName _GetList_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "GetList");
    private final static QName _Reason_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Reason");
    private final static QName _Description_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Description");
    private final static QName _Cancel_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Cancel");
    private final static QName _ResponseCriteria_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ResponseCriteria");
    private final static QName _CaptureDocument_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "CaptureDocument");
    private final static QName _Property_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Property");
    private final static QName _Create_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Create");
    private final static QName _Respond_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Respond");
    private final static QName _OriginalApplicationArea_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "OriginalApplicationArea");
    private final static QName _Code_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Code");
    private final static QName _ReasonCode_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ReasonCode");
    private final static QName _Load_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Load");
    private final static QName _ChangeStatus_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ChangeStatus");
    private final static QName _LogicalID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "LogicalID");
    private final static QName _ConfirmationCode_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ConfirmationCode");
    private final static QName _Acknowledge_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Acknowledge");
    private final static QName _Show_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Show");
    private final static QName _ToStateCode_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ToStateCode");
    private final static QName _Allocate_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Allocate");
    private final static QName _AuthorizationID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "AuthorizationID");
    private final static QName _Sender_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Sender");
    private final static QName _ActionExpression_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ActionExpression");
    private final static QName _Get_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Get");
    private final static QName _Note_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Note");
    private final static QName _BODID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "BODID");
    private final static QName _Process_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Process");
    private final static QName _LocationID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "LocationID");
    private final static QName _UserAreaMeta_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "UserAreaMeta");
    private final static QName _Update_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Update");
    private final static QName _Issue_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Issue");
    private final static QName _Add_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Add");
    private final static QName _FromStateCode_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "FromStateCode");
    private final static QName _Notify_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Notify");
    private final static QName _List_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "List");
    private final static QName _ID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ID");
    private final static QName _EffectiveDateTime_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "EffectiveDateTime");
    private final static QName _Sync_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "Sync");
    private final static QName _ComponentID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ComponentID");
    private final static QName _TenantID_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "TenantID");
    private final static QName _SyncCaptureDocument_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "SyncCaptureDocument");
    private final static QName _ChangeDateTime_QNAME = new QName("http://schema.infor.com/InforOAGIS/2", "ChangeDateTime");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.telrinex.dcma.bod.schema
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ChangeType }
     * 
     */
    public ChangeType createChangeType() {
        // Each createXxxType method returns a new instance on every call. Nothing is cached or
        // shared between calls, so a returned object may be changed without affecting any other
        // caller.
        return new ChangeType();
    }

    /**
     * Create an instance of {@link ActionCriteriaType }
     * 
     */
    public ActionCriteriaType createActionCriteriaType() {
        return new ActionCriteriaType();
    }

    /**
     * Create an instance of {@link StatusBasisType }
     * 
     */
    public StatusBasisType createStatusBasisType() {
        return new StatusBasisType();
    }

    /**
     * Create an instance of {@link SyncCaptureDocumentType }
     * 
     */
    public SyncCaptureDocumentType createSyncCaptureDocumentType() {
        // SyncCaptureDocumentType is the declared type of the SyncCaptureDocument element. An
        // instance made here has no element name until it is wrapped by createSyncCaptureDocument.
        return new SyncCaptureDocumentType();
    }

    /**
     * Create an instance of {@link DocumentFieldType }
     * 
     */
    public DocumentFieldType createDocumentFieldType() {
        return new DocumentFieldType();
    }

    /**
     * Create an instance of {@link BusinessObjectDocumentType }
     * 
     */
    public BusinessObjectDocumentType createBusinessObjectDocumentType() {
        // BusinessObjectDocumentType has a factory method but no element declaration here, so this
        // registry never unmarshals it as a document root.
        return new BusinessObjectDocumentType();
    }

    /**
     * Create an instance of {@link IDType }
     * 
     */
    public IDType createIDType() {
        return new IDType();
    }

    /**
     * Create an instance of {@link InforUANameValueType }
     * 
     */
    public InforUANameValueType createInforUANameValueType() {
        return new InforUANameValueType();
    }

    /**
     * Create an instance of {@link NotifyType }
     * 
     */
    public NotifyType createNotifyType() {
        return new NotifyType();
    }

    /**
     * Create an instance of {@link ProcessType }
     * 
     */
    public ProcessType createProcessType() {
        return new ProcessType();
    }

    /**
     * Create an instance of {@link ID3Type }
     * 
     */
    public ID3Type createID3Type() {
        return new ID3Type();
    }

    /**
     * Create an instance of {@link DocumentLabelType }
     * 
     */
    public DocumentLabelType createDocumentLabelType() {
        return new DocumentLabelType();
    }

    /**
     * Create an instance of {@link InforUAEffectiveTimePeriodType }
     * 
     */
    public InforUAEffectiveTimePeriodType createInforUAEffectiveTimePeriodType() {
        return new InforUAEffectiveTimePeriodType();
    }

    /**
     * Create an instance of {@link ConfirmationResponseCodeType }
     * 
     */
    public ConfirmationResponseCodeType createConfirmationResponseCodeType() {
        // ConfirmationResponseCodeType is the declared type of the ConfirmationCode element. It is
        // a different type from MetaCodeType, so a MetaCodeType cannot be passed to
        // createConfirmationCode.
        return new ConfirmationResponseCodeType();
    }

    /**
     * Create an instance of {@link ResponseActionCriteriaType }
     * 
     */
    public ResponseActionCriteriaType createResponseActionCriteriaType() {
        // ResponseActionCriteriaType is what createResponseCriteria wraps. The element name
        // ResponseCriteria does not follow the type name, which is easy to miss when searching.
        return new ResponseActionCriteriaType();
    }

    /**
     * Create an instance of {@link RowType }
     * 
     */
    public RowType createRowType() {
        return new RowType();
    }

    /**
     * Create an instance of {@link GetType }
     * 
     */
    public GetType createGetType() {
        return new GetType();
    }

    /**
     * Create an instance of {@link ExpressionType }
     * 
     */
    public ExpressionType createExpressionType() {
        return new ExpressionType();
    }

    /**
     * Create an instance of {@link UserAreaMetaType }
     * 
     */
    public UserAreaMetaType createUserAreaMetaType() {
        return new UserAreaMetaType();
    }

    /**
     * Create an instance of {@link GetListType }
     * 
     */
    public GetListType createGetListType() {
        return new GetListType();
    }

    /**
     * Create an instance of {@link SenderType }
     * 
     */
    public SenderType createSenderType() {
        return new SenderType();
    }

    /**
     * Create an instance of {@link CaptureDocumentType }
     * 
     */
    public CaptureDocumentType createCaptureDocumentType() {
        return new CaptureDocumentType();
    }

    /**
     * Create an instance of {@link CreationPersonType }
     * 
     */
    public CreationPersonType createCreationPersonType() {
        return new CreationPersonType();
    }

    /**
     * Create an instance of {@link InforUAPropertyType }
     * 
     */
    public InforUAPropertyType createInforUAPropertyType() {
        return new InforUAPropertyType();
    }

    /**
     * Create an instance of {@link MetaTextType }
     * 
     */
    public MetaTextType createMetaTextType() {
        return new MetaTextType();
    }

    /**
     * Create an instance of {@link InforUADescriptionType }
     * 
     */
    public InforUADescriptionType createInforUADescriptionType() {
        return new InforUADescriptionType();
    }

    /**
     * Create an instance of {@link NameType }
     * 
     */
    public NameType createNameType() {
        return new NameType();
    }

    /**
     * Create an instance of {@link CancelType }
     * 
     */
    public CancelType createCancelType() {
        return new CancelType();
    }

    /**
     * Create an instance of {@link AcknowledgeType }
     * 
     */
    public AcknowledgeType createAcknowledgeType() {
        return new AcknowledgeType();
    }

    /**
     * Create an instance of {@link StateChangeType }
     * 
     */
    public StateChangeType createStateChangeType() {
        return new StateChangeType();
    }

    /**
     * Create an instance of {@link ChangeStatusType }
     * 
     */
    public ChangeStatusType createChangeStatusType() {
        return new ChangeStatusType();
    }

    /**
     * Create an instance of {@link AlternateDocumentIDType }
     * 
     */
    public AlternateDocumentIDType createAlternateDocumentIDType() {
        return new AlternateDocumentIDType();
    }

    /**
     * Create an instance of {@link DataTypeType }
     * 
     */
    public DataTypeType createDataTypeType() {
        return new DataTypeType();
    }

    /**
     * Create an instance of {@link MetaResponseCodeType }
     * 
     */
    public MetaResponseCodeType createMetaResponseCodeType() {
        return new MetaResponseCodeType();
    }

    /**
     * Create an instance of {@link SyncType }
     * 
     */
    public SyncType createSyncType() {
        return new SyncType();
    }

    /**
     * Create an instance of {@link RespondType }
     * 
     */
    public RespondType createRespondType() {
        return new RespondType();
    }

    /**
     * Create an instance of {@link DocumentPageType }
     * 
     */
    public DocumentPageType createDocumentPageType() {
        return new DocumentPageType();
    }

    /**
     * Create an instance of {@link ActionVerbType }
     * 
     */
    public ActionVerbType createActionVerbType() {
        return new ActionVerbType();
    }

    /**
     * Create an instance of {@link DocumentIDType }
     * 
     */
    public DocumentIDType createDocumentIDType() {
        return new DocumentIDType();
    }

    /**
     * Create an instance of {@link InforUANoteType }
     * 
     */
    public InforUANoteType createInforUANoteType() {
        return new InforUANoteType();
    }

    /**
     * Create an instance of {@link DocumentTypeType }
     * 
     */
    public DocumentTypeType createDocumentTypeType() {
        return new DocumentTypeType();
    }

    /**
     * Create an instance of {@link IDsType }
     * 
     */
    public IDsType createIDsType() {
        return new IDsType();
    }

    /**
     * Create an instance of {@link ID1Type }
     * 
     */
    public ID1Type createID1Type() {
        return new ID1Type();
    }

    /**
     * Create an instance of {@link LoadType }
     * 
     */
    public LoadType createLoadType() {
        return new LoadType();
    }

    /**
     * Create an instance of {@link DocumentTableType }
     * 
     */
    public DocumentTableType createDocumentTableType() {
        return new DocumentTableType();
    }

    /**
     * Create an instance of {@link LastModificationPersonType }
     * 
     */
    public LastModificationPersonType createLastModificationPersonType() {
        return new LastModificationPersonType();
    }

    /**
     * Create an instance of {@link ShowType }
     * 
     */
    public ShowType createShowType() {
        return new ShowType();
    }

    /**
     * Create an instance of {@link UpdateType }
     * 
     */
    public UpdateType createUpdateType() {
        return new UpdateType();
    }

    /**
     * Create an instance of {@link PostType }
     * 
     */
    public PostType createPostType() {
        return new PostType();
    }

    /**
     * Create an instance of {@link ColumnType }
     * 
     */
    public ColumnType createColumnType() {
        return new ColumnType();
    }

    /**
     * Create an instance of {@link MetaIdentifierType }
     * 
     */
    public MetaIdentifierType createMetaIdentifierType() {
        return new MetaIdentifierType();
    }

    /**
     * Create an instance of {@link ConfirmType }
     * 
     */
    public ConfirmType createConfirmType() {
        return new ConfirmType();
    }

    /**
     * Create an instance of {@link MetaDescriptionType }
     * 
     */
    public MetaDescriptionType createMetaDescriptionType() {
        return new MetaDescriptionType();
    }

    /**
     * Create an instance of {@link ListType }
     * 
     */
    public ListType createListType() {
        return new ListType();
    }

    /**
     * Create an instance of {@link IDs1Type }
     * 
     */
    public IDs1Type createIDs1Type() {
        return new IDs1Type();
    }

    /**
     * Create an instance of {@link SyncCaptureDocumentDataAreaType }
     * 
     */
    public SyncCaptureDocumentDataAreaType createSyncCaptureDocumentDataAreaType() {
        // SyncCaptureDocumentDataAreaType has no @XmlElementDecl in this registry, so it can only
        // appear nested inside another bound type, never as a root.
        return new SyncCaptureDocumentDataAreaType();
    }

    /**
     * Create an instance of {@link ActionExpressionType }
     * 
     */
    public ActionExpressionType createActionExpressionType() {
        return new ActionExpressionType();
    }

    /**
     * Create an instance of {@link MetaNoteType }
     * 
     */
    public MetaNoteType createMetaNoteType() {
        return new MetaNoteType();
    }

    /**
     * Create an instance of {@link StatusType }
     * 
     */
    public StatusType createStatusType() {
        return new StatusType();
    }

    /**
     * Create an instance of {@link SignatureType }
     * 
     */
    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    /**
     * Create an instance of {@link ResponseExpressionType }
     * 
     */
    public ResponseExpressionType createResponseExpressionType() {
        return new ResponseExpressionType();
    }

    /**
     * Create an instance of {@link CodeType }
     * 
     */
    public CodeType createCodeType() {
        return new CodeType();
    }

    /**
     * Create an instance of {@link MetaCodeType }
     * 
     */
    public MetaCodeType createMetaCodeType() {
        return new MetaCodeType();
    }

    /**
     * Create an instance of {@link ReasonCodeType }
     * 
     */
    public ReasonCodeType createReasonCodeType() {
        return new ReasonCodeType();
    }

    /**
     * Create an instance of {@link DescriptionType }
     * 
     */
    public DescriptionType createDescriptionType() {
        return new DescriptionType();
    }

    /**
     * Create an instance of {@link ID2Type }
     * 
     */
    public ID2Type createID2Type() {
        return new ID2Type();
    }

    /**
     * Create an instance of {@link ApplicationAreaType }
     * 
     */
    public ApplicationAreaType createApplicationAreaType() {
        // ApplicationAreaType instances are wrapped under two different element names further
        // down. Build the object here, then choose the element by choosing the wrapper.
        return new ApplicationAreaType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ChangeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Change")
    public JAXBElement<ChangeType> createChange(ChangeType value) {
        // The null third argument is the scope. JAXBElement stores a null scope as
        // JAXBElement.GlobalScope, which marks this as a global element that may stand as a
        // document root. The second argument is the declared type. A value whose class is a
        // subclass of it is marshalled with an xsi:type attribute naming the subclass. A null
        // value is allowed, and isNil() then reports true.
        return new JAXBElement<ChangeType>(_Change_QNAME, ChangeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionCriteriaType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ActionCriteria")
    public JAXBElement<ActionCriteriaType> createActionCriteria(ActionCriteriaType value) {
        // ActionCriteria has a type of the same name. ResponseCriteria and ActionExpression use
        // different types, so these criteria elements are not interchangeable.
        return new JAXBElement<ActionCriteriaType>(_ActionCriteria_QNAME, ActionCriteriaType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ApplicationAreaType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ApplicationArea")
    public JAXBElement<ApplicationAreaType> createApplicationArea(ApplicationAreaType value) {
        // ApplicationArea and OriginalApplicationArea both use ApplicationAreaType. Unmarshalled
        // wrappers for either name hold the same Java type, so code that cares which one it got
        // must check getName() on the JAXBElement.
        return new JAXBElement<ApplicationAreaType>(_ApplicationArea_QNAME, ApplicationAreaType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "TaskID")
    public JAXBElement<MetaIdentifierType> createTaskID(MetaIdentifierType value) {
        // TaskID is one of ten elements built on MetaIdentifierType. The others are
        // AccountingEntityID, ReferenceID, LogicalID, AuthorizationID, BODID, LocationID, ID,
        // ComponentID and TenantID. The Java type cannot tell them apart, so choosing the right
        // factory method is the only thing that decides which element name is written.
        return new JAXBElement<MetaIdentifierType>(_TaskID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PostType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Post")
    public JAXBElement<PostType> createPost(PostType value) {
        return new JAXBElement<PostType>(_Post_QNAME, PostType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVerbType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Receive")
    public JAXBElement<ActionVerbType> createReceive(ActionVerbType value) {
        // Receive, Create, Allocate, Issue and Add all wrap ActionVerbType. The same instance
        // marshals under whichever of these five names wraps it, so the verb is carried by the
        // QName, not by the object.
        return new JAXBElement<ActionVerbType>(_Receive_QNAME, ActionVerbType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaCodeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Type")
    public JAXBElement<MetaCodeType> createType(MetaCodeType value) {
        // Type, Code, ReasonCode, ToStateCode and FromStateCode all share MetaCodeType. Swapping
        // ToStateCode and FromStateCode compiles without complaint but reverses the meaning of a
        // StateChange, so pick the method by element name, not by type.
        return new JAXBElement<MetaCodeType>(_Type_QNAME, MetaCodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "CreationDateTime")
    public JAXBElement<String> createCreationDateTime(String value) {
        // CreationDateTime carries a plain String. Nothing here parses, formats or checks a date,
        // so the text is written exactly as passed in. The caller must supply the lexical
        // date-time form the receiver expects.
        return new JAXBElement<String>(_CreationDateTime_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "AccountingEntityID")
    public JAXBElement<MetaIdentifierType> createAccountingEntityID(MetaIdentifierType value) {
        // AccountingEntityID shares MetaIdentifierType with nine other identifier elements. Only
        // this QName marks the value as an accounting entity identifier.
        return new JAXBElement<MetaIdentifierType>(_AccountingEntityID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SignatureType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Signature")
    public JAXBElement<SignatureType> createSignature(SignatureType value) {
        return new JAXBElement<SignatureType>(_Signature_QNAME, SignatureType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ReferenceID")
    public JAXBElement<MetaIdentifierType> createReferenceID(MetaIdentifierType value) {
        // ReferenceID is another MetaIdentifierType element. Swapping it with ID compiles, but a
        // reader keyed on the element name will take a different branch.
        return new JAXBElement<MetaIdentifierType>(_ReferenceID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExpressionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Expression")
    public JAXBElement<ExpressionType> createExpression(ExpressionType value) {
        return new JAXBElement<ExpressionType>(_Expression_QNAME, ExpressionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StateChangeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "StateChange")
    public JAXBElement<StateChangeType> createStateChange(StateChangeType value) {
        return new JAXBElement<StateChangeType>(_StateChange_QNAME, StateChangeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseExpressionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ResponseExpression")
    public JAXBElement<ResponseExpressionType> createResponseExpression(ResponseExpressionType value) {
        return new JAXBElement<ResponseExpressionType>(_ResponseExpression_QNAME, ResponseExpressionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConfirmType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Confirm")
    public JAXBElement<ConfirmType> createConfirm(ConfirmType value) {
        return new JAXBElement<ConfirmType>(_Confirm_QNAME, ConfirmType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetListType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "GetList")
    public JAXBElement<GetListType> createGetList(GetListType value) {
        return new JAXBElement<GetListType>(_GetList_QNAME, GetListType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaTextType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Reason")
    public JAXBElement<MetaTextType> createReason(MetaTextType value) {
        // Reason wraps MetaTextType, while ReasonCode wraps MetaCodeType. The two are separate
        // elements with separate types, and one cannot stand in for the other.
        return new JAXBElement<MetaTextType>(_Reason_QNAME, MetaTextType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaDescriptionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Description")
    public JAXBElement<MetaDescriptionType> createDescription(MetaDescriptionType value) {
        // Description wraps MetaDescriptionType, not DescriptionType or InforUADescriptionType.
        // Passing either of those other types here does not compile.
        return new JAXBElement<MetaDescriptionType>(_Description_QNAME, MetaDescriptionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CancelType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Cancel")
    public JAXBElement<CancelType> createCancel(CancelType value) {
        return new JAXBElement<CancelType>(_Cancel_QNAME, CancelType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResponseActionCriteriaType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ResponseCriteria")
    public JAXBElement<ResponseActionCriteriaType> createResponseCriteria(ResponseActionCriteriaType value) {
        return new JAXBElement<ResponseActionCriteriaType>(_ResponseCriteria_QNAME, ResponseActionCriteriaType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CaptureDocumentType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "CaptureDocument")
    public JAXBElement<CaptureDocumentType> createCaptureDocument(CaptureDocumentType value) {
        // CaptureDocument and SyncCaptureDocument are separate global elements with separate
        // types. Wrapping a CaptureDocumentType here does not produce a SyncCaptureDocument.
        return new JAXBElement<CaptureDocumentType>(_CaptureDocument_QNAME, CaptureDocumentType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InforUAPropertyType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Property")
    public JAXBElement<InforUAPropertyType> createProperty(InforUAPropertyType value) {
        // Property wraps InforUAPropertyType. This is the only Property element this registry
        // declares.
        return new JAXBElement<InforUAPropertyType>(_Property_QNAME, InforUAPropertyType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVerbType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Create")
    public JAXBElement<ActionVerbType> createCreate(ActionVerbType value) {
        return new JAXBElement<ActionVerbType>(_Create_QNAME, ActionVerbType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RespondType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Respond")
    public JAXBElement<RespondType> createRespond(RespondType value) {
        return new JAXBElement<RespondType>(_Respond_QNAME, RespondType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ApplicationAreaType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "OriginalApplicationArea")
    public JAXBElement<ApplicationAreaType> createOriginalApplicationArea(ApplicationAreaType value) {
        // The same ApplicationAreaType object can be wrapped here or by createApplicationArea.
        // Only the QName passed in decides which element appears in the output.
        return new JAXBElement<ApplicationAreaType>(_OriginalApplicationArea_QNAME, ApplicationAreaType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaCodeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Code")
    public JAXBElement<MetaCodeType> createCode(MetaCodeType value) {
        return new JAXBElement<MetaCodeType>(_Code_QNAME, MetaCodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaCodeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ReasonCode")
    public JAXBElement<MetaCodeType> createReasonCode(MetaCodeType value) {
        // ReasonCode shares MetaCodeType with Code, Type and the two state codes. It is told apart
        // only by this QName.
        return new JAXBElement<MetaCodeType>(_ReasonCode_QNAME, MetaCodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoadType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Load")
    public JAXBElement<LoadType> createLoad(LoadType value) {
        return new JAXBElement<LoadType>(_Load_QNAME, LoadType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ChangeStatusType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ChangeStatus")
    public JAXBElement<ChangeStatusType> createChangeStatus(ChangeStatusType value) {
        return new JAXBElement<ChangeStatusType>(_ChangeStatus_QNAME, ChangeStatusType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "LogicalID")
    public JAXBElement<MetaIdentifierType> createLogicalID(MetaIdentifierType value) {
        // LogicalID is one of the MetaIdentifierType elements. The QName, not the value, decides
        // the element name.
        return new JAXBElement<MetaIdentifierType>(_LogicalID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConfirmationResponseCodeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ConfirmationCode")
    public JAXBElement<ConfirmationResponseCodeType> createConfirmationCode(ConfirmationResponseCodeType value) {
        // ConfirmationCode is the only element built on ConfirmationResponseCodeType, so this
        // method is the only way to get that type written as a global element.
        return new JAXBElement<ConfirmationResponseCodeType>(_ConfirmationCode_QNAME, ConfirmationResponseCodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AcknowledgeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Acknowledge")
    public JAXBElement<AcknowledgeType> createAcknowledge(AcknowledgeType value) {
        return new JAXBElement<AcknowledgeType>(_Acknowledge_QNAME, AcknowledgeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ShowType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Show")
    public JAXBElement<ShowType> createShow(ShowType value) {
        return new JAXBElement<ShowType>(_Show_QNAME, ShowType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaCodeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ToStateCode")
    public JAXBElement<MetaCodeType> createToStateCode(MetaCodeType value) {
        // ToStateCode and FromStateCode share MetaCodeType. Use this method only for the target
        // state.
        return new JAXBElement<MetaCodeType>(_ToStateCode_QNAME, MetaCodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVerbType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Allocate")
    public JAXBElement<ActionVerbType> createAllocate(ActionVerbType value) {
        return new JAXBElement<ActionVerbType>(_Allocate_QNAME, ActionVerbType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "AuthorizationID")
    public JAXBElement<MetaIdentifierType> createAuthorizationID(MetaIdentifierType value) {
        // AuthorizationID is another MetaIdentifierType element. A value built for LogicalID or
        // TenantID is accepted here unchanged and is then written as AuthorizationID.
        return new JAXBElement<MetaIdentifierType>(_AuthorizationID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SenderType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Sender")
    public JAXBElement<SenderType> createSender(SenderType value) {
        return new JAXBElement<SenderType>(_Sender_QNAME, SenderType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionExpressionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ActionExpression")
    public JAXBElement<ActionExpressionType> createActionExpression(ActionExpressionType value) {
        return new JAXBElement<ActionExpressionType>(_ActionExpression_QNAME, ActionExpressionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Get")
    public JAXBElement<GetType> createGet(GetType value) {
        return new JAXBElement<GetType>(_Get_QNAME, GetType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaNoteType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Note")
    public JAXBElement<MetaNoteType> createNote(MetaNoteType value) {
        // Note wraps MetaNoteType, not InforUANoteType, which is a separate type with no element
        // declaration here.
        return new JAXBElement<MetaNoteType>(_Note_QNAME, MetaNoteType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "BODID")
    public JAXBElement<MetaIdentifierType> createBODID(MetaIdentifierType value) {
        // BODID is a MetaIdentifierType element. Its content is whatever the caller puts in the
        // value, because nothing here generates or checks an identifier.
        return new JAXBElement<MetaIdentifierType>(_BODID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProcessType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Process")
    public JAXBElement<ProcessType> createProcess(ProcessType value) {
        return new JAXBElement<ProcessType>(_Process_QNAME, ProcessType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "LocationID")
    public JAXBElement<MetaIdentifierType> createLocationID(MetaIdentifierType value) {
        // LocationID shares MetaIdentifierType with the other identifier elements listed at
        // createTaskID.
        return new JAXBElement<MetaIdentifierType>(_LocationID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UserAreaMetaType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "UserAreaMeta")
    public JAXBElement<UserAreaMetaType> createUserAreaMeta(UserAreaMetaType value) {
        // UserAreaMeta wraps UserAreaMetaType. The InforUA* types have factory methods above but
        // no element declarations, so they appear only nested inside other elements.
        return new JAXBElement<UserAreaMetaType>(_UserAreaMeta_QNAME, UserAreaMetaType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Update")
    public JAXBElement<UpdateType> createUpdate(UpdateType value) {
        return new JAXBElement<UpdateType>(_Update_QNAME, UpdateType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVerbType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Issue")
    public JAXBElement<ActionVerbType> createIssue(ActionVerbType value) {
        return new JAXBElement<ActionVerbType>(_Issue_QNAME, ActionVerbType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionVerbType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Add")
    public JAXBElement<ActionVerbType> createAdd(ActionVerbType value) {
        return new JAXBElement<ActionVerbType>(_Add_QNAME, ActionVerbType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaCodeType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "FromStateCode")
    public JAXBElement<MetaCodeType> createFromStateCode(MetaCodeType value) {
        // FromStateCode is the source state and pairs with ToStateCode. Both take MetaCodeType, so
        // the compiler does not catch a swap.
        return new JAXBElement<MetaCodeType>(_FromStateCode_QNAME, MetaCodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link NotifyType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Notify")
    public JAXBElement<NotifyType> createNotify(NotifyType value) {
        return new JAXBElement<NotifyType>(_Notify_QNAME, NotifyType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "List")
    public JAXBElement<ListType> createList(ListType value) {
        return new JAXBElement<ListType>(_List_QNAME, ListType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ID")
    public JAXBElement<MetaIdentifierType> createID(MetaIdentifierType value) {
        // ID is the plainest of the MetaIdentifierType elements. Its local name is just ID,
        // distinct from every longer name ending in ID.
        return new JAXBElement<MetaIdentifierType>(_ID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "EffectiveDateTime")
    public JAXBElement<String> createEffectiveDateTime(String value) {
        // EffectiveDateTime is also a bare String. As with CreationDateTime, no conversion or
        // validation happens here, so a malformed value is only caught by whoever reads the
        // document.
        return new JAXBElement<String>(_EffectiveDateTime_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "Sync")
    public JAXBElement<SyncType> createSync(SyncType value) {
        return new JAXBElement<SyncType>(_Sync_QNAME, SyncType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ComponentID")
    public JAXBElement<MetaIdentifierType> createComponentID(MetaIdentifierType value) {
        // ComponentID uses MetaIdentifierType. Only the QName separates it from TenantID and the
        // other identifier elements.
        return new JAXBElement<MetaIdentifierType>(_ComponentID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MetaIdentifierType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "TenantID")
    public JAXBElement<MetaIdentifierType> createTenantID(MetaIdentifierType value) {
        // TenantID is the last of the ten MetaIdentifierType elements. Reusing one
        // MetaIdentifierType object under several of these wrappers writes the same content under
        // each name.
        return new JAXBElement<MetaIdentifierType>(_TenantID_QNAME, MetaIdentifierType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncCaptureDocumentType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "SyncCaptureDocument")
    public JAXBElement<SyncCaptureDocumentType> createSyncCaptureDocument(SyncCaptureDocumentType value) {
        // SyncCaptureDocument is the element whose type SyncCaptureDocumentType is produced by
        // createSyncCaptureDocumentType. Here the element name comes from this QName rather than
        // from the value's class, so wrapping with this method gives the SyncCaptureDocument tag
        // when marshalling.
        return new JAXBElement<SyncCaptureDocumentType>(_SyncCaptureDocument_QNAME, SyncCaptureDocumentType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.infor.com/InforOAGIS/2", name = "ChangeDateTime")
    public JAXBElement<String> createChangeDateTime(String value) {
        // ChangeDateTime follows the same rule as the other two date-time elements: the String
        // goes out unchanged, and an empty string produces an empty element rather than an omitted
        // one.
        return new JAXBElement<String>(_ChangeDateTime_QNAME, String.class, null, value);
    }

}
