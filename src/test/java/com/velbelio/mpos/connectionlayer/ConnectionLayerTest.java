package com.velbelio.mpos.connectionlayer;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PaxTerminal;

@RunWith(RobolectricTestRunner.class)
public class ConnectionLayerTest {
    private PaxTerminal terminal;
    private PosTestActivity activity;
    private ConnectionLayer layer;

    @Before
    public void setUp() throws Exception {
        terminal = PaxTerminal.start(0);
        activity = PosTestActivity.startLayer();
        layer = ConnectionLayer.getInstance();
        PaxD200DeviceIdentifier pos = new PaxD200DeviceIdentifier(activity);
        pos.setIpAddress("127.0.0.1", terminal.getPort());
        activity.connect(pos);
    }

    @After
    public void tearDown() {
        layer.shutdown();
        terminal.stop();
    }

    @Test
    public void paymentPerformed() {
        layer.payment(layer.getTerminalId(), 1250, "ORD-1", false);
        PaymentResult result = activity.await(PaymentResult.class);
        assertEquals(TransactionResultCode.RESULT_TRANSACTION_PERFORMED, result.getTransactionResult());
        assertEquals(1250, result.getAmount());
    }
}
