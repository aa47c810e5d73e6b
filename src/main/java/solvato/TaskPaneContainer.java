package solvato;

import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * The column that holds a settings page's task panes.
 */
final class TaskPaneContainer extends JXTaskPaneContainer
{
    void addTaskPane(final TaskPane pane) {
        
        add(pane);
    }
}
