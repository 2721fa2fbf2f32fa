/*
 * Clicks share buttons on the drawer, essay and travel-note screens and checks what the app's
 * share code does. A click can end in a toast, in a sign-in request started for result, or in an
 * ACTION_SEND intent, possibly wrapped in a system chooser. A target app counts as present once a
 * bare PackageInfo for it is installed in the shadow package manager. The platform's reply is
 * played back either as an activity result carrying a uid or by building WXEntryActivity with an
 * errCode extra. Each test reads the started intents in order, then the latest toast.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMAppShareManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS.BeautyNSEssayShareViewActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexShareViewActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteTravelNoteShareActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.R;
import com.belronex.niushoushan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing from the drawer, an essay and a travel note, through HMAppShareManager and the Umeng stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Only the package name is set, on both PackageInfo and its ApplicationInfo, which is enough
     * for a package-manager lookup by name to find it.
     */
    private static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** The share handed to the platform app (the sign-in request, if any, comes first). */
    private static Intent sentShare(Activity a) {
        Intent i;
        // Drains started activities until one has ACTION_SEND, skipping a sign-in request or
        // anything else started first; if the queue runs out, i is null and the assertion fails.
        while ((i = shadowOf(a).getNextStartedActivity()) != null && !Intent.ACTION_SEND.equals(i.getAction())) { }
        assertNotNull(i);
        return i;
    }

    /** WeChat answers the share by opening the app's wxapi.WXEntryActivity. */
    private static void weChatAnswers(int errCode) {
        // setup() takes the activity through create, start and resume, so the app receives errCode
        // at once; in these tests 0 gives the success toast and -2 gives a failure toast.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", errCode)).setup();
    }

    @Test
    public void drawerShareWithoutWeChatShowsFailureAndSinaSharesAfterSignIn() {
        IndexShareViewActivity a = Robolectric.buildActivity(IndexShareViewActivity.class).setup().get();
        a.findViewById(R.id.index_share_wechat_btn).performClick();
        // No com.tencent.mm package is installed at this point, so the WeChat button ends in a
        // failure toast.
        assertEquals("分享失败 [40009]", ShadowToast.getTextOfLatestToast());

        // With com.sina.weibo present, the next click starts a sign-in request for result instead
        // of failing.
        install("com.sina.weibo");
        a.findViewById(R.id.index_share_sina_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", signIn.intent.getPackage());
        // The share only goes out after RESULT_OK with a uid comes back for the sign-in request,
        // so ACTION_SEND is looked for after this result.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "1001"));
        Intent sent = sentShare(a);
        // IndexShareViewActivity gets no extras, so the shared text is the app's AppShareContent
        // string.
        assertEquals(a.getString(R.string.AppShareContent), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功,请前往新浪微博查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void essayShareGoesToWeChatAndItsAnswerIsShown() throws Exception {
        install("com.tencent.mm");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "essay.png");
        FileOutputStream out = new FileOutputStream(image);
        // An 8 by 8 PNG gives ShareImagePath a real file; its path, not the bitmap, must come back
        // under umeng.share.image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent in = new Intent().putExtra("ShareContent", "牛首山佛顶宫游记").putExtra("ShareImagePath", image.getPath());
        BeautyNSEssayShareViewActivity a = Robolectric.buildActivity(BeautyNSEssayShareViewActivity.class, in).setup().get();

        a.findViewById(R.id.imageB_WeiXin).performClick();
        Intent sent = sentShare(a);
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("牛首山佛顶宫游记", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(image.getPath(), sent.getStringExtra("umeng.share.image"));
        weChatAnswers(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.imageB_QqKongJian).performClick(); // QZone: the system share chooser with the text
        // QZone goes through a chooser, so the text is read from the wrapped intent in
        // EXTRA_INTENT, not from the chooser.
        Intent qzone = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("牛首山佛顶宫游记", qzone.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void essayTextStaysForTencentAfterAQZoneShare() {
        install("com.tencent.WBlog");
        BeautyNSEssayShareViewActivity a = Robolectric.buildActivity(BeautyNSEssayShareViewActivity.class,
                new Intent().putExtra("ShareContent", "弘觉寺游记")).setup().get();
        a.findViewById(R.id.imageB_QqKongJian).performClick();
        shadowOf(a).getNextStartedActivity(); // the QZone chooser

        // A QZone share made first must not clear the essay text, so the Tencent share after
        // sign-in still sends 弘觉寺游记.
        a.findViewById(R.id.imageB_TengXunWeiBo).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "1002"));
        assertEquals("弘觉寺游记", sentShare(a).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void travelNoteWithoutImageSharesItsTextToQZone() {
        // Built with no extras, so there is neither content nor image; a chooser must still start,
        // carrying the default travel-note text.
        RouteTravelNoteShareActivity a = Robolectric.buildActivity(RouteTravelNoteShareActivity.class).setup().get();
        a.findViewById(R.id.imageB_QqKongJian).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertNotNull("no empty-content refusal", chooser);
        assertEquals("我在牛首山风景文化旅游区的游记",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void travelNoteShareToMomentsReportsWeChatsCancel() throws Exception {
        install("com.tencent.mm");
        // RouteTools saves the image under note1.jpg, and the activity gets only that name through
        // ShareImageName; the sent intent must still carry an image path.
        RouteTools.saveImageToDocuments(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "note1.jpg");
        RouteTravelNoteShareActivity a = Robolectric.buildActivity(RouteTravelNoteShareActivity.class,
                new Intent().putExtra("ShareImageName", "note1.jpg")).setup().get();

        a.findViewById(R.id.imageB_WeiXin).performClick();
        Intent sent = sentShare(a);
        assertEquals("我的游记", sent.getStringExtra("umeng.share.title"));
        assertNotNull(sent.getStringExtra("umeng.share.image"));
        // -2 yields a failure toast with code 40000, where 0 in the essay test yielded success.
        weChatAnswers(-2);
        assertEquals("分享失败 [40000]", ShadowToast.getTextOfLatestToast());
    }
}
