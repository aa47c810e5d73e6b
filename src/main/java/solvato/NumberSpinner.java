package solvato;

import java.text.ParseException;

import javax.swing.JSpinner;

/**
 * A spinner for a numeric setting. Both getters first commit what was typed, so that a value
 * typed but not yet committed is what gets saved.
 */
final class NumberSpinner extends JSpinner
{
    /**
     * @return the value, or null when the typed text is no number that the model takes
     */
    Integer getIntegerValue() {
        
        try {
            commitEdit();
        } catch (final ParseException e) {
            return null;
        }
        return Integer.valueOf(((Number) getValue()).intValue());
    }

    /**
     * @throws ParseException when the typed text is no number that the model takes
     */
    double getDoubleValue() throws ParseException {
        
        commitEdit();
        return ((Number) getValue()).doubleValue();
    }
}
