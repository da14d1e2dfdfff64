package s4e.pvsoft.client.service.parameter;

/**
 * Common parent of the parameters sent within a session. It adds no field to Parameter.
 */
public class SessionParameter extends Parameter {

}
