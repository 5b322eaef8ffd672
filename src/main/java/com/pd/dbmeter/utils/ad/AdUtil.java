/*
 * Loads ads through the TTVfNative SDK into a caller-supplied ViewGroup and reports the outcome
 * through the IAdUtil callback. The banner path loads a banner view, sets a 30-second slide
 * interval and attaches dislike and download listeners. The express feed path loads one template
 * ad, wires its listeners in setAdData and then renders it, adding the view only once rendering
 * succeeds. All state lives in static fields: each load stores its Context, which later code casts
 * to BaseActivity, and the shared mDownloadListener writes progress text to whichever creative
 * button was bound last.
 */
package com.pd.dbmeter.utils.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTBnObject;
import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.pd.dbmeter.AppConfig;
import com.pd.dbmeter.MyApplication;
import com.pd.dbmeter.R;
import com.pd.dbmeter.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import taoketianxia.px.com.common_util.util.LogUtil;

/**
 * Every member is static, so concurrent loads overwrite each other's stored context and button
 * references.
 */
public class AdUtil {


    /**
     * Holds the dislike dialog of the most recently loaded banner; each successful banner load
     * replaces it.
     */
    private static TTVfDislike mTTAdDislike;
    /**
     * Creative button of the last native ad bound by setAdData(Context, ...); mDownloadListener
     * rewrites its text, and its null checks cover the time before any binding.
     */
    private static Button mCreativeButton;

    /**
     * Overwritten by each load call; setAdData(ViewGroup, ...) and setAdData(Context, ...) cast it
     * or their context to BaseActivity, so it must be an activity of that type.
     */
    private static Context context;
    /**
     * Becomes true on the first active-download callback from any banner; since it is static and
     * nothing shown resets it, it stays true across later loads.
     */
    private static boolean mHasShowDownloadActive;


    /**
     * 加载轮播广告
     *
     * @param _context
     * @param mCodeId
     * @param mBannerContainer
     */
    public static void loadToutiaoBannerAd(final Context _context, String mCodeId, final ViewGroup mBannerContainer, TTVfNative mTTAdNative, final IAdUtil iAdUtil) {
        context = _context;
        // Asks for deep-link support and 600x150 images, the same 4:1 ratio that the image-height
        // formula in setAdData(Context, ...) uses.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(mCodeId).
                setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .build();
        mTTAdNative.loadBnVb(adSlot, new TTVfNative.BnVfListener() {
            @Override
            public void onError(int code, String message) {
                if (iAdUtil != null) {
                    iAdUtil.onLoadError(message);
                }
                LogUtil.e(AppConfig.LOG_TAG + "banner_ad", "load error : " + code + ", " + message);
                // Clears and hides the container so a failed load leaves neither a stale banner
                // nor empty space.
                mBannerContainer.removeAllViews();
                mBannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onBnVbLoad(TTBnObject ad) {
                // onLoadComplete fires before the null checks, so the caller hears of success even
                // when the ad or its view is missing and nothing is added.
                if (iAdUtil != null) {
                    iAdUtil.onLoadComplete();
                }
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                // Made visible again because an earlier error or dislike may have hidden it;
                // removeAllViews then drops any previous banner before the new one is added.
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBnObject.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }
                });

                // Bound for every banner regardless of interaction type, unlike the feed path,
                // which binds download callbacks only for type 4.
                bindDownloadListener(ad);
                //（可选）设置Dislike按钮
                ad.setShowDislikeIcon(new TTVfDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        // The container is hidden as soon as the dislike icon's UI shows, not
                        // after a choice is made; a cancel shows it again.
                        mBannerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                    }

                    @Override
                    public void onCancel() {
                        mBannerContainer.setVisibility(View.VISIBLE);
                    }

                    public void onRefuse() {

                    }
                });
                // Kept in mTTAdDislike; this dialog's callback hides the container only once a
                // reason is selected, and a cancel leaves it as it is.
                mTTAdDislike = ad.getDislikeDialog(new TTVfDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        mBannerContainer.setVisibility(View.GONE);

                    }

                    @Override
                    public void onCancel() {

                    }

                    public void onRefuse() {

                    }
                });
            }
        });
    }

    /**
     * Tracks only whether a download has become active; the other download states are ignored for
     * banners.
     */
    private static void bindDownloadListener(TTBnObject bannerAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        };

        bannerAd.setDownloadListener(downloadListener);
    }

    /**
     * 穿山甲 - new - 信息流模板
     *
     * @param _context
     * @param mCodeId
     * @param mBannerContainer
     * @param mTTAdNative
     */
    public static void loadToutiaoNativeFeedAd(final Context _context, String mCodeId, final ViewGroup mBannerContainer,
                                               TTVfNative mTTAdNative, final IAdUtil iAdUtil) {
        context = _context;
        // Clears the old ad at once, so the container stays empty while loading and after a failed
        // load.
        mBannerContainer.removeAllViews();
        // Requests a single express ad with a 310x90 view size; only the first result is used
        // below.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .setExpressViewAcceptedSize(310, 90)
                .setAdCount(1)
                .build();

        mTTAdNative.loadBnExpressVb(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(AppConfig.LOG_TAG + "banner_ad", "load error : " + code + ", " + message);
                mBannerContainer.removeAllViews();
                if (iAdUtil != null) {
                    iAdUtil.onLoadError(message);
                }
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                //广告只加载一条
                if (ads.isEmpty() || ads.get(0) == null) {
                    // An empty list or a null first entry returns without calling iAdUtil, so the
                    // caller gets neither completion nor error in that case.
                    return;
                }
                TTNtExpressObject ad = ads.get(0);
                // Listeners are attached before render() so that onRenderSuccess, which places the
                // view, is registered when rendering reports back.
                setAdData(mBannerContainer, ads.get(0), iAdUtil);
                // 渲染
                ad.render();
            }
        });
    }

    /**
     * Binds express-ad callbacks: the view is added and completion reported only on render
     * success, while a render failure is only logged and iAdUtil hears nothing.
     */
    private static void setAdData(ViewGroup mBannerContainer, TTNtExpressObject ad, IAdUtil iAdUtil) {
        ad.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onClicked(View view, int i) {
                LogUtil.e(AppConfig.LOG_TAG + "banner_ad_click", "onClick");
            }

            @Override
            public void onShow(View view, int i) {
                LogUtil.e(AppConfig.LOG_TAG + "banner_ad_show", "onShow");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                LogUtil.e(AppConfig.LOG_TAG + "banner_ad_bind", "load error : " + i + ", " + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                LogUtil.e(AppConfig.LOG_TAG + "banner_ad_render", "success : " + v + " " + v1);
                // Replaces whatever the container holds with the rendered view.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
                if (iAdUtil != null) {
                    iAdUtil.onLoadComplete();
                }

            }

            @Override
            public void onDismiss() {

            }
        });
        // 仅下载类广告继续设置下载回调和 dislike
        if (ad.getInteractionType() != 4) {
            // Any interaction type other than 4 stops here, leaving such ads without download or
            // dislike callbacks.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
        //dislike设置
        ad.setDislikeCallback((BaseActivity) context, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // Picking a reason empties the container but leaves it visible; registering this
                // callback casts the static context to BaseActivity, which throws
                // ClassCastException if the load was given any other context.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            public void onRefuse() {

            }
        });
    }

    /**
     * Fills a native ad layout from the ad's title, description, first valid image and icon, then
     * sets the creative button's visibility and text by interaction type.
     */
    private static void setAdData(Context context, ViewGroup container, final View convertView, final TTNtObject ad) {
        TextView title = convertView.findViewById(R.id.tv_native_ad_title);
        TextView desc = convertView.findViewById(R.id.tv_native_ad_desc);
        ImageView dislike = convertView.findViewById(R.id.img_native_dislike);
        title.setText(ad.getTitle());
        desc.setText(ad.getDescription());

        bindDislikeAction(context, container, ad, dislike);

        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                // The height set below scales the 4:1 image to the screen width less x100, then
                // adds x30: with a 1080 px screen, x100 at 100 px and x30 at 30 px, it is (1080 -
                // 100) * 150 / 600 + 30 = 275 px.
                ImageView imageView = convertView.findViewById(R.id.iv_native_image);

                //修改高度
                imageView.getLayoutParams().height = (int) ((MyApplication.getScreenWidth() - context.getResources().getDimension(R.dimen.x100)) * 150.f / 600.f + context.getResources().getDimension(R.dimen.x30));
                Glide.with(context).load(image.getImageUrl()).into(imageView);
            }
        }

        //可选，图标
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView imageView = convertView.findViewById(R.id.iv_native_icon);
            Glide.with(context).load(icon.getImageUrl()).into(imageView);
        }
        // Stored in the static field so mDownloadListener can update this button later; binding
        // another ad redirects those updates to the new button.
        mCreativeButton = convertView.findViewById(R.id.btn_native_creative);
        //可根据广告类型，为交互区域设置不同提示信息
        int interactionType = ad.getInteractionType();
        // Types 5, 2 and 3 get a fixed label, type 4 gets download handling whose text then comes
        // from mDownloadListener, and any other type hides the button.
        switch (interactionType) {
            case 5:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            case 4:
                // Needs the passed context to be a BaseActivity; the button keeps its layout text
                // until the first download callback arrives.
                ad.setActivityForDownloadApp((BaseActivity) context);
                mCreativeButton.setVisibility(View.VISIBLE);
                //绑定下载状态控制器
                ad.setDownloadListener(mDownloadListener);
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
        }

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(convertView);
        creativeViews.add(mCreativeButton);
    }

    /**
     * 设置广告的不喜欢
     *
     * @param context
     * @param container
     * @param ad
     * @param view
     */
    private static void bindDislikeAction(Context context, ViewGroup container, TTNtObject ad, View view) {
        // The dialog can be null; then no callback is set and clicks on the dislike view do
        // nothing.
        TTVfDislike ttAdDislike = ad.getDislikeDialog((BaseActivity) context);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTVfDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String s, boolean enforce) {
                    // Selecting a reason removes every view from the container, not just this
                    // ad's.
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                }

                public void onRefuse() {

                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ttAdDislike != null) {
                        ttAdDislike.showDislikeDialog();
                    }
                }
            });
        }
    }

    /**
     * One static listener shared by all native download ads; each callback rewrites the current
     * mCreativeButton after a null check.
     */
    private static final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null) {
                mCreativeButton.setText("开始下载");
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // A totalBytes of zero or less shows 0 so the division below never divides by
                // zero.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: " + 0);
                } else {
                    // Integer percentage in long arithmetic, truncated: 1500 of 4000 bytes gives
                    // 150000 / 4000 = 37.
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: " + 0);
                } else {
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("重新下载");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击安装");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击打开");
            }
        }
    };

    /**
     * onLoadError receives the SDK's error message. onLoadComplete fires on banner load, before
     * any view check, but on the feed path only after render success.
     */
    public interface IAdUtil {
        void onLoadError(String msg);

        void onLoadComplete();
    }
}
