package com.bralavio.fullparent.Parent.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppHost;
import stubserver.StandInServer;

/** The data folder of one test (JSON files named after the endpoint paths) and the stand-in server over it. */
final class ParentDataFolderServer {
    final File dir;
    StandInServer server;

    ParentDataFolderServer() throws IOException {
        dir = Files.createTempDirectory("parentB").toFile();
    }

    /** Answers the endpoint path with a success envelope around the given data object. */
    ParentDataFolderServer ok(String path, String data) throws IOException {
        return raw(path, "{\"status\":\"success\",\"code\":\"999\",\"msg\":\"ok\",\"data\":" + data + "}");
    }

    ParentDataFolderServer raw(String path, String json) throws IOException {
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    ParentDataFolderServer start() throws IOException {
        server = AppHost.startServer(dir.getPath());
        return this;
    }

    /** The JSON body of the last request to the path, or null when none was sent. */
    String body(String path) {
        okhttp3.mockwebserver.RecordedRequest request = server.lastRequest(path);
        return request == null ? null : request.getBody().clone().readUtf8();
    }

    /**
     * What android:onClick="doClick" on the view of that id does: calls the screen's doClick with the view
     * (a bare view of that id when the generated layout does not hold it).
     */
    static void doClick(android.app.Activity activity, int id) throws Exception {
        android.view.View view = activity.findViewById(id);
        if (view == null) {
            view = new android.view.View(activity);
            view.setId(id);
        }
        activity.getClass().getMethod("doClick", android.view.View.class).invoke(activity, view);
        AppHost.settle(800);
    }

    void stop() throws IOException {
        if (server != null) {
            server.shutdown();
        }
    }
}
