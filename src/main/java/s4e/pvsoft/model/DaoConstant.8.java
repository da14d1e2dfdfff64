package s4e.pvsoft.model;

/**
 * Holds the query codes ("S" strings) and the integer option values used by the data layer. Most
 * Integer fields here are aliases of a few root fields, so groups that have nothing to do with
 * each other share the same values. A value is only meaningful together with the group it was
 * taken from. Compare these Integer fields with equals: == between boxed Integers is only reliable
 * inside the small cached range.
 */
public class DaoConstant {
    /**
     * Integer fields are not compile-time constants, so this initializer reads the field it names
     * when static initialization reaches this line. If the named field has not been assigned by
     * then, this field gets null. Keep that ordering when moving declarations.
     */
    public final static Integer INVOICE_SITE_NAME_CRITERION = DaoConstant.SITE_STATUS_SITE_GROUP_CRITERION;
    public final static Integer INVOICE_START_DATE_CRITERION = DaoConstant.SITE_STATUS_TAGS_CRITERION;
    public final static Integer MAP_HARDWARES_TXT_POS_RIGHT = DaoConstant.SLIDE_SHOWS_ORDER_BY_TAG;
    public final static Integer MAP_HARDWARES_TXT_POS_LEFT = DaoConstant.SLIDE_SHOWS_ORDER_BY_SITE;
    public final static Integer MAP_HARDWARES_TXT_POS_TOP = DaoConstant.HARDWARE_NAME_CRITERION;
    public final static Integer MAP_HARDWARES_TXT_POS_BOT = DaoConstant.HARDWARE_DATE_CRITERION;
    /**
     * This is the root behind the first value of nearly every group below, including UTF8,
     * DAY_DATA, SUP0, COMMENT_TYPE_STATUS_NORMAL and SCHEDULE_SR_NONE.
     */
    public final static Integer REPORT_MODEL_OPTION_WORD_TO_PDF = DaoConstant.SLIDE_SHOWS_ORDER_BY_NAME;
    //récupérer l'ensemble des données de production DC des onduleurs par plage de dates
    public static String INST_P_ALL_MPPT_OFC = "S19";
    //récupérer l'ensemble des données irradiations
    public static String MONTH_IRRADIATION_ENERGY = "S20";
    //récupérer le taux de mise en service de la centrale, par jour
    public static String DAY_USAGE_RATIO = "S21";
    //récupérer l'ensemble des données instantanées AC(puissance apparente, tension, courant) des onduleurs, par centrale
    public static String INST_UAC_ALL_INV_OFC = "S22";
    /**
     * Like its neighbours, this is a plain static String, not final, so it cannot be a case label
     * in a switch. Match codes with equals.
     */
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
    /**
     * Compared as text, "S100" sorts before "S19", so sorting these codes by their string value
     * does not follow their numbers.
     */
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
    /**
     * These reuse the first two root values, so they equal DAY_DATA and RAW_DATA, UTF8 and CP1252,
     * and other pairs. Which meaning applies depends only on where the value is read.
     */
    public static Integer FORM_FIELD_SELECT_USER_OR_TAG_TYPE_ACCOUNT = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer FORM_FIELD_SELECT_USER_OR_TAG_TYPE_SITE_GROUP = MAP_HARDWARES_TXT_POS_RIGHT;
    public static String APN_1NCE = "iot.1nce.net";
    public static String SIM_CARD_1NCE = "8988280666";
    public static String APN_EMNIFY = "em";
    public static String SIM_CARD_EMN = "8988303";
    /**
     * These are the same three values as DAY_DATA, RAW_DATA and HOUR_DATA, and as UTF8, CP1252 and
     * ISO88591.
     */
    public static Integer ORGANIZATION_VARIABLE_MEASURE = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer ORGANIZATION_VARIABLE_KPI = MAP_HARDWARES_TXT_POS_RIGHT;
    public static Integer ORGANIZATION_VARIABLE_RECEIVED = MAP_HARDWARES_TXT_POS_LEFT;
    /**
     * Resolved through the roots: DAY_DATA is the WORD_TO_PDF value, RAW_DATA is TXT_POS_RIGHT,
     * HOUR_DATA is TXT_POS_LEFT and YEAR_DATA is TXT_POS_TOP.
     */
    public static Integer DAY_DATA = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer RAW_DATA = MAP_HARDWARES_TXT_POS_RIGHT;
    public static Integer HOUR_DATA = MAP_HARDWARES_TXT_POS_LEFT;
    public static Integer YEAR_DATA = MAP_HARDWARES_TXT_POS_TOP;
    /**
     * The six encodings take six different root fields in order, from
     * REPORT_MODEL_OPTION_WORD_TO_PDF to INVOICE_SITE_NAME_CRITERION. These are codes, not charset
     * names.
     */
    public static Integer UTF8 = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public static Integer CP1252 = MAP_HARDWARES_TXT_POS_RIGHT;
    public static Integer ISO88591 = MAP_HARDWARES_TXT_POS_LEFT;
    public static Integer UTF16 = MAP_HARDWARES_TXT_POS_TOP;
    public static Integer UTF16BE = MAP_HARDWARES_TXT_POS_BOT;
    public static Integer UTF16LE = INVOICE_SITE_NAME_CRITERION;

    /**
     * This reads fields declared higher up, so it is already assigned when this runs. Every field
     * below that refers to it depends on this line coming first.
     */
    public final static Integer SLIDE_PERIOD_CURRENT_DAY = REPORT_MODEL_OPTION_WORD_TO_PDF;
    public final static Integer SLIDE_PERIOD_LAST_ACQUISITION = MAP_HARDWARES_TXT_POS_RIGHT;
    /**
     * JP1 and J hold the same objects as the two SLIDE_PERIOD fields. JM1 and FIRST_NOVEMBER take
     * the next two roots, TXT_POS_LEFT and TXT_POS_TOP.
     */
    public final static Integer INVOICE_GENERATION_DATE_JP1 = SLIDE_PERIOD_CURRENT_DAY;
    public final static Integer INVOICE_GENERATION_DATE_J = SLIDE_PERIOD_LAST_ACQUISITION;
    public final static Integer INVOICE_GENERATION_DATE_JM1 = MAP_HARDWARES_TXT_POS_LEFT;
    public final static Integer INVOICE_GENERATION_DATE_FIRST_NOVEMBER = MAP_HARDWARES_TXT_POS_TOP;

    /**
     * The states are numbered in the order NOT_STARTED 1, IN_PROGRESS 2, COMPLETED 3, so a "less
     * than COMPLETED" test means unfinished.
     */
    public final static Byte DEVICE_AGGREGATION_NOT_STARTED = (byte) 1;
    public final static Byte DEVICE_AGGREGATION_IN_PROGRESS = (byte) 2;
    public final static Byte DEVICE_AGGREGATION_COMPLETED = (byte) 3;
    /**
     * The reprocess states use the same numbers 1 to 3 as the device aggregation states. A stored
     * byte alone does not say which of the two it belongs to.
     */
    public final static Byte REPROCESS_NOT_STARTED = (byte) 1;
    public final static Byte REPROCESS_IN_PROGRESS = (byte) 2;
    public final static Byte REPROCESS_COMPLETED = (byte) 3;
    /**
     * SUP0, INF0 and EQ0 resolve to the same three values as the first three aggregator order
     * statuses and the first three comment statuses.
     */
    public static Integer SUP0 = INVOICE_GENERATION_DATE_JP1;
    public static Integer INF0 = INVOICE_GENERATION_DATE_J;
    public static Integer EQ0 = INVOICE_GENERATION_DATE_JM1;
    /**
     * The seven order statuses use seven root fields in order, ending with
     * INVOICE_START_DATE_CRITERION, the only use of that root outside its own declaration.
     */
    public static Integer AGGREGATOR_ORDER_WAITING_OPERATOR_ACK = INVOICE_GENERATION_DATE_JP1;
    public static Integer AGGREGATOR_ORDER_CANCEL_BY_OPERATOR = INVOICE_GENERATION_DATE_J;
    public static Integer AGGREGATOR_ORDER_WAITING_REMOTE_ACK = INVOICE_GENERATION_DATE_JM1;
    public static Integer AGGREGATOR_ORDER_REJECTED_BY_REMOTE = INVOICE_GENERATION_DATE_FIRST_NOVEMBER;
    public static Integer AGGREGATOR_ORDER_ACK_BY_REMOTE = MAP_HARDWARES_TXT_POS_BOT;
    public static Integer AGGREGATOR_ORDER_REMOTE_UNREACHABLE = INVOICE_SITE_NAME_CRITERION;
    public static Integer AGGREGATOR_ORDER_REJECTED_BY_OPERATOR = INVOICE_START_DATE_CRITERION;
    /**
     * These origin values equal WAITING_OPERATOR_ACK and CANCEL_BY_OPERATOR. An origin and a
     * status stored in the same column cannot be told apart.
     */
    public static Integer AGGREGATOR_ORDER_BY_AGGREGATOR = INVOICE_GENERATION_DATE_JP1;
    public static Integer AGGREGATOR_ORDER_BY_ENERGYSOFT = INVOICE_GENERATION_DATE_J;
    public static String AGGREGATOR_ORDER_COMMAND_NEGATIVE_PRICE = "NegativePrice";
    /**
     * The comment statuses resolve through INVOICE_GENERATION_DATE_* to the same four values as
     * SUP0, INF0, EQ0 and the first four order statuses.
     */
    public final static Integer COMMENT_TYPE_STATUS_NORMAL = INVOICE_GENERATION_DATE_JP1;
    public final static Integer COMMENT_TYPE_STATUS_INFORMATION = INVOICE_GENERATION_DATE_J;
    public final static Integer COMMENT_TYPE_STATUS_WARNING = INVOICE_GENERATION_DATE_JM1;
    public final static Integer COMMENT_TYPE_STATUS_DANGER = INVOICE_GENERATION_DATE_FIRST_NOVEMBER;
    /**
     * These do not line up with RAW_DATA, HOUR_DATA and DAY_DATA above.
     * NO_SQL_DATA_CHANGE_RAW_DATA resolves to the same value as DAY_DATA, HOUR to RAW_DATA and DAY
     * to HOUR_DATA, so the two sets must not be mixed.
     */
    public final static Integer NO_SQL_DATA_CHANGE_RAW_DATA = COMMENT_TYPE_STATUS_NORMAL;
    public final static Integer NO_SQL_DATA_CHANGE_HOUR_DATA = COMMENT_TYPE_STATUS_INFORMATION;
    public final static Integer NO_SQL_DATA_CHANGE_DAY_DATA = COMMENT_TYPE_STATUS_WARNING;
    /**
     * Each sort key equals the data kind on the same row, for example SORT_DATA_DATE equals
     * NO_SQL_DATA_CHANGE_RAW_DATA. The last two take the DANGER and TXT_POS_BOT values.
     */
    public final static Integer NO_SQL_DATA_CHANGE_SORT_DATA_DATE = NO_SQL_DATA_CHANGE_RAW_DATA;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_OLD_VALUE = NO_SQL_DATA_CHANGE_HOUR_DATA;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_NEW_VALUE = NO_SQL_DATA_CHANGE_DAY_DATA;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_UPDATED_DATE = COMMENT_TYPE_STATUS_DANGER;
    public final static Integer NO_SQL_DATA_CHANGE_SORT_USER = MAP_HARDWARES_TXT_POS_BOT;
    /**
     * The history sort keys chain through the NO_SQL sort keys. Changing
     * COMMENT_TYPE_STATUS_DANGER, for instance, also moves NO_SQL_DATA_CHANGE_SORT_UPDATED_DATE,
     * TABLE_HISTORY_SORT_OLD_VALUE and SCHEDULE_SR_YEAR.
     */
    public final static Integer TABLE_HISTORY_SORT_DATE = NO_SQL_DATA_CHANGE_SORT_DATA_DATE;
    public final static Integer TABLE_HISTORY_SORT_TABLE = NO_SQL_DATA_CHANGE_SORT_OLD_VALUE;
    public final static Integer TABLE_HISTORY_SORT_FIELD = NO_SQL_DATA_CHANGE_SORT_NEW_VALUE;
    public final static Integer TABLE_HISTORY_SORT_OLD_VALUE = NO_SQL_DATA_CHANGE_SORT_UPDATED_DATE;
    public final static Integer TABLE_HISTORY_SORT_NEW_VALUE = NO_SQL_DATA_CHANGE_SORT_USER;
    public final static Integer TABLE_HISTORY_SORT_USER = INVOICE_SITE_NAME_CRITERION;
    /**
     * SCHEDULE_SR_NONE resolves through TABLE_HISTORY_SORT_DATE,
     * NO_SQL_DATA_CHANGE_SORT_DATA_DATE, NO_SQL_DATA_CHANGE_RAW_DATA, COMMENT_TYPE_STATUS_NORMAL,
     * INVOICE_GENERATION_DATE_JP1, SLIDE_PERIOD_CURRENT_DAY and REPORT_MODEL_OPTION_WORD_TO_PDF to
     * SLIDE_SHOWS_ORDER_BY_NAME.
     */
    public final static Integer SCHEDULE_SR_NONE = TABLE_HISTORY_SORT_DATE;
    public final static Integer SCHEDULE_SR_WEEK = TABLE_HISTORY_SORT_TABLE;
    public final static Integer SCHEDULE_SR_MONTH = TABLE_HISTORY_SORT_FIELD;
    public final static Integer SCHEDULE_SR_YEAR = TABLE_HISTORY_SORT_OLD_VALUE;
}
