package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.impl.DownloadLifeListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Download manager: a download asked of it is fetched over HTTP into the file it names, and its row ends complete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsToTheHintedFile() throws Exception {
        byte[] body = new byte[20000];
        new Random(7).nextBytes(body);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.start();
        // On a device the app's providers are created before it starts; here it is made by hand.
        Robolectric.setupContentProvider(DownloadProvider.class);
        File target = new File(BaseLib.getContext().getFilesDir(), "dm/plugin.rpk");
        target.getParentFile().mkdirs();

        final CountDownLatch done = new CountDownLatch(1);
        final int[] status = {0};
        DownloadManager.getInstance().addDownloadListener(new DownloadLifeListener() {
            @Override
            public void onDownloadSucceed(DownloadInfo downloadInfo, int downloadStatus) {
                status[0] = downloadStatus;
                done.countDown();
            }

            @Override
            public void onDownloadFailed(DownloadInfo downloadInfo, int errorCode) {
                status[0] = errorCode;
                done.countDown();
            }
        });
        ContentValues values = new ContentValues();
        values.put("uri", server.url("/files/plugin.rpk").toString());
        values.put("hint", target.getAbsolutePath());
        values.put("package_name", "com.example.quick");
        long id = DownloadManager.getInstance().start(values);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(200, status[0]);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(200, DownloadInfo.queryDownloadStatus(BaseLib.getContext().getContentResolver(), id));
    }
}
