package solvato;

/**
 * The precisions of the BPM analysis; value is what the settings store.
 */
enum BpmPrecision
{
    LOW(0), MEDIUM(1), HIGH(2);

    final int value;

    BpmPrecision(final int value) {
        
        this.value = value;
    }
}
