/*
 * Single-method callback interface that hands one value of type T to onGet.
 */
package s4e.pvsoft.tools;

public interface AsyncGetter<T> {
	
	void onGet(T entity);

}
