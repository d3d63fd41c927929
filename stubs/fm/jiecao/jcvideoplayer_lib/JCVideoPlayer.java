/*
 * Stand-in for the JCVideoPlayer library (a video renderer; the served versions lack the back
 * listener and mobile-data notice that the app calls): a plain view that keeps track of the one
 * player marked playing. It decodes and plays nothing.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {

    /** Screen mode for full screen, as passed to {@link JCVideoPlayerStandard#setUp(String, int)}. */
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** The player now playing, or null. */
    protected static JCVideoPlayer current;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases all players: the one playing, if any, goes back to its idle state. */
    public static void releaseAllVideos() {
        JCVideoPlayer player = current;
        current = null;
        if (player != null) {
            player.reset();
        }
    }

    /** Puts this player back to its idle state; subclasses update their views here. */
    protected void reset() {
    }
}
