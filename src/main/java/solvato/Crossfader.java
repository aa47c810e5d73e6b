package solvato;

/**
 * The live crossfader; it keeps the seconds that a fade from one deck to the other takes.
 */
final class Crossfader
{
    double fadingDuration;

    void setFadingDuration(final double seconds) {
        
        fadingDuration = seconds;
    }
}
