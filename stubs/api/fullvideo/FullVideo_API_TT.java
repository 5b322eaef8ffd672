package api.fullvideo;

/**
 * Stand-in for the maker's ad API (api.fullvideo), which no registry serves: the listener of
 * TT_FullVideo.LoadTTFullVideo(Activity, String, int, listener).
 */
public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onError(int code, String message);

        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onSkippedVideo();

        void onVideoComplete();

        /**
         * The video is loaded and can be shown with TT_FullVideo.show.
         */
        void onFullScreenVideoCachedReady();
    }
}
