/*
 * Backend stand-in (see StubServer): the routes of discover, the colleague circle, short video and micro-courses (dis, biz.community, ugc, svideo).
 */
package com.galmetra.stub.server;

final class DisRoutes {

    private DisRoutes() {
    }

    static void register(StubServer server) {
    }
}
