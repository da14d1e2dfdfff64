/*
 * AppServiceException whose code is the HTTP status and whose message reads "HTTP Error <status>".
 */
package s4e.pvsoft.client.net.base;

public class HttpServiceException extends AppServiceException 
{
	
	public HttpServiceException( int statusCode )
	{
		super("HTTP Error "+statusCode, statusCode);
	}
	
}
