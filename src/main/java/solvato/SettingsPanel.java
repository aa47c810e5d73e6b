package solvato;

import javax.swing.JPanel;

/**
 * Base of a settings page: the page builds its controls in buildUi and moves its values between
 * them and the stored settings.
 */
abstract class SettingsPanel extends JPanel
{
    /**
     * Subclasses call this from their constructor once the fields that buildUi needs are set.
     */
    protected final void initialize() {
        
        buildUi();
    }

    public abstract void loadSettings();

    public abstract void reloadSettings();

    public abstract void savePreferences();

    protected abstract void buildUi();
}
