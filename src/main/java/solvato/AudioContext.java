package solvato;

/**
 * The live audio parts of the program, one instance for all of it.
 */
final class AudioContext
{
    private static final AudioContext INSTANCE = new AudioContext();

    final Mixer mixer = new Mixer();

    static AudioContext getInstance() {
        
        return INSTANCE;
    }
}
