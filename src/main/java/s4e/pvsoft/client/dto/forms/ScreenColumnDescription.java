package s4e.pvsoft.client.dto.forms;

/**
 * A column of a row; its children are the fields shown in it.
 */
public class ScreenColumnDescription extends HasChildren<ScreenFieldDesc> {

}
