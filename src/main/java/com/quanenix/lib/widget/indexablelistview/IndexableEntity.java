package com.quanenix.lib.widget.indexablelistview;

/**
 * An entry of an indexed list; subclasses name it through initName().
 */
public abstract class IndexableEntity {
    public abstract String initName();

    public String getName() {
        return initName();
    }
}
