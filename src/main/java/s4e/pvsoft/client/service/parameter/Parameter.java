/*
 * Serves as the Serializable base of the parameter beans and declares no fields itself.
 */
package s4e.pvsoft.client.service.parameter;

import java.io.Serializable;

public class Parameter implements Serializable {


    public Parameter() {
    }

}
