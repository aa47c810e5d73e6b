package solvato;

import javax.swing.JComboBox;

/**
 * Offers the BPM analysis precisions that the licence allows.
 */
final class PrecisionComboBox extends JComboBox<BpmPrecision>
{
    PrecisionComboBox(final BpmPrecision[] options) {
        
        super(options);
    }
}
