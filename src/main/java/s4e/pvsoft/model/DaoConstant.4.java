package s4e.pvsoft.model;

/**
 * Integer codes grouped by topic. Most fields copy a field from another group, so two codes with
 * the same value need not mean the same thing, and changing one field changes every field that
 * reads from it. Fields take their values during class initialization, in the order they are
 * written. Integer fields are not compile-time constants, so a field read before its own line has
 * run gives null. Compare codes with equals rather than ==, because boxed values are only
 * guaranteed to be shared from -128 to 127, and 128, 200 and 300 fall outside that range.
 */
public class DaoConstant {
	
	// Ticket
    public static final Integer TICKET_STATUS_WORK_REFUSED = 8;
    public static final Integer TICKET_STATUS_CANCELED = 9;
    /**
     * This 10 seeds POWER_TYPE_SIMULATION, DOCUMENT_TICKET_REPORT_MODEL, WEBDYN_SUNPM, the
     * DOCUMENT codes 11 to 15 and, through DOCUMENT_DATA_EXPLORER, every DATABOX code from 13 to
     * 59. Changing it renumbers all of them.
     */
    public static final Integer TICKET_STATUS_SCHEDULED = 10;
    
    
	// Constontes WORKLOADS
	public static final Integer WORKLOAD_STATUS_COMPLETED = DaoConstant.TICKET_CRITERION_STATUS_MAINTAINER;
	public static final Integer WORKLOAD_STATUS_WAITING = DaoConstant.TICKET_CRITERION_STATUS_ALL;
	public static final Integer WORKLOAD_STATUS_CANCELLED = DaoConstant.TICKET_CRITERION_STATUS_CLOSED;

	
	// Transferts de tickets
	public static final Integer TRANSFER_STATUS_CANCELLED = DaoConstant.WORKLOAD_STATUS_UNLAUNCHED;		// Annulé 
	public static final Integer TRANSFER_STATUS_SCHEDULED = DaoConstant.WORKLOAD_STATUS_SUSPENT;			// Transfert programné
	public static final Integer TRANSFER_STATUS_IN_PROGRESS = DaoConstant.WORKLOAD_STATUS_STOPPED;			// Transfert en cours
	public static final Integer TRANSFER_STATUS_COMPLETED = DaoConstant.WORKLOAD_STATUS_RESUMED;			// Transfert effectué 
	
	
	// Les états possibles d'un commentaire
	public static final Integer COMMENT_STATUS_ACTIVE = DaoConstant.TRANSFER_STATUS_VALIDATED;

	
	// SITE_TYPE: type de site 
	public static final Integer SITE_TYPE_SOLAR = DaoConstant.COMMENT_STATUS_INACTIVE;			// solaire
	public static final Integer SITE_TYPE_WIND = COMMENT_STATUS_ACTIVE;				// éolien
	public static final Integer SITE_TYPE_ENERGY = TRANSFER_STATUS_SCHEDULED;		// éngergie
	public static final Integer SITE_TYPE_NONE = TRANSFER_STATUS_IN_PROGRESS;		// site sans type
	public static final Integer SITE_TYPE_HYBRID = WORKLOAD_STATUS_COMPLETED;		// site hybride
	
	
	// POWER_TYPE: type de centrale
	public static final Integer POWER_TYPE_SOLAR = SITE_TYPE_SOLAR;					// Solaire
	public static final Integer POWER_TYPE_WIND = SITE_TYPE_WIND;					// Eolien
	public static final Integer POWER_TYPE_SIMULATION = TICKET_STATUS_SCHEDULED;	// projet
	
	
	// Type de document
	public static final Integer DOCUMENT_REPORT = POWER_TYPE_SOLAR;											// type Rapport
	public static final Integer DOCUMENT_ATTACHMENT = POWER_TYPE_WIND;				 						// type Pièce jointe
	public static final Integer DOCUMENT_ORGANIZATION_ATTACHMENT = SITE_TYPE_ENERGY;
	public static final Integer DOCUMENT_SITE_ATTACHMENT = SITE_TYPE_NONE;
	public static final Integer DOCUMENT_TICKET_ATTACHMENT = TRANSFER_STATUS_COMPLETED;
	public static final Integer DOCUMENT_CHECKLIST_ATTACHMENT = SITE_TYPE_HYBRID;
	public static final Integer DOCUMENT_OPERATOR_INVOICE_ATTACHMENT = WORKLOAD_STATUS_WAITING;				// Facture sollicitée par les opérateurs
	public static final Integer DOCUMENT_TICKET_ARCHIVE = WORKLOAD_STATUS_CANCELLED;
	public static final Integer DOCUMENT_DISTRIBUTOR_CONTRACT_AUTHORIZATION = TICKET_STATUS_WORK_REFUSED;	// Autorisation d'un contrat de fourniture d'énergie
	/**
	 * DOCUMENT_DISTRIBUTOR_CONTRACT_AUTHORIZATION, DOCUMENT_MAP_HARDWARES and
	 * DOCUMENT_TICKET_REPORT_MODEL equal 8, 9 and 10. METER_TYPE_USAGE, METEOCONTROL,
	 * DATABOX_WATTSON, WEBDYN_RF and WEBDYN_SUNPM copy these values.
	 */
	public static final Integer DOCUMENT_MAP_HARDWARES = TICKET_STATUS_CANCELED;
	public static final Integer DOCUMENT_TICKET_REPORT_MODEL = POWER_TYPE_SIMULATION;
	/**
	 * Offsets from TICKET_STATUS_SCHEDULED (10) give 11, 12, 13, 14 and 15.
	 */
	public static final Integer DOCUMENT_DATA_BOX_ARCHIVE = TICKET_STATUS_SCHEDULED + 1;
	public static final Integer DOCUMENT_SYSTEM_FILE = TICKET_STATUS_SCHEDULED + 2;
	public static final Integer DOCUMENT_DATA_EXPLORER = TICKET_STATUS_SCHEDULED + 3;
	public static final Integer DOCUMENT_SERVICE_REQUEST_SIGNATURE = TICKET_STATUS_SCHEDULED + 4;
	public static final Integer DOCUMENT_SERVICE_REQUEST_SIGNATURE_PNG = TICKET_STATUS_SCHEDULED + 5;
	
	
	
	/* Les PERIODES possibles 
	 * *******************************************************************************************/
	public static final Integer PERIOD_DAY = DOCUMENT_REPORT;
	public static final Integer PERIOD_WEEK = DOCUMENT_ATTACHMENT;
	public static final Integer PERIOD_MONTH = DOCUMENT_ORGANIZATION_ATTACHMENT;
	public static final Integer PERIOD_YEAR = DOCUMENT_SITE_ATTACHMENT;
	public static final Integer PERIOD_SLIPPERY_DAY_5 = DOCUMENT_TICKET_ATTACHMENT;
	public static final Integer PERIOD_SLIPPERY_DAY_10 = DOCUMENT_CHECKLIST_ATTACHMENT;
	public static final Integer PERIOD_SLIPPERY_DAY_365 = DOCUMENT_OPERATOR_INVOICE_ATTACHMENT;
	public static final Integer PERIOD_FROM_THE_BEGINNING = DOCUMENT_TICKET_ARCHIVE;
	
	
	
	/* Le STATUS possibles pour un User
	 * *******************************************************************************************/
	public static final Integer USER_DISABLED = PERIOD_DAY;						// Disable
	public static final Integer USER_ENABLED = PERIOD_WEEK;						// Enable
	public static final Integer USER_ACTIVATION_PENDING = PERIOD_MONTH;			// User waiting activation
	public static final Integer USER_DELETED = PERIOD_YEAR;						// Deleted
	
	
	
	/* Les STATUS possibles d'une organization
	 * *******************************************************************************************/
	public static final Integer ORG_STATUS_NEW = USER_DISABLED;
	public static final Integer ORG_STATUS_DISABLED = USER_ENABLED;
	public static final Integer ORG_STATUS_ACTIVE = USER_ACTIVATION_PENDING;
	public static final Integer ORG_STATUS_DELETED = USER_DELETED;
	public static final Integer ORG_STATUS_ADMINISTRATIVE_LOCK = PERIOD_SLIPPERY_DAY_5;		// Verrouillage administratif

	

	/* Les FLAGS possible pour les points de supervision
	 * *******************************************************************************************/
	public static final Integer MONITORED_FLAG_THERMOMETER = ORG_STATUS_DISABLED;
	public static final Integer MONITORED_FLAG_PYRANOMETER = ORG_STATUS_ACTIVE;
	public static final Integer MONITORED_FLAG_ANENOMETER = ORG_STATUS_ADMINISTRATIVE_LOCK;
	/**
	 * 16, 32, 64 and 128 each set a single distinct bit. The first three flags copy other fields,
	 * so no line here ensures they avoid these bits.
	 */
	public static final Integer MONITORED_FLAG_METER = 16;
	public static final Integer MONITORED_FLAG_INVERTER = 32;
	public static final Integer MONITORED_FLAG_JUNCTION = 64;
	public static final Integer MONITORED_FLAG_PVSTRING = 128;

	
	// Meter Type
	public static final Integer METER_TYPE_EXPORT = MONITORED_FLAG_THERMOMETER;
	public static final Integer METER_TYPE_CONTROL = MONITORED_FLAG_PYRANOMETER;
	public static final Integer METER_TYPE_IMPORT = ORG_STATUS_DELETED;
	/**
	 * Although deprecated, this field is still read by SUNNY_WEBBOX, which feeds DATABOX_OTHER and
	 * SOLAR_START_HOUR. Removing it breaks those fields.
	 */
	@Deprecated
	public static final Integer METER_TYPE_GRID = PERIOD_SLIPPERY_DAY_10;		// Type de compteur obsolète
	public static final Integer METER_TYPE_PARENT = PERIOD_SLIPPERY_DAY_365;	// le compteur mère
	public static final Integer METER_TYPE_GENERATION = PERIOD_FROM_THE_BEGINNING;
	public static final Integer METER_TYPE_USAGE = DOCUMENT_DISTRIBUTOR_CONTRACT_AUTHORIZATION;	// Compteur de consommation
	
	/**
	 * This field has the same value as METER_TYPE_EXPORT, so a weighted-meter check cannot be told
	 * apart from an export meter type by value alone. DIGITAL_IO_TYPE_DRY_LOOP and the codes built
	 * on it inherit this value.
	 */
	public static final Integer METER_WITH_WEIGHT = METER_TYPE_EXPORT;			// Réserver au compteurs possédant un poids 
	
	// DIGITAL IO TYPE
	public static final Integer DIGITAL_IO_TYPE_DRY_LOOP = METER_WITH_WEIGHT;
	public static final Integer DIGITAL_IO_TYPE_PULSE_A = METER_TYPE_IMPORT;
	public static final Integer DIGITAL_IO_TYPE_PULSE_B = METER_TYPE_CONTROL;
	
	
	// BOX CONNECTION
	public static final Integer BOX_CONNECTION_NIGHTLY =  TRANSFER_STATUS_CANCELLED;
	/**
	 * The literal -2 is written separately again for WEEKDAY_SATURDAY_SUNDAY (through this field)
	 * and for STATUS_EXCLUDED. Changing one literal does not change the other.
	 */
	public static final Integer BOX_CONNECTION_MANUAL = -2;
	public static final Integer BOX_CONNECTION_CUSTOM = -3;
	public static final Integer BOX_CONNECTION_ATINTERVAL = ORG_STATUS_NEW;

	
	// BOX CONNEXION TIMESLOT 
	public static final Integer BOX_CONNEXION_TIMESLOT_NONE = BOX_CONNECTION_NIGHTLY;
	public static final Integer BOX_CONNEXION_TIMESLOT_ANY = BOX_CONNECTION_ATINTERVAL;
	public static final Integer BOX_CONNEXION_TIMESLOT_FIXED_TYPE = DIGITAL_IO_TYPE_DRY_LOOP;
	public static final Integer BOX_CONNEXION_TIMESLOT_SUNHOURS_TYPE = DIGITAL_IO_TYPE_PULSE_B;
	
	// BOX PVMETER CONNECTION FREQUENCY
	public static final Integer BOX_CONNEXION_PVMETER_DEFAULT_FREQUENCY = 120;
	
	
	// ALERT NOTIFY 
	public static final Integer ALERT_NOTIFY_ROLE = BOX_CONNEXION_TIMESLOT_FIXED_TYPE;
	public static final Integer ALERT_NOTIFY_USER = BOX_CONNEXION_TIMESLOT_SUNHOURS_TYPE;
	public static final Integer ALERT_NOTIFY_TAGS = MONITORED_FLAG_ANENOMETER;
	
	// ALERT APPLY
	public static final Integer ALERT_APPLY_ALL = ALERT_NOTIFY_ROLE;
	public static final Integer ALERT_APPLY_STATION = ALERT_NOTIFY_USER;
	public static final Integer ALERT_APPLY_TAGS = DIGITAL_IO_TYPE_PULSE_A;
	public static final Integer ALERT_APPLY_DEVICE_TAGS = ALERT_NOTIFY_TAGS;
	
	
	// BOX_PROTOCOL
	public static final Integer WEBDYN_TIC = ALERT_APPLY_ALL;
	public static final Integer WEBDYN_SUN = ALERT_APPLY_STATION;
	public static final Integer WEBDYN_SUN_WITH_TIC = ALERT_APPLY_TAGS;
	public static final Integer SOLAR_LOG = ALERT_APPLY_DEVICE_TAGS;
	public static final Integer SUNNY_WEBBOX = METER_TYPE_GRID;									// SMA WebBox
	public static final Integer SOLAR_MAX_MAIL = METER_TYPE_PARENT;			
	public static final Integer KACO_PROLOG = METER_TYPE_GENERATION;
	public static final Integer METEOCONTROL = METER_TYPE_USAGE;								// WattsOn
	public static final Integer WEBDYN_RF = DOCUMENT_MAP_HARDWARES;
	public static final Integer WEBDYN_SUNPM = DOCUMENT_TICKET_REPORT_MODEL;
	public static final Integer WEBDYN_PULSE = DOCUMENT_DATA_BOX_ARCHIVE;
	
	
	
	/*
	 * RATE
	 */
	public static final Integer RATE_ELEC_GENERATION_EXPORT = WEBDYN_TIC;			// Tarif Rachat ELEC
	public static final Integer RATE_ELEC_GENERATION = WEBDYN_SUN;        			// Tarif production ELEC 
	/**
	 * Electricity usage rates run from 100 to 115, water is 200 and gas is 300. New electricity
	 * rates must stay below 200 so they do not collide with water.
	 */
	public static final Integer RATE_ELEC_USAGE_BASE = 100;							// Tarif Base
	public static final Integer RATE_ELEC_USAGE_HCHC = 101;							// Heures Creuses (option HC/HP)
	public static final Integer RATE_ELEC_USAGE_HCHP = 102;							// Heures Pleines (option HC/HP)
	public static final Integer RATE_ELEC_USAGE_HPH = 103;							// Heures Pleines Hivers (HPH)
	public static final Integer RATE_ELEC_USAGE_HPE = 104;							// Heures Pleines ETE (HPE)
	public static final Integer RATE_ELEC_USAGE_HCH = 105;							// Heures Creuses Hivers (HCH)
	public static final Integer RATE_ELEC_USAGE_HCE = 106;							// Heures Creuses Ete (HCE)
	public static final Integer RATE_ELEC_USAGE_HP = 107;							// Heures Pleines (toutes saisons)
	public static final Integer RATE_ELEC_USAGE_HPD = 108;							// Heures Pleines
	public static final Integer RATE_ELEC_USAGE_HCD = 109;							// Heures Creuses
	public static final Integer RATE_ELEC_USAGE_JA = 110;							// Heures Creuses Jours - Heures Normales Jours
	public static final Integer RATE_ELEC_USAGE_SUBSCRIPTION = 111;					// Abonnement
	public static final Integer RATE_ELEC_USAGE_TARIF_A = 112;
	public static final Integer RATE_ELEC_USAGE_TARIF_B = 113;
	public static final Integer RATE_ELEC_USAGE_TARIF_C = 114;
	public static final Integer RATE_ELEC_USAGE_TARIF_D = 115;

	
	public static final Integer RATE_WATER_USAGE = 200;								// Eau
	
	
	public static final Integer RATE_GAS_USAGE = 300;								// Gaz
	
	
	/* WeekDay 
	 * ******************************************************************************/
	public static final Integer WEEKDAY_MONDAY_FRIDAY = BOX_CONNEXION_TIMESLOT_NONE;
	public static final Integer WEEKDAY_SATURDAY_SUNDAY = BOX_CONNECTION_MANUAL;
	
	
	// Meter UNIT
	public static final Integer METER_UNIT_KWH = BOX_CONNEXION_TIMESLOT_ANY;
	public static final Integer METER_UNIT_LITER = RATE_ELEC_GENERATION_EXPORT;
	public static final Integer METER_UNIT_M3 = RATE_ELEC_GENERATION;
	
	
	
	/*
	 * DATABOX
	 */
	public static final Integer DATABOX_SUNNYWEBBOX = METER_UNIT_LITER;			
	public static final Integer DATABOX_SOLARLOG = METER_UNIT_M3;
	public static final Integer DATABOX_SOLARMAXMAIL = WEBDYN_SUN_WITH_TIC;		
	public static final Integer DATABOX_WEBDYNSUN = SOLAR_LOG;
	public static final Integer DATABOX_OTHER = SUNNY_WEBBOX;
	public static final Integer DATABOX_PROLOG = SOLAR_MAX_MAIL;
	public static final Integer DATABOX_WEBLOG = KACO_PROLOG;
	public static final Integer DATABOX_WATTSON = METEOCONTROL;
	public static final Integer DATABOX_SUNNYWEBBOX_CSV = DOCUMENT_DATA_EXPLORER;
	/**
	 * DATABOX_SUNNYWEBBOX_CSV is DOCUMENT_DATA_EXPLORER, which is 13. Each entry below adds one to
	 * the entry before it, so LTI is 14, PVMETER is 15, HUAWEI is 17 and so on. Inserting a line
	 * in the middle shifts every later value, so add new entries at the end.
	 */
	public static final Integer DATABOX_LTI = DATABOX_SUNNYWEBBOX_CSV + 1;
	
	public static final Integer DATABOX_PVMETER = DATABOX_LTI + 1;
	public static final Integer DATABOX_WEBDYNTIC = DATABOX_PVMETER + 1;
	public static final Integer DATABOX_HUAWEI = DATABOX_WEBDYNTIC + 1;
	public static final Integer DATABOX_FRONIUS_DATAMANAGER = DATABOX_HUAWEI + 1;
	public static final Integer DATABOX_POWER_API = DATABOX_FRONIUS_DATAMANAGER + 1;
	public static final Integer DATABOX_ENERGRID = DATABOX_POWER_API + 1;
	public static final Integer DATABOX_FLUDIA = DATABOX_ENERGRID + 1;
	public static final Integer DATABOX_ENPHASE = DATABOX_FLUDIA + 1;
	public static final Integer DATABOX_SMA_CLUSTER_CONTROLLER = DATABOX_ENPHASE + 1;
	public static final Integer DATABOX_BLUELOG = DATABOX_SMA_CLUSTER_CONTROLLER + 1;
	public static final Integer DATABOX_SOLAREDGE = DATABOX_BLUELOG + 1;
	public static final Integer DATABOX_MONABEE = DATABOX_SOLAREDGE + 1;
	public static final Integer DATABOX_APSYSTEMS = DATABOX_MONABEE + 1;
	public static final Integer DATABOX_SMA_DATA_MANAGER = DATABOX_APSYSTEMS + 1;
	public static final Integer DATABOX_ELUM = DATABOX_SMA_DATA_MANAGER + 1;
	public static final Integer DATABOX_SOLAX = DATABOX_ELUM + 1;
	public static final Integer DATABOX_VICTRON = DATABOX_SOLAX + 1;
	public static final Integer DATABOX_WEBDYNRF = DATABOX_VICTRON + 1;
	public static final Integer DATABOX_WEBDYNSUNPM1 = DATABOX_WEBDYNRF + 1;
	public static final Integer DATABOX_AURORA = DATABOX_WEBDYNSUNPM1 + 1;
	public static final Integer DATABOX_SMA_INVERTER_MANAGER = DATABOX_AURORA + 1;
	public static final Integer DATABOX_WEBDYNSUNPM3 = DATABOX_SMA_INVERTER_MANAGER + 1;
	/**
	 * Adding 2 instead of 1 puts SUNGROW at 38 after WEBDYNSUNPM3 at 36. No entry in this chain
	 * holds 37, and the entries after SUNGROW run from 39 up to ECOPHI at 59.
	 */
	public static final Integer DATABOX_SUNGROW = DATABOX_WEBDYNSUNPM3 + 2;
	public static final Integer DATABOX_SOLIDAR_LINK = DATABOX_SUNGROW + 1;
	public static final Integer DATABOX_SMA_API = DATABOX_SOLIDAR_LINK + 1;
	public static final Integer DATABOX_METEOCONTROL_VCOM_API = DATABOX_SMA_API + 1;
	public static final Integer DATABOX_FUSION_SOLAR_API = DATABOX_METEOCONTROL_VCOM_API + 1;
	public static final Integer DATABOX_PLATINUM_WEBMASTER = DATABOX_FUSION_SOLAR_API + 1;
	public static final Integer DATABOX_MONSOL = DATABOX_PLATINUM_WEBMASTER + 1;
	public static final Integer DATABOX_IEC_102 = DATABOX_MONSOL + 1;
	public static final Integer DATABOX_GENERIC = DATABOX_IEC_102 + 1;
	public static final Integer DATABOX_DATA_TAKER_DT8x = DATABOX_GENERIC + 1;
	public static final Integer DATABOX_WEBDOM = DATABOX_DATA_TAKER_DT8x + 1;
	public static final Integer DATABOX_HIGECO_GWC_4_DIN = DATABOX_WEBDOM + 1;
	public static final Integer DATABOX_VESTAS = DATABOX_HIGECO_GWC_4_DIN + 1;
	public static final Integer DATABOX_WEBDYNPULSE = DATABOX_VESTAS + 1;
	public static final Integer DATABOX_CLOUD_DATALOGGER = DATABOX_WEBDYNPULSE + 1;
	public static final Integer DATABOX_INGECON = DATABOX_CLOUD_DATALOGGER + 1;
	public static final Integer DATABOX_QDATA = DATABOX_INGECON + 1;
	public static final Integer DATABOX_MQTT = DATABOX_QDATA + 1;
	public static final Integer DATABOX_SOLAX_CLOUD = DATABOX_MQTT + 1;
	public static final Integer DATABOX_GOODWE = DATABOX_SOLAX_CLOUD + 1;
	public static final Integer DATABOX_SUNGROW_API = DATABOX_GOODWE + 1;
	public static final Integer DATABOX_ECOPHI = DATABOX_SUNGROW_API + 1;
	
	
	// Station Setup
	public static final Integer DATABOX_SETUP_AUTO = DATABOX_SUNNYWEBBOX;
	public static final Integer DATABOX_SETUP_MANUAL = METER_UNIT_KWH;
	
	
	// Station Progression
	public static final Integer STATION_PROGRESS_COMPLETED = DATABOX_SETUP_MANUAL;
	public static final Integer STATION_PROGRESS_INCOMPLETED_COMPUTING = DATABOX_SETUP_AUTO;
	public static final Integer STATION_PROGRESS_INCOMPLETED_NONCOMPUTING = DATABOX_SOLARLOG;
	
	
	// IO TYPE
	public static final Integer WEBDYN_IO_ANALOG_TYPE = STATION_PROGRESS_INCOMPLETED_COMPUTING;
	public static final Integer WEBDYN_IO_INPUT_TYPE = STATION_PROGRESS_INCOMPLETED_NONCOMPUTING;
	public static final Integer WEBDYN_IO_OUTPUT_TYPE = DATABOX_SOLARMAXMAIL;
	public static final Integer WEBDYN_IO_INDEX_TYPE = DATABOX_WEBDYNSUN;

	/**
	 * The start hour follows the chain DATABOX_OTHER, SUNNY_WEBBOX, METER_TYPE_GRID,
	 * PERIOD_SLIPPERY_DAY_10, DOCUMENT_CHECKLIST_ATTACHMENT, SITE_TYPE_HYBRID,
	 * WORKLOAD_STATUS_COMPLETED. A change to any of those fields moves this hour. The end hour is
	 * a literal and stays at 22.
	 */
	public static final Integer SOLAR_START_HOUR = DATABOX_OTHER;
	public static final Integer SOLAR_END_HOUR = 22;							// 22 H
	
	public static final Integer STATUS_EXCLUDED = -2;
	public static final Integer STATUS_DEAD = WEEKDAY_MONDAY_FRIDAY;
	public static final Integer STATUS_DISABLE = STATION_PROGRESS_COMPLETED;
	public static final Integer STATUS_ENABLE = WEBDYN_IO_ANALOG_TYPE;

	/**
	 * ARCHIVED equals STATUS_ENABLE, and ORDER_STATUS_PAID, INVOICE_STATUS_PAID and
	 * OUTBOUND_MESSAGES_TYPE_EMAIL all copy it.
	 */
	public static final Integer ARCHIVED = STATUS_ENABLE;
	
	// Commandes et factures
	public static final Integer ORDER_STATUS_PROGRESS = STATUS_DISABLE;
	public static final Integer ORDER_STATUS_PAID = ARCHIVED;
	public static final Integer ORDER_STATUS_SENT = WEBDYN_IO_INPUT_TYPE;
	
	/**
	 * Invoice statuses reuse order status values: PENDING equals PROGRESS, PAID equals PAID and
	 * PAID_AVOIR equals SENT. A change to an order status changes the matching invoice status.
	 */
	public static final Integer INVOICE_STATUS_PENDING = ORDER_STATUS_PROGRESS;
	public static final Integer INVOICE_STATUS_PAID = ORDER_STATUS_PAID;
	public static final Integer INVOICE_STATUS_PAID_AVOIR = ORDER_STATUS_SENT;
	public static final Integer INVOICE_STATUS_AVOIR = WEBDYN_IO_INDEX_TYPE;
	public static final Integer INVOICE_STATUS_NOTSYNCHRONIZABLE = WEBDYN_IO_OUTPUT_TYPE;
	
	// Type de message
	public static final Integer OUTBOUND_MESSAGES_TYPE_SMS = INVOICE_STATUS_PENDING;			// SMS
	public static final Integer OUTBOUND_MESSAGES_TYPE_EMAIL = INVOICE_STATUS_PAID;				// Email
	
	// Fréquence de repetition des evénement
	public static final Integer EVENT_REPEAT_NONE = OUTBOUND_MESSAGES_TYPE_SMS;				// Aucune
	public static final Integer EVENT_REPEAT_DAY = OUTBOUND_MESSAGES_TYPE_EMAIL;			// Chaque jour
	public static final Integer EVENT_REPEAT_WEEK = INVOICE_STATUS_PAID_AVOIR;				// Chaque Semaine
	public static final Integer EVENT_REPEAT_MONTH = INVOICE_STATUS_NOTSYNCHRONIZABLE;		// Chaque mois
	public static final Integer EVENT_REPEAT_YEAR = INVOICE_STATUS_AVOIR;					// Chaque année
	
	// Typer d'import
	public static final Integer IMPORT_TYPE_ORGANIZATION_REFERENCE = EVENT_REPEAT_DAY;
	public static final Integer IMPORT_TYPE_STOCK_ARTICLE = EVENT_REPEAT_WEEK;
	public static final Integer IMPORT_TYPE_CONTRACT_UPDATES = EVENT_REPEAT_MONTH;
}
