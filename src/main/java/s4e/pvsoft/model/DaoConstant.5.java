package s4e.pvsoft.model;

/**
 * Nearly every constant copies an earlier one, so one number often carries many meanings. Compare
 * values only within a single group, and expect a change to one field to move every alias built
 * from it.
 */
public class DaoConstant {

	   /**
	    * Base for the DOCUMENT_SYSTEM_FILE + n fields in the import, export and protocol groups.
	    * Changing it shifts all of them together. The literal DEFECT_PARAM_* numbers do not move.
	    */
	   public static final Integer DOCUMENT_SYSTEM_FILE = 12;

	   /**
	    * Qualified references like these compile even when the target is declared further down. In
	    * that case they read null while the class is initialising. An unqualified forward
	    * reference does not compile at all.
	    */
	   public static final Integer WEBDYN_RF = DaoConstant.DOCUMENT_MAP_HARDWARES;
	   public static final Integer WEBDYN_SUNPM = DaoConstant.DOCUMENT_TICKET_REPORT_MODEL;
	   public static final Integer WEBDYN_PULSE = DaoConstant.DOCUMENT_DATA_BOX_ARCHIVE;
	   public static final Integer DATABOX_PROLOG = DaoConstant.SOLAR_MAX_MAIL;
	   public static final Integer DATABOX_WEBLOG = DaoConstant.KACO_PROLOG;
	   public static final Integer DATABOX_WATTSON = DaoConstant.METEOCONTROL;
	   public static final Integer DATABOX_SUNNYWEBBOX_CSV = DaoConstant.DOCUMENT_DATA_EXPLORER;

	   public static final Integer SOLAR_START_HOUR = DaoConstant.DATABOX_OTHER;
	   public static final Integer STATUS_DEAD = DaoConstant.WEEKDAY_MONDAY_FRIDAY;
	   public static final Integer EVENT_REPEAT_NONE = DaoConstant.OUTBOUND_MESSAGES_TYPE_SMS;
	   public static final Integer EVENT_REPEAT_YEAR = DaoConstant.INVOICE_STATUS_AVOIR;

	   public static final Integer IMPORT_TYPE_ORGANIZATION_REFERENCE = DaoConstant.EVENT_REPEAT_DAY;
	   public static final Integer IMPORT_TYPE_STOCK_ARTICLE = DaoConstant.EVENT_REPEAT_WEEK;
	   public static final Integer IMPORT_TYPE_CONTRACT_UPDATES = DaoConstant.EVENT_REPEAT_MONTH;
	   public static final Integer IMPORT_TYPE_NEW_INTERVENTION = EVENT_REPEAT_YEAR;
	   public static final Integer IMPORT_TYPE_SITES = SOLAR_START_HOUR;
	   public static final Integer IMPORT_TYPE_INVERTERS = DATABOX_PROLOG;
	   public static final Integer IMPORT_TYPE_JUNCTIONS = DATABOX_WEBLOG;
	   public static final Integer IMPORT_TYPE_TARIFFS = DATABOX_WATTSON;
	   public static final Integer IMPORT_TYPE_FILES = WEBDYN_RF;
	   public static final Integer IMPORT_TYPE_POWER_CURVE = WEBDYN_SUNPM;
	   public static final Integer IMPORT_TYPE_DATABOXES = WEBDYN_PULSE;
	   public static final Integer IMPORT_TYPE_BATTERIES = DOCUMENT_SYSTEM_FILE;
	   public static final Integer IMPORT_TYPE_CHARGERS = DATABOX_SUNNYWEBBOX_CSV;
	   /**
	    * From the base of 12 this runs 14 to 25: pyranometers 14, users 18, tracker 25. No entry
	    * uses 13.
	    */
	   public static final Integer IMPORT_TYPE_PYRANOMETERS = DOCUMENT_SYSTEM_FILE + 2;
	   public static final Integer IMPORT_TYPE_THERMOMETERS = DOCUMENT_SYSTEM_FILE + 3;
	   public static final Integer IMPORT_TYPE_ANENOMETERS = DOCUMENT_SYSTEM_FILE + 4;
	   public static final Integer IMPORT_TYPE_CUSTOM_DATA = DOCUMENT_SYSTEM_FILE + 5;
	   public static final Integer IMPORT_TYPE_USERS = DOCUMENT_SYSTEM_FILE + 6;
	   public static final Integer IMPORT_TYPE_TAGS = DOCUMENT_SYSTEM_FILE + 7;
	   public static final Integer IMPORT_TYPE_DIGITAL_IO = DOCUMENT_SYSTEM_FILE + 8;
	   public static final Integer IMPORT_TYPE_SOLAR_FIELDS = DOCUMENT_SYSTEM_FILE + 9;
	   public static final Integer IMPORT_TYPE_METERS = DOCUMENT_SYSTEM_FILE + 10;
	   public static final Integer IMPORT_TYPE_STOCK = DOCUMENT_SYSTEM_FILE + 11;
	   public static final Integer IMPORT_TYPE_HARDWARE_MODELS = DOCUMENT_SYSTEM_FILE + 12;
	   public static final Integer IMPORT_TYPE_TRACKER= DOCUMENT_SYSTEM_FILE + 13;


	   /**
	    * Built from the same nine sources as the first nine IMPORT_TYPE_* entries. Each hardware
	    * reference therefore equals the import type in the same position, e.g. METER and
	    * ORGANIZATION_REFERENCE.
	    */
	   public static final Integer  HARDWARE_REFERENCE_METER= DaoConstant.EVENT_REPEAT_DAY;
	   public static final Integer  HARDWARE_REFERENCE_INVERTER= DaoConstant.EVENT_REPEAT_WEEK;
	   public static final Integer  HARDWARE_REFERENCE_MODULE= DaoConstant.EVENT_REPEAT_MONTH;
	   public static final Integer  HARDWARE_REFERENCE_SENSORS= EVENT_REPEAT_YEAR;
	   public static final Integer  HARDWARE_REFERENCE_JUNCTION= SOLAR_START_HOUR;
	   public static final Integer  HARDWARE_REFERENCE_WIND_TURBINE= DATABOX_PROLOG;
	   public static final Integer  HARDWARE_REFERENCE_BATTERY= DATABOX_WEBLOG;
	   public static final Integer  HARDWARE_REFERENCE_CHARGER= DATABOX_WATTSON;
	   public static final Integer  HARDWARE_REFERENCE_TRACKER= WEBDYN_RF;

	   /**
	    * production simulation
	    */
	   public static final Integer  PRODUCTION_SIMULATION_BASIC= EVENT_REPEAT_NONE;
	   public static final Integer  PRODUCTION_SIMULATION_LOSS= HARDWARE_REFERENCE_METER;
	   public static final Integer  PRODUCTION_SIMULATION_POLYNOMIAL= HARDWARE_REFERENCE_INVERTER;
	   public static final Integer  PRODUCTION_SIMULATION_MLEARNING= HARDWARE_REFERENCE_MODULE;
	   public static final Integer  PRODUCTION_SIMULATION_LOSS_INPUT= HARDWARE_REFERENCE_SENSORS;


	   /**
	    * types de champs TV
	    */
	   public static final Integer  TV_FIELD_VIDEO= PRODUCTION_SIMULATION_MLEARNING;
	   /**
	    * The TV field types take the simulation values in reverse order. VIDEO is MLEARNING,
	    * WIDGET is POLYNOMIAL, IMAGE is LOSS and TEXT is BASIC.
	    */
	   public static final Integer  TV_FIELD_WIDGET= PRODUCTION_SIMULATION_POLYNOMIAL;
	   public static final Integer  TV_FIELD_IMAGE= PRODUCTION_SIMULATION_LOSS;
	   public static final Integer  TV_FIELD_TEXT= PRODUCTION_SIMULATION_BASIC;

	   /**
	    * types of simulation
	    */
	   public static final Integer  IS_SHADOW= TV_FIELD_IMAGE;
	   public static final Integer  IS_SHADOW_SODA_PIXEL_CENTER= TV_FIELD_WIDGET;
	   public static final Integer  IS_SHADOW_SODA_25KM= TV_FIELD_VIDEO;
	   public static final Integer  IS_NOT_SHADOW= TV_FIELD_TEXT;

	   /**
	    * solar field type
	    */
	   public static final Integer  FIELD_TYPE_FIXED_TILT= IS_SHADOW;
	   public static final Integer  FIELD_TYPE_HORIZONTAL_SINGLE_AXIS= IS_SHADOW_SODA_25KM;
	   public static final Integer  FIELD_TYPE_TILTED_SINGLE_AXIS= HARDWARE_REFERENCE_SENSORS;
	   public static final Integer  FIELD_TYPE_VERTICAL_SINGLE_AXIS= HARDWARE_REFERENCE_JUNCTION;
	   public static final Integer  FIELD_TYPE_TWO_AXIS= IMPORT_TYPE_POWER_CURVE;


	   /**
	    * export
	    */
	   public static final Integer  EXPORT_TYPE_S4E= -2;
	   /**
	    * PROTOCOL_NONE copies this, so both follow STATUS_DEAD.
	    */
	   public static final Integer  EXPORT_TYPE_ALL= STATUS_DEAD;
	   public static final Integer  EXPORT_TYPE_SITE= IS_NOT_SHADOW;
	   public static final Integer  EXPORT_TYPE_METER= FIELD_TYPE_FIXED_TILT;
	   public static final Integer  EXPORT_TYPE_GATEWAY= IS_SHADOW_SODA_PIXEL_CENTER;
	   public static final Integer  EXPORT_TYPE_INVERTER= FIELD_TYPE_HORIZONTAL_SINGLE_AXIS;
	   public static final Integer  EXPORT_TYPE_JUNCTION= FIELD_TYPE_TILTED_SINGLE_AXIS;
	   public static final Integer  EXPORT_TYPE_CHARGER= FIELD_TYPE_VERTICAL_SINGLE_AXIS;
	   public static final Integer  EXPORT_TYPE_BATTERY= HARDWARE_REFERENCE_WIND_TURBINE;
	   public static final Integer  EXPORT_TYPE_PYRANOMETER= HARDWARE_REFERENCE_BATTERY;
	   public static final Integer  EXPORT_TYPE_THERMOMETER= HARDWARE_REFERENCE_CHARGER;
	   public static final Integer  EXPORT_TYPE_ANENOMETER= HARDWARE_REFERENCE_TRACKER;
	   public static final Integer  EXPORT_TYPE_DIGITALIO= FIELD_TYPE_TWO_AXIS;
	   public static final Integer  EXPORT_TYPE_TARIFFS= IMPORT_TYPE_DATABOXES;
	   public static final Integer  EXPORT_TYPE_SOLAR_FIELD= IMPORT_TYPE_BATTERIES;
	   public static final Integer  EXPORT_TYPE_JONCTION= IMPORT_TYPE_CHARGERS;
	   /**
	    * Evaluates to 14, as do IMPORT_TYPE_PYRANOMETERS and PROTOCOL_KOSTAL. The equality carries
	    * no meaning across groups.
	    */
	   public static final Integer  EXPORT_TYPE_TRACKER= DOCUMENT_SYSTEM_FILE + 2;


	   /**
	    * Sms
	    */
	   public static final Integer  SMS_INBOUND= EXPORT_TYPE_METER;
	   public static final Integer  SMS_OUTBOUND= EXPORT_TYPE_GATEWAY;


	   /**
	    * invoice payment method
	    */
	   public static final Integer  INVOICE_PAYMENT_METHOD_TRANSFER= SMS_INBOUND;
	   public static final Integer  INVOICE_PAYMENT_METHOD_DIRECT_DEBIT= SMS_OUTBOUND;
	   public static final Integer  INVOICE_PAYMENT_METHOD_PAYPAL= EXPORT_TYPE_INVERTER;
	   public static final Integer  INVOICE_PAYMENT_METHOD_CB= EXPORT_TYPE_JUNCTION;

	   /**
	    * alarm tag
	    */
	   public static String ALARM_TYPE_ERROR_SMA = "Fehler";
	   public static String ALARM_TYPE_STATUS_SMA = "Status";
	   public static String ALARM_TYPE_ERROR_INGETEAM = "Alarms";
	   public static String ALARM_TYPE_STATUS1_INGETEAM = "GbStat";
	   public static String ALARM_TYPE_STATUS2_INGETEAM = "Inv_State";
	   public static String ALARM_TYPE_ERROR_POWERONE = "Alarm";
	   /**
	    * Same text as ALARM_TYPE_STATUS_SMA, so the text alone cannot tell a Kaco error tag from
	    * an SMA status tag.
	    */
	   public static String ALARM_TYPE_ERROR_KACO = "Status";
	   public static String ALARM_TYPE_ERROR_SCHNEIDER = "Error message";
	   public static String ALARM_TYPE_STATUS_SCHNEIDER = "Mode";
	   public static String ALARM_TYPE_STATUS_FRONIUS = "InverterStatus";

	   /**
	    * defect parameter type
	    */
	   public static final Integer  DEFECT_PARAM_INTEGER= EXPORT_TYPE_SITE;
	   public static final Integer  DEFECT_PARAM_DOUBLE= INVOICE_PAYMENT_METHOD_TRANSFER;
	   public static final Integer  DEFECT_PARAM_BOOLEAN= INVOICE_PAYMENT_METHOD_DIRECT_DEBIT;
	   public static final Integer  DEFECT_PARAM_TAGS= INVOICE_PAYMENT_METHOD_PAYPAL;
	   public static final Integer  DEFECT_PARAM_DOUBLE_MIN_MAX= INVOICE_PAYMENT_METHOD_CB;
	   public static final Integer  DEFECT_PARAM_MULTILINESTRING= EXPORT_TYPE_CHARGER;
	   public static final Integer  DEFECT_PARAM_PERIOD= EXPORT_TYPE_BATTERY;
	   public static final Integer  DEFECT_PARAM_INTEGER_MIN_MAX= EXPORT_TYPE_PYRANOMETER;
	   public static final Integer  DEFECT_PARAM_DEVICE= EXPORT_TYPE_ANENOMETER;
	   public static final Integer  DEFECT_PARAM_EVENT_CONDITION= EXPORT_TYPE_DIGITALIO;
	   /**
	    * From here the fields are not final. A reassignment is seen by every later reader. Aliases
	    * already initialised from such a field keep the value they copied at class initialisation.
	    */
	   public static Integer  DEFECT_PARAM_SMA= EXPORT_TYPE_TARIFFS;
	   public static Integer  DEFECT_PARAM_INGETEAM_MONO= EXPORT_TYPE_SOLAR_FIELD;
	   public static Integer  DEFECT_PARAM_INGETEAM_TRI= EXPORT_TYPE_JONCTION;
	   /**
	    * Plain literals, independent of DOCUMENT_SYSTEM_FILE.
	    */
	   public static Integer  DEFECT_PARAM_POWERONE= 14;
	   public static Integer  DEFECT_PARAM_KACO= 15;
	   public static Integer  DEFECT_PARAM_SCHNEIDER= 16;
	   public static Integer  DEFECT_PARAM_FRONIUS= 17;
	   public static Integer  DEFECT_PARAM_SINVERT_PVM= 18;
	   public static Integer  DEFECT_PARAM_LTI= 19;
	   public static Integer  DEFECT_PARAM_SOCOMEC= 20;
	   public static Integer  DEFECT_PARAM_HUAWEI= 21;
	   public static Integer  DEFECT_PARAM_KOSTAL= 22;
	   public static Integer  DEFECT_PARAM_DELTA= 23;
	   public static Integer  DEFECT_PARAM_SINVERT_CENTRAL= 24;
	   public static Integer  DEFECT_PARAM_DANFOSS= 25;
	   public static Integer  DEFECT_PARAM_SCHNEIDER_CONEXT= 26;
	   public static Integer  DEFECT_PARAM_ENERGRID= 27;
	   public static Integer  DEFECT_PARAM_MODBUS_SUNPEC= 28;
	   public static Integer  DEFECT_PARAM_SMA_SUNNY_CONTROL= 29;
	   public static Integer  DEFECT_PARAM_CYBERPOWER= 30;
	   public static Integer  DEFECT_PARAM_DIEHLAKO= 31;
	   /**
	    * The literals jump from 31 to 50, and 58 is skipped.
	    */
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_A= 50;
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_B= 51;
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_C= 52;
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_D= 53;
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_E= 54;
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_F= 55;
	   public static Integer  DEFECT_PARAM_DELTA_VARIANT_G= 56;
	   public static Integer  DEFECT_PARAM_THRESHOLD= 57;
	   public static Integer  DEFECT_PARAM_SIM_USAGE_THRESHOLD= 59;
	   public static Integer  DEFECT_PARAM_VARIABLE_TYPE= 60;
	   public static Integer  DEFECT_PARAM_SOLARMAX= 61;
	   public static Integer  DEFECT_PARAM_HARDWARE = 62;
	   public static Integer  DEFECT_PARAM_MANUFACTURER= 63;
	   public static Integer  DEFECT_PARAM_BRAND= 64;
	   public static Integer  DEFECT_PARAM_SUNGROW= 65;
	   public static Integer  DEFECT_PARAM_STRING_LIST= 66;
	   public static Integer  DEFECT_PARAM_JEMA= 67;

	   /**
	    * protocol
	    */
	   public static Integer  PROTOCOL_NONE= EXPORT_TYPE_ALL;
	   public static Integer  PROTOCOL_SMA= DEFECT_PARAM_DOUBLE;
	   public static Integer  PROTOCOL_INGETEAM_MONO= DEFECT_PARAM_BOOLEAN;
	   public static Integer  PROTOCOL_INGETEAM_TRI= DEFECT_PARAM_TAGS;
	   public static Integer  PROTOCOL_POWERONE= DEFECT_PARAM_DOUBLE_MIN_MAX;
	   public static Integer  PROTOCOL_KACO=DEFECT_PARAM_MULTILINESTRING;
	   public static Integer  PROTOCOL_SCHNEIDER= DEFECT_PARAM_PERIOD;
	   public static Integer  PROTOCOL_FRONIUS= DEFECT_PARAM_INTEGER_MIN_MAX;
	   public static Integer  PROTOCOL_SOLARMAX= EXPORT_TYPE_THERMOMETER;
	   public static Integer  PROTOCOL_SINVERT_PVM= DEFECT_PARAM_DEVICE;
	   public static Integer  PROTOCOL_LTI= DEFECT_PARAM_EVENT_CONDITION;
	   public static Integer  PROTOCOL_SOCOMEC= EXPORT_TYPE_TARIFFS;
	   public static Integer  PROTOCOL_HUAWEI= EXPORT_TYPE_SOLAR_FIELD;
	   public static Integer  PROTOCOL_DELTA= EXPORT_TYPE_JONCTION;
	   /**
	    * Evaluates to 14 through 31 (Kostal 14, Sungrow 23, GoodWe 31). These protocol numbers
	    * differ from the DEFECT_PARAM_* number with the same suffix, so one cannot stand in for
	    * the other.
	    */
	   public static Integer  PROTOCOL_KOSTAL= DOCUMENT_SYSTEM_FILE + 2;
	   public static Integer  PROTOCOL_SINVERT_CENTRAL= DOCUMENT_SYSTEM_FILE + 3;
	   public static Integer  PROTOCOL_DANFOSS= DOCUMENT_SYSTEM_FILE + 4;
	   public static Integer  PROTOCOL_SCHNEIDER_CONEXT= DOCUMENT_SYSTEM_FILE + 5;
	   public static Integer  PROTOCOL_ENERGRID= DOCUMENT_SYSTEM_FILE + 6;
	   public static Integer  PROTOCOL_SUNSPEC= DOCUMENT_SYSTEM_FILE + 7;
	   public static Integer  PROTOCOL_SMA_SUNNY_CONTROL= DOCUMENT_SYSTEM_FILE + 8;
	   public static Integer  PROTOCOL_CYBERPOWER= DOCUMENT_SYSTEM_FILE + 9;
	   public static Integer  PROTOCOL_DIEHL_AKO= DOCUMENT_SYSTEM_FILE + 10;
	   public static Integer  PROTOCOL_SUNGROW= DOCUMENT_SYSTEM_FILE + 11;
	   public static Integer  PROTOCOL_SOLARLOG= DOCUMENT_SYSTEM_FILE + 12;
	   public static Integer  PROTOCOL_JEMA= DOCUMENT_SYSTEM_FILE + 13;
	   public static Integer  PROTOCOL_GROWATT= DOCUMENT_SYSTEM_FILE + 14;
	   public static Integer  PROTOCOL_HAGER= DOCUMENT_SYSTEM_FILE + 15;
	   public static Integer  PROTOCOL_SOFAR_SOLAR= DOCUMENT_SYSTEM_FILE + 16;
	   public static Integer  PROTOCOL_JANITZA= DOCUMENT_SYSTEM_FILE + 17;
	   public static Integer  PROTOCOL_CHINT= DOCUMENT_SYSTEM_FILE + 18;
	   public static Integer  PROTOCOL_GOODWE= DOCUMENT_SYSTEM_FILE + 19;

	   /**
	    * Evaluates to 40 through 46, while DEFECT_PARAM_DELTA_VARIANT_A to G are 50 through 56.
	    * PROTOCOL_VICTRON evaluates to 50 and so equals DEFECT_PARAM_DELTA_VARIANT_A.
	    */
	   public static Integer  PROTOCOL_DELTA_VARIANT_A= DOCUMENT_SYSTEM_FILE + 28;
	   public static Integer  PROTOCOL_DELTA_VARIANT_B= DOCUMENT_SYSTEM_FILE + 29;
	   public static Integer  PROTOCOL_DELTA_VARIANT_C= DOCUMENT_SYSTEM_FILE + 30;
	   public static Integer  PROTOCOL_DELTA_VARIANT_D= DOCUMENT_SYSTEM_FILE + 31;
	   public static Integer  PROTOCOL_DELTA_VARIANT_E= DOCUMENT_SYSTEM_FILE + 32;
	   public static Integer  PROTOCOL_DELTA_VARIANT_F= DOCUMENT_SYSTEM_FILE + 33;
	   public static Integer  PROTOCOL_DELTA_VARIANT_G= DOCUMENT_SYSTEM_FILE + 34;
	   public static Integer  PROTOCOL_VICTRON= DOCUMENT_SYSTEM_FILE + 38;

	   /**
	    * defect parameter
	    */
	   public static String DEFECT_PARAM_OTHERS="others";
	   public static String DEFECT_PARAM_PREFIX="inverter_param";
	   public static String DEFECT_PARAM_GROUPED = "inverter_grouped_param";
	   public static String DEFECT_PARAM_AUTOMATIC_CLOSE = "automatic_close_param";
	   public static String DEFECT_PARAM_AUTOMATIC_DOWNTIME = "automatic_downtime";
	   public static String DEFECT_PARAM_CODE_TRADUCTION = "harware_param_code_traduction";
	   public static String DEFECT_PARAM_KEY_DEVICE = "device";
	   public static String DEFECT_PARAM_KEY_MANUFACTURER = "manufacturer";
	   public static String DEFECT_PARAM_KEY_BRAND = "brand";
	   public static String DEFECT_PARAM_KEY_PERIOD_PARAM = "period_param";
	   public static String DEFECT_PARAM_NAME_IO_TAG = "io_tags";

	   /**
	    * webdyn cmd
	    */
	   public static final Integer WEBDYN_CMD_STATUS_CANCEL= DEFECT_PARAM_BOOLEAN;
	   public static final Integer WEBDYN_CMD_TIC= DEFECT_PARAM_DOUBLE;
	   /**
	    * Same value as WEBDYN_CMD_STATUS_CANCEL, so the two commands cannot be told apart by
	    * value.
	    */
	   public static final Integer WEBDYN_CMD_INVERTER= WEBDYN_CMD_STATUS_CANCEL;
	   public static final Integer WEBDYN_CMD_DIGITAL_OUTPUT= DEFECT_PARAM_TAGS;
	   public static final Integer WEBDYN_CMD_MODBUS= DEFECT_PARAM_DOUBLE_MIN_MAX;


	   /**
	    * Digital IO type
	    */
	   public static final Integer DIGITAL_IO_TYPE_INPUT = WEBDYN_CMD_TIC;
	   public static final Integer DIGITAL_IO_TYPE_OUTPUT = WEBDYN_CMD_INVERTER;

	   /**
	    * Digital IO alarm type
	    */
	   public static final Integer DIGITAL_IO_ALARM_NONE = DEFECT_PARAM_INTEGER;
	   /**
	    * This chain ends at EVENT_REPEAT_DAY. It runs through DIGITAL_IO_TYPE_INPUT,
	    * WEBDYN_CMD_TIC, DEFECT_PARAM_DOUBLE, INVOICE_PAYMENT_METHOD_TRANSFER, SMS_INBOUND,
	    * EXPORT_TYPE_METER, FIELD_TYPE_FIXED_TILT, IS_SHADOW, TV_FIELD_IMAGE,
	    * PRODUCTION_SIMULATION_LOSS and HARDWARE_REFERENCE_METER. Changing any link moves
	    * everything after it.
	    */
	   public static final Integer DIGITAL_IO_ALARM_ON_OPEN = DIGITAL_IO_TYPE_INPUT;
	   /**
	    * Ends at EVENT_REPEAT_WEEK, the same value as DIGITAL_IO_TYPE_OUTPUT, SMS_OUTBOUND and
	    * WEBDYN_CMD_INVERTER.
	    */
	   public static final Integer DIGITAL_IO_ALARM_ON_CLOSE = DIGITAL_IO_TYPE_OUTPUT;
	   public static final Integer DIGITAL_IO_ALARM_ON_BOTH = WEBDYN_CMD_DIGITAL_OUTPUT;

	   /**
	    * Report
	    */
	   public static final Integer REPORT_EXPORT = DIGITAL_IO_ALARM_ON_BOTH;
	   /**
	    * REPORT_EXPORT traces back to EVENT_REPEAT_MONTH, through DIGITAL_IO_ALARM_ON_BOTH and
	    * EXPORT_TYPE_INVERTER. This one traces back to EVENT_REPEAT_YEAR, through
	    * WEBDYN_CMD_MODBUS and EXPORT_TYPE_JUNCTION. The two report kinds differ only while those
	    * two sources differ.
	    */
	   public static final Integer REPORT_DESIGN_XLS= WEBDYN_CMD_MODBUS;

}
