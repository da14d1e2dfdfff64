package s4e.pvsoft.model;

/**
 * Classe de stockage des constantes
 */
public class DaoConstant {

	public static final Integer CUSTOM_TABLE_SORT_POWER = DaoConstant.PYRANO_ORIENTATION_TYPE_MANUAL;

	/**
	 * Integer fields are not compile-time constants, so they are set in textual order when the
	 * class initializes. Reading a field through DaoConstant. compiles even when its initializer
	 * runs later, and then yields null. Each referenced field has to be set before this line runs.
	 */
	public static final Integer INVOICE_START_DATE_CRITERION = DaoConstant.SITE_STATUS_TAGS_CRITERION;
	public static final Integer INVOICE_END_DATE_CRITERION = DaoConstant.SITE_STATUS_TARIFF_CRITERION;
	public static final Integer INVOICE_AMOUNT_NOTAXE_CRITERION = DaoConstant.SITE_STATUS_SITE_TYPE_CRITERION;
	public static final Integer INVOICE_ENERGY_CRITERION = DaoConstant.SITE_STATUS_INJECTION_MODE_CRITERION;
	public static final Integer INVOICE_FORECAST_CRITERION = DaoConstant.SITE_STATUS_LAST_COMMENT_CRITERION;
	public static final Integer INVOICE_VALIDATED_DATE_CRITERION = DaoConstant.COMPANION_RULE_DISABLE_VALUE_NOT_AT;
	public static final Integer INVOICE_VALIDATED_BY_CRITERION = DaoConstant.COMPANION_RULE_VISIBLE_VALUE_IN;

	public final static Integer TABLE_HISTORY_SORT_NEW_VALUE = DaoConstant.NO_SQL_DATA_CHANGE_SORT_USER;
	public final static Integer TABLE_HISTORY_SORT_USER = DaoConstant.INVOICE_SITE_NAME_CRITERION;
	
	public final static Integer SCHEDULE_SR_NONE = DaoConstant.TABLE_HISTORY_SORT_DATE;
	public final static Integer SCHEDULE_SR_WEEK = DaoConstant.TABLE_HISTORY_SORT_TABLE;
	public final static Integer SCHEDULE_SR_MONTH = DaoConstant.TABLE_HISTORY_SORT_FIELD;
	public final static Integer SCHEDULE_SR_YEAR = DaoConstant.TABLE_HISTORY_SORT_OLD_VALUE;

	public static final Integer TICKET_REPORT_MODEL_DEFAULT = DaoConstant.CUSTOM_TABLE_SORT_POWER;
	/**
	 * Literal -2 and -3, not taken from the chain like TICKET_REPORT_MODEL_DEFAULT.
	 */
	public static final Integer TICKET_REPORT_MODEL_DEFAULT_WITH_CHECKLIST = -2;
	public static final Integer TICKET_REPORT_MODEL_DEFAULT_WITH_CHECKLIST_DIFFERENT_FILES = -3;

	/**
	 * Values are chained from earlier groups, so unrelated constants share numbers. TAG_TYPE_SITE
	 * equals SCHEDULE_SR_NONE, CUSTOM_TABLE_AGGREGATION_MIN, USER_RIGHTS_PROFILE_TYPE_ADMIN_ALL
	 * and LEARNER_STATUS_READY. Changing one link shifts every group built on it.
	 */
	public static final Integer TAG_TYPE_SITE = SCHEDULE_SR_NONE;
	public static final Integer TAG_TYPE_HARDWARE = SCHEDULE_SR_WEEK;
	public static final Integer TAG_TYPE_USER = SCHEDULE_SR_MONTH;
	public static final Integer TAG_TYPE_MAINTENANCE = SCHEDULE_SR_YEAR;

	/**
	 * Anchored, one or more ASCII letters, digits or underscores. "Power_1" matches, while
	 * "power-1" and the empty string do not.
	 */
	public static String REGEX_CUSTOM_VARIABLE = "^([A-Z]|[a-z]|_|[0-9])+$";

	/**
	 * Non-final: the value is copied from TAG_TYPE_SITE at class initialization, and a later
	 * assignment to either field does not update the other.
	 */
	public static Integer CUSTOM_TABLE_AGGREGATION_MIN = TAG_TYPE_SITE;
	public static Integer CUSTOM_TABLE_AGGREGATION_MAX = TAG_TYPE_HARDWARE;
	public static Integer CUSTOM_TABLE_AGGREGATION_AVERAGE = TAG_TYPE_USER;
	public static Integer CUSTOM_TABLE_AGGREGATION_MEDIAN = TAG_TYPE_MAINTENANCE;
	public static Integer CUSTOM_TABLE_AGGREGATION_EXPRESSION = TABLE_HISTORY_SORT_NEW_VALUE;
	public static Integer CUSTOM_TABLE_AGGREGATION_LAST = TABLE_HISTORY_SORT_USER;

	public static Integer CUSTOM_TABLE_AGGREGATION_FIRST = INVOICE_START_DATE_CRITERION;
	public static Integer CUSTOM_TABLE_AGGREGATION_SUM = INVOICE_END_DATE_CRITERION;

	public static Integer CUSTOM_TOP_FLOP_AVERAGE_COMPARISON = TAG_TYPE_SITE;
	public static Integer CUSTOM_TOP_FLOP_MEDIAN_COMPARISON = TAG_TYPE_HARDWARE;

	/**
	 * les chaines représentant l'orientation du widget Verticale -> Verticale
	 * le widget est plus haut que large
	 * Horizontale -> Horizontale
	 * le widget est plus large que haut
	 */
	public static Integer CUSTOM_TOP_FLOP_ORIENTATION_VERTICAL = TAG_TYPE_SITE;
	public static Integer CUSTOM_TOP_FLOP_ORIENTATION_HORIZONTAL = TAG_TYPE_HARDWARE;

	/**
	 * Identifiant property pour le changement de password d'un user d'org
	 */
	public static String ORG_PROP_CHANGE_PASSWORD_ID = "opcp.id.";

	/**
	 * SYSTEM shares TICKET_REPORT_MODEL_DEFAULT's value and has no label key among those below.
	 */
	public static Integer USER_RIGHTS_PROFILE_TYPE_SYSTEM = TICKET_REPORT_MODEL_DEFAULT;
	public static Integer USER_RIGHTS_PROFILE_TYPE_ADMIN_ALL = TAG_TYPE_SITE;
	public static Integer USER_RIGHTS_PROFILE_TYPE_ADMIN = TAG_TYPE_HARDWARE;
	public static Integer USER_RIGHTS_PROFILE_TYPE_USER = TAG_TYPE_USER;
	public static Integer USER_RIGHTS_PROFILE_TYPE_MAINTAINER = TAG_TYPE_MAINTENANCE;
	public static Integer USER_RIGHTS_PROFILE_TYPE_ACCOUNTANT = TABLE_HISTORY_SORT_NEW_VALUE;

	public static String USER_RIGHTS_PROFILE_LABEL_ADMIN_ALL = "user.right.profile.admin.all";
	public static String USER_RIGHTS_PROFILE_LABEL_ADMIN = "user.right.profile.admin";
	public static String USER_RIGHTS_PROFILE_LABEL_USER = "user.right.profile.user";
	public static String USER_RIGHTS_PROFILE_LABEL_MAINTAINER = "user.right.profile.maintainer";
	public static String USER_RIGHTS_PROFILE_LABEL_ACCOUNTANT = "user.right.profile.accountant";

	public static Integer TAG_SYSTEM_TYPE_NONE = TAG_TYPE_SITE;
	public static Integer TAG_SYSTEM_TYPE_DEFAULT = TAG_TYPE_HARDWARE;

	public static String TAG_SYSTEM_FIRST_TOKEN = "#";

	public static String TAG_SYSTEM_FIRST_TOKEN_CONVERTED = "ST_";

	/**
	 * TAG_SYSTEM_FIRST_TOKEN is not final, so this concatenation runs at class initialization and
	 * needs the token declared above. It gives "#PowerControlIO".
	 */
	public static String TAG_SYSTEM_POWER_CONTROL_IO = TAG_SYSTEM_FIRST_TOKEN + "PowerControlIO";

	public static String TAG_SYSTEM_EXPRESSION_TOKENS = "." + TAG_SYSTEM_FIRST_TOKEN;
	/**
	 * The escaped dot matches only a literal ".", and "#" needs no escape. This matches the same
	 * text as TAG_SYSTEM_EXPRESSION_TOKENS, ".#".
	 */
	public static String TAG_SYSTEM_EXPRESSION_TOKENS_REG = "\\." + TAG_SYSTEM_FIRST_TOKEN;
	/**
	 * Same position with "#" swapped for "ST_", so ".#ENEDIS" corresponds to ".ST_ENEDIS".
	 */
	public static String TAG_SYSTEM_EXPRESSION_TOKENS_CONVERTED = "." + TAG_SYSTEM_FIRST_TOKEN_CONVERTED;

	static public String TAG_SYSTEM_METER_ENEDIS = TAG_SYSTEM_FIRST_TOKEN + "ENEDIS";
	static public String TAG_SYSTEM_METER_DISTRIBUTOR = TAG_SYSTEM_FIRST_TOKEN + "DISTRIBUTOR";
	static public String TAG_SYSTEM_SATELLITE = TAG_SYSTEM_FIRST_TOKEN + "SATELLITE";

	public static String FUNCTION_OUTSTANDING = "outstanding";
	/**
	 * Gives "outstanding_".
	 */
	public static String FUNCTION_OUTSTANDING_TOKEN = DaoConstant.FUNCTION_OUTSTANDING + "_";

	public final static Integer LEARNER_STATUS_READY = TAG_TYPE_SITE;
	public final static Integer LEARNER_STATUS_KO = TICKET_REPORT_MODEL_DEFAULT;

	// Parameters for actionCommand
	public static final Integer ACTION_COMMAND_TYPE_SIMPLE_MODBUS = LEARNER_STATUS_READY;
	public static final Integer ACTION_COMMAND_TYPE_MULTIPLE_MODBUS = TAG_TYPE_HARDWARE;
	public static final Integer ACTION_COMMAND_TYPE_RELAY = TAG_TYPE_USER;

	public static final Integer ACTION_COMMAND_VALUE_ZERO_OR_ONE = DaoConstant.ACTION_COMMAND_TYPE_SIMPLE_MODBUS;
	public static final Integer ACTION_COMMAND_VALUE_FIXED = DaoConstant.ACTION_COMMAND_TYPE_MULTIPLE_MODBUS;
	public static final Integer ACTION_COMMAND_VALUE_PERCENT = DaoConstant.ACTION_COMMAND_TYPE_RELAY;
	public static final Integer ACTION_COMMAND_VALUE_TO_ENTER = TAG_TYPE_MAINTENANCE;

	public static final Integer OPERATOR_INVOICE_SORT_NAME = DaoConstant.ACTION_COMMAND_VALUE_ZERO_OR_ONE;
	public static final Integer OPERATOR_INVOICE_SORT_BILLING_FREQ = DaoConstant.ACTION_COMMAND_VALUE_FIXED;
	public static final Integer OPERATOR_INVOICE_SORT_INVOICE_DATE = DaoConstant.ACTION_COMMAND_VALUE_PERCENT;
	public static final Integer OPERATOR_INVOICE_SORT_PRODUCTION = DaoConstant.ACTION_COMMAND_VALUE_TO_ENTER;
	public static final Integer OPERATOR_INVOICE_SORT_INDEX_OUT = DaoConstant.TABLE_HISTORY_SORT_NEW_VALUE;
	public static final Integer OPERATOR_INVOICE_SORT_INDEX_IN = DaoConstant.TABLE_HISTORY_SORT_USER;
	public static final Integer OPERATOR_INVOICE_SORT_AMOUNT = INVOICE_START_DATE_CRITERION;
	public static final Integer OPERATOR_INVOICE_SORT_INVOICE_NUMBER = INVOICE_END_DATE_CRITERION;
	public static final Integer OPERATOR_INVOICE_SORT_ANNUAL_FORECAST = INVOICE_AMOUNT_NOTAXE_CRITERION;

	/**
	 * Starts at the second value of the invoice sort sequence. TOP equals
	 * OPERATOR_INVOICE_SORT_BILLING_FREQ, and RIGHT equals OPERATOR_INVOICE_SORT_INDEX_OUT.
	 */
	public static final Integer CHART_LEGEND_POSITION_TOP = DaoConstant.OPERATOR_INVOICE_SORT_BILLING_FREQ;
	public static final Integer CHART_LEGEND_POSITION_BOT = DaoConstant.OPERATOR_INVOICE_SORT_INVOICE_DATE;
	public static final Integer CHART_LEGEND_POSITION_LEFT = DaoConstant.OPERATOR_INVOICE_SORT_PRODUCTION;
	public static final Integer CHART_LEGEND_POSITION_RIGHT = DaoConstant.OPERATOR_INVOICE_SORT_INDEX_OUT;

	public static final Integer CHART_LEGEND_ALIGNEMENT_TOP = DaoConstant.CHART_LEGEND_POSITION_TOP;
	public static final Integer CHART_LEGEND_ALIGNEMENT_BOT = DaoConstant.CHART_LEGEND_POSITION_BOT;
	public static final Integer CHART_LEGEND_ALIGNEMENT_LEFT = DaoConstant.CHART_LEGEND_POSITION_LEFT;
	public static final Integer CHART_LEGEND_ALIGNEMENT_RIGHT = DaoConstant.CHART_LEGEND_POSITION_RIGHT;
	public static final Integer CHART_LEGEND_ALIGNEMENT_CENTER = DaoConstant.OPERATOR_INVOICE_SORT_INDEX_IN;

	/**
	 * The seven periods follow the invoice sort sequence in order, from OPERATOR_INVOICE_SORT_NAME
	 * to OPERATOR_INVOICE_SORT_AMOUNT, so LAST_YEAR equals CHART_LEGEND_ALIGNEMENT_CENTER.
	 */
	public static Integer DATA_EXPLORER_LAST_DAY = DaoConstant.OPERATOR_INVOICE_SORT_NAME;
	public static Integer DATA_EXPLORER_LAST_WEEK = DaoConstant.CHART_LEGEND_ALIGNEMENT_TOP;
	public static Integer DATA_EXPLORER_LAST_MONTH = DaoConstant.CHART_LEGEND_ALIGNEMENT_BOT;
	public static Integer DATA_EXPLORER_LAST_3MONTHES = DaoConstant.CHART_LEGEND_ALIGNEMENT_LEFT;
	public static Integer DATA_EXPLORER_LAST_6MONTHES = DaoConstant.CHART_LEGEND_ALIGNEMENT_RIGHT;
	public static Integer DATA_EXPLORER_LAST_YEAR = DaoConstant.CHART_LEGEND_ALIGNEMENT_CENTER;
	public static Integer DATA_EXPLORER_ALL_HISTORIC = DaoConstant.OPERATOR_INVOICE_SORT_AMOUNT;

	public static Integer DATA_EXPLORER_STANDARD_FORMAT = DaoConstant.CHART_LEGEND_ALIGNEMENT_TOP;
	public static Integer DATA_EXPLORER_COMPACT_FORMAT = DaoConstant.CHART_LEGEND_ALIGNEMENT_BOT;

	public static String DATA_EXPLORER_FORMAT_USER_PREF = "data.explorer.format";

	public static Integer GENERIC_METER_TYPE = DaoConstant.CHART_LEGEND_ALIGNEMENT_TOP;
	public static Integer GENERIC_WATER_METER_TYPE = DaoConstant.CHART_LEGEND_ALIGNEMENT_BOT;
	public static Integer GENERIC_GAS_METER_TYPE = DaoConstant.CHART_LEGEND_ALIGNEMENT_LEFT;
	public static Integer GENERIC_BOILER_METER_TYPE = DaoConstant.CHART_LEGEND_ALIGNEMENT_RIGHT;

	// Propriétés des inverseurs pour la fréquence et la tension
	static public String INVERTER_MIN_FREQ_PROPERTY = "min.frequency";
	static public String INVERTER_MAX_FREQ_PROPERTY = "max.frequency";
	static public String INVERTER_MIN_VOLT_PROPERTY = "min.grid.voltage";
	static public String INVERTER_MAX_VOLT_PROPERTY = "max.grid.voltage";

	
	public static final Integer AGG_INFO_TRIGGERING_NOW = DaoConstant.OPERATOR_INVOICE_SORT_NAME;
	public static final Integer AGG_INFO_TRIGGERING_NIGHT = DaoConstant.CHART_LEGEND_ALIGNEMENT_TOP;

	/**
	 * 9999 lies outside the range Integer.valueOf always caches (-128 to 127), so compare it with
	 * equals, not ==.
	 */
	public static final Integer VENTILATE_BY_TAG = 9999;

	
	/**
	 * Twelve codes walk the same chain, from AGG_INFO_TRIGGERING_NOW through the invoice criteria.
	 * Inserting one means shifting every link after it.
	 */
	public static final Integer TAG_USED_DASHBOARDS = DaoConstant.AGG_INFO_TRIGGERING_NOW;
	public static final Integer TAG_USED_PUBLIC_SLIDES = DaoConstant.AGG_INFO_TRIGGERING_NIGHT;
	public static final Integer TAG_USED_DEFECT_DETECTIONS = DaoConstant.CHART_LEGEND_ALIGNEMENT_BOT;
	public static final Integer TAG_USED_HARDWARES = DaoConstant.CHART_LEGEND_ALIGNEMENT_LEFT;
	public static final Integer TAG_USED_USERS = DaoConstant.CHART_LEGEND_ALIGNEMENT_RIGHT;
	public static final Integer TAG_USED_DOCUMENTS = DaoConstant.CHART_LEGEND_ALIGNEMENT_CENTER;
	public static final Integer TAG_USED_EVENTS = DaoConstant.OPERATOR_INVOICE_SORT_AMOUNT;
	public static final Integer TAG_USED_PLANNINGS = DaoConstant.OPERATOR_INVOICE_SORT_INVOICE_NUMBER;
	public static final Integer TAG_USED_POWERSTATIONS = DaoConstant.OPERATOR_INVOICE_SORT_ANNUAL_FORECAST;
	public static final Integer TAG_USED_TICKETS = DaoConstant.INVOICE_ENERGY_CRITERION;
	public static final Integer TAG_USED_TVDISPLAYS = DaoConstant.INVOICE_FORECAST_CRITERION;
	public static final Integer TAG_USED_ACCOUNTS_SITE_GROUPS = DaoConstant.INVOICE_VALIDATED_DATE_CRITERION;

	public static final Integer NOT_ALLOWED_ALREADY_ASSIGNED = DaoConstant.TAG_USED_PUBLIC_SLIDES;
	public static final Integer NOT_ALLOWED_TO_SEE_TICKET = DaoConstant.TAG_USED_DEFECT_DETECTIONS;
	public static final Integer NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER = DaoConstant.TAG_USED_HARDWARES;
	public static final Integer NOT_ALLOWED_ADMINISTRATIVE_LOCK_ADMIN = DaoConstant.TAG_USED_USERS;
	
	/**
	 * "\\" is a single backslash character.
	 */
	static public String[] FTP_FOLDER_INVALID_CHARACTERS = {"\\", "/", "*", "&", "$", ":"};
	
	public static final Integer KPI_VS_FORECAST_NB_MAX_YEAR = DaoConstant.TAG_USED_TVDISPLAYS;

	/**
	 * A primitive int, unlike the Integer codes around it, so == compares values.
	 */
	public static int NB_MAX_YEAR_UPTIME = 10;
	
	public static Integer CUSTOM_TABLE_TYPE_KPI_TIME_SERIES = DaoConstant.NOT_ALLOWED_ALREADY_ASSIGNED;
	public static Integer CUSTOM_TABLE_TYPE_KPI_VS_FORECAST = DaoConstant.NOT_ALLOWED_TO_SEE_TICKET;
	public static Integer CUSTOM_TABLE_TYPE_KPI_GENERAL_VIEW = DaoConstant.NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER;
	
	public static String CUSTOM_TABLE_PROPERTY_KEY_DISPLAY_CHARTS = "displayCharts";
	public static String CUSTOM_TABLE_PROPERTY_KEY_MONO_PERIOD = "monoPeriod";

	public static String CUSTOM_TABLE_PROPERTY_KEY_PERIOD_SUM = "allPeriodSum";
	public static String CUSTOM_TABLE_PROPERTY_KEY_DISPLAY_DATA_INLINE = "displayDataInline";

	public static String USER_ACTIVATION_KEY = "user.creation.pending.activation.key";
	
	public static String USER_ACTIVATION_KEY_TOKEN = "activationKey";
	public static String USER_BLOCK_MAIL_KEY_TOKEN = "blockMailKey";
	
	public static String USER_BLOCK_MAIL_KEY = "user.blocking.mail.key";

	public static String USER_REACTIVATION = "userReactivation";
	
	public static String USER_OPTION_ACCESS_TOKEN = "userOptionsAccessToken";
	
	public static Integer USER_ACTIVATION_KEY_DOESNT_EXIST = DaoConstant.TAG_USED_DASHBOARDS;
	public static Integer USER_ACTIVATION_KEY_TOO_MANY_KEYS = DaoConstant.NOT_ALLOWED_ALREADY_ASSIGNED;
	public static Integer USER_ACTIVATION_KEY_ERROR_NOT_PENDING = DaoConstant.NOT_ALLOWED_TO_SEE_TICKET;
	
	
	public static String USER_MAILJET_CONTACT_ID = "user.mailjet.contact.id";
	public static String USER_MAILJET_NEWSLETTER_SUB = "user.mailjet.newsletter.sub";

	public static Integer REPORT_TEMPLATE_PREVIEW_NB_SITES_LIMIT = 25;

	public static Integer SITE_STATUS_PARAM_NOMINAL_POWER = DaoConstant.TAG_USED_DASHBOARDS;
	public static Integer SITE_STATUS_PARAM_CATEGORY = DaoConstant.NOT_ALLOWED_ALREADY_ASSIGNED;
	public static Integer SITE_STATUS_PARAM_TARIFF = DaoConstant.NOT_ALLOWED_TO_SEE_TICKET;
	public static Integer SITE_STATUS_PARAM_INJECTION_MODE = DaoConstant.NOT_ALLOWED_ADMINISTRATIVE_LOCK_USER;
	public static Integer SITE_STATUS_PARAM_TAG = DaoConstant.NOT_ALLOWED_ADMINISTRATIVE_LOCK_ADMIN;
	public static Integer SITE_STATUS_PARAM_ACCOUNT = DaoConstant.TAG_USED_DOCUMENTS;
	public static Integer SITE_STATUS_PARAM_SITE_GROUP = DaoConstant.TAG_USED_EVENTS;
	public static Integer SITE_STATUS_PARAM_SITE_TYPE = DaoConstant.TAG_USED_PLANNINGS;
	public static Integer SITE_STATUS_PARAM_TICKET_STATUS = DaoConstant.TAG_USED_POWERSTATIONS;
	public static Integer SITE_STATUS_PARAM_LAST_ALERT = DaoConstant.TAG_USED_TICKETS;
	/**
	 * DEFAULT_DATE takes KPI_VS_FORECAST_NB_MAX_YEAR, which equals TAG_USED_TVDISPLAYS, so it
	 * keeps its place between LAST_ALERT and DOWNTIME in the chain.
	 */
	public static Integer SITE_STATUS_PARAM_DEFAULT_DATE = DaoConstant.KPI_VS_FORECAST_NB_MAX_YEAR;
	public static Integer SITE_STATUS_PARAM_DOWNTIME = DaoConstant.TAG_USED_ACCOUNTS_SITE_GROUPS;
	public static Integer SITE_STATUS_PARAM_PRODUCTION = DaoConstant.INVOICE_VALIDATED_BY_CRITERION;
}
