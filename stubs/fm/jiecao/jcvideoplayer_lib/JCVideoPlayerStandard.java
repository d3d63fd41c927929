/*
 * Stand-in for the JCVideoPlayer library (a video renderer; the served versions lack the back
 * listener and mobile-data notice that the app calls): the standard player with a cover, a start
 * button, a play bar, a mobile-data notice and a back button. A centre text shows its state
 * instead of any video.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    /** Listener for the back button. */
    public interface OnBackListener {
        /** Called when the back button is pressed; isFull tells whether the player is full screen. */
        void onBack(boolean isFull);
    }

    /** The start button. */
    public View startButton;
    /** The notice shown instead of playing on mobile data; tapping it starts playback. */
    public View mobileDataNotice;
    /** The play bar at the bottom. */
    public View bottomContainer;
    /** The cover, filling the player. */
    public ImageView thumbImageView;

    private final TextView stateText;
    private String url = "";
    private int screen;
    private OnBackListener backListener;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        View.OnClickListener start = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        };

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout centre = new LinearLayout(context);
        centre.setOrientation(LinearLayout.VERTICAL);
        centre.setGravity(Gravity.CENTER_HORIZONTAL);
        startButton = label(context, "▶", 36);
        startButton.setOnClickListener(start);
        centre.addView(startButton);
        stateText = label(context, "", 14);
        centre.addView(stateText);
        mobileDataNotice = label(context, "正在使用移动网络，点击播放", 14);
        mobileDataNotice.setVisibility(GONE);
        mobileDataNotice.setOnClickListener(start);
        centre.addView(mobileDataNotice);
        addView(centre, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomContainer = label(context, "00:00 / 00:00", 12);
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        View back = label(context, "返回", 14);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack(screen == SCREEN_WINDOW_FULLSCREEN);
                }
            }
        });
        // Below the 56 dp that a screen's own top-left back icon takes, so both read.
        LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        backParams.topMargin = (int) (56 * context.getResources().getDisplayMetrics().density);
        addView(back, backParams);
    }

    /** Sets up the video url and the screen mode (2 is full screen); the player stays idle. */
    public void setUp(String url, int screen) {
        if (current == this) {
            current = null;
        }
        this.url = url == null ? "" : url;
        this.screen = screen;
        reset();
    }

    /** Starts playback: releases any other playing player and marks this one playing. */
    public void startVideo() {
        if (current != this) {
            releaseAllVideos();
        }
        current = this;
        startButton.setVisibility(GONE);
        mobileDataNotice.setVisibility(GONE);
        bottomContainer.setVisibility(VISIBLE);
        stateText.setText("播放中");
    }

    /** Shows the no-network state. */
    public void showNetworkUnavailable() {
        if (current == this) {
            current = null;
        }
        mobileDataNotice.setVisibility(GONE);
        stateText.setText("网络不可用");
    }

    public void setOnBackLinstener(OnBackListener listener) {
        backListener = listener;
    }

    @Override
    protected void reset() {
        startButton.setVisibility(VISIBLE);
        mobileDataNotice.setVisibility(GONE);
        bottomContainer.setVisibility(VISIBLE);
        stateText.setText(url);
    }

    private static TextView label(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
