/*
 * Callbacks from LAnimation for frame scripts, playback ends and touch events.
 */
package element;

public interface LAnimationListener {
    void scripts(String script);

    void end(String script);

    void clicked(String script);

    void released(String script);

    void moved(String script);
}
