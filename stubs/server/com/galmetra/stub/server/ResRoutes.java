/*
 * Backend stand-in (see StubServer): the routes of endless video and the study tab (res), VIP courses and knowledge (vip, km), and the other screens.
 */
package com.galmetra.stub.server;

final class ResRoutes {

    private ResRoutes() {
    }

    static void register(StubServer server) {
    }
}
