/*
 * Puts any panel that can hand over its main JPanel into the wizard as a JPanel filling the
 * center, while callers can still reach the original panel through getWrappedPanel.
 */
package org.quabetor.gui.tagger.tagresultswizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class PanelWrapper<T extends PanelWrapper.WrappedPanel> extends JPanel {
    private T wrappedPanel;
    public PanelWrapper(T wrappedPanel) {
        this.wrappedPanel = wrappedPanel;
        setLayout(new BorderLayout());
        add(wrappedPanel.getMainPanel(), BorderLayout.CENTER);
    }

    public T getWrappedPanel() {
        return wrappedPanel;
    }

    interface WrappedPanel {
        public JPanel getMainPanel();
    }

}
