/*
 * Stand-in for the app's remote server, which can't be had here. It listens on this machine only
 * (okhttp's MockWebServer) and answers each endpoint path of app.network.ApiService with the JSON file
 * of a data folder named after that path ("sz/api/common/common/getSystemTime" ->
 * <data>/sz/api/common/common/getSystemTime.json). A path with no file gets the error envelope that
 * app.model.ResponseResult reads. "${server}" in a file stands for this server's own address, so that
 * the addresses handed to the app (files, pictures) lead back here. A path whose own file is in the
 * folder (a picture: "pics/p1.png") is answered with that file's bytes. Every request is recorded.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class StandInServer {
    /** The setting that the app's ApiClient reads the server's address from. */
    public static final String SERVER_PROPERTY = "fullparent.server";
    /** The setting that names the data folder. */
    public static final String DATA_PROPERTY = "fullparent.server.data";

    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final File dataDir;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return answer(request);
            }
        });
    }

    /** Starts on the loopback address and points the app's server setting at it; returns that address. */
    public String start() throws IOException {
        server.start(InetAddress.getLoopbackAddress(), 0);
        String url = server.url("/").toString();
        System.setProperty(SERVER_PROPERTY, url);
        return url;
    }

    public List<RecordedRequest> requests() {
        return requests;
    }

    /** The last request sent to the given path (without query), or null. */
    public RecordedRequest lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (pathOf(requests.get(i)).equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /**
     * Stops the server. MockWebServer gives its connection threads five seconds to end; on a loaded machine
     * that can pass while they still end on their own, so it is asked again a few times before giving up.
     */
    public void shutdown() throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                server.shutdown();
                return;
            } catch (IOException e) {
                if (attempt == 4) {
                    throw e;
                }
            }
        }
    }

    private MockResponse answer(RecordedRequest request) {
        String path = pathOf(request);
        File file = new File(dataDir, path + ".json");
        File own = new File(dataDir, path);
        try {
            if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                return json(200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("${server}", server.url("/").toString()));
            }
            if (own.isFile() && own.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                return new MockResponse().setResponseCode(200).setHeader("Connection", "close")
                        .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
                        .setHeader("Content-Type", "application/octet-stream")
                        .setBody(new Buffer().write(Files.readAllBytes(own.toPath())));
            }
        } catch (IOException e) {
            return json(500, "{\"code\":\"500\",\"msg\":\"" + e.getMessage() + "\",\"status\":\"error\"}");
        }
        return json(200, "{\"code\":\"404\",\"msg\":\"no data for /" + path + "\",\"status\":\"error\"}");
    }

    static String pathOf(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static MockResponse json(int code, String body) {
        // Each answer closes its connection, so that shutdown finds no connection that the app keeps open.
        return new MockResponse().setResponseCode(code).setHeader("Connection", "close")
                .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
