package solvato;

import com.solvato.preferences.SystemPreferences;

/**
 * A deck's player; it keeps the pitch settings that its pitch control works with.
 */
final class Player
{
    int pitchRange;
    double pitchMajorIncrement;
    double pitchMinorIncrement;

    void refreshPitch() {
        
        final SystemPreferences preferences = SystemPreferences.getInstance();
        pitchRange = preferences.getPitchRange();
        pitchMajorIncrement = preferences.getPitchMajorIncrement();
        pitchMinorIncrement = preferences.getPitchMinorIncrement();
    }
}
