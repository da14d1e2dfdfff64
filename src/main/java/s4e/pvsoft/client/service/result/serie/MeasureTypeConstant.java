package s4e.pvsoft.client.service.result.serie;

/**
 * Constantes for measure type.
 *
 */
public class MeasureTypeConstant {

	
	// list of all constants
    
	public static final Integer volt = 1;
    /**
     * Code 2 is not assigned in this class. Codes are boxed Integer, so compare them with equals:
     * == against a value boxed elsewhere only matches reliably inside the Integer cache (-128 to
     * 127). It can work for volt_in but not for nominal_power at 10000.
     */
    public static final Integer volt_in = 3;
    
    /**
     * Each code is a fixed number, not a position in this list. Moving a line changes nothing, but
     * changing a number changes which type every value using it names.
     */
    public static final Integer current = 4;
    /**
     * current_in pairs with current as volt_in does with volt. power_in (24), energy_tot_in (28)
     * and energy_in (113) follow the same _in naming.
     */
    public static final Integer current_in = 5;
    
    /**
     * module_temp (26), techroom_temp (34) and weather_temperature (126) are separate codes, so
     * selecting code 6 does not pick up those series.
     */
    public static final Integer temperature = 6; /* ° Celcius */
    /**
     * This is a rate, while solar_energy (11) is its energy in Wh/m2. For example, 500 W/m2 held
     * for one hour gives 500 Wh/m2.
     */
    public static final Integer irradiation = 7; /* W/m2 */
    /**
     * No unit is given for this code. energy_day (12) and energy_tot (15, Wh) are its day and
     * total forms, and codes 13 and 14 are marked as replaced by energy_tot.
     */
    public static final Integer energy = 8;
    /**
     * power_relative (16) is the percentage form, power1 to power3 (31 to 33) are the per-phase
     * forms, and power_deprecated (25) keeps a code of its own.
     */
    public static final Integer power = 9; /* W */
    public static final Integer frequency = 10; /* Hz */

    /** Energy in irradiation due to Insolation, Wh/m2 */
    public static final Integer solar_energy = 11;
    /** Daily energy */
    public static final Integer energy_day = 12;
    /** Monthly energy - DEPRECATED. Replaced by energy_tot. */
    public static final Integer energy_month_deprecated= 13;
    /** Annual energy - DEPRECATED. Replaced by energy_tot. */
    public static final Integer energy_year_deprecated = 14;
    /** energy total since the beginning of the operation **/
    public static final Integer energy_tot = 15; /* Wh */
    
    /** Relative power */

    public static final Integer power_relative = 16; /* percentage*/

	// per phase values
	public static final Integer volt1 = 17;
	/**
	 * Per-phase voltage codes are consecutive, with phase n at 16 + n: volt1 is 17, volt2 is 18,
	 * volt3 is 19.
	 */
	public static final Integer volt2 = 18;	
	public static final Integer volt3 = 19;
	/**
	 * Per-phase current codes follow at 19 + n: current1 is 20 through current3 at 22.
	 */
	public static final Integer current1 = 20;
	public static final Integer current2 = 21;
	public static final Integer current3 = 22;
    public static final Integer solar_en_day_deprecated = 23;
    /** Power In */
    public static final Integer power_in = 24;
    /** @deprecated */
    public static final Integer power_deprecated = 25;
    /** module_temp */
    public static final Integer module_temp = 26;
    /** Wind speed */
    public static final Integer wind_speed = 27;
    /** Energy in */
    public static final Integer energy_tot_in = 28;
    /** Used energy */
    public static final Integer used_energy = 29;
    /**
     * Named like energy_tot, the total since the beginning of operation. It pairs with used_energy
     * at 29.
     */
    public static final Integer used_energy_tot = 30;
    
    // 3 ph devices
    public static final Integer power1 = 31;
    /**
     * Per-phase power runs at 30 + n: power1 is 31, power2 is 32, power3 is 33. These codes are
     * distinct from the overall power code 9.
     */
    public static final Integer power2 = 32;
    public static final Integer power3 = 33;
    /** Techroom Temp */
    public static final Integer techroom_temp = 34;
    
    
	/** 'indexe de base' or 'index' depending on selected option - total energy consumed since index reset */
	public static final Integer tic_BASE = 35;

	/** 'indexe heures creuses' or 'index' depending on selected option - total energy consumed during off-peak periods since index reset */
    public static final Integer tic_HCHC = 36;
    /** 'indexe heures pleines' or 'index' depending on selected option - total energy consumed during peak periods since index reset */
    public static final Integer tic_HCHP = 37;
    /** 'indexe heure normal' or 'index' depending on selected option - total energy consumed during normal periods since index reset */
    public static final Integer tic_EJPHN = 38;
    /** 'indexe heure point' or 'index' depending on selected option - total energy consumed during point periods since index reset */
    public static final Integer tic_EJPHPM = 39;
    /** 'indexe heures creuses jours bleus' or 'index' depending on selected option - total energy consumed during off-peak bleu days periods since index reset */
    public static final Integer tic_BBRHCJB = 40;
    /** 'indexe heures pleines jours bleus' or 'index' depending on selected option - total energy consumed during peak bleu days periods since index reset */
    public static final Integer tic_BBRHPJB = 41;
    /** 'indexe heures creuses jours blancs' or 'index' depending on selected option - total energy consumed during off-peak whte days periods since index reset */
    public static final Integer tic_BBRHCJW = 42;
    /** 'indexe heures pleines jours blancs' or 'index' depending on selected option - total energy consumed during peak white days periods since index reset */
    public static final Integer tic_BBRHPJW = 43;
    /** 'indexe heures creuses jours rouges' or 'index' depending on selected option - total energy consumed during off-peak red days periods since index reset */
    public static final Integer tic_BBRHCJR = 44;
    /** 'indexe heures pleines jours rouges' or 'index' depending on selected option - total energy consumed during peak red days periods since index reset */
    public static final Integer tic_BBRHPJR = 45;
    

    /** Wind orientation */
    public static final Integer wind_orientation = 46;
    
    /** Accumulated rainfall - since the last index reset */
    public static final Integer rain = 47;
    /** Rainfall per hour - that is, the rainfall total for the past 60 minutes */
    public static final Integer rain_rate = 48;
    /** Dew point */
    public static final Integer dewpoint = 49;
    /** Wind chill */
    public static final Integer windchill = 50;
    
    /** Heat index, which is most applicable to outdoor conditions and accounts for the effects of humidity in combination with ambient temperature */
    public static final Integer heatindex = 51;
    

    /**
     * Code 52 is not assigned in this class. This tic_CONSO block runs from 53 to 62.
     */
    public static final Integer tic_CONSO_P = 53;
    public static final Integer tic_CONSO_HPH = 54;
    public static final Integer tic_CONSO_HCH = 55;
    public static final Integer tic_CONSO_HPD = 56;
    public static final Integer tic_CONSO_HCD = 57;
    public static final Integer tic_CONSO_HPE = 58;
    public static final Integer tic_CONSO_HCE = 59;
    public static final Integer tic_CONSO_JA = 60;
    public static final Integer tic_CONSO_M = 61;
    public static final Integer tic_CONSO_HH = 62;
    /**
     * In this block each tic_PROD code is its tic_CONSO counterpart plus 10. For example,
     * tic_CONSO_HPH is 54 and tic_PROD_HPH is 64.
     */
    public static final Integer tic_PROD_P = 63;
    public static final Integer tic_PROD_HPH = 64;
    public static final Integer tic_PROD_HCH = 65;
    public static final Integer tic_PROD_HPD = 66;
    public static final Integer tic_PROD_HCD = 67;
    public static final Integer tic_PROD_HPE = 68;
    public static final Integer tic_PROD_HCE = 69;
    public static final Integer tic_PROD_JA = 70;
    public static final Integer tic_PROD_M = 71;
    public static final Integer tic_PROD_HH = 72;
    
    /**
     * The second tic_CONSO block (73 to 77) has its tic_PROD counterparts 18 codes higher, at 91
     * to 95. For example, tic_CONSO_PM is 73 and tic_PROD_PM is 91.
     */
    public static final Integer tic_CONSO_PM = 73;
    public static final Integer tic_CONSO_HD = 74;
    public static final Integer tic_CONSO_SCM = 75;
    public static final Integer tic_CONSO_HM = 76;
    public static final Integer tic_CONSO_DSM = 77;
    /**
     * The tic_PROD_EA codes (78 to 82) have no tic_CONSO_EA counterpart among these constants.
     */
    public static final Integer tic_PROD_EA_P = 78;
    public static final Integer tic_PROD_EA_HPH = 79;
    public static final Integer tic_PROD_EA_HCH = 80;
    public static final Integer tic_PROD_EA_HPE = 81;
    public static final Integer tic_PROD_EA_HCE = 82;
    /**
     * General measure types resume here at 83 between the tic blocks. The tic_PROD block then
     * continues at 91.
     */
    public static final Integer hygrometry = 83; /* % */
    public static final Integer status = 84;
    public static final Integer flow = 85;
    public static final Integer pressure = 86;
    /**
     * Same unit as volume (118). Likewise hours_tot (88) shares h with hours (119).
     */
    public static final Integer volume_tot = 87; /* m3 */
    public static final Integer hours_tot = 88; /* h */
    /**
     * Same unit as imported_energy (96). Both use Wh, not the kWh of energy_in.
     */
    public static final Integer exported_energy = 89; /* Wh */
    /** Load generic */
    public static final Integer load = 90; /* % */
    
    public static final Integer tic_PROD_PM = 91;
    public static final Integer tic_PROD_HD = 92;
    public static final Integer tic_PROD_SCM = 93;
    public static final Integer tic_PROD_HM = 94;
    public static final Integer tic_PROD_DSM = 95;
    
    /** Imported energy */
    public static final Integer imported_energy = 96; /* Wh */
    /** Hours of activity done by the device */
    public static final Integer operating_h_tot = 97; /* h */
    /** Hours of activity done by the feeding device */
    public static final Integer feeding_operating_h_tot = 98; /* h */
    
    
    /** Insulation resistance level */
    public static final Integer riso = 99;
    
    /**
     * No unit is given here for apparent or reactive power. Their energy codes follow at 102 to
     * 105.
     */
    public static final Integer apparent_power = 100;
    public static final Integer reactive_power = 101;
    /**
     * The total forms sit two codes higher in the same units: apparent_energy 102 pairs with 104,
     * and reactive_energy 103 pairs with 105.
     */
    public static final Integer apparent_energy = 102; /* VAh */
    public static final Integer reactive_energy = 103; /* Varh */
    public static final Integer apparent_energy_tot = 104; /* VAh */
    public static final Integer reactive_energy_tot = 105; /* VArh */
    
    /** 'indexe heures pleines' or 'index' depending on selected option - total energy consumed during peak periods since index reset */
    public static final Integer tic_CONSO_HP = 106; /* Wh */
    /** 'indexe heures creuses' or 'index' depending on selected option - total energy consumed during off-peak periods since index reset */
    public static final Integer tic_CONSO_HC = 107; /* Wh */
    /** 'indexe heures' or 'index' depending on selected option - total energy produced during peak periods since index reset */
    public static final Integer tic_PROD_HP = 108; /* Wh */
    /** 'indexe heures' or 'index' depending on selected option - total energy produced during off-peak periods since index reset */
    public static final Integer tic_PROD_HC = 109; /* Wh */
    
    /** Total éléctrical energy output - DEPRECATED. Replaced by energy_tot. */
    public static final Integer PROD_energy_tot_deprecated = 110 ; /* Wh */
    /** Total éléctrical energy consumption - DEPRECATED. Replaced by energy_tot. */ 
	public static final Integer CONSO_energy_tot_deprecated = 111; /* Wh */
    /** none consumption energy */ 
    public static final Integer NONCONSO_energy_tot = 112; /* Wh */
    /** Energy in */
    public static final Integer energy_in = 113; /* kWh */
    /**
     * The 12 digits describe the meter reading, not this code. A 12-digit reading exceeds the int
     * maximum of 2,147,483,647 (ten digits), so it cannot be carried as an Integer.
     */
    public static final Integer manual_energy_tot = 114; /* 12 digits (manual meter) */
    public static final Integer manual_energy = 115; /* 12 digits (manual daily meter) */
    /**
     * These operator codes and energy_in (113) are in kWh, while energy_tot (15) and
     * produced_energy (122) are in Wh. So 2.5 kWh here matches 2500 Wh there.
     */
    public static final Integer operator_energy = 116; /* kWh */
    public static final Integer operator_energy_tot = 117; /* kWh */
    /**
     * Same unit as volume_tot (87), written there as m3.
     */
    public static final Integer volume = 118; /* cubed meter */
    /**
     * After credit (121) the sequence skips to amount at 200 and then resumes at produced_energy
     * (122). File order is therefore not numeric order.
     */
    public static final Integer hours = 119; /* h */
    /** To know instant credit for PVSplus installations, in kWh */
    public static final Integer credit = 120;
    /** To know instant debit for PVSplus installations, in kWh */
    public static final Integer debit = 121;
    

    // amount of money, but currency can be undefined yet
    public static final Integer amount = 200;

    
	/** produced energy = energy used for self-consumption ... */
	public static final Integer produced_energy = 122; /* Wh */
	/** produced energy total = energy used for self-consumption ... */
	public static final Integer produced_energy_tot = 123; /* Wh */
    /** Non consumption energy */
    public static final Integer non_consumption_energy = 124;
    /** Non consumption energy total */
    public static final Integer non_consumption_energy_tot = 125;

    /** Weather values */
    public static final Integer weather_temperature = 126;
    /**
     * These weather codes are distinct from temperature (6), wind_speed (27), wind_orientation
     * (46) and hygrometry (83). A series under one code is never matched by the other.
     */
    public static final Integer weather_humidity = 127;
    public static final Integer weather_wind_orientation = 128;
    public static final Integer weather_wind_speed = 129;
    public static final Integer weather_condition_type = 130;

    /** Degree days */
    public static final Integer heating_degree_day = 131;
    /**
     * heating_degree_day has a reference series at 10006, but cooling_degree_day has none among
     * these constants. The next unused code after 132 is 133, since 200 and the 1000, 10000 and
     * 20000 blocks are already taken.
     */
    public static final Integer cooling_degree_day = 132;
	
   
    /******************** MRS stuff ****************/
    /** Nominal power */
    public static final Integer nominal_power = 10000;
    /** Forecast energy for a PvSystem, Wh */
    public static final Integer forecast_energy = 10001;
    /** Forcast irradiation, Wh/m2 */
    public static final Integer forecast_solar_energy = 10002;
    /** CO2 rate measured at request */
    public static final Integer co2_rate = 10003;
    
    /** Initial produced energy */
    public static final Integer initial_produced_energy = 10004;
    /** Initial credit, in kWh */
    public static final Integer initial_credit = 10005;
    /** Heating degree day reference series */
    public static final Integer heating_degree_day_reference = 10006;
    /** Neighbourhood production, Wh */
    public static final Integer neighbourhood_production = 10007;
    
    /** Produced energy used */
    public static final Integer used_from_production = 20000;
    
    /**
     * Modeled energy for a PvSystem, Wh
     */
    public static final Integer modeled_energy = 20001;
    
    /** Performance ratio */
    public static final Integer performance_ratio = 20003;
    
    /** Time */ 
    public static final Integer time = 20004;
    
    /** Future production forecast in the next minutes using a nowcasting prediction*/
    public static final Integer predictive_production = 20005;
    /** Predictive irradiation, future solar irradiation in the next minutes using a nowcasting prediction ,W/m2 */
    public static final Integer predictive_irradiation = 20006;
    /** Predictive solar energy, future solar energy in the next 48 hours using a nowcasting prediction ,Wh */
    public static final Integer predictive_solar_energy = 20007;
    
    
    /** Nowcasting production forecast in 15 minutes using nowcasting prediction */
    public static final Integer nowcasting_production = 20100;
    /** Nowcasting production forecast in 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_1 = 20101;
    /** Nowcasting production forecast in 1 hour using nowcasting prediction */
    public static final Integer nowcasting_production_2 = 20102;
    /** Nowcasting production forecast in 1 hour and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_3 = 20103;
    /** Nowcasting production forecast in 2 hours using nowcasting prediction */
    public static final Integer nowcasting_production_4 = 20104;
    /** Nowcasting production forecast in 2 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_5 = 20105;
    /** Nowcasting production forecast in 3 hours using nowcasting prediction */
    public static final Integer nowcasting_production_6 = 20106;
    /** Nowcasting production forecast in 3 hours 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_7 = 20107;
    /** Nowcasting production forecast in 4 hours using nowcasting prediction */
    public static final Integer nowcasting_production_8 = 20108;
    /** Nowcasting production forecast in 4 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_9 = 20109;
    /** Nowcasting production forecast in 5 hours using nowcasting prediction */
    public static final Integer nowcasting_production_10 = 20110;
    /** Nowcasting production forecast in 5 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_11 = 20111;
    /** Nowcasting production forecast in 6 hours using nowcasting prediction */
    public static final Integer nowcasting_production_12 = 20112;
    /** Nowcasting production forecast in 6 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_13 = 20113;
    /** Nowcasting production forecast in 7 hours using nowcasting prediction */
    public static final Integer nowcasting_production_14 = 20114;
    /** Nowcasting production forecast in 7 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_15 = 20115;
    /** Nowcasting production forecast in 8 hours using nowcasting prediction */
    public static final Integer nowcasting_production_16 = 20116;
    /** Nowcasting production forecast in 8 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_17 = 20117;
    /** Nowcasting production forecast in 9 hours using nowcasting prediction */
    public static final Integer nowcasting_production_18 = 20118;
    /** Nowcasting production forecast in 9 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_19 = 20119;
    /** Nowcasting production forecast in 10 hours using nowcasting prediction */
    public static final Integer nowcasting_production_20 = 20120;
    /** Nowcasting production forecast in 10 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_21 = 20121;
    /** Nowcasting production forecast in 11 hours using nowcasting prediction */
    public static final Integer nowcasting_production_22 = 20122;
    /** Nowcasting production forecast in 11 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_23 = 20123;
    /** Nowcasting production forecast in 12 hours using nowcasting prediction */
    public static final Integer nowcasting_production_24 = 20124;
    /** Nowcasting production forecast in 12 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_25 = 20125;
    /** Nowcasting production forecast in 13 hours using nowcasting prediction */
    public static final Integer nowcasting_production_26 = 20126;
    /** Nowcasting production forecast in 13 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_27 = 20127;
    /** Nowcasting production forecast in 14 hours using nowcasting prediction */
    public static final Integer nowcasting_production_28 = 20128;
    /** Nowcasting production forecast in 14 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_29 = 20129;
    /** Nowcasting production forecast in 15 hours using nowcasting prediction */
    public static final Integer nowcasting_production_30 = 20130;
    /** Nowcasting production forecast in 15 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_31 = 20131;
    /** Nowcasting production forecast in 16 hours using nowcasting prediction */
    public static final Integer nowcasting_production_32 = 20132;
    /** Nowcasting production forecast in 16 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_33 = 20133;
    /** Nowcasting production forecast in 17 hours using nowcasting prediction */
    public static final Integer nowcasting_production_34 = 20134;
    /** Nowcasting production forecast in 17 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_35 = 20135;
    /** Nowcasting production forecast in 18 hours using nowcasting prediction */
    public static final Integer nowcasting_production_36 = 20136;
    /** Nowcasting production forecast in 18 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_37 = 20137;
    /** Nowcasting production forecast in 19 hours using nowcasting prediction */
    public static final Integer nowcasting_production_38 = 20138;
    /** Nowcasting production forecast in 19 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_39 = 20139;
    /** Nowcasting production forecast in 20 hours using nowcasting prediction */
    public static final Integer nowcasting_production_40 = 20140;
    /** Nowcasting production forecast in 20 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_41 = 20141;
    /** Nowcasting production forecast in 21 hours using nowcasting prediction */
    public static final Integer nowcasting_production_42 = 20142;
    /** Nowcasting production forecast in 21 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_43 = 20143;
    /** Nowcasting production forecast in 22 hours using nowcasting prediction */
    public static final Integer nowcasting_production_44 = 20144;
    /** Nowcasting production forecast in 22 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_45 = 20145;
    /** Nowcasting production forecast in 23 hours using nowcasting prediction */
    public static final Integer nowcasting_production_46 = 20146;
    /** Nowcasting production forecast in 23 hours and 30 minutes using nowcasting prediction */
    public static final Integer nowcasting_production_47 = 20147;
    /** Nowcasting production forecast in 24 hours using nowcasting prediction */
    public static final Integer nowcasting_production_48 = 20148;
    
    /** Nowcasting irradiation, future solar irradiation in 15 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation = 20200;
    /** Nowcasting irradiation, future solar irradiation in 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_1 = 20201;
    /** Nowcasting irradiation, future solar irradiation in 1 hour using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_2 = 20202;
    /** Nowcasting irradiation, future solar irradiation in 1 hour and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_3 = 20203;
    /** Nowcasting irradiation, future solar irradiation in 2 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_4 = 20204;
    /** Nowcasting irradiation, future solar irradiation in 2 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_5 = 20205;
    /** Nowcasting irradiation, future solar irradiation in 3 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_6 = 20206;
    /** Nowcasting irradiation, future solar irradiation in 3 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_7 = 20207;
    /** Nowcasting irradiation, future solar irradiation in 4 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_8 = 20208;
    /** Nowcasting irradiation, future solar irradiation in 4 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_9 = 20209;
    /** Nowcasting irradiation, future solar irradiation in 5 hours using nowcasting prediction , W/m2 */ 
    public static final Integer nowcasting_irradiation_10 = 20210;
    /** Nowcasting irradiation, future solar irradiation in 5 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_11 = 20211;
    /** Nowcasting irradiation, future solar irradiation in 6 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_12 = 20212;
    /** Nowcasting irradiation, future solar irradiation in 6 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_13 = 20213;
    /** Nowcasting irradiation, future solar irradiation in 7 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_14 = 20214;
    /** Nowcasting irradiation, future solar irradiation in 7 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_15 = 20215;
    /** Nowcasting irradiation, future solar irradiation in 8 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_16 = 20216;
    /** Nowcasting irradiation, future solar irradiation in 8 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_17 = 20217;
    /** Nowcasting irradiation, future solar irradiation in 9 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_18 = 20218;
    /** Nowcasting irradiation, future solar irradiation in 9 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_19 = 20219;
    /** Nowcasting irradiation, future solar irradiation in 10 hours using nowcasting prediction , W/m2 */ 
    public static final Integer nowcasting_irradiation_20 = 20220;
    /** Nowcasting irradiation, future solar irradiation in 10 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_21 = 20221;
    /** Nowcasting irradiation, future solar irradiation in 11 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_22 = 20222;
    /** Nowcasting irradiation, future solar irradiation in 11 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_23 = 20223;
    /** Nowcasting irradiation, future solar irradiation in 12 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_24 = 20224;
    /** Nowcasting irradiation, future solar irradiation in 12 hours 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_25 = 20225;
    /** Nowcasting irradiation, future solar irradiation in 13 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_26 = 20226;
    /** Nowcasting irradiation, future solar irradiation in 13 hours 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_27 = 20227;
    /** Nowcasting irradiation, future solar irradiation in 14 hours using nowcasting prediction */ 
    public static final Integer nowcasting_irradiation_28 = 20228;
    /** Nowcasting irradiation, future solar irradiation in 14 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_29 = 20229;
    /** Nowcasting irradiation, future solar irradiation in 15 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_30 = 20230;
    /** Nowcasting irradiation, future solar irradiation in 15 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_31 = 20231;
    /** Nowcasting irradiation, future solar irradiation in  16 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_32 = 20232;
    /** Nowcasting irradiation, future solar irradiation in  16 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_33 = 20233;
    /** Nowcasting irradiation, future solar irradiation in  17 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_34 = 20234;
    /** Nowcasting irradiation, future solar irradiation in 17 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_35 = 20235;
    /** Nowcasting irradiation, future solar irradiation in 18 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_36 = 20236;
    /** Nowcasting irradiation, future solar irradiation in 18 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_37 = 20237;
    /** Nowcasting irradiation, future solar irradiation in 19 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_38 = 20238;
    /** Nowcasting irradiation, future solar irradiation in 19 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_39 = 20239;
    /** Nowcasting irradiation, future solar irradiation in 20 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_40 = 20240;
    /** Nowcasting irradiation, future solar irradiation in 20 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_41 = 20241;
    /** Nowcasting irradiation, future solar irradiation in 21 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_42 = 20242;
    /** Nowcasting irradiation, future solar irradiation in 21 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_43 = 20243;
    /** Nowcasting irradiation, future solar irradiation in 22 hours using nowcasting prediction , W/m2 */ 
    public static final Integer nowcasting_irradiation_44 = 20244;
    /** Nowcasting irradiation, future solar irradiation in 22 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_45 = 20245;
    /** Nowcasting irradiation, future solar irradiation in 23 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_46 = 20246;
    /** Nowcasting irradiation, future solar irradiation in 23 hours and 30 minutes using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_47 = 20247;
    /** Nowcasting irradiation, future solar irradiation in 24 hours using nowcasting prediction, W/m2 */ 
    public static final Integer nowcasting_irradiation_48 = 20248;
    
    /** Nowcasting solar energy, future solar energy in 15 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy = 20300;
    /** Nowcasting solar energy, future solar energy in 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_1 = 20301;
    /** Nowcasting solar energy, future solar energy in 1 hour using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_2 = 20302;
    /** Nowcasting solar energy, future solar energy in 1 hour and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_3 = 20303;
    /** Nowcasting solar energy, future solar energy in 2 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_4 = 20304;
    /** Nowcasting solar energy, future solar energy in 2 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_5 = 20305;    
    /** Nowcasting solar energy, future solar energy in 3 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_6 = 20306;
    /** Nowcasting solar energy, future solar energy in 3 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_7 = 20307;
    /** Nowcasting solar energy, future solar energy in 4 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_8 = 20308;
    /** Nowcasting solar energy, future solar energy in 4 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_9 = 20309;
    /** Nowcasting solar energy, future solar energy in 5 hours using nowcasting prediction , Wh */ 
    public static final Integer nowcasting_solar_energy_10 = 20310;
    /** Nowcasting solar energy, future solar energy in 5 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_11 = 20311;
    /** Nowcasting solar energy, future solar energy in 6 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_12 = 20312;
    /** Nowcasting solar energy, future solar energy in 6 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_13 = 20313;
    /** Nowcasting solar energy, future solar energy in 7 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_14 = 20314;
    /** Nowcasting solar energy, future solar energy in 7 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_15 = 20315;
    /** Nowcasting solar energy, future solar energy in 8 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_16 = 20316;
    /** Nowcasting solar energy, future solar energy in 8 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_17 = 20317;
    /** Nowcasting solar energy, future solar energy in 9 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_18 = 20318;
    /** Nowcasting solar energy, future solar energy in 9 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_19 = 20319;
    /** Nowcasting solar energy, future solar energy in 10 hours using nowcasting prediction , Wh */ 
    public static final Integer nowcasting_solar_energy_20 = 20320;
    /** Nowcasting solar energy, future solar energy in 10 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_21 = 20321;
    /** Nowcasting solar energy, future solar energy in 11 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_22 = 20322;
    /** Nowcasting solar energy, future solar energy in 11 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_23 = 20323;
    /** Nowcasting solar energy, future solar energy in 12 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_24 = 20324;
    /** Nowcasting solar energy, future solar energy in 12 hours 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_25 = 20325;
    /** Nowcasting solar energy, future solar energy in 13 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_26 = 20326;
    /** Nowcasting solar energy, future solar energy in 13 hours 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_27 = 20327;
    /** Nowcasting solar energy, future solar energy in 14 hours using nowcasting prediction */ 
    public static final Integer nowcasting_solar_energy_28 = 20328;
    /** Nowcasting solar energy, future solar energy in 14 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_29 = 20329;
    /** Nowcasting solar energy, future solar energy in 15 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_30 = 20330;
    /** Nowcasting solar energy, future solar energy in 15 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_31 = 20331;
    /** Nowcasting solar energy, future solar energy in  16 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_32 = 20332;
    /** Nowcasting solar energy, future solar energy in  16 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_33 = 20333;
    /** Nowcasting solar energy, future solar energy in  17 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_34 = 20334;
    /** Nowcasting solar energy, future solar energy in 17 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_35 = 20335;
    /** Nowcasting solar energy, future solar energy in 18 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_36 = 20336;
    /** Nowcasting solar energy, future solar energy in 18 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_37 = 20337;
    /** Nowcasting solar energy, future solar energy in 19 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_38 = 20338;
    /** Nowcasting solar energy, future solar energy in 19 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_39 = 20339;
    /** Nowcasting solar energy, future solar energy in 20 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_40 = 20340;
    /** Nowcasting solar energy, future solar energy in 20 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_41 = 20341;
    /** Nowcasting solar energy, future solar energy in 21 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_42 = 20342;
    /** Nowcasting solar energy, future solar energy in 21 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_43 = 20343;
    /** Nowcasting solar energy, future solar energy in 22 hours using nowcasting prediction , Wh */ 
    public static final Integer nowcasting_solar_energy_44 = 20344;
    /** Nowcasting solar energy, future solar energy in 22 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_45 = 20345;
    /** Nowcasting solar energy, future solar energy in 23 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_46 = 20346;
    /** Nowcasting solar energy, future solar energy in 23 hours and 30 minutes using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_47 = 20347;
    /** Nowcasting solar energy, future solar energy in 24 hours using nowcasting prediction, Wh */ 
    public static final Integer nowcasting_solar_energy_48 = 20348;    
    
    /** Total energy since the beginning for rate A of a utility device , Wh */
    public static final Integer energy_tot_rate_a = 1000;

    /** Total energy since the beginning for rate B of a utility device , Wh */
    public static final Integer energy_tot_rate_b = 1001;
    
    /** Total energy since the beginning for rate C of a utility device , Wh */
    public static final Integer energy_tot_rate_c = 1002;
    
    /** Total energy since the beginning for rate D of a utility device , Wh */
    public static final Integer energy_tot_rate_d = 1003;
    
    /** Total energy since the beginning for rate E of a utility device , Wh */
    public static final Integer energy_tot_rate_e = 1004;
    
    /** Total energy since the beginning for rate F of a utility device , Wh */
    public static final Integer energy_tot_rate_f = 1005;
    
    /** Total energy since the beginning for rate G of a utility device , Wh */
    public static final Integer energy_tot_rate_g = 1006;
    
    /** Total energy since the beginning for rate H of a utility device , Wh */
    public static final Integer energy_tot_rate_h = 1007;
    
    /** Total energy since the beginning for rate I of a utility device , Wh */
    public static final Integer energy_tot_rate_i = 1008;
    
    /** Total energy since the beginning for rate J of a utility device , Wh */
    public static final Integer energy_tot_rate_j = 1009;
    
    /** Total energy since the beginning for rate K of a utility device , Wh */
    public static final Integer energy_tot_rate_k = 1010;
    
    /** Total energy since the beginning for rate L of a utility device , Wh */
    public static final Integer energy_tot_rate_l = 1011;
    
    /** Total energy since the beginning for rate M of a utility device , Wh */
    public static final Integer energy_tot_rate_m = 1012;
    
    /** Total energy since the beginning for rate N of a utility device , Wh */
    public static final Integer energy_tot_rate_n = 1013;
    
    /** Total energy since the beginning for rate O of a utility device , Wh */
    public static final Integer energy_tot_rate_o = 1014;
    
    /** Energy of a specific period for rate A of a utility device , Wh */
    public static final Integer energy_rate_a = 1030;

    /** Energy of a specific period for rate B of a utility device , Wh */
    public static final Integer energy_rate_b = 1031;
    
    /** Energy of a specific period for rate C of a utility device , Wh */
    public static final Integer energy_rate_c = 1032;
    
    /** Energy of a specific period for rate D of a utility device , Wh */
    public static final Integer energy_rate_d = 1033;
    
    /** Energy of a specific period for rate E of a utility device , Wh */
    public static final Integer energy_rate_e = 1034;
    
    /** Energy of a specific period for rate F of a utility device , Wh */
    public static final Integer energy_rate_f = 1035;
    
    /** Energy of a specific period for rate G of a utility device , Wh */
    public static final Integer energy_rate_g = 1036;
    
    /** Energy of a specific period for rate H of a utility device , Wh */
    public static final Integer energy_rate_h = 1037;
    
    /** Energy of a specific period for rate I of a utility device , Wh */
    public static final Integer energy_rate_i = 1038;
    
    /** Energy of a specific period for rate J of a utility device , Wh */
    public static final Integer energy_rate_j = 1039;
    
    /** Energy of a specific period for rate K of a utility device , Wh */
    public static final Integer energy_rate_k = 1040;
    
    /** Energy of a specific period for rate L of a utility device , Wh */
    public static final Integer energy_rate_l = 1041;
    
    /** Energy of a specific period for rate M of a utility device , Wh */
    public static final Integer energy_rate_m = 1042;
    
    /** Energy of a specific period for rate N of a utility device , Wh */
    public static final Integer energy_rate_n = 1043;
    
    /** Energy of a specific period for rate O of a utility device , Wh */
    public static final Integer energy_rate_o = 1044;
  
    
}
