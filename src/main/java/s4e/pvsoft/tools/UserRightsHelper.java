/*
 * Defines numeric codes for user rights, each held as a string constant and as an Integer parsed
 * from it when the class loads, and groups those codes into lists. getUserRigthsTypes gives the
 * four type codes. getUserRights maps each type code to its group of right codes. getRightsByType
 * builds a profile's default rights, either by joining those groups or from its own fixed lists.
 * getUserRightLabel and getLabelByType turn codes into label strings, the latter through
 * DaoConstant values. Every list-returning method except getUserRigthsTypes builds a fresh
 * ArrayList on each call.
 */
package s4e.pvsoft.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import s4e.pvsoft.model.DaoConstant;

/**
 * All members are static and there is no instance state, so nothing here depends on call order or
 * on which object is used.
 */
public class UserRightsHelper {

	// USER RIGHTS (4)
	public final static String USER_RIGHTS_ORGANIZATION_STR = "0";
	/**
	 * Type codes run from 0 to 3 and individual right codes start at 4, so no right code equals a
	 * type code.
	 */
	public final static String USER_RIGHTS_MONITORING_STR = "1";
	public final static String USER_RIGHTS_MAINTENANCE_STR = "2";
	public final static String USER_RIGHTS_SETTINGS_STR = "3";
	
	// USER RIGHTS MONITORING (2)
	public final static String USER_RIGHT_MONITORING_ACCESS_STR = "4";
	/**
	 * Only codes 4 and 5 carry the monitoring name, but getUserRights also puts code 41 into the
	 * monitoring group.
	 */
	public final static String USER_RIGHT_MONITORING_EDIT_DASH_STR = "5";

	// USER RIGHTS SETTINGS (6)
	public final static String USER_RIGHT_SETTINGS_ACCESS_STR = "6";
	public final static String USER_RIGHT_SETTINGS_EDIT_STR = "7";
	public final static String USER_RIGHT_SETTINGS_TV_MODE_STR = "8";
	public final static String USER_RIGHT_SETTINGS_FILE_STR = "9";
	public final static String USER_RIGHT_SETTINGS_EDIT_CFIELD_STR = "10";
	public final static String USER_RIGHT_SETTINGS_EDIT_OPERATING_INVOICE_STR = "11";
	
	// USER RIGHTS MAINTENANCE (5)
	public final static String USER_RIGHT_MAINTENANCE_ACCESS_STR = "13";
	public final static String USER_RIGHT_MAINTENANCE_EDIT_CHECKLIST_STR = "14";
	public final static String USER_RIGHT_MAINTENANCE_CREATE_TICKET_STR = "15";
	public final static String USER_RIGHT_MAINTENANCE_SUPER_USER_STR = "16";
	/**
	 * Code 35 sits outside the 13 to 16 run of the other maintenance codes; group membership comes
	 * only from the lists in getUserRights, never from the numeric value.
	 */
	public final static String USER_RIGHT_MAINTENANCE_EDIT_TICKET_STR = "35";
	
	// USER RIGHTS ORGANIZATION (23)
	public final static String USER_RIGHT_ORGANIZATION_EDIT_RIGHTS_PROFILE_STR = "18";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_REFERENCE_STR = "19";
	public final static String USER_RIGHT_ORGANIZATION_CAN_IMPORT_EXPORT_STR = "21";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_TAGS_STR = "23";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_ALERTS_SETTINGS_STR = "24";
	/**
	 * Code 41 is declared among the organization rights, yet getUserRights lists it under the
	 * monitoring type and every profile branch of getRightsByType grants it.
	 */
	public final static String USER_RIGHT_ORGANIZATION_EDIT_ALERTS_STR = "41";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_REPORTS_STR = "25";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_INVOICING_STR = "26";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_ORG_FILES_STR = "27";
	/**
	 * Code 28 is grouped under the settings type in getUserRights, not under organization.
	 */
	public final static String USER_RIGHT_ORGANIZATION_CAN_REMOTE_COMMAND_STR = "28";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_SIM_STR = "29";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_CUSTOM_VARIABLES_STR = "30";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_STOCKS_STR = "31";
	public final static String USER_RIGHT_ORGANIZATION_BATCH_UPDATE_STR = "32";
	public final static String USER_RIGHT_ORGANIZATION_HARDWARE_LIBRARY_STR = "33";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_USER_STR = "34";
	public final static String USER_RIGHT_ORGANIZATION_DELETE_OBJECT_STR = "36";
	public final static String USER_RIGHT_ORGANIZATION_INFO_STR = "39";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_TABLE_STR = "40";
	public final static String USER_RIGHT_ORGANIZATION_EDIT_DATA_STR = "42";
	public final static String USER_RIGHT_ORGANIZATION_DISPLAY_ALERT_SITE_NAVIGATION_STR = "43";
	public final static String USER_RIGHT_ORGANIZATION_DISPLAY_COMMENT_SITE_NAVIGATION_STR = "44";
	/**
	 * The declared values skip 12, 17, 20, 22, 37 and 38, so the codes are not a contiguous range
	 * and must be listed explicitly rather than produced by a loop.
	 */
	public final static String USER_RIGHT_ORGANIZATION_EDIT_WORKLOAD_STR = "45";

	// USER RIGHT BY TYPES
	public final static Integer USER_RIGHTS_ORGANIZATION = NumberTools.parseInteger(USER_RIGHTS_ORGANIZATION_STR);
	/**
	 * Each Integer field mirrors the string constant of the same name minus the _STR suffix and is
	 * set once at class initialization through NumberTools.parseInteger. The methods below use
	 * only the Integer form, so a new right needs both fields plus entries in the lists.
	 */
	public final static Integer USER_RIGHTS_MONITORING = NumberTools.parseInteger(USER_RIGHTS_MONITORING_STR);
	public final static Integer USER_RIGHTS_MAINTENANCE = NumberTools.parseInteger(USER_RIGHTS_MAINTENANCE_STR);
	public final static Integer USER_RIGHTS_SETTINGS = NumberTools.parseInteger(USER_RIGHTS_SETTINGS_STR);

	public final static Integer USER_RIGHT_MONITORING_ACCESS = NumberTools.parseInteger(USER_RIGHT_MONITORING_ACCESS_STR);
	public final static Integer USER_RIGHT_MONITORING_EDIT_DASH = NumberTools.parseInteger(USER_RIGHT_MONITORING_EDIT_DASH_STR);

	public final static Integer USER_RIGHT_SETTINGS_ACCESS = NumberTools.parseInteger(USER_RIGHT_SETTINGS_ACCESS_STR);
	public final static Integer USER_RIGHT_SETTINGS_EDIT = NumberTools.parseInteger(USER_RIGHT_SETTINGS_EDIT_STR);
	public final static Integer USER_RIGHT_SETTINGS_TV_MODE = NumberTools.parseInteger(USER_RIGHT_SETTINGS_TV_MODE_STR);
	public final static Integer USER_RIGHT_SETTINGS_FILE = NumberTools.parseInteger(USER_RIGHT_SETTINGS_FILE_STR);
	public final static Integer USER_RIGHT_SETTINGS_EDIT_CFIELD = NumberTools.parseInteger(USER_RIGHT_SETTINGS_EDIT_CFIELD_STR);
	public final static Integer USER_RIGHT_SETTINGS_EDIT_OPERATING_INVOICE = NumberTools.parseInteger(USER_RIGHT_SETTINGS_EDIT_OPERATING_INVOICE_STR);

	public final static Integer USER_RIGHT_MAINTENANCE_ACCESS = NumberTools.parseInteger(USER_RIGHT_MAINTENANCE_ACCESS_STR);
	public final static Integer USER_RIGHT_MAINTENANCE_EDIT_CHECKLIST = NumberTools.parseInteger(USER_RIGHT_MAINTENANCE_EDIT_CHECKLIST_STR);
	public final static Integer USER_RIGHT_MAINTENANCE_CREATE_TICKET = NumberTools.parseInteger(USER_RIGHT_MAINTENANCE_CREATE_TICKET_STR);
	public final static Integer USER_RIGHT_MAINTENANCE_SUPER_USER = NumberTools.parseInteger(USER_RIGHT_MAINTENANCE_SUPER_USER_STR);
	public final static Integer USER_RIGHT_MAINTENANCE_EDIT_TICKET = NumberTools.parseInteger(USER_RIGHT_MAINTENANCE_EDIT_TICKET_STR);

	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_RIGHTS_PROFILE = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_RIGHTS_PROFILE_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_REFERENCE = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_REFERENCE_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_CAN_IMPORT_EXPORT = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_CAN_IMPORT_EXPORT_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_TAGS = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_TAGS_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_ALERTS_SETTINGS = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_ALERTS_SETTINGS_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_REPORTS = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_REPORTS_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_INVOICING = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_INVOICING_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_ORG_FILES = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_ORG_FILES_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_CAN_REMOTE_COMMAND = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_CAN_REMOTE_COMMAND_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_SIM = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_SIM_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_CUSTOM_VARIABLES = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_CUSTOM_VARIABLES_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_STOCKS = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_STOCKS_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_BATCH_UPDATE = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_BATCH_UPDATE_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_HARDWARE_LIBRARY = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_HARDWARE_LIBRARY_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_USER = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_USER_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_DELETE_OBJECT = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_DELETE_OBJECT_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_INFO = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_INFO_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_TABLE =  NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_TABLE_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_ALERTS = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_ALERTS_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_DATA = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_DATA_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_DISPLAY_ALERT_SITE_NAVIGATION = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_DISPLAY_ALERT_SITE_NAVIGATION_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_DISPLAY_COMMENT_SITE_NAVIGATION = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_DISPLAY_COMMENT_SITE_NAVIGATION_STR);
	public final static Integer USER_RIGHT_ORGANIZATION_EDIT_WORKLOAD = NumberTools.parseInteger(USER_RIGHT_ORGANIZATION_EDIT_WORKLOAD_STR);

	/**
	 * Builds a new list of 18 organization-related codes, starting with 39. It is not the same set
	 * as getUserRights for the organization type: it includes 41 and leaves out 32, 36 and 40, so
	 * the two are not interchangeable.
	 */
	public static List<Integer> getOrganizationRights(){
		List<Integer> result = new ArrayList<Integer>();
		
		result.add(USER_RIGHT_ORGANIZATION_INFO);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_RIGHTS_PROFILE);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_REFERENCE);
		result.add(USER_RIGHT_ORGANIZATION_CAN_IMPORT_EXPORT);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_TAGS);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS_SETTINGS);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_REPORTS);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_INVOICING);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_ORG_FILES);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_SIM);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_CUSTOM_VARIABLES);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_STOCKS);
		result.add(USER_RIGHT_ORGANIZATION_HARDWARE_LIBRARY);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_USER);
		result.add(USER_RIGHT_ORGANIZATION_DISPLAY_ALERT_SITE_NAVIGATION);
		result.add(USER_RIGHT_ORGANIZATION_DISPLAY_COMMENT_SITE_NAVIGATION);
		result.add(USER_RIGHT_ORGANIZATION_EDIT_WORKLOAD);
		
		return result;
	}
	
	/**
	 * Returns the four type codes in the order 0, 1, 2, 3 as a fixed-size list from Arrays.asList.
	 * Calling add or remove on it throws UnsupportedOperationException, while set writes into the
	 * array built for this call.
	 */
	public static List<Integer> getUserRigthsTypes(){
		return Arrays.asList(USER_RIGHTS_ORGANIZATION, USER_RIGHTS_MONITORING, USER_RIGHTS_MAINTENANCE, USER_RIGHTS_SETTINGS);
	}
	
	/**
	 * Picks the group by equals on the type constants, so a boxed Integer from any source matches
	 * by value. A code matching none of the four types yields an empty list, not null. The groups
	 * hold 20, 3, 5 and 8 codes and share no code, so joining all four gives 36 distinct values.
	 */
	public static List<Integer> getUserRights(Integer rightsType){
		List<Integer> userRights = new ArrayList<Integer>();
		if (USER_RIGHTS_ORGANIZATION.equals(rightsType)) {
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_RIGHTS_PROFILE);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_USER);
	    	userRights.add(USER_RIGHT_ORGANIZATION_INFO);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_ORG_FILES);
	    	userRights.add(USER_RIGHT_ORGANIZATION_CAN_IMPORT_EXPORT);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_CUSTOM_VARIABLES);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS_SETTINGS);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_TAGS);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_INVOICING);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_SIM);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_REFERENCE);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_STOCKS);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_REPORTS);
	    	userRights.add(USER_RIGHT_ORGANIZATION_BATCH_UPDATE);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_TABLE);
	    	userRights.add(USER_RIGHT_ORGANIZATION_HARDWARE_LIBRARY);
	    	userRights.add(USER_RIGHT_ORGANIZATION_DELETE_OBJECT);
	    	userRights.add(USER_RIGHT_ORGANIZATION_DISPLAY_ALERT_SITE_NAVIGATION);
	    	userRights.add(USER_RIGHT_ORGANIZATION_DISPLAY_COMMENT_SITE_NAVIGATION);
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_WORKLOAD);
		} else if (USER_RIGHTS_MONITORING.equals(rightsType)){
	    	userRights.add(USER_RIGHT_MONITORING_ACCESS);
	    	userRights.add(USER_RIGHT_MONITORING_EDIT_DASH);
	    	// Code 41 is placed in the monitoring group rather than the organization group above;
	    	// these branches alone decide which group a code belongs to.
	    	userRights.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
	    } else if (USER_RIGHTS_MAINTENANCE.equals(rightsType)){
	    	userRights.add(USER_RIGHT_MAINTENANCE_ACCESS);
	    	userRights.add(USER_RIGHT_MAINTENANCE_CREATE_TICKET);
	    	userRights.add(USER_RIGHT_MAINTENANCE_EDIT_TICKET);
	    	userRights.add(USER_RIGHT_MAINTENANCE_EDIT_CHECKLIST);
	    	userRights.add(USER_RIGHT_MAINTENANCE_SUPER_USER);
	    } else if (USER_RIGHTS_SETTINGS.equals(rightsType)){
	        userRights.add(USER_RIGHT_SETTINGS_ACCESS);
	        userRights.add(USER_RIGHT_SETTINGS_EDIT);
	        userRights.add(USER_RIGHT_SETTINGS_FILE);
	        // Codes 28 here and 42 below carry organization names but belong to the settings
	        // group.
	        userRights.add(USER_RIGHT_ORGANIZATION_CAN_REMOTE_COMMAND);
	        userRights.add(USER_RIGHT_SETTINGS_TV_MODE);
	        userRights.add(USER_RIGHT_SETTINGS_EDIT_CFIELD);
	        userRights.add(USER_RIGHT_SETTINGS_EDIT_OPERATING_INVOICE);
	        userRights.add(USER_RIGHT_ORGANIZATION_EDIT_DATA);
	    }
		return userRights; 
	}

	public static String getUserRightLabel(Integer right) {
        // The key is built by string concatenation, so 16 gives "user.right.16" and a null right
        // gives "user.right.null"; the code is not checked against the declared constants.
        String result = "user.right." + right;        
        return result;
    }
	
	/**
	 * Tests the five DaoConstant profile types in turn, calling equals on the constant side, and
	 * returns the matching DaoConstant label. A type that matches none returns the empty string
	 * instead of null.
	 */
	public static String getLabelByType(Integer type){
    	if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_ADMIN.equals(type)){
    		return DaoConstant.USER_RIGHTS_PROFILE_LABEL_ADMIN;
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_USER.equals(type)){
    		return DaoConstant.USER_RIGHTS_PROFILE_LABEL_USER;
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_ACCOUNTANT.equals(type)){
    		return DaoConstant.USER_RIGHTS_PROFILE_LABEL_ACCOUNTANT;
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_MAINTAINER.equals(type)){
    		return DaoConstant.USER_RIGHTS_PROFILE_LABEL_MAINTAINER;
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_ADMIN_ALL.equals(type)){
    		return DaoConstant.USER_RIGHTS_PROFILE_LABEL_ADMIN_ALL;
    	}

    	return "";
	}

	/**
	 * Returns the default rights for a profile type as a new mutable list, and an empty list for
	 * an unmatched type. ADMIN_ALL is tested first and reuses getUserRights, so it follows any
	 * change to those groups. Every other branch is a hand-written list that must be edited on its
	 * own.
	 */
	public static List<Integer> getRightsByType(Integer type){
		List<Integer> result = new ArrayList<Integer>();
    	if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_ADMIN_ALL.equals(type)){
    		// The groups are joined in the order organization, maintenance, settings, monitoring,
    		// which differs from the order of getUserRigthsTypes. The result holds 20 + 5 + 8 + 3
    		// = 36 codes.
    		result.addAll(getUserRights(USER_RIGHTS_ORGANIZATION));
        	result.addAll(getUserRights(USER_RIGHTS_MAINTENANCE));
        	result.addAll(getUserRights(USER_RIGHTS_SETTINGS));
        	result.addAll(getUserRights(USER_RIGHTS_MONITORING));
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_ADMIN.equals(type)){
    		
    		// The admin profile receives 17 organization codes and omits 32, 36, 43 and 44 from
    		// that group.
    		result.add(USER_RIGHT_ORGANIZATION_EDIT_RIGHTS_PROFILE);
    		result.add(USER_RIGHT_ORGANIZATION_EDIT_USER);
        	result.add(USER_RIGHT_ORGANIZATION_INFO);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_ORG_FILES);
        	result.add(USER_RIGHT_ORGANIZATION_CAN_IMPORT_EXPORT);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_CUSTOM_VARIABLES);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS_SETTINGS);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_TAGS);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_INVOICING);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_SIM);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_REFERENCE);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_STOCKS);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_REPORTS);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_TABLE);
        	result.add(USER_RIGHT_ORGANIZATION_HARDWARE_LIBRARY);
        	result.add(USER_RIGHT_ORGANIZATION_EDIT_WORKLOAD);
        	
        	
        	
    		result.add(USER_RIGHT_MONITORING_ACCESS);
    		result.add(USER_RIGHT_MONITORING_EDIT_DASH);
    		// Code 41 was already added in the organization block above, so the admin list holds
    		// it twice. That gives 31 entries with 30 distinct values, which matters to any caller
    		// that counts entries or compares sizes.
    		result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
    		
    		result.add(USER_RIGHT_MAINTENANCE_ACCESS);
    		result.add(USER_RIGHT_MAINTENANCE_CREATE_TICKET);
    		result.add(USER_RIGHT_MAINTENANCE_EDIT_TICKET);
    		result.add(USER_RIGHT_MAINTENANCE_EDIT_CHECKLIST);
    		result.add(USER_RIGHT_MAINTENANCE_SUPER_USER);
    		
    		// Of the eight settings-group codes the admin profile gets six, without 28 and 10.
    		result.add(USER_RIGHT_SETTINGS_ACCESS);
    		result.add(USER_RIGHT_SETTINGS_EDIT);
            result.add(USER_RIGHT_SETTINGS_FILE);
            result.add(USER_RIGHT_SETTINGS_TV_MODE);
            result.add(USER_RIGHT_SETTINGS_EDIT_OPERATING_INVOICE);
            result.add(USER_RIGHT_ORGANIZATION_EDIT_DATA);
           
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_MAINTAINER.equals(type)){
    		// The maintainer, accountant and user branches share the same six codes in the order
    		// 13, 35, 15, 4, 41, 6. Only the accountant adds code 11, giving seven.
    		result.add(USER_RIGHT_MAINTENANCE_ACCESS);
    		result.add(USER_RIGHT_MAINTENANCE_EDIT_TICKET);
    		result.add(USER_RIGHT_MAINTENANCE_CREATE_TICKET);
    		
    		result.add(USER_RIGHT_MONITORING_ACCESS);
    		result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
    		
    		result.add(USER_RIGHT_SETTINGS_ACCESS);
    		
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_ACCOUNTANT.equals(type)){
    		result.add(USER_RIGHT_MAINTENANCE_ACCESS);
    		result.add(USER_RIGHT_MAINTENANCE_EDIT_TICKET);
    		result.add(USER_RIGHT_MAINTENANCE_CREATE_TICKET);
    		
    		result.add(USER_RIGHT_MONITORING_ACCESS);
    		result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
    		
    		result.add(USER_RIGHT_SETTINGS_ACCESS);
    		result.add(USER_RIGHT_SETTINGS_EDIT_OPERATING_INVOICE);
    	} else if (DaoConstant.USER_RIGHTS_PROFILE_TYPE_USER.equals(type)){
    		// Same codes and order as the maintainer branch. None of these three profiles gets
    		// code 14 or 16, which only the two admin types receive.
    		result.add(USER_RIGHT_MAINTENANCE_ACCESS);
    		result.add(USER_RIGHT_MAINTENANCE_EDIT_TICKET);
    		result.add(USER_RIGHT_MAINTENANCE_CREATE_TICKET);
    		
    		result.add(USER_RIGHT_MONITORING_ACCESS);
    		result.add(USER_RIGHT_ORGANIZATION_EDIT_ALERTS);
    		
    		result.add(USER_RIGHT_SETTINGS_ACCESS);
    	}

    	// The list is created on each call, so callers may add or remove codes without affecting
    	// later calls.
    	return result;
	}
	
	
}
