/*
 * Serializable base class for the client records. It holds a nullable integer id that drives
 * equality and hashing, plus static helpers that find an item by id in a raw list.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DTO implements Serializable {

    private Integer _id;

    public DTO() {
        super();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return(true);
        }
        // A record without an id is equal only to itself. Any two DTOs with the same id are equal,
        // even across subclasses, for example an AddressDTO and an ActorDTO that both have id 5.
        if ((_id != null) && (object instanceof DTO)) {
            return(_id.equals(((DTO)object)._id));
        }
        return(false);
    }
    @Override
    public int hashCode() {
        // Uses the identity hash when there is no id, which matches equals. Setting the id after
        // the object is placed in a hash set or map changes its hash.
        return((_id != null) ? _id.hashCode() : System.identityHashCode(this));
    }
    public static boolean contains(ArrayList list, Integer id) {
        return(getItem(list, id) != null);
    }
    /**
     * Returns the first element whose id equals the given id, or null for a null id or when
     * nothing matches. Every element of the list must be a DTO.
     */
    public static DTO getItem(ArrayList list, Integer id) {
        if (id != null) {
            for (DTO item : (ArrayList<DTO>) list) {
                if (id.equals(item.getId())) {
                    return(item);
                }
            }
        }
        return(null);
    }

    public Integer getId() {
        return _id;
    }

    public void setId(Integer id) {
        _id = id;
    }

}
