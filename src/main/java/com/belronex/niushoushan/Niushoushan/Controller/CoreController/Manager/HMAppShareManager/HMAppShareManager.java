/*
 * Shares the app's text and media to WeChat, WeChat Moments, Tencent Weibo and Sina Weibo through
 * one Umeng UMSocialService, and sends plain text through Android's share chooser. Callers first
 * load text and media with the setShare* methods, which write them into the service and keep the
 * text in mShareContent. weixinShare(), tencentShare and sinaShare then send whatever the service
 * holds, while the weixinShare overloads that take text, and weixinShareTravelNote, build WeChat
 * content objects and send them at once. Each send registers the WeChat handlers or an SSO handler
 * again before calling directShare, and shows a Toast built from the status code, where 200 means
 * success. The image setters, the file weixinShare overload and qqZoneShare cast the Context to
 * Activity, so callers must pass an Activity.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMAppShareManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

public class HMAppShareManager {
    //声明所需变量
    private UMSocialService mController = null;
    /**
     * Used for Toasts, string resources, handler setup and starting the chooser; it is kept for
     * the life of the manager.
     */
    private Context mContext=null;
    /**
     * Holds the last non-null text given to a setShare* method. weixinShare(), tencentShare and
     * sinaShare show a Toast and stop while it is null. The weixinShare overloads and qqZoneShare,
     * which take text, leave it unchanged.
     */
    private String mShareContent;

    /**
     * Returns the service made in the constructor, which holds the text, media and sign-in handlers.
     */
    public UMSocialService getmController() {
        return mController;
    }

    public HMAppShareManager(Context context){

        //初始化所需变量
        mContext = context;


        //获取分享服务 设置应用网址
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // The download-URL string resource is set as the app website, the same address the WeChat
        // content objects below use as both website and target URL.
        mController.setAppWebSite(mContext.getResources().getString(R.string.AppShareDownloadUrl));
    }

    //设置要分享的内容
    public void setShareOnlyContent(String content) {
        // A null content leaves both the field and the service text unchanged, so a later call can
        // change the media alone without clearing text set earlier.
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }
    }

    //设置要分享的内容 设置要分享的图片
    public void setShareContentImage(String content,String imageTitle,Bitmap image) {
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }

        // Media is set only when both title and bitmap are non-null; otherwise whatever media the
        // service already holds stays in place.
        if (null != imageTitle && null != image) {
            UMImage mShareImage = new UMImage((Activity) mContext, image);
            mShareImage.setTitle(imageTitle);
            mController.setShareMedia(mShareImage);
        }
    }

    //设置要分享的内容 设置要分享的图片
    public void setShareContentImage(String content,String imageTitle,int imageResId) {
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }

        // Only the title is checked because an int resource id cannot be null; any id, including
        // 0, is passed straight to UMImage.
        if (null != imageTitle) {
            UMImage mShareImage = new UMImage((Activity) mContext, imageResId);
            mShareImage.setTitle(imageTitle);
            mController.setShareMedia(mShareImage);
        }
    }

    //设置要分享的内容 设置要分享的图片
    public void setShareContentImage(String content,String imageTitle,String imageUrl) {
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }

        // Same rule as the bitmap overload: a null title or URL skips the media step but still
        // lets the text through.
        if (null != imageTitle && null != imageUrl) {
            UMImage mShareImage = new UMImage((Activity) mContext, imageUrl);
            mShareImage.setTitle(imageTitle);
            mController.setShareMedia(mShareImage);
        }
    }

    //设置要分享的内容 设置要分享的图片
    public void setShareContentImage(String content,String imageTitle,File bitmapFile) {
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }

        if (null != imageTitle && null != bitmapFile) {
            UMImage mShareImage = new UMImage((Activity) mContext, bitmapFile);
            mShareImage.setTitle(imageTitle);
            mController.setShareMedia(mShareImage);
        }
    }


    //设置要分享的内容 设置要分享的音频
    public void setShareContentAudio(String content,String musicTitle,String musicPath,String musicPicPath) {
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }

        // Music needs both a title and a path; the thumbnail is optional and is set only when
        // musicPicPath is non-null.
        if (null != musicTitle && null != musicPath) {
            UMusic mSahreMusic = new UMusic (musicPath);
            mSahreMusic.setTitle(musicTitle);
            if (null != musicPicPath) {
                mSahreMusic.setThumb(musicPicPath);
            }
            mController.setShareMedia(mSahreMusic);
        }
    }


    //设置要分享的内容 设置要分享的视频
    public void setShareContentVideo(String content,String videoTitle,String videoPath) {
        if (null != content) {
            mShareContent = content;
            mController.setShareContent(mShareContent);
        }

        // A video is attached only when both title and path are given, so passing only content
        // updates the text alone.
        if (null != videoTitle && null != videoPath) {
            UMVideo mShareVideo = new UMVideo(videoPath);
            mShareVideo.setTitle(videoTitle);
            mController.setShareMedia(mShareVideo);
        }

    }


    //设置微信分享内容
    public void weixinShare(String content,String imageTitle,File bitmapFile) {
        // The text is not stored in mShareContent, so it is used for this share only and the field
        // keeps its old value.
        if (null == content) {
            Toast.makeText(mContext, "分享内容不能为空",Toast.LENGTH_SHORT).show();
        } else {

            UMImage mShareImage = null;
            // If title or file is null, mShareImage stays null, the block below is skipped, and
            // nothing is shared and no Toast is shown.
            if (null != imageTitle && null != bitmapFile) {
                mShareImage = new UMImage((Activity) mContext, bitmapFile);
                mShareImage.setTitle(imageTitle);
                mController.setShareMedia(mShareImage);
            }

            //只有上传图片才能分享
            if(null != mShareImage) {
                String appId = HMAppShareParas.APP_SHARE_WEIXIN_APPID;
                //获取微信朋友圈分享实例并添加微信一些需要的设置
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(content);
                weixinContent.setTitle("来自美丽牛首App分享");
                weixinContent.setAppWebSite(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
                weixinContent.setTargetUrl(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
                weixinContent.setShareMedia(mShareImage);
                // weixinContent and circleMedia carry the same text, title, URL and image, one
                // object for each WeChat target, and both are handed to the service.
                mController.setShareMedia(weixinContent);

                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(content);
                circleMedia.setTitle("来自美丽牛首App分享");
                circleMedia.setAppWebSite(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
                circleMedia.setShareMedia(mShareImage);
                circleMedia.setTargetUrl(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
                mController.setShareMedia(circleMedia);

                //添加微信及朋友圈平台
                UMWXHandler mWXHandler = new UMWXHandler(mContext,appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
                mWXHandler.addToSocialSDK();

                UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId, HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();

                // 设置微信图文分享
                mController.directShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                        String showText = "分享成功";
                        // Any code other than 200 counts as failure and is shown in brackets, e.g.
                        // a code of 500 gives 分享失败 [500].
                        if (eCode != 200) {
                            showText = "分享失败 [" + eCode + "]";
                        }
                        Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    //设置微信分享内容
    public void weixinShare() {
        // Depends on a setShare* call having stored text; the content and media sent are whatever
        // those setters, or earlier shares, left on the service.
        if (null == mShareContent) {
            Toast.makeText(mContext,"分享内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            String appId = HMAppShareParas.APP_SHARE_WEIXIN_APPID;
            //添加微信及朋友圈平台
            UMWXHandler mWXHandler = new UMWXHandler(mContext,appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
            mWXHandler.addToSocialSDK();

            UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

            // 设置微信图文分享
            mController.directShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                    String showText = "分享成功";
                    if (eCode != 200) {
                        showText = "分享失败 [" + eCode + "]";
                    }
                    Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //设置微信分享内容
    public void weixinShare(String content) {
        // Text only, with no image; unlike the file overload this one sends to WEIXIN_CIRCLE
        // rather than WEIXIN.
        if (null == content) {
            Toast.makeText(mContext, "分享内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            String appId = HMAppShareParas.APP_SHARE_WEIXIN_APPID;
            //获取微信朋友圈分享实例并添加微信一些需要的设置
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(content);
            weixinContent.setTitle("来自美丽牛首App分享");
            weixinContent.setAppWebSite(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
            weixinContent.setTargetUrl(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
            mController.setShareMedia(weixinContent);

            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(content);
            circleMedia.setTitle("来自美丽牛首App分享");
            circleMedia.setAppWebSite(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
            circleMedia.setTargetUrl(PublicUtil.getResString(R.string.AppShareDownloadUrl, mContext));
            mController.setShareMedia(circleMedia);

            //添加微信及朋友圈平台
            UMWXHandler mWXHandler = new UMWXHandler(mContext,appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
            mWXHandler.addToSocialSDK();

            UMWXHandler wxCircleHandler = new UMWXHandler(mContext,appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

            // 设置微信朋友圈图文分享
            mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                    String showText = "分享成功";
                    if (eCode != 200) {
                        showText = "分享失败 [" + eCode + "]";
                    }
                    Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //设置微信朋友圈分享
    public void weixinShareTravelNote(String shareShowText,final Bitmap bitmap){
        // Unlike the other senders, this method neither checks its arguments for null nor reads
        // mShareContent; the bitmap goes to Moments with shareShowText as its title and no target
        // URL.
        String appId=HMAppShareParas.APP_SHARE_WEIXIN_APPID ;
        //添加微信及朋友圈平台
        UMWXHandler mWXHandler = new UMWXHandler(mContext,appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
        mWXHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId,HMAppShareParas.APP_SHARE_WEIXIN_APPSCREAT);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // UMImage takes the Context directly here, with no Activity cast.
        UMImage sImage=new UMImage(mContext,bitmap);
        CircleShareContent circleMedia1 = new CircleShareContent();
        circleMedia1.setShareImage(sImage);
        circleMedia1.setTitle(shareShowText);
        mController.setShareMedia(circleMedia1);

        mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new  SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                String showCircleText = "分享成功";
                if (stCode != 200) {
                    showCircleText = "分享失败 [" + stCode + "]";
                }
                Toast.makeText(mContext, showCircleText, Toast.LENGTH_SHORT).show();

            }
        });
    }

    //设置腾讯微博分享
    public void tencentShare(){
        // Posting needs authorization first: directShare runs only from the auth listener's
        // onComplete, so a cancel or error ends the flow with a Toast and nothing is posted.
        if (null == mShareContent) {
            Toast.makeText(mContext, "分享内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            //设置腾讯微博SSO handler
            mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

            //需要进行授权才能分享，分享之前先授权
            mController.doOauthVerify(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.UMAuthListener(){
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "腾讯授权开始", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "腾讯授权错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {

                    // 设置腾讯微博图文分享参数
                    mController.directShare(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                            // On success the Toast also points the user to Tencent Weibo to view
                            // the post.
                            String showText = "分享成功,请前往腾讯微博查看";
                            if (eCode != 200) {
                                showText = "分享失败 [" + eCode + "]";
                            }
                            Toast.makeText(mContext, showText,Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "取消授权分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //设置新浪微博分享
    public void sinaShare() {
        // Same auth-then-post order as tencentShare, using the Sina SSO handler and
        // SHARE_MEDIA.SINA.
        if (null == mShareContent) {
            Toast.makeText(mContext, "分享内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            //设置新浪微博SSO handler
            mController.getConfig().setSsoHandler(new SinaSsoHandler());

            //需要进行授权才能分享，分享之前先授权
            mController.doOauthVerify(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener(){
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "新浪授权开始", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "新浪授权错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                    // 设置新浪微博图文分享参数
                    mController.directShare(mContext, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                            // On success the Toast also points the user to Sina Weibo to view the
                            // post.
                            String showText = "分享成功,请前往新浪微博查看";
                            if (eCode != 200) {
                                showText = "分享失败 [" + eCode + "]";
                            }
                            Toast.makeText(mContext, showText,Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "取消授权分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //设置QQ空间分享
    public void qqZoneShare(String content) {
        // Only the text is checked; it travels through the system chooser and is neither stored in
        // mShareContent nor sent through mController.
        if (null == content) {
            Toast.makeText(mContext, "分享内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            // QQ is added to the "com.umeng.share" service; mController keeps the text and media
            // that later shares send.
            //设置QQ应用分享
            UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL).getConfig().supportAppPlatform(
                    (Activity) mContext,
                    SHARE_MEDIA.QQ,
                    PublicUtil.getResString(R.string.AppShareDownloadUrl,mContext), false);

            //通过系统分享选择器分享文本
            Intent intent=new Intent(Intent.ACTION_SEND);
            // The text/plain type with EXTRA_TEXT lets any app that accepts plain text appear in
            // the chooser; EXTRA_SUBJECT is a fixed label.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // The chooser is titled with the Activity's current title and started from that
            // Activity.
            mContext.startActivity(Intent.createChooser(intent, ((Activity)mContext).getTitle()));
        }
    }
}
