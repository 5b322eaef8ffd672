package api.ttfullvideo;

/**
 * Stand-in for the maker's ad API (api.ttfullvideo), which no registry serves: the listener of
 * TT_FullVideo.LoadTTFullVideo(Activity, String appId, String posId, int, boolean, int, listener).
 */
public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onSkippedVideo();

        void onVideoComplete();

        void onError(int code, String message);
    }
}
