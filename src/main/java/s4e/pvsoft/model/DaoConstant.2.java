package s4e.pvsoft.model;

/**
 * Every field is a compile-time constant, including the concatenated keys, so javac copies each
 * value into the classes that use it. A changed value takes effect there only after those classes
 * are recompiled.
 */
public class DaoConstant {
	public final static String NEW_ENERGYSOFT_DOMAIN = "energysoft.app";
	public final static String PVSOFT_DOMAIN = "pvsoft.com";

	/**
	 * Both flags are compile-time booleans, so code guarded by them is fixed when it is compiled.
	 * Flipping one needs every dependent class rebuilt.
	 */
	public final static boolean READONLY_SUPPORT = false;
	public final static boolean SERVICE_REQUEST_ACCOUNTING = true;

	public final static String MANUAL_UPDATE_TOKEN = ".manual";

	public final static String OK = "OK";

	/**
	 * A value joined with this separator must not itself contain "_SEP_", or splitting yields
	 * extra parts. The separator holds no regex metacharacters, so String.split treats it
	 * literally.
	 */
	public final static String SCREEN_CONVERTER_SEPARATOR = "_SEP_";
	/**
	 * Hours and minutes are split on this, e.g. "08:30" gives "08" and "30".
	 */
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
	public final static int NOTIFY_TYPE_CLOSE = 1;

	// Type prefixes of organization reference properties
	public final static String ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN = "_1";
	/**
	 * A key's first two characters give its value type. "_1" + "solved" is "_1solved", a boolean,
	 * and "_2icon" is an integer. A new prefix such as "_10" would begin with "_1", so a prefix
	 * test could not tell it from a boolean key. Keep every prefix two characters long and
	 * distinct.
	 */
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

	/**
	 * This key takes the double prefix, not the boolean one used by its neighbours, giving
	 * "_3scheduledDuration". Changing the prefix changes the key string itself, so
	 * "_3scheduledDuration" would no longer match it.
	 */
	public final static String ORGANIZATION_REFERENCE_PROPERTY_SCHEDULED_DURATION = ORGANIZATION_REFERENCE_PROPERTY_DOUBLE + "scheduledDuration";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_REMINDER = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "reminder";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_NOTIFY_GUESTS = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "notifyGuests";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_NOTIFY_MAINTAINER_MANAGER = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "notifyMaintainerManager";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_NOTIFY_SERVICE_REQUEST_CREATOR = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "notifyServiceRequestCreator";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_RELAUNCH = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "relaunch";

	/**
	 * The integer keys are "_2icon" and "_2reportModelId".
	 */
	public final static String ORGANIZATION_REFERENCE_PROPERTY_ICON = ORGANIZATION_REFERENCE_PROPERTY_INTEGER + "icon";
	public final static String ORGANIZATION_REFERENCE_PROPERTY_REPORT_MODEL_ID = ORGANIZATION_REFERENCE_PROPERTY_INTEGER + "reportModelId";

	public final static String ORGANIZATION_REFERENCE_PROPERTY_CONTRACT = ORGANIZATION_REFERENCE_PROPERTY_BOOLEAN + "contract";

	/**
	 * These are single-char codes that must stay distinct. Being char, they compare with ==, not
	 * equals.
	 */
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

	/**
	 * The production shades darken from COLOR1 to COLOR4. The red component falls from 0xBC (188)
	 * through 0x88 (136) and 0x3A (58) to 0x23 (35).
	 */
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
	/**
	 * This has the same "#5B799E" value as KPI_VS_FORECAST_BORDER_NORMAL_COLOR, but the two are
	 * separate constants. Changing one leaves the other as it is.
	 */
	public final static String PRODUCTION_COLOR = "#5B799E";
	public final static String REVENUE_COLOR = "#97BF0D";

	public final static String OUT_OF_BOUNDS_COLOR = "#E2001A";
	/**
	 * Hex case is mixed across these colours ("#a3d769" against "#7098C7"). An equals test against
	 * a colour string is case-sensitive, so an upper-cased "#A3D769" would not match;
	 * equalsIgnoreCase would.
	 */
	public final static String KPI_VS_FORECAST_POSITIVE_COLOR = "#a3d769";
	public final static String KPI_VS_FORECAST_BORDER_POSITIVE_COLOR = "#92bf60";
	public final static String KPI_VS_FORECAST_NORMAL_COLOR = "#7098C7";
	public final static String KPI_VS_FORECAST_BORDER_NORMAL_COLOR = "#5B799E";
	public final static String KPI_VS_FORECAST_NEGATIVE_COLOR = "#fe0300";
	public final static String KPI_VS_FORECAST_BORDER_NEGATIVE_COLOR = "#c80000";

	public final static String KPI_VS_FORECAST_POSITIVE_COLOR2 = "#6dce00";

	/**
	 * The short form is the first four characters of the full one: "PDSA0704".substring(0, 4) is
	 * "PDSA".
	 */
	public final static String PDSA0704_S = "PDSA0704";
	public final static String PDSA0704_S_SHORT = "PDSA";
	public final static String OFC_BACKGROUND = "#F7F8E0";

	/**
	 * This ends with a dot, so an appended suffix forms a dotted key, e.g. "photo.prefs." + "abc"
	 * is "photo.prefs.abc".
	 */
	public final static String PHOTO_SHARED_PREFS = "photo.prefs.";

	public final static String METER_INDEX_EXPORT = "EXPORT";
	public final static String METER_INDEX_IMPORT = "IMPORT";
	public final static String METER_INDEX_SOUTIRAGE = "SOUTIRAGE";
	public final static String METER_INDEX_CONTROL = "CONTROL";
	public final static String METER_INDEX_NONCONSO = "NONCONSO";
	/**
	 * Any use of this constant draws a deprecation warning from the compiler.
	 */
	@Deprecated
	public final static String METER_INDEX_PROD = "PRODUCTION";

	/**
	 * These serials are strings and do not follow the order of the index names: export is "1",
	 * control "2" and import "3". Compare them with equals, since the int 1 never equals "1".
	 */
	public final static String METER_CONTROL_SERIAL = "2";
	public final static String METER_EXPORT_SERIAL = "1";
	public final static String METER_IMPORT_SERIAL = "3";

	public final static String METER_GRID_CONTROL_SERIAL = "GridControl";

	public final static String INVOICE_NUMBER_FIRST_DIGIT = "F";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_HT = "HT";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_TTC = "TTC";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_ANA = "ANA";
	public final static String INVOICE_XLS_ACCOUNT_TYPE_TAX = "TAX";

	/**
	 * Price plans run from 0 to 2, with free as 0. Any other int matches none of them.
	 */
	public final static int ORG_PRICE_PLAN_FREE = 0;
	public final static int ORG_PRICE_PLAN_STANDARD = 1;
	public final static int ORG_PRICE_PLAN_PRO = 2;

	public final static String ORG_PROP_STOCK_ARTICLE_ALERT_THRESHOLD = "stock.article.alert.threshold";
	public final static String ORG_PROP_STOCK_ARTICLE_ALERT_USER_ID = "stock.article.alert.user.id";
	public final static String ORG_PROP_GUESS_ENEDIS_INDEX_DATE = "guess.enedis.index.date";
	public final static String ORG_PROP_MAIL_BLOCK_OVER_QUOTA = "mail.block.over.quota";
	/**
	 * Unlike their neighbours, these two keys carry an "org.prop." prefix inside the value itself.
	 * The key is the full string, so it must be kept exactly.
	 */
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
	/**
	 * The key text is "aggregator.user.id", without "recipient". Lookups go by the value, not the
	 * constant name.
	 */
	public final static String ORG_PROP_AGGREGATOR_RECIPIENT_USER_ID = "aggregator.user.id";
	public final static String ORG_PROP_USE_SOLARGIS_GTI = "use.solargis.gti";
	public final static String ORG_PROP_INVOICE_RECIPIENT_USER_ID = "invoice.recipient.user.id";
	public final static String ORG_PROP_CALENDAR_URL = "calendar.url";
	public final static String ORG_PROP_CALENDAR_DAYS_OFF = "calendar.days.off";
	public final static String ORG_PROP_LOGIN_AUTO_BLOCK = "login.auto.block";
	public final static String ORG_PROP_SERVICE_USAGE_ALGORITHM = "service.usage.algorithm";
	public final static String ORG_PROP_SERVICE_USAGE_CONTRACTED = "service.usage.contracted";
	/**
	 * This key mixes a dot and an underscore ("month_delay"), so keep it verbatim.
	 */
	public final static String ORG_PROP_SERVICE_USAGE_MONTH_DELAY = "service.usage.month_delay";
	public final static String ORG_PROP_SERVICE_USAGE_MINIMUM = "service.usage.minimum";
	public final static String ORG_PROP_SERVICE_USAGE_REACHED = "service.usage.reached";
	public final static String ORG_PROP_CURRENCY = "currency";
	public final static String ORG_PROP_NB_DAYS_SCHEDULED_TICKET_CREATION = "nb.days.scheduled.ticket.creation";
	public final static String ORG_PROP_CURRENT_DATE_VALIDATING_INVOICE = "current.date.validating.invoice";
	public final static String ORG_PROP_HAS_COMMUNICATION_PACK_REGULARISATION = "communication.pack.regularisation";
	/**
	 * These hold property names, not the credentials themselves.
	 */
	public final static String ORG_PROP_CAP_FILE_PASSWORD = "capfile.password";
	public final static String ORG_PROP_CAP_FILE_USER = "capfile.user";

	public final static String SIGNUP_KEY = "SIGNUP_KEY";
	public final static String MAP_HARDWARES_KEY = "MAP_HARDWARES_KEY";

	public final static String RATE = "rate";

	public final static String METER_RATE_LINKY = "LINKY";
	public final static String METER_RATE_SAPHIR = "SAPHIR";
	public final static String METER_RATE_PME_PMI = "PME-PMI";
	/**
	 * Rate values are upper-case French words, not the English of the constant names: BLUE is
	 * "BLEU", YELLOW is "JAUNE" and GREEN is "VERT". "PME-PMI" also contains a hyphen.
	 */
	public final static String METER_RATE_BLUE = "BLEU";
	public final static String METER_RATE_YELLOW = "JAUNE";
	public final static String METER_RATE_GREEN = "VERT";
	public final static String METER_RATE_ICE_2Q = "ICE_2Q";
	public final static String METER_RATE_ICE_4Q = "ICE_4Q";

	/**
	 * "S11" is a prefix of "S11M" and "S11S_V1", so contract codes must be compared whole. A
	 * startsWith test on "S11" matches all three.
	 */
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

	/**
	 * The same holds here: PYRANO_SOLARGIS_NAME's value is a prefix of PYRANO_SOLARGIS_PRO_NAME's.
	 * INTEGRATION_TYPE_SOLARGIS is likewise a prefix of the GTI and GHI types.
	 */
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

	/**
	 * Provider codes mix a full name with abbreviations, and they are matched by exact string.
	 */
	public final static String SIM_PROVIDER_WL = "WirelessLogic";
	public final static String SIM_PROVIDER_EMNIFY = "EMN";
	public final static String SIM_PROVIDER_1NCE = "1NCE";

	public final static String SERVER_MAINTENANCE_DATE = "serverMaintenanceDate";
	public final static String SERVER_MAINTENANCE_DURATION = "serverMaintenanceDuration";

	/**
	 * Sort codes run from 1 to 10 with no 0. A value of 0 or anything above 10 matches no order.
	 */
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
}
