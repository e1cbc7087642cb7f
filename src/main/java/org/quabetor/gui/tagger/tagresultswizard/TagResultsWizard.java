/*
 * Assembles the two-step tagging wizard: the result step and then the tag step, each registered
 * under its panel's class name, the same ids their descriptors return for next and back. It opens
 * on the result step, and once the wizard is done getResult pairs the chosen tag with the checked
 * ranges.
 */
package org.quabetor.gui.tagger.tagresultswizard;

import java.awt.Frame;
import java.util.List;

import org.quabetor.Pair;
import org.quabetor.document.Range;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.wizard.Wizard;
import org.quabetor.queryengine.result.QueryResult;
import org.quabetor.tag.Tag;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class TagResultsWizard extends Wizard {

    private ResultSelectionPanelDescriptor resultSelectionPanelDescriptor;
    private TagSelectionPanelDescriptor tagSelectionPanelDescriptor;

    public TagResultsWizard(
            Frame owner,
            QueryResult queryResult,
            Tag tagPreselection,
            TagMode tagMode) {
        super(owner);
        resultSelectionPanelDescriptor = new ResultSelectionPanelDescriptor(queryResult);
        registerWizardPanel(ResultSelectionPanel.class.getName(), resultSelectionPanelDescriptor);

        tagSelectionPanelDescriptor = new TagSelectionPanelDescriptor(tagPreselection);
        registerWizardPanel(TagSelectionPanel.class.getName(), tagSelectionPanelDescriptor);

        setCurrentPanel(ResultSelectionPanel.class.getName());

        ResourceMap resourceMap = Application.getInstance(QuabetorApp.class).getContext().getResourceMap(getClass());
        // The title key depends on the mode: ADD reads "tagWizard.ADD" and REMOVE reads
        // "tagWizard.REMOVE".
        setTitle(resourceMap.getString("tagWizard."+tagMode.name()));

        getDialog().setName(getClass().getName());
    }

    /**
     * Reads both panels at call time; the tag is null when no tag node is selected, and the range
     * list is empty when no box is checked.
     */
    public Pair<Tag, List<Range>> getResult() {
        Pair<Tag, List<Range>> result = new Pair<Tag, List<Range>>();

        result.setFirst(tagSelectionPanelDescriptor.getSelectedTag());
        result.setSecond(resultSelectionPanelDescriptor.getSelectedRanges());

        return result;
    }
}
