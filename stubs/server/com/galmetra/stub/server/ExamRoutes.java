/*
 * Backend stand-in (see StubServer): the routes of exams and exercises (exam, biz.exam).
 */
package com.galmetra.stub.server;

final class ExamRoutes {

    private ExamRoutes() {
    }

    static void register(StubServer server) {
    }
}
