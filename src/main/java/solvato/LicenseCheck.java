package solvato;

/**
 * Tells which features the licence covers, as the licence server answers.
 */
final class LicenseCheck
{
    static boolean isFeatureEnabled(final int feature) {
        
        return LicenseServer.isFeatureLicensed(feature);
    }

    /**
     * Feature 20 brings every precision; without it HIGH alone is offered, never nothing, since the
     * page casts the selected entry.
     */
    static BpmPrecision[] getBpmPrecisionOptions() {
        
        if (isFeatureEnabled(20)) {
            return BpmPrecision.values();
        }
        return new BpmPrecision[] { BpmPrecision.HIGH };
    }
}
