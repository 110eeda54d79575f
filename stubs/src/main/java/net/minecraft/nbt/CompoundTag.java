// Stand-in for the game's CompoundTag: named, typed values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order in this stub, while the game's compound tag uses a hash map
     * with no set key order.
     */
    private final Map<String, Tag> values = new LinkedHashMap<>();

    /** A plain value: a byte, an int, a string or an int array, with its tag id. */
    private record Value(byte id, Object value) implements Tag {
        public byte getId() {
            return id;
        }

        public Tag m_6426_() {
            return value instanceof int[] array ? new Value(id, array.clone()) : this;
        }
    }

    public byte getId() {
        return TAG_COMPOUND;
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, tag) -> copy.values.put(key, tag.m_6426_()));
        return copy;
    }

    public Tag m_128365_(String key, Tag tag) {
        return values.put(key, tag);
    }

    public void m_128359_(String key, String value) {
        values.put(key, new Value(TAG_STRING, value));
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, new Value(TAG_BYTE, value ? 1 : 0));
    }

    public void m_128344_(String key, byte value) {
        values.put(key, new Value(TAG_BYTE, (int) value));
    }

    public void m_128405_(String key, int value) {
        values.put(key, new Value(TAG_INT, value));
    }

    public void m_128385_(String key, int[] value) {
        values.put(key, new Value(TAG_INT_ARRAY, value));
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** True when the key holds a tag of that id; 99 stands for any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = values.get(key);
        if (tag == null) {
            return false;
        }
        return tag.getId() == type || type == 99 && (tag.getId() == TAG_BYTE || tag.getId() == TAG_INT);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    private Object value(String key, int type) {
        Tag tag = values.get(key);
        if (tag instanceof Value value && (value.id == type || type == TAG_INT && value.id == TAG_BYTE)) {
            return value.value;
        }
        return null;
    }

    public int m_128451_(String key) {
        Object value = value(key, TAG_INT);
        return value == null ? 0 : (Integer) value;
    }

    public byte m_128445_(String key) {
        return (byte) m_128451_(key);
    }

    public boolean m_128471_(String key) {
        // Tests the whole int in this stub, so an int 256 reads true; the game tests only the low
        // byte, where 256 becomes 0 and reads false.
        return m_128451_(key) != 0;
    }

    public String m_128461_(String key) {
        Object value = value(key, TAG_STRING);
        return value == null ? "" : (String) value;
    }

    public int[] m_128465_(String key) {
        Object value = value(key, TAG_INT_ARRAY);
        return value == null ? new int[0] : (int[]) value;
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The list under the key when its elements are of that type (an empty list is any type). */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tagsEqual(values, tag.values);
    }

    static boolean tagsEqual(Object a, Object b) {
        if (a instanceof Map<?, ?> ma && b instanceof Map<?, ?> mb) {
            if (!ma.keySet().equals(mb.keySet())) {
                return false;
            }
            for (Object key : ma.keySet()) {
                if (!tagsEqual(ma.get(key), mb.get(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Value va && b instanceof Value vb) {
            return va.id == vb.id && (va.value instanceof int[] x && vb.value instanceof int[] y
                    ? java.util.Arrays.equals(x, y) : va.value.equals(vb.value));
        }
        return java.util.Objects.equals(a, b);
    }

    @Override
    public int hashCode() {
        // Hashes only the key set in this stub, so tags with the same keys share a hash; the
        // game's hash covers the values too.
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Prints Java's map form in this stub, not the game's SNBT text.
        return values.toString();
    }
}
