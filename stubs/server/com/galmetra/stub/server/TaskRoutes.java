/*
 * Backend stand-in (see StubServer): the routes of tasks (biz.task, task, tdlist, map, headline, tmc).
 */
package com.galmetra.stub.server;

final class TaskRoutes {

    private TaskRoutes() {
    }

    static void register(StubServer server) {
    }
}
