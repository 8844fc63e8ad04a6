/*
 * Runs an Android service that sits between client components and a POS terminal plugin. Most
 * terminal operations run on a fresh background thread, and results come back to the client
 * through Runnables posted on a Handler that the client supplies. A client binds and calls
 * startup, which registers its Handler and lifecycle callbacks and starts a status poller. It then
 * calls connectPos, which creates the plugin and starts a keeper thread that retries the
 * connection whenever the terminal reports DISCONNECTED. Each operation method stores its
 * arguments in a reused task object; the task writes its result into a service field and posts the
 * completion callback, and the client then reads the result through the matching getter. shutdown
 * ends the poller, which disconnects, waits for the device to be released and stops the service.
 */
package com.velbelio.mpos.connectionlayer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One live instance is tracked in the static field. getInstance creates one lazily, onCreate
 * replaces it with the instance the framework created, and onDestroy clears it only if it still
 * points to the object being destroyed. Most fields are written on background threads and read by
 * the client after a callback posted on mainThreadHandler.
 */
public class ConnectionLayerService extends Service {

    // ===========================================================
    // Fields
    // ===========================================================

    protected static ConnectionLayerService instance = null;
    /**
     * Created only by connectPos. While it is null, getPosStatus reports DISCONNECTED;
     * getConnectionError, getStatusMessageResult and getPosInfo return null;
     * posSoftwareUpdatePercentage returns -1; and the direct pass-through methods throw
     * NullPointerException.
     */
    private PosPlugin posPlugin = null;
    private Logger logger = new Logger("ConnectionLayerService");
    /**
     * Set true by the status notifier thread when it starts, and cleared by shutdown and by init.
     * The notifier loop runs while it is true, and isStartedUp reports it.
     */
    private boolean statusChangeNotifierRunning;
    /**
     * Handler on the client's thread, stored by startup. Every notification Runnable is posted
     * here, so startup must run before connectPos or any operation; otherwise the post call is
     * made on null and throws NullPointerException.
     */
    private Handler mainThreadHandler;
    private Runnable notifyConnectionLayerStartedToMainThread;
    private Runnable notifyConnectionLayerStoppedToMainThread;
    private Runnable notifyStatusChangeToMainThread;
    /**
     * Stored by connectPos only when the identifier is a PaxD200DeviceIdentifier, and cleared by
     * DisconnectTask. The status notifier treats its becoming null as the sign that the device was
     * released.
     */
    private PaxD200DeviceIdentifier currentDeviceIdentifier;
    /**
     * Returned by every onBind; its getService gives bound clients a direct reference to this
     * service object.
     */
    private final IBinder libPosBinder = new ServiceBinder();
    /**
     * Assigned by ConnectionKeeperTask to its own thread at the start of run, and set to null by
     * stopBackgroundKeeperThread. connectPos starts a new keeper only when this is null or
     * interrupted.
     */
    private Thread connectionKeeperThread;
    /**
     * Pairs the keeper with OpenConnectionTask. The keeper holds this lock while it starts the
     * open task and then waits on connectionCondition; the open task signals after posting its
     * outcome. connectPos replaces both objects with fresh ones before it starts a keeper.
     */
    private ReentrantLock connectionLock = new ReentrantLock();
    private Condition connectionCondition = connectionLock.newCondition();
    /**
     * Set by connectPos. OpenConnectionTask posts one of these two after every attempt, so the
     * client gets a callback on each reconnection the keeper makes, not only the first.
     */
    private Runnable notifyConnectionCompletedToMainThread;
    private Runnable notifyConnectionErrorToMainThread;
    /**
     * Completion callback shared by many operations, among them payment, refund, dll, totals,
     * reversal, close session and total reset. Each of those methods overwrites it before starting
     * its thread, so a task posts whichever Runnable was stored most recently.
     */
    private Runnable notifyOperationCompletedToMainThread;
    private Runnable notifyServiceOperationReceiptToMainThread;
    /**
     * Holds the last receipt fetched by the status notifier loop; each new detection overwrites
     * it. The client reads it through getBufferedServiceOperationReceipt after
     * notifyServiceOperationReceiptToMainThread runs.
     */
    private ServiceOperationReceipt bufferedServiceOperationReceipt;
    private CloseSessionResult closeSessionResult;
    /**
     * Each result field is written by its task thread just before the completion Runnable is
     * posted, and is read by the matching getter. A value stays until the next run of the same
     * operation, and init clears only a few of these fields.
     */
    private DllResult dllResult;
    private PaymentResult paymentResult;
    private RefundResult refundResult;
    private CustomCardReadingResult customCardReadingResult;
    private PreAuthorizationResult preAuthorizationResult;
    private TotalsResult totalsResult;
    private RebootResult rebootResult;
    private ImgShowOnPosResult imgShowOnPosResult;
    private CardInteractionResult cardInteractionResult;
    private DataAcquisitionResponse dataAcquisitionResponse;
    private ReversalResult reversalResult;
    private ReversalInfoResult reversalInfoResult;
    private Runnable notifyPosSoftwareUpdateCompletionToMainThread;
    private PosSoftwareUpdateResult posSoftwareUpdateResult;
    private Runnable notifyPosSoftwareUpdateProgressToMainThread;
    /**
     * One object is created per progress notifier run and then updated in place, so the getter
     * returns the latest percentage whenever it is read.
     */
    private PosSoftwareUpdateProgressValue posSoftwareUpdateProgressValue;
    private Runnable notifySendFileToTrmCompletionToMainThread;
    private SendFileToTerminalResult sendFileToTrmResult;
    private Runnable notifyPosWifiOpReqCompletedToMainThread;
    private PosWifiOpReqResult posWifiOpReqResult;
    private Runnable notifyStatusMessageEventToMainThread;
    private TotalResetResult totalResetResult;


    /**
     * Copied into the plugin only inside connectPos, so setUserID must be called before connectPos
     * for the value to reach the terminal connection.
     */
    private String lastRecvUserID;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ConnectionLayerService(){
        // The Android framework normally creates instances and then calls onCreate; getInstance
        // also calls this constructor when no instance is registered yet.
        super();
        logger.logInfo("connection layer service created");
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public static synchronized ConnectionLayerService getInstance() {
        // An object created here has gone through neither onCreate nor onStartCommand, so it
        // starts with default field values and no registered Handler.
        if (ConnectionLayerService.instance == null) {
            ConnectionLayerService.instance = new ConnectionLayerService();
        }
        return ConnectionLayerService.instance;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void setUserID(String lastRecvUserID) {
        // Only stored here. A plugin that already exists keeps its earlier user ID, because the
        // copy into the plugin happens only in connectPos.
        this.lastRecvUserID = lastRecvUserID;
    }


    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    // this class provides methods to communicate with this Service from client components
    public class ServiceBinder extends Binder {

        /**
         * Get instance of the current Service.
         *
         * @return the running service
         */
        public ConnectionLayerService getService() {

            return ConnectionLayerService.this;
        }
    }

    /**
     * Runs one connection attempt for the keeper. The outcome reaches the client as a posted
     * completion or error Runnable, and reaches the keeper as a signal on connectionCondition.
     */
    private final class OpenConnectionTask implements Runnable{

        /**
         * Set by connectPos before the keeper starts, and passed unchanged to
         * posPlugin.connectPos.
         */
        PaxD200DeviceIdentifier deviceIdentifier;

        @Override
        public final void run(){

            logger.logInfo("starting background open connection");

            // When the keeper starts this task, the keeper already holds this lock, so this call
            // blocks until the keeper enters await and releases it. That ordering means the signal
            // below cannot arrive before the keeper is waiting.
            connectionLock.lock();

            // An attempt is made only when a plugin exists and its status is DISCONNECTED. Any
            // other status counts as connected and just posts the completion Runnable.
            if (posPlugin != null && !isPosConnected()) {
                logger.logInfo("device not connected yet: connecting to the pos...");
                if (posPlugin.connectPos(deviceIdentifier)) {
                    logger.logInfo("connection to the pos succeded");
                    mainThreadHandler.post(notifyConnectionCompletedToMainThread);
                } else {
                    logger.logInfo("connection to the pos failed");
                    mainThreadHandler.post(notifyConnectionErrorToMainThread);
                }
            } else {
                logger.logInfo("device already connected");
                mainThreadHandler.post(notifyConnectionCompletedToMainThread);
            }

            try {
                // Wakes the keeper blocked in await. signal requires the calling thread to hold
                // connectionLock, and otherwise throws IllegalMonitorStateException; the exception
                // is caught and logged here so the unlock step still runs.
                connectionCondition.signal();
            } catch (IllegalMonitorStateException ex) {
                ex.printStackTrace();
                logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
            }

            // unlock also throws IllegalMonitorStateException when the lock is not held, so this
            // check keeps the step from throwing.
            if (connectionLock.isHeldByCurrentThread()) {
                connectionLock.unlock();
            }

            logger.logInfo("ending background open connection");

        }

    }
    // ===========================================================

    private final class DisconnectTask implements Runnable{

        /**
         * Tears down the connection on its own thread. It stops the keeper first, then disconnects
         * the plugin, clears the device identifier and signals any waiter. The plugin object
         * itself stays in posPlugin.
         */
        @Override
        public final void run(){

            logger.logInfo("disconnectPos");

            // Taking the lock makes the teardown wait while an OpenConnectionTask holds it, so a
            // disconnect does not interleave with a connection attempt that is in progress.
            connectionLock.lock();

            // stop the connection keeper flow
            stopBackgroundKeeperThread();

            // Calls posPlugin.disconnectPos when a plugin exists. The plugin reference is kept, so
            // a later getPosStatus still asks this same plugin.
            disposePlugin();
            // The device is released: the status notifier waits for this before it reports the
            // stop.
            currentDeviceIdentifier = null;

            // Same pattern as in OpenConnectionTask: signal is legal only with the lock held, and
            // a failure is logged rather than thrown so the unlock below still runs.
            try {
                connectionCondition.signal();
            } catch (IllegalMonitorStateException ex){
                ex.printStackTrace();
                logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
            }

            if (connectionLock.isHeldByCurrentThread()) {
                connectionLock.unlock();
            }

        }

    }
    // ===========================================================

    private final class ConnectionKeeperTask implements Runnable{

        /**
         * Keeps the terminal connected: every 5 seconds it checks isPosConnected and, when the POS
         * is disconnected, runs one OpenConnectionTask and waits for its outcome. The loop ends
         * when its thread is interrupted or connectionKeeperThread is cleared.
         * stopBackgroundKeeperThread does that on authentication failure, a missing error code, an
         * interrupted wait or sleep, or a DisconnectTask.
         */
        @Override
        public final void run(){

            // Recorded here rather than in connectPos, so that stopBackgroundKeeperThread
            // interrupts exactly this thread.
            connectionKeeperThread = Thread.currentThread();
            logger.logInfo("starting connection keeper task");

            while(connectionKeeperThread != null && !connectionKeeperThread.isInterrupted()) {
                // While the POS reports any status other than DISCONNECTED, an iteration only
                // sleeps. A reconnection attempt starts at the first check after the status drops
                // back to DISCONNECTED.
                if (!isPosConnected()) {
                    // Locking before starting the open task forces that task to wait until await
                    // below has released the lock, so its signal cannot be lost.
                    connectionLock.lock();
                    backgroundExecution(doBackgroundOpenConnection);
                    try {
                        // await releases connectionLock while waiting and reacquires it before
                        // returning, after OpenConnectionTask signals. An interrupt, such as the
                        // one stopBackgroundKeeperThread sends, ends the wait with
                        // InterruptedException, also with the lock reacquired.
                        connectionCondition.await();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        logger.logError("error waiting for connectionCondition in connection keeper: " + ex.getMessage());

                        // stop the connection keeper flow
                        stopBackgroundKeeperThread();
                    }
                    // await returns holding the lock in both the signalled path and the
                    // interrupted path, so this unlock is balanced either way.
                    connectionLock.unlock();

                    // Worked example: a non-null code other than
                    // CONNECTION_ERROR_AUTHENTICATION_FAILED lets the loop continue, sleep 5 s and
                    // retry if the POS is still disconnected.
                    // CONNECTION_ERROR_AUTHENTICATION_FAILED, a null code, or no plugin at all
                    // stops the keeper instead.
                    ConnectionError connErr = getConnectionError();
                    if (connErr != null && connErr.getConnectionErrorCode() != null) {
                        logger.logInfo("connErr  ==  " + connErr.getConnectionErrorCode().name());
                        if (connErr.getConnectionErrorCode()  ==  ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED) {
                            logger.logInfo("connectionKeeperRunning reset");

                            // stop the connection keeper flow
                            stopBackgroundKeeperThread();
                        }
                    } else {
                        logger.logInfo("connection keeper:  getConnectionError()  -->  null");

                        // stop the connection keeper flow
                        stopBackgroundKeeperThread();
                    }

                    logger.logInfo("connection keeper:  received ending of the connection task notify");
                }
                try {
                    // Sets the check interval: one status check, and at most one connection
                    // attempt, every 5000 ms.
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    logger.logError("error during sleep in connection keeper: " + ex.getMessage());

                    // stop the connection keeper flow
                    stopBackgroundKeeperThread();
                }

                logger.logInfo("connection keeper:  end of while cycle");
            }

            logger.logInfo("ending connection keeper task");
        }
    }
    // ===========================================================

    private final class ShowMenuTask implements Runnable{

        /**
         * This menu task and the three below call the plugin and post no completion Runnable, so
         * the client gets no callback when a menu call returns.
         */
        @Override
        public final void run(){

            logger.logInfo("starting background show pos menu");
            posPlugin.showPosMenu();
            logger.logInfo("ending background show pos menu");

        }

    }
    // ===========================================================

    private final class ShowServiceMenuTask implements Runnable{

        @Override
        public final void run(){

            logger.logInfo("starting background show pos Service menu");
            posPlugin.showPosServiceMenu();
            logger.logInfo("ending background show pos Service menu");

        }

    }
    // ===========================================================

    private final class ShowMerchantMenuTask implements Runnable{

        @Override
        public final void run(){

            logger.logInfo("starting background show pos Merchant menu");
            posPlugin.showPosMerchantMenu();
            logger.logInfo("ending background show pos Merchant menu");

        }

    }
    // ===========================================================

    private final class ShowCashierMenuTask implements Runnable{

        @Override
        public final void run(){

            logger.logInfo("starting background show pos Cashier menu");
            posPlugin.showPosCashierMenu();
            logger.logInfo("ending background show pos Cashier menu");

        }

    }
    // ===========================================================

    private final class DllTask implements Runnable{

        /**
         * Filled by dll() just before the thread starts; the task passes these values to the
         * plugin unchanged.
         */
        String dllCommand;
        BankHost bankHost;
        String dllParameter;
        String dllArgument;
        DllType dllType;


        @Override
        public final void run(){


            logger.logInfo("starting background dll");
            // The plugin call blocks this background thread until it returns. Only then is the
            // result stored and the completion posted, so a getter called inside the callback sees
            // this result.
            dllResult = posPlugin.dll(dllCommand, bankHost, dllParameter, dllArgument, dllType);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background dll");

        }

    }
    // ===========================================================

    private final class PaymentTask implements Runnable{

        PaymentInputData paymentInput;

        @Override
        public final void run(){


            logger.logInfo("starting background payment");
            // Same store-then-post order as the other operation tasks: paymentResult is written
            // before notifyOperationCompletedToMainThread is queued.
            paymentResult = posPlugin.payment(paymentInput);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background payment");

        }

    }
    // ===========================================================

    private final class RefundTask implements Runnable{

        String refundTerminal;
        String refundReference;
        int refundAmount;


        @Override
        public final void run(){


            logger.logInfo("starting background refund");
            refundResult = posPlugin.refund(refundTerminal, refundAmount, refundReference);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background refund");

        }

    }
    // ===========================================================

    private final class CustomCardReadingTask implements Runnable{

        /**
         * Carried from customCardReading to the plugin in the same order. The flag values are not
         * interpreted here.
         */
        int readingMode;
        String track1Data;
        int flagOne;
        int flagTwo;
        String track2Data;
        int flagThree;
        int flagFour;
        String track3Data;
        int flagFive;
        int flagSix;
        String emvData;
        int flagSeven;
        int flagEight;
        String pinData;
        int flagNine;
        int flagTen;
        String tokenData;


        @Override
        public final void run(){


            logger.logInfo("starting background custom card reading");
            customCardReadingResult = posPlugin.customCardReading(readingMode, track1Data, flagOne, flagTwo, track2Data, flagThree, flagFour, track3Data, flagFive, flagSix, emvData, flagSeven, flagEight, pinData, flagNine, flagTen, tokenData);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background custom card reading");

        }

    }
    // ===========================================================

    private final class PreAuthorizationTask implements Runnable{

        PreAuthInputDataCustom preAuthRequest;


        @Override
        public final void run(){


            logger.logInfo("starting background  pre-authorization");
            preAuthorizationResult = posPlugin.preAuthorization(preAuthRequest);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background pre-authorization");

        }

    }
    // ===========================================================

    private final class TotalsTask implements Runnable{

        int totalsType;


        @Override
        public final void run(){


            logger.logInfo("starting background  totals");
            totalsResult = posPlugin.totals(totalsType);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background totals");

        }

    }
    // ===========================================================

    private final class RebootTask implements Runnable{

        String rebootReason;


        @Override
        public final void run(){


            logger.logInfo("starting background  reboot");
            rebootResult = posPlugin.reboot(rebootReason);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background reboot");

        }

    }
    // ===========================================================

    private final class ImgShowOnPosTask implements Runnable{

        byte[] imageData;
        int time;
        int imgType;
        int codeAction;


        @Override
        public final void run(){


            logger.logInfo("starting background  ImgShowOnPos");
            imgShowOnPosResult = posPlugin.imgShowOnPos(imageData, time, imgType, codeAction);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background ImgShowOnPos");

        }

    }
    // ===========================================================

    private final class CardInteractionTask implements Runnable{

        CardInteractionRequest cardRequest;

        @Override
        public final void run(){


            logger.logInfo("starting background cardInteraction");
            cardInteractionResult = posPlugin.cardInteraction(cardRequest);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background cardInteraction");

        }

    }
    // ===========================================================

    private final class CancelTransactionTask implements Runnable{


        @Override
        public final void run(){

            // Cancelling has no result field and no completion Runnable.
            logger.logInfo("starting background cancel transaction");
            posPlugin.cancelTransaction();
            logger.logInfo("ending background cancel transaction");

        }

    }
    // ===========================================================

    private final class DataAcquisitionTask implements Runnable{

        DataAcquisitionRequest acquisitionRequest;

        @Override
        public final void run(){


            logger.logInfo("starting background dataAcquisition");
            dataAcquisitionResponse = posPlugin.dataAcquisition(acquisitionRequest);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background dataAcquisition");

        }

    }
    // ===========================================================

    private final class ReversalTask implements Runnable{

        int reversalMode;
        String receiptNumber;
        RetroactiveReversalInputData reversalData;
        String hostReference;
        String userId;


        @Override
        public final void run(){


            logger.logInfo("starting background reversal");
            reversalResult = posPlugin.reversePayment(reversalMode, receiptNumber, reversalData, hostReference, userId);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background reversal");

        }

    }
    // ===========================================================

    private final class ReversalInfoReqTask implements Runnable{

        String reference;


        @Override
        public final void run(){


            logger.logInfo("starting background reversalInfoReq");
            reversalInfoResult = posPlugin.reversalInfoReq(reference);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background reversalInfoReq");

        }

    }
    // ===========================================================

    private final class PosSoftwareUpdateTask implements Runnable{

        String softwareName;
        String softwareVersion;
        long updateTimeout;
        TmsHost tmsHost;


        @Override
        public final void run(){


            logger.logInfo("starting background posSoftwareUpdate");
            posSoftwareUpdateResult = posPlugin.posSoftwareUpdate(softwareName, softwareVersion, updateTimeout, tmsHost);
            // Posts its own completion callback rather than notifyOperationCompletedToMainThread,
            // so a software update does not share the callback used by the other operations.
            mainThreadHandler.post(notifyPosSoftwareUpdateCompletionToMainThread);
            logger.logInfo("ending background posSoftwareUpdate");

        }

    }
    // ===========================================================

    private final class SwUpdateProgressNotifierTask implements Runnable{


        /**
         * Polls the update while it runs and posts the progress Runnable only when the percentage
         * changes. Example: a reading of 0 after the first 5 s, then readings 0, 0, 12, 12, 40
         * every 3 s, give three posts, for 0, 12 and 40.
         */
        @Override
        public final void run(){


            int lastSwUpdPercentage;
            int swUpdPercentage;

            logger.logInfo("starting background Sw Update Progress notifier");

            // give the update some time to start
            try {
                logger.logInfo("sleep - start");
                // The initial 5000 ms delay gives the update thread, started at the same moment,
                // time to begin before isPosSoftwareUpdateRunning is first checked. An interrupt
                // here is only logged, and polling still proceeds.
                Thread.sleep(5000);
                logger.logInfo("sleep - end");
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                logger.logError("error InterruptedException e: " + ex.getMessage());
            }

            // This first value is posted unconditionally, even when it is -1 because no plugin
            // exists.
            posSoftwareUpdateProgressValue = new PosSoftwareUpdateProgressValue();
            posSoftwareUpdateProgressValue.setValue(posSoftwareUpdatePercentage());
            mainThreadHandler.post(notifyPosSoftwareUpdateProgressToMainThread);

            // Read again rather than reusing the value just posted. If the percentage moved
            // between the two reads, the loop compares against the newer value, and that
            // intermediate change is not posted.
            lastSwUpdPercentage = posSoftwareUpdatePercentage();
            logger.logInfo("posSoftwareUpdatePercentage()  -->  lastSwUpdPercentage == " + lastSwUpdPercentage);

            logger.logInfo("isPosSoftwareUpdateRunning()  -->  " + isPosSoftwareUpdateRunning());
            // Runs while isPosSoftwareUpdateRunning returns any non-zero value; that call goes
            // straight to posPlugin.
            while (isPosSoftwareUpdateRunning() != 0) {
                swUpdPercentage = posSoftwareUpdatePercentage();
                logger.logInfo("posSoftwareUpdatePercentage()  -->  swUpdPercentage == " + swUpdPercentage);
                if (swUpdPercentage != lastSwUpdPercentage) {
                    lastSwUpdPercentage = swUpdPercentage;
                    posSoftwareUpdateProgressValue.setValue(swUpdPercentage);
                    mainThreadHandler.post(notifyPosSoftwareUpdateProgressToMainThread);
                }

                try {
                    logger.logInfo("sleep - start");
                    Thread.sleep(3000);
                    logger.logInfo("sleep - end");
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    logger.logError("error InterruptedException e: " + ex.getMessage());
                    // Unlike during the initial sleep, an interrupt while polling ends the
                    // notifier.
                    break;
                }
            }

            logger.logInfo("ending background Sw Update Progress notifier");

        }

    }
    // ===========================================================

    private final class SendFileToTerminalTask implements Runnable{

        FileSendRequest fileRequest;

        @Override
        public final void run(){


            logger.logInfo("starting background sendFileToTrm");
            sendFileToTrmResult = posPlugin.sendFileToTerminal(fileRequest);
            mainThreadHandler.post(notifySendFileToTrmCompletionToMainThread);
            logger.logInfo("ending background sendFileToTrm");

        }

    }
    // ===========================================================

    private final class PosWifiOpReqTask implements Runnable{

        int operationCode;
        PosWifiAPconn accessPoint;

        @Override
        public final void run(){


            logger.logInfo("starting background posWifiOpReq");
            // The Wi-Fi request posts its own completion Runnable, not the shared one.
            posWifiOpReqResult = posPlugin.posWifiOpReq(operationCode, accessPoint);
            mainThreadHandler.post(notifyPosWifiOpReqCompletedToMainThread);
            logger.logInfo("ending background posWifiOpReq");

        }

    }
    // ===========================================================

    private final class TotalResetTask implements Runnable{

        String resetKey;


        @Override
        public final void run(){

            logger.logInfo("starting background total reset");
            // The total reset posts the shared completion Runnable, like payment and refund.
            totalResetResult = posPlugin.totalReset(resetKey);
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
            logger.logInfo("ending background total reset");


        }

    }
    // ===========================================================

    private Runnable doBackgroundStatusChangeNotifier = new Runnable(){

        // Started by startup. It posts the started notification and a first status notification,
        // then every 200 ms compares the status code with the last one, posts
        // notifyStatusChangeToMainThread on each change and forwards service operation receipts.
        // After shutdown clears the flag, it disconnects, waits for the device release, posts a
        // last status change and the stopped notification, and stops the service.
        @Override
        public final void run(){

            PosStatusCode lastPosStatusCode;
            PosStatusCode currentPosStatusCode;

            logger.logInfo("starting background status changer notifier");
            // Set on the notifier thread itself, so isStartedUp can still return false for a short
            // time after startup has returned.
            statusChangeNotifierRunning = true;
            mainThreadHandler.post(notifyConnectionLayerStartedToMainThread);
            mainThreadHandler.post(notifyStatusChangeToMainThread);
            // Works before connectPos as well: with no plugin, getPosStatus returns a synthesized
            // DISCONNECTED status.
            lastPosStatusCode = getPosStatus().getPosStatusCode();
            while(statusChangeNotifierRunning) {
                currentPosStatusCode = getPosStatus().getPosStatusCode();
                // Only transitions seen at poll time count. A change from DISCONNECTED to another
                // code and back within one 200 ms interval produces no post.
                if (lastPosStatusCode != currentPosStatusCode) { // check for a status change
                    mainThreadHandler.post(notifyStatusChangeToMainThread);
                    lastPosStatusCode = currentPosStatusCode;
                }

                if (posPlugin != null && posPlugin.isServiceOperationReceiptPresent()) {
                    // the status change notifier loop only retrieves and notifies the first detected service
                    // operation receipt in the queue
                    bufferedServiceOperationReceipt = posPlugin.getServiceOperationReceipt();
                    if (bufferedServiceOperationReceipt != null) {
                        logger.logInfo("detected service operation receipt of type: " + bufferedServiceOperationReceipt.getOperationType());
                    } else {
                        logger.logInfo("detected service operation receipt but  posPlugin.getServiceOperationReceipt()  -->  null");
                    }
                    // Posted for every detected receipt, even when the fetch returned null, so the
                    // callback has to cope with null from getBufferedServiceOperationReceipt.
                    mainThreadHandler.post(notifyServiceOperationReceiptToMainThread);
                }

                try {
                    Thread.sleep(200);
                } catch (java.lang.InterruptedException ex){
                    // An interrupt leaves the loop early and goes straight to the disconnect and
                    // stop sequence, just as shutdown would.
                    break;
                }
            }

            // disconnect and wait for the device to be released before notifying the stop
            disconnectPos();
            // Polls once a second until DisconnectTask clears the identifier. When connectPos
            // never stored a device since init, the identifier is already null and the loop is
            // skipped.
            while (currentDeviceIdentifier != null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    break;
                }
            }

            // A final status change is posted after the release, so the client can read the
            // post-disconnect status before the stopped notification arrives.
            mainThreadHandler.post(notifyStatusChangeToMainThread);
            mainThreadHandler.post(notifyConnectionLayerStoppedToMainThread);

            logger.logInfo("ending background status changer notifier");

            // Stops the started service. Under Android rules it is destroyed only after bound
            // clients have also unbound, and onDestroy then clears the static instance.
            stopSelf();
        }
    };
    // ===========================================================

    private Runnable doBackgroundCloseSession = new Runnable(){

        // Stores the close-session result and posts the shared completion Runnable; unlike the
        // other tasks, it writes no ending log line.
        @Override
        public final void run(){

            logger.logInfo("starting background close session");
            closeSessionResult = posPlugin.closeSession();
            mainThreadHandler.post(notifyOperationCompletedToMainThread);
        }
    };

    // ===========================================================

    private OpenConnectionTask doBackgroundOpenConnection = new OpenConnectionTask();

    /**
     * Each of these task objects is created with the service and reused for every call. Each
     * public method writes its arguments into the task's fields right before starting the thread
     * that reads them.
     */
    private DisconnectTask doBackgroundDisconnect = new DisconnectTask();

    private ConnectionKeeperTask doBackgroundConnectionKeeper = new ConnectionKeeperTask();

    private ShowMenuTask doBackgroundShowPosMenu = new ShowMenuTask();

    private ShowServiceMenuTask doBackgroundShowServicePosMenu = new ShowServiceMenuTask();

    private ShowMerchantMenuTask doBackgroundShowMerchantPosMenu = new ShowMerchantMenuTask();

    private ShowCashierMenuTask doBackgroundShowCashierPosMenu = new ShowCashierMenuTask();

    private DllTask doBackgroundDll = new DllTask();

    private PaymentTask doBackgroundPayment = new PaymentTask();

    private RefundTask doBackgroundRefund = new RefundTask();

    private CustomCardReadingTask doBackgroundCustomCardReading = new CustomCardReadingTask();

    private PreAuthorizationTask doBackgroundPreAuthorization = new PreAuthorizationTask();

    private TotalsTask doBackgroundTotalsSession = new TotalsTask();

    private RebootTask doBackgroundRebootSession = new RebootTask();

    private ImgShowOnPosTask doBackgroundImgShowOnPosSession = new ImgShowOnPosTask();

    private CancelTransactionTask doBackgroundCancelTransaction = new CancelTransactionTask();

    private CardInteractionTask doBackgroundCardInteraction = new CardInteractionTask();

    private DataAcquisitionTask doBackgroundDataAcquisition = new DataAcquisitionTask();

    private ReversalTask doBackgroundReversal = new ReversalTask();

    private ReversalInfoReqTask doBackgroundReversalInfoReq = new ReversalInfoReqTask();

    private PosSoftwareUpdateTask doBackgroundPosSoftwareUpdate = new PosSoftwareUpdateTask();

    private SwUpdateProgressNotifierTask doBackgroundPosSoftwareUpdateProgressNotifier = new SwUpdateProgressNotifierTask();

    private SendFileToTerminalTask doBackgroundSendFileToTrm  = new SendFileToTerminalTask();

    private PosWifiOpReqTask doBackgroundPosWifiOpReq = new PosWifiOpReqTask();

    private TotalResetTask doBackgroundTotalReset = new TotalResetTask();
    // ===========================================================

    private Thread backgroundExecution(Runnable runnable){
        logger.logInfo("backgroundExecution");
        // Every call creates and starts a new thread named "Background"; no pool is used. The null
        // ThreadGroup makes the new thread join the creating thread's group.
        Thread backgroundExecutionThread = new Thread(null, runnable, "Background");
        backgroundExecutionThread.start();
        logger.logInfo("backgroundExecution return");
        return backgroundExecutionThread;
    }

    // ===========================================================
    // Override Android component Methods
    // ===========================================================

    /**
     * Bind to this Service from application Activities.
     *
     */
    @Override
    public IBinder onBind(Intent i) {
        logger.logInfo("onBind: service=" + this);
        // Every binding gets the same binder object, so all clients reach this same service
        // instance.
        return libPosBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.logInfo("onCreate");
        synchronized (ConnectionLayerService.class) {
            // Registers the framework-created instance, replacing any object getInstance may have
            // made. The lock is the class monitor, the same one the static synchronized
            // getInstance uses.
            ConnectionLayerService.instance = this;
        }
    }

    @Override
    public void onDestroy() {
        logger.logInfo("onDestroy");
        synchronized (ConnectionLayerService.class) {
            // Clears the reference only if it still points to this object, so a newer instance
            // registered in the meantime is kept.
            if (ConnectionLayerService.instance == this) {
                ConnectionLayerService.instance = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.logInfo("onStartCommand " );
        // Resets runtime state on every start command. START_STICKY asks the system to recreate
        // the service after it is killed, and onStartCommand then runs again.
        init();
        return START_STICKY;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void init(){
        // Clears the state used by the notifier and by the update, file, Wi-Fi and total reset
        // flows. Results of payments, refunds and the other operations are left as they are.
        statusChangeNotifierRunning = false;
        currentDeviceIdentifier = null;
        bufferedServiceOperationReceipt = null;
        posSoftwareUpdateResult = null;
        posSoftwareUpdateProgressValue = null;
        sendFileToTrmResult = null;
        posWifiOpReqResult = null;
        totalResetResult = null;
    }

    public void startup(Handler mainThreadHandlerPar, Runnable notifyConnectionLayerStartedToMainThreadPar, Runnable notifyConnectionLayerStoppedToMainThreadPar, Runnable notifyStatusChangeToMainThreadPar, Runnable notifyServiceOperationReceiptToMainThreadPar, Runnable notifyStatusMessageEventToMainThreadPar) {
        logger.logInfo("startup: service= " + this);
        // The Handler and the five Runnables replace any earlier ones, so the client that called
        // startup last receives all later lifecycle, status, receipt and status-message
        // notifications.
        mainThreadHandler = mainThreadHandlerPar;
        notifyConnectionLayerStartedToMainThread = notifyConnectionLayerStartedToMainThreadPar;
        notifyConnectionLayerStoppedToMainThread = notifyConnectionLayerStoppedToMainThreadPar;
        notifyStatusChangeToMainThread = notifyStatusChangeToMainThreadPar;
        notifyServiceOperationReceiptToMainThread = notifyServiceOperationReceiptToMainThreadPar;
        notifyStatusMessageEventToMainThread = notifyStatusMessageEventToMainThreadPar;

        // The notifier is started only once. A repeated startup while it runs just re-posts the
        // started and status-change notifications, so the new client learns the current state.
        if (!statusChangeNotifierRunning) {
            backgroundExecution(doBackgroundStatusChangeNotifier);
        } else {
            logger.logInfo("background status changer notifier already started: notify connection layer started and status change to communicate currente status to the client");
            mainThreadHandler.post(notifyConnectionLayerStartedToMainThread);
            mainThreadHandler.post(notifyStatusChangeToMainThread);
        }
    }

    public void shutdown() {
        // Only clears the flag. The notifier notices within about 200 ms, then disconnects, waits
        // for the release and calls stopSelf, so the stopped callback arrives asynchronously.
        statusChangeNotifierRunning = false;
    }

    public boolean isStartedUp() {
        // True from the moment the notifier thread starts until shutdown or init clears the flag.
        return statusChangeNotifierRunning;
    }

    // ===========================================================

    public void connectPos(DeviceIdentifier deviceIdentifier, String securityToken, Runnable notifyConnectionCompletedToMainThreadPar, Runnable notifyConnectionErrorToMainThreadPar, boolean wlanSetup, Wlan thisWlan) {
        // Sets up the plugin and starts the keeper only when no live keeper exists. The connection
        // itself happens on an OpenConnectionTask thread, and its outcome arrives through the two
        // Runnables passed here.
        logger.logInfo("connectPos");

        // check if the connectionKeeperThread was/is already started and NOT interrupted
        if (connectionKeeperThread == null || connectionKeeperThread.isInterrupted()) {

            // Other DeviceIdentifier types are not stored, so currentDeviceIdentifier keeps its
            // previous value.
            if (deviceIdentifier instanceof PaxD200DeviceIdentifier) {
                currentDeviceIdentifier = (PaxD200DeviceIdentifier) deviceIdentifier;
            }
            logger.logDebug("currentDeviceIdentifier.getDeviceType().name()  ==  " + currentDeviceIdentifier.getDeviceType().name());
            logger.logDebug("currentDeviceIdentifier.getCommDeviceType().name()  ==  " + currentDeviceIdentifier.getCommDeviceType().name());
            logger.logDebug("currentDeviceIdentifier.getName()  ==  " + currentDeviceIdentifier.getDeviceName());


            // Chooses the plugin: a stub for DEVICE_TYPE_STUB; otherwise a MessageDispatcher built
            // with the identifier's Context, or with this service as the Context when the
            // identifier has none.
            if (currentDeviceIdentifier.getDeviceType() == DeviceType.DEVICE_TYPE_STUB) {
                posPlugin = new PosPluginStub();
            } else if (currentDeviceIdentifier.getContext() != null) {
                posPlugin = new MessageDispatcher(currentDeviceIdentifier.getContext());
            } else {
                posPlugin = new MessageDispatcher(ConnectionLayerService.this);
            }
            // Each call that passes the guard builds a new plugin and replaces the previous
            // object. init runs on it before any of the setters below.
            posPlugin.init();

            if (wlanSetup) {
                posPlugin.setWlan(thisWlan);
            }

            // Copies the user ID from the last setUserID call, and the security token given here,
            // into the new plugin before any connection attempt.
            posPlugin.setUserID(lastRecvUserID);
            posPlugin.setSecurityToken(securityToken);


            // The listener ignores the StatusMessageResult it receives and only posts the
            // registered Runnable. The message stays available through getStatusMessageResult,
            // which asks the plugin.
            posPlugin.setCustomObjectListener(new MyCustomObjectListener() {
                @Override
                public void onMessageReceived(final StatusMessageResult statusMessageResult) {
                    mainThreadHandler.post(notifyStatusMessageEventToMainThread);
                }
            });

            // A new lock and condition are created for each keeper started here; the keeper and
            // its OpenConnectionTask both read these fields when they run.
            connectionLock = new ReentrantLock();
            connectionCondition = connectionLock.newCondition();

            // Stored before the keeper starts, because OpenConnectionTask posts one of these
            // Runnables after its attempt.
            notifyConnectionErrorToMainThread = notifyConnectionErrorToMainThreadPar;

            notifyConnectionCompletedToMainThread = notifyConnectionCompletedToMainThreadPar;

            doBackgroundOpenConnection.deviceIdentifier = currentDeviceIdentifier;

            // The keeper runs its first check at once, so the first connection attempt starts
            // without the 5 s delay.
            backgroundExecution(doBackgroundConnectionKeeper);

        } else {
            // When a keeper is alive and not interrupted, this call's device, token and WLAN
            // arguments are ignored and no new attempt is made; only the completion Runnable given
            // here is posted.
            logger.logInfo("connectionKeeperThread is not interrupted");
            // connection already established  -->  notify
            mainThreadHandler.post(notifyConnectionCompletedToMainThreadPar);
        }
    } // connectPos
    // ===========================================================

    public void disconnectPos() {
        logger.logInfo("disconnectPos");
        // Returns at once. The teardown runs on a DisconnectTask thread, and the identifier
        // becomes null only when that thread finishes.
        backgroundExecution(doBackgroundDisconnect);
    }
    // ===========================================================

    private synchronized void disposePlugin(){
        // Synchronized on the service, like stopBackgroundKeeperThread, so the two never run at
        // the same time on different threads.
        if (posPlugin != null) {
            posPlugin.disconnectPos();
        }
    }
    // ===========================================================

    public DeviceIdentifier getCurrentPos() {

        // Returns null before connectPos has stored a device, and after a disconnect has
        // completed.
        return currentDeviceIdentifier;
    }
    // ===========================================================

    private synchronized void stopBackgroundKeeperThread(){

        // Called both from the keeper thread itself and from DisconnectTask. A live keeper is
        // interrupted, joined for up to 1000 ms and then dropped; a keeper that is no longer alive
        // stays referenced.
        if (connectionKeeperThread == null) {
            logger.logInfo( "stopBackgroundKeeperThread(): connectionKeeperThread = null");
        } else {
            if (connectionKeeperThread.isAlive()) {
                logger.logInfo( "stopBackgroundKeeperThread(): will kill thread with id: " + connectionKeeperThread.getId() + "; with state = " + connectionKeeperThread.getState());
                // The interrupt ends a keeper blocked in await or sleep with InterruptedException
                // and makes its loop condition false.
                connectionKeeperThread.interrupt();
                try {
                    // Waits at most 1000 ms for the keeper to end. When the keeper stops itself,
                    // this join runs on the keeper's own thread, and setting the field to null
                    // below is what ends its loop.
                    connectionKeeperThread.join(1000);
                } catch (InterruptedException ex) {
                    logger.logError("stopBackgroundKeeperThread(): InterruptedException on thread.join(). " + ex);
                }
                connectionKeeperThread = null;
            }
        }
    }
    // ===========================================================

    public ConnectionError getConnectionError() {
        // Builds a ConnectionError holding the plugin's current code. Returns null when no plugin
        // exists, and the code inside may itself be null.
        ConnectionError connectionError = new ConnectionError();
        if (posPlugin == null) {
            return null;
        } else {
            connectionError.setConnectionErrorCode(posPlugin.getConnectionErrorCode());
        }
        return connectionError;
    }
    // ===========================================================

    public PosStatus getPosStatus() {
        // Without a plugin, each call returns a new status object set to POS_STATUS_DISCONNECTED,
        // so a missing plugin never yields null here.
        if (posPlugin == null) {
            PosStatus status = new PosStatus();
            status.setPosStatusCode(PosStatusCode.POS_STATUS_DISCONNECTED);
            return status;
        } else {
            return posPlugin.getPosStatus();
        }
    }
    // ===========================================================

    public StatusMessageResult getStatusMessageResult() {
        // Returns null before connectPos, and the plugin's current message after it.
        if (posPlugin == null) {
            return null;
        } else {
            return posPlugin.getStatusMessageResult();
        }
    }

    // ===========================================================

    private boolean isPosConnected(){
        // The one definition of connected used by the keeper and by OpenConnectionTask: a plugin
        // exists and its status code is anything but DISCONNECTED.
        return posPlugin != null && getPosStatus().getPosStatusCode() != PosStatusCode.POS_STATUS_DISCONNECTED;
    }
    // ===========================================================

    protected PosPlugin getPosPlugin() {
        // Returns null before connectPos.
        return posPlugin;
    }
    // ===========================================================

    public ServiceOperationReceipt getBufferedServiceOperationReceipt() {
        return bufferedServiceOperationReceipt;
    }
    // ===========================================================

    public void closeSession(Runnable notifyOperationCompletedToMainThreadPar) {

        // Stores the callback, then starts the task. The result is read through
        // getCloseSessionResult once the callback runs.
        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        backgroundExecution(doBackgroundCloseSession);
    }
    // ===========================================================

    public CloseSessionResult getCloseSessionResult() {

        return closeSessionResult;
    }
    // ===========================================================

    public LinkedList<TIDInfo> getTIDsInfo() {

        logger.logInfo(">>> getTIDsInfo()");
        // Runs synchronously on the caller's thread, unlike the operations that go through
        // backgroundExecution, and posPlugin must already exist.
        return posPlugin.getTIDsInfo();
    }
    // ===========================================================

    /**
     * Asks the terminal for the result of its last transaction and waits, on the calling thread,
     * for the answer (up to 5 seconds); null when none comes.
     */
    public TransactionResult getLastTransactionResult() {
        // Runs on the calling thread, so calling it from the main thread blocks that thread for
        // the whole wait.
        return posPlugin.getLastTransactionResult();
    }
    // ===========================================================

    public PaymentResult getPaymentResult() {

        return paymentResult;
    }
    // ===========================================================

    public CustomCardReadingResult getCustomCardReadingResult() {

        return customCardReadingResult;
    }
    // ===========================================================

    public PreAuthorizationResult getPreAuthorizationResult() { return preAuthorizationResult; }
    // ===========================================================

    public RebootResult getRebootResult() { return rebootResult; }
    // ===========================================================

    public ImgShowOnPosResult getImgShowOnPosResult() { return imgShowOnPosResult; }
    // ===========================================================

    public RefundResult getRefundResult() {

        return refundResult;
    }
    // ===========================================================

    public DllResult getDllResult() {

        return dllResult;
    }
    // ===========================================================

    public ReversalResult getReversalResult() {

        return reversalResult;
    }
    // ===========================================================

    public ReversalInfoResult getReversalInfoResult() {

        return reversalInfoResult;
    }
    // ===========================================================

    public TotalsResult getTotalsResult() { return totalsResult; }
    // ===========================================================

    public void customCardReading(int readingMode, String track1Data, int flagOne, int flagTwo, String track2Data, int flagThree, int flagFour, String track3Data, int flagFive, int flagSix, String emvData, int flagSeven, int flagEight, String pinData, int flagNine, int flagTen, String tokenData, Runnable notifyOperationCompletedToMainThreadPar) {

        // Same pattern as the other operation methods: callback first, then every argument into
        // the reused task, then the thread. The new thread reads the arguments only when it runs.
        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;

        doBackgroundCustomCardReading.readingMode = readingMode;
        doBackgroundCustomCardReading.track1Data = track1Data;
        doBackgroundCustomCardReading.flagOne = flagOne;
        doBackgroundCustomCardReading.flagTwo = flagTwo;
        doBackgroundCustomCardReading.track2Data = track2Data;
        doBackgroundCustomCardReading.flagThree = flagThree;
        doBackgroundCustomCardReading.flagFour = flagFour;
        doBackgroundCustomCardReading.track3Data = track3Data;
        doBackgroundCustomCardReading.flagFive = flagFive;
        doBackgroundCustomCardReading.flagSix = flagSix;
        doBackgroundCustomCardReading.emvData = emvData;
        doBackgroundCustomCardReading.flagSeven = flagSeven;
        doBackgroundCustomCardReading.flagEight = flagEight;
        doBackgroundCustomCardReading.pinData = pinData;
        doBackgroundCustomCardReading.flagNine = flagNine;
        doBackgroundCustomCardReading.flagTen = flagTen;
        doBackgroundCustomCardReading.tokenData = tokenData;

        backgroundExecution(doBackgroundCustomCardReading);
    }
    // ===========================================================

    public CardInteractionResult getCardInteractionResult() { return cardInteractionResult; }
    // ===========================================================

    public DataAcquisitionResponse getDataAcquisitionResponse() { return dataAcquisitionResponse; }
    // ===========================================================

    public PosSoftwareUpdateResult getPosSoftwareUpdateResult() { return posSoftwareUpdateResult; }
    // ===========================================================

    public PosSoftwareUpdateProgressValue getPosSoftwareUpdateProgressValue() { return posSoftwareUpdateProgressValue; }
    // ===========================================================

    public SendFileToTerminalResult getSendFileToTrmResult() { return sendFileToTrmResult; }
    // ===========================================================

    public PosWifiOpReqResult getPosWifiOpReqResult() { return posWifiOpReqResult; }
    // ===========================================================

    public TotalResetResult getTotalResetResult() {
        return totalResetResult;
    }
    // ===========================================================

    public void payment(PaymentInputData thisPaymentInput, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundPayment.paymentInput = thisPaymentInput;
        backgroundExecution(doBackgroundPayment);
    }
    // ===========================================================

    public void refund(String refundTerminal, int refundAmount, String refundReference, Runnable notifyOperationCompletedToMainThreadPar) {

        // The fields are set in a different order from the parameters but matched by name;
        // RefundTask passes them to the plugin as terminal, amount, reference.
        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundRefund.refundAmount = refundAmount;
        doBackgroundRefund.refundReference = refundReference;
        doBackgroundRefund.refundTerminal = refundTerminal;
        backgroundExecution(doBackgroundRefund);
    }
    // ===========================================================

    public void preAuthorization(PreAuthInputDataCustom preAuthRequest, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundPreAuthorization.preAuthRequest = preAuthRequest;
        backgroundExecution(doBackgroundPreAuthorization);
    }
    // ===========================================================

    public void totalsSession(int totalsType, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundTotalsSession.totalsType = totalsType;
        backgroundExecution(doBackgroundTotalsSession);
    }
    // ===========================================================

    public void rebootSession(String rebootReason, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundRebootSession.rebootReason = rebootReason;
        backgroundExecution(doBackgroundRebootSession);
    }
    // ===========================================================

    public void imgShowOnPosSession(byte[] imageData, int time, int imgType, int codeAction, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundImgShowOnPosSession.imageData = imageData;
        doBackgroundImgShowOnPosSession.time = time;
        doBackgroundImgShowOnPosSession.imgType = imgType;
        doBackgroundImgShowOnPosSession.codeAction = codeAction;
        backgroundExecution(doBackgroundImgShowOnPosSession);
    }
    // ===========================================================

    public void cardInteraction(CardInteractionRequest cardRequest, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        // A null request logs an error and starts no thread, so the completion Runnable stored
        // just above is not posted for this call.
        if (cardRequest != null) {
            doBackgroundCardInteraction.cardRequest = cardRequest;
            backgroundExecution(doBackgroundCardInteraction);
        } else {
            logger.logError("cardInteractionRequest = null");
        }
    }
    // ===========================================================

    public void cancelTransaction() {

        // Takes no callback. The cancel runs on its own thread, alongside the thread that runs the
        // operation being cancelled.
        backgroundExecution(doBackgroundCancelTransaction);
    }
    // ===========================================================

    public void dataAcquisition(DataAcquisitionRequest acquisitionRequest, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        // As with cardInteraction, a null request starts no thread and produces no completion
        // callback.
        if (acquisitionRequest != null) {
            doBackgroundDataAcquisition.acquisitionRequest = acquisitionRequest;
            backgroundExecution(doBackgroundDataAcquisition);
        } else {
            logger.logError("dataAcquisitionRequest = null");
        }
    }
    // ===========================================================

    public void showPosMenu() {

        // The menu methods take no callback; the menu task posts nothing when it returns.
        backgroundExecution(doBackgroundShowPosMenu);
    }
    // ===========================================================

    public void showPosServiceMenu() {

        backgroundExecution(doBackgroundShowServicePosMenu);
    }
    // ===========================================================

    public void showPosMerchantMenu() {

        backgroundExecution(doBackgroundShowMerchantPosMenu);
    }
    // ===========================================================

    public void showPosCashierMenu() {

        backgroundExecution(doBackgroundShowCashierPosMenu);
    }
    // ===========================================================

    public void dll(String dllCommand, BankHost bankHost, String dllParameter, String dllArgument, DllType dllType, Runnable notifyOperationCompletedToMainThreadPar) {

        // Stores the callback, then the five arguments, and starts the thread; DllTask writes
        // dllResult before posting.
        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundDll.dllCommand = dllCommand;
        doBackgroundDll.bankHost = bankHost;
        doBackgroundDll.dllParameter = dllParameter;
        doBackgroundDll.dllArgument = dllArgument;
        doBackgroundDll.dllType = dllType;
        backgroundExecution(doBackgroundDll);
    }
    // ===========================================================

    public void reversalInfoReq(String reference, Runnable notifyOperationCompletedToMainThreadPar) {

        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundReversalInfoReq.reference = reference;
        backgroundExecution(doBackgroundReversalInfoReq);
    }
    // ===========================================================

    public void reversePayment(int reversalMode, String receiptNumber, RetroactiveReversalInputData reversalData, String hostReference, String userId, Runnable notifyOperationCompletedToMainThreadPar) {

        // The userId given here goes only to this reversal call. It is separate from the value set
        // through setUserID, which the plugin received in connectPos.
        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundReversal.reversalMode = reversalMode;
        doBackgroundReversal.receiptNumber = receiptNumber;
        doBackgroundReversal.reversalData = reversalData;
        doBackgroundReversal.hostReference = hostReference;
        doBackgroundReversal.userId = userId;
        backgroundExecution(doBackgroundReversal);
    }
    // ===========================================================

    public boolean isAsyncPosSoftwareUpdateSupported() { return posPlugin.isAsyncPosSoftwareUpdateSupported(); }
    // ===========================================================

    // starts the update and, in parallel, the progress notifier
    public void posSoftwareUpdate(String softwareName, String softwareVersion, long updateTimeout, TmsHost tmsHost, Runnable notifyPosSoftwareUpdateCompletionToMainThreadPar, Runnable notifyPosSoftwareUpdateProgressToMainThreadPar) {

        // Uses two separate callbacks: the update task posts the completion once, and the notifier
        // posts progress zero or more times after its first post.
        notifyPosSoftwareUpdateCompletionToMainThread = notifyPosSoftwareUpdateCompletionToMainThreadPar;
        notifyPosSoftwareUpdateProgressToMainThread = notifyPosSoftwareUpdateProgressToMainThreadPar;
        doBackgroundPosSoftwareUpdate.softwareName = softwareName;
        doBackgroundPosSoftwareUpdate.softwareVersion = softwareVersion;
        doBackgroundPosSoftwareUpdate.updateTimeout = updateTimeout;
        doBackgroundPosSoftwareUpdate.tmsHost = tmsHost;
        backgroundExecution(doBackgroundPosSoftwareUpdate);
        // The notifier starts at the same moment as the update and waits 5 s before its first
        // read.
        backgroundExecution(doBackgroundPosSoftwareUpdateProgressNotifier);
    }
    // ===========================================================

    public boolean isPosSoftwareUpdatePaused() { return posPlugin.isPosSoftwareUpdatePaused(); }
    // ===========================================================

    public long isPosSoftwareUpdateRunning() {
        // Returns a long that the progress notifier treats as running whenever it is non-zero;
        // posPlugin must already exist.
        return posPlugin.isPosSoftwareUpdateRunning();
    }
    // ===========================================================

    public int pausePosSoftwareUpdate() { return posPlugin.pausePosSoftwareUpdate(); }
    // ===========================================================

    // returns -1 when no posPlugin is instantiated
    public int posSoftwareUpdatePercentage() {
        // Unlike most pass-throughs, this one checks for a missing plugin, so the progress
        // notifier can read it even before connectPos.
        if (posPlugin != null) {
            return posPlugin.posSoftwareUpdatePercentage();
        } else {
            return -1;
        }
    }
    // ===========================================================

    public int resumePosSoftwareUpdate() { return posPlugin.resumePosSoftwareUpdate(); }
    // ===========================================================

    public void posWifiOpReq(int operationCode, PosWifiAPconn accessPoint, Runnable notifyPosWifiOpReqCompletedToMainThreadPar) {

        // Uses its own completion Runnable, not the shared one, and init clears its result.
        notifyPosWifiOpReqCompletedToMainThread = notifyPosWifiOpReqCompletedToMainThreadPar;
        doBackgroundPosWifiOpReq.operationCode = operationCode;
        doBackgroundPosWifiOpReq.accessPoint = accessPoint;
        backgroundExecution(doBackgroundPosWifiOpReq);
    }
    // ===========================================================

    public String getPosId() { return posPlugin.getPosId(); }
    // ===========================================================

    public String getPosSerialNumber() { return posPlugin.getPosSerialNumber(); }
    // ===========================================================

    public String getPosSoftwareVersion() { return posPlugin.getPosSoftwareVersion(); }
    // ===========================================================

    public long getTIDAbilitation(int tidValue) { return posPlugin.getTIDAbilitation(tidValue); }
    // ===========================================================

    public PosInfo getPosInfo() {
        // Returns null before connectPos instead of throwing.
        if (posPlugin != null) {
            return posPlugin.getPosInfo();
        } else {
            return null;
        }
    }
    // ===========================================================

    public void sendFileToTerminal(FileSendRequest fileRequest, Runnable notifySendFileToTrmCompletionToMainThreadPar) {

        // The send-file completion has its own Runnable, and init resets its result.
        notifySendFileToTrmCompletionToMainThread = notifySendFileToTrmCompletionToMainThreadPar;
        doBackgroundSendFileToTrm.fileRequest = fileRequest;
        backgroundExecution(doBackgroundSendFileToTrm);
    }
    // ===========================================================

    public void totalReset(String resetKey, Runnable notifyOperationCompletedToMainThreadPar) {

        // The total reset shares the general completion Runnable; unlike the payment result, its
        // result is cleared by init.
        notifyOperationCompletedToMainThread = notifyOperationCompletedToMainThreadPar;
        doBackgroundTotalReset.resetKey = resetKey;
        backgroundExecution(doBackgroundTotalReset);
    }
    // ===========================================================

    public String getTerminalId() {

        // Both getTerminalId overloads go straight to the plugin, and both need posPlugin to
        // exist.
        return posPlugin.getTerminalId();
    }

    // ===========================================================

    public String getTerminalId(int tid) {

        // The tid is passed unchanged; no range check is made here.
        return posPlugin.getTerminalId(tid);
    }
}
