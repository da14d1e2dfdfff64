package s4e.pvsoft.model;

import s4e.pvsoft.tools.NumberTools;

/**
 * <p>
 * Constant attributes for all DaoS
 */
public class DaoConstant {

	// default values for DB const


	public static final Double SITE_COEFF_SOILING_DEF_VALUE = 0.02;
	public static final Double SITE_COEFF_SHADING_DEF_VALUE = 0.03;
	public static final Double SITE_COEFF_WIRING_DEF_VALUE = 0.02;
	public static final Double SITE_COEFF_CONNECTIONS_DEF_VALUE = 0.005;
	public static final Double SITE_COEFF_LID_DEF_VALUE = 0.015;
	public static final Double SITE_COEFF_NAMEPLATE_DEF_VALUE = 0.01;
	public static final Double SITE_COEFF_MISMATCH_DEF_VALUE = 0.02;

	/**
	 * The match is exact and case-sensitive. "lid" gives 0.015, while "Lid", null or an unknown
	 * name gives 0.0 rather than an error.
	 */
	public static Double getSiteCoeffDefaultValue(String coeffName) {
		if ("soiling".equals(coeffName))
			return SITE_COEFF_SOILING_DEF_VALUE;
		else if ("shading".equals(coeffName))
			return SITE_COEFF_SHADING_DEF_VALUE;
		else if ("wiring".equals(coeffName))
			return SITE_COEFF_WIRING_DEF_VALUE;
		else if ("connections".equals(coeffName))
			return SITE_COEFF_CONNECTIONS_DEF_VALUE;
		else if ("lid".equals(coeffName))
			return SITE_COEFF_LID_DEF_VALUE;
		else if ("nameplate".equals(coeffName))
			return SITE_COEFF_NAMEPLATE_DEF_VALUE;
		else if ("mismatch".equals(coeffName))
			return SITE_COEFF_MISMATCH_DEF_VALUE;
		else
			return 0.0;
	}

	/**
	 * Static fields are initialised in declaration order. A boxed Integer read through the class
	 * name escapes the forward-reference check, so each field named on the right must be
	 * initialised before this line runs, or the alias holds null.
	 */
	public static final Integer NOT_ALLOWED_ALREADY_ASSIGNED = DaoConstant.TAG_USED_PUBLIC_SLIDES;
	public static final Integer NOT_ALLOWED_TO_SEE_TICKET = DaoConstant.TAG_USED_DEFECT_DETECTIONS;
	public static final Integer NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER = DaoConstant.TAG_USED_HARDWARES;
	public static final Integer NOT_ALLOWED_ADMINISTRATIVE_LOCK_ADMIN = DaoConstant.TAG_USED_USERS;



	/**
	 * This is also the threshold in getMeasureFromWeightedAverageAggType: only ids above it are
	 * taken to carry a leading flag digit.
	 */
	public static final Integer AGGREGATE_TYPE_WEIGHTED_AVERAGE = DaoConstant.METER_SOURCE_TYPE_GAS;



	public static final Integer INVOICE_NOTE_CRITERION = DaoConstant.COMPANION_RULE_VISIBLE_VALUE_NOT_IN;

	/**
	 * The same declaration-order rule applies to these aliases.
	 */
	public static final Integer TAG_USED_DASHBOARDS = DaoConstant.AGG_INFO_TRIGGERING_NOW;
	public static final Integer TAG_USED_DOCUMENTS = DaoConstant.CHART_LEGEND_ALIGNEMENT_CENTER;
	public static final Integer TAG_USED_EVENTS = DaoConstant.OPERATOR_INVOICE_SORT_AMOUNT;

	/**************************************************
	 * Site Status params
	 **************************************************/
	public static Integer SITE_STATUS_PARAM_NOMINAL_POWER = TAG_USED_DASHBOARDS;
	/**
	 * These values reuse numbers from unrelated groups through the aliases, so compare a param
	 * only with params of its own group.
	 */
	public static Integer SITE_STATUS_PARAM_CATEGORY = NOT_ALLOWED_ALREADY_ASSIGNED;
	public static Integer SITE_STATUS_PARAM_TARIFF = NOT_ALLOWED_TO_SEE_TICKET;
	public static Integer SITE_STATUS_PARAM_INJECTION_MODE = NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER;
	public static Integer SITE_STATUS_PARAM_TAG = NOT_ALLOWED_ADMINISTRATIVE_LOCK_ADMIN;
	public static Integer SITE_STATUS_PARAM_ACCOUNT = TAG_USED_DOCUMENTS;
	public static Integer SITE_STATUS_PARAM_SITE_GROUP = TAG_USED_EVENTS;
	public static Integer SITE_STATUS_PARAM_SITE_TYPE = DaoConstant.TAG_USED_PLANNINGS;
	public static Integer SITE_STATUS_PARAM_TICKET_STATUS = DaoConstant.TAG_USED_POWERSTATIONS;
	public static Integer SITE_STATUS_PARAM_LAST_ALERT = DaoConstant.TAG_USED_TICKETS;
	public static Integer SITE_STATUS_PARAM_DEFAULT_DATE = DaoConstant.KPI_VS_FORECAST_NB_MAX_YEAR;
	public static Integer SITE_STATUS_PARAM_DOWNTIME = DaoConstant.TAG_USED_ACCOUNTS_SITE_GROUPS;
	public static Integer SITE_STATUS_PARAM_PRODUCTION = DaoConstant.INVOICE_VALIDATED_BY_CRITERION;
	public static Integer SITE_STATUS_PARAM_LAST_COMMENT = INVOICE_NOTE_CRITERION;
	public static Integer SITE_STATUS_PARAM_ALERT_DATE = 14;
	public static Integer SITE_STATUS_PARAM_WEATHER = 15;
	public static Integer SITE_STATUS_PARAM_TICKET_DATE = 16;
	public static Integer SITE_STATUS_PARAM_TICKET_CATEGORY = 17;
	public static Integer SITE_STATUS_PARAM_TICKET_TITLE = 18;
	public static Integer SITE_STATUS_PARAM_TECHNICIAN_ON_SITE = 19;
	public static Integer SITE_STATUS_PARAM_ZOOM = 20;

	/**
	 * The array order is not the numeric order of the params: ALERT_DATE (14) sits between
	 * DEFAULT_DATE and DOWNTIME.
	 */
	public static Integer[] SITE_STATUS_COLUMNS = { //
	SITE_STATUS_PARAM_NOMINAL_POWER, //
			SITE_STATUS_PARAM_CATEGORY, //
			SITE_STATUS_PARAM_TARIFF, //
			SITE_STATUS_PARAM_INJECTION_MODE, //
			SITE_STATUS_PARAM_TAG, //
			SITE_STATUS_PARAM_ACCOUNT, //
			SITE_STATUS_PARAM_SITE_GROUP, //
			SITE_STATUS_PARAM_SITE_TYPE, //
			SITE_STATUS_PARAM_TICKET_STATUS, //
			SITE_STATUS_PARAM_LAST_ALERT, //
			SITE_STATUS_PARAM_DEFAULT_DATE, //
			SITE_STATUS_PARAM_ALERT_DATE, //
			SITE_STATUS_PARAM_DOWNTIME, //
			SITE_STATUS_PARAM_PRODUCTION, //
			SITE_STATUS_PARAM_LAST_COMMENT, //
			SITE_STATUS_PARAM_WEATHER, //
			SITE_STATUS_PARAM_TICKET_DATE, //
			SITE_STATUS_PARAM_TICKET_CATEGORY, //
			SITE_STATUS_PARAM_TICKET_TITLE, //
			SITE_STATUS_PARAM_TECHNICIAN_ON_SITE, //
			SITE_STATUS_PARAM_ZOOM //
	};

	// Tag d'ajout du tan phi dans le dsr
	public static Integer DSR_ADDITIONAL_TANPHI = TAG_USED_DASHBOARDS;
	public static Integer DSR_ADDITIONAL_QFU = NOT_ALLOWED_ALREADY_ASSIGNED;
	public static Integer DSR_ADDITIONAL_TANPHI_DAY_AGG = NOT_ALLOWED_TO_SEE_TICKET;
	public static Integer DSR_ADDITIONAL_TANPHI_MONTH_AGG = NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER;

	// Constante websocket
	public static String WS_USER_ID = "userId";
	public static String WS_UPDATE_NOTIFICATION = "updateNotification";
	public static String WS_NOTIFICATION_UPDATE = "notificationUpdate";
	public static String WS_NOTIFICATION_UPDATE_USER_IDS = "userIds";

	// Constante préférences
	public static String INBOX_STATUS_PREF_KEY = "inbox.status.pref";
	public static String INBOX_READ_PREF_KEY = "inbox.read.pref";
	public static String INBOX_ALARM_PREF_KEY = "inbox.type.pref.alarm";
	public static String INBOX_SR_PREF_KEY = "inbox.type.pref.sr";
	public static String INBOX_MSG_PREF_KEY = "inbox.type.pref.msg";
	public static String INBOX_EVENT_PREF_KEY = "inbox.type.pref.event";
	public static String INBOX_COL_SORT_PREF_KEY = "inbox.col.sort.pref";
	public static String INBOX_COL_ASC_TYPE_PREF_KEY = "inbox.col.asc.type.pref";


	public enum HardwareModelExportType {
		normal, controlModules, controlDuplicate
	};

	public static String METER_PROPERTY_RR_QFU_U_MIN_PCT = "qfu_u_min_pct";
	public static String METER_PROPERTY_RR_QFU_U_MIN_MIN_PCT = "qfu_u_min_min_pct";
	public static String METER_PROPERTY_RR_QFU_U_MAX_PCT = "qfu_u_max_pct";
	public static String METER_PROPERTY_RR_QFU_U_MAX_MAX_PCT = "qfu_u_max_max_pct";
	public static String METER_PROPERTY_RR_QFU_U = "qfu_u";
	public static String METER_PROPERTY_RR_QFU_TOLERANCE_PCT = "qfu_tolerance_pct";
	public static String METER_PROPERTY_RR_QFU_Q_MIN_PCT = "qfu_q_min_pct";
	public static String METER_PROPERTY_RR_QFU_Q_MIN = "qfu_q_min";
	public static String METER_PROPERTY_RR_QFU_Q_MAX_PCT = "qfu_q_max_pct";
	public static String METER_PROPERTY_RR_QFU_Q_MAX = "qfu_q_max";
	public static String METER_PROPERTY_RR_QFU_PRACC = "qfu_pracc";
	public static String METER_PROPERTY_RR_TANPHI_POWER_MAX = "tanphi_power_max";
	public static String METER_PROPERTY_RR_TANPHI_MIN = "tanphi_min";
	public static String METER_PROPERTY_RR_TANPHI_MAX = "tanphi_max";
	public static String METER_PROPERTY_RR_TANPHI_INPUT_INSTRUCTION = "tanphi_input_instruction";
	public static String METER_PROPERTY_RR_TANPHI_LOW_PRODUCTION_RATIO = "tanphi_low_production_ratio";
	public static String METER_PROPERTY_RR_TANPHI_LOW_PRODUCTION_Q_MAX = "tanphi_low_production_q_max";

	public static String METER_PROPERTY_RR_SHOW_TANPHI = "show_tanphi";

	// List of registered metering point properties for reactive regulation
	public static String[] REACTIVE_REGULATION_QFU_CST = { METER_PROPERTY_RR_QFU_U_MIN_PCT, //
			METER_PROPERTY_RR_QFU_U_MIN_MIN_PCT, //
			METER_PROPERTY_RR_QFU_U_MAX_PCT, //
			METER_PROPERTY_RR_QFU_U_MAX_MAX_PCT, //
			METER_PROPERTY_RR_QFU_U, //
			METER_PROPERTY_RR_QFU_TOLERANCE_PCT, //
			METER_PROPERTY_RR_QFU_Q_MIN_PCT, //
			METER_PROPERTY_RR_QFU_Q_MIN, //
			METER_PROPERTY_RR_QFU_Q_MAX_PCT, //
			METER_PROPERTY_RR_QFU_Q_MAX, //
			METER_PROPERTY_RR_QFU_PRACC //
	};
	public static String[] REACTIVE_REGULATION_TANPHI_CST = { //
			METER_PROPERTY_RR_TANPHI_POWER_MAX, //
			METER_PROPERTY_RR_TANPHI_MIN, //
			METER_PROPERTY_RR_TANPHI_MAX, //
			METER_PROPERTY_RR_TANPHI_INPUT_INSTRUCTION, //
			METER_PROPERTY_RR_TANPHI_LOW_PRODUCTION_RATIO, //
			METER_PROPERTY_RR_TANPHI_LOW_PRODUCTION_Q_MAX //
	};
	/**
	 * This must stay equal to REACTIVE_REGULATION_QFU_CST followed by
	 * REACTIVE_REGULATION_TANPHI_CST, then METER_PROPERTY_RR_SHOW_TANPHI. A key added to either
	 * list has to be added here by hand.
	 */
	public static String[] REACTIVE_REGULATION_PROPERTIES = // concatener les deux ci-dessus
			{ METER_PROPERTY_RR_QFU_U_MIN_PCT, //
					METER_PROPERTY_RR_QFU_U_MIN_MIN_PCT, //
					METER_PROPERTY_RR_QFU_U_MAX_PCT, //
					METER_PROPERTY_RR_QFU_U_MAX_MAX_PCT, //
					METER_PROPERTY_RR_QFU_U, //
					METER_PROPERTY_RR_QFU_TOLERANCE_PCT, //
					METER_PROPERTY_RR_QFU_Q_MIN_PCT, //
					METER_PROPERTY_RR_QFU_Q_MIN, //
					METER_PROPERTY_RR_QFU_Q_MAX_PCT, //
					METER_PROPERTY_RR_QFU_Q_MAX, //
					METER_PROPERTY_RR_QFU_PRACC, //
					METER_PROPERTY_RR_TANPHI_POWER_MAX, //
					METER_PROPERTY_RR_TANPHI_MIN, //
					METER_PROPERTY_RR_TANPHI_MAX, //
					METER_PROPERTY_RR_TANPHI_INPUT_INSTRUCTION, //
					METER_PROPERTY_RR_TANPHI_LOW_PRODUCTION_RATIO, //
					METER_PROPERTY_RR_TANPHI_LOW_PRODUCTION_Q_MAX, //
					METER_PROPERTY_RR_SHOW_TANPHI };

	// List of registered metering point properties of boolean value for reactive regulation
	public static String[] REACTIVE_REGULATION_BOOLEAN_PROPERTIES = { METER_PROPERTY_RR_SHOW_TANPHI };

	// Metering point types
	public static String METERTYPE_EXPORT = "export";
	public static String METERTYPE_IMPORT = "import";
	public static String METERTYPE_CTRL = "control";
	public static String METERTYPE_GENERATION = "generation";
	public static String METERTYPE_USAGE = "usage";

	// Enedis service
	public static String ENEDIS_SERVICE = "ENEDIS";

	// List of key used for system properties
	public static String SYSTEM_PROPERTY_RR_QFU_U_MIN_PCT = "distributor_qfu_u_min_pct";
	public static String SYSTEM_PROPERTY_RR_QFU_U_MIN_MIN_PCT = "distributor_qfu_u_min_min_pct";
	public static String SYSTEM_PROPERTY_RR_QFU_U_MAX_PCT = "distributor_qfu_u_max_pct";
	public static String SYSTEM_PROPERTY_RR_QFU_U_MAX_MAX_PCT = "distributor_qfu_u_max_max_pct";
	public static String SYSTEM_PROPERTY_RR_QFU_X_MIN = "distributor_qfu_x_min";
	public static String SYSTEM_PROPERTY_RR_QFU_X_MAX = "distributor_qfu_x_max";

	// Autres
	public static String MAINTAINER_SIGNATURE = "maintainer";
	public static String OWNER_SIGNATURE = "owner";

	/**************************************************
	 * Status params
	 **************************************************/
	public static Integer HARDWARE_STATUS_PARAM_NOMINAL_POWER = TAG_USED_DASHBOARDS;
	public static Integer HARDWARE_STATUS_PARAM_SERIAL_NUMBER = NOT_ALLOWED_ALREADY_ASSIGNED;
	public static Integer HARDWARE_STATUS_PARAM_LAST_ALERT = NOT_ALLOWED_TO_SEE_TICKET;
	public static Integer HARDWARE_STATUS_PARAM_LAST_ERROR = NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER;
	public static Integer HARDWARE_STATUS_PARAM_LAST_STATUS = NOT_ALLOWED_ADMINISTRATIVE_LOCK_ADMIN;
	public static Integer HARDWARE_STATUS_PARAM_DOWNTIME = TAG_USED_DOCUMENTS;
	public static Integer HARDWARE_STATUS_PARAM_ACTION = TAG_USED_EVENTS;

	/**************************************************
	 * MyPlanet
	 **************************************************/
	public static String MY_PLANET_DEFAULT_AVOID_CO2 = "produced_energy_tot*0.85/1000";
	/**
	 * These expression strings are written in terms of produced_energy_tot. For
	 * produced_energy_tot = 1000 they give 0.85, floor(850000 / 149) = 5704 and floor(850 / 15) =
	 * 56.
	 */
	public static String MY_PLANET_DEFAULT_AVOID_CAR_KM = "floor(produced_energy_tot*0.85*1000/149)";
	public static String MY_PLANET_DEFAULT_PLANTED_TREES = "floor(produced_energy_tot*0.85/15)";

	/**************************************************
	 * Display type for surrounding area
	 **************************************************/
	// display all
	public static Integer COLUM_TYPE_SOURROUNDING_AREA_DISPLAY_ALL = TAG_USED_DASHBOARDS;
	// display inside
	public static Integer COLUM_TYPE_SOURROUNDING_AREA_DISPLAY_INSIDE = NOT_ALLOWED_ALREADY_ASSIGNED;
	// display outside
	public static Integer COLUM_TYPE_SOURROUNDING_AREA_DISPLAY_OUTSIDE = NOT_ALLOWED_TO_SEE_TICKET;

	/**************************************************
	 * condition of engagement
	 **************************************************/
	// none
	public static Integer FRAMEWORK_CONTRACT_CONDITION_OF_ENGAGEMENT_NONE = TAG_USED_DASHBOARDS;
	// Monthly notice
	public static Integer FRAMEWORK_CONTRACT_CONDITION_OF_ENGAGEMENT_MONTH_DELAY = NOT_ALLOWED_ALREADY_ASSIGNED;
	// Not earlier than
	public static Integer FRAMEWORK_CONTRACT_CONDITION_OF_ENGAGEMENT_NOT_BELOW = NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER;

	/**************************************************
	 * Webdyn Type for pulse entry
	 **************************************************/
	public static Integer WEBDYN_PULSE_TYPE_ENTRY_TOR = NOT_ALLOWED_TO_SEE_TICKET;
	public static Integer WEBDYN_PULSE_TYPE_ENTRY_CLASS_A = TAG_USED_DOCUMENTS;
	public static Integer WEBDYN_PULSE_TYPE_ENTRY_CLASS_B = TAG_USED_EVENTS;

	/**
	 * Scheduled times :
	 */
	public static Integer getScheduledHours(String scheduledTimes) {
		// Only hour:minute with exactly one colon is accepted. "08:30" gives 8, while "08:30:00",
		// "0830" and null give null. "08:" also gives null, because split drops the trailing empty
		// part.
		Integer res = null;
		if (scheduledTimes != null) {
			String[] splittedTimes = scheduledTimes.split(":");
			if (splittedTimes.length == 2) { // clock without seconds
				res = NumberTools.parseInteger(splittedTimes[0]);
			}
		}
		return res;
	}

	public static Integer getScheduledMinutes(String scheduledTimes) {
		// The same format rule as getScheduledHours applies; "08:30" gives 30.
		Integer res = null;
		if (scheduledTimes != null) {
			String[] splittedTimes = scheduledTimes.split(":");
			if (splittedTimes.length == 2) { // clock without seconds
				res = NumberTools.parseInteger(splittedTimes[1]);
			}
		}
		return res;
	}

	public static final Integer getMeasureFromWeightedAverageAggType(Integer measureId) {
		Integer res = measureId;
		if (measureId != null && measureId > AGGREGATE_TYPE_WEIGHTED_AVERAGE) {
			// The first digit is the 1 or 2 flag that
			// valueToMeasureWithWeightedAverageAggTypeVariable prepends, so 257 and 157 both
			// become 57. Null, and ids not above AGGREGATE_TYPE_WEIGHTED_AVERAGE, come back
			// unchanged.
			res = NumberTools.parseInteger(("" + measureId).substring(1, ("" + measureId).length()));
		}
		return res;
	}


	public static boolean isMeasureFromWeightedAverageAggTypeVariable(Integer measureId) {
		// This only makes sense on an encoded id. A plain measure id such as 25 also starts with 2
		// and reports true, and null turns into "null" and reports false.
		return ("" + measureId).startsWith("2");
	}

	/**
	 * Converts a measure to its value, boolean indicates if it is variable (2) or not (1)
	 */
	public static Integer valueToMeasureWithWeightedAverageAggTypeVariable(Integer measureId, boolean variable) {
		Integer res = measureId;
		if (measureId != null) {
			// The flag digit is prepended as text, so 57 becomes 257 when variable and 157
			// otherwise. A ten-digit id no longer fits an Integer once prefixed, and the result is
			// then whatever NumberTools.parseInteger gives.
			res = NumberTools.parseInteger((variable ? "2" : "1") + measureId);
		}
		return res;
	}



}
