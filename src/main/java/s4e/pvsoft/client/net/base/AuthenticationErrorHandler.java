package s4e.pvsoft.client.net.base;

/**This callback is called when the server returns a 401 after a request.
 * */
public interface AuthenticationErrorHandler {
    /**
     * When a handler is set, a 401 goes only here and onServerError is not called.
     */
    public void onAuthenticationError();
}
