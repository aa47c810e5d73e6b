package solvato;

import javax.swing.JCheckBox;

/**
 * A settings page's check box, transparent so that the task pane's background shows through.
 */
final class CheckBox extends JCheckBox
{
    CheckBox() {
        
        this(null);
    }

    CheckBox(final String text) {
        
        super(text);
        setOpaque(false);
    }
}
