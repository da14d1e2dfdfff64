package s4e.pvsoft.model;

/**
 * Holds only static constants. Every member is a compile-time constant, so javac copies its value
 * into the classes that use it. After changing a value, recompile all of those classes, or they
 * keep the old value.
 */
public class DaoConstant {

	/**
	 * This shares its hex value with GAUGE_GREEN and ALERT_NORMAL. The three are separate
	 * constants, so changing one leaves the others as they are.
	 */
	public static final String DIMENSION_COLOR = "#97BF0D";
	public static final String GAUGE_GREEN = "#97BF0D";
	public static final String GAUGE_YELLOW = "#FFD800";
	public static final String GAUGE_ORANGE = "#F6A800";
	public static final String GAUGE_RED = "#E2001A";

	public static final String ALERT_NORMAL = "#97BF0D";
	/**
	 * These equal GAUGE_ORANGE and GAUGE_RED but are declared on their own. Keep them in step by
	 * hand if the palettes should match.
	 */
	public static final String ALERT_WARNING = "#F6A800";
	public static final String ALERT_CRITICAL = "#E2001A";

	public static final String DOWN_TIME_PANEL_COLOR = "#33b1ee";
	public static final String CONSUMPTION_COLOR = "#E34234";

	public static final String FORECAST_COLOR = "#B7410E";
	/**
	 * This is the same hex value as GRID_IMPORTED_COLOR. They are independent constants.
	 */
	public static final String FORECAST_IRRADIATION_COLOR = "#FFA500";

	public static final String GRID_EXPORTED_COLOR = "#4AB538";
	public static final String GRID_IMPORTED_COLOR = "#FFA500";
	public static final String ALERT_NEIGHBORHOOD_TREAT = "NeighborhoodAlarm";
	public static final String CUSTOM_CHART_KEY = "CUSTOM_CHART_KEY";
	public static final String CUSTOM_TABLE_KEY = "CUSTOM_TABLE_KEY";
	public static final String CUSTOM_TOP_FLOP_KEY = "CUSTOM_TOP_FLOP_KEY";
	public static final String CUSTOM_METER_KEY = "CUSTOM_METER_KEY";
	public static final String CUSTOM_VARIABLE_ALARM = "CUSTOM_VARIABLE_ALARM";
	public static final String CUSTOM_WIDGET_FOLDER_KEY = "FOLDER_";

	public static final String CUSTOM_TABLE_PROPERTY_KEY_ONLY_SUM = "only.sum";

	public static final String CUSTOM_TABLE_PROPERTY_KEY_BIG_SUM = "big.sum";
	public static final String CUSTOM_TABLE_PROPERTY_KEY_VENTILATE_BY = "ventilate.by";
	/**
	 * The trailing dot lets a bare suffix be appended directly.
	 */
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY = "hardware.key.";
	/**
	 * Built from the prefix above, so this is "hardware.key.solar.field". The prefix ends with a
	 * dot, so each suffix is appended without a separator. Changing the prefix changes all three
	 * keys at once.
	 */
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY_SOLAR_FIELD = CUSTOM_TABLE_HARDWARE_PROPERTY_KEY
			+ "solar.field";
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY_MODEL = CUSTOM_TABLE_HARDWARE_PROPERTY_KEY
			+ "model";
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY_POWER = CUSTOM_TABLE_HARDWARE_PROPERTY_KEY
			+ "power";

	public static final String CUSTOM_CHART_PROPERTY_SLIPPERY_PERIOD = "slippery.period";
	public static final String CUSTOM_CHART_PROPERTY_COMPARE_PERIOD = "compare.period";
	public static final String CUSTOM_CHART_PROPERTY_COMPARATIVE_COL = "comparative.column";
	public static final String CUSTOM_CHART_PROPERTY_AGG_BY_TAG = "agg.by.tag";
	public static final String CUSTOM_CHART_PROPERTY_DEFAULT_PERIOD = "default.period";
	public static final String CUSTOM_CHART_PROPERTY_VARIABLE_TYPE = "variable.type";
	public static final String CUSTOM_CHART_PROPERTY_YFX = "yfx.col";
	public static final String CUSTOM_CHART_PROPERTY_RATIO = "ratio";
	public static final String CUSTOM_CHART_PROPERTY_DISPLAY_DAYS_DATA = "display.days.data";
	public static final String CUSTOM_CHART_PROPERTY_ONLY_ACTIVE_DEVICE = "only.active.device";
	public static final String CUSTOM_CHART_PROPERTY_YAXIS3_MIN = "yaxis3.min";
	public static final String CUSTOM_CHART_PROPERTY_YAXIS3_MAX = "yaxis3.max";
	public static final String CUSTOM_CHART_PROPERTY_YAXIS3_LEGEND = "yaxis3.legend";
	public static final String CUSTOM_CHART_PROPERTY_COMPARATIVE_COLORS = "comparative.colors";

	public static final String CUSTOM_CHART_PROPERTY_VENTILATE_DEVICE_TYPE = "ventilate.device.type";
	/**
	 * Type codes are the strings "0" and "1", not ints. Comparisons must use String.equals, and
	 * the integer 0 never matches.
	 */
	public static final String CUSTOM_VARIABLE_TYPE_MEASURE = "0";
	public static final String CUSTOM_VARIABLE_TYPE_KPI = "1";
	public static final String APPLICATION_PROP_S4RUNNER_DATE = "s4runner.date";
	
	
	// Export constants
	public static final String EXPORT_ID_SERVICE_REQUEST = "service_requests";

	public static final String CONVERSION_CSV_TO_XLS = "CSV_TO_XLS";

	public static final String GENERIC_METER = "Meter";
	public static final String GENERIC_BRAND = "Generic";
	public static final String GENERIC_AMBIENT_THERMOMETER = "Ambient Thermometer";
	public static final String GENERIC_MODULE_THERMOMETER = "Module Thermometer";
	public static final String GENERIC_ANENOMETER = "Anenometer";
	public static final String GENERIC_HYGROMETER = "Hygrometer";
	public static final String GENERIC_FLOWMETER = "Flowmeter";
	public static final String GENERIC_WEATHER_VANE = "Weather vane";
	public static final String GENERIC_PYRANOMETER = "Solarimeter";
	public static final String GENERIC_SOILING_SENSOR = "Soiling sensor";
	public static final String GENERIC_MANOMETER = "Manometer";
	public static final String GENERIC_ANTI_PID_MODULE = "Anti-PID module";
	public static final String GENERIC_LOAD_SENSOR = "Load sensor";
	public static final String GENERIC_RAIN_GAUGE = "Rain gauge";

	public static final String FILE_TYPE_NAME_EXPORT_CSV = "csv";
	public static final String FILE_TYPE_NAME_EXPORT_PDF = "pdf";
	public static final String FILE_TYPE_NAME_EXPORT_EXCEL = "excel";

	public static final String DATABOX_PROP_PASSWORD = "password";
	public static final String DATABOX_PROP_USERID = "user";
	public static final String DATABOX_PROP_EXPORT = "export.type";
	/**
	 * This has the same value as FILE_TYPE_NAME_EXPORT_CSV but belongs to a different key set.
	 * Changing one does not change the other.
	 */
	public static final String DATABOX_PROP_EXPORT_CSV = "csv";
	public static final String DATABOX_PROP_EXPORT_XML = "xml";
	public static final String DATABOX_PROP_EXPORT_JS = "js";
	public static final String DATABOX_PROP_API_VERSION = "api.version";
	public static final String DATABOX_PROP_API_VERSION_V1 = "V1";
	public static final String DATABOX_PROP_API_VERSION_V5 = "V5";
	public static final String DATABOX_PROP_API_VERSION_V2 = "V2";
	public static final String DATABOX_PROP_API_VERSION_V7 = "V7";
	public static final String DATABOX_PROP_API_VERSION_V3 = "V3";

	public static final String DATABOX_PROP_API_CLIENT_ID = "api.client.id";
	public static final String DATABOX_PROP_API_CLIENT_SECRET = "api.client.secret";
	public static final String DATABOX_PROP_API_AUTORIZATION_CODE = "api.authorization.code";
	public static final String DATABOX_PROP_API_AUTORIZATION_URL = "api.authorization.url";

	public static final String DATABOX_PROP_API_KEY = "api.key";
	public static final String DATABOX_PROP_API_URL = "api.url";
	public static final String DATABOX_PROP_API_EU_VERSION = "eu";
	public static final String DATABOX_PROP_API_AUSTRALIA_VERSION = "australia";
	public static final String DATABOX_PROP_API_CHINESE_VERSION = "chinese";
	public static final String DATABOX_PROP_API_OTHER_VERSION = "other";
	public static final String DATABOX_PROP_API_MULTIDATECOLUMNS = "powerapi.custom.multidatecolumns ";
	public static final String DATABOX_PROP_API_TIME = "powerapi.custom.time";
	public static final String DATABOX_PROP_API_DATE = "powerapi.custom.date";
	public static final String DATABOX_PROP_API_UTC_TIME = "powerapi.custom.utc.time";
	public static final String DATABOX_PROP_API_TIME_COLUMN = "powerapi.custom.time.column";
	public static final String DATABOX_PROP_API_DATE_COLUMN = "powerapi.custom.date.column";
	public static final String DATABOX_PROP_API_DECIMAL_FORMAT = "powerapi.custom.decimal.format";

	public static final String DATABOX_PROP_API_USE_CACHED_DATA = "api.use.cached.data";
	public static final String DATABOX_PROP_API_USE_GLOBAL_PULLER = "api.use.global.puller";
	public static final String DATABOX_PROP_API_USE_SHARED_TOKEN = "api.use.shared.token";

	public static final String DATABOX_PROP_API_DESCRIPTION = "powerapi.description";
	public static final String DATABOX_PROP_API_PARAM = "api.param";
	/**
	 * The value holds a non-ASCII letter. It keeps its meaning only if javac reads this file with
	 * the encoding it was saved in. A mismatched -encoding silently changes the constant, and
	 * equality checks against it then fail.
	 */
	public static final String DATABOX_PROP_API_PARAM_FUHRLANDER_MAPPING = "Fuhrländer";

	public static final String DATABOX_PROP_BOX_CONNECTION_CUSTOM = "box.connection.custom";
	/**
	 * The value ends with a dot, so any key built by appending to it already has its separator.
	 */
	public static final String DATABOX_PROP_PROCESSED_DAY = "processed.";
	public static final String DATABOX_PROP_CUSTOM_MAPPING = "custom.mapping";
	public static final String DATABOX_PROP_SOURCE = "source";
	public static final String DATABOX_PROP_HEADER = "header";
	public static final String DATABOX_PROP_USE_UNITS = "use.units";
	public static final String DATABOX_PROP_MODBUS_USE_UNITS = "modbus.use.units";
	public static final String DATABOX_PROP_USE_IEC102_CLIENT = "use.iec102.client";
	public static final String DATABOX_PROP_NONCHRONOLOGIC_CALCULATION = "nonchronologic.calculation";
	public static final String DATABOX_PROP_MAX_REGULATION_PERCENT = "max.regulation.percent";
	public static final String DATABOX_PROP_PULL_ARCHIVE = "pull.archive";
	public static final String DATABOX_PROP_PULL_BELOW_HOUR = "pull.below.hour";
	public static final String DATABOX_PROP_REMOTE_COMMAND_USER = "remote.command.user";
	public static final String DATABOX_PROP_REMOTE_COMMAND_PASSWORD = "remote.command.password";
	public static final String DATABOX_PROP_LOAD_INITIAL_HISTORY = "load.initial.history";
	public static final String DATABOX_PROP_DAY_HISTORY_LIMITATION = "day.history.limitation";
	public static final String DATABOX_PROP_DAY_HISTORY_EXPIRATION_DELAY = "day.history.expiration.delay";
	public static final String DATABOX_PROP_USE_WEATHER_STATION_TYPE = "use.weather.station.type";
	public static final String DATABOX_PROP_CHECK_SAME_MINUTE = "check.same.minute";
	public static final String DATABOX_PROP_ISCUSTOM_METEOCONTROL = "CUSTOM_MC";
	public static final String DATABOX_PROP_FILE_ENCODING = "file.encoding";
	public static final String DATABOX_PROP_FILE_BUFFERING = "file.buffering";
	public static final String DATABOX_PROP_FILE_BUFFERING_GROUP = "file.buffering.group";
	public static final String DATABOX_PROP_FILE_BUFFERING_RELEASED = "file.buffering.released";
	public static final String DATABOX_PROP_FILE_DATE_PATTERN = "file.date.pattern";
	public static final String DATABOX_PROP_FILE_DELETE_WITH_DELAY = "file.delete.withdelay";
	public static final String DATABOX_PROP_ELEMENT_DATA_ID = "element.data.id";
	public static final String DATABOX_PROP_ELEMENT_DATA_ID_SERIAL = "serial";
	public static final String DATABOX_PROP_SYSTEM_FORWARD = "system.forward";
	public static final String DATABOX_PROP_MODE_DEV = "mode.dev";
	public static final String DATABOX_PROP_SOLAR_LOG_USE_INDEX = "solar.log.use.index";
	public static final String DATABOX_PROP_SOLAR_LOG_USE_RAW = "solar.log.use.raw";
	public static final String DATABOX_PROP_SOLARLOG_HEADER = "solarlog.header";
	public static final String DATABOX_PROP_DEVICE_IO_VARNAME = "device.io.varname";
	public static final String DATABOX_PROP_FORWARD_PORT = "forward.port";
	public static final String DATABOX_PROP_FORWARD_LOGIN = "forward.login";
	public static final String DATABOX_PROP_FORWARD_PASSWORD = "forward.password";
	public static final String DATABOX_PROP_FORWARD_FTPSERVER = "forward.ftpserver";
	public static final String DATABOX_PROP_FORWARD_FTPSERVER_PROTOCOL = "forward.ftpserver.protocol";
	public static final String DATABOX_PROP_FORWARD_DIRECTORY = "forward.directory";

	public static final String DATABOX_PROP_FTP_SERVER = "ftp.server";
	public static final String DATABOX_PROP_FTP_USER = "ftp.user";
	public static final String DATABOX_PROP_FTP_PASS = "ftp.pass";
	public static final String DATABOX_PROP_FTP_PORT = "ftp.port";
	public static final String DATABOX_PROP_FTP_ROOT = "ftp.root";
	public static final String DATABOX_PROP_FTP_PROTOCOL = "ftp.protocol";
	public static final String DATABOX_PROP_FTP_DATA_TIMEOUT = "ftp.data.timeout";
	public static final String DATABOX_PROP_FTP_RECURSIVE = "ftp.recursive";

	public static final String DATABOX_PROP_MAIL_RECIPENTS = "mail.recipients";
	public static final String DATABOX_PROP_LAST_PULL = "last.pull";
	public static final String DATABOX_FUSION_SOLAR_API_URL_EU1 = "https://eu1.fusionsolar.huawei.com/thirdData";
	public static final String DATABOX_FUSION_SOLAR_API_URL_EU5 = "https://eu5.fusionsolar.huawei.com/thirdData";
	/**
	 * These are charset names accepted by java.nio.charset.Charset.forName. "UTF-16" reads a byte
	 * order mark when decoding and assumes big-endian without one. The LE and BE variants fix the
	 * byte order and keep a leading mark as a character.
	 */
	public static final String FILE_ENCODING_UTF8 = "UTF-8";
	public static final String FILE_ENCODING_UTF16 = "UTF-16";
	public static final String FILE_ENCODING_UTF16_LE = "UTF-16LE";
	public static final String FILE_ENCODING_UTF16_BE = "UTF-16BE";

	public static final String FILE_ENCODING_ISO88591 = "ISO-8859-1";
	/**
	 * "Cp1252" is the Java alias for the windows-1252 charset and resolves through
	 * Charset.forName.
	 */
	public static final String FILE_ENCODING_CP1252 = "Cp1252";

	public static final String DATABOX_PROP_PULL_FTP_PROTOCOL = "pull.ftp.protocol";
	public static final String DATABOX_PROP_PULL_MODE = "mode.pull";

	public static final int DEFAULT_TIMESTEP = 900;
	public static final String AP_SYSTEM_INSTALLER_API = "INSTALLER_API";
	public static final String AP_SYSTEM_USER_API = "USER_API";

	/**
	 * This is the regular expression \s, one whitespace character, not a literal separator. It
	 * only works with regex-taking methods such as String.split. There, "a b" splits into [a, b],
	 * but "a  b" with two spaces gives [a, "", b], with an empty token in the middle.
	 */
	public static final String ACTION_COMMAND_VALUE_SEP = "\\s";
	public static final String HARDWARE_PROP_TERRAIN_SHADING = "terrain.shading";
	public static final String HARDWARE_PROP_TERRAIN_TILT = "terrain.tilt";
	public static final String HARDWARE_PROP_TERRAIN_AZIMUTH = "terrain.azimuth";
	public static final String HARDWARE_PROP_CALCULATED_BY_SOFTWARE = "calculated.by.software";


	public static final String FTP_PROTOCOL_TRANSFERT = "FTP";
	public static final String FTPS_PROTOCOL_TRANSFERT = "FTPS";

	public static final String INGECON_PV_PLANT_TYPE = "pv";
	public static final String INGECON_SC_PLANT_TYPE = "sc";

	// Integration types
	public static final String INTEGRATION_TYPE_ALARM = "ALARM";
	public static final String INTEGRATION_TYPE_ALARM_PROCESSING = "ALARM_PROCESSING";
	public static final String INTEGRATION_TYPE_EPEX = "EPEX";
	public static final String INTEGRATION_TYPE_HISTORIC_DAY = "HISTORIC_DAY";
	public static final String INTEGRATION_TYPE_HISTORIC_HOUR = "HISTORIC_HOUR";
	public static final String INTEGRATION_TYPE_HISTORIC_MONTH = "HISTORIC_MONTH";
	/**
	 * Unlike the other integration types, this value is lower case. String.equals is case
	 * sensitive.
	 */
	public static final String INTEGRATION_TYPE_POWER_API = "powerapiservice";
	public static final String INTEGRATION_TYPE_HISTORIC = "HISTORIC";
	public static final String INTEGRATION_TYPE_HISTORIC_RAW = "HISTORIC_RAW";
	public static final String INTEGRATION_TYPE_DATA = "DATA";
	public static final String INTEGRATION_TYPE_AGGREGATION = "AGGREGATION";
	public static final String INTEGRATION_TYPE_CHECK_TRANSMISSION = "CHECK_TRANSMISSION";
	public static final String INTEGRATION_TYPE_CAPFILE = "CAPFILE";
	public static final String INTEGRATION_TYPE_GLOBAL_SOREGIES = "GLOBAL_SOREGIES";
	public static final String INTEGRATION_TYPE_GLOBAL_ORGANIZATION = "GLOBAL_ORGANIZATION";
	/**
	 * "GEREDIS" ends "GLOBAL_GEREDIS", and "GREENALP" ends "GLOBAL_GREENALP". An endsWith or
	 * contains test cannot tell the global and plain types apart.
	 */
	public static final String INTEGRATION_TYPE_GLOBAL_GEREDIS = "GLOBAL_GEREDIS";
	public static final String INTEGRATION_TYPE_GEREDIS = "GEREDIS";
	public static final String INTEGRATION_TYPE_GLOBAL_ENEDIS = "GLOBAL_ENEDIS";
	public static final String INTEGRATION_TYPE_GLOBAL_GREENALP = "GLOBAL_GREENALP";
	public static final String INTEGRATION_TYPE_GREENALP = "GREENALP";
	/**
	 * "ERDF" is a prefix of "ERDF.LOADCURVE", so a startsWith test on this value matches both
	 * types. The other values in this group use the "ENEDIS." prefix instead. Only exact equality
	 * separates them.
	 */
	public static final String INTEGRATION_TYPE_ERDF_INDEX = "ERDF";
	public static final String INTEGRATION_TYPE_ERDF_LOADCURVE = "ERDF.LOADCURVE";
	public static final String INTEGRATION_TYPE_ERDF_IFJ = "ENEDIS.IFJ";
	public static final String INTEGRATION_TYPE_ERDF_R4 = "ENEDIS.R4";
	public static final String INTEGRATION_TYPE_ERDF_R171 = "ENEDIS.R171";
	public static final String INTEGRATION_TYPE_ERDF_R172 = "ENEDIS.R172";
	public static final String INTEGRATION_TYPE_ERDF_R151 = "ENEDIS.R151";
	public static final String INTEGRATION_TYPE_ERDF_R50 = "ENEDIS.R50";
	public static final String INTEGRATION_TYPE_ENEDIS_HISTORIC = "ENEDIS.HISTORIC";
	public static final String INTEGRATION_TYPE_HELIO_CLIM = "HELIO_CLIM";
	public static final String INTEGRATION_TYPE_LINKY = "ENEDIS.LINKY";

	public static final String INTEGRATION_TYPE_LOG = "LOG";

	public static final String COST_REFERENCE_INSTALLATION_CODE = "INST";
	public static final String CONTRACT_SERVICE_IDENTIFIER_1GB = "431134";
	public static final String CONTRACT_SERVICE_IDENTIFIER_100MB = "404482";

	public static final String GPS_PHOTO_SHARED_PREFS = "photo.prefs.gps";
	/**
	 * Each short value is a prefix of its full value: "FM0ABE" of "FM0ABE0000", and "ICHT" of
	 * "ICHTrev-TS". The values use the digit zero where the constant names use the letter O. The
	 * int codes 1 and 2 must stay distinct.
	 */
	public static final String FMOABE_S_SHORT = "FM0ABE";
	public static final String FMOABE_S = "FM0ABE0000";
	public static final int FMOBAE = 1;
	public static final String ICHTREVTS_S_SHORT = "ICHT";
	public static final String ICHTREVTS_S = "ICHTrev-TS";
	public static final int ICHT = 2;

	/**
	 * The index aggregation code is "IDX", not "INDEX". Exact matches must use this spelling.
	 */
	public static final String AGG_AVG = "AVG";
	public static final String AGG_SUM = "SUM";
	public static final String AGG_INDEX = "IDX";

	/**
	 * Each target is a single char. The five must stay distinct, or two time levels would share
	 * one code.
	 */
	public static final char AGG_INFO_TARGET_CENTURY = 'c';
	public static final char AGG_INFO_TARGET_YEAR = 'y';
	public static final char AGG_INFO_TARGET_MONTH = 'm';
	public static final char AGG_INFO_TARGET_DAY = 'd';
	public static final char AGG_INFO_TARGET_HOUR = 'h';
	public static final String AGG_INFO_TIME_ZONE = "tz";
	public static final String AGG_INFO_TRIGGERING_KEY = "triggering.moment";

	public static final String HIDE_MAINTAINER_WITHOUT_TICKET = "hide.maintainer.without.ticket";

	// Defect detection criteria
	public static final String DEFECT_PARAM_ADDITIONAL_HEADER = "[+]";
	/**
	 * None of the three separators contains another. Splitting on "_SEP_" therefore leaves
	 * "_SEP2_" and "_SEP3_" intact, so nested levels can be split one after another. They hold no
	 * regex metacharacters, so String.split matches them literally. A parameter value that itself
	 * contains one of them would be cut apart.
	 */
	public static final String DEFECT_DETECTION_EXCEPTION_PARAMS_SEP = "_SEP_";
	public static final String DEFECT_DETECTION_EXCEPTION_PARAM_SEP = "_SEP2_";
	public static final String DEFECT_DETECTION_EXCEPTION_CRITERIA_PARAM_SEP = "_SEP3_";

	/**
	 * DIAGNOSTIC_TYPE_STRING and DIAGNOSTIC_DISTRIBUTOR_REMOTE_READING are both "0". A bare value
	 * cannot tell which of the two it stands for, so callers must know the context.
	 */
	public static final String DIAGNOSTIC_TYPE_STRING = "0";
	public static final String DIAGNOSTIC_TYPE_INTEGER = "1";
	public static final String DIAGNOSTIC_DISTRIBUTOR_REMOTE_READING = "0";
    
    public static final String DIAGNOSTIC_DRR_NO_METER_DATA = "drr.no.meter.data";
    public static final String DIAGNOSTIC_DRR_METER_DATA_OK = "drr.meter.data.ok";
    public static final String DIAGNOSTIC_DRR_ERROR_REMOTE_READING = "drr.error.remote.reading";
    public static final String DIAGNOSTIC_DRR_WAITING_DATA = "drr.waiting.data.code";
    
    
	// Server Constants
	public static final String HOME_NEW_ENERGYSOFT = "https://vendorone-app.example";
	public static final String HOME_ENERGYSOFT = "https://app.vendorone.example";
	public static final String HOME_PVSOFT = "https://app.vendortwo.example";
	public static final String ENERGYSOFT_DOMAIN = "vendorone.example";

	public static final String GOODWE_ENERGY_FILE = "goodwe_energy_";
	public static final String GOODWE_POWER_FILE = "goodwe_power_";

	public static final String AUTHORIZATION_ENEDIS = "cgv/autorisation_enedis.pdf";


}
