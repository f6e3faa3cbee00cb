/*
 * Checks push handling and image uploads. The push test confirms the agent is enabled and its
 * registration id is logged. With MainActivity running, it feeds a custom message to the message
 * handler, which must start a MediaPlayer on the default notification sound. It then feeds the
 * same message to the notification click handler, which must start GrabOrderActivity. The upload
 * tests write a small file to the cache directory and send it through HttpUploadImage, checking
 * either the reply or, when the server is unreachable, a code of "-1".
 */
package com.pelbevio.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevio.seller.activity.GrabOrderActivity;
import com.pelbevio.seller.activity.MainActivity;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.constant.ConstantUrl;
import com.pelbevio.seller.mode.BaseEntity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.zalsalor.upload.HttpUploadImage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Push (Umeng stand-in) and uploads. */
public class PushUploadTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessagePlaysSoundAndClickOpensGrabHall() throws Exception {
        PushAgent agent = PushAgent.getInstance(app);
        assertTrue(agent.isEnabled());
        String token = UmengRegistrar.getRegistrationId(app);
        assertFalse(token.isEmpty());
        // The registration id must appear in a log line under the tag "==========", prefixed with
        // "====".
        assertTrue(ShadowLog.getLogsForTag("==========").stream().anyMatch(log -> log.msg.equals("====" + token)));

        logIn();
        MainActivity main = start(MainActivity.class);
        int sound = R.raw.umeng_push_notification_default_sound;
        // The sound's resource URI is registered with an 800 ms duration so the MediaPlayer shadow
        // can prepare and start it. The one-element array lets the create listener store the
        // shadow of the player the app creates.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        UMessage message = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":\"neworder\"}}"));

        agent.getMessageHandler().dealWithCustomMessage(app, message);
        assertEquals(sound, player[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        agent.getNotificationClickHandler().dealWithCustomAction(app, message);
        assertEquals(GrabOrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void uploadsPostFileToBackendAndReturnReply() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);

        // The reply's data field is a URL, and reading it must return exactly the bytes written to
        // the file.
        JSONObject reply = new JSONObject(HttpUploadImage.uoloadImage(app, ConstantUrl.upload, photo.getPath(), "张三", MOBILE, PASSWORD));
        assertEquals(1, reply.getInt("code"));
        try (InputStream in = new URL(reply.getString("data")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        BaseEntity attachment = HttpUploadImage.uploadAttachment(app, ConstantUrl.upload, photo.getPath(), BaseEntity.class);
        assertEquals("1", attachment.getCode());
        assertEquals("上传成功", attachment.getMsg());
    }

    @Test
    public void failedUploadGivesMinusOneEntity() throws Exception {
        // With the server unreachable, uploadAttachment still returns an entity rather than
        // throwing, and its code is "-1".
        unreachable(true);
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        BaseEntity attachment = HttpUploadImage.uploadAttachment(app, ConstantUrl.upload, photo.getPath(), BaseEntity.class);
        assertEquals("-1", attachment.getCode());
    }
}
