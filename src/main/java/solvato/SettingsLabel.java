package solvato;

import javax.swing.JLabel;

/**
 * A settings page's label, transparent so that the task pane's background shows through.
 */
final class SettingsLabel extends JLabel
{
    SettingsLabel() {
        
        this(null);
    }

    SettingsLabel(final String text) {
        
        super(text);
        setOpaque(false);
    }
}
