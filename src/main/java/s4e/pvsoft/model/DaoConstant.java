/*
 * Central table of codes for the model layer. It holds String keys for site, organization, meter,
 * data box and user properties, plus colour strings, integration and protocol names, and a long
 * run of Integer option codes named as statuses, types, sorts and periods. Most Integer codes are
 * not written as numbers but set from a field declared earlier, so each group's values come from
 * alias chains that Java resolves in textual order during class initialisation. The same small
 * numbers therefore recur across unrelated groups. A few static helpers at the end read default
 * site coefficients by key, split an hours:minutes string, and add or strip a one-digit prefix on
 * measure ids.
 */
package s4e.pvsoft.model;

import s4e.pvsoft.tools.NumberTools;

/**
 * Only static members and one nested enum live here. No constructor is declared, so Java supplies
 * a public no-argument one, and an instance carries no state. Static final primitive and String
 * fields set from constant expressions are compile-time constants: javac copies them into calling
 * classes, so a changed value reaches those classes only when they are recompiled. The Integer,
 * Double and Byte fields, and every field without final, are not constant expressions and are read
 * from this class at run time.
 */
public class DaoConstant {

	/**
	 * Colours are six-digit hex RGB strings with a leading '#'. The text '#97BF0D' is written out
	 * again in GAUGE_GREEN, ALERT_NORMAL and REVENUE_COLOR rather than shared, so changing this
	 * shade means editing each literal, or the places will drift apart.
	 */
	public static final String DIMENSION_COLOR = "#97BF0D";
	public static final String GAUGE_GREEN = "#97BF0D";
	/**
	 * The gauge steps run green, yellow, orange, red. Orange and red hold exactly the strings of
	 * ALERT_WARNING and ALERT_CRITICAL below. Yellow '#FFD800' occurs only here.
	 */
	public static final String GAUGE_YELLOW = "#FFD800";
	public static final String GAUGE_ORANGE = "#F6A800";
	public static final String GAUGE_RED = "#E2001A";

	/**
	 * The three alert levels repeat the gauge's green, orange and red strings. An alert and a
	 * gauge step at the same level render the same colour only while these literals stay
	 * identical.
	 */
	public static final String ALERT_NORMAL = "#97BF0D";
	public static final String ALERT_WARNING = "#F6A800";
	public static final String ALERT_CRITICAL = "#E2001A";

	public static final String DOWN_TIME_PANEL_COLOR = "#33b1ee";
	public static final String CONSUMPTION_COLOR = "#E34234";

	public static final String FORECAST_COLOR = "#B7410E";
	/**
	 * The orange '#FFA500' here is also GRID_IMPORTED_COLOR. It is a different shade from the
	 * '#F6A800' used by GAUGE_ORANGE, ALERT_WARNING, IRRADIATION_COLOR and WIND_SPEED_COLOR, so
	 * the two oranges must not be swapped when matching colours by text.
	 */
	public static final String FORECAST_IRRADIATION_COLOR = "#FFA500";

	public static final String GRID_EXPORTED_COLOR = "#4AB538";
	public static final String GRID_IMPORTED_COLOR = "#FFA500";
	/**
	 * A plain mixed-case marker, not a colour. Any comparison against it is case-sensitive text
	 * equality, so 'neighborhoodalarm' would not match.
	 */
	public static final String ALERT_NEIGHBORHOOD_TREAT = "NeighborhoodAlarm";
	/**
	 * Each CUSTOM_*_KEY holds its own field name as its text, so a stored or logged value can be
	 * traced to the constant by searching for the same word.
	 */
	public static final String CUSTOM_CHART_KEY = "CUSTOM_CHART_KEY";
	public static final String CUSTOM_TABLE_KEY = "CUSTOM_TABLE_KEY";
	public static final String CUSTOM_TOP_FLOP_KEY = "CUSTOM_TOP_FLOP_KEY";
	public static final String CUSTOM_METER_KEY = "CUSTOM_METER_KEY";
	public static final String CUSTOM_VARIABLE_ALARM = "CUSTOM_VARIABLE_ALARM";
	/**
	 * Unlike the keys above, this is a prefix ending in an underscore. A folder entry is this text
	 * followed by a suffix, so folder entries can be told apart from the widget keys with
	 * startsWith('FOLDER_').
	 */
	public static final String CUSTOM_WIDGET_FOLDER_KEY = "FOLDER_";

	/**
	 * Custom table settings use lower-case dotted keys here. The table keys near the end of the
	 * class (displayCharts, monoPeriod, allPeriodSum, displayDataInline) use camelCase instead, so
	 * both styles occur in the same settings and neither can be derived from the other.
	 */
	public static final String CUSTOM_TABLE_PROPERTY_KEY_ONLY_SUM = "only.sum";

	public static final String CUSTOM_TABLE_PROPERTY_KEY_BIG_SUM = "big.sum";
	public static final String CUSTOM_TABLE_PROPERTY_KEY_VENTILATE_BY = "ventilate.by";
	/**
	 * A prefix with a trailing dot. The three keys below are compile-time concatenations giving
	 * 'hardware.key.solar.field', 'hardware.key.model' and 'hardware.key.power'. Editing the
	 * prefix changes all three together, but classes compiled against the old text keep it until
	 * rebuilt.
	 */
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY = "hardware.key.";
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY_SOLAR_FIELD = CUSTOM_TABLE_HARDWARE_PROPERTY_KEY
			+ "solar.field";
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY_MODEL = CUSTOM_TABLE_HARDWARE_PROPERTY_KEY
			+ "model";
	public static final String CUSTOM_TABLE_HARDWARE_PROPERTY_KEY_POWER = CUSTOM_TABLE_HARDWARE_PROPERTY_KEY
			+ "power";

	/**
	 * Chart settings share the dotted lower-case style. 'slippery' here is the same word used by
	 * the PERIOD_SLIPPERY_* and CUSTOM_TABLE_SLIPPERY_* Integer codes, which is the only link
	 * between them.
	 */
	public static final String CUSTOM_CHART_PROPERTY_SLIPPERY_PERIOD = "slippery.period";
	public static final String CUSTOM_CHART_PROPERTY_COMPARE_PERIOD = "compare.period";
	public static final String CUSTOM_CHART_PROPERTY_COMPARATIVE_COL = "comparative.column";
	public static final String CUSTOM_CHART_PROPERTY_AGG_BY_TAG = "agg.by.tag";
	public static final String CUSTOM_CHART_PROPERTY_DEFAULT_PERIOD = "default.period";
	public static final String CUSTOM_CHART_PROPERTY_VARIABLE_TYPE = "variable.type";
	/**
	 * The key text is 'yfx.col', a property name. CHART_SUBTYPE_YFX further down is a separate
	 * Integer (value 9) that picks the chart subtype. The two are not interchangeable.
	 */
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
	 * The variable types are the Strings '0' and '1', not numbers, so they compare with
	 * String.equals. ORGANIZATION_VARIABLE_MEASURE and ORGANIZATION_VARIABLE_KPI near the end hold
	 * the same numbers 0 and 1 as Integers.
	 */
	public static final String CUSTOM_VARIABLE_TYPE_MEASURE = "0";
	public static final String CUSTOM_VARIABLE_TYPE_KPI = "1";
	public static final String APPLICATION_PROP_S4RUNNER_DATE = "s4runner.date";
	
	
	// Export constants
	public static final String EXPORT_ID_SERVICE_REQUEST = "service_requests";

	/**
	 * A single upper-case conversion code with an underscore. The lower-case
	 * FILE_TYPE_NAME_EXPORT_* names below are a different set and do not contain it.
	 */
	public static final String CONVERSION_CSV_TO_XLS = "CSV_TO_XLS";

	/**
	 * Generic device names are display-style words with capitals and, for several, spaces.
	 * Matching must keep the spaces and case exactly, so 'weather vane' would not equal
	 * GENERIC_WEATHER_VANE.
	 */
	public static final String GENERIC_METER = "Meter";
	public static final String GENERIC_BRAND = "Generic";
	public static final String GENERIC_AMBIENT_THERMOMETER = "Ambient Thermometer";
	public static final String GENERIC_MODULE_THERMOMETER = "Module Thermometer";
	public static final String GENERIC_ANENOMETER = "Anenometer";
	public static final String GENERIC_HYGROMETER = "Hygrometer";
	public static final String GENERIC_FLOWMETER = "Flowmeter";
	public static final String GENERIC_WEATHER_VANE = "Weather vane";
	/**
	 * The stored text is 'Solarimeter', not the word in the field name. A lookup by stored text
	 * must use 'Solarimeter'.
	 */
	public static final String GENERIC_PYRANOMETER = "Solarimeter";
	public static final String GENERIC_SOILING_SENSOR = "Soiling sensor";
	public static final String GENERIC_MANOMETER = "Manometer";
	public static final String GENERIC_ANTI_PID_MODULE = "Anti-PID module";
	public static final String GENERIC_LOAD_SENSOR = "Load sensor";
	public static final String GENERIC_RAIN_GAUGE = "Rain gauge";

	/**
	 * The export type names are lower-case words. 'csv' and 'pdf' coincide with their file
	 * extensions; the third is a word rather than an extension, so it cannot be appended as one.
	 */
	public static final String FILE_TYPE_NAME_EXPORT_CSV = "csv";
	public static final String FILE_TYPE_NAME_EXPORT_PDF = "pdf";
	public static final String FILE_TYPE_NAME_EXPORT_EXCEL = "excel";

	/**
	 * Data box property keys start here. 'password' and 'user' are bare words, while most later
	 * keys are dotted, so a scan that expects a dot in every key would miss these two.
	 */
	public static final String DATABOX_PROP_PASSWORD = "password";
	public static final String DATABOX_PROP_USERID = "user";
	/**
	 * 'export.type' takes one of the three values that follow. DATABOX_PROP_EXPORT_CSV has the
	 * same text 'csv' as FILE_TYPE_NAME_EXPORT_CSV, but the two belong to different settings and
	 * are separate fields.
	 */
	public static final String DATABOX_PROP_EXPORT = "export.type";
	public static final String DATABOX_PROP_EXPORT_CSV = "csv";
	public static final String DATABOX_PROP_EXPORT_XML = "xml";
	public static final String DATABOX_PROP_EXPORT_JS = "js";
	/**
	 * 'api.version' selects one of the 'V' strings below. They are declared out of numeric order
	 * and are plain text, so they compare as Strings, not as numbers.
	 */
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

	/**
	 * 'api.key' and 'api.url' sit next to a region selector whose values are the lower-case words
	 * 'eu', 'australia', 'chinese' and 'other'. These compare as exact text.
	 */
	public static final String DATABOX_PROP_API_KEY = "api.key";
	public static final String DATABOX_PROP_API_URL = "api.url";
	public static final String DATABOX_PROP_API_EU_VERSION = "eu";
	public static final String DATABOX_PROP_API_AUSTRALIA_VERSION = "australia";
	public static final String DATABOX_PROP_API_CHINESE_VERSION = "chinese";
	public static final String DATABOX_PROP_API_OTHER_VERSION = "other";
	public static final String DATABOX_PROP_API_MULTIDATECOLUMNS = "powerapi.custom.multidatecolumns ";
	/**
	 * The powerapi.custom.* keys carry a 'powerapi.' prefix rather than the 'api.' prefix of the
	 * keys above, so one property set can hold keys under both prefixes.
	 */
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
	public static final String DATABOX_PROP_API_PARAM_FUHRLANDER_MAPPING = "Fuhrländer";

	public static final String DATABOX_PROP_BOX_CONNECTION_CUSTOM = "box.connection.custom";
	/**
	 * Ends with a dot, so it is a prefix: a full key is 'processed.' followed by a suffix, and
	 * matching all such keys needs startsWith rather than equals.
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
	/**
	 * The one value in this run written in upper case with an underscore rather than as a dotted
	 * key. Comparisons must use 'CUSTOM_MC' exactly.
	 */
	public static final String DATABOX_PROP_ISCUSTOM_METEOCONTROL = "CUSTOM_MC";
	/**
	 * 'file.encoding' pairs with the FILE_ENCODING_* charset names declared a little further on.
	 */
	public static final String DATABOX_PROP_FILE_ENCODING = "file.encoding";
	/**
	 * The three buffering keys share the text 'file.buffering'. A startsWith test on that text
	 * matches all three, so telling them apart needs exact equality.
	 */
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
	/**
	 * The forward.* keys hold port, login, password, server, server protocol and directory as
	 * separate entries. The protocol names 'FTP', 'FTPS' and 'SFTP' live in
	 * FTP_PROTOCOL_TRANSFERT, FTPS_PROTOCOL_TRANSFERT and SFTP_PROTOCOL_TRANSFERT.
	 */
	public static final String DATABOX_PROP_FORWARD_PORT = "forward.port";
	public static final String DATABOX_PROP_FORWARD_LOGIN = "forward.login";
	public static final String DATABOX_PROP_FORWARD_PASSWORD = "forward.password";
	public static final String DATABOX_PROP_FORWARD_FTPSERVER = "forward.ftpserver";
	public static final String DATABOX_PROP_FORWARD_FTPSERVER_PROTOCOL = "forward.ftpserver.protocol";
	public static final String DATABOX_PROP_FORWARD_DIRECTORY = "forward.directory";

	/**
	 * The ftp.* keys parallel the forward.* keys but are not a prefix swap of them: this set has
	 * 'ftp.pass' where the other has 'forward.password', and 'ftp.server' against
	 * 'forward.ftpserver'. A mapping between the two sets has to be written out key by key.
	 */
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
	 * Charset names spelt as java.nio.charset.Charset accepts them, including the JDK alias
	 * 'Cp1252'. The Integer codes UTF8 through UTF16LE near the end number the same six encodings
	 * in another order: UTF-8 0, Cp1252 1, ISO-8859-1 2, UTF-16 3, UTF-16BE 4, UTF-16LE 5.
	 */
	public static final String FILE_ENCODING_UTF8 = "UTF-8";
	public static final String FILE_ENCODING_UTF16 = "UTF-16";
	public static final String FILE_ENCODING_UTF16_LE = "UTF-16LE";
	public static final String FILE_ENCODING_UTF16_BE = "UTF-16BE";

	public static final String FILE_ENCODING_ISO88591 = "ISO-8859-1";
	public static final String FILE_ENCODING_CP1252 = "Cp1252";

	/**
	 * 'pull.ftp.protocol' is a separate key from 'ftp.protocol' and 'forward.ftpserver.protocol',
	 * so three protocol settings can exist side by side in one property set.
	 */
	public static final String DATABOX_PROP_PULL_FTP_PROTOCOL = "pull.ftp.protocol";
	/**
	 * 'mode.pull' puts 'pull' second, so it does not share the 'pull.' prefix of 'pull.archive'
	 * and 'pull.below.hour'.
	 */
	public static final String DATABOX_PROP_PULL_MODE = "mode.pull";

	/**
	 * A primitive int constant. javac inlines 900 into every caller, so a change takes effect in
	 * other classes only after they are recompiled.
	 */
	public static final int DEFAULT_TIMESTEP = 900;
	public static final String AP_SYSTEM_INSTALLER_API = "INSTALLER_API";
	public static final String AP_SYSTEM_USER_API = "USER_API";

	/**
	 * As Java text this is the two characters backslash and s, the regex for one whitespace
	 * character. String.split with it breaks at each single space, tab or newline, so 'a  b' with
	 * two spaces gives three tokens, the middle one empty.
	 */
	public static final String ACTION_COMMAND_VALUE_SEP = "\\s";
	public static final String HARDWARE_PROP_TERRAIN_SHADING = "terrain.shading";
	public static final String HARDWARE_PROP_TERRAIN_TILT = "terrain.tilt";
	public static final String HARDWARE_PROP_TERRAIN_AZIMUTH = "terrain.azimuth";
	public static final String HARDWARE_PROP_CALCULATED_BY_SOFTWARE = "calculated.by.software";


	/**
	 * Protocol names compared as exact upper-case text. SFTP_PROTOCOL_TRANSFERT, declared further
	 * down, completes the set of three.
	 */
	public static final String FTP_PROTOCOL_TRANSFERT = "FTP";
	public static final String FTPS_PROTOCOL_TRANSFERT = "FTPS";

	public static final String INGECON_PV_PLANT_TYPE = "pv";
	public static final String INGECON_SC_PLANT_TYPE = "sc";

	// Integration types
	public static final String INTEGRATION_TYPE_ALARM = "ALARM";
	/**
	 * Integration codes are upper-case words, some containing dots. 'HISTORIC', 'HISTORIC_RAW',
	 * 'HISTORIC_DAY', 'HISTORIC_HOUR' and 'HISTORIC_MONTH' share a prefix, so a startsWith test on
	 * 'HISTORIC' matches all five; only equals picks one.
	 */
	public static final String INTEGRATION_TYPE_ALARM_PROCESSING = "ALARM_PROCESSING";
	public static final String INTEGRATION_TYPE_EPEX = "EPEX";
	public static final String INTEGRATION_TYPE_HISTORIC_DAY = "HISTORIC_DAY";
	public static final String INTEGRATION_TYPE_HISTORIC_HOUR = "HISTORIC_HOUR";
	public static final String INTEGRATION_TYPE_HISTORIC_MONTH = "HISTORIC_MONTH";
	/**
	 * The one lower-case, single-word value in this run. A comparison against an upper-case
	 * spelling would not match it.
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
	public static final String INTEGRATION_TYPE_GLOBAL_GEREDIS = "GLOBAL_GEREDIS";
	public static final String INTEGRATION_TYPE_GEREDIS = "GEREDIS";
	public static final String INTEGRATION_TYPE_GLOBAL_ENEDIS = "GLOBAL_ENEDIS";
	public static final String INTEGRATION_TYPE_GLOBAL_GREENALP = "GLOBAL_GREENALP";
	public static final String INTEGRATION_TYPE_GREENALP = "GREENALP";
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

	/**
	 * Declared apart from the codes above. A second run of INTEGRATION_TYPE_* values (shared data
	 * file, reprocess, supervision and others) appears much further down, so the full set is split
	 * between two places.
	 */
	public static final String INTEGRATION_TYPE_LOG = "LOG";

	public static final String COST_REFERENCE_INSTALLATION_CODE = "INST";
	public static final String CONTRACT_SERVICE_IDENTIFIER_1GB = "431134";
	public static final String CONTRACT_SERVICE_IDENTIFIER_100MB = "404482";

	/**
	 * The text starts with PHOTO_SHARED_PREFS ('photo.prefs.'), as does
	 * TIMESTAMP_PHOTO_SHARED_PREFS. A prefix scan on 'photo.prefs.' therefore returns both of
	 * these along with any other keys built on that prefix.
	 */
	public static final String GPS_PHOTO_SHARED_PREFS = "photo.prefs.gps";
	/**
	 * Each short form is the first characters of its full form: 'FM0ABE' starts 'FM0ABE0000' and
	 * 'ICHT' starts 'ICHTrev-TS', so startsWith on the short text accepts the full one. The value
	 * uses the digit zero where the field name has the letter O. The int codes 1 and 2 number the
	 * two kinds.
	 */
	public static final String FMOABE_S_SHORT = "FM0ABE";
	public static final String FMOABE_S = "FM0ABE0000";
	public static final int FMOBAE = 1;
	public static final String ICHTREVTS_S_SHORT = "ICHT";
	public static final String ICHTREVTS_S = "ICHTrev-TS";
	public static final int ICHT = 2;

	/**
	 * These aggregation method codes are Strings. The Integer AGGREGATE_TYPE_* codes further down
	 * number aggregation functions separately (sum is 0 there), and nothing here converts one set
	 * into the other.
	 */
	public static final String AGG_AVG = "AVG";
	public static final String AGG_SUM = "SUM";
	public static final String AGG_INDEX = "IDX";

	/**
	 * Single chars, so they compare with == or in a switch. The five targets are distinct
	 * lower-case letters, running from century down to hour.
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
	public static final String DEFECT_DETECTION_EXCEPTION_PARAMS_SEP = "_SEP_";
	public static final String DEFECT_DETECTION_EXCEPTION_PARAM_SEP = "_SEP2_";
	public static final String DEFECT_DETECTION_EXCEPTION_CRITERIA_PARAM_SEP = "_SEP3_";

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



	public final static String NEW_ENERGYSOFT_DOMAIN = "energysoft.app";
	public final static String PVSOFT_DOMAIN = "pvsoft.com";

	public final static boolean READONLY_SUPPORT = false;
	public final static boolean SERVICE_REQUEST_ACCOUNTING = true;

	public final static String MANUAL_UPDATE_TOKEN = ".manual";

	public final static String OK = "OK";

	public final static String SCREEN_CONVERTER_SEPARATOR = "_SEP_";
	public final static String SCHEDULED_HOURS_MINUTES_SEP = ":";

	public final static String SFTP_PROTOCOL_TRANSFERT = "SFTP";

	public final static String KPI_INTENSIVE_RECALCULATION = "kpi.intensive.recalculation";

	public final static String LEARNER_SITEPROP_MODELING_STATUS = "modeling.status";
	public final static String LEARNER_SITEPROP_NEIGHBOUR_STATUS = "neighbour.status";

	public final static String MAINTENANCE_EXTERNAL_SYSTEM = "maintenance.external.system";
	public final static String MAINTENANCE_EXTERNAL_SYSTEM_COSWIN = "coswin";

	public final static String ORG_EXPLORER_ODATA_ERROR1 = "0";
	public final static String ORG_EXPLORER_ODATA_ERROR2 = "1";

	public final static String ORG_PROP_DOCUMENT_DAY_LIMIT = "temporary.document.day.limit";
	public final static String ORG_PROP_INVOICE_HISTORY_IMPORT = "invoice.history.import";
	public final static String ORG_PROP_BETA_MODE = "beta.mode";
	public final static String ORG_PROP_USE_PERIODIC_INDEX = "use.periodic.index";
	public final static String ORG_PROP_ALLOW_HISTORY_IMPORT = "allow.history.import";
	public final static String ORG_PROP_ALLOW_HISTORY_RAW_DATA = "allow.history.raw.data";
	public final static String ORG_PROP_ALLOW_MANY_ROWS = "allow.many.rows";
	public final static String ORG_PROP_AUTOTEST_MODE = "autotest.mode";
	public final static String ORG_PROP_DISPLAY_ACCOUNTTING = "display.accounting";
	public final static String ORG_PROP_DISPLAY_MODELISATION_OVERVIEW = "display.modelisation.overview";
	public final static String ORG_PROP_AUTOMATIC_KPI_RECALCULATION = "automatic.kpi.recalculation";
	public final static String ORG_PROP_AUTOMATIC_UNAVAILABILITY_USE_TICKET = "automatic.unavailability.use.ticket";
	public final static String ORG_PROP_TOTAL_UNAVAILABILITY_USE_TICKET = "total.unavailability.use.ticket";

	public final static String ORG_PROP_FRAMEWORK_CONTRACT = "framework.contract";

	public final static String ORG_PROP_SOLAR_FEATURE = "solar.feature";
	public final static String ORG_PROP_BUILDING_FEATURE = "building.feature";
	public final static String ORG_PROP_EOLIAN_FEATURE = "eolian.feature";

	public final static String ORG_PROP_UPDATE_BOX_CONFIG_ON_IMPORT = "update.box.config.on.import";
	public final static String ORG_PROP_UPDATE_TAG_LIST_ON_IMPORT = "update.tag.list.on.import";
	public final static String ORG_PROP_USE_DISCOVERING = "use.discovering";
	public final static String ORG_PROP_CHECK_ALREADY_UPLOADED_FILES = "check.already.uploaded.files";
	public final static String ORG_PROP_DISPLAY_SHARED_GATEWAYS = "display.shared.gateways";

	public final static String ORG_PROP_USE_S4E_ACTIVATION_KEY = "use.s4e.activation.key";
	public final static String ORG_PROP_USE_SOLARGIS_MONITOR_PRO = "use.solargis.monitor.pro";
	public final static String ORG_PROP_USE_HELIO_CLIM_PIXEL_CENTER = "use.helio.clim.pixel.center";
	public final static String ORG_PROP_USE_HELIO_CLIM_WEATHER_DATA = "use.helio.clim.weather.data";
	public final static String ORG_PROP_USE_GREENALP = "use.greenalp";
	public final static String ORG_PROP_USE_GEREDIS = "use.geredis";
	public final static String ORG_PROP_USE_SOREGIES = "use.soregies";

	public final static int NOTIFY_TYPE_NEW = 0;
	public final static int NOTIFY_TYPE_ESCALATION = 1;
	public final static int NOTIFY_TYPE_CLOSE = 2;

	// Type prefixes of organization reference properties
	public final static String ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN = "_1";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_INTEGER = "_2";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_DOUBLE = "_3";

	// We can add String after 1
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_SOLVED = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "solved";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_WORK_FLOW = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "workflow";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_METER_READING = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "meterreading";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_OWNER_SIGNATURE = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "ownerSignature";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_MAINTAINER_SIGNATURE = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "maintainerSignature";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_MAINTAINER_ON_SITE = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "maintainerOnSite";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_DESC_MANDATORY = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "descMandatory";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_RESOL_MANDATORY = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "resolMandatory";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_DOWN_TIME = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "downtime";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_CHECK_LIST = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "checklist";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_STOCK = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "stock";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_WORK_USER = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "workuser";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_TASK = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "task";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_RESOLUTION = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "resolution";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_ACCOUNTING = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "accounting";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_ASSOCIATED_TICKET = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "associatedTicket";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_WITH_FIELDS_ALWAYS_EDITABLE = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "fieldAlwaysEditable";

	public final static String ORGANIZATION_REFERENCE_PROPERTY_SCHEDULED_DURATION = ORGANIZATION_REFERENCE_PROPERTY_DOUBLE + "scheduledDuration";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_REMINDER = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "reminder";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_NOTIFY_GUESTS = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "notifyGuests";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_NOTIFY_MAINTAINER_MANAGER = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "notifyMaintainerManager";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_NOTIFY_SERVICE_REQUEST_CREATOR = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "notifyServiceRequestCreator";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_RELAUNCH = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "relaunch";

	public final static String ORGANIZATION_REFERENCE_PROPERTY_ICON = ORGANIZATION_REFERENCE_PROPERTY_INTEGER + "icon";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_REPORT_MODEL_ID = ORGANIZATION_REFERENCE_PROPERTY_INTEGER + "reportModelId";

	public final static String ORGANIZATION_REFERENCE_PROPERTY_CONTRACT = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "contract";

	public static final char METER_ELECTRICITY_DATA_TYPE = 'E';
	public static final char METER_THERMIC_DATA_TYPE = 'K';
	public static final char METER_GAS_DATA_TYPE = 'G';
	public static final char METER_WATER_DATA_TYPE = 'W';
	public static final char METER_TIME_DATA_TYPE = 'T';

	public final static String METER_PROP_MONTHLY_INDEX= "monthly.index";
	public final static String METER_PROP_DAILY_INDEX= "daily.index";
	public final static String METER_PROP_ENERGY_TOT_OPERATION = "energy.tot.operation";
	public final static String METER_PROP_INDEX_DIFFERENCE_OPERATION = "index.difference.operation";
	public final static String METER_PROP_ENERGY_CALCULATION = "energy.calculation";
	public final static String METER_PROP_CONTRACT_POWER = "contract.power";
	public final static String METER_PROP_DIRECTION_EXPORT = "direction.export";

	public final static String METER_PROP_DIAGNOSTIC_REQUESTED = "diagnostic.requested";
	public final static String METER_PROP_ENEDIS_IFJ_REQUESTED = "enedis.ifj.requested";
	public final static String METER_PROP_ENEDIS_IFJ_RESPONSE = "enedis.ifj.response";
	public final static String METER_PROP_ENEDIS_IFJ_USER = "enedis.ifj.user";
	public final static String METER_PROP_ENEDIS_IFJ_ALARM = "enedis.ifj.alarm";
	public final static String METER_PROP_ENEDIS_FILE_RECEIVED = "enedis.file.received";

	public final static String METER_PROP_CAPFILE_PDCKEYID = "capfile.pdckeyid";

	public final static String PALETTE_PRODUCTION_COLOR1 = "#BCCCDE";
	public final static String PALETTE_PRODUCTION_COLOR2 = "#88A0BE";
	public final static String PALETTE_PRODUCTION_COLOR3 = "#3A5C84";
	public final static String PALETTE_PRODUCTION_COLOR4 = "#23446C";

	public final static String PERIODIC_PROP_WIND = "wind";
	public final static String PERIODIC_PROP_TILTED_SOLAR = "solar";

	public final static String PERIODIC_PROP_EFFECTIVE_TILTED_SOLAR = "effective_solar";
	public final static String PERIODIC_PROP_AMBIANTE_TEMP = "amb_temp";
	public final static String PERIODIC_PROP_PERFORMANCE_RATIO = "pr";
	public final static String PERIODIC_PROP_POWER = "power";
	public final static String PERIODIC_PROP_PV_ARRAY_POWER = "pv_array_power";
	public final static String PERIODIC_PROP_WIND_POWER = "wind_power";

	public final static String PERIODIC_PROP_SOLAR_POWER = "solar_power";
	public final static String PERIODIC_PROP_GH_SOLAR = "gh_solar";
	public final static String PERIODIC_PROP_DIFFUSE_GH_SOLAR = "diffuse_gh_solar";

	public final static String IRRADIATION_COLOR = "#F6A800";
	public final static String PRODUCTION_COLOR = "#5B799E";
	public final static String REVENUE_COLOR = "#97BF0D";

	public final static String OUT_OF_BOUNDS_COLOR = "#E2001A";
	public final static String KPI_VS_FORECAST_POSITIVE_COLOR = "#a3d769";
	public final static String KPI_VS_FORECAST_BORDER_POSITIVE_COLOR = "#92bf60";
	public final static String KPI_VS_FORECAST_NORMAL_COLOR = "#7098C7";
	public final static String KPI_VS_FORECAST_BORDER_NORMAL_COLOR = "#5B799E";
	public final static String KPI_VS_FORECAST_NEGATIVE_COLOR = "#fe0300";
	public final static String KPI_VS_FORECAST_BORDER_NEGATIVE_COLOR = "#c80000";

	public final static String KPI_VS_FORECAST_POSITIVE_COLOR2 = "#6dce00";

	public final static String PDSA0704_S = "PDSA0704";
	public final static String PDSA0704_S_SHORT = "PDSA";
	public final static String OFC_BACKGROUND = "#F7F8E0";

	public final static String PHOTO_SHARED_PREFS = "photo.prefs.";

	public final static String METER_INDEX_EXPORT = "EXPORT";
	public final static String METER_INDEX_IMPORT = "IMPORT";
	public final static String METER_INDEX_SOUTIRAGE = "SOUTIRAGE";
	public final static String METER_INDEX_CONTROL = "CONTROL";
	public final static String METER_INDEX_NONCONSO = "NONCONSO";
	@Deprecated
	public final static String METER_INDEX_PROD = "PRODUCTION";

	public final static String METER_CONTROL_SERIAL = "2";
	public final static String METER_EXPORT_SERIAL = "1";
	public final static String METER_IMPORT_SERIAL = "3";

	public final static String METER_GRID_CONTROL_SERIAL = "GridControl";

	public final static String INVOICE_NUMBER_FIRST_DIGIT = "F";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_HT = "HT";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_TTC = "TTC";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_ANA = "ANA";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_TAX = "TAX";

	public final static int ORG_PRICE_PLAN_FREE = 0;
	public final static int ORG_PRICE_PLAN_STANDARD = 1;
	public final static int ORG_PRICE_PLAN_PRO = 2;

	public final static String ORG_PROP_STOCK_ARTICLE_ALERT_THRESHOLD = "stock.article.alert.threshold";
	public final static String ORG_PROP_STOCK_ARTICLE_ALERT_USER_ID = "stock.article.alert.user.id";
	public final static String ORG_PROP_GUESS_ENEDIS_INDEX_DATE = "guess.enedis.index.date";
	public final static String ORG_PROP_MAIL_BLOCK_OVER_QUOTA = "mail.block.over.quota";
	public final static String ORG_PROP_MAIL_LOAD_CURVE = "org.prop.mail.load.curve";
	public final static String ORG_PROP_MAIL_METER_ENEDIS_PDF = "org.prop.mail.meter.enedis.pdf";
	public final static String ORG_PROP_MAIL_AVERAGE_SITE_LOCK_QUOTA = "mail.average.site.lock.quota";
	public final static String ORG_PROP_MAIL_AVERAGE_SITE_FREE_QUOTA = "mail.average.site.free.quota";

	public final static String ORG_PROP_MAINTENANCE_GRID_COLUMNS = "maintenance.grid.columns";

	public final static String ORG_PROP_1NCE_AUTOTOPUP = "1nce.autotopup";
	public final static String ORG_PROP_ENEDIS_AUTOMATIC_SUBSCRIPTION = "enedis.automatic.subscription";
	public final static String ORG_PROP_ARCHIVE_SITE_FEATURE = "archive.site.feature";
	public final static String ORG_PROP_FORCE_ADMINISTRATIVE_LOCK = "force.administrative.lock";
	public final static String ORG_PROP_REFERENCE_TABLE_UPDATE = "reference.table.update";
	public final static String ORG_PROP_SOLARGIS_CONTRACT_AVAILABLE = "solargis.contract.available";
	public final static String ORG_PROP_SOLARGIS_PUSH_AVAILABLE = "solargis.push.available";
	public final static String ORG_PROP_SOLARGIS_ACTIVATION_KEY = "solargis.activation.key";
	public final static String ORG_PROP_SOLARGIS_REQUEST_KEY = "solargis.request.key";
	public final static String ORG_PROP_AGGREGATOR_RECIPIENT_USER_ID = "aggregator.user.id";
	public final static String ORG_PROP_USE_SOLARGIS_GTI = "use.solargis.gti";
	public final static String ORG_PROP_INVOICE_RECIPIENT_USER_ID = "invoice.recipient.user.id";
	public final static String ORG_PROP_CALENDAR_URL = "calendar.url";
	public final static String ORG_PROP_CALENDAR_DAYS_OFF = "calendar.days.off";
	public final static String ORG_PROP_LOGIN_AUTO_BLOCK = "login.auto.block";
	public final static String ORG_PROP_SERVICE_USAGE_ALGORITHM = "service.usage.algorithm";
	public final static String ORG_PROP_SERVICE_USAGE_CONTRACTED = "service.usage.contracted";
	public final static String ORG_PROP_SERVICE_USAGE_MONTH_DELAY = "service.usage.month_delay";
	public final static String ORG_PROP_SERVICE_USAGE_MINIMUM = "service.usage.minimum";
	public final static String ORG_PROP_SERVICE_USAGE_REACHED = "service.usage.reached";
	public final static String ORG_PROP_CURRENCY = "currency";
	public final static String ORG_PROP_NB_DAYS_SCHEDULED_TICKET_CREATION = "nb.days.scheduled.ticket.creation";
	public final static String ORG_PROP_CURRENT_DATE_VALIDATING_INVOICE = "current.date.validating.invoice";
	public final static String ORG_PROP_HAS_COMMUNICATION_PACK_REGULARISATION = "communication.pack.regularisation";
	public final static String ORG_PROP_CAP_FILE_PASSWORD = "capfile.password";
	public final static String ORG_PROP_CAP_FILE_USER = "capfile.user";

	public final static String SIGNUP_KEY = "SIGNUP_KEY";
	public final static String MAP_HARDWARES_KEY = "MAP_HARDWARES_KEY";

	public final static String RATE = "rate";

	public final static String METER_RATE_LINKY = "LINKY";
	public final static String METER_RATE_SAPHIR = "SAPHIR";
	public final static String METER_RATE_PME_PMI = "PME-PMI";
	public final static String METER_RATE_BLUE = "BLEU";
	public final static String METER_RATE_YELLOW = "JAUNE";
	public final static String METER_RATE_GREEN = "VERT";
	public final static String METER_RATE_ICE_2Q = "ICE_2Q";
	public final static String METER_RATE_ICE_4Q = "ICE_4Q";

	public final static String OPERATOR_CONTRACT_S06 = "S06";
	public final static String OPERATOR_CONTRACT_S10 = "S10";
	public final static String OPERATOR_CONTRACT_S11 = "S11";
	public final static String OPERATOR_CONTRACT_S11S_V1 = "S11S_V1";
	public final static String OPERATOR_CONTRACT_S11M = "S11M";
	public final static String OPERATOR_CONTRACT_S17 = "S17";
	public final static String OPERATOR_CONTRACT_FV11 = "FV11";
	public final static String OPERATOR_CONTRACT_FV13 = "FV13";
	public final static String OPERATOR_CONTRACT_FV14 = "FV14";
	public final static String OPERATOR_CONTRACT_FV16 = "FV16";
	public final static String OPERATOR_CONTRACT_FS11 = "FS11";
	public final static String OPERATOR_CONTRACT_FS13 = "FS13";

	public final static String METEOCONTROL_SIEMENS = "METEOCONTROL_SIEMENS";
	public final static String METEOCONTROL_SMA = "METEOCONTROL_SMA";
	public final static String METEOCONTROL_INGETEAM = "METEOCONTROL_INGETEAM";
	public final static String METEOCONTROL_FRONIUS = "METEOCONTROL_FRONIUS";
	public final static String METEOCONTROL_KACO = "METEOCONTROL_KACO";
	public final static String METEOCONTROL_DEFAULT = "METEOCONTROL_DEFAULT";

	public final static String PYRANO_SOLARGIS_NAME = "Solargis";
	public final static String PYRANO_SOLARGIS_PRO_NAME = "SolargisPro";
	public final static String PYRANO_HELIOCLIM_NAME = "Soda";

	public final static String INTEGRATION_TYPE_SHARED_DATA_FILE = "SHARED_DATA_FILE";
	public final static String INTEGRATION_TYPE_REPROCESS = "REPROCESS";
	public final static String INTEGRATION_TYPE_SOREGIES = "SOREGIES";
	public final static String INTEGRATION_TYPE_SOLARGIS = "SOLARGIS";
	public final static String INTEGRATION_TYPE_SOLARGIS_GTI = "SOLARGIS_GTI";
	public final static String INTEGRATION_TYPE_SOLARGIS_GHI = "SOLARGIS_GHI";
	public final static String INTEGRATION_TYPE_SUPERVISION = "SUPERVISION";

	public final static String SIM_PROVIDER_WL = "WirelessLogic";
	public final static String SIM_PROVIDER_EMNIFY = "EMN";
	public final static String SIM_PROVIDER_1NCE = "1NCE";

	public final static String SERVER_MAINTENANCE_DATE = "serverMaintenanceDate";
	public final static String SERVER_MAINTENANCE_DURATION = "serverMaintenanceDuration";

	public static final int SIM_ORDER_BY_NUM = 1;
	public static final int SIM_ORDER_BY_ORG = 2;
	public static final int SIM_ORDER_BY_SITE = 3;
	public static final int SIM_ORDER_BY_ACTIVATION_DATE = 4;
	public static final int SIM_ORDER_BY_COMMITMENT_DATE = 5;
	public static final int SIM_ORDER_BY_PHONE_NUMBER = 6;
	public static final int SIM_ORDER_BY_PROVIDER = 7;
	public static final int SIM_ORDER_BY_OPERATOR = 8;
	public static final int SIM_ORDER_BY_STATUS = 9;
	public static final int SIM_ORDER_BY_DATA_USAGE = 10;


    public final static int TICKET_CRITERION_NONE = -1;
    public final static int TICKET_CRITERION_OPENED_TICKET = 0;
    public final static int TICKET_CRITERION_OPENED_INTERVENTION = 1;
    public final static int TICKET_CRITERION_OPENED_ALARM = 2;
    public final static int TICKET_CRITERION_ALL = 3;
    public final static int TICKET_CRITERION_MESSAGES = 4;
    public final static int TICKET_CRITERION_UNDERWAY = 8;
    public final static int TICKET_CRITERION_CLOSED = 16;
    public final static int TICKET_CRITERION_TYPE_ALARM = 32;
    public final static int TICKET_CRITERION_TYPE_SREQUEST = 64;
    public final static int TICKET_CRITERION_TYPE_EVENT = 128;
    public final static int TICKET_CRITERION_TYPE_MESSAGES = 256;
    public final static int TICKET_CRITERION_READ = 512;
    public final static int TICKET_CRITERION_UNREAD = 1024;

    //Colors for each property in station graphics
    public static final String SODA_COLOR = "#14CAFF";
    public static final String TEMPERATURE_COLOR = SODA_COLOR;
    public static final String WIND_SPEED_COLOR = "#F6A800";

    //Environment acquisition stations
    public final static String SYNOP_STATION = "SYNOP";
    public final static int TCH = 0;

    public static final String TAG_INJECTION_PREFFIX = "INJECTION_LEVEL_";

    //Site coefficients
    public final static String SITE_COEFF_AC = "ac";
    public final static String SITE_COEFF_CONNECTIONS = "connections";
    public final static String SITE_COEFF_DC = "dc";
    public final static String SITE_COEFF_DIRT = "dirt";
    public final static String SITE_COEFF_DUST = "dust";
    public final static String SITE_COEFF_INVERTER = "inverter";
    public final static String SITE_COEFF_LID = "lid";
    public final static String SITE_COEFF_MISMATCH = "mismatch";
    public final static String SITE_COEFF_NAMEPLATE = "nameplate";
    public final static String SITE_COEFF_POLY_A = "polyA";
    public final static String SITE_COEFF_POLY_B = "polyB";
    public final static String SITE_COEFF_POLY_C = "polyC";
    public final static String SITE_COEFF_POLY_D = "polyD";
    public final static String SITE_COEFF_POLY_E = "polyE";
    public final static String SITE_COEFF_POLY_F = "polyF";
    public final static String SITE_COEFF_POLY_G = "polyG";
    public final static String SITE_COEFF_POLY_K = "polyK";
    public final static String SITE_COEFF_SHADING = "shading";
    public final static String SITE_COEFF_SOILING = "soiling";
    public final static String SITE_COEFF_WIRING = "wiring";

    public static final String SITE_NAVIGATION_USER_PREF_DISPLAY_COMMENTS = "site.navigation.display.comments";
    public static final String SITE_NAVIGATION_USER_PREF_DISPLAY_PRIORITIES = "site.navigation.display.priorities";
    public static final String SITE_FILTER_USER_PREFERENCE = "site.filter";

    public final static String SITE_PROP_AGGREGATION_FREQUENCY = "aggregation.frequency";
    public final static String SITE_PROP_ALLWAYS_USE_FAST_INDEX = "allways.use.fast.index";
    public final static String SITE_PROP_ALL_LEVEL_TIME_AGGREGATION = "all.level.time.aggregation";
    public final static String SITE_PROP_BATCH_INSERT = "use.batch.insert";
    public final static String SITE_PROP_CHECK_ALREADY_INTEGRATED = "check.already.integrated";
    public final static String SITE_PROP_DATA_FILE_IMPORT = "data_file_import";
    public final static String SITE_PROP_DATA_MAX_DAY_FUTURE = "data.max.day.future";
    public final static String SITE_PROP_DATA_MAX_MONTH_OLD = "data.max.month.old";
    public static final String SITE_PROP_DEBUG_MODE = "mode.debug";
    public static final String SITE_PROP_DELETE_SITE_SCHEDULED = "delete_site_scheduled";
    public static final String SITE_PROP_DELETE_SITE_USER = "delete_site_user";
    public static final String SITE_PROP_DISTRIBUTOR_CONTRACT_ID = "distributor_contract_id";
    public final static String SITE_PROP_FAST_INTEGRATION = "fast.integration";
    public final static String SITE_PROP_FIRST_DATA_DATE = "first.data.date";
    public final static String SITE_PROP_FIRST_DATA_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SITE_PROP_HISTORICAL_DATA_RAW_IMPORT = "historical.data.raw.import";
    public final static String SITE_PROP_HISTORIC_DATA = "historic.data";
    public final static String SITE_PROP_HISTORIC_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SITE_PROP_HISTORIC_END = "historic.end";
    public static final String SITE_PROP_HISTORIC_INVOICED = "historic.invoiced";
    public final static String SITE_PROP_HISTORIC_START = "historic.start";
    public final static String SITE_PROP_INTEGRATION_CHRONO = "integration.chrono";
    public final static String SITE_PROP_INTEGRATION_FORCE = "integration.force";
    public final static String SITE_PROP_KPI_RECOMPUTE = "kpi.recompute";
    public final static String SITE_PROP_KPI_RUN = "kpi.run";
    public static final String SITE_PROP_LAST_AGGREGATION = "last.aggregation";
    public static final String SITE_PROP_LEARNING_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SITE_PROP_LEARNING_PERIOD_END = "machine.learning.period.end";
    public static final String SITE_PROP_LEARNING_PERIOD_START = "machine.learning.period.start";
    public final static String SITE_PROP_MAINTAINER_ON_SITE = "maintainer.onsite";
    public final static String SITE_PROP_MAX_DAYS_ALL_REPROCESSING = "max.days.all.reprocessing";
    public final static String SITE_PROP_MAX_DAYS_NEXT_DATE_REPROCESSING = "max.days.next.date.reprocessing";
    public final static String SITE_PROP_MONTH_YEAR_DATE = "month.year.date";
    public final static String SITE_PROP_MONTH_YEAR_AGGREGATION = "month.year.aggregation";
    public final static String SITE_PROP_NEW_INDEX_DIFFERENCE_CALCULATION = "new.index.difference.calculation";
    public final static String SITE_PROP_NEW_NETWORK_NODE = "new.network.node";
    public final static String SITE_PROP_NEW_REPROCESSING = "new.reprocessing";
    public static final String SITE_PROP_NEW_SITE_CALCULATION = "new.site.calculation";
    public static final String SITE_PROP_NO_CALCULATION_WITH_LOAD_CURVE_DATE = "no.calculation.with.load.curve.date";
    public static final String SITE_PROP_OPERATOR_CONTRACT_ID = "operator_contract_id";
    public static final String SITE_PROP_ORIGINAL_FIRST_ACQUISITION = "original.first.acquisition";
    public final static String SITE_PROP_POWERDIM_CALCDATE = "powerdimension.calculationdate";
    public final static String SITE_PROP_SHIFT_AGGREGATION = "shift.aggregation";
    public static final String SITE_PROP_TRANSFER_DATE = "transfer.date";
    public static final String SITE_PROP_USE_AGGREGATED_MEASURE = "use.aggregated.measure";
    public static final String SITE_PROP_USE_SCALE_FACTOR = "use.scale.factor";
    public final static String SITE_PROP_USE_STATION_NODE_SELECTOR = "use.station.node.selector";

    public static final String TERMS_OF_SERVICE_FILE = "cgv/CGV_SAAS_2018rev3.pdf";
    public static final String TERMS_OF_SERVICE_RGPD_FILE = "cgv/CG_RGPD_2018rev3.pdf";

    // "user.term.of.service.validation.[Terms of service version]"
    public static final String TERMS_OF_SERVICE_USER_PREFERENCE = "user.term.of.service.validation.";

    public static final String STANDARD_TABLE = "STable";
    public static final String TERMS_OF_SERVICE_VERSION = "2018rev3";
    public static final String TAG_FAMILY_GEO_LOC = "geo_location";
    public static final String TCH_S = "TCH";
    public static final String WATTSON_GRID_IMPORT_EXPORT = "grid.import.export";

    //Store products
    final static String STORE_PRODUCT_BASIC = "S4BAS";
    public final static String STORE_PRODUCT_PREMIUM = "S4PRE";
    public final static String STORE_PRODUCT_SHIPPING_FRANCE = "S4EXP_FR";
   public final static String STORE_PRODUCT_SHIPPING_ITL = "S4EXP_ITL";

    public final static int TICKET_ORDER_BY_NONE = 0x0;
    public final static int TICKET_ORDER_BY_NUM = 0x1;
    public final static int TICKET_ORDER_BY_DATE = 0x2;
    public final static int TICKET_ORDER_BY_STATION = 0x3;
    public final static int TICKET_ORDER_BY_TITLE = 0x4;
    public final static int TICKET_ORDER_BY_SEVERITY = 0x5;
    public final static int TICKET_ORDER_BY_HARDWARE = 0x6;
    public final static int TICKET_ORDER_BY_INTERVENTION_DATE = 0x7;
    public final static int TICKET_ORDER_BY_DOWNTIME = 0x8;
    public final static int TICKET_ORDER_BY_SEVERITY_PRIORITY = 0x9;
    public final static int TICKET_ORDER_BY_STATUS = 0xA;
    public final static int TICKET_ORDER_BY_CATEGORY = 0xB;
    public final static int TICKET_ORDER_BY_WORK_USER = 0xC;
    public final static int TICKET_ORDER_BY_TOTAL_AMOUNT = 0xD;
    public final static int TICKET_ORDER_BY_CREATED_BY = 0xE;
    public final static int TICKET_ORDER_BY_ASSIGNED_TO = 0xF;
    public final static int TICKET_ORDER_BY_SOLVED = 0x10;
    public final static int TICKET_ORDER_BY_MAINTENANCE_TAGS = 0x11;
    public final static int TICKET_ORDER_BY_INVOICE = 0x12;
    public final static int TICKET_ORDER_BY_DEFAULT_DATE = 0x13;
    public final static int TICKET_ORDER_BY_WORK_TERM_DATE = 0x14;

    //Ticket history fields
    public final static String TICKET_HISTORY_FIELD_TICKET = "ticket";
    public final static String TICKET_HISTORY_FIELD_STATION = "station";
    public final static String TICKET_HISTORY_FIELD_SERVICECONTRACT = "serviceContract";
    public final static String TICKET_HISTORY_FIELD_MAINTAINERINVOICEREF = "maintainerInvoiceRef";
    public final static String TICKET_HISTORY_FIELD_TOTALAMOUNT = "totalAmount";
    public final static String TICKET_HISTORY_FIELD_SPENTHOURS = "spentHours";

    public final static String TICKET_HISTORY_FIELD_TITLE = "title";
    public final static String TICKET_HISTORY_FIELD_SCHEDULEDDATE = "scheduledDate";
    public final static String TICKET_HISTORY_FIELD_STATUS = "status";
    public final static String TICKET_HISTORY_FIELD_DETAILS = "details";
    public final static String TICKET_HISTORY_FIELD_ASSIGNEDTO = "assignedTo";
    public final static String TICKET_HISTORY_FIELD_RESOLUTION = "resolution";
    public final static String TICKET_HISTORY_FIELD_COMMENT = "comment";
    public final static String TICKET_HISTORY_FIELD_PRIORITY = "priority";
    public final static String TICKET_HISTORY_FIELD_CATEGORY = "category";
    public final static String TICKET_HISTORY_FIELD_WORKSTARTDATE = "workStartDate";
    public final static String TICKET_HISTORY_FIELD_WORKTERMDATE = "workTermDate";
    public final static String TICKET_HISTORY_FIELD_MAINTAINER_ON_SITE = SITE_PROP_MAINTAINER_ON_SITE;
    public final static String TICKET_HISTORY_FIELD_WORKENDDATE = "workEndDate";
    public final static String TICKET_HISTORY_FIELD_WORKUSER = "workUser";
    public final static String TICKET_HISTORY_FIELD_SEVERITY = "severity";
    public final static String TICKET_HISTORY_FIELD_SOLVED = "solved";

    public static final String TABLE_ALARM_INFO_DEFAULT_KEY = "error";

    //Priority ticket properties keys
    public final static String TICKET_PRIORITY_LOW = "LOW";
    public final static String TICKET_PRIORITY_MID = "MID";
    public final static String TICKET_PRIORITY_HIGH = "HIGH";
    public final static String TICKET_PRIORITY_HAS_DATA = "HAS_DATA";
    public final static String TICKET_PRIORITY_NO_DATA = "NO_DATA";
    public final static String TICKET_PRIORITY_DIAG_FAILED = "DIAG_FAILED";
    public final static String TICKET_PRIORITY_WAIT_FOR_DIAG = "WAIT_FOR_DIAG";
    public final static String TICKET_PRIORITY_EXCEPTION_0 = "priority_exception_0";
    public final static String TICKET_PRIORITY_EXCEPTION_DUPLICATED = "priority_exception_duplicated";


    /**
     * Ticket properties
     */
    public static final String TICKET_PROP_SCHEDULED_HOURS_MINUTES = "scheduled_hours_minutes";
    public static final String TICKET_PROP_SCHEDULED_DURATION = "scheduled_duration";
    public static final String TICKET_PROP_WORK_DURATION = "work_duration";
    public static final String TICKET_PROP_METER_READING_PROD = "meter_reading_prod";
    public static final String TICKET_PROP_METER_READING_NONCONSO = "meter_reading_nonconso";
    public static final String TICKET_PROP_SIGNATURE = "signature";
    public static final String TICKET_PROP_SIGNATURE_DATE = "signatureDate";
    public static final String TICKET_PROP_SIGNATURE_FIRST_NAME = "signatureFirstName";
    public static final String TICKET_PROP_SIGNATURE_LAST_NAME = "signatureLastName";
    public static final String TICKET_PROP_ANDROID_PENDING_DOCS = "android_pending_docs";

    public static final String TIMESTAMP_PHOTO_SHARED_PREFS = "photo.prefs.timestamp";

/**
 * Ticket severities
 */
    public static final Integer TICKET_SEVERITY_NONE = 0;
    public static final Integer TICKET_SEVERITY_CRITICAL = 1;
    public static final Integer TICKET_SEVERITY_WARNING = 2;
    public static final Integer TICKET_SEVERITY_NORMAL = 3;
    public static final Integer TICKET_SEVERITY_LOW = 4;
    public static final Integer TICKET_SEVERITY_NOACQU = 9999;

    /**
     * Ticket categories
     */
    public static final Integer TICKET_TYPE_DEFECT  = TICKET_SEVERITY_NONE;
    public static final Integer TICKET_TYPE_INTERVENTION = TICKET_SEVERITY_CRITICAL;
    public static final Integer TICKET_TYPE_SUPPORT = TICKET_SEVERITY_WARNING;
    public static final Integer TICKET_TYPE_EVENT = TICKET_SEVERITY_NORMAL;
    public static final Integer TICKET_TYPE_MESSAGE = TICKET_SEVERITY_LOW;
    public static final Integer TICKET_TYPE_DOCUMENT = 5;
    public static final Integer TICKET_TYPE_SCHEDULED_TICKET = 6;
    public static final Integer TICKET_TYPE_GENERIC_EVENT = 7;

    /**
     * Ticket statuses
     */
    public static final Integer TICKET_STATUS_NO_WORK_FLOW = -1;
    public static final Integer TICKET_STATUS_CLOSED = TICKET_TYPE_DEFECT;
    public static final Integer TICKET_STATUS_OPEN = TICKET_TYPE_INTERVENTION;
    public static final Integer TICKET_STATUS_ACCEPTED = TICKET_TYPE_SUPPORT;
    public static final Integer TICKET_STATUS_WORK = TICKET_TYPE_EVENT;
    public static final Integer TICKET_STATUS_TERMINATED = TICKET_TYPE_MESSAGE;
    public static final Integer TICKET_STATUS_ASSIGNED = TICKET_TYPE_DOCUMENT;
    public static final Integer TICKET_STATUS_ASSIGN_REFUSED = TICKET_TYPE_SCHEDULED_TICKET;
    public static final Integer TICKET_STATUS_VALIDATED = TICKET_TYPE_GENERIC_EVENT;
    public static final Integer TICKET_STATUS_WORK_REFUSED = 8;
    public static final Integer TICKET_STATUS_CANCELED = 9;
    public static final Integer TICKET_STATUS_SCHEDULED = 10;

    /**
     * Ticket criterias
     */
    public static final Integer TICKET_CRITERION_STATUS_OPENED = TICKET_STATUS_WORK;
    public static final Integer TICKET_CRITERION_STATUS_VALIDATED = TICKET_STATUS_TERMINATED;
    public static final Integer TICKET_CRITERION_STATUS_MAINTAINER = TICKET_STATUS_ASSIGNED;
    public static final Integer TICKET_CRITERION_STATUS_ALL = TICKET_STATUS_ASSIGN_REFUSED;
    public static final Integer TICKET_CRITERION_STATUS_CLOSED = TICKET_STATUS_VALIDATED;

    public static final Integer SUPERVISION_RIGHT = - 200;

    /**
     * SIM status
     */
    public static final Integer SIM_STATUS_INACTIVE = TICKET_STATUS_CLOSED;
    public static final Integer SIM_STATUS_ACTIVE = TICKET_STATUS_OPEN;
    public static final Integer SIM_STATUS_UNKNOWN = TICKET_STATUS_NO_WORK_FLOW;
    public static final Integer SIM_STATUS_SUSPENT = TICKET_STATUS_ACCEPTED;
    public static final Integer SIM_STATUS_CLOSED = TICKET_CRITERION_STATUS_OPENED;

    /**
     * Workload status
     */
    public static final Integer WORKLOAD_STATUS_UNLAUNCHED = SIM_STATUS_UNKNOWN;
    public static final Integer WORKLOAD_STATUS_SCHEDULED = SIM_STATUS_INACTIVE;
    public static final Integer WORKLOAD_STATUS_STARTED = SIM_STATUS_ACTIVE;
    public static final Integer WORKLOAD_STATUS_SUSPENT = SIM_STATUS_SUSPENT;
    public static final Integer WORKLOAD_STATUS_STOPPED = SIM_STATUS_CLOSED;
    public static final Integer WORKLOAD_STATUS_RESUMED = TICKET_CRITERION_STATUS_VALIDATED;
    public static final Integer WORKLOAD_STATUS_COMPLETED = TICKET_CRITERION_STATUS_MAINTAINER;
    public static final Integer WORKLOAD_STATUS_WAITING = TICKET_CRITERION_STATUS_ALL;
    public static final Integer WORKLOAD_STATUS_CANCELLED = TICKET_CRITERION_STATUS_CLOSED;

    /**
     * Transfer status
     */
    public static final Integer TRANSFER_STATUS_CANCELLED = WORKLOAD_STATUS_UNLAUNCHED;
    public static final Integer TRANSFER_STATUS_CREATED = WORKLOAD_STATUS_SCHEDULED;
    public static final Integer TRANSFER_STATUS_VALIDATED = WORKLOAD_STATUS_STARTED;
    public static final Integer TRANSFER_STATUS_SCHEDULED = WORKLOAD_STATUS_SUSPENT;
    public static final Integer TRANSFER_STATUS_IN_PROGRESS = WORKLOAD_STATUS_STOPPED;
    public static final Integer TRANSFER_STATUS_COMPLETED = WORKLOAD_STATUS_RESUMED;

    /**
     * Comment Status
     */
    public static final Integer COMMENT_STATUS_INACTIVE = TRANSFER_STATUS_CREATED;
    public static final Integer COMMENT_STATUS_ACTIVE = TRANSFER_STATUS_VALIDATED;
    /**
     * Site type solar
     */
    public static final Integer SITE_TYPE_SOLAR = COMMENT_STATUS_INACTIVE;

    public static final String USER_ROLE_USER                   = "USER";
    public static final String USER_ROLE_OWNER                  = "OWNER";
    public static final String USER_ROLE_MAINTAINER             = "MAINTAINER";
    public static final String USER_ROLE_ADMIN                  = "ADMIN";
    public static final String USER_ROLE_SU                     = "SU";
    public static final String USER_ROLE_MAIN_ADMIN             = "MAIN";
    public static final String USER_ROLE_ACCOUNTANT             = "ACCOUNTANT";
    public static final String USER_ROLE_API                    = "API";
    public static final String USER_ROLE_FTP                    = "FTP";

    public static final String STATION_ROLE_OWNER               = "OWNER";
    public static final String STATION_ROLE_OPERATOR            = "OPERATOR";
    public static final String STATION_ROLE_OBSERVER            = "OBSERVER";
    public static final String STATION_ROLE_DELEGATE_OPERATOR   = "DELEGATE_OPERATOR";
    public static final String STATION_ROLE_VIEWER              = "VIEWER";

    //Constants Related to user preferences
    public static final String USER_PREFERENCE_CALENDAR_TOKEN   = "calendar.token";
    public static final String USER_PREFERENCE_DJOB_NOTIFY      = "djob.notify.";

    public static final String TOR_DEFECT_TAG                   = "TOR DEFAUT";
    public static final String TOR_STATE_TAG                    = "TOR ETAT";

	
    
    

	
	
	

	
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
	public static final Integer DOCUMENT_MAP_HARDWARES = TICKET_STATUS_CANCELED;
	public static final Integer DOCUMENT_TICKET_REPORT_MODEL = POWER_TYPE_SIMULATION;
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
	public static final Integer MONITORED_FLAG_METER = 16;
	public static final Integer MONITORED_FLAG_INVERTER = 32;
	public static final Integer MONITORED_FLAG_JUNCTION = 64;
	public static final Integer MONITORED_FLAG_PVSTRING = 128;

	
	// Meter Type
	public static final Integer METER_TYPE_EXPORT = MONITORED_FLAG_THERMOMETER;
	public static final Integer METER_TYPE_CONTROL = MONITORED_FLAG_PYRANOMETER;
	public static final Integer METER_TYPE_IMPORT = ORG_STATUS_DELETED;
	@Deprecated
	public static final Integer METER_TYPE_GRID = PERIOD_SLIPPERY_DAY_10;		// Type de compteur obsolète
	public static final Integer METER_TYPE_PARENT = PERIOD_SLIPPERY_DAY_365;	// le compteur mère
	public static final Integer METER_TYPE_GENERATION = PERIOD_FROM_THE_BEGINNING;
	public static final Integer METER_TYPE_USAGE = DOCUMENT_DISTRIBUTOR_CONTRACT_AUTHORIZATION;	// Compteur de consommation
	
	public static final Integer METER_WITH_WEIGHT = METER_TYPE_EXPORT;			// Réserver au compteurs possédant un poids 
	
	// DIGITAL IO TYPE
	public static final Integer DIGITAL_IO_TYPE_DRY_LOOP = METER_WITH_WEIGHT;
	public static final Integer DIGITAL_IO_TYPE_PULSE_A = METER_TYPE_IMPORT;
	public static final Integer DIGITAL_IO_TYPE_PULSE_B = METER_TYPE_CONTROL;
	
	
	// BOX CONNECTION
	public static final Integer BOX_CONNECTION_NIGHTLY =  TRANSFER_STATUS_CANCELLED;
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

	public static final Integer SOLAR_START_HOUR = DATABOX_OTHER;
	public static final Integer SOLAR_END_HOUR = 22;							// 22 H
	
	public static final Integer STATUS_EXCLUDED = -2;
	public static final Integer STATUS_DEAD = WEEKDAY_MONDAY_FRIDAY;
	public static final Integer STATUS_DISABLE = STATION_PROGRESS_COMPLETED;
	public static final Integer STATUS_ENABLE = WEBDYN_IO_ANALOG_TYPE;

	public static final Integer ARCHIVED = STATUS_ENABLE;
	
	// Commandes et factures
	public static final Integer ORDER_STATUS_PROGRESS = STATUS_DISABLE;
	public static final Integer ORDER_STATUS_PAID = ARCHIVED;
	public static final Integer ORDER_STATUS_SENT = WEBDYN_IO_INPUT_TYPE;
	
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
	   public static Integer  DEFECT_PARAM_SMA= EXPORT_TYPE_TARIFFS;
	   public static Integer  DEFECT_PARAM_INGETEAM_MONO= EXPORT_TYPE_SOLAR_FIELD;
	   public static Integer  DEFECT_PARAM_INGETEAM_TRI= EXPORT_TYPE_JONCTION;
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
	   public static final Integer DIGITAL_IO_ALARM_ON_OPEN = DIGITAL_IO_TYPE_INPUT;
	   public static final Integer DIGITAL_IO_ALARM_ON_CLOSE = DIGITAL_IO_TYPE_OUTPUT;
	   public static final Integer DIGITAL_IO_ALARM_ON_BOTH = WEBDYN_CMD_DIGITAL_OUTPUT;

	   /**
	    * Report
	    */
	   public static final Integer REPORT_EXPORT = DIGITAL_IO_ALARM_ON_BOTH;
	   public static final Integer REPORT_DESIGN_XLS= WEBDYN_CMD_MODBUS;





	public static final Integer REPORT_DESIGN_DOC = DEFECT_PARAM_MULTILINESTRING;
	public static final Integer RATE_GRID_OPTION_ESTIMATION = DIGITAL_IO_ALARM_ON_OPEN;
	public static final Integer RATE_GRID_OPTION_REAL = DIGITAL_IO_ALARM_ON_CLOSE;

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
	public static final Integer REFERENCE_TYPE_INVOICE_INDEX_LIST = REFERENCE_TYPE_INVOICE_INDEX;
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
	public static final Integer METER_READER_MANUAL = 20;

	public static final Integer WORK_START_DATE = METER_READER_AUTOMATIC;
	public static final Integer WORK_END_DATE = TICKET_ACCOUNTING_STATUS_OPEN;
	public static final Integer WORK_TERM_DATE = REFERENCE_TYPE_STOCK_CATEGORY2;
	public static final Integer SCHEDULED_DATE = REFERENCE_TYPE_SITE_CATEGORY;
	public static final Integer EVENT = REFERENCE_TYPE_STOCK_DATAWAREHOUSE;
	public static final Integer OTHER = REFERENCE_TYPE_TICKET_CATEGORY;
	
	public static Integer DASHBOARD_ON_LAST_CONNECTION = WORK_END_DATE;

	public static final Double SITE_COEFF_SOILING_DEF_VALUE = 0.020d;
	public static final Double SITE_COEFF_SHADING_DEF_VALUE = 0.030d;
	public static final Double SITE_COEFF_WIRING_DEF_VALUE = 0.020d;
	public static final Double SITE_COEFF_CONNECTIONS_DEF_VALUE = 0.005d;
	public static final Double SITE_COEFF_LID_DEF_VALUE = 0.015d;
	public static final Double SITE_COEFF_NAMEPLATE_DEF_VALUE = 0.010d;
	public static final Double SITE_COEFF_MISMATCH_DEF_VALUE = 0.020d;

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
	
	public static final Integer CHECK_LIST_FIELD_TYPE_TEXT = CHECK_LIST_VALUE_TYPE_INTEGER;
	public static final Integer CHECK_LIST_FIELD_TYPE_DATE = CHECK_LIST_VALUE_TYPE_DOUBLE;
	public static final Integer CHECK_LIST_FIELD_TYPE_TEXTAREA = CHECK_LIST_VALUE_TYPE_ALPHA_NUMERIC;
	public static final Integer CHECK_LIST_FIELD_TYPE_BOOLEAN = TICKET_CURRENT_YEAR;
	public static final Integer CHECK_LIST_FIELD_TYPE_LIST_MONO = TICKET_YEAR_ON_YEAR;
	public static final Integer CHECK_LIST_FIELD_TYPE_LIST_MULTI = TICKET_CURRENT_DATE;
	public static final Integer CHECK_LIST_FIELD_TYPE_DOCUMENT = TICKET_NO_SELECT;
	public static final Integer CHECK_LIST_FIELD_TYPE_DOCUMENT_PHOTO = TICKET_NEXT_12_MONTHS;
	public static final Integer CHECK_LIST_FIELD_TYPE_PLACE_HOLDER = SERIE_TYPE_AREA_CONTINUOUS;




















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

    public static final Integer CUSTOM_TABLE_YEAR2			= CUSTOM_TABLE_TYPE_ACCOUNT;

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

    public static final Integer HARDWARE_ELEMENT_TYPE_CRITERION	= INVOICE_TYPE_CRITERION;

    public static final Integer HARDWARE_NAME_CRITERION			= INVOICE_STATUS_CRITERION;

    public static final Integer HARDWARE_DATE_CRITERION			= INVOICE_CREATED_DATE_CRITERION;


    // SLIDE_SHOW ORDER BY
    public static final Integer SLIDE_SHOWS_ORDER_BY_NAME			= ALERT_CONDITION_LOWER;

    public static final Integer SLIDE_SHOWS_ORDER_BY_TAG			= HARDWARE_STATUS_CRITERION;

    public static final Integer SLIDE_SHOWS_ORDER_BY_SITE			= HARDWARE_ELEMENT_TYPE_CRITERION;


    public static final Integer MAP_HARDWARES_TXT_POS_RIGHT		= SLIDE_SHOWS_ORDER_BY_TAG;

    public static final Integer MAP_HARDWARES_TXT_POS_LEFT			= SLIDE_SHOWS_ORDER_BY_SITE;

    public static final Integer MAP_HARDWARES_TXT_POS_TOP			= HARDWARE_NAME_CRITERION;

    public static final Integer MAP_HARDWARES_TXT_POS_BOT			= HARDWARE_DATE_CRITERION;

    public static final Integer REPORT_MODEL_OPTION_WORD_TO_PDF	= SLIDE_SHOWS_ORDER_BY_NAME;

    // Graphic name by category
    public static String PROD_INVERTER				= "S1";
    public static String INV_OPERATING_HOURS		= "S2";
    public static String INDEX_INVERTER			        = "S3";
    public static String INDEX_METER_BENEFIT_TBL	= "S4";
    public static String CUMUL_GREEN_TBL			= "S5";
    public static String CUMUL_PROD_BENEFIT_CO2_TBL	= "S6";

    public static String SIMPLE_HOUR_PS_PROD_CONS_OFC	= "S7";
    public static String SIMPLE_DAY_PROD_BENEFIT_OFC	= "S8";
    public static String HOUR_PROD_IN_IRR_OFC		= "S9";
    public static String MULTI_MONTH_USAGE_OFC		= "S10";
    public static String CUMUL_DAY_USAGE_OFC		= "S11";
    public static String MONTH_PROD_3YEARS		= "S12";

    public static String HOUR_PRODUCTION_DC_BY_FIELD	= "S13";
    public static String MULTI_YEAR_EFFICIENCY_OFC	= "S14";
    public static String MONTH_PRODUCTION_NOCT_MODELED	= "S15";
    public static String HOUR_PROD_OUT_INV_OFC		= "S16";
    public static String MONTH_TEMPERATURE_OFC		= "S17";
    public static String DAY_INV_AC_BALANCING_IFC	= "S18";



	/*
	 * Holds the query codes ("S" strings) and the integer option values used by the data layer. Most
	 * Integer fields here are aliases of a few root fields, so groups that have nothing to do with
	 * each other share the same values. A value is only meaningful together with the group it was
	 * taken from. Compare these Integer fields with equals: == between boxed Integers is only reliable
	 * inside the small cached range.
	 */
    //récupérer l'ensemble des données de production DC des onduleurs par plage de dates
    public static String INST_P_ALL_MPPT_OFC = "S19";
    //récupérer l'ensemble des données irradiations
    public static String MONTH_IRRADIATION_ENERGY = "S20";
    //récupérer le taux de mise en service de la centrale, par jour
    public static String DAY_USAGE_RATIO = "S21";
    //récupérer l'ensemble des données instantanées AC(puissance apparente, tension, courant) des onduleurs, par centrale
    public static String INST_UAC_ALL_INV_OFC = "S22";
    public static String YEAR_PROD_RATIO = "S23";
    //récupérer les productions des ondeleurs en focntion de l'irradiation
    public static String HOUR_PROD_OUT_INV_IRR = "S24";
    public static String DAY_IRRADIATION_OFC = "S25";
    public static String HOUR_INV_DC_BALANCING_OFC = "S26";
    //récupérer l'ensemble des données de production AC des meters pour les dates concernées
    public static String MONTH_METER_OFC = "S27";
    //récupérer le taux de mise en service des onduleurs par jour, par trance horaire
    public static String MULTI_DAY_USAGE_OFC = "S28";
    //récupérer l'ensemble des données instantanées DC(intensité, tension, puissance) des onduleurs, par centrale
    public static String INST_I_ALL_MPPT_OFC = "S29";
    //récupérer les données instantanées DC(intensité, tension, puissance)
    public static String INST_UIP_MPPT_BY_INV_OFC = "S30";
    //récupérer les données d'irradiation par mois
    public static String MONTH_IRRADIATION_OFC = "S31";
    public static String MULTI_HOUR_USAGE_OFC = "S32";
    //récupérer les données instantanées de puissances DC/AC des onduleurs
    public static String INST_POWER_DCAC_INV_OFC = "S33";
    //récuperer le voisinage de surproduction par mois
    public static String MONTH_PS_NEIGHBOR = "S34";
    //récupérer la production spécifique des onduleurs sur période, en Wp
    public static String DAY_INV_SPECIFIC_EFFICIENCY = "S35";
    //récupérer l'ensemble des données de production AC des onduleurs pour une plage de date
    public static String CUMUL_DAY_PROD_OFC = "S36";
    //récupérer la production et la consommation par jour sur une période
    public static String DAY_PS_GEN_USAGE_CUMUL_OFC = "S37";
    public static String INST_STRING_I_BY_BJ = "S38";
    //récupérer l'ensemble des données instantanées DC/AC des onduleurs, par centrale
    public static String INST_POWER_DCAC_ALL_INV_OFC = "S39";
    //récupérer le ratio performance par jour par champ hardware (onduleur/meters)
    public static String DAY_PERFORMANCE_RATIO_DC_BY_FIELD = "S40";
    //récupérer le balancing PV des onduleurs par jour
    public static String DAY_PVSTRING_BALANCING_OFC = "S41";
    //récupérer running production irradiance
    public static String RUNNING_PRODUCTION_IRRADIANCE = "S42";
    //récupérer le ratio performance AC par jour par champ hardware (onduleur/meters)
    public static String DAY_PERFORMANCE_RATIO_AC_BY_FIELD = "S43";
    public static String DAY_PROD_IN_IRR_OFC = "S44";
    public static String HOUR_PS_PROD_IRR_OFC = "S45";
    //récupérer l'ensemble des données de production AC/DC des meteteurs pour une plage de date
    public static String HOUR_METER_OFC = "S46";
    //récupérer la production quotidienne comparée à la consommation en Kwh sur une période
    public static String DAY_PROD_BENEFIT_OFC = "S47";
    public static String DAY_PRODUCTION_DC_BY_FIELD = "S48";
    public static String MULTI_DAY_PROD_OFC = "S49";
    //récupérer le balancing des onduleurs moyennés par un coefficient x
    public static String HOUR_INV_AC_BALANCING_OFC = "S50";
    public static String MONTH_PS_PROD_IRR_OFC = "S51";
    public static String MONTH_ACTIVE_REACTIVE_METER_BY_METER = "S52";
    //récupérer les données instantanées AC (puissance active) des onduleurs, par centrale
    public static String INST_PAC_ALL_INV_OFC = "S53";
    public static String DAY_PS_PROD_IRR_OFC = "S54";
    //récupérer la production moyenne des 30 derniers jours et des 15 derniers jours afin de comparer sur un site les 30/15 derniers jours par rapport aux 30/15 derniers jours précédents
    public static String RUNNING_30_DAYS = "S55";
    //récupérer l'ensemble des données instantanées DC(puissance apparente, tension, courant) des onduleurs, par centrale
    public static String INST_U_ALL_MPPT_OFC = "S56";
    public static String DAY_PRODUCTION_NOCT_MODELED = "S57";
    public static String CUMUL_HOUR_USAGE_OFC = "S58";
    //récuperer le voisinage de surproduction par jour
    public static String DAY_PS_NEIGHBOR = "S59";
    //récupérer l'ensemble des données instantanées Power AC/DC des meters, par centrale
    public static String INST_METER_ALL_OFC = "S60";
    //récupérer l'ensemble des données instantanées Watt AC/DC des meters, par centrale
    public static String INST_METER_ALL_WATT_OFC = "S61";
    //récupérer l'ensemble des données de production AC des onduleurs pour une plage de date, moyennées sur un coefficient X
    public static String DAY_PROD_IN_INV_OFC = "S62";
    //récupérer la production cumulée des onduleurs par mois
    public static String CUMUL_MONTH_PROD_OFC = "S63";
    //récupérer les données instantanées DC (intensité, puissance, tension) des onduleurs pour les dates concernées
    public static String INST_P_MPPT_BY_INV_OFC = "S64";
    //récupérer la production des onduleurs par mois en Kwh
    public static String MONTH_PROD_RATIO = "S65";
    //récupérer l'ensemble des données instantanées Freq. AC des onduleurs, par centrale
    public static String INST_FREQ_ALL_INV_OFC = "S66";
    public static String HOUR_PROD_IN_INV_OFC = "S67";
    //récupérer la production et la consommation par mois sur une période
    public static String MONTH_PS_GEN_USAGE_CUMUL_OFC = "S68";
    //récupérer le graphique production vs prévision par mois
    public static String MONTH_PS_PROD_VS_FORECAST = "S69";
    //récupérer l'ensemble des données instantanées RISO des onduleurs, par centrale
    public static String INST_RISO_ALL_INV_OFC = "S70";
    //production sur irradiation des onduleurs par jour
    public static String DAY_PROD_OUT_IRR_OFC = "S71";
    //récupérer les données instantanées DC (intensités par chaine DC, voltage/tension par mppt)
    public static String INST_U_MPPT_BY_INV_OFC = "S72";
    //récupérer la production spécifique des onduleurs sur période, (en Wh)
    public static String HOUR_INV_SPECIFIC_EFFICIENCY = "S73";
    //récupérer la production et la consommation par heure sur une période
    public static String HOUR_PS_GEN_USAGE_CUMUL_OFC = "S74";
    //récupérer la température moyenne du site par mois
    public static String MONTH_TEMPERATURE_AVG_OFC = "S75";
    //récupérer l'ensemble des données de production AC des onduleurs pour une plage de date
    public static String CUMUL_HOUR_PROD_OFC = "S76";
    //récupérer l'ensemble des données de production AC des onduleurs pour une série de dates sous forme d'une sitétable
    public static String MULTI_HOUR_PROD_OFC = "S77";
    //récupérer la production et la consommation par heure sur une période
    public static String HOUR_PS_PROD_CONS_OFC = "S78";
    //récupérer l'ensemble des données de production AC/DC des meters pour la dates du jour
    public static String DAY_METER_OFC = "S79";
    //récupérer l'ensemble des données instantanées AC(intensité, tension, puissance) des onduleurs, par centrale
    public static String INST_IAC_ALL_INV_OFC = "S80";
    //récupérer les données instantanées AC(puissance active, réactive, power out)
    public static String INST_UIP_AC_INV_BY_INV_OFC = "S81";
    //récupérer l'ensemble des données instantanées CosPhi/Active/Reactive des meters, par centrale
    public static String INST_UIF_METER_BY_METER = "S82";
    //récupérer le taux de mise en service de la centrale, par mois
    public static String MONTH_USAGE_RATIO = "S83";
    //récupérer l'ensemble des productions des onduleurs par jour, par mois afin d'établir la courbe de tendance
    public static String CUMUL_MONTH_USAGE_OFC = "S84";
    //récupérer les données AC/DC des onduleurs, série graphique pour l'export
    public static String HOUR_MPPT_BALANCING = "S85";
    //récupérer le ratio performance DC par jour, par centrale
    public static String DAY_PERFORMANCE_RATIO_DC_GLOBAL = "S86";
    //récupérer la production spécifique des onduleurs sur période, (en Wh)
    public static String MONTH_INV_SPECIFIC_EFFICIENCY = "S87";
    //récupérer les données instantanées DC (intensité, puissance) des onduleurs pour les dates concernées
    public static String INST_I_MPPT_BY_INV_OFC = "S88";
    //récupérer le graphique production vs prévision par jour
    public static String DAY_PS_PROD_VS_FORECAST = "S89";
    //récupérer le balancing de tension moyen des onduleurs par jour
    public static String DAY_INV_DC_BALANCING_OFC = "S90";
    //récupérer le balancing PV des onduleurs par heure
    public static String HOUR_PVSTRING_BALANCING_OFC = "S91";
    //récupérer la production des onduleurs par jour en Kwh
    public static String DAY_PROD_RATIO = "S92";
    //récupérer les données AC/DC des onduleurs, série graphique pour l'export
    public static String DAY_MPPT_BALANCING = "S93";
    //récuperer la production et la consommation par mois sur une période
    public static String MONTH_PS_PROD_CONS = "S94";
    public static String YEAR_USAGE_RATIO = "S95";
    public static String MONTH_PROD_BENEFIT_OFC = "S96";
    //récupérer l'ensemble des données de production AC des onduleurs pour une série de dates
    public static String MULTI_MONTH_PROD_OFC = "S97";
    //récupérer la production des onduleurs par irradiation en Kwh
    public static String HOUR_PROD_OUT_IRR_OFC = "S98";
    //récupérer la production et la consommation par jour sur une période
    public static String DAY_PS_PROD_CONS = "S99";
    public static String HOUR_PREDICTIVE_IRRADIATION = "S100";
    //récupérer le ratio de mise en service par mois mensuel multisite de solaredge
    public static String MULTI_MONTH_EFFICIENCY_OFC = "S101";
    //récupérer les données instantanées AC/DC (watt total) des onduleurs pour les dates concernées
    public static String INST_UIP_AC_ALL_INV_OFC = "S102";
    //récupérer les données instantanées DC (puissance apparente, puissance réactive, puissance active) des onduleurs pour les dates concernées
    public static String INST_UIP_ALL_MPPT_OFC = "S103";
    //récupérer la production des onduleurs par jour
    public static String DAY_PROD_OUT_INV_OFC = "S104";
    //récuperer le voisinage de surproduction par heure
    public static String HOUR_PS_NEIGHBOR = "S105";
    //récupérer le ratio de mise en service quotidien multisite de solaredge
    public static String MULTI_DAY_EFFICIENCY_OFC = "S106";
    //récupérer la production des onduleurs par irradiation
    public static String DAY_PROD_OUT_INV_IRR = "S107";
    //récupérer l'ensemble des données instantanées active/reactive des meters, par centrale
    public static String INST_ACTIVE_REACTIVE_METER_BY_METER = "S108";
    //récupérer la température du site par jour
    public static String DAY_TEMPERATURE_OFC = "S109";
    //récupérer les données de production des onduleurs en Kwh, pour les données de simulation
    public static String DAY_PRODUCTION_SIMULATION = "S110";
    //récupérer le ratio performance AC par jour, par centrale
    public static String DAY_PERFORMANCE_RATIO_AC_GLOBAL = "S111";
    //récupérer le ratio performance AC par jour, par centrale, directement depuis la gauge_table
    public static String DAY_PERFORMANCE_RATIO_AC_GC = "S112";
    //récupérer la dernière température depuis la table gauge_table
    public static String LAST_TEMPERATURE_GAUGE = "S113";
    //récupérer un tps géographique depuis une table locale
    public static String GEO_TIME_TBL = "S114";
    //récupérer la météo d'un site
    public static String WEATHER = "S115";
    //récupérer la liste des centrales
    public static String STATION_MAP = "S116";
    public static String OPENED_TICKETS = "S117";
    //récupérer la liste des entretiens de l'utlisateur
    public static String MAINTENANCE_LIST = "S118";
    //récupérer les lectures des compteurs de ratio
    public static String METERS_READING = "S119";
    //récupérer le statut "présence / camont / danger" d'un onduleur
    public static String INVERTER_STATUS = "S120";
    //récupérer les sites d'une organisation
    public static String SITES_STATUS = "S121";
    //récupérer les paramètres d'une station
    public static String POWER_STATION_INFO = "S122";
    //récupérer les photos prises lors d'une opération
    public static String PHOTOS = "S123";
    //récupérer le statut de toutes les contrôles par IO
    public static String MULTI_DIGITAL_IO = "S124";
    //récupérer le statut du contrôle d'un digital IO
    public static String DIGITAL_IO_CTL = "S125";
    //récupérer la liste des widget d'une organisation
    public static String WIDGET_LIBRARY = "S126";
    //récupérer la liste des rapports
    public static String REPORTS = "S127";
    //récupérer les kpi d'un site (en fonction de l'année)
    public static String KPI_OPEX = "S128";
    public static String KPI_FINANCE = "S129";
    public static String KPI_EFFICIENCY = "S130";
    //récupérer les kpi d'un site (en fonction de l'année et du mois)
    public static String KPI_OPEX_MONTH = "S131";
    public static String KPI_FINANCE_MONTH = "S132";
    public static String KPI_EFFICIENCY_MONTH = "S133";
    // frontal > vérifier mesure pour voir si DIO est sur écoute et positionner le statut du widget
    public static String INJECTION_IO_CONTROL = "S134";
    // récupérer les données d'un document HTML
    public static String HTML = "S135";
    //récupérer la liste des rapports
    public static String INDEX_INVOICING_REPORT = "S136";
    //récupérer les données brutes de la table rawdata_to_event
    public static String RAW_EVENT_REPORT = "S137";
    //Récupérer les statuts des équipements d'une station
    public static String HARDWARE_STATUS = "S138";
    //Récupérer les statuts des sites d'un selecteur
    public static String SITE_STATUS_2 = "S139";
    //Récupérer les données pour les données techniques des compteurs
    public static String INDEX_METER_DETAILS = "S140";
    //Récupérer la liste de tous les compteurs
    public static String INDEX_METER_TBL = "S141";
    //Récupérer la liste des onduleurs pour un compteur
    public static String INDEX_METER_INVERTER = "S142";
    //Récupérer les données d'une boussole
    public static String COMPASS = "S143";
    //Récupérer les statuts des éoliennes pour une station
    public static String WIND_TURBINE_STATUS = "S144";
    //Récupérer la production des éoliennes pour une plage de date
    public static String PROD_WIND_TURBINE = "S145";
    //Récupérere les heures de fonctionnement des éoliennes
    public static String WIND_TURBINE_OPERATING_HOURS = "S146";
    //récupérer la production et la consommation par jour sur une période
    public static String DAY_PS_PROD_WIND_OFC = "S147";
    //récupérer la production et la consommation par mois sur une période
    public static String MONTH_PS_PROD_WIND_OFC = "S148";
    //récupérer la production et la consommation par heure sur une période
    public static String HOUR_PS_PROD_WIND_OFC = "S149";
    //Liste des compteurs (éoliennes) de tous les compteurs
    public static String INDEX_METER_WIND_TURBINE = "S150";
    //récupérer les données de production des onduleurs en Kwh, pour les données de simulation, pour une plage de date
    public static String DAY_PRODUCTION_SIMULATION_MULTI = "S151";
    //récupérer les commentaires liés à un site, une période
    public static String COMMENTS = "S152";
    //récupérer la liste des rapports d'agrégation
    public static String INDEX_AGGREGATOR_REPORT = "S153";
    //récupérer les données instantanées AC/DC (watt total) de chaque compteur pour les dates concernées
    public static String INST_UIP_AC_METER_OFC_BY_METER = "S154";
    //récupérer la tension de chaque compteur AC/DC (Voltage) de chaque compteur pour les dates concernées
    public static String INST_U_AC_METER_OFC_BY_METER = "S155";
    //récupérer l'intensité de chaque compteur AC/DC (Intensité) de chaque compteur pour les dates concernées
    public static String INST_I_AC_METER_OFC_BY_METER = "S156";
    //récupérer la puissance de chaque compteur AC/DC (Puissance) de chaque compteur pour les dates concernées
    public static String INST_P_AC_METER_OFC_BY_METER = "S157";
    //récupérer la production et la consommation (acheté au réseau) par jour sur une période
    public static String DAY_PS_GEN_IMPORT_CUMUL_OFC = "S158";
    //récupérer la production et la consommation (acheté au réseau) par mois sur une période
    public static String MONTH_PS_GEN_IMPORT_CUMUL_OFC = "S159";
    //récupérer la production et la consommation (acheté au réseau) par heure sur une période
    public static String HOUR_PS_GEN_IMPORT_CUMUL_OFC = "S160";
    //récupérer les instantanée autoconsommation d'un site par heure
    public static String INST_SELF_CONSUMED_POWER = "S161";
    //récupérer la liste des factures
    public static String INDEX_OPERATOR_INVOICE_TABLE_REPORT = "S162";
    //récupérer le nowcasting d'irradiation et de production
    public static String NOWCASTING_IRRADIATION_PRODUCTION = "S163";
    //récupérer le prédictif d'irradiation et de production
    public static String PREDICTIVE_IRRADIATION_PRODUCTION = "S165";
    //récupérer les données instantanées onduleurs
    public static String INST_UIP_INV_ENTRY_OFC = "S167";
    //récupérer la production et l'irradiance par site et par jour
    public static String DAY_SOLAR_ENERGY_BY_FIELD = "S168";
    //récupérer la production et l'irradiance par site et par heure
    public static String HOUR_SOLAR_ENERGY_BY_FIELD = "S169";
    //récupérer un uptime précalculé
    public static String UPTIME = "S170";
    //récupérer les prix spots
    public static String ELECTRICITY_MARKET_PRICE = "S171";
    //récupérer le la puissance AC normalisée sur une période et une station (en Wh/Wp)
    public static String NORMALIZED_AC_POWER = "S172";
    //récupérer le la puissance AC normalisée sur une période et une station (en Wh/Wp)
    public static String NORMALIZED_AC_POWER_HEAT_MAP = "S173";
    //récuperer les KPI d'OPEX par jour
    public static String KPI_OPEX_DAY = "S174";
    //récupérer les kpi de FINANCE par jour
    public static String KPI_FINANCE_DAY = "S175";
    //récupérer les KPI d'efficiency par jour
    public static String KPI_EFFICIENCY_DAY = "S176";
    //récupérer l'uptime de tous les sites
    public static String UPTIME_MONTH = "S177";
    //récupérer l'uptime de tous les sites (journalier)
    public static String UPTIME_DAY = "S178";
    //récupérer la production vs le budget pour tous les sites, par mois
    public static String PRODUCTION_VS_BUDGET = "S179";
    //récupérer le chiffre d'affaire vs le budget pour tous les sites, par mois
    public static String TURNOVER_VS_BUDGET = "S180";
    //récupérer le ratio de performance vs le budget pour tous les sites, par mois
    public static String PERFORMANCE_RATIO_VS_BUDGET = "S181";
    //récupérer les graphs d'une vue general
    public static String GENERAL_VIEW = "S182";
    //récupérer le data des tous les sites d'un mois
    public static String OUTPUT_GAPS_MONTH = "S184";
    //récupérer le data des tous les sites d'une année
    public static String OUTPUT_GAPS_YEAR = "S185";
    //récupérer la liste des productions cumulées du mois précédent ou du meme mois l'an dernier
    public static String CUMUL_MONTH_PROD_PREV = "S186";
    //récupérer la liste des productions cumulées de l'année précédente ou de la même année l'an dernier
    public static String CUMUL_YEAR_PROD_PREV = "S187";
    //récupérer la régulation de tous les sites, tranches horaires, jour
    public static String REACTIVE_REGULATION_DAY = "S188";
    //récupérer la régulation de tous les sites, tranches horaires, mois
    public static String REACTIVE_REGULATION_MONTH = "S189";
    //récupérer les données calculées à partir des contrats
    public static String CONTRACT_UPTIME_DAY = "S190";
    public static String CONTRACT_UPTIME_MONTH = "S191";
    public static String CONTRACT_UPTIME_YEAR = "S192";
    // token pour chart personnalisé, quand on ne renseigne que le nom du shema
    public static String CUSTOM_CHART_EXPORTED_TOKEN = "C"; // char et typedchar
    // token pour table personnalisé,
    public static String CUSTOM_TABLE_EXPORTED_TOKEN = "C";
    // token pour chart personnalisé Top Flop
    public static String CUSTOM_TOP_FLOP_EXPORTED_TOKEN = "CTF";
    public static Integer FORM_FIELD_SELECT_USER_OR_TAG_TYPE_ACCOUNT = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer FORM_FIELD_SELECT_USER_OR_TAG_TYPE_SITE_GROUP = MAP_HARDWARES_TXT_POS_RIGHT;
    public static String APN_1NCE = "iot.1nce.net";
    public static String SIM_CARD_1NCE = "8988280666";
    public static String APN_EMNIFY = "em";
    public static String SIM_CARD_EMN = "8988303";
    public static Integer ORGANIZATION_VARIABLE_MEASURE = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer ORGANIZATION_VARIABLE_KPI = MAP_HARDWARES_TXT_POS_RIGHT;
    public static Integer ORGANIZATION_VARIABLE_RECEIVED = MAP_HARDWARES_TXT_POS_LEFT;
    public static Integer DAY_DATA = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer RAW_DATA = MAP_HARDWARES_TXT_POS_RIGHT;
    public static Integer HOUR_DATA = MAP_HARDWARES_TXT_POS_LEFT;
    public static Integer YEAR_DATA = MAP_HARDWARES_TXT_POS_TOP;
    public static Integer UTF8 = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer CP1252 = MAP_HARDWARES_TXT_POS_RIGHT;
    public static Integer ISO88591 = MAP_HARDWARES_TXT_POS_LEFT;
    public static Integer UTF16 = MAP_HARDWARES_TXT_POS_TOP;
    public static Integer UTF16BE = MAP_HARDWARES_TXT_POS_BOT;
    public static Integer UTF16LE = INVOICE_SITE_NAME_CRITERION;

    public final static Integer SLIDE_PERIOD_CURRENT_DAY = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public final static Integer SLIDE_PERIOD_LAST_ACQUISITION = MAP_HARDWARES_TXT_POS_RIGHT;
    public final static Integer INVOICE_GENERATION_DATE_JP1 = SLIDE_PERIOD_CURRENT_DAY;
    public final static Integer INVOICE_GENERATION_DATE_J = SLIDE_PERIOD_LAST_ACQUISITION;
    public final static Integer INVOICE_GENERATION_DATE_JM1 = MAP_HARDWARES_TXT_POS_LEFT;
    public final static Integer INVOICE_GENERATION_DATE_FIRST_NOVEMBER = MAP_HARDWARES_TXT_POS_TOP;

    public final static Byte DEVICE_AGGREGATION_NOT_STARTED = (byte) 1;
    public final static Byte DEVICE_AGGREGATION_IN_PROGRESS = (byte) 2;
    public final static Byte DEVICE_AGGREGATION_COMPLETED = (byte) 3;
    public final static Byte REPROCESS_NOT_STARTED = (byte) 1;
    public final static Byte REPROCESS_IN_PROGRESS = (byte) 2;
    public final static Byte REPROCESS_COMPLETED = (byte) 3;
    public static Integer SUP0 = INVOICE_GENERATION_DATE_JP1;
    public static Integer INF0 = INVOICE_GENERATION_DATE_J;
    public static Integer EQ0 = INVOICE_GENERATION_DATE_JM1;
    public static Integer AGGREGATOR_ORDER_WAITING_OPERATOR_ACK = INVOICE_GENERATION_DATE_JP1;
    public static Integer AGGREGATOR_ORDER_CANCEL_BY_OPERATOR = INVOICE_GENERATION_DATE_J;
    public static Integer AGGREGATOR_ORDER_WAITING_REMOTE_ACK = INVOICE_GENERATION_DATE_JM1;
    public static Integer AGGREGATOR_ORDER_REJECTED_BY_REMOTE = INVOICE_GENERATION_DATE_FIRST_NOVEMBER;
    public static Integer AGGREGATOR_ORDER_ACK_BY_REMOTE = MAP_HARDWARES_TXT_POS_BOT;
    public static Integer AGGREGATOR_ORDER_REMOTE_UNREACHABLE = INVOICE_SITE_NAME_CRITERION;
    public static Integer AGGREGATOR_ORDER_REJECTED_BY_OPERATOR = INVOICE_START_DATE_CRITERION;
    public static Integer AGGREGATOR_ORDER_BY_AGGREGATOR = INVOICE_GENERATION_DATE_JP1;
    public static Integer AGGREGATOR_ORDER_BY_ENERGYSOFT = INVOICE_GENERATION_DATE_J;
    public static String AGGREGATOR_ORDER_COMMAND_NEGATIVE_PRICE = "NegativePrice";
    public final static Integer COMMENT_TYPE_STATUS_NORMAL = INVOICE_GENERATION_DATE_JP1;
    public final static Integer COMMENT_TYPE_STATUS_INFORMATION = INVOICE_GENERATION_DATE_J;
    public final static Integer COMMENT_TYPE_STATUS_WARNING = INVOICE_GENERATION_DATE_JM1;
    public final static Integer COMMENT_TYPE_STATUS_DANGER = INVOICE_GENERATION_DATE_FIRST_NOVEMBER;
    public final static Integer NO_SQL_DATA_CHANGE_RAW_DATA = COMMENT_TYPE_STATUS_NORMAL;
    public final static Integer NO_SQL_DATA_CHANGE_HOUR_DATA = COMMENT_TYPE_STATUS_INFORMATION;
    public final static Integer NO_SQL_DATA_CHANGE_DAY_DATA = COMMENT_TYPE_STATUS_WARNING;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_DATA_DATE = NO_SQL_DATA_CHANGE_RAW_DATA;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_OLD_VALUE = NO_SQL_DATA_CHANGE_HOUR_DATA;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_NEW_VALUE = NO_SQL_DATA_CHANGE_DAY_DATA;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_UPDATED_DATE = COMMENT_TYPE_STATUS_DANGER;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_USER = MAP_HARDWARES_TXT_POS_BOT;
    public final static Integer TABLE_HISTORY_SORT_DATE = NO_SQL_DATA_CHANGE_SORT_DATA_DATE;
    public final static Integer TABLE_HISTORY_SORT_TABLE = NO_SQL_DATA_CHANGE_SORT_OLD_VALUE;
    public final static Integer TABLE_HISTORY_SORT_FIELD = NO_SQL_DATA_CHANGE_SORT_NEW_VALUE;
    public final static Integer TABLE_HISTORY_SORT_OLD_VALUE = NO_SQL_DATA_CHANGE_SORT_UPDATED_DATE;
    public final static Integer TABLE_HISTORY_SORT_NEW_VALUE = NO_SQL_DATA_CHANGE_SORT_USER;
    public final static Integer TABLE_HISTORY_SORT_USER = INVOICE_SITE_NAME_CRITERION;
    public final static Integer SCHEDULE_SR_NONE = TABLE_HISTORY_SORT_DATE;
    public final static Integer SCHEDULE_SR_WEEK = TABLE_HISTORY_SORT_TABLE;
    public final static Integer SCHEDULE_SR_MONTH = TABLE_HISTORY_SORT_FIELD;
    public final static Integer SCHEDULE_SR_YEAR = TABLE_HISTORY_SORT_OLD_VALUE;

	/*
	 * Classe de stockage des constantes
	 */



	

	public static final Integer TICKET_REPORT_MODEL_DEFAULT = DaoConstant.CUSTOM_TABLE_SORT_POWER;
	public static final Integer TICKET_REPORT_MODEL_DEFAULT_WITH_CHECKLIST = -2;
	public static final Integer TICKET_REPORT_MODEL_DEFAULT_WITH_CHECKLIST_DIFFERENT_FILES = -3;

	public static final Integer TAG_TYPE_SITE = SCHEDULE_SR_NONE;
	public static final Integer TAG_TYPE_HARDWARE = SCHEDULE_SR_WEEK;
	public static final Integer TAG_TYPE_USER = SCHEDULE_SR_MONTH;
	public static final Integer TAG_TYPE_MAINTENANCE = SCHEDULE_SR_YEAR;

	public static String REGEX_CUSTOM_VARIABLE = "^([A-Z]|[a-z]|_|[0-9])+$";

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

	public static String TAG_SYSTEM_POWER_CONTROL_IO = TAG_SYSTEM_FIRST_TOKEN + "PowerControlIO";

	public static String TAG_SYSTEM_EXPRESSION_TOKENS = "." + TAG_SYSTEM_FIRST_TOKEN;
	public static String TAG_SYSTEM_EXPRESSION_TOKENS_REG = "\\." + TAG_SYSTEM_FIRST_TOKEN;
	public static String TAG_SYSTEM_EXPRESSION_TOKENS_CONVERTED = "." + TAG_SYSTEM_FIRST_TOKEN_CONVERTED;

	static public String TAG_SYSTEM_METER_ENEDIS = TAG_SYSTEM_FIRST_TOKEN + "ENEDIS";
	static public String TAG_SYSTEM_METER_DISTRIBUTOR = TAG_SYSTEM_FIRST_TOKEN + "DISTRIBUTOR";
	static public String TAG_SYSTEM_SATELLITE = TAG_SYSTEM_FIRST_TOKEN + "SATELLITE";

	public static String FUNCTION_OUTSTANDING = "outstanding";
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

	public static final Integer CHART_LEGEND_POSITION_TOP = DaoConstant.OPERATOR_INVOICE_SORT_BILLING_FREQ;
	public static final Integer CHART_LEGEND_POSITION_BOT = DaoConstant.OPERATOR_INVOICE_SORT_INVOICE_DATE;
	public static final Integer CHART_LEGEND_POSITION_LEFT = DaoConstant.OPERATOR_INVOICE_SORT_PRODUCTION;
	public static final Integer CHART_LEGEND_POSITION_RIGHT = DaoConstant.OPERATOR_INVOICE_SORT_INDEX_OUT;

	public static final Integer CHART_LEGEND_ALIGNEMENT_TOP = DaoConstant.CHART_LEGEND_POSITION_TOP;
	public static final Integer CHART_LEGEND_ALIGNEMENT_BOT = DaoConstant.CHART_LEGEND_POSITION_BOT;
	public static final Integer CHART_LEGEND_ALIGNEMENT_LEFT = DaoConstant.CHART_LEGEND_POSITION_LEFT;
	public static final Integer CHART_LEGEND_ALIGNEMENT_RIGHT = DaoConstant.CHART_LEGEND_POSITION_RIGHT;
	public static final Integer CHART_LEGEND_ALIGNEMENT_CENTER = DaoConstant.OPERATOR_INVOICE_SORT_INDEX_IN;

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

	public static final Integer VENTILATE_BY_TAG = 9999;

	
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
	
	static public String[] FTP_FOLDER_INVALID_CHARACTERS = {"\\", "/", "*", "&", "$", ":"};
	
	public static final Integer KPI_VS_FORECAST_NB_MAX_YEAR = DaoConstant.TAG_USED_TVDISPLAYS;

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
	public static Integer SITE_STATUS_PARAM_DEFAULT_DATE = DaoConstant.KPI_VS_FORECAST_NB_MAX_YEAR;
	public static Integer SITE_STATUS_PARAM_DOWNTIME = DaoConstant.TAG_USED_ACCOUNTS_SITE_GROUPS;
	public static Integer SITE_STATUS_PARAM_PRODUCTION = DaoConstant.INVOICE_VALIDATED_BY_CRITERION;

	/*
	 * <p>
	 * Constant attributes for all DaoS
	 */

	// default values for DB const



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









	public static Integer SITE_STATUS_PARAM_LAST_COMMENT = INVOICE_NOTE_CRITERION;
	public static Integer SITE_STATUS_PARAM_ALERT_DATE = 14;
	public static Integer SITE_STATUS_PARAM_WEATHER = 15;
	public static Integer SITE_STATUS_PARAM_TICKET_DATE = 16;
	public static Integer SITE_STATUS_PARAM_TICKET_CATEGORY = 17;
	public static Integer SITE_STATUS_PARAM_TICKET_TITLE = 18;
	public static Integer SITE_STATUS_PARAM_TECHNICIAN_ON_SITE = 19;
	public static Integer SITE_STATUS_PARAM_ZOOM = 20;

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
			res = NumberTools.parseInteger(("" + measureId).substring(1, ("" + measureId).length()));
		}
		return res;
	}


	public static boolean isMeasureFromWeightedAverageAggTypeVariable(Integer measureId) {
		return ("" + measureId).startsWith("2");
	}

	/**
	 * Converts a measure to its value, boolean indicates if it is variable (2) or not (1)
	 */
	public static Integer valueToMeasureWithWeightedAverageAggTypeVariable(Integer measureId, boolean variable) {
		Integer res = measureId;
		if (measureId != null) {
			res = NumberTools.parseInteger((variable ? "2" : "1") + measureId);
		}
		return res;
	}



}
