package server;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * For the records tests: the records screens start signing through the signing area's
 * GET_SIGNED_CROSSHOSPITALSIGN. While that endpoint is not in the backend stand-in (the signing
 * area adds it), the tests register a plain one in its place that lets signing go on; once the
 * real one is there, it is used.
 */
public class RecordsTestSupport {
    public static void standInForSigning(BackendServer server) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "api/GET_SIGNED_CROSSHOSPITALSIGN?grdaid=").openStream()) {
            String answer = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            if (!answer.contains("接口不存在")) {
                return;
            }
        }
        server.register("GET_SIGNED_CROSSHOSPITALSIGN", new BackendServer.Handler() {
            @Override
            public Object handle(Call call) {
                return "true";
            }
        });
    }
}
