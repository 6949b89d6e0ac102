/*
 * Checks the time labels and progress percentage computed by Utilities, and that webservice
 * answers a failed SOAP call with text beginning "Error occured".
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() throws Exception {
        Phone.boot();
    }

    @Test
    public void timeLabelsAndProgress() {
        Utilities utilities = new Utilities();
        assertEquals("0:05", utilities.milliSecondsToTimer(5000));
        // 225000 ms is 225 s, or 3 min 45 s; the hour field appears only when it is nonzero, so
        // 3725000 ms (1 h 2 min 5 s) reads "1:02:05".
        assertEquals("3:45", utilities.milliSecondsToTimer(225000));
        assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
        assertEquals(25, utilities.getProgressPercentage(45000, 180000));
        // A total of 0 yields 0 rather than failing on division.
        assertEquals(0, utilities.getProgressPercentage(45000, 0));
    }

    @Test
    public void aSoapFaultGivesTheErrorText() {
        assertTrue(webservice.invokeWebService("{}", "wsNoSuchMethod", "json").startsWith("Error occured"));
    }
}
