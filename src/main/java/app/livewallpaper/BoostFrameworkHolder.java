/*
 * Holds one process-wide PerfBoostFramework, created when this class first initializes.
 */
package app.livewallpaper;

public abstract class BoostFrameworkHolder {
    public static final PerfBoostFramework framework = new PerfBoostFramework();
}
