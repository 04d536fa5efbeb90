/*
 * Drives MultiUploadUtils against the test server, recording every answer through a CommitCallback
 * that appends one line to the shared calls list. Each test therefore checks both the order and
 * the number of answers. A file upload and a bitmap upload must each give one success line naming
 * the stored file's URL, with the stored bytes intact. A path answering 404 and a port with no
 * listener must each give one "failed". Bitmaps are expected to be recycled whether the upload
 * succeeds or fails.
 */
package com.galdetor.supplier.applicaton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.supplier.AppTestCase;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MultiUploadUtilsTest extends AppTestCase {

    /**
     * JUnit makes a new instance per test, so this list starts empty in each test and collects
     * answers from both uploaders in call order.
     */
    private final List<String> calls = new ArrayList<>();

    private MultiUploadUtils uploader() {
        MultiUploadUtils utils = new MultiUploadUtils();
        utils.setCommitCallback(new MultiUploadUtils.CommitCallback() {
            @Override
            public void onSuccess(String returnMessage, String data) {
                // Recorded as message, a space, then data, for example the success text followed
                // by the stored file URL.
                calls.add(returnMessage + " " + data);
            }

            @Override
            public void onFailed() {
                calls.add("failed");
            }
        });
        return utils;
    }

    private static Map<String, String> fields() {
        Map<String, String> args = new HashMap<>();
        args.put("supplyId", "S1001");
        // An empty value is among the form fields sent with each upload.
        args.put("remark", "");
        return args;
    }

    @Test
    public void filesAndBitmapsAreStoredAndAnswered() throws Exception {
        File photo = new File(app().getCacheDir(), "receipt.jpg");
        // The content holds the bytes '-', '-', 13 and 10, the same as the boundary prefix "--"
        // and the line end "\r\n" passed below, and the stored copy must still match it byte for
        // byte.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, '-', '-', 13, 10, 4});
        URL url = new URL(ConstantsNetInterface.getUPLOAD());
        // After the URL come the boundary prefix, the boundary and the line end; the file list is
        // a mutable ArrayList.
        uploader().upload(new ArrayList<>(List.of(photo.getPath())), fields(), url, "--", "xyzBOUNDARYxyz", "\r\n");
        // The server numbers stored files from 1 and prefixes the original name, so this first
        // file is stored as 1-receipt.jpg.
        assertEquals(List.of("成功 " + server.baseUrl() + "/files/1-receipt.jpg"), calls);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(server.store().storedFiles().get(0).toPath()));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        uploader().uploadBitmap(new ArrayList<>(List.of(bitmap)), fields(), url, "--", "xyzBOUNDARYxyz", "\r\n");
        // One answer per upload: onSuccess and nothing after it.
        assertEquals(2, calls.size());
        // The bitmap carries no file name and is expected as the second stored file, named
        // 2-testImag0.jpg.
        assertEquals("成功 " + server.baseUrl() + "/files/2-testImag0.jpg", calls.get(1));
        assertTrue(server.store().storedFiles().get(1).length() > 0);
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void failureAnswerOrUnreachableServerCallsOnFailed() throws Exception {
        // A path the server does not serve answers 404.
        URL wrong = new URL(server.baseUrl() + "/nothing");
        // An empty file list still sends the form fields, and the 404 answer must reach onFailed.
        uploader().upload(new ArrayList<>(), fields(), wrong, "--", "b0undary", "\r\n");
        int port;
        // Port 0 makes the OS pick a free port; closing the socket straight away leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        uploader().uploadBitmap(new ArrayList<>(List.of(bitmap)), fields(),
                new URL("http://127.0.0.1:" + port + "/supplierapp/app/data/api/photo"), "--", "b0undary", "\r\n");
        // Each failed upload answers exactly once, with failed.
        assertEquals(List.of("failed", "failed"), calls);
        assertTrue(bitmap.isRecycled());
        // Neither failing request stored anything on the server.
        assertTrue(server.store().storedFiles().isEmpty());
    }
}
