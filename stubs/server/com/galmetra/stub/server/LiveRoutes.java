/*
 * Backend stand-in (see StubServer): the routes of live (live, com.pelvador).
 */
package com.galmetra.stub.server;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StubServer server) {
    }
}
