/*
 * Keeps the program's settings in the current user's java.util.prefs node for this package,
 * through the one instance that getInstance returns. Each getter reads one key and returns a fixed
 * default when the key is absent or its stored text does not parse as the asked type. Each setter
 * writes its key with no range check, so callers must keep values within bounds. Writes raise
 * change events that the node delivers to listeners added through addPreferencesChangeListener
 * later, on a preferences thread of its own, not inside the setter.
 */
package com.solvato.preferences;

import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * The program's stored settings, kept in one java.util.prefs node so that they last across runs.
 * Each getter and setter pair shares one key; the defaults lie inside the settings page's spinner
 * bounds, because its spinner models reject a value outside them.
 */
public final class SystemPreferences
{
    /**
     * Built when the class is first used, and the constructor is private, so this is the only
     * instance and every caller reads and writes the same node.
     */
    private static final SystemPreferences INSTANCE = new SystemPreferences();

    /**
     * Each key names one stored value, and the dotted prefix only groups them. The tests write
     * some of these strings directly, such as "audio.pitch_range" and "mixer.fading_duration", so
     * a renamed key must be renamed there too. Values stored under an old key are no longer read,
     * and their getters fall back to defaults.
     */
    private static final String FRAME_SEARCH_LENGTH = "audio.frame_search_length";
    private static final String PITCH_RANGE = "audio.pitch_range";
    private static final String PITCH_MAJOR_INCREMENT = "audio.pitch_majorincrement";
    private static final String PITCH_MINOR_INCREMENT = "audio.pitch_minorincrement";
    private static final String RESET_PITCH_ON_LOAD = "sp.reset_pitch_on_load";
    private static final String RESET_EQ_ON_LOAD = "sp.reset_eq_on_load";
    private static final String SONG_FINISH_WARNING_ENABLED = "sp.song_finish_warning_enabled";
    private static final String SONG_FINISH_WARNING_TIME = "sp.song_finish_warning_time";
    private static final String SHOW_PLAYER_INTERRUPT_CONFIRMATION = "sp.show_player_interrupt_confirmation";
    private static final String LOAD_TRACKS_ONLY_IF_PLAYER_IS_STOPPED = "sp.load_tracks_only_if_player_is_stopped";
    private static final String START_PLAYER_ON_DOUBLE_CLICK = "sp.start_player_on_double_click";
    private static final String REMOVE_PLAYED_FILES = "sp.remove_played_files";
    private static final String LOAD_NEXT_TRACK_WHEN_SONG_HAS_FINISHED = "sp.load_next_track_when_song_has_finished";
    private static final String READ_FROM_CDDB = "sp.read_from_cddb";
    private static final String BRAKE_PLAYERS_ON_QUIT = "sp.brake_players_on_quit";
    private static final String AUTOMIX_ENDLESS_LOOP = "mixer.automix_endless_loop";
    private static final String MOVE_CROSSFADER_ON_AUTOMIX = "mixer.move_crossfader_on_automix";
    private static final String RESET_CROSSFADER_ON_QUIT = "mixer.reset_crossfader_on_quit";
    private static final String VOLUME_NORMALIZATION = "audio.volume_normalization";
    private static final String RG_SKIP_ANALYSED_TRACKS = "audio.rg_skip_analysed_tracks";
    private static final String RG_REFERENCE_VOLUME = "audio.rg_reference_volume";
    private static final String GAIN_OFFSET_WITH_RG = "audio.gain_offset_with_rg";
    private static final String GAIN_OFFSET_WITHOUT_RG = "audio.gain_offset_without_rg";
    private static final String USE_SILENCE_DETECTION = "audio.use_silence_detection";
    private static final String BPM_CALCULATION_SKIP_ANALYSED_TRACKS = "mixer.bpm_calculation_skip_analysed_tracks";
    private static final String BPM_ANALYSIS_PRECISION = "mixer.bpm_analysis_precision";
    private static final String FADING_DURATION = "mixer.fading_duration";

    /**
     * userNodeForPackage resolves to the per-user node named after this class's package. Any code
     * that asks for the node of a class in the same package, as the tests do, gets this same node
     * and sees the same keys.
     */
    private final Preferences node = Preferences.userNodeForPackage(SystemPreferences.class);

    private SystemPreferences() {
    }

    public static SystemPreferences getInstance() {
        
        return INSTANCE;
    }

    /**
     * Registers on the node that every setter writes, so each write reaches the listener.
     */
    public void addPreferencesChangeListener(final PreferenceChangeListener listener) {
        
        // The listener hears of each write to this node on the preferences' event thread, so a
        // listener that updates Swing controls has to pass that work on to the Swing thread.
        node.addPreferenceChangeListener(listener);
    }

    public int getFrameSearchLength() {
        // getInt returns the default 10 when the key is missing, the store cannot be reached, or
        // the stored text is no int. Clearing the node therefore brings this and every other
        // getter back to its default.
        return node.getInt(FRAME_SEARCH_LENGTH, 10);
    }

    public void setFrameSearchLength(final int value) {
        // Stores the value as text under the key with no bounds check. A value outside the
        // settings spinner's range is kept and read back as it is.
        node.putInt(FRAME_SEARCH_LENGTH, value);
    }

    public int getPitchRange() {
        // Player.refreshPitch reads this together with both increments below. The player keeps
        // copies, so a change to any of the three reaches it only when it refreshes.
        return node.getInt(PITCH_RANGE, 10);
    }

    public void setPitchRange(final int value) {
        node.putInt(PITCH_RANGE, value);
    }

    public double getPitchMajorIncrement() {
        return node.getDouble(PITCH_MAJOR_INCREMENT, 1.0);
    }

    public void setPitchMajorIncrement(final double value) {
        node.putDouble(PITCH_MAJOR_INCREMENT, value);
    }

    public double getPitchMinorIncrement() {
        // The default of 0.1 against the major increment's default of 1.0 gives ten minor steps
        // per major step.
        return node.getDouble(PITCH_MINOR_INCREMENT, 0.1);
    }

    public void setPitchMinorIncrement(final double value) {
        node.putDouble(PITCH_MINOR_INCREMENT, value);
    }

    public boolean isResetPitchOnLoad() {
        return node.getBoolean(RESET_PITCH_ON_LOAD, false);
    }

    public void setResetPitchOnLoad(final boolean value) {
        node.putBoolean(RESET_PITCH_ON_LOAD, value);
    }

    public boolean isResetEQOnLoad() {
        return node.getBoolean(RESET_EQ_ON_LOAD, false);
    }

    public void setResetEQOnLoad(final boolean value) {
        node.putBoolean(RESET_EQ_ON_LOAD, value);
    }

    public boolean isSoundPlayerSongFinishWarningEnabled() {
        return node.getBoolean(SONG_FINISH_WARNING_ENABLED, false);
    }

    public void setSoundPlayerSongFinishWarningEnabled(final boolean value) {
        node.putBoolean(SONG_FINISH_WARNING_ENABLED, value);
    }

    public int getSoundPlayerSongFinishWarningTime() {
        // Read apart from the enabled flag above: the time keeps its stored value, 30 by default,
        // whether or not the warning is on.
        return node.getInt(SONG_FINISH_WARNING_TIME, 30);
    }

    public void setSoundPlayerSongFinishWarningTime(final int value) {
        node.putInt(SONG_FINISH_WARNING_TIME, value);
    }

    public boolean isShowPlayerInterruptConfirmation() {
        // The only flag here whose default is true; every other boolean getter falls back to
        // false. Clearing the store therefore turns this confirmation on and all the rest off.
        return node.getBoolean(SHOW_PLAYER_INTERRUPT_CONFIRMATION, true);
    }

    public void setShowPlayerInterruptConfirmation(final boolean value) {
        node.putBoolean(SHOW_PLAYER_INTERRUPT_CONFIRMATION, value);
    }

    public boolean sp_isLoadTracksOnlyIfPlayerIsStopped() {
        return node.getBoolean(LOAD_TRACKS_ONLY_IF_PLAYER_IS_STOPPED, false);
    }

    public void sp_setLoadTracksOnlyIfPlayerIsStopped(final boolean value) {
        node.putBoolean(LOAD_TRACKS_ONLY_IF_PLAYER_IS_STOPPED, value);
    }

    public boolean sp_isStartPlayerOnDoubleClick() {
        return node.getBoolean(START_PLAYER_ON_DOUBLE_CLICK, false);
    }

    public void sp_setStartPlayerOnDoubleClick(final boolean value) {
        node.putBoolean(START_PLAYER_ON_DOUBLE_CLICK, value);
    }

    public boolean isRemovePlayedFiles() {
        return node.getBoolean(REMOVE_PLAYED_FILES, false);
    }

    public void setRemovePlayedFiles(final boolean value) {
        node.putBoolean(REMOVE_PLAYED_FILES, value);
    }

    public boolean sp_isLoadNextTrackWhenSongHasFinished() {
        return node.getBoolean(LOAD_NEXT_TRACK_WHEN_SONG_HAS_FINISHED, false);
    }

    public void sp_setLoadNextTrackWhenSongHasFinished(final boolean value) {
        node.putBoolean(LOAD_NEXT_TRACK_WHEN_SONG_HAS_FINISHED, value);
    }

    public boolean isReadFromCDDB() {
        return node.getBoolean(READ_FROM_CDDB, false);
    }

    public void setReadFromCDDB(final boolean value) {
        node.putBoolean(READ_FROM_CDDB, value);
    }

    public boolean sp_isBrakePlayersOnQuit() {
        return node.getBoolean(BRAKE_PLAYERS_ON_QUIT, false);
    }

    public void sp_setBrakePlayersOnQuit(final boolean value) {
        node.putBoolean(BRAKE_PLAYERS_ON_QUIT, value);
    }

    public boolean isAutoMixEndlessLoop() {
        return node.getBoolean(AUTOMIX_ENDLESS_LOOP, false);
    }

    public void setAutoMixEndlessLoop(final boolean value) {
        node.putBoolean(AUTOMIX_ENDLESS_LOOP, value);
    }

    /**
     * Shares MOVE_CROSSFADER_ON_AUTOMIX with setMoveCrossfaderOnAutoMix even though the two names
     * differ, so the pair must be changed together.
     */
    public boolean isMoveCrossfaderOnAutoMixStartStop() {
        return node.getBoolean(MOVE_CROSSFADER_ON_AUTOMIX, false);
    }

    public void setMoveCrossfaderOnAutoMix(final boolean value) {
        node.putBoolean(MOVE_CROSSFADER_ON_AUTOMIX, value);
    }

    public boolean isResetCrossfaderOnQuit() {
        return node.getBoolean(RESET_CROSSFADER_ON_QUIT, false);
    }

    public void setResetCrossfaderOnQuit(final boolean value) {
        node.putBoolean(RESET_CROSSFADER_ON_QUIT, value);
    }

    public boolean isVolumeNormalization() {
        return node.getBoolean(VOLUME_NORMALIZATION, false);
    }

    public void setVolumeNormalization(final boolean value) {
        node.putBoolean(VOLUME_NORMALIZATION, value);
    }

    public boolean isRGSkipAnalysedTracks() {
        return node.getBoolean(RG_SKIP_ANALYSED_TRACKS, false);
    }

    public void setRGSkipAnalysedTracks(final boolean value) {
        node.putBoolean(RG_SKIP_ANALYSED_TRACKS, value);
    }

    public double getRGReferenceVolume() {
        // Falls back to 89.0 when nothing is stored; the two gain offsets below fall back to 0.0.
        return node.getDouble(RG_REFERENCE_VOLUME, 89.0);
    }

    public void setRGReferenceVolume(final double value) {
        node.putDouble(RG_REFERENCE_VOLUME, value);
    }

    public double getGainOffsetWithRG() {
        return node.getDouble(GAIN_OFFSET_WITH_RG, 0.0);
    }

    public void setGainOffsetWithRG(final double value) {
        node.putDouble(GAIN_OFFSET_WITH_RG, value);
    }

    public double getGainOffsetWithoutRG() {
        return node.getDouble(GAIN_OFFSET_WITHOUT_RG, 0.0);
    }

    public void setGainOffsetWithoutRG(final double value) {
        node.putDouble(GAIN_OFFSET_WITHOUT_RG, value);
    }

    public boolean audio_isUseSilenceDetection() {
        return node.getBoolean(USE_SILENCE_DETECTION, false);
    }

    public void audio_setUseSilenceDetection(final boolean value) {
        node.putBoolean(USE_SILENCE_DETECTION, value);
    }

    public boolean mixer_isBPMCalculationSkipAnalysedTracks() {
        return node.getBoolean(BPM_CALCULATION_SKIP_ANALYSED_TRACKS, false);
    }

    public void mixer_setBPMCalculationSkipAnalysedTracks(final boolean value) {
        node.putBoolean(BPM_CALCULATION_SKIP_ANALYSED_TRACKS, value);
    }

    /**
     * The default is the value of BpmPrecision.HIGH, the precision every licence offers.
     */
    public int mixer_getBPMAnalysisPrecision() {
        // The stored int is returned as it is, even one that names no BpmPrecision or a precision
        // the licence does not offer; matching it to an entry is left to the reader.
        return node.getInt(BPM_ANALYSIS_PRECISION, 2);
    }

    public void mixer_setBPMAnalysisPrecision(final int value) {
        node.putInt(BPM_ANALYSIS_PRECISION, value);
    }

    /**
     * Seconds that the crossfader takes to fade; written elsewhere in the program.
     */
    public double getFadingDurationDouble() {
        // Listeners see a change here as an event for "mixer.fading_duration", just as for keys
        // written through a setter, because the events come from the node rather than from this
        // class.
        return node.getDouble(FADING_DURATION, 5.0);
    }
}
