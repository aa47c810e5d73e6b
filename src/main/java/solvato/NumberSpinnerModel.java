package solvato;

import javax.swing.SpinnerNumberModel;

/**
 * The number model of a settings spinner; a null bound means that side has no limit.
 */
final class NumberSpinnerModel extends SpinnerNumberModel
{
    NumberSpinnerModel(final Number value, final Comparable minimum, final Comparable maximum,
        final Number stepSize) {
        
        super(value, minimum, maximum, stepSize);
    }
}
