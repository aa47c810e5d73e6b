/*
 * Starts the program by showing the mixing settings page in a window with Save and Reload buttons.
 * main only queues open on the Swing event thread. open builds the page, fills it from the stored
 * settings, and ties Save to savePreferences and Reload to reloadSettings, taking every text from
 * the Translator.
 */
package solvato;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The start: a window holding the mixing settings page, with Save and Reload.
 */
public final class SettingsWindow
{
    public static void main(final String[] args) {
        
        // Swing components are to be built on the event thread, so main returns at once and open
        // runs there.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open();
            }
        });
    }

    private static void open() {
        
        final Translator translator = Translator.getInstance();
        final MixingSettingsPanel page = new MixingSettingsPanel();
        // Filled before the frame is packed and shown, so the first view already holds the stored
        // values.
        page.loadSettings();
        final JButton save = new JButton(translator.getText("setup/jbutton[@id='save']/label"));
        save.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                page.savePreferences();
            }
        });
        final JButton reload = new JButton(translator.getText("setup/jbutton[@id='reload']/label"));
        reload.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                page.reloadSettings();
            }
        });
        final JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(reload);
        final JFrame frame = new JFrame(translator.getText("setup/jlabel[@id='title']/label"));
        // Closing the window ends the program, and nothing saves on close, so unsaved edits are
        // lost.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.add(new JScrollPane(page), BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }
}
