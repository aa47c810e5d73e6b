// Stand-in for the licence server, which cannot be had here. It always refuses, so every
// licensed feature stays off.
package solvato;

/**
 * Stand-in for the licence server: it licenses no feature.
 */
final class LicenseServer
{
    static boolean isFeatureLicensed(final int feature) {
        
        return false;
    }
}
