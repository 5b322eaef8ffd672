package api.express;

/**
 * Stand-in for the maker's ad API (api.express), which no registry serves: the listener of
 * TT_Express.LoadTTExpress.
 */
public class Express_API_TT {

    public interface TTExpressListener {
        void onLoad(int count);

        void onRenderSuccess();

        void onRenderFail(String message, int code);

        void onDislike();

        void onObShow(int type);

        void onObClicked(int type);

        void onError(int code, String message);
    }
}
