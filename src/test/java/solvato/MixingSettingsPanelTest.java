/*
 * Checks the mixing settings page end to end: each test clears the preferences node that
 * SystemPreferences uses, builds a fresh page, changes controls or stored values, and reads the
 * result back through the settings getters. Private controls are reached by field name through
 * reflection, and spinner text is typed without being committed. The licence check refuses every
 * feature, which the licence test relies on. Preference events arrive on their own thread, so
 * deliverPendingEvents waits for them before a page is built or a result is read.
 */
package solvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvato.preferences.SystemPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the mixing settings page, run through the real page, settings, texts and licence
 * check.
 */
public final class MixingSettingsPanelTest
{
    private final SystemPreferences settings = SystemPreferences.getInstance();
    /**
     * Same call as inside SystemPreferences, so this is the node the settings use; the tests clear
     * it and write keys that have no setter.
     */
    private final Preferences node = Preferences.userNodeForPackage(SystemPreferences.class);

    @Before
    public void clearStore() throws Exception {
        // Removes every key so each getter starts from its default. This is the real store of the
        // user running the tests, not a copy.
        node.clear();
    }

    @Test
    public void opensWithStoredValuesAndLanguageTexts() throws Exception {
        settings.setFrameSearchLength(42);
        settings.setResetPitchOnLoad(true);
        final MixingSettingsPanel page = newPage();
        page.loadSettings();
        // The value is compared with the boxed Integer 42, so the page's model must hold an
        // Integer, not a Double, for this to pass.
        assertEquals(42, ((NumberSpinner) control(page, "frameSearchSpinner")).getValue());
        final CheckBox resetPitch = (CheckBox) control(page, "resetPitchOnLoadBox");
        assertTrue(resetPitch.isSelected());
        // The expected text comes from language.xml, so changing that file's text for this box
        // breaks the test.
        assertEquals("Reset pitch when a track is loaded", resetPitch.getText());
    }

    @Test
    public void savesEditedControls() throws Exception {
        final MixingSettingsPanel page = newPage();
        type(page, "pitchRangeSpinner", "33");
        ((NumberSpinner) control(page, "pitchMinorSpinner")).setValue(0.3);
        type(page, "gainOffsetRgSpinner", "-1.5");
        ((CheckBox) control(page, "brakePlayersBox")).setSelected(true);
        ((CheckBox) control(page, "moveCrossfaderBox")).setSelected(true);
        // A pitch event, such as the one the save itself fires, may come before the save reads
        // the other pitch edits.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Handled in one Swing-thread task right before the save, so the page sees the
                // event first. The asserts below then show that the minor increment 0.3 and the
                // gain offset -1.5 are saved all the same.
                page.preferenceChange(new PreferenceChangeEvent(node, "audio.pitch_range", "33"));
                page.savePreferences();
            }
        });
        assertEquals(33, settings.getPitchRange());
        assertEquals(0.3, settings.getPitchMinorIncrement(), 0.0);
        assertEquals(-1.5, settings.getGainOffsetWithRG(), 0.0);
        assertTrue(settings.sp_isBrakePlayersOnQuit());
        assertTrue(settings.isMoveCrossfaderOnAutoMixStartStop());
    }

    @Test
    public void spinnerTextThatIsNoNumberKeepsOnlyThatSetting() throws Exception {
        settings.setFrameSearchLength(7);
        settings.setPitchMinorIncrement(0.2);
        settings.setSoundPlayerSongFinishWarningTime(15);
        final MixingSettingsPanel page = newPage();
        // "abc" fails commitEdit, so getIntegerValue returns null and getDoubleValue throws. The
        // asserts below show that the page keeps the stored 7, 0.2 and 15 and still saves the
        // check box.
        type(page, "frameSearchSpinner", "abc");
        type(page, "pitchMinorSpinner", "abc");
        type(page, "songFinishWarningSpinner", "abc");
        ((CheckBox) control(page, "removePlayedFilesBox")).setSelected(true);
        page.savePreferences();
        assertEquals(7, settings.getFrameSearchLength());
        assertEquals(0.2, settings.getPitchMinorIncrement(), 0.0);
        assertEquals(15, settings.getSoundPlayerSongFinishWarningTime());
        assertTrue(settings.isRemovePlayedFiles());
    }

    @Test
    public void reloadPutsStoredValuesBackAndFallsBackToHighPrecision() throws Exception {
        settings.setReadFromCDDB(true);
        settings.mixer_setBPMAnalysisPrecision(BpmPrecision.LOW.value);
        final MixingSettingsPanel page = newPage();
        final CheckBox readCddb = (CheckBox) control(page, "readCddbBox");
        // Cleared by hand, so a ticked box after the reload can only come from the stored true.
        readCddb.setSelected(false);
        page.reloadSettings();
        assertTrue(readCddb.isSelected());
        // LOW was stored, but with feature 20 refused the combo holds only HIGH, so the reload
        // ends on HIGH.
        assertEquals(BpmPrecision.HIGH, ((PrecisionComboBox) control(page, "bpmPrecisionCombo")).getSelectedItem());
    }

    @Test
    public void warningBoxEnablesItsSpinnerAndLabel() throws Exception {
        final MixingSettingsPanel page = newPage();
        // setSelected changes the state even of a disabled box, so the link between box and
        // spinner is tested apart from the licence, which disables the box.
        page.songFinishWarningBox.setSelected(true);
        assertTrue(page.songFinishWarningSpinner.isEnabled());
        assertTrue(page.songFinishWarningLabel.isEnabled());
        page.songFinishWarningBox.setSelected(false);
        assertFalse(page.songFinishWarningSpinner.isEnabled());
        assertFalse(page.songFinishWarningLabel.isEnabled());
    }

    @Test
    public void refusedLicenceDisablesItsFeatures() throws Exception {
        final MixingSettingsPanel page = newPage();
        assertFalse(page.songFinishWarningBox.isEnabled());
        assertFalse(page.songFinishWarningSpinner.isEnabled());
        assertTrue(page.songFinishWarningBox.getText().contains("(only "));
        final CheckBox volumeNormalization = (CheckBox) control(page, "volumeNormalizationBox");
        assertFalse(volumeNormalization.isEnabled());
        assertTrue(volumeNormalization.getText().contains("(only "));
        assertFalse(control(page, "referenceVolumeSpinner").isEnabled());
        assertFalse(control(page, "silenceDetectionBox").isEnabled());
        assertFalse(control(page, "skipBpmAnalyzedBox").isEnabled());
        final PrecisionComboBox precision = (PrecisionComboBox) control(page, "bpmPrecisionCombo");
        assertFalse(precision.isEnabled());
        assertEquals(1, precision.getItemCount());
        assertEquals(BpmPrecision.HIGH, precision.getItemAt(0));
    }

    @Test
    public void followsPitchAndFadingChangesMadeElsewhere() throws Exception {
        final MixingSettingsPanel page = newPage();
        final NumberSpinner pitchRange = (NumberSpinner) control(page, "pitchRangeSpinner");
        settings.setPitchRange(42);
        // The fading duration has no setter, so it is written on the node directly; its event
        // still reaches the page.
        node.putDouble("mixer.fading_duration", 7.5);
        deliverPendingEvents();
        assertEquals(42, pitchRange.getValue());
        // The page passes pitch changes on to the current player as well as to its own spinner.
        assertEquals(42, PlayerManager.getPlayer(-1).pitchRange);
        assertEquals(7.5, AudioContext.getInstance().mixer.crossfader.fadingDuration, 0.0);
    }

    /**
     * The page relies on no pitch key changing while it is built, so the events of the writes
     * before it are delivered first, as they are in the program.
     */
    private MixingSettingsPanel newPage() throws Exception {
        // Events of writes made earlier in the test are delivered first, so none arrives while the
        // page is built.
        deliverPendingEvents();
        return new MixingSettingsPanel();
    }

    /**
     * The preferences deliver events one by one on a thread of their own, so once a marker written
     * now arrives, every event before it has reached its listeners, and once the Swing thread is
     * free, the controls show it.
     */
    private void deliverPendingEvents() throws Exception {
        final CountDownLatch delivered = new CountDownLatch(1);
        final PreferenceChangeListener marker = new PreferenceChangeListener() {
            public void preferenceChange(final PreferenceChangeEvent event) {
                if (event.getKey().equals("test.marker")) {
                    delivered.countDown();
                }
            }
        };
        node.addPreferenceChangeListener(marker);
        // Written after every earlier change, so its event comes last in the single event queue.
        node.putBoolean("test.marker", true);
        // Five seconds bound the wait; a false result fails the test rather than letting it hang.
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        node.removePreferenceChangeListener(marker);
        // The page hands what it takes from an event on to the Swing thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            // When invokeAndWait returns, every task queued on the Swing thread before this empty
            // one has run.
            public void run() {
            }
        });
    }

    private static JComponent control(final MixingSettingsPanel page, final String name) throws Exception {
        // Looked up by name at run time, so renaming one of the page's fields makes the tests fail
        // with NoSuchFieldException rather than at compile time.
        final Field field = MixingSettingsPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return (JComponent) field.get(page);
    }

    /**
     * Only sets the editor's text and leaves the spinner's value unchanged until something calls
     * commitEdit.
     */
    private static void type(final MixingSettingsPanel page, final String spinner, final String text) throws Exception {
        ((JSpinner.DefaultEditor) ((NumberSpinner) control(page, spinner)).getEditor()).getTextField().setText(text);
    }
}
