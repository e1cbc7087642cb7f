/*
 * Whether tags are added or removed; the name picks the title.
 */
package org.quabetor.gui.tagger.tagresultswizard;

public enum TagMode {
    ADD,
    REMOVE,
}
