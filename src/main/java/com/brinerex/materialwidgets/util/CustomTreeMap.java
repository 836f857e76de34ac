/*
 * Keeps a sorted TreeMap plus a parallel list of keys in the order they were first put, so entries
 * can be read, looked up or removed by that position as well as by key. Putting a key that is
 * already present keeps its position. remove, removeByPosition and clear update both the list and
 * the map.
 */
package com.brinerex.materialwidgets.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class CustomTreeMap<K, V> extends TreeMap<K, V> {

    private static final long serialVersionUID = -1269998825738882044L;
    private ArrayList<K> keys = new ArrayList<K>();

    @Override
    public void clear() {
        keys.clear();
        super.clear();
    }


    public V getByPosition(int position) {
        return super.get(keys.get(position));
    }

    public K getKeyByPosition(int position) {
        // Past the end this returns null instead of throwing as getByPosition does. A negative
        // position still throws.
        if (position < keys.size()) {
            return keys.get(position);
        }
        else {
            return null;
        }
    }

    public int getPositionByKey(K key) {
        return keys.indexOf(key);
    }

    @Override
    public V put(K key, V value) {
        if (!keys.contains(key))
            keys.add(key);
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        super.putAll(map);
    }

    @Override
    public V remove(Object key) {
        keys.remove(key);
        return super.remove(key);
    }

    public V removeByPosition(int position) {
        K key = keys.remove(position);
        return super.remove(key);
    }

    @Override
    public CustomTreeMap<K, V> clone() {
        CustomTreeMap<K,V> newClone = new CustomTreeMap<K,V>();
        for (K key : this.keys) {
            if (key != null) newClone.put(key, this.get(key));
        }
        return newClone;
    }
}
