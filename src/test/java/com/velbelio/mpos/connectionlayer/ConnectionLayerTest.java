/*
 * Tests the connection layer against a PaxTerminal on TCP/IP, driven the way the kiosk drives it:
 * connect, pay, have a payment denied, cancel one, lose the terminal and shut down. Each test
 * waits on the events the bound activity records; await and awaitStatus run the main looper for up
 * to 30 s and fail the test when that runs out. Events arrive in order: the card prompt
 * (StatusMessageResult) comes before the PaymentResult, so tests that wait for the prompt first
 * know the payment is still under way.
 */
package com.velbelio.mpos.connectionlayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection layer and a terminal on TCP/IP, as the kiosk drives them: connect, pay, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLayerTest extends ConnectedLayerTestBase {

    @Test
    public void connectMakesTheTerminalOperativeAndShutdownStopsTheLayer() {
        // The fields are already connected here, so the terminal's identity has been read and the
        // layer reports it as operative.
        assertEquals(PosStatusCode.POS_STATUS_OPERATIVE, layer.getPosStatus().getPosStatusCode());
        assertEquals("12345678", layer.getTerminalId());
        assertEquals("MPAY-1850001234", layer.getPosId());
        // Exactly one terminal id is known after a single connection.
        assertEquals(1, layer.getTIDsInfo().size());
        layer.shutdown();
        // The layer raises ConnectionLayerStopped once it has finished shutting down, so the test
        // fails if that event never comes.
        activity.await(ConnectionLayerStopped.class);
    }

    @Test
    public void shutdownOfALayerNeverConnectedCrashesNoBackgroundThread() {
        // A crash on a background thread does not fail a JUnit test on its own, so uncaught
        // exceptions from every thread are collected here and checked.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A new layer that is started but never given a terminal.
            PosTestActivity unconnected = PosTestActivity.startLayer();
            ConnectionLayer.getInstance().shutdown();
            unconnected.await(ConnectionLayerStopped.class);
            // Comparing against an empty list makes the assertion message print any collected
            // crash.
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // The previous handler is restored so that later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void lostTerminalFailsTheOperationAndReportsTheConnectionError() {
        // A card delay of 60000 keeps the payment waiting at the card prompt long enough for the
        // terminal to be stopped mid-transaction.
        terminal.setCardDelay(60000);
        layer.payment(layer.getTerminalId(), 1000, "ORD-LOST", false);
        // Waiting for the prompt makes sure the payment has reached the terminal before the link
        // drops.
        activity.await(StatusMessageResult.class);
        terminal.stop();
        // The failed payment is reported first, then the connection error, and only after that is
        // the status disconnected.
        PaymentResult result = activity.await(PaymentResult.class);
        assertEquals(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, result.getTransactionResult());
        ConnectionError error = activity.await(ConnectionError.class);
        assertEquals(ConnectionErrorCode.CONNECTION_ERROR_FAILED, error.getConnectionErrorCode());
        assertEquals(PosStatusCode.POS_STATUS_DISCONNECTED, layer.getPosStatus().getPosStatusCode());
    }

    @Test
    public void paymentPerformedCarriesAmountAndReceipt() {
        // Amounts are in cents: 1250 is printed on the receipt as EUR 12,50.
        layer.payment(layer.getTerminalId(), 1250, "ORD-1", false);
        StatusMessageResult prompt = activity.await(StatusMessageResult.class);
        PaymentResult result = activity.await(PaymentResult.class);
        assertEquals("PRESENTARE CARTA", prompt.getDescription());
        assertEquals(TransactionResultCode.RESULT_TRANSACTION_PERFORMED, result.getTransactionResult());
        assertEquals(1250, result.getAmount());
        assertEquals("ORD-1", result.getTransactionId());
        assertEquals("000", result.getActionCode());
        assertEquals(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP, result.getTechnologyType());
        assertEquals("IMPORTO EUR 12,50", result.getReceipt().getReceiptRowByRowNumber(5).getText());
        // The receipt row text keeps its leading spaces exactly.
        assertEquals("        ACQUISTO", result.getReceipt().getReceiptRowByRowNumber(2).getText());
        // The last result is checked only after the layer is operative again, when the transaction
        // has fully closed.
        activity.awaitStatus(PosStatusCode.POS_STATUS_OPERATIVE);
        assertEquals(1250, ((PaymentResult) layer.getLastTransactionResult()).getAmount());
    }

    @Test
    public void paymentOverTheCardFundsIsDenied() {
        // Card funds of 1000 are less than the 1250 requested, so the terminal denies the payment.
        terminal.setCardFunds(1000);
        layer.payment(layer.getTerminalId(), 1250, "ORD-2", false);
        PaymentResult result = activity.await(PaymentResult.class);
        assertEquals(TransactionResultCode.RESULT_TRANSACTION_DENIED, result.getTransactionResult());
        assertEquals("116", result.getActionCode());
    }

    @Test
    public void cancelledPaymentIsAbortedByUser() {
        terminal.setCardDelay(60000);
        layer.payment(layer.getTerminalId(), 990, "ORD-3", false);
        // The cancel is sent only after the prompt, so it reaches a payment that is still waiting
        // for the card.
        activity.await(StatusMessageResult.class);
        layer.cancelTransaction();
        PaymentResult result = activity.await(PaymentResult.class);
        assertEquals(TransactionResultCode.RESULT_ABORTED_BY_USER, result.getTransactionResult());
        // An aborted payment still reports the amount that was asked for.
        assertEquals(990, result.getAmount());
    }
}
