/*
 * Backend stand-in (see StubServer): the routes of the me tab (me, biz.mine, biz.face), tam, ry and eim.
 */
package com.galmetra.stub.server;

final class MeRoutes {

    private MeRoutes() {
    }

    static void register(StubServer server) {
    }
}
