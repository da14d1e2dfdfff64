/*
 * Throwable subclass carrying an integer error code, which stays zero unless a code constructor
 * sets it; the negative constants mark client-side failures such as having no network.
 */
package s4e.pvsoft.client.net.base;

public class AppServiceException extends Throwable {
    int code = 0;
    
    public static final int NO_NETWORK_ERROR = -1;
    public static final int UNEXPECTED_ERROR = -2;
    
    public AppServiceException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AppServiceException(String string) {
        super(string);
    }

    public AppServiceException(int errorCode) {
        // The message is built from the code, so -1 gives "Error -1".
        this("Error " + errorCode, errorCode);
    }

    public AppServiceException(String string, int errorCode) {
        super(string);
        code = errorCode;
    }
    
    public int getCode() {
        return code;
    }
}
