/*
 * Carries no fields; serializing it transfers an object with no state.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;

public class EmptyDTO implements Serializable{

    public EmptyDTO() {
    }
}
