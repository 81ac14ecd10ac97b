/*
 * Flag store for one Parrot: get returns a Boolean, false when a key is absent or mapped to null;
 * the owner is stored but not read here.
 */
package garteto.data;

import java.util.HashMap;

class FlagMap extends HashMap {
    final Parrot owner;

    FlagMap(Parrot owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object get(Object key) {
        return getFlag(key);
    }

    // Missing keys read as false
    public Boolean getFlag(Object key) {
        Boolean val = (Boolean) super.get(key);
        if (val == null)
            val = new Boolean(false);
        return val;
    }
}
