/*
 * Null-tolerant comparisons for boxed numbers, dates, booleans, strings and timestamps. Each sorts
 * null before any non-null value and treats two nulls as equal; otherwise it uses the type's own
 * compareTo. The helpers return a boxed Integer, except safeCompareTimeStamp, which returns an
 * int.
 */
package s4e.pvsoft.tools;

import java.sql.Timestamp;
import java.util.Date;

public class CompareHelper {

	/**
	 * The null cases return exactly -1, 0 or 1. Two non-null values use Double.compareTo, which
	 * ranks NaN above every number and -0.0 below 0.0.
	 */
	public static Integer safeCompareDouble(Double d1, Double d2) {

		if (d1 != null && d2 != null) {

			return d1.compareTo(d2);

		} else {
			if (d1 == null && d2 == null) {
				return 0;
			}

			if (d1 == null) {
				return -1;
			} else {
				return 1;
			}

		}
	}

	public static Integer safeCompareInteger(Integer d1, Integer d2) {

		if (d1 != null && d2 != null) {

			return d1.compareTo(d2);

		} else {
			if (d1 == null && d2 == null) {
				return 0;
			}

			if (d1 == null) {
				return -1;
			} else {
				return 1;
			}

		}
	}
	

	public static Integer safeCompareLong(Long d1, Long d2) {

		if (d1 != null && d2 != null) {

			return d1.compareTo(d2);

		} else {
			if (d1 == null && d2 == null) {
				return 0;
			}

			if (d1 == null) {
				return -1;
			} else {
				return 1;
			}

		}
	}

	public static Integer safeCompareDate(Date d1, Date d2) {

		if (d1 != null && d2 != null) {

			return d1.compareTo(d2);

		} else {
			if (d1 == null && d2 == null) {
				return 0;
			}

			if (d1 == null) {
				return -1;
			} else {
				return 1;
			}

		}
	}

	/**
	 * For two non-null values, Boolean.compareTo orders false before true.
	 */
	public static Integer safeCompareBoolean(Boolean d1, Boolean d2) {

		if (d1 != null && d2 != null) {

			return d1.compareTo(d2);

		} else {
			if (d1 == null && d2 == null) {
				return 0;
			}

			if (d1 == null) {
				return -1;
			} else {
				return 1;
			}

		}
	}

	/**
	 * With ignoreCase, compareToIgnoreCase is used, so "abc" and "ABC" compare as 0; otherwise the
	 * comparison is case-sensitive by character code.
	 */
	public static Integer safeCompareString(String s1, String s2, boolean ignoreCase) {

		if (s1 == null && s2 == null) {
			return 0;
		}

		if (s1 == null) {
			return -1;
		}

		if (s2 == null) {
			return 1;
		}

		if (ignoreCase) {
			return s1.compareToIgnoreCase(s2);
		} else {
			return s1.compareTo(s2);
		}
	}

	/**
	 * Null-safe comparison of two timestamps; null sorts before any value.
	 * 
	 * @param ts1
	 * @param ts2
	 * @return negative, zero or positive as ts1 is before, equal to or after ts2
	 */
	public static int safeCompareTimeStamp(Timestamp ts1, Timestamp ts2) {
		
		if(ts1 !=null && ts2 != null) {
			return ts1.compareTo(ts2);
		}else {
			if(ts1 == null && ts2 == null) {
				return 0;
			}
			
			if(ts1 == null) {
				return -1;
			}
			
			return 1;
		}
	}

	

}
