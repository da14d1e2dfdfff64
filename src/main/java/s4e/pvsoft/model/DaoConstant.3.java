package s4e.pvsoft.model;

/**
 * Shared keys and codes for the model layer. The int and String fields are compile-time constants
 * and are copied into the classes that use them, so a change here takes effect only where those
 * classes are recompiled. The Integer fields further down are not constants in that sense and are
 * read at run time.
 */
public class DaoConstant {

    /**
     * NONE is -1, which has every bit set, so it cannot be combined with the flags below.
     */
    public final static int TICKET_CRITERION_NONE = -1;
    /**
     * Values 0 to 3 fit in the two low bits, and the flags from 4 upward each set one higher bit.
     * So one of these four can share an int with any set of flags without overlap, e.g.
     * OPENED_ALARM | CLOSED = 2 | 16 = 18.
     */
    public final static int TICKET_CRITERION_OPENED_TICKET = 0;
    public final static int TICKET_CRITERION_OPENED_INTERVENTION = 1;
    public final static int TICKET_CRITERION_OPENED_ALARM = 2;
    public final static int TICKET_CRITERION_ALL = 3;
    /**
     * From here each value is a single power of two, so several can be OR-ed together and tested
     * with &.
     */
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
    /**
     * Shares the soda colour rather than having its own. Changing SODA_COLOR recolours temperature
     * too.
     */
    public static final String TEMPERATURE_COLOR = SODA_COLOR;
    public static final String WIND_SPEED_COLOR = "#F6A800";

    //Environment acquisition stations
    public final static String SYNOP_STATION = "SYNOP";
    public final static int TCH = 0;

    /**
     * Prefix only; a suffix is appended to form the full tag name.
     */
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
    /**
     * Pattern letters: uppercase MM is month, lowercase mm would be minutes. The same applies to
     * the two other "yyyy-MM-dd" formats below.
     */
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

    /**
     * The version text in both file paths is written out literally and does not follow
     * TERMS_OF_SERVICE_VERSION.
     */
    public static final String TERMS_OF_SERVICE_FILE = "cgv/CGV_SAAS_2018rev3.pdf";
    public static final String TERMS_OF_SERVICE_RGPD_FILE = "cgv/CG_RGPD_2018rev3.pdf";

    // "user.term.of.service.validation.[Terms of service version]"
    public static final String TERMS_OF_SERVICE_USER_PREFERENCE = "user.term.of.service.validation.";

    public static final String STANDARD_TABLE = "STable";
    /**
     * Appended to TERMS_OF_SERVICE_USER_PREFERENCE to build the per-version preference key. The
     * file paths above carry the same text separately.
     */
    public static final String TERMS_OF_SERVICE_VERSION = "2018rev3";
    public static final String TAG_FAMILY_GEO_LOC = "geo_location";
    public static final String TCH_S = "TCH";
    public static final String WATTSON_GRID_IMPORT_EXPORT = "grid.import.export";

    //Store products
    final static String STORE_PRODUCT_BASIC = "S4BAS";
    public final static String STORE_PRODUCT_PREMIUM = "S4PRE";
    public final static String STORE_PRODUCT_SHIPPING_FRANCE = "S4EXP_FR";
   public final static String STORE_PRODUCT_SHIPPING_ITL = "S4EXP_ITL";

    /**
     * Consecutive codes 0 to 20, one per sort key, not bit flags. For example, 0x3 equals 0x1 |
     * 0x2, so two codes cannot be combined.
     */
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
    /**
     * Same text as the site property key "maintainer.onsite", so renaming that property renames
     * this history field too.
     */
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
    /**
     * Aliases again: CLOSED 0, OPEN 1, ACCEPTED 2, WORK 3, TERMINATED 4, ASSIGNED 5,
     * ASSIGN_REFUSED 6, VALIDATED 7. Only NO_WORK_FLOW and 8 to 10 are written as plain numbers.
     */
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

    /**
     * Station roles share some text with user roles ("OWNER"), so a bare role string does not say
     * which set it came from.
     */
    public static final String STATION_ROLE_OWNER               = "OWNER";
    public static final String STATION_ROLE_OPERATOR            = "OPERATOR";
    public static final String STATION_ROLE_OBSERVER            = "OBSERVER";
    public static final String STATION_ROLE_DELEGATE_OPERATOR   = "DELEGATE_OPERATOR";
    public static final String STATION_ROLE_VIEWER              = "VIEWER";

    //Constants Related to user preferences
    public static final String USER_PREFERENCE_CALENDAR_TOKEN   = "calendar.token";
    /**
     * Prefix ending in a dot; the rest of the preference key is appended to it.
     */
    public static final String USER_PREFERENCE_DJOB_NOTIFY      = "djob.notify.";

    public static final String TOR_DEFECT_TAG                   = "TOR DEFAUT";
    public static final String TOR_STATE_TAG                    = "TOR ETAT";
}
