package s4e.pvsoft.model;

/**
 * Almost every Integer here names another field, so changing one value also changes every constant
 * chained to it, even in unrelated groups. Integer fields are not compile-time constants, so they
 * are set in declaration order. A field that names one declared further down the class gets
 * whatever that field holds at that moment, so moving declarations can change values. An alias
 * holds the same Integer object as its source. Values boxed separately are the same object only
 * within the Integer cache range of -128 to 127, so compare them with equals, not ==.
 */
public class DaoConstant {

    // EXPORT REFERENCES
    public static final Integer REFERENCE_TYPE_CONTRACT	= DaoConstant.EXPORT_TYPE_JONCTION;


    // GENERATE GRAPH REFERENCES
    // STACKED AREA
    public static final Integer SERIE_TYPE_STACKED_AREA	= DaoConstant.REFERENCE_TYPE_REPORT;

    // AREA
    public static final Integer SERIE_TYPE_AREA		= DaoConstant.METER_READER_OPERATOR;

    // TICKETS REFERENCES
    // SEVERITY ESCALATION STEP 1
    public static final Integer TICKET_SEVERITY_ESCALATION_STEP1= DaoConstant.SERIE_TYPE_SURROUNDING_AREA;

    // SEVERITY ESCALATION STEP 2
    public static final Integer TICKET_SEVERITY_ESCALATION_STEP2= DaoConstant.REFERENCE_TYPE_INVOICE_INDEX_LIST;


    // CONNECTORS REFERENCES
    // TYPE MANUAL
    public static final Integer PYRANO_ORIENTATION_TYPE_MANUAL	= DaoConstant.EXPORT_TYPE_ALL;

    // CHECKLIST
    // FIELDS
    // FIELD TYPE TEXT
    public static final Integer CHECK_LIST_FIELD_TYPE_TEXT			= DaoConstant.CHECK_LIST_VALUE_TYPE_INTEGER;

    // FIELD TYPE DATE
    public static final Integer CHECK_LIST_FIELD_TYPE_DATE			= DaoConstant.CHECK_LIST_VALUE_TYPE_DOUBLE;

    // FIELD TYPE TEXTAREA
    public static final Integer CHECK_LIST_FIELD_TYPE_TEXTAREA		= DaoConstant.CHECK_LIST_VALUE_TYPE_ALPHA_NUMERIC;

    // FIELD TYPE BOOLEAN
    public static final Integer CHECK_LIST_FIELD_TYPE_BOOLEAN		= DaoConstant.TICKET_CURRENT_YEAR;

    // FIELD TYPE LIST_MONO
    public static final Integer CHECK_LIST_FIELD_TYPE_LIST_MONO		= DaoConstant.TICKET_YEAR_ON_YEAR;

    // FIELD TYPE LIST_MULTI
    public static final Integer CHECK_LIST_FIELD_TYPE_LIST_MULTI		= DaoConstant.TICKET_CURRENT_DATE;

    // FIELD TYPE DOCUMENT
    public static final Integer CHECK_LIST_FIELD_TYPE_DOCUMENT		= DaoConstant.TICKET_NO_SELECT;

    // FIELD TYPE DOCUMENT_PHOTO
    public static final Integer CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO	= DaoConstant.TICKET_NEXT_12_MONTHS;

    // FIELD TYPE PLACE HOLDER
    public static final Integer CHECK_LIST_FIELD_TYPE_PLACE_HOLDER	= DaoConstant.SERIE_TYPE_AREA_CONTINUOUS;

    // FIELD TYPE LABEL
    public static final Integer CHECK_LIST_FIELD_TYPE_LABEL			= SERIE_TYPE_STACKED_AREA;

    // FIELD TYPE MULTI SWITCH
    public static final Integer CHECK_LIST_FIELD_TYPE_MULTI_SWITCH		= SERIE_TYPE_AREA;

    // FIELD TYPE INFO
    public static final Integer CHECK_LIST_FIELD_TYPE_INFO			= TICKET_SEVERITY_ESCALATION_STEP1;


    // COMPANIONS
    // RULE MANDATORY IF FILLED
    public static final Integer COMPANION_RULE_MANDATORY_FILLED		= CHECK_LIST_FIELD_TYPE_TEXT;

    // RULE MANDATORY WHEN MISSING
    public static final Integer COMPANION_RULE_MANDATORY_EMPTY		= CHECK_LIST_FIELD_TYPE_DATE;

    // RULE VISIBLE IF FILLED
    public static final Integer COMPANION_RULE_VISIBLE_FILLED		= CHECK_LIST_FIELD_TYPE_TEXTAREA;

    // RULE VISIBLE WHEN MISSING
    public static final Integer COMPANION_RULE_VISIBLE_EMPTY		= CHECK_LIST_FIELD_TYPE_BOOLEAN;

    // RULE DISABLE IF FILLED
    public static final Integer COMPANION_RULE_DISABLE_FILLED		= CHECK_LIST_FIELD_TYPE_LIST_MONO;

    // RULE DISABLE WHEN MISSING
    public static final Integer COMPANION_RULE_DISABLE_EMPTY		= CHECK_LIST_FIELD_TYPE_LIST_MULTI;

    // Rule mandatory when value at
    public static final Integer COMPANION_RULE_MANDATORY_VALUE_AT		= CHECK_LIST_FIELD_TYPE_DOCUMENT;

    // Rule mandatory when value not at
    public static final Integer COMPANION_RULE_MANDATORY_VALUE_NOT_AT	= CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO;

    // Rule visible when value at
    public static final Integer COMPANION_RULE_VISIBLE_VALUE_AT		= CHECK_LIST_FIELD_TYPE_PLACE_HOLDER;

    // Rule visible when value not at
    public static final Integer COMPANION_RULE_VISIBLE_VALUE_NOT_AT	= CHECK_LIST_FIELD_TYPE_LABEL;

    // Rule disable when value at
    public static final Integer COMPANION_RULE_DISABLE_VALUE_AT		= CHECK_LIST_FIELD_TYPE_MULTI_SWITCH;

    // Rule disable when value not at
    public static final Integer COMPANION_RULE_DISABLE_VALUE_NOT_AT	= CHECK_LIST_FIELD_TYPE_INFO;

    // Rule visible when value in
    public static final Integer COMPANION_RULE_VISIBLE_VALUE_IN		= TICKET_SEVERITY_ESCALATION_STEP2;

    //Rule visible when value not in
    public static final Integer COMPANION_RULE_VISIBLE_VALUE_NOT_IN	= REFERENCE_TYPE_CONTRACT;

    // SEPARATED FIND METERS
    // DATALOGGER METERS
    public static final Integer METER_SOURCE_TYPE_DATALOGGER		= COMPANION_RULE_MANDATORY_FILLED;

    // ENEDIS METERS
    public static final Integer METER_SOURCE_TYPE_ENEDIS_PDF		= COMPANION_RULE_MANDATORY_EMPTY;

    // ENEDIS METERS
    public static final Integer METER_SOURCE_TYPE_ENEDIS_LOADCURVE	= COMPANION_RULE_VISIBLE_FILLED;

    // DISTRIBUTOR REMOTE METERS
    public static final Integer METER_SOURCE_TYPE_DISTRIBUTOR_REMOTE= COMPANION_RULE_VISIBLE_EMPTY;

    // Generic meter not from ENEDIS not for datalogger
    public static final Integer METER_SOURCE_TYPE_GENERIC		= COMPANION_RULE_DISABLE_EMPTY;

    // Generic meter not from ENEDIS not from datalogger for water
    public static final Integer METER_SOURCE_TYPE_WATER		= COMPANION_RULE_MANDATORY_VALUE_AT;

    // Generic meter not from ENEDIS not from datalogger for gas
    public static final Integer METER_SOURCE_TYPE_GAS			= COMPANION_RULE_MANDATORY_VALUE_NOT_AT;

    // Generic meter not from ENEDIS not from datalogger for other
    public static final Integer METER_SOURCE_TYPE_OTHER		= COMPANION_RULE_VISIBLE_VALUE_AT;

    // Generic meter not from ENEDIS not from datalogger for boiler
    public static final Integer METER_SOURCE_TYPE_BOILER		= COMPANION_RULE_VISIBLE_VALUE_NOT_AT;

    // DOCUMENTS
    // PENDING
    public static final Integer DOCUMENT_STATUS_PENDING		= METER_SOURCE_TYPE_DATALOGGER;

    // DELETED
    public static final Integer DOCUMENT_STATUS_DELETED		= METER_SOURCE_TYPE_ENEDIS_PDF;

    // CLOCKS PROPERTIES
    // DEFINITION
    public static final Integer DEFAULT_GAUGE_PROPERTY		= DOCUMENT_STATUS_PENDING;

    // MEASURE
    public static final Integer MEASURE_GAUGE_PROPERTY		= DOCUMENT_STATUS_DELETED;

    // HEAT MAP PROPERTIES
    // COLOR
    public static final Integer COLOR_HEAT_MAP_PROPERTY	= DEFAULT_GAUGE_PROPERTY;

    // MEASURE
    public static final Integer MEASURE_HEAT_MAP_PROPERTY	= MEASURE_GAUGE_PROPERTY;

    // AGGREGATE FUNCTIONS
    // SUM
    public static final Integer AGGREGATE_TYPE_SUM			= COLOR_HEAT_MAP_PROPERTY;

    // MIN
    public static final Integer AGGREGATE_TYPE_MIN			= MEASURE_HEAT_MAP_PROPERTY;

    // MAX
    public static final Integer AGGREGATE_TYPE_MAX			= METER_SOURCE_TYPE_ENEDIS_LOADCURVE;

    // AVERAGE
    public static final Integer AGGREGATE_TYPE_AVERAGE		= METER_SOURCE_TYPE_DISTRIBUTOR_REMOTE;

    // FIRST
    public static final Integer AGGREGATE_TYPE_FIRST		= COMPANION_RULE_DISABLE_FILLED;

    // LAST
    public static final Integer AGGREGATE_TYPE_LAST			= METER_SOURCE_TYPE_GENERIC;

    // CUMULATIVE EXPRESSION
    public static final Integer AGGREGATE_TYPE_CUMULATIVE_EXPRESSION= METER_SOURCE_TYPE_WATER;

    // WEIGHTED AVERAGE
    public static final Integer AGGREGATE_TYPE_WEIGHTED_AVERAGE		= METER_SOURCE_TYPE_GAS;

    // REGRESSION TYPES
    // LINEAR
    public static final Integer REGRESSION_TYPE_LINEAR		= AGGREGATE_TYPE_SUM;

    // EXPONENTIAL
    public static final Integer REGRESSION_TYPE_EXPONENTIAL= AGGREGATE_TYPE_MIN;

    // POLYNOMIAL
    public static final Integer REGRESSION_TYPE_POLYNOMIAL	= AGGREGATE_TYPE_MAX;

    // POWER
    public static final Integer REGRESSION_TYPE_POWER		= AGGREGATE_TYPE_AVERAGE;

    // LOGARITHMIC
    public static final Integer REGRESSION_TYPE_LOGARITHMIC= AGGREGATE_TYPE_FIRST;

    // LOESS
    public static final Integer REGRESSION_TYPE_LOESS = AGGREGATE_TYPE_LAST;

    // CUSTOM TABLE
    // PERIODS
    // CURRENT PERIOD
    public static final Integer CUSTOM_TABLE_CURRENT_PERIOD= REGRESSION_TYPE_EXPONENTIAL;

    // PREVIOUS PERIOD
    public static final Integer CUSTOM_TABLE_PREVIOUS_PERIOD= REGRESSION_TYPE_POLYNOMIAL;

    // N-2 PERIOD
    public static final Integer CUSTOM_TABLE_NM2_PERIOD		= REGRESSION_TYPE_POWER;

    // ALL PERIOD
    public static final Integer CUSTOM_TABLE_ALL_PERIOD	= REGRESSION_TYPE_LINEAR;

    // DAY PERIOD
    public static final Integer CUSTOM_TABLE_DAY_PERIOD	= CUSTOM_TABLE_CURRENT_PERIOD;

    // MONTH PERIOD
    public static final Integer CUSTOM_TABLE_MONTH_PERIOD	= CUSTOM_TABLE_PREVIOUS_PERIOD;

    // YEAR PERIOD
    public static final Integer CUSTOM_TABLE_YEAR_PERIOD	= CUSTOM_TABLE_NM2_PERIOD;

    // WEEK PERIOD
    public static final Integer CUSTOM_TABLE_WEEK_PERIOD	= REGRESSION_TYPE_LOESS;

    // SLIPPERY WEEK PERIOD
    public static final Integer CUSTOM_TABLE_SLIPPERY_WEEK_PERIOD= REGRESSION_TYPE_LOGARITHMIC;

    // SLIPPERY MONTH PERIOD
    public static final Integer CUSTOM_TABLE_SLIPPERY_MONTH_PERIOD= AGGREGATE_TYPE_CUMULATIVE_EXPRESSION;

    // SLIPPERY YEAR PERIOD
    public static final Integer CUSTOM_TABLE_SLIPPERY_YEAR_PERIOD	= AGGREGATE_TYPE_WEIGHTED_AVERAGE;

    // SORTS
    // NAME
    public static final Integer CUSTOM_TABLE_SORT_NAME= -2;

    // POWER
    public static final Integer CUSTOM_TABLE_SORT_POWER	= PYRANO_ORIENTATION_TYPE_MANUAL;

    // MODEL NAME
    public static final Integer CUSTOM_TABLE_SORT_MODEL_NAME= -3;

    // SOLAR FIELDS
    public static final Integer CUSTOM_TABLE_SORT_SOLAR_FIELDS= -4;

    // CUSTOMER ACCOUNT
    public static final Integer CUSTOM_TABLE_SORT_ACCOUNT_NAME= -5;

    // SITE GROUP NAME
    public static final Integer CUSTOM_TABLE_SORT_SITEGROUP_NAME= -6;

    // TYPES
    // NORMAL
    public static final Integer CUSTOM_TABLE_TYPE_NORMAL	= CUSTOM_TABLE_ALL_PERIOD;

    // SITE GROUP
    public static final Integer CUSTOM_TABLE_TYPE_SITE_GROUP= CUSTOM_TABLE_DAY_PERIOD;

    // ACCOUNT
    public static final Integer CUSTOM_TABLE_TYPE_ACCOUNT	= CUSTOM_TABLE_MONTH_PERIOD;

    // BIG SUM
    public static final Integer CUSTOM_TABLE_TYPE_BIG_SUM	= CUSTOM_TABLE_YEAR_PERIOD;

    // TAG
    public static final Integer CUSTOM_TABLE_TYPE_TAG	= CUSTOM_TABLE_SLIPPERY_WEEK_PERIOD;

    // YEARS
    public static final Integer CUSTOM_TABLE_YEAR1			= CUSTOM_TABLE_TYPE_SITE_GROUP;

    /**
     * Follows CUSTOM_TABLE_TYPE_ACCOUNT, CUSTOM_TABLE_MONTH_PERIOD, CUSTOM_TABLE_PREVIOUS_PERIOD,
     * REGRESSION_TYPE_POLYNOMIAL, AGGREGATE_TYPE_MAX and CHECK_LIST_FIELD_TYPE_TEXTAREA down to
     * CHECK_LIST_VALUE_TYPE_ALPHA_NUMERIC, so it carries that value.
     */
    public static final Integer CUSTOM_TABLE_YEAR2			= CUSTOM_TABLE_TYPE_ACCOUNT;

    /**
     * Same value as CUSTOM_TABLE_TYPE_BIG_SUM, REGRESSION_TYPE_POWER, AGGREGATE_TYPE_AVERAGE and
     * CHECK_LIST_FIELD_TYPE_BOOLEAN, all of which resolve to TICKET_CURRENT_YEAR.
     * ALERT_CONDITION_UPPER_OR_EQUALS and, through it, MAP_HARDWARES_TXT_POS_TOP reuse this field.
     */
    public static final Integer CUSTOM_TABLE_YEAR3			= CUSTOM_TABLE_TYPE_BIG_SUM;

    // SORT ORDER
    // SORT ASC
    public static final Integer CUSTOM_TABLE_SORT_ASC		= CUSTOM_TABLE_TYPE_NORMAL;

    // SORT DESC
    public static final Integer CUSTOM_TABLE_SORT_DESC		= CUSTOM_TABLE_YEAR1;

    // SORT MEASURE
    public static final Integer CUSTOM_TABLE_SORT_MEASURE	= CUSTOM_TABLE_YEAR2;

    // VENTILATE
    // BY ACCOUNT
    public static final Integer CUSTOM_TABLE_VENTILATE_ACCOUNT= CUSTOM_TABLE_SORT_ASC;

    // BY SITE GROUP
    public static final Integer CUSTOM_TABLE_VENTILATE_SITEGROUP= CUSTOM_TABLE_SORT_DESC;

    // BY TAG
    public static final Integer CUSTOM_TABLE_VENTILATE_TAG	= CUSTOM_TABLE_SORT_MEASURE;

    // SYSTEM ALERTS
    // CONDITIONS
    // LOWER
    public static final Integer ALERT_CONDITION_LOWER				= CUSTOM_TABLE_VENTILATE_ACCOUNT;

    // LOWER AND EQUALS
    public static final Integer ALERT_CONDITION_LOWER_OR_EQUALS	= CUSTOM_TABLE_VENTILATE_SITEGROUP;

    // UPPER
    public static final Integer ALERT_CONDITION_UPPER				= CUSTOM_TABLE_VENTILATE_TAG;

    // UPPER AND EQUALS
    public static final Integer ALERT_CONDITION_UPPER_OR_EQUALS	= CUSTOM_TABLE_YEAR3;

    // EQUALS
    public static final Integer ALERT_CONDITION_EQUALS				= CUSTOM_TABLE_TYPE_TAG;

    // NOT EQUALS
    public static final Integer ALERT_CONDITION_NOT_EQUALS			= CUSTOM_TABLE_WEEK_PERIOD;

    // EXISTS
    public static final Integer ALERT_CONDITION_EXISTS				= CUSTOM_TABLE_SLIPPERY_MONTH_PERIOD;


    // CUSTOM COLUMNS
    // MAX DAY PROD
    public static final Integer SITE_STATUS_MAX_DAY_PROD			= ALERT_CONDITION_NOT_EQUALS;

    // SEARCH SITE NAME
    public static final Integer SITE_STATUS_SITE_NAME_CRITERION		= ALERT_CONDITION_LOWER_OR_EQUALS;

    // SEARCH POWER
    public static final Integer SITE_STATUS_POWER_CRITERION			= ALERT_CONDITION_UPPER;

    // SEARCH CATEGORY
    public static final Integer SITE_STATUS_CATEGORY_CRITERION		= ALERT_CONDITION_UPPER_OR_EQUALS;

    // SEARCH ACCOUNT
    public static final Integer SITE_STATUS_ACCOUNT_CRITERION			= ALERT_CONDITION_EQUALS;

    // SEARCH SITE GROUP
    public static final Integer SITE_STATUS_SITE_GROUP_CRITERION		= SITE_STATUS_MAX_DAY_PROD;

    // SEARCH TAGS
    public static final Integer SITE_STATUS_TAGS_CRITERION			= ALERT_CONDITION_EXISTS;

    // SEARCH TARIFF
    public static final Integer SITE_STATUS_TARIFF_CRITERION			= CUSTOM_TABLE_SLIPPERY_YEAR_PERIOD;

    // SEARCH SITE TYPE
    public static final Integer SITE_STATUS_SITE_TYPE_CRITERION		= METER_SOURCE_TYPE_OTHER;

    // SEARCH INJECTION MODE
    public static final Integer SITE_STATUS_INJECTION_MODE_CRITERION	= METER_SOURCE_TYPE_BOILER;

    // SEARCH LAST COMMENT
    public static final Integer SITE_STATUS_LAST_COMMENT_CRITERION	= COMPANION_RULE_DISABLE_VALUE_AT;


    // INVOICE CRITERIA
    public static final Integer INVOICE_NUMBER_CRITERION			= SITE_STATUS_SITE_NAME_CRITERION;

    /**
     * Resolves to the same value as CUSTOM_TABLE_YEAR2 through SITE_STATUS_POWER_CRITERION,
     * ALERT_CONDITION_UPPER and CUSTOM_TABLE_VENTILATE_TAG. HARDWARE_ELEMENT_TYPE_CRITERION,
     * SLIDE_SHOWS_ORDER_BY_SITE and MAP_HARDWARES_TXT_POS_LEFT all reuse it in turn.
     */
    public static final Integer INVOICE_TYPE_CRITERION			= SITE_STATUS_POWER_CRITERION;

    // SEARCH BY STATUS
    public static final Integer INVOICE_STATUS_CRITERION			= SITE_STATUS_CATEGORY_CRITERION;

    // DATE of creation
    public static final Integer INVOICE_CREATED_DATE_CRITERION		= SITE_STATUS_ACCOUNT_CRITERION;

    // SITE NAME
    public static final Integer INVOICE_SITE_NAME_CRITERION		= SITE_STATUS_SITE_GROUP_CRITERION;

    // START DATE
    public static final Integer INVOICE_START_DATE_CRITERION		= SITE_STATUS_TAGS_CRITERION;

    // END DATE
    public static final Integer INVOICE_END_DATE_CRITERION			= SITE_STATUS_TARIFF_CRITERION;

    // AMOUNT NO TAX
    public static final Integer INVOICE_AMOUNT_NOTAXE_CRITERION	= SITE_STATUS_SITE_TYPE_CRITERION;

    // ENERGY INJECTED
    public static final Integer INVOICE_ENERGY_CRITERION			= SITE_STATUS_INJECTION_MODE_CRITERION;

    // FORECAST
    public static final Integer INVOICE_FORECAST_CRITERION			= SITE_STATUS_LAST_COMMENT_CRITERION;

    // VALIDATED DATE
    public static final Integer INVOICE_VALIDATED_DATE_CRITERION	= COMPANION_RULE_DISABLE_VALUE_NOT_AT;

    // VALIDATED BY
    public static final Integer INVOICE_VALIDATED_BY_CRITERION= COMPANION_RULE_VISIBLE_VALUE_IN;

    // NOTE INVOICE
    public static final Integer INVOICE_NOTE_CRITERION			= COMPANION_RULE_VISIBLE_VALUE_NOT_IN;

    // CUSTOMER
    public static final Integer INVOICE_BUYER_CRITERION			= 14;

    // BILL FROM
    public static final Integer INVOICE_PRODUCER_CRITERION		= 15;

    // BILL TO
    public static final Integer INVOICE_RECIPIENT_CRITERION		= 16;

    // AMOUNT ALL TAXES INC
    public static final Integer INVOICE_AMOUNT_CRITERION			= 17;

    // NEW INDEX check
    public static final Integer INVOICE_CONTROLE_NEW_INDEX_CRITERION= 18;

    // OLD INDEX check
    public static final Integer INVOICE_CONTROLE_OLD_INDEX_CRITERION= 19;

    // NEW INDEX prod
    public static final Integer INVOICE_PROD_NEW_INDEX_CRITERION	= 20;

    // OLD INDEX prod
    public static final Integer INVOICE_PROD_OLD_INDEX_CRITERION	= 21;


    // HARDWARE CRITERIA
    public static final Integer HARDWARE_STATUS_CRITERION			= INVOICE_NUMBER_CRITERION;

    /**
     * Each hardware criterion reuses the invoice criterion in the same slot: status with number,
     * element type with type, name with status, and date with created date. A hardware criterion
     * and the invoice criterion it reuses cannot be told apart by value.
     */
    public static final Integer HARDWARE_ELEMENT_TYPE_CRITERION	= INVOICE_TYPE_CRITERION;

    public static final Integer HARDWARE_NAME_CRITERION			= INVOICE_STATUS_CRITERION;

    public static final Integer HARDWARE_DATE_CRITERION			= INVOICE_CREATED_DATE_CRITERION;


    // SLIDE_SHOW ORDER BY
    public static final Integer SLIDE_SHOWS_ORDER_BY_NAME			= ALERT_CONDITION_LOWER;

    /**
     * The three orderings carry the same values as CUSTOM_TABLE_SORT_ASC, CUSTOM_TABLE_SORT_DESC
     * and CUSTOM_TABLE_SORT_MEASURE. Name goes through ALERT_CONDITION_LOWER, tag through the
     * invoice number chain, and site through the invoice type chain.
     */
    public static final Integer SLIDE_SHOWS_ORDER_BY_TAG			= HARDWARE_STATUS_CRITERION;

    public static final Integer SLIDE_SHOWS_ORDER_BY_SITE			= HARDWARE_ELEMENT_TYPE_CRITERION;


    /**
     * RIGHT, LEFT, TOP and BOT end up with the values of CUSTOM_TABLE_YEAR1, CUSTOM_TABLE_YEAR2,
     * CUSTOM_TABLE_YEAR3 and CUSTOM_TABLE_TYPE_TAG. Changing a slide show ordering or a hardware
     * criterion above therefore also moves these text positions.
     */
    public static final Integer MAP_HARDWARES_TXT_POS_RIGHT		= SLIDE_SHOWS_ORDER_BY_TAG;

    public static final Integer MAP_HARDWARES_TXT_POS_LEFT			= SLIDE_SHOWS_ORDER_BY_SITE;

    public static final Integer MAP_HARDWARES_TXT_POS_TOP			= HARDWARE_NAME_CRITERION;

    /**
     * BOT reaches TICKET_YEAR_ON_YEAR through HARDWARE_DATE_CRITERION, ALERT_CONDITION_EQUALS,
     * AGGREGATE_TYPE_FIRST and CHECK_LIST_FIELD_TYPE_LIST_MONO.
     */
    public static final Integer MAP_HARDWARES_TXT_POS_BOT			= HARDWARE_DATE_CRITERION;

    /**
     * Shares its value with SLIDE_SHOWS_ORDER_BY_NAME. Down that chain it also matches
     * CUSTOM_TABLE_SORT_ASC, AGGREGATE_TYPE_SUM, DOCUMENT_STATUS_PENDING and
     * CHECK_LIST_FIELD_TYPE_TEXT, all of which end at CHECK_LIST_VALUE_TYPE_INTEGER.
     */
    public static final Integer REPORT_MODEL_OPTION_WORD_TO_PDF	= SLIDE_SHOWS_ORDER_BY_NAME;

    // Graphic name by category
    public static String PROD_INVERTER				= "S1";
    /**
     * These graphic codes are static but not final, so they are read at run time rather than
     * inlined and cannot be used as switch case labels. An assignment anywhere changes them for
     * every caller. The codes run from S1 to S18 across the three blocks, with none repeated.
     */
    public static String INV_OPERATING_HOURS		= "S2";
    public static String INDEX_INVERTER			        = "S3";
    public static String INDEX_METER_BENEFIT_TBL	= "S4";
    public static String CUMUL_GREEN_TBL			= "S5";
    public static String CUMUL_PROD_BENEFIT_CO2_TBL	= "S6";

    /**
     * Numbering continues from the previous block, so a new code in any block takes the next
     * number after the highest in use.
     */
    public static String SIMPLE_HOUR_PS_PROD_CONS_OFC	= "S7";
    public static String SIMPLE_DAY_PROD_BENEFIT_OFC	= "S8";
    public static String HOUR_PROD_IN_IRR_OFC		= "S9";
    public static String MULTI_MONTH_USAGE_OFC		= "S10";
    public static String CUMUL_DAY_USAGE_OFC		= "S11";
    public static String MONTH_PROD_3YEARS		= "S12";

    /**
     * This block carries the last codes, S13 to S18.
     */
    public static String HOUR_PRODUCTION_DC_BY_FIELD	= "S13";
    public static String MULTI_YEAR_EFFICIENCY_OFC	= "S14";
    public static String MONTH_PRODUCTION_NOCT_MODELED	= "S15";
    public static String HOUR_PROD_OUT_INV_OFC		= "S16";
    public static String MONTH_TEMPERATURE_OFC		= "S17";
    public static String DAY_INV_AC_BALANCING_IFC	= "S18";


}
