/*
 * Runs the connection layer's operations against the PaxTerminal that the base class starts and
 * connects before each test. Most calls go through activity.result, which runs the request lambda
 * and returns the result object of the given class. Calls whose outcome arrives later are made
 * directly and collected with activity.await, or polled with activity.until. Within each test,
 * later steps depend on terminal state that earlier ones built up, such as stored payments, a
 * pre-authorization code or running totals, so the steps must keep their order.
 */
package com.velbelio.mpos.connectionlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

import standin.AcquirerHost;

/**
 * Every other public call of the connection layer, through the service and the dispatcher to the
 * terminal stand-in and back to the activity's annotated methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLayerOpsTest extends ConnectedLayerTestBase {
    private static final TransactionResultCode PERFORMED = TransactionResultCode.RESULT_TRANSACTION_PERFORMED;
    private static final TransactionResultCode DENIED = TransactionResultCode.RESULT_TRANSACTION_DENIED;

    /**
     * TemporaryFolder deletes the files that kit creates after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String tid;

    @Before
    public void readTerminalId() {
        tid = layer.getTerminalId();
    }

    private PaymentResult pay(int amount, String id) {
        // The id is the transaction id that later reversals refer to.
        return activity.result(() -> layer.payment(tid, amount, id, false), PaymentResult.class);
    }

    @Test
    public void refundsReversalsAndReversalInfo() {
        // Three payments of 1000, 2000 and 3000 give the reversals below distinct targets.
        pay(1000, "T1");
        String stan = pay(2000, "T2").getStan();
        pay(3000, "T3");
        RefundResult refund = activity.result(() -> layer.refund(tid, 500, "R1"), RefundResult.class);
        assertEquals(PERFORMED, refund.getTransactionResult());
        // Reversing by transaction id T1 returns that payment's 1000.
        ReversalResult reversal = activity.result(() -> layer.reversePayment("T1", null, null), ReversalResult.class);
        assertEquals(PERFORMED, reversal.getTransactionResult());
        assertEquals(1000, reversal.getAmount());
        // A second reversal of T1, made through the other overload, is denied because T1 is
        // already reversed.
        ReversalResult again = activity.result(() -> layer.reversePayment("POS-1", "T1"), ReversalResult.class);
        assertEquals(DENIED, again.getTransactionResult());
        // The retroactive reversal names T2 by its amount "2000" and its STAN, and it returns
        // 2000.
        RetroactiveReversalInputData old = new RetroactiveReversalInputData("2000", stan, null, null, null, null, null, null);
        ReversalResult retroactive = activity.result(() -> layer.retroactiveReversePayment(tid, old, null, null), ReversalResult.class);
        assertEquals(2000, retroactive.getAmount());
        ReversalInfoResult info = activity.result(() -> layer.reversalInfoReq("I1"), ReversalInfoResult.class);
        assertEquals(PERFORMED, info.getTransactionResult());
        // The 3000 matches T3, the last payment made.
        assertEquals(3000, info.getAmount());
    }

    @Test
    public void preAuthorizationsIntegratedAndClosed() {
        PreAuthorizationResult opened = activity.result(() -> layer.preAuthorization(tid, 5000, "P1"), PreAuthorizationResult.class);
        assertEquals(PERFORMED, opened.getTransactionResult());
        String code = opened.getPreauth_code();
        // The integration adds 2000 to the 5000 opened and reports optype 1.
        PreAuthorizationResult added = activity.result(() -> layer.intPreAuthorization(tid, 2000, "P2", code), PreAuthorizationResult.class);
        assertEquals(1, added.getOptype());
        // Closing for 6500 with the same code is performed, and closing that code again is denied.
        PreAuthorizationResult closed = activity.result(() -> layer.closePreAuthorization(tid, 6500, "P3", code), PreAuthorizationResult.class);
        assertEquals(PERFORMED, closed.getTransactionResult());
        assertEquals(6500, closed.getAmount());
        PreAuthorizationResult closedAgain = activity.result(() -> layer.closePreAuthorization(tid, 100, "P4", code), PreAuthorizationResult.class);
        assertEquals(DENIED, closedAgain.getTransactionResult());

        // A second pre-authorization provides a fresh code for the custom variants.
        String second = activity.result(() -> layer.preAuthorization(tid, 1000, "P5"), PreAuthorizationResult.class).getPreauth_code();
        PreAuthInputData data = new PreAuthInputData();
        data.setTerminalId(tid);
        data.setAmount(400);
        data.setIdTrx("P6");
        data.setPreAuthCode(second);
        PreAuthInputDataCustom custom = new PreAuthInputDataCustom(data);
        custom.setPan("1234");
        custom.setAiic("03069");
        custom.setServiceId("S1");
        custom.setPaymentTechFilter("FC00");
        assertEquals(1, activity.result(() -> layer.intPreAuthorizationCustom(custom), PreAuthorizationResult.class).getOptype());
        PreAuthorizationResult customClose = activity.result(() -> layer.closePreAuthorizationCustom(custom), PreAuthorizationResult.class);
        // The custom close reports optype 2 and the 400 set on the wrapped data.
        assertEquals(2, customClose.getOptype());
        assertEquals(400, customClose.getAmount());
    }

    @Test
    public void totalsResetAndSessionClosure() {
        pay(1000, "A");
        pay(2500, "B");
        TotalsResult local = activity.result(layer::localTotals, TotalsResult.class);
        // Slot 0 of the local totals sums the two payments, 1000 + 2500 = 3500, with a count of 2.
        assertEquals(3500, local.getPaymentInStruct(0));
        assertEquals(2, local.getPaymentNumberInStruct(0));
        TotalsResult host = activity.result(layer::hostTotals, TotalsResult.class);
        assertEquals(3, host.getOptype());
        // Host totals report optype 3, with remote totals equal to local ones.
        assertEquals(host.getRemoteTotals(), host.getLocalTotals());
        CloseSessionResult closure = activity.result(layer::closeSession, CloseSessionResult.class);
        assertEquals(PERFORMED, closure.getTransactionResult());
        // The closure text carries the count 2 and the sum 3500 of the two payments.
        assertEquals("PAG 2 3500 STO 0 0 RIM 0 0 TOT 3500", closure.getRemoteTotals());
        // After closure the local total is 0 while the daily total keeps 3500.
        assertEquals(0, activity.result(layer::localTotals, TotalsResult.class).getGlobalTotalAcquirers());
        assertEquals(3500, activity.result(layer::dailyTotals, TotalsResult.class).getGlobalTotalAcquirers());
        pay(700, "C");
        // The 700 payment is made so that totalReset has something to clear; afterwards slot 0's
        // count is 0.
        assertEquals(0, activity.result(() -> layer.totalReset(tid), TotalResetResult.class).getResult());
        assertEquals(0, activity.result(layer::localTotals, TotalsResult.class).getPaymentNumberInStruct(0));
    }

    @Test
    public void dllThroughTheLinkToTheBankHostAndDeleteTid() throws Exception {
        // Port 0 lets the bank host take any free port, which the BankHost below reads back.
        AcquirerHost bank = AcquirerHost.start(0, "BANCA TEST", "01234");
        DllResult dll = activity.result(() -> layer.dll("87654321", new BankHost("GT1", 1, "127.0.0.1", bank.getPort(), 2,
                HostTransportProtocol.HOST_TRANSPORT_PROTOCOL_IP_HEADER, HostConnectionType.HOST_CONNECTION_TYPE_SSL), "D1", "00"), DllResult.class);
        // The bank is stopped as soon as the download returns, because nothing later talks to it.
        bank.stop();
        assertEquals(PERFORMED, dll.getTransactionResult());
        assertEquals("BANCA TEST", dll.getAquirerList().get(0).getName());
        assertEquals("87654321", dll.getAquirerList().get(0).getPosId());
        assertEquals("01234", dll.getAquirerList().get(0).getAbi());
        assertEquals("000001", dll.getStan());
        // The downloaded TID becomes entry 1 of the TID list; after deleteTid the list is back to
        // one entry.
        assertEquals("87654321", layer.getTIDsInfo().get(1).getTID());

        DllResult deleted = activity.result(() -> layer.deleteTid("87654321", "D2"), DllResult.class);
        assertEquals(PERFORMED, deleted.getTransactionResult());
        assertEquals(1, layer.getTIDsInfo().size());

        int closedPort;
        // Binds a free port and closes it at once, so nothing listens there when the download
        // tries it.
        try (ServerSocket unused = new ServerSocket(0)) {
            closedPort = unused.getLocalPort();
        }
        DllResult unreachable = activity.result(() -> layer.dll("87654321", new BankHost("GT2", 2, "127.0.0.1", closedPort, -1, null, null), "D3", "00"), DllResult.class);
        assertEquals(TransactionResultCode.RESULT_BANK_HOST_COMMUNICATION_ERROR, unreachable.getTransactionResult());
    }

    @Test
    public void rebootImageCardReadingCardInteractionAndDataAcquisition() {
        // A reboot reports result 0.
        assertEquals(0, activity.result(() -> layer.reboot("0001"), RebootResult.class).getResult());

        byte[] image = new byte[2048];
        Arrays.fill(image, (byte) 0x3C);
        // Sends 2048 bytes as image 7; the terminal then shows image 7.
        ImgShowOnPosResult download = activity.result(() -> layer.imgShowOnPos(image, 5, 7, 0), ImgShowOnPosResult.class);
        assertEquals(0, download.getResult());
        assertEquals(7, download.getImgID());
        activity.until(() -> terminal.getShownImage() == 7);
        // With last argument 1 and a one-byte array, id 7 gives result 0 because it was stored by
        // the first call, while id 9 was never sent and gives 1.
        assertEquals(0, activity.result(() -> layer.imgShowOnPos(new byte[1], 5, 7, 1), ImgShowOnPosResult.class).getResult());
        assertEquals(1, activity.result(() -> layer.imgShowOnPos(new byte[1], 5, 9, 1), ImgShowOnPosResult.class).getResult());

        // Only the first argument is set; the empty strings and zeros leave the other parameters
        // unused.
        CustomCardReadingResult track = activity.result(() -> layer.customCardReading(2, "", 0, 0, "", 0, 0, "", 0, 0,
                "", 0, 0, "", 0, 0, "C1"), CustomCardReadingResult.class);
        assertEquals(PERFORMED, track.getTransactionResult());
        assertEquals(";5399000000001234=2712101?", track.getTrackData());

        CardInteractionRequest detect = new CardInteractionRequest("DETC");
        detect.setDetectionParameters(30, 1, 1, 1);
        CardInteractionResult card = activity.result(() -> layer.cardInteraction(detect), CardInteractionResult.class);
        assertEquals(CardInteractionResultCode.RESULT_CARD_EXCECUTION_SUCCESS, card.getResultCode());
        // With a card inserted, detection succeeds with ICC type 'C'; after setCardInserted(false)
        // the same request reports RESULT_CARD_NOT_PRESENT.
        assertEquals('C', card.getIccCardType());
        terminal.setCardInserted(false);
        CardInteractionResult noCard = activity.result(() -> layer.cardInteraction(detect), CardInteractionResult.class);
        assertEquals(CardInteractionResultCode.RESULT_CARD_NOT_PRESENT, noCard.getResultCode());

        DataAcquisitionRequest keypad = new DataAcquisitionRequest(0x01, 30, true, true);
        // The keypad returns the terminal's queued input "12345". With the input set to null, the
        // result code is 4.
        assertEquals("12345", activity.result(() -> layer.dataAcquisition(keypad), DataAcquisitionResponse.class).getData());
        terminal.setKeypadInput(null);
        assertEquals(4, activity.result(() -> layer.dataAcquisition(keypad), DataAcquisitionResponse.class).getResult());
    }

    @Test
    public void wifiScanConnectStatusAndDisconnect() {
        terminal.addAccessPoint("NEGOZIO", -40, "segreta");
        terminal.addAccessPoint("OSPITI", -70, "ospiti");
        PosWifiOpReqResult scan = activity.result(layer::posWifiScanReq, PosWifiOpReqResult.class);
        assertEquals(PosWifiOpReqCode.POS_WIFI_SCAN_OP_REQ, scan.getPosWifiOpReqCode());
        // The scan lists the access points in the order they were added, with RSSI given as a
        // string such as "-40".
        assertEquals("OSPITI", scan.getPosWifiAPList().get(1).getEssid());
        assertEquals("-40", scan.getPosWifiAPList().get(0).getRssi());
        // A wrong passphrase is denied; the correct one connects, and the status then names
        // NEGOZIO as the current network.
        PosWifiOpReqResult wrong = activity.result(() -> layer.posWifiConnReq(new PosWifiAPconn("NEGOZIO", "sbagliata")), PosWifiOpReqResult.class);
        assertEquals(DENIED, wrong.getResult());
        PosWifiOpReqResult joined = activity.result(() -> layer.posWifiConnReq(new PosWifiAPconn("NEGOZIO", "segreta")), PosWifiOpReqResult.class);
        assertEquals(PosWifiOpReqResultStatusCode.POS_WIFI_OP_RESULT_STATUS_CONNECTED, joined.getPosWifiOpReqResultStatusCode());
        PosWifiOpReqResult status = activity.result(layer::posWifiStatusReq, PosWifiOpReqResult.class);
        assertEquals("NEGOZIO", status.getPosWifiAPcurr().getEssid());
        PosWifiOpReqResult left = activity.result(layer::posWifiDisconnReq, PosWifiOpReqResult.class);
        assertEquals(PosWifiOpReqResultStatusCode.POS_WIFI_OP_RESULT_STATUS_DISCONNECTED, left.getPosWifiOpReqResultStatusCode());
    }

    private File kit(int size) throws IOException {
        // The file only carries a .zip name; its content is size repeated bytes.
        File kit = folder.newFile("kit" + size + ".zip");
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) 0x5A);
        try (FileOutputStream out = new FileOutputStream(kit)) {
            out.write(data);
        }
        return kit;
    }

    @Test
    public void softwareUpdateLocalRemoteAndPausedAsync() throws Exception {
        // twoBlocks is 2 × 9216 = 18432 bytes; the local update sets the reported version to
        // 1.0.2.
        File twoBlocks = kit(2 * 9216);
        PosSoftwareUpdateResult local = activity.result(() -> layer.posSoftwareUpdate(twoBlocks.getPath()), PosSoftwareUpdateResult.class);
        assertEquals(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_PERFORMED, local.getResult());
        assertEquals("1.0.2", layer.getPosSoftwareVersion());

        TmsHost tms = new TmsHost("127.0.0.1", 9999, 0x8000, 0);
        PosSoftwareUpdateResult remote = activity.result(() -> layer.posSoftwareUpdate("KIT2", 0x20000000L, tms), PosSoftwareUpdateResult.class);
        assertEquals(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_PERFORMED, remote.getResult());

        File tenBlocks = kit(10 * 9216);
        // This overload returns at once; its result is awaited further down.
        layer.posSoftwareUpdate(tenBlocks.getPath(), "KIT3", 0x80000000L);
        // Waits until at least 10 percent is reported, so the pause lands partway through the
        // update.
        activity.until(() -> layer.posSoftwareUpdatePercentage() >= 10);
        assertEquals(1, layer.pausePosSoftwareUpdate());
        // Two readings 300 ms apart that match show that the paused update makes no progress.
        Thread.sleep(300);
        int paused = layer.posSoftwareUpdatePercentage();
        Thread.sleep(300);
        assertEquals(paused, layer.posSoftwareUpdatePercentage());
        assertEquals(true, layer.isPosSoftwareUpdatePaused());
        assertEquals(1, layer.resumePosSoftwareUpdate());
        PosSoftwareUpdateResult async = activity.await(PosSoftwareUpdateResult.class);
        assertEquals(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_PERFORMED, async.getResult());
        // The third update of the test brings the version to 1.0.4, two steps past the 1.0.2
        // reached after the first.
        activity.until(() -> "1.0.4".equals(layer.getPosSoftwareVersion()));
        // each update's progress notifier reports once, 5 s after it starts
        activity.until(() -> activity.count(PosSoftwareUpdateProgressValue.class) == 3);
    }

    @Test
    public void fileSentToTerminalOrRefusedForSpace() throws Exception {
        File logo = kit(3000);
        // A 3000-byte idle logo succeeds, and the terminal stores the same bytes under the file's
        // name.
        layer.sendFileToTerminal(logo, FileType.IDLE_LOGO, "kiosk");
        assertEquals(SendFileToTerminalResult.SUCCESS, activity.await(SendFileToTerminalResult.class));
        assertArrayEquals(java.nio.file.Files.readAllBytes(logo.toPath()), terminal.getFile(logo.getName()));
        // A 70000-byte media file is refused with ERR_NO_DISK_SPACE.
        layer.sendFileToTerminal(kit(70000), FileType.MEDIA_FILE, "kiosk");
        assertEquals(SendFileToTerminalResult.ERR_NO_DISK_SPACE, activity.await(SendFileToTerminalResult.class));
    }

    @Test
    public void menusShownOnTheTerminal() {
        Runnable[] menus = {layer::showPosMenu, layer::showPosCashierMenu, layer::showPosMerchantMenu, layer::showPosServiceMenu};
        for (int i = 0; i < menus.length; i++) {
            // shown is a fresh effectively final copy of i + 1 for the lambda, giving the menu
            // count that the terminal should record.
            int shown = i + 1;
            menus[i].run();
            activity.until(() -> terminal.getShownMenus().size() == shown);
            // Waiting for the OPERATIVE status before the next call keeps the menu requests from
            // overlapping.
            activity.awaitStatus(PosStatusCode.POS_STATUS_OPERATIVE);
        }
        assertEquals(Arrays.asList("1", "2", "3", "4"), terminal.getShownMenus());
    }

    @Test
    public void requestWhileAPaymentRunsFindsThePosBusy() {
        // A 60000 ms card delay keeps the payment pending for the rest of the test.
        terminal.setCardDelay(60000);
        layer.payment(tid, 1000, "BUSY", false);
        // The status message shows that the payment has started before the refund is sent.
        activity.await(StatusMessageResult.class);
        layer.refund(tid, 100, "R9");
        assertEquals(TransactionResultCode.RESULT_POS_BUSY, activity.<RefundResult>await(RefundResult.class).getTransactionResult());
        // Cancels the pending payment before the base class's @After shuts down the layer.
        layer.cancelTransaction();
    }
}
