/*
 * Starts the server signed out before each test and stops it after. Events are stored through
 * CkEventColectionUtil. runJob calls the service's onHandleWork directly. Checks read back what
 * EventCollectionDataSource still holds, so a sent event shows as a removed one.
 */
package com.galmetra.android.defaults.ck.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.defaults.ck.repository.EventCollectionDataSource;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;

/**
 * Event tracking, the tabs' included: CkEventColectionUtil keeps the events on the device, and the job
 * IndexActivity queues sends them to the server in order, dropping what was sent; signed out it
 * sends nothing, and an event the server refuses stays with those after it.
 */
@RunWith(RobolectricTestRunner.class)
public class CkJobIntentServiceTest {

    /**
     * Test server handle. signIn switches it from signed out to signed in mid-test.
     */
    private SignedIn backend;

    @Before
    public void setUp() {
        backend = SignedIn.startSignedOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void storedEventsAreSentOnceSignedIn() {
        new CkEventColectionUtil().pushTastFragmentTab();
        new CkEventColectionUtil().qtkSearchKeyWordData("safety", "app_task_page", 12L);
        assertEquals(2, EventCollectionDataSource.getAllEventCollection().size());
        // Index 1 is the keyword event, the second one stored. Its paramInt carries the 12L passed
        // in.
        assertEquals(12, field(1, "paramInt").getAsInt());

        // Signed out, the job leaves both events in place.
        runJob();
        assertEquals(2, EventCollectionDataSource.getAllEventCollection().size());

        backend.signIn("lbox", "zhangsan", "Passw0rd!");
        runJob();
        assertEquals(0, EventCollectionDataSource.getAllEventCollection().size());
    }

    @Test
    public void aRefusedEventStopsTheUpload() {
        backend.signIn("lbox", "zhangsan", "Passw0rd!");
        // A blank EventCollection is stored ahead of the tab event. After the job both remain, so
        // the refused first event kept the later one from being sent.
        EventCollectionDataSource.saveEventCollection(new EventCollection());
        new CkEventColectionUtil().pushMyFragmentTab();

        runJob();

        assertEquals(2, EventCollectionDataSource.getAllEventCollection().size());
        // The tab event stored while signed in carries the user id u-1001.
        assertEquals("u-1001", field(1, "userId").getAsString());
    }

    /**
     * onHandleWork is called on the test thread, so the job finishes before the assertions run.
     */
    private static void runJob() {
        CkJobIntentService service = Robolectric.buildService(CkJobIntentService.class).create().get();
        service.onHandleWork(new Intent());
    }

    /**
     * Turns the stored event into a Gson tree to read a field by its JSON name. The store is
     * re-read on every call.
     */
    private static JsonElement field(int index, String name) {
        return new Gson().toJsonTree(EventCollectionDataSource.getAllEventCollection().get(index))
                .getAsJsonObject().get(name);
    }
}
