package s4e.pvsoft;

public final class BuildConfig {
	
	/** APPLICATION_ID */
	public static final java.lang.String APPLICATION_ID = "s4e.pvsoft";
	/** BUILD_TYPE */
	public static final java.lang.String BUILD_TYPE = "release";
	/** DEBUG */
	public static final boolean DEBUG = false;
	/** VERSION_CODE */
	public static final int VERSION_CODE = 216;
	/** VERSION_NAME */
	public static final java.lang.String VERSION_NAME = "2025.1";
	
}
