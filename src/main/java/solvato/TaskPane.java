package solvato;

import org.jdesktop.swingx.JXTaskPane;

/**
 * A collapsible titled pane of a settings page. JXTaskPane hands setLayout and add on to its
 * content, so the page lays out the pane's controls directly.
 */
final class TaskPane extends JXTaskPane
{
    /**
     * A pane starts folded, so the page opens only the ones it wants seen. The container adds the
     * pane itself, in addTaskPane; the pane needs nothing from it.
     */
    TaskPane(final TaskPaneContainer container) {
        
        setCollapsed(true);
    }
}
