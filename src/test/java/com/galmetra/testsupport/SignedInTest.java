package com.galmetra.testsupport;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import org.junit.After;
import org.junit.Before;

import rx.Observable;

/** Base of the tests that run signed in as zhangsan (u-1001) of corp lbox against the stand-in. */
public abstract class SignedInTest {

    protected String server;
    protected SignedIn signedIn;

    @Before
    public void signInAtServer() {
        signedIn = SignedIn.start();
        server = signedIn.server;
        assertEquals("u-1001", MainApplication.getUserId_2());
    }

    @After
    public void stopServer() {
        signedIn.stop();
    }

    /** A call of the old API, made here and now; the server's refusal fails the test. */
    protected static <T> T call(Observable<ResponseModel<T>> request) {
        ResponseModel<T> response = request.toBlocking().first();
        assertEquals(response.getMsg(), ResponseModel.SUCCESS, response.getCode());
        return response.getResult();
    }
}
