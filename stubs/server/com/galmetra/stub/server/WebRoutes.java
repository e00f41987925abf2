/*
 * Backend stand-in (see StubServer): the routes of web pages and the JavaScript bridge (x5, biz.web, race, xmall, wb,
 * km downloads). Seed: seed-web.json.
 */
package com.galmetra.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StubServer server) {
        // KmService: what a knowledge item is and whether this user may download it.
        server.old("km/getKnowledgeDownloadInfo.do", true, call -> {
            String knowledgeId = call.required("knowledgeId");
            for (JsonElement e : TaskRoutes.array(server, "knowledge")) {
                JsonObject k = e.getAsJsonObject();
                if (knowledgeId.equals(StubServer.str(k, "knowledgeId"))
                        && call.session.corpCode.equals(StubServer.str(k, "corpCode"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("knowledgeName", StubServer.str(k, "knowledgeName"));
                    info.addProperty("fileType", StubServer.str(k, "fileType"));
                    info.addProperty("downloadUrl", server.absolute(StubServer.str(k, "downloadUrl")));
                    info.addProperty("canDownload", k.get("downloadable").getAsBoolean());
                    return info;
                }
            }
            throw new StubServer.Refusal(StubServer.BAD_REQUEST, "知识不存在", null);
        });
    }
}
