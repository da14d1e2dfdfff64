/*
 * Holds the "ticketObject" key string as a public static, reassignable field.
 */
package s4e.pvsoft.tools;

public class TicketHelper {

	public static String TICKET_OBJECT = "ticketObject";
	
}
