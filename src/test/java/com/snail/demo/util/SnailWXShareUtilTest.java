/*
 * Runs SnailWXShareUtil under Robolectric and fakes the messaging app by installing its package
 * name. IWXAPI.getLastSent returns the last request sent, so a test proves that nothing was sent
 * by finding the very same request object afterwards. Failures are checked through the latest
 * toast's text. Web images come from a local HttpServer on a background thread, so shareWebImage
 * polls the main looper until a new request appears.
 */
package com.snail.demo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SnailWXShareUtilTest {

    private static final String APP_ID = "wx-test";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Without this package, each share only toasts the install prompt and sends nothing, as
     * withoutWeChatNothingIsSent shows.
     */
    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void localImageIsSentToMomentsWithAThumbnail() throws Exception {
        installWeChat();
        File file = new File(app.getCacheDir(), "share.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The source is 300 by 200, so the asserted 150 by 150 thumbnail shows its size is
            // fixed whatever the source's 3:2 shape.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SnailWXShareUtil.sendWithLocalImg(app, APP_ID, file.getPath());

        SendMessageToWX.Req req = IWXAPI.getLastSent();
        assertEquals(1, req.scene);
        assertTrue(req.transaction.startsWith("img"));
        assertEquals(file.getPath(), req.message.mediaObject.imagePath);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0,
                req.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        // This path has no file behind it. This case and the undecodable file below must each
        // toast and leave the last request unchanged; the final assertSame checks both.
        SnailWXShareUtil.sendWithLocalImg(app, APP_ID, new File(app.getCacheDir(), "none.png").getPath());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        File text = new File(app.getCacheDir(), "notes.png");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        // Robolectric's BitmapFactory otherwise accepts any bytes as an image; switching that off
        // makes this text file fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        SnailWXShareUtil.sendWithLocalImg(app, APP_ID, text.getPath());
        assertEquals("图片无法解析", ShadowToast.getTextOfLatestToast());
        assertSame(req, IWXAPI.getLastSent());
    }

    @Test
    public void webImageIsDownloadedAndAFailedDownloadSendsTheFallback() throws Exception {
        installWeChat();
        // A solid red 40 by 30 PNG, so the shared bitmap can be identified by its width and one
        // pixel.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; any other path, such as missing.png, gets HttpServer's 404
        // answer.
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Bitmap sent = shareWebImage(base + "/img.png");
            assertEquals(40, sent.getWidth());
            assertEquals(Color.RED, sent.getPixel(0, 0));

            // The failed download still sends a share, carrying the bundled drawable that is
            // decoded below. Width and first pixel are compared because the two bitmaps are
            // separate objects.
            Bitmap fallback = shareWebImage(base + "/missing.png");
            Bitmap expected = BitmapFactory.decodeResource(app.getResources(),
                    com.snail.billing.R.drawable.alipay_dialog_button_colorlist);
            assertEquals(expected.getWidth(), fallback.getWidth());
            assertEquals(expected.getPixel(0, 0), fallback.getPixel(0, 0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        SendMessageToWX.Req before = IWXAPI.getLastSent();

        SnailWXShareUtil.sendWithLocalImg(app, APP_ID, "/any.png");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the next assertion can only pass on a toast from
        // sendWithWebImg.
        ShadowToast.reset();
        // Nothing in the test serves this address; only the toast and the unchanged last request
        // are checked.
        SnailWXShareUtil.sendWithWebImg(app, APP_ID, "http://127.0.0.1:9/any.png");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        assertSame(before, IWXAPI.getLastSent());
    }

    /** Shares the URL and waits for the download thread to hand the image to the main thread. */
    private Bitmap shareWebImage(String url) throws InterruptedException {
        SendMessageToWX.Req before = IWXAPI.getLastSent();
        SnailWXShareUtil.sendWithWebImg(app, APP_ID, url);
        // Waits up to 10 seconds in 20 ms steps, each idle running what has been posted to the
        // main looper so far. On timeout the loop simply ends and assertNotSame below fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (IWXAPI.getLastSent() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SendMessageToWX.Req req = IWXAPI.getLastSent();
        assertNotSame(before, req);
        assertEquals(1, req.scene);
        // Web shares carry the image as bytes, not as a path as local shares do.
        byte[] image = req.message.mediaObject.imageData;
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
