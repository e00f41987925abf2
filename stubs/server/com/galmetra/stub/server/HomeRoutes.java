/*
 * Backend stand-in (see StubServer): the routes of index, home and tracking (ck).
 */
package com.galmetra.stub.server;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
    }
}
