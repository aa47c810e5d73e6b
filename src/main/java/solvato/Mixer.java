package solvato;

/**
 * The live mixer, holding the crossfader between the decks.
 */
final class Mixer
{
    final Crossfader crossfader = new Crossfader();
}
