package cn.lansabex.server;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import cn.lansabex.huozhu.util.AppUrls;

import static cn.lansabex.server.Prices.m;

/**
 * Uploads: the STS credentials the app asks for (getStsToken) point the Aliyun OSS SDK at this server, which takes
 * its PUT of an object (path style for an IP endpoint: /BUCKET/key) and answers the stored file to a GET of the URL
 * the app builds (bucketUrl + key).
 */
public class Uploads {
    static final String BUCKET = "oss";
    private static final Map<FakeServer, Uploads> ALL = new WeakHashMap<>();

    /** The stored objects by key, e.g. "huozhu/1000_1700000000000_a.jpg". */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> types = new LinkedHashMap<>();

    public static Uploads of(FakeServer s) {
        return ALL.get(s);
    }

    static void register(FakeServer s) {
        Uploads up = new Uploads();
        ALL.put(s, up);
        URI base = URI.create(AppUrls.BASE_URL);
        s.on(AppUrls.BASE_URL + "getStsToken", req -> {
            req.user();
            return m("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "SecurityToken", UUID.randomUUID().toString().replace("-", ""),
                    "host", base.getHost(), "bucket", BUCKET, "region", "local",
                    "EndPoint", base.getScheme() + "://" + base.getHost() + ":" + base.getPort(),
                    "bucketUrl", AppUrls.BASE_URL + BUCKET + "/", "directory", "huozhu/");
        });
        String prefix = base.getPath() + BUCKET + "/";
        s.on(AppUrls.BASE_URL + BUCKET + "/", req -> {
            String key = req.path.substring(prefix.length());
            if ("PUT".equals(req.method)) {
                up.files.put(key, req.body);
                String type = req.headers.get("content-type");
                up.types.put(key, type == null ? "application/octet-stream" : type);
                return new FakeServer.Page("text/plain", new byte[0]);
            }
            if (!up.files.containsKey(key)) {
                throw new FakeServer.Biz(404, "文件不存在");
            }
            return new FakeServer.Page(up.types.get(key), up.files.get(key));
        });
    }
}
