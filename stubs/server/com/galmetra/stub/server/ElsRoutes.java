/*
 * Backend stand-in (see StubServer): the routes of courses (els).
 */
package com.galmetra.stub.server;

final class ElsRoutes {

    private ElsRoutes() {
    }

    static void register(StubServer server) {
    }
}
