package solvato;

/**
 * Hands out the decks' players.
 */
final class PlayerManager
{
    private static final Player CURRENT = new Player();

    /**
     * @param deck -1 for the current player, the only deck that the program asks for
     */
    static Player getPlayer(final int deck) {
        
        return CURRENT;
    }
}
