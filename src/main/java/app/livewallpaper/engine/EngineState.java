/*
 * Declares three engine states, onResume, onPause and onPauseLight, with no behaviour.
 */
package app.livewallpaper.engine;

public enum EngineState {
    onResume, onPause, onPauseLight;

    private EngineState() {
    }
}
