/*
 * Equality and hash use only id, so name and selected are ignored. A tag with a null id equals
 * nothing, not even itself.
 */
package com.lormedex.feizao.social.model;

/**
 * 兴趣或性格标签；同一 id 为同一标签
 */
public class Tag {
    public String id;
    public String name;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && id != null && id.equals(((Tag) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
