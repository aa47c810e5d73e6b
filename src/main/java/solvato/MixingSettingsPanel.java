/*
 * Builds the mixing settings page as three task panes (sound player, automix, mixer), with each
 * checkbox, spinner and combo box seeded from the shared SystemPreferences singleton.
 * updateControls copies stored values into the controls, and loadSettings, reloadSettings and the
 * end of buildUi all call it; savePreferences copies the controls back, one setter per control.
 * The panel also listens for preference changes: a new fading duration goes to the crossfader, and
 * pitch changes refresh a player and the pitch spinners. Features gated by LicenseCheck get
 * disabled controls and an untranslated edition suffix. Every control field must be built before
 * updateControls or savePreferences runs.
 */
package solvato;

import static info.clearthought.layout.TableLayoutConstants.FILL;
import static info.clearthought.layout.TableLayoutConstants.PREFERRED;

import com.solvato.preferences.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Controls are kept as fields so updateControls and savePreferences can reach them after buildUi;
 * the three song-finish fields are package-private because EnableWarningListener reads them.
 */
public final class MixingSettingsPanel extends SettingsPanel implements PreferenceChangeListener
{
  /**
   * Field initializers run before the constructor body, so both singletons already exist when this
   * panel registers itself as a listener.
   */
  private Translator translator = Translator.getInstance();
  private SystemPreferences preferences = SystemPreferences.getInstance();
  private Logger logger = Logger.getLogger(getClass().getName());
  private NumberSpinner frameSearchSpinner;
  private CheckBox showInterruptConfirmBox;
  private CheckBox removePlayedFilesBox;
  private CheckBox readCddbBox;
  private CheckBox resetEqOnLoadBox;
  private NumberSpinner pitchRangeSpinner;
  private NumberSpinner pitchMinorSpinner;
  private NumberSpinner pitchMajorSpinner;
  private CheckBox volumeNormalizationBox;
  private CheckBox endlessLoopBox;
  private NumberSpinner gainOffsetRgSpinner;
  private NumberSpinner gainOffsetNoRgSpinner;
  /**
   * Stays null until buildUi reaches the song-finish row, which is why EnableWarningListener tests
   * it before use.
   */
  NumberSpinner songFinishWarningSpinner;
  CheckBox songFinishWarningBox;
  private CheckBox resetPitchOnLoadBox;
  SettingsLabel songFinishWarningLabel;
  private CheckBox resetCrossfaderBox;
  private CheckBox brakePlayersBox;
  private CheckBox startOnDoubleClickBox;
  private CheckBox loadIfStoppedBox;
  private NumberSpinner referenceVolumeSpinner;
  private CheckBox skipNormalizedBox;
  private CheckBox moveCrossfaderBox;
  private CheckBox silenceDetectionBox;
  private CheckBox loadNextTrackBox;
  private CheckBox skipBpmAnalyzedBox;
  /**
   * Its options come from LicenseCheck, so the list can differ per license; nothing in buildUi
   * selects an entry, only updateControls does.
   */
  private PrecisionComboBox bpmPrecisionCombo;

  /**
   * Delegates to updateControls, so it needs the controls built first.
   */
  @Override
  public final void loadSettings() {
    
    updateControls();
  }

  /**
   * The listener is registered before initialize() builds the controls. preferenceChange writes to
   * the pitch spinners on the Swing thread, so it relies on them existing by the time that runs.
   */
  public MixingSettingsPanel() {

    preferences.addPreferencesChangeListener(this);
    initialize();
  }

  /**
   * Creates every control, seeding each from preferences, and adds the three panes to one
   * container placed in the CENTER of a BorderLayout, then calls updateControls. Feature checks
   * 10, 3 and 20 disable the gated controls. For 3 and 20 the surrounding panel is disabled too,
   * which in Swing does not pass down to child components, so each child is disabled separately.
   */
  @Override
  protected final void buildUi()
  {
    setLayout(new BorderLayout());
    final TaskPaneContainer container = new TaskPaneContainer();
    {
      final TaskPane soundPlayerPane = new TaskPane(container);
      // Only this pane is explicitly expanded; the automix and mixer panes never set a collapsed
      // state.
      soundPlayerPane.setCollapsed(false);
      soundPlayerPane.setTitle(translator.getText("setup/mixing/soundplayer/jlabel[@id='soundplayer']/label"));
      // In TableLayout sizes, positive values are pixels. The columns are: label, 15px gap, a 55px
      // spinner column, then fill. The 15 preferred rows match rows 0 to 14 used below. A
      // constraint like "0,4,3,4" spans columns 0 to 3 of row 4.
      final double size[][] =
        { { PREFERRED, 15.0, 55.0, FILL },
          { PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED,
            PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED }};
      soundPlayerPane.setLayout(new TableLayout(size));
      {
        soundPlayerPane.add(new SettingsLabel(translator.getText("setup/mixing/soundplayer/jlabel[@id='frameSearchLength']/label")),
          "0,0");
        // Read like the other models here: initial value, lower bound, upper bound, step. This one
        // has lower bound 1 and step 1, and passes null for the upper bound.
        final NumberSpinnerModel frameSearchModel = new NumberSpinnerModel(preferences.getFrameSearchLength(), 1,
          null, 1);
        frameSearchSpinner = new NumberSpinner();
        frameSearchSpinner.setModel(frameSearchModel);
        frameSearchSpinner.setValue(preferences.getFrameSearchLength());
        soundPlayerPane.add(frameSearchSpinner, "2,0");
      }
      {
          soundPlayerPane.add(new SettingsLabel(translator.getString("setup/mixing/soundplayer/jlabel[@id='pitchRange']/label")), "0,1");
          // Whole steps of 1 between 1 and 100.
          final NumberSpinnerModel pitchRangeModel = new NumberSpinnerModel(preferences.getPitchRange(), 1,
            100, 1);
          pitchRangeSpinner = new NumberSpinner();
          pitchRangeSpinner.setModel(pitchRangeModel);
          soundPlayerPane.add(pitchRangeSpinner, "2,1");
        }
      {
          soundPlayerPane.add(new SettingsLabel(translator.getString("setup/mixing/soundplayer/jlabel[@id='pitchMajorIncrement']/label")), "0,2");
          // Steps by 0.05 within 0.01 to 100; the minor spinner below steps by 0.01, so one click
          // here moves as far as five clicks there.
          final NumberSpinnerModel pitchMajorModel = new NumberSpinnerModel(preferences.getPitchMajorIncrement(),
            0.01, 100.0, 0.05);
          pitchMajorSpinner = new NumberSpinner();
          pitchMajorSpinner.setModel(pitchMajorModel);
          soundPlayerPane.add(pitchMajorSpinner, "2,2");
        }
      {
          soundPlayerPane.add(new SettingsLabel(translator.getString("setup/mixing/soundplayer/jlabel[@id='pitchMinorIncrement']/label")), "0,3");
          final NumberSpinnerModel pitchMinorModel = new NumberSpinnerModel(preferences.getPitchMinorIncrement(),
            0.01, 100.0, 0.01);
          pitchMinorSpinner = new NumberSpinner();
          pitchMinorSpinner.setModel(pitchMinorModel);
          soundPlayerPane.add(pitchMinorSpinner, "2,3");
        }
      {
          resetPitchOnLoadBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='resetPitchOnLoad']/label"));
          resetPitchOnLoadBox.setSelected(preferences.isResetPitchOnLoad());
          // Checkbox rows span columns 0 to 3 so the label text can use the full width instead of
          // the narrow 55-pixel column.
          soundPlayerPane.add(resetPitchOnLoadBox, "0,4,3,4");
        }
      {
        resetEqOnLoadBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='resetEQOnLoad']/label"));
        resetEqOnLoadBox.setSelected(preferences.isResetEQOnLoad());
        soundPlayerPane.add(resetEqOnLoadBox, "0,5,3,5");
      }
      {
	      songFinishWarningBox = new CheckBox(translator.getString("setup/mixing/soundplayer/jlabel[@id='enableSongFinishWarning']/label"));
          // Attached before the spinner and label exist; any item event caused by the setSelected
          // calls below reaches the listener while both are still null.
          songFinishWarningBox.addItemListener(new EnableWarningListener(this));
          // Without feature 10 the box is disabled, gets untranslated edition names appended to
          // its text, and is unticked.
          if (!LicenseCheck.isFeatureEnabled(10)){
              songFinishWarningBox.setEnabled(false);
              songFinishWarningBox.setText(songFinishWarningBox.getText()
                      +" (only " + "MixStudio Basic"+"/"+"MixStudio Professional"+ ")");
              songFinishWarningBox.setSelected(false);
          }
          songFinishWarningBox.setSelected(preferences.isSoundPlayerSongFinishWarningEnabled());
	      soundPlayerPane.add(songFinishWarningBox, "0,6,3,6");
      }
      {
          // The leading spaces indent the label beneath the checkbox; the label takes column 0
          // only, and the spinner goes in column 2 of the same row.
          songFinishWarningLabel = new SettingsLabel("      "+translator.getString("setup/mixing/soundplayer/jlabel[@id='songFinishWarning']/label"));
          soundPlayerPane.add(songFinishWarningLabel, "0,7");
          final NumberSpinnerModel songFinishModel = new NumberSpinnerModel(
                  preferences.getSoundPlayerSongFinishWarningTime(), 1, 120, 1);
          songFinishWarningSpinner = new NumberSpinner();
          songFinishWarningSpinner.setModel(songFinishModel);
          soundPlayerPane.add(songFinishWarningSpinner, "2,7");
          // The enable state is set here because the listener could not set it while these fields
          // were null. Without the license both stay disabled; otherwise both follow the stored
          // flag, so a stored false leaves them greyed out until the box is ticked.
          if (!LicenseCheck.isFeatureEnabled(10)) {
              songFinishWarningSpinner.setEnabled(false);
              songFinishWarningLabel.setEnabled(false);
          }else{
              songFinishWarningSpinner.setEnabled(
                      preferences.isSoundPlayerSongFinishWarningEnabled());
              songFinishWarningLabel.setEnabled(
                      preferences.isSoundPlayerSongFinishWarningEnabled());
          }
      }
      {
        showInterruptConfirmBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='showPlayingInterruptConfirmation']/label"));
        showInterruptConfirmBox.setSelected(preferences.isShowPlayerInterruptConfirmation());
        soundPlayerPane.add(showInterruptConfirmBox, "0,8,3,8");
      }
      {
        loadIfStoppedBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='loadTracksOnlyIfPlayerIsStopped']/label"));
        loadIfStoppedBox.setSelected(preferences.sp_isLoadTracksOnlyIfPlayerIsStopped());
        soundPlayerPane.add(loadIfStoppedBox, "0,9,3,9");
      }
      {
        startOnDoubleClickBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='startPlayerOnDoubleClick']/label"));
        startOnDoubleClickBox.setSelected(preferences.sp_isStartPlayerOnDoubleClick());
        soundPlayerPane.add(startOnDoubleClickBox, "0,10,3,10");
      }
      {
        removePlayedFilesBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='removePlayedFiles']/label"));
        removePlayedFilesBox.setSelected(preferences.isRemovePlayedFiles());
        soundPlayerPane.add(removePlayedFilesBox, "0,11,3,11");
      }
      {
        loadNextTrackBox = new CheckBox();
        translator.configure(loadNextTrackBox,
          "setup/mixing/soundplayer/jcheckbox[@id='loadNextTrackWhenSongHasFinished']");
        loadNextTrackBox.setSelected(preferences.sp_isLoadNextTrackWhenSongHasFinished());
        soundPlayerPane.add(loadNextTrackBox, "0,12,3,12");
      }
      {
        readCddbBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='readFromCDDB']/label"));
        readCddbBox.setSelected(preferences.isReadFromCDDB());
        soundPlayerPane.add(readCddbBox, "0,13,3,13");
      }
      {
        brakePlayersBox = new CheckBox(translator.getText("setup/mixing/soundplayer/jlabel[@id='brakePlayersOnQuit']/label"));
        brakePlayersBox.setSelected(preferences.sp_isBrakePlayersOnQuit());
        soundPlayerPane.add(brakePlayersBox, "0,14,3,14");
      }
      container.addTaskPane(soundPlayerPane);
    }
    {
      final TaskPane automixPane = new TaskPane(container);
      automixPane.setTitle(translator.getString("setup/mixing/automix/jlabel[@id='automix']/label"));
      // Six columns and four rows, but only rows 0 and 1 are used and the checkboxes span columns
      // 0 to 3, so columns 4 and 5 stay empty.
      final double size[][] =
        { { PREFERRED, 15.0, 55.0, 15.0, PREFERRED, FILL },
          { PREFERRED, PREFERRED, PREFERRED, PREFERRED } };
      automixPane.setLayout(new TableLayout(size));
      {
        endlessLoopBox = new CheckBox();
        translator.configure(endlessLoopBox, "setup/mixing/automix/jcheckbox[@id='endlessLoop']");
        endlessLoopBox.setSelected(preferences.isAutoMixEndlessLoop());
        automixPane.add(endlessLoopBox, "0,0,3,0");
      }
      {
    	moveCrossfaderBox = new CheckBox();
        translator.configure(moveCrossfaderBox,
          "setup/mixing/automix/jcheckbox[@id='moveCrossfaderAutomatically']");
        moveCrossfaderBox.setSelected(preferences.isMoveCrossfaderOnAutoMixStartStop());
        automixPane.add(moveCrossfaderBox, "0,1,3,1");
      }
      container.addTaskPane(automixPane);
    }

    {
        final TaskPane mixerPane = new TaskPane(container);
        mixerPane.setTitle(translator.getString("setup/mixing/mixer/jlabel[@id='mixer']/label"));
        // One fill column; rows 0 to 3 hold the crossfader checkbox, then the volume, silence and
        // BPM sub-panels in that order.
        final double size[][] =
          { { FILL },
            { PREFERRED, PREFERRED, PREFERRED, PREFERRED } };
        mixerPane.setLayout(new TableLayout(size));
        {
          resetCrossfaderBox = new CheckBox();
          translator.configure(resetCrossfaderBox, "setup/mixing/mixer/jcheckbox[@id='resetCrossfaderOnQuit']");
          resetCrossfaderBox.setSelected(preferences.isResetCrossfaderOnQuit());
          mixerPane.add(resetCrossfaderBox, "0,0");
        }
        {
            // Each sub-panel is non-opaque so the pane's background shows through, and gets a
            // titled border padded by 5 pixels on every side.
            final JPanel volumePanel = new JPanel();
            volumePanel.setOpaque(false);
            // Label column, 55-pixel spinner column, then fill; the five rows hold the
            // normalization box, the skip box and three label-and-spinner rows.
            final double[][] panelSize ={
                    { PREFERRED, 55.0, FILL}
                    ,{ PREFERRED, PREFERRED, PREFERRED, PREFERRED, PREFERRED }};

            volumePanel.setLayout(new TableLayout(panelSize));
            volumePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
                    translator.getText("setup/mixing/mixer/jlabel[@id='volumeNormalization']/text"))
                ,BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            volumeNormalizationBox = new CheckBox();
            translator.configure(volumeNormalizationBox,
              "setup/mixing/mixer/jcheckbox[@id='useVolumeNormalization']");
            volumeNormalizationBox.setSelected(preferences.isVolumeNormalization());
            // Feature 3 gates volume normalization: without it the box is disabled, unticked and
            // given an untranslated edition suffix.
            if (!LicenseCheck.isFeatureEnabled(3)){
            	volumeNormalizationBox.setEnabled(false);
                volumeNormalizationBox.setText(volumeNormalizationBox.getText()
                        +" (only " + "MixStudio Professional"+ ")");
            	volumeNormalizationBox.setSelected(false);
                volumePanel.setEnabled(false);
            }
            volumePanel.add(volumeNormalizationBox, "0,0,2,0");
            {
                skipNormalizedBox = new CheckBox();
                translator.configure(skipNormalizedBox, "setup/mixing/mixer/jcheckbox[@id='skipNormalizedTracks']");
                skipNormalizedBox.setSelected(preferences.isRGSkipAnalysedTracks());
                // Spans columns 0 and 1, stopping short of the fill column.
                volumePanel.add(skipNormalizedBox, "0,1,1,1");
            }
            final SettingsLabel referenceVolumeLabel = new SettingsLabel();
            {
                translator.configure(referenceVolumeLabel, "setup/mixing/mixer/jlabel[@id='refvolume']");
                volumePanel.add(referenceVolumeLabel, "0,2");
                // Passes null for both bounds and steps by 0.5; the two gain offset models below
                // do the same with a step of 0.1.
                final NumberSpinnerModel referenceVolumeModel = new NumberSpinnerModel(
                        preferences.getRGReferenceVolume(),
                        null, null, 0.5);
                referenceVolumeSpinner = new NumberSpinner();
                referenceVolumeSpinner.setModel(referenceVolumeModel);
                referenceVolumeSpinner.setValue(preferences.getRGReferenceVolume());
                volumePanel.add(referenceVolumeSpinner, "1,2");
            }
            {
                final SettingsLabel label = new SettingsLabel();
                translator.configure(label, "setup/mixing/mixer/jlabel[@id='gainOffset']");
                volumePanel.add(label, "0,3");
                final NumberSpinnerModel gainOffsetRgModel = new NumberSpinnerModel(
                        preferences.getGainOffsetWithRG(),
                        null,null, 0.1);
                gainOffsetRgSpinner = new NumberSpinner();
                gainOffsetRgSpinner.setModel(gainOffsetRgModel);
                gainOffsetRgSpinner.setValue(preferences.getGainOffsetWithRG());
                volumePanel.add(gainOffsetRgSpinner, "1,3");
            }
            {
                final SettingsLabel label = new SettingsLabel();
                translator.configure(label, "setup/mixing/mixer/jlabel[@id='gainOffsetWithoutRG']");
                volumePanel.add(label, "0,4");
                final NumberSpinnerModel gainOffsetNoRgModel = new NumberSpinnerModel(
                        preferences.getGainOffsetWithoutRG(),
                        null, null, 0.1);
                gainOffsetNoRgSpinner = new NumberSpinner();
                gainOffsetNoRgSpinner.setModel(gainOffsetNoRgModel);
                gainOffsetNoRgSpinner.setValue(preferences.getGainOffsetWithoutRG());
                volumePanel.add(gainOffsetNoRgSpinner, "1,4");
            }
            // The volumePanel.setEnabled(false) call above does not reach its children, so these
            // controls are disabled one by one.
            if (!LicenseCheck.isFeatureEnabled(3)){
                referenceVolumeLabel.setEnabled(false);
                referenceVolumeSpinner.setEnabled(false);
                skipNormalizedBox.setEnabled(false);
            }
            mixerPane.add(volumePanel, "0,1");
        }
        {
            final JPanel silencePanel = new JPanel();
            silencePanel.setOpaque(false);
            final double[][] panelSize ={
                    { PREFERRED, 55.0, FILL}
                    ,{ PREFERRED, PREFERRED}};
            // Only this sub-panel sets a 5-pixel horizontal gap between its columns.
            TableLayout tblLayout = new TableLayout(panelSize);
            tblLayout.setHGap(5);
            silencePanel.setLayout(tblLayout);
            String title = translator.getText("setup/mixing/mixer/jlabel[@id='silenceDetection']/text");
            // Feature 20 gates both the silence-detection and BPM panels; without it each title
            // gains the same untranslated suffix and their controls are disabled.
            if(!LicenseCheck.isFeatureEnabled(20)){
                title = title.concat(" (only MixStudio Professional)");
            }
            silencePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title)
                ,BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            silenceDetectionBox = new CheckBox();
            translator.configure(silenceDetectionBox, "setup/mixing/mixer/jcheckbox[@id='useSilenceDetection']");
            silenceDetectionBox.setSelected(preferences.audio_isUseSilenceDetection());
            if (!LicenseCheck.isFeatureEnabled(20)){
            	silenceDetectionBox.setEnabled(false);
            	silenceDetectionBox.setSelected(false);
                silencePanel.setEnabled(false);
            }
            silencePanel.add(silenceDetectionBox,"0,0,2,0");
            mixerPane.add(silencePanel, "0,2");
        }
        {
            final JPanel bpmPanel = new JPanel();
            bpmPanel.setOpaque(false);
            final double[][] panelSize ={
                    { PREFERRED, PREFERRED, FILL}
                    ,{ PREFERRED, PREFERRED}};
            bpmPanel.setLayout(new TableLayout(panelSize));
            String title = translator.getText("setup/mixing/mixer/jlabel[@id='bpmAnalysisHeadline']/text");
            if(!LicenseCheck.isFeatureEnabled(20)){
                title = title.concat(" (only MixStudio Professional)");
            }
            bpmPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title)
                ,BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            skipBpmAnalyzedBox = new CheckBox(translator.getText("setup/mixing/mixer/jcheckbox[@id='skipFilesWithBPMOnBPMCalculation']/label"));
            // Unlike the silence box, this box keeps its stored selection when it is disabled.
            skipBpmAnalyzedBox.setSelected(preferences.mixer_isBPMCalculationSkipAnalysedTracks());
            if(!LicenseCheck.isFeatureEnabled(20)){
                skipBpmAnalyzedBox.setEnabled(false);
                bpmPanel.setEnabled(false);
            }
            
            bpmPanel.add(skipBpmAnalyzedBox, "0,0,2,0");            
            
            final SettingsLabel bpmModeLabel = new SettingsLabel();
            translator.configure(bpmModeLabel, "setup/mixing/mixer/jlabel[@id='bpmAnalysisMode']");
            bpmPanel.add(bpmModeLabel,"0,1");
            // No entry is selected here; updateControls, called at the end of buildUi, picks the
            // entry that matches the stored precision.
            bpmPrecisionCombo = new PrecisionComboBox(LicenseCheck.getBpmPrecisionOptions());
            bpmPanel.add(bpmPrecisionCombo,"1,1");
            if(!LicenseCheck.isFeatureEnabled(20)){
                bpmPrecisionCombo.setEnabled(false);
            }
            
            mixerPane.add(bpmPanel, "0,3");
        }
        container.addTaskPane(mixerPane);
    }
    add(container, BorderLayout.CENTER);
    // Runs once every control exists, bringing all of them in line with preferences; this is also
    // the first time the BPM combo gets a selection.
    updateControls();
  }

  /**
   * Writes each control back through its own setter. Each numeric spinner is read inside its own
   * try block, so a value that fails to convert is logged, leaves only that preference unchanged,
   * and the remaining values are still saved.
   */
  @Override
  public final void savePreferences() {
    
    preferences.setShowPlayerInterruptConfirmation(showInterruptConfirmBox.isSelected());
    preferences.setRemovePlayedFiles(removePlayedFilesBox.isSelected());
    preferences.sp_setLoadNextTrackWhenSongHasFinished(loadNextTrackBox.isSelected());
    preferences.setResetCrossfaderOnQuit(resetCrossfaderBox.isSelected());
    preferences.setReadFromCDDB(readCddbBox.isSelected());
    preferences.setResetEQOnLoad(resetEqOnLoadBox.isSelected());
    preferences.setResetPitchOnLoad(resetPitchOnLoadBox.isSelected());
    preferences.setAutoMixEndlessLoop(endlessLoopBox.isSelected());
    preferences.setMoveCrossfaderOnAutoMix(moveCrossfaderBox
            .isSelected());
    preferences.setSoundPlayerSongFinishWarningEnabled(songFinishWarningBox.isSelected());
    preferences.sp_setBrakePlayersOnQuit(brakePlayersBox.isSelected());
    preferences.sp_setStartPlayerOnDoubleClick(startOnDoubleClickBox.isSelected());
    preferences.sp_setLoadTracksOnlyIfPlayerIsStopped(loadIfStoppedBox.isSelected());
    {
        try{
            preferences.setGainOffsetWithRG(gainOffsetRgSpinner.getDoubleValue());
        }catch(Exception ex){
            logger.log(Level.INFO, "", ex);
        }
    }
    {
        try{
            preferences.setGainOffsetWithoutRG(gainOffsetNoRgSpinner.getDoubleValue());
        }catch(Exception ex){
            logger.log(Level.INFO, "", ex);
        }
    }
    {
        try{
            preferences.setRGReferenceVolume(referenceVolumeSpinner.getDoubleValue());
        }catch(Exception ex){
            logger.log(Level.INFO, "", ex);
        }
    }
    preferences.setVolumeNormalization(volumeNormalizationBox.isSelected());
    preferences.setRGSkipAnalysedTracks(skipNormalizedBox.isSelected());
    {
        try{
            preferences.setFrameSearchLength(frameSearchSpinner.getIntegerValue());
        }catch(Exception ex){
            // Logs the raw spinner value so the input that could not be read as an integer appears
            // in the log.
            logger.info("This is no number for framesearch-length = "+frameSearchSpinner.getValue());
        }
    }
    {
        try{
            preferences.setPitchRange(pitchRangeSpinner.getIntegerValue());
        }catch(Exception ex){
            // Unlike the neighbouring blocks, this failure is printed to standard error rather
            // than sent to the logger.
            ex.printStackTrace();
        }
    }
    {
        try{
            preferences.setPitchMinorIncrement(pitchMinorSpinner.getDoubleValue());
        }catch(Exception ex){
            logger.info("pitch minorincrement is no number ");
        }
    }
    {
        try{
            preferences.setPitchMajorIncrement(pitchMajorSpinner.getDoubleValue());
        }catch(Exception ex){
            logger.info("pitch majorincrement is no number ");
        }
    }
    {
    	// Null-checked instead of wrapped in try: a null from getIntegerValue skips the setter and
    	// keeps the previously stored warning time.
    	Integer value = songFinishWarningSpinner.getIntegerValue();
    	if (value != null)
    		preferences.setSoundPlayerSongFinishWarningTime(value);
    	else
    		logger.info("This is no number as SongFinishWarningTime");
    }
    preferences.audio_setUseSilenceDetection(silenceDetectionBox.isSelected());
    preferences.mixer_setBPMCalculationSkipAnalysedTracks(skipBpmAnalyzedBox.isSelected());
    // Stores the option's value field, the same number updateControls compares against when it
    // reselects the entry.
    final BpmPrecision selectedPrecision = (BpmPrecision) bpmPrecisionCombo.getSelectedItem();
    preferences.mixer_setBPMAnalysisPrecision(selectedPrecision.value);
  }
  /**
   * Same as loadSettings: every control is re-read from preferences, discarding edits that were
   * not saved.
   */
  @Override
  public final void reloadSettings() {
    
    updateControls();
  }
  /**
   * Copies every stored value into its control, overwriting anything the user changed but has not
   * saved. Every control field is dereferenced, so this must not run before buildUi has created
   * them.
   */
  public final void updateControls() {
    
    frameSearchSpinner.setValue(preferences.getFrameSearchLength());
    pitchRangeSpinner.setValue(preferences.getPitchRange());
    pitchMinorSpinner.setValue(preferences.getPitchMinorIncrement());
    pitchMajorSpinner.setValue(preferences.getPitchMajorIncrement());
    resetEqOnLoadBox.setSelected(preferences.isResetEQOnLoad());
    resetPitchOnLoadBox.setSelected(preferences.isResetPitchOnLoad());
    songFinishWarningBox.setSelected(
            preferences.isSoundPlayerSongFinishWarningEnabled());
    songFinishWarningSpinner.setValue(
            preferences.getSoundPlayerSongFinishWarningTime());
    showInterruptConfirmBox.setSelected(preferences.isShowPlayerInterruptConfirmation());
    startOnDoubleClickBox.setSelected(preferences.sp_isStartPlayerOnDoubleClick());
    loadIfStoppedBox.setSelected(preferences.sp_isLoadTracksOnlyIfPlayerIsStopped());
    loadNextTrackBox.setSelected(preferences.sp_isLoadNextTrackWhenSongHasFinished());
    removePlayedFilesBox.setSelected(preferences.isRemovePlayedFiles());
    readCddbBox.setSelected(preferences.isReadFromCDDB());
    brakePlayersBox.setSelected(preferences.sp_isBrakePlayersOnQuit());
    endlessLoopBox.setSelected(preferences.isAutoMixEndlessLoop());
    moveCrossfaderBox.setSelected(preferences
            .isMoveCrossfaderOnAutoMixStartStop());
    volumeNormalizationBox.setSelected(preferences.isVolumeNormalization());
    gainOffsetRgSpinner.setValue(preferences.getGainOffsetWithRG());
    gainOffsetNoRgSpinner.setValue(preferences.getGainOffsetWithoutRG());
    referenceVolumeSpinner.setValue(preferences.getRGReferenceVolume());
    skipNormalizedBox.setSelected(preferences.isRGSkipAnalysedTracks());
    silenceDetectionBox.setSelected(preferences.audio_isUseSilenceDetection());
    skipBpmAnalyzedBox.setSelected(preferences.mixer_isBPMCalculationSkipAnalysedTracks());
    int precision = preferences.mixer_getBPMAnalysisPrecision();
    final ComboBoxModel model = bpmPrecisionCombo.getModel();
    // falls back to HIGH when no entry matches the stored precision
    BpmPrecision defaultSelection = BpmPrecision.HIGH;
    // Linear scan for the first option whose value equals the stored number. For example, options
    // with values 1 and 2 and a stored 2 select the second entry; a stored value missing from the
    // license-dependent list keeps the fallback.
    for (int i = 0; i < model.getSize(); i++) {
        final BpmPrecision bpmPrecision = (BpmPrecision) model.getElementAt(i);
        if (bpmPrecision.value == precision) {
            defaultSelection = bpmPrecision;
            break;
        }
    }
    bpmPrecisionCombo.setSelectedItem(defaultSelection);
  }
  /**
   * Reacts to two groups of keys and ignores all others; the keys are distinct, so at most one
   * branch runs per event.
   */
  @Override
  public final void preferenceChange(final PreferenceChangeEvent event) {
    
    String key = event.getKey();
    if (key.equals("mixer.fading_duration"))
    {
      // Reads the new duration back from preferences rather than from the event's value, and
      // passes it straight to the crossfader.
      AudioContext.getInstance().mixer.crossfader.setFadingDuration(preferences.getFadingDurationDouble());
    }
    if (key.equals("audio.pitch_range") ||
            key.equals("audio.pitch_majorincrement") ||
            key.equals("audio.pitch_minorincrement"))
    {
          // Runs on the thread that delivered the event, before the spinner update below is
          // queued.
          PlayerManager.getPlayer(-1).refreshPitch();
          // Events arrive on the preferences' own thread. The spinners belong to the Swing thread,
          // where a save in progress must read all the user's edits before they are replaced.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Reads preferences when the task runs, not when the event arrived, so every queued
              // task shows the latest stored values; a change to any one of the three keys resets
              // all three spinners.
              pitchRangeSpinner.setValue(preferences.getPitchRange());
              pitchMajorSpinner.setValue(preferences.getPitchMajorIncrement());
              pitchMinorSpinner.setValue(preferences.getPitchMinorIncrement());
            }
          });
    }
    
  }
}
