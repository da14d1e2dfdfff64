package s4e.pvsoft.model;

/**
 * Almost every constant here is defined as another constant, so one value flows down long chains
 * and many groups share numbers. Changing an upstream value silently moves every constant built
 * from it. Values are Integer, not int, so none is a compile-time constant: they cannot be switch
 * case labels and should be compared with equals(). Static fields initialise in textual order, so
 * a field of this class may only refer to one declared above it.
 */
public class DaoConstant {
	public static final Integer EXPORT_TYPE_ALL = STATUS_DEAD;
	public static final Integer EXPORT_TYPE_THERMOMETER = HARDWARE_REFERENCE_CHARGER;
	public static final Integer EXPORT_TYPE_TARIFFS = IMPORT_TYPE_DATABOXES;
	public static final Integer EXPORT_TYPE_SOLAR_FIELD = IMPORT_TYPE_BATTERIES;
	public static final Integer EXPORT_TYPE_JONCTION = IMPORT_TYPE_CHARGERS;

	/**
	 * Start of one long chain: REPORT_DESIGN_DOC, CONTRACT_RATE_TYPE_HOURLY_PEAK,
	 * AMETER_MEASURE_DATA_TYPE_TIME_H, REFERENCE_TYPE_TICKET_CATEGORY, OTHER,
	 * CHART_SUBTYPE_GAP_MEDIAN, SERIE_TYPE_SPLINE, TICKET_CURRENT_DATE and
	 * CHECK_LIST_FIELD_TYPE_LIST_MULTI all end up with this value.
	 */
	public static final Integer DEFECT_PARAM_MULTILINESTRING = EXPORT_TYPE_CHARGER;
	public static final Integer DEFECT_PARAM_PERIOD = EXPORT_TYPE_BATTERY;
	public static final Integer DEFECT_PARAM_INTEGER_MIN_MAX = EXPORT_TYPE_PYRANOMETER;
	public static final Integer DEFECT_PARAM_DEVICE = EXPORT_TYPE_ANENOMETER;
	public static final Integer DEFECT_PARAM_EVENT_CONDITION = EXPORT_TYPE_DIGITALIO;


	public static final Integer DIGITAL_IO_ALARM_NONE = DEFECT_PARAM_INTEGER;
	public static final Integer DIGITAL_IO_ALARM_ON_OPEN = DIGITAL_IO_TYPE_INPUT;
	public static final Integer DIGITAL_IO_ALARM_ON_CLOSE = DIGITAL_IO_TYPE_OUTPUT;
	public static final Integer REPORT_EXPORT = DIGITAL_IO_ALARM_ON_BOTH;
	public static final Integer REPORT_DESIGN_XLS = WEBDYN_CMD_MODBUS;
	public static final Integer REPORT_DESIGN_DOC = DEFECT_PARAM_MULTILINESTRING;
	public static final Integer RATE_GRID_OPTION_ESTIMATION = DIGITAL_IO_ALARM_ON_OPEN;
	public static final Integer RATE_GRID_OPTION_REAL = DIGITAL_IO_ALARM_ON_CLOSE;

	/**
	 * RATE_CALCULATION_GLOBAL, WEBDYN_OUTPUT_OPEN, PLANNING_REPEAT_NONE,
	 * PRODUCTION_METER_CALCULATION, CONTRACT_RANGE_0 and CONTRACT_RATE_TYPE_HOURLY below all share
	 * DIGITAL_IO_ALARM_NONE's value.
	 */
	public static final Integer RATE_CALCULATION_GLOBAL = DIGITAL_IO_ALARM_NONE;
	public static final Integer RATE_CALCULATION_METER = RATE_GRID_OPTION_ESTIMATION;
	public static final Integer WEBDYN_OUTPUT_OPEN = RATE_CALCULATION_GLOBAL;
	public static final Integer WEBDYN_OUTPUT_CLOSE = RATE_CALCULATION_METER;
	public static final Integer WEBDYN_OUTPUT_PULSE = RATE_GRID_OPTION_REAL;
	public static final Integer PLANNING_REPEAT_NONE = WEBDYN_OUTPUT_OPEN;
	public static final Integer PLANNING_REPEAT_WEEK = WEBDYN_OUTPUT_CLOSE;
	public static final Integer PLANNING_REPEAT_MONTH = WEBDYN_OUTPUT_PULSE;
	public static final Integer PLANNING_REPEAT_YEAR = REPORT_EXPORT;
	public static final Integer PLANNING_REPEAT_DAY = REPORT_DESIGN_XLS;

	/**
	 * Byte, not Integer, and set from literals, so the three are distinct: 0, 1 and 2.
	 */
	public static final Byte EVENT_NOTIFY_GUEST = 0;
	public static final Byte EVENT_NOTIFY_USER = 1;
	public static final Byte EVENT_NOTIFY_TAGS = 2;

	public static final Integer EXPORT_CALCULATION = PLANNING_REPEAT_WEEK;
	public static final Integer IMPORT_CALCULATION = PLANNING_REPEAT_YEAR;
	public static final Integer GENERATION_CALCULATION = DEFECT_PARAM_INTEGER_MIN_MAX;
	public static final Integer USAGE_CALCULATION = EXPORT_TYPE_THERMOMETER;

	public static final Integer PRODUCTION_METER_CALCULATION = PLANNING_REPEAT_NONE;
	public static final Integer PRODUCTION_INVERTER_CALCULATION = EXPORT_CALCULATION;
	public static final Integer PRODUCTION_WIND_TURBINE_CALCULATION = PLANNING_REPEAT_MONTH;
	public static final Integer PRODUCTION_HYBRID_CALCULATION = IMPORT_CALCULATION;
	public static final Integer PRODUCTION_DISTRIBUTOR_REMOTE_READING_CALCULATION = PLANNING_REPEAT_DAY;

	public static final Integer ONE_METER_CALCULATION = DEFECT_PARAM_EVENT_CONDITION;

	/**
	 * Each range takes the value of the matching PRODUCTION_*_CALCULATION, and the
	 * CONTRACT_RATE_TYPE_HOURLY* entries below take the ranges' values.
	 */
	public static final Integer CONTRACT_RANGE_0 = PRODUCTION_METER_CALCULATION;
	public static final Integer CONTRACT_RANGE_1 = PRODUCTION_INVERTER_CALCULATION;
	public static final Integer CONTRACT_RANGE_2 = PRODUCTION_WIND_TURBINE_CALCULATION;
	public static final Integer CONTRACT_RANGE_3 = PRODUCTION_HYBRID_CALCULATION;
	public static final Integer CONTRACT_RANGE_4 = PRODUCTION_DISTRIBUTOR_REMOTE_READING_CALCULATION;

	public static final Integer CONTRACT_RATE_TYPE_HOURLY = CONTRACT_RANGE_0;
	public static final Integer CONTRACT_RATE_TYPE_HOURLY_WINTER = CONTRACT_RANGE_1;
	public static final Integer CONTRACT_RATE_TYPE_HOURLY_WEEKEND = CONTRACT_RANGE_2;
	public static final Integer CONTRACT_RATE_TYPE_SUBSCRIPTION = ONE_METER_CALCULATION;
	public static final Integer CONTRACT_RATE_TYPE_HOURLY_MIDSEASON = CONTRACT_RANGE_3;
	public static final Integer CONTRACT_RATE_TYPE_HOURLY_JULYAUGUST = CONTRACT_RANGE_4;
	public static final Integer CONTRACT_RATE_TYPE_HOURLY_PEAK = REPORT_DESIGN_DOC;

	/**
	 * Energie.
	 */
	public static final Integer AMETER_MEASURE_DATA_TYPE_ENERGY = CONTRACT_RATE_TYPE_HOURLY;
	/**
	 * Energie réactive.
	 */
	public static final Integer AMETER_MEASURE_DATA_TYPE_REACTIVE_ENERGY = CONTRACT_RATE_TYPE_HOURLY_WINTER;
	public static final Integer AMETER_MEASURE_DATA_TYPE_APPARENT_ENERGY = CONTRACT_RATE_TYPE_HOURLY_WEEKEND;
	/**
	 * Volume
	 */
	public static final Integer AMETER_MEASURE_DATA_TYPE_VOLUME = CONTRACT_RATE_TYPE_HOURLY_MIDSEASON;
	/**
	 * Coût
	 */
	public static final Integer AMETER_MEASURE_DATA_TYPE_CURRENCY = CONTRACT_RATE_TYPE_HOURLY_JULYAUGUST;
	/**
	 * Durée.
	 */
	public static final Integer AMETER_MEASURE_DATA_TYPE_TIME_H = CONTRACT_RATE_TYPE_HOURLY_PEAK;

	/**
	 * DEVICE_TYPE_ANDROID feeds ACCOUNT_STATUS_ACTIVE, REFERENCE_TYPE_STOCK_CATEGORY1,
	 * TICKET_ACCOUNTING_STATUS_OPEN, WORK_END_DATE and from there most chart and serie types.
	 */
	public static final Integer DEVICE_TYPE_ANDROID = AMETER_MEASURE_DATA_TYPE_REACTIVE_ENERGY;
	public static final Integer DEVICE_TYPE_APPLE = AMETER_MEASURE_DATA_TYPE_APPARENT_ENERGY;

	public static final Integer ACCOUNT_STATUS_ACTIVE = DEVICE_TYPE_ANDROID;
	public static final Integer ACCOUNT_STATUS_INACTIVE = AMETER_MEASURE_DATA_TYPE_ENERGY;

	public static final Integer REFERENCE_TYPE_STOCK_CATEGORY1 = ACCOUNT_STATUS_ACTIVE;
	public static final Integer REFERENCE_TYPE_STOCK_CATEGORY2 = DEVICE_TYPE_APPLE;
	public static final Integer REFERENCE_TYPE_SITE_CATEGORY = AMETER_MEASURE_DATA_TYPE_VOLUME;
	public static final Integer REFERENCE_TYPE_STOCK_DATAWAREHOUSE = AMETER_MEASURE_DATA_TYPE_CURRENCY;
	public static final Integer REFERENCE_TYPE_TICKET_CATEGORY = AMETER_MEASURE_DATA_TYPE_TIME_H;
	public static final Integer REFERENCE_TYPE_TASK_CATEGORY = DEFECT_PARAM_PERIOD;
	public static final Integer REFERENCE_TYPE_SERVICE_CONTRACT_TYPE = GENERATION_CALCULATION;
	public static final Integer REFERENCE_TYPE_ALERT = USAGE_CALCULATION;
	public static final Integer REFERENCE_TYPE_REPORT = DEFECT_PARAM_DEVICE;
	public static final Integer REFERENCE_TYPE_COST = CONTRACT_RATE_TYPE_SUBSCRIPTION;
	public static final Integer REFERENCE_TYPE_TAXE = EXPORT_TYPE_TARIFFS;
	public static final Integer REFERENCE_TYPE_INVOICE_INDEX = EXPORT_TYPE_SOLAR_FIELD;
	public static final Integer REFERENCE_TYPE_CONTRACT = EXPORT_TYPE_JONCTION;
	/**
	 * Same value as REFERENCE_TYPE_INVOICE_INDEX, so the two cannot be distinguished by value.
	 */
	public static final Integer REFERENCE_TYPE_INVOICE_INDEX_LIST = REFERENCE_TYPE_INVOICE_INDEX;
	/**
	 * Plain literals 14 to 19. Unlike the aliased entries above, they do not move when an upstream
	 * constant changes.
	 */
	public static final Integer REFERENCE_TYPE_CHECKLIST_TEMPLATE = 14;
	public static final Integer REFERENCE_TYPE_MAP_INVOICE_EXPORT_ACCOUNT_TYPE = 15;
	public static final Integer REFERENCE_TYPE_COMMENT = 16;
	public static final Integer REFERENCE_TYPE_TICKET_PRIORITY = 17;
	public static final Integer REFERENCE_TYPE_DOWNTIME_CATEGORY = 18;
	public static final Integer REFERENCE_TYPE_DISTRIBUTOR = 19;

	public static final Integer TICKET_ACCOUNTING_STATUS_OPEN = REFERENCE_TYPE_STOCK_CATEGORY1;
	public static final Integer TICKET_ACCOUNTING_STATUS_CLOSED = ACCOUNT_STATUS_INACTIVE;
	
	public static final Integer METER_READER_AUTOMATIC = TICKET_ACCOUNTING_STATUS_CLOSED;
	public static final Integer METER_READER_OPERATOR = REFERENCE_TYPE_COST;
	/**
	 * Literal 20, while the other two reader modes are aliases. METER_READER_AUTOMATIC equals
	 * TICKET_ACCOUNTING_STATUS_CLOSED and ACCOUNT_STATUS_INACTIVE.
	 */
	public static final Integer METER_READER_MANUAL = 20;

	public static final Integer WORK_START_DATE = METER_READER_AUTOMATIC;
	public static final Integer WORK_END_DATE = TICKET_ACCOUNTING_STATUS_OPEN;
	public static final Integer WORK_TERM_DATE = REFERENCE_TYPE_STOCK_CATEGORY2;
	public static final Integer SCHEDULED_DATE = REFERENCE_TYPE_SITE_CATEGORY;
	public static final Integer EVENT = REFERENCE_TYPE_STOCK_DATAWAREHOUSE;
	public static final Integer OTHER = REFERENCE_TYPE_TICKET_CATEGORY;
	
	/**
	 * Not final, and equal to WORK_END_DATE unless reassigned.
	 */
	public static Integer DASHBOARD_ON_LAST_CONNECTION = WORK_END_DATE;

	/**
	 * Default values, read as fractions of one: 0.020 is 2 %, 0.005 is 0.5 %.
	 */
	public static final Double SITE_COEFF_SOILING_DEF_VALUE = 0.020d;
	public static final Double SITE_COEFF_SHADING_DEF_VALUE = 0.030d;
	public static final Double SITE_COEFF_WIRING_DEF_VALUE = 0.020d;
	public static final Double SITE_COEFF_CONNECTIONS_DEF_VALUE = 0.005d;
	public static final Double SITE_COEFF_LID_DEF_VALUE = 0.015d;
	public static final Double SITE_COEFF_NAMEPLATE_DEF_VALUE = 0.010d;
	public static final Double SITE_COEFF_MISMATCH_DEF_VALUE = 0.020d;

	/**
	 * These fields are not final, so any code can reassign them at runtime for every reader.
	 * CHART_TYPE_CUSTOM and CHART_SUBTYPE_TIMESERIE both hold WORK_END_DATE and are equal.
	 */
	public static Integer CHART_TYPE_CUSTOM = WORK_END_DATE;
	public static Integer CHART_SUBTYPE_TIMESERIE = WORK_END_DATE;
	public static Integer CHART_SUBTYPE_GAUGE = WORK_TERM_DATE;
	public static Integer CHART_SUBTYPE_AGGREGATE_TIMESERIE = SCHEDULED_DATE;
	public static Integer CHART_SUBTYPE_XY = EVENT;
	public static Integer CHART_SUBTYPE_GAP_MEDIAN = OTHER;
	public static Integer CHART_SUBTYPE_BY_HARDWARE = REFERENCE_TYPE_TASK_CATEGORY;
	public static Integer CHART_SUBTYPE_HEAT_MAP = REFERENCE_TYPE_SERVICE_CONTRACT_TYPE;
	public static Integer CHART_SUBTYPE_COMPARATIVE = REFERENCE_TYPE_ALERT;
	public static Integer CHART_SUBTYPE_YFX = REFERENCE_TYPE_REPORT;

	/**
	 * From SERIE_TYPE_DOT to SERIE_TYPE_STACKED_AREA, each value matches CHART_SUBTYPE_TIMESERIE
	 * to CHART_SUBTYPE_YFX one for one, because both groups read the same chain. A serie type and
	 * a chart subtype cannot be told apart by value.
	 */
	public static final Integer SERIE_TYPE_LINE = WORK_START_DATE;
	public static final Integer SERIE_TYPE_DOT = WORK_END_DATE;
	public static final Integer SERIE_TYPE_DASH = WORK_TERM_DATE;
	public static final Integer SERIE_TYPE_CONTINUOUS_LINE = SCHEDULED_DATE;
	public static final Integer SERIE_TYPE_CONTINUOUS_DASH = EVENT;
	public static final Integer SERIE_TYPE_SPLINE = OTHER;
	public static final Integer SERIE_TYPE_BAR = REFERENCE_TYPE_TASK_CATEGORY;
	public static final Integer SERIE_TYPE_STACKED_BAR = REFERENCE_TYPE_SERVICE_CONTRACT_TYPE;
	public static final Integer SERIE_TYPE_AREA_CONTINUOUS = REFERENCE_TYPE_ALERT;
	public static final Integer SERIE_TYPE_STACKED_AREA = REFERENCE_TYPE_REPORT;
	public static final Integer SERIE_TYPE_AREA = METER_READER_OPERATOR;
	public static final Integer SERIE_TYPE_SURROUNDING_AREA = REFERENCE_TYPE_TAXE;

	public static final Integer COST_TYPE_INVESTMENT = SERIE_TYPE_DOT;
	public static final Integer COST_TYPE_OPERATING = SERIE_TYPE_DASH;

	public static final Integer INJECTION_MODE_ALL = SERIE_TYPE_LINE;
	public static final Integer INJECTION_MODE_PARTIAL = COST_TYPE_INVESTMENT;
	/**
	 * Deprecated, yet still read by OPERATOR_INVOICE_CRITERION_VALIDATED. Through it,
	 * THIRD_PARTY_TYPE_RECIPIENT, TICKET_CURRENT_QUARTER, CHECK_LIST_VALUE_TYPE_ALPHA_NUMERIC and
	 * CHECK_LIST_FIELD_TYPE_TEXTAREA take its value too. Removing it breaks their initialisers.
	 */
	@Deprecated
	public static final Integer INJECTION_MODE_NONE = COST_TYPE_OPERATING;

	public static final Integer SAVE_TICKET_RESPONSE_FAILED = INJECTION_MODE_ALL;
	public static final Integer SAVE_TICKET_RESPONSE_OK = INJECTION_MODE_PARTIAL;
	
	public static final Integer OBJECT_TYPE_CHECK_LIST = SAVE_TICKET_RESPONSE_OK;
	
	public static final Integer TICKET_SEVERITY_ESCALATION_STEP1 = SERIE_TYPE_SURROUNDING_AREA;
	public static final Integer TICKET_SEVERITY_ESCALATION_STEP2 = REFERENCE_TYPE_INVOICE_INDEX_LIST;

	public static final Integer PYRANO_ORIENTATION_TYPE_GIH = SAVE_TICKET_RESPONSE_FAILED;
	public static final Integer PYRANO_ORIENTATION_TYPE_MANUAL = EXPORT_TYPE_ALL;

	public static final Integer OPERATOR_INVOICE_CRITERION_GENERATED = OBJECT_TYPE_CHECK_LIST;
	public static final Integer OPERATOR_INVOICE_CRITERION_VALIDATED = INJECTION_MODE_NONE;
	
	public static final Integer OPERATOR_TYPE_INVOICE = PYRANO_ORIENTATION_TYPE_GIH;
	public static final Integer OPERATOR_TYPE_CREDIT = OPERATOR_INVOICE_CRITERION_GENERATED;

	public static final Integer FILE_TYPE_EXPORT_EXCEL = OPERATOR_TYPE_INVOICE;
	public static final Integer FILE_TYPE_EXPORT_EXCEL_TAB = OPERATOR_TYPE_CREDIT;

	public static final Integer THIRD_PARTY_TYPE_BUYER = FILE_TYPE_EXPORT_EXCEL; 
	public static final Integer THIRD_PARTY_TYPE_SELLER = FILE_TYPE_EXPORT_EXCEL_TAB;
	public static final Integer THIRD_PARTY_TYPE_RECIPIENT = OPERATOR_INVOICE_CRITERION_VALIDATED;

	/**
	 * Feeds TICKET_CURRENT_YEAR and CHECK_LIST_FIELD_TYPE_BOOLEAN.
	 */
	public static final Integer PDSA0704 = SERIE_TYPE_CONTINUOUS_LINE;
	
	public static final Integer OPERATOR_INVOICE_TEMPLATE_EDF_SEI = THIRD_PARTY_TYPE_BUYER;
	public static final Integer OPERATOR_INVOICE_TEMPLATE_EDF_OA = THIRD_PARTY_TYPE_SELLER;

	public static final Integer TICKET_CURRENT_MONTH = OPERATOR_INVOICE_TEMPLATE_EDF_OA;
	public static final Integer TICKET_CURRENT_QUARTER = THIRD_PARTY_TYPE_RECIPIENT;
	public static final Integer TICKET_CURRENT_YEAR = PDSA0704;
	public static final Integer TICKET_YEAR_ON_YEAR = SERIE_TYPE_CONTINUOUS_DASH;
	public static final Integer TICKET_CURRENT_DATE = SERIE_TYPE_SPLINE;
	public static final Integer TICKET_NO_SELECT = SERIE_TYPE_BAR;
	public static final Integer TICKET_NEXT_12_MONTHS = SERIE_TYPE_STACKED_BAR;
	
	public static final Integer CHECK_LIST_VALUE_TYPE_INTEGER = OPERATOR_INVOICE_TEMPLATE_EDF_SEI;
	public static final Integer CHECK_LIST_VALUE_TYPE_DOUBLE = TICKET_CURRENT_MONTH;
	public static final Integer CHECK_LIST_VALUE_TYPE_ALPHA_NUMERIC = TICKET_CURRENT_QUARTER;
	
	/**
	 * Each check list field type reuses a ticket period or value type value, so field types
	 * overlap with those groups.
	 */
	public static final Integer CHECK_LIST_FIELD_TYPE_TEXT = CHECK_LIST_VALUE_TYPE_INTEGER;
	public static final Integer CHECK_LIST_FIELD_TYPE_DATE = CHECK_LIST_VALUE_TYPE_DOUBLE;
	public static final Integer CHECK_LIST_FIELD_TYPE_TEXTAREA = CHECK_LIST_VALUE_TYPE_ALPHA_NUMERIC;
	public static final Integer CHECK_LIST_FIELD_TYPE_BOOLEAN = TICKET_CURRENT_YEAR;
	public static final Integer CHECK_LIST_FIELD_TYPE_LIST_MONO = TICKET_YEAR_ON_YEAR;
	public static final Integer CHECK_LIST_FIELD_TYPE_LIST_MULTI = TICKET_CURRENT_DATE;
	public static final Integer CHECK_LIST_FIELD_TYPE_DOCUMENT = TICKET_NO_SELECT;
	public static final Integer CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO = TICKET_NEXT_12_MONTHS;
	public static final Integer CHECK_LIST_FIELD_TYPE_PLACE_HOLDER = SERIE_TYPE_AREA_CONTINUOUS;

}
