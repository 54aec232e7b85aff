/*
 * Declares four chip vendor constants, QCOM, MTK, SAMSUNG and UNKNOWN, with no behaviour.
 */
package app.livewallpaper.engine;

public enum ChipVendor {
    QCOM, MTK, SAMSUNG, UNKNOWN;

    private ChipVendor() {
    }
}
