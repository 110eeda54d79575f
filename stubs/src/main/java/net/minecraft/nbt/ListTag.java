// Stand-in for the game's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public byte getId() {
        return TAG_LIST;
    }

    public byte getElementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : tags) {
            copy.tags.add(tag.m_6426_());
        }
        return copy;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public Tag get(int index) {
        return tags.get(index);
    }

    /**
     * Takes a tag of any type in this stub, so one list may mix types; the game throws when the
     * type differs from the list's.
     */
    public void add(int index, Tag tag) {
        tags.add(index, tag);
    }

    public int size() {
        return tags.size();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ListTag list) || list.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!CompoundTag.tagsEqual(get(i), list.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return size();
    }
}
