package com.vivo.mediacache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.mediacache.exception.CustomException;
import com.vivo.mediacache.http.BlockingHttpResponse;
import com.vivo.mediacache.http.HttpRequest;
import com.vivo.mediacache.listener.IVideoCacheTaskListener;
import com.vivo.mediacache.model.VideoCacheInfo;
import com.vivo.mediacache.task.OkHttpVideoCacheTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VideoCacheConfig config(File root) {
        VideoCacheConfig config = new VideoCacheConfig(null, root, VideoCacheConstants.MAX_CACHE_SIZE,
                false, false, true, 60000, 60000, 60000, VideoCacheConstants.EXPIRED_TIME,
                VideoCacheConstants.LIMIT_BUFFER_SIZE, 5555, true, false, false, false);
        config.setConfig("localhost", 5555);
        return config;
    }

    @Test
    public void cachesVideoFromServerIntoItsFile() throws Exception {
        byte[] video = new byte[10000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(206)
                .setHeader("Content-Range", "bytes 0-9999/10000").setBody(new Buffer().write(video)));
        server.start();
        try {
            File root = tmp.newFolder("cache");
            VideoCacheInfo info = new VideoCacheInfo(server.url("/v.mp4").toString(), "abc");
            info.setTotalLength(10000);
            info.setMoovLoc(1);
            final CountDownLatch finished = new CountDownLatch(1);
            final String[] proxyUrl = new String[1];
            new OkHttpVideoCacheTask(config(root), info, new HashMap<String, String>())
                    .startCacheTask(new IVideoCacheTaskListener() {
                        public void onLocalProxyReady(String url, long total) { proxyUrl[0] = url; }
                        public void onTaskProgress(float percent, long cached, long total) { }
                        public void onTaskSpeed(float speed) { }
                        public void onLimitCacheFinished() { }
                        public void onTaskFinished(long total) { finished.countDown(); }
                        public void onTaskFailed(CustomException e) { }
                    });
            assertTrue(finished.await(10, TimeUnit.SECONDS));
            RecordedRequest request = server.takeRequest();
            assertTrue(request.getHeader("Range").startsWith("bytes=0-"));
            assertArrayEquals(video, Files.readAllBytes(new File(root, "abc/abc.video").toPath()));
            assertEquals("http://localhost:5555/abc/abc.video", proxyUrl[0]);
            assertTrue(info.isCompleted());
            assertEquals(Long.valueOf(10000), info.getSegmentList().get(0L));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void blockingResponseStreamsCachedFileAndRefusesPathsOutsideRoot() throws Exception {
        File root = tmp.newFolder("cache");
        new File(root, "md5").mkdirs();
        Files.write(new File(root, "md5/md5.video").toPath(), "hello video".getBytes("UTF-8"));
        VideoProxyCacheManager.getInstance().setRequestingMd5("md5", 7L);
        VideoProxyCacheManager.getInstance().setContentLength("md5", 11);
        HttpRequest request = new HttpRequest(new ByteArrayInputStream(
                "GET /md5/md5.video HTTP/1.1\r\n\r\n".getBytes("UTF-8")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new BlockingHttpResponse(request, config(root), 7L).send(new Socket(), out);
        String reply = out.toString("UTF-8");
        assertTrue(reply, reply.startsWith("HTTP/1.1 200 OK \r\n"));
        assertTrue(reply, reply.contains("Transfer-Encoding: chunked\r\n"));
        assertTrue(reply, reply.contains("hello video"));
        assertTrue(reply, reply.endsWith("0\r\n\r\n"));

        try {
            new BlockingHttpResponse(new HttpRequest(new ByteArrayInputStream(
                    "GET /../secret HTTP/1.1\r\n\r\n".getBytes("UTF-8"))), config(root), 7L);
            fail();
        } catch (VideoCacheException expected) {
        }
    }
}
