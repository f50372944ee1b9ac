/*
 * Keeps open Window objects indexed first by class and then by integer id, using a map from Class
 * to SparseArray. add creates a class's array on first use, and remove deletes the array once it
 * is empty. Through these methods, size() counts classes that have at least one window, not
 * windows.
 */
package wei.mark.standout;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import wei.mark.standout.ui.Window;

public class WindowRegistry {

	public Map windows = new HashMap();

	public int size() {
		return windows.size();
	}

	public int sizeOf(Class clz) {
		SparseArray array = (SparseArray) windows.get(clz);
		// An unknown class has no array and counts as 0.
		return array == null ? 0 : array.size();
	}

	public void add(int id, Class clazz, Window w) {
		SparseArray array = (SparseArray) windows.get(clazz);
		if (array == null) {
			array = new SparseArray();
			windows.put(clazz, array);
		}
		// put replaces any window already stored under the same id for this class.
		array.put(id, w);
	}

	public boolean contains(int id, Class clazz) {
		// A window stored as null under an id also makes contains return false.
		return get(id, clazz) != null;
	}

	public Set idsOf(Class clz) {
		SparseArray array = (SparseArray) windows.get(clz);
		if (array == null) {
			// A fresh set is returned on every call, so changing it does not touch the registry.
			return new HashSet();
		} else {
			Set s = new HashSet();
			for (int i = 0; i < array.size(); i++) {
				s.add(array.keyAt(i));
			}
			return s;
		}
	}

	public Window get(int id, Class clazz) {
		SparseArray array = (SparseArray) windows.get(clazz);
		if (array == null) {
			return null;
		} else {
			return (Window) array.get(id);
		}
	}

	public void remove(int id, Class clazz) {
		SparseArray array = (SparseArray) windows.get(clazz);
		if (array != null) {
			array.remove(id);
			// Example: add(1, A, w) then remove(1, A) leaves sizeOf(A) at 0 and drops A from the
			// map.
			if (array.size() == 0) {
				windows.remove(clazz);
			}
		}
	}
}
