/*
 * Drives saving a product picture end to end. It opens product 1's page against ShopServer,
 * long-presses the first cover once the banner has loaded, and hands the storage permission answer
 * back to the activity. A grant leads to a menu whose first item downloads the picture, shows a
 * toast with the saved path and broadcasts a media scan. A refusal gives a toast and no menu, and
 * a missing picture ends in a failure toast.
 */
package com.x.android.seanaughty.downloadimg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.mvp.mall.activity.GoodsDetailActivity;
import com.x.android.seanaughty.widget.Banner;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/** S10: saving a product picture from a long press on the product page's covers. */
@RunWith(RobolectricTestRunner.class)
public class SaveImgTest {
    /**
     * The permissions the long press must request, in this order. The grant and the answer array
     * use the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() {
        // Each run of this class starts from ShopServer's reset state.
        ShopServer.reset();
    }

    /** Product 1's page once its covers are in; long-presses the first cover and answers the permission request. */
    private static Activity longPressCover(int answer) throws Exception {
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", 1));
        Banner covers = a.findViewById(R.id.covers);
        assertTrue(Start.until(() -> covers.getChildCount() > 0));
        covers.getChildAt(0).performLongClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // The shadow application is granted before the callback runs, so any permission check made
        // from it agrees with the answer.
        if (answer == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric only records a permission request, so the result is delivered by hand with
        // one answer per permission.
        a.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{answer, answer});
        Start.settle(100);
        return a;
    }

    @Test
    public void oncePermittedThePictureIsSavedAndAnnounced() throws Exception {
        longPressCover(PackageManager.PERMISSION_GRANTED);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存图片到本地", shadowOf(menu).getItems()[0]);
        shadowOf(menu).clickOnItem(0);
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p1png.jpg");
        assertTrue(Start.until(() -> ("保存成功" + saved.getPath()).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(saved.length() > 0);
        // The first broadcast must be the scan request for exactly the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void aRefusedPermissionOrAFailedDownloadSaysSo() throws Exception {
        Activity a = longPressCover(PackageManager.PERMISSION_DENIED);
        assertEquals("请开启读存储卡权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Calls the saver directly with a path the server lacks. The menu still comes first, and
        // choosing its item starts the download that fails.
        SaveImg.saveImage(a, null, ShopServer.start() + "/no/such.png");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Start.until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
