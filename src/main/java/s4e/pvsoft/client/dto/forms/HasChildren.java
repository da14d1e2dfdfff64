/*
 * Base for the form tree. It keeps an ordered list of children, and its bounds-checked reads
 * return null instead of throwing.
 */
package s4e.pvsoft.client.dto.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class HasChildren<T> implements Serializable {
	private ArrayList<T> _children = new ArrayList();

	public T getChild(int i) {
	if (i < 0 || i >= _children.size()) {
		return null;
	}
		return _children.get(i);
	}

	public int getChildrenCount() {
		return _children.size();
	}

	/**
	 * On an empty list this asks for index -1, so it returns null.
	 */
	public T getLastChild() {
		return getChild(getChildrenCount() - 1);
	}

	// Pads with nulls up to index nb, then appends o
	public void insertAtEnd(int nb, T o) {
		// Example: with 2 children and nb 4, two nulls are added and o lands at index 4. If the
		// list already holds nb or more children, o is simply appended.
		while (getChildrenCount() < nb) {
			_children.add(null);
		}
		_children.add(o);
	}

	public T addChild(T child) {
		_children.add(child);
		return child;
	}

	public void clearChildren() {
		_children.clear();
	}

	public List<T> getChildren() {
		return _children;
	}
}
