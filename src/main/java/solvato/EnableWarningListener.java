/*
 * Enables the song-finish warning's spinner and label exactly while the panel's warning checkbox
 * is ticked, working through the panel's package-private fields.
 */
package solvato;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnableWarningListener implements ItemListener
{
    private  MixingSettingsPanel settingsPanel;

    EnableWarningListener(final  MixingSettingsPanel settingsPanel) {
        
        this.settingsPanel = settingsPanel;
    }

    public final void itemStateChanged(final ItemEvent e) {
        
        // This listener is attached in buildUi before the spinner and label are created, so any
        // event fired during that setup finds them null and is skipped.
        if ((settingsPanel.songFinishWarningSpinner != null) && (settingsPanel.songFinishWarningLabel != null)) {
            settingsPanel.songFinishWarningSpinner
                .setEnabled(settingsPanel.songFinishWarningBox.isSelected());
            settingsPanel.songFinishWarningLabel
                .setEnabled(settingsPanel.songFinishWarningBox.isSelected());
        }
    }
}
