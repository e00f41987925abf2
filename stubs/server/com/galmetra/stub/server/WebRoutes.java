/*
 * Backend stand-in (see StubServer): the routes of web pages and the JavaScript bridge (x5, biz.web, race, xmall, wb).
 */
package com.galmetra.stub.server;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StubServer server) {
    }
}
