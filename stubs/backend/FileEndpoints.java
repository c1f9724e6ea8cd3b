package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.util.UUID;

/**
 * Stand-in for the app's backend server: the OSS side. aliAccess hands out the temporary
 * credentials the OSS client signs its uploads with (kept in "ossCredentials"); the uploads
 * themselves come to BackendServer as PUT and are kept in "files"; aliDelAccess deletes them.
 */
public class FileEndpoints {

    static void register(EndpointTable table) {
        table.open("/api/sys/ali/access", FileEndpoints::ossCredentials);   // AliAuth
        table.put("/api/sys/ali/delaccess", FileEndpoints::deleteFiles);    // BaseResponse: pictures = addresses of uploaded files
    }

    static JsonObject ossCredentials(Call call) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        credentials.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        credentials.addProperty("securityToken", UUID.randomUUID().toString());
        credentials.addProperty("expiration", java.time.Instant.ofEpochMilli(System.currentTimeMillis() + 3600_000L)
                .truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        call.records.add("ossCredentials", credentials);
        return Records.shown(credentials);
    }

    static JsonObject deleteFiles(Call call) {
        JsonElement pictures = call.params.get("pictures");
        if (pictures == null || !pictures.isJsonArray()) {
            throw Call.refuse("请选择要删除的文件");
        }
        for (JsonElement picture : pictures.getAsJsonArray()) {
            String path = URI.create(picture.getAsString().trim()).getPath();
            for (JsonObject file : call.records.where("files", file -> Records.text(file, "path").endsWith(path))) {
                new File(Records.text(file, "location")).delete();
                call.records.remove("files", Records.text(file, "id"));
            }
        }
        return null;
    }
}
