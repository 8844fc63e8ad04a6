package com.velbelio.mpos.connectionlayer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import com.velbelio.mpos.connectionlayer.listeners.OnConnectionLayerStartedListener;
import com.velbelio.mpos.connectionlayer.listeners.OnConnectionLayerStoppedListener;
import com.velbelio.mpos.connectionlayer.listeners.OnPosConnectionErrorListener;
import com.velbelio.mpos.connectionlayer.listeners.OnPosConnectionListener;
import com.velbelio.mpos.connectionlayer.listeners.OnPosStatusChangedListener;
import com.velbelio.mpos.connectionlayer.listeners.OnServiceOperationReceiptReceivedListener;
import com.velbelio.mpos.connectionlayer.listeners.OnStatusMessageEventListener;
import com.velbelio.mpos.connectionlayer.listeners.OperationListener;
import com.velbelio.mpos.connectionlayer.listeners.PosDisconnectionListener;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Front end of the connection layer. It starts and binds ConnectionLayerService, forwards requests
 * to it, and turns service callbacks into events. The service posts each Runnable below on
 * mainThreadHandler, and each one reads the latest result from the service before dispatching it.
 * Events go by reflection to activity methods carrying the matching annotation, or to the
 * registered listener when no activity is bound.
 */
class ConnectionLayerManager {

    private final static String VERSION = "3.0.41";

    private ServiceConnection serviceConnection;

    private OnPosConnectionListener onPosConnectionListener;
    private OnPosConnectionErrorListener onPosConnectionErrorListener;
    private OnPosStatusChangedListener onPosStatusChangedListener;
    private OnConnectionLayerStartedListener onConnectionLayerStartedListener;
    private OnConnectionLayerStoppedListener onConnectionLayerStoppedListener;
    private OnServiceOperationReceiptReceivedListener onServiceOperationReceiptReceivedListener;
    private OnStatusMessageEventListener onStatusMessageEventListener;
    private OperationListener<PosSoftwareUpdateResult> posSoftwareUpdateCompletedListener;
    private OperationListener<PosSoftwareUpdateProgressValue> posSoftwareUpdateProgressListener;

    private OperationListener<SendFileToTerminalResult> sendFileToTrmCompletedListener;


    private OperationListener<DllResult> dllCompletedListener;
    private OperationListener<PaymentResult> paymentCompletedListener;
    private OperationListener<RefundResult> refundCompletedListener;
    private OperationListener<CustomCardReadingResult> customCardReadingCompletedListener;
    private OperationListener<PreAuthorizationResult> preAuthorizationCompletedListener;
    private OperationListener<TotalsResult> totalsCompletedListener;
    private OperationListener<ImgShowOnPosResult> imgShowOnPosCompletedListener;
    private OperationListener<RebootResult> rebootCompletedListener;
    private OperationListener<ReversalResult> reversalCompletedListener;
    private OperationListener<ReversalInfoResult> reversalInfoCompletedListener;
    private OperationListener<CloseSessionResult> closeSessionCompletedListener;
    private OperationListener<CardInteractionResult> cardInteractionCompletedListener;
    private OperationListener<DataAcquisitionResponse> dataAcquisitionCompletedListener;
    private OperationListener<PosWifiOpReqResult> posWifiOpReqCompletedListener;
    private OperationListener<TotalResetResult> totalResetCompletedListener;

    private PosDisconnectionListener posDisconnectionListener;

    private TransactionResult lastTransactionResult;

    private CardInteractionResult cardInteractionResult;
    private DataAcquisitionResponse dataAcquisitionResponse;

    private Activity boundActivity;


    protected ConnectionLayerService connectionLayerService;

    /**
     * Created with the no-argument constructor, so it is tied to the Looper of the thread that
     * builds this manager. Callbacks run on that thread, which must therefore have a Looper,
     * normally the main thread.
     */
    private final Handler mainThreadHandler = new Handler();

    protected Logger logger;
    private Wlan genericWlan;
    private boolean customWlanExists;

    /**
     * All listener fields start as null, and each notify method checks for null before calling
     * them. lastTransactionResult starts as a NullResult rather than null.
     */
    protected ConnectionLayerManager() {
        lastTransactionResult = new NullResult();
        cardInteractionResult = null;
        dataAcquisitionResponse = null;
        logger = new Logger("ConnectionLayer");
        genericWlan = new Wlan();
        customWlanExists = false;
        // Callback for bindService. The binder is cast to ConnectionLayerService.ServiceBinder, so
        // this connection only works for an in-process service of that class.
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connectionLayerService = ((ConnectionLayerService.ServiceBinder) service).getService();
                logger.logInfo("onServiceConnected: service=" + connectionLayerService + "");
                // startup receives the handler and the five runnables for events not tied to one
                // request. Per-operation runnables are passed later with each request.
                connectionLayerService.startup(mainThreadHandler, doNotifyConnectionLayerStartedToMainThread,
                        doNotifyConnectionLayerStoppedToMainThread, doNotifyPosStatusToMainThread,
                        doNotifyServiceOperationReceiptToMainThread, doNotifyStatusMessageEventToMainThread);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logger.logInfo("onServiceDisconnected");
                // Dropping the reference makes isStartedUp return false, so every guarded request
                // becomes a logged no-op until the next bind.
                connectionLayerService = null;
            }
        };
    }


    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Requires boundActivity to be
     * non-null.
     */
    private void bindToLibPosService() {
        Intent intent = new Intent(boundActivity, ConnectionLayerService.class);
        boundActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Adds a bonded device to mPayDevices only when its name contains "MPAY-". Devices with a null
     * object or null name are logged and skipped.
     */
    private void devicesIdentifier(BluetoothDevice mPayDevice) {
        logger.logInfo("devicesIdentifier");

        if (mPayDevice != null && mPayDevice.getName() != null) {
            // Matching is a case-sensitive substring test, so "XMPAY-1" matches and "mpay-1" does
            // not.
            if (mPayDevice.getName().contains("MPAY-")) {
                mPayDevices.add(mPayDevice);
            } else {
                logger.logInfo("devicesIdentifier obj not loaded in mPayDevice because mPayDevice Name(" + mPayDevice.getName() + ") doesn't contain \"MPAY-\" ");
            }
        } else
            logger.logError("devicesIdentifier(BluetoothDevice mPayDevice): mPayDevice.getName().contains(\"MPAY-\") NOT called because mPayDevice obj is NULL or mPayDevice.getName() is null");
    }

    private Method findMethodWithAnnotation(Class<? extends Annotation> annotationType) {
        return Utility.findMethodWithAnnotation(annotationType, boundActivity);
    }

    private boolean isActivityBound(Class<? extends Annotation> annotationType) {
        return boundActivity != null;
    }

    /**
     * Filled by logBluetoothPairedDevices during startup and never cleared. Each startup with an
     * activity and permission appends the bonded devices again, so duplicates are possible.
     */
    private final List<BluetoothDevice> mPayDevices = new ArrayList<>();

    /**
     * Logs every bonded device and collects the "MPAY-" ones into mPayDevices. A missing adapter
     * is logged and nothing is collected.
     */
    private void logBluetoothPairedDevices() {
        logger.logInfo("logBluetoothPairedDevices");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
            if (bluetoothDevices != null) {
                for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                    logger.logInfo("name=" + bluetoothDevice.getName() + " MAC=" + bluetoothDevice.getAddress());
                    devicesIdentifier(bluetoothDevice);
                }
            }
        } else
            logger.logInfo("bluetoothAdapter not available [bluetoothAdapter == null]");
    }

    /**
     * Returns the paired Bluetooth devices whose name contains "MPAY-".
     */
    public List<BluetoothDevice> getMpayBtBoundedDevices() {
        // Unlike mPayDevices(), this builds a fresh list on each call, so the result reflects the
        // current bonded set with no duplicates. It returns an empty list when the adapter or the
        // bonded set is unavailable.
        logger.logInfo("getMpayBtBoundedDevices");
        List<BluetoothDevice> mPayBondedDevices = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
            if (bluetoothDevices != null) {
                logger.logInfo("bluetoothAdapter.getBondedDevices()  -->  bluetoothDevices.size() == " + bluetoothDevices.size());
                for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                    logger.logInfo("name=" + bluetoothDevice.getName() + " MAC=" + bluetoothDevice.getAddress());
                    // A bonded device can report a null name, and the check prevents a
                    // NullPointerException on contains.
                    if (bluetoothDevice.getName() != null) {
                        if (bluetoothDevice.getName().contains("MPAY-")) {
                            mPayBondedDevices.add(bluetoothDevice);
                        } else {
                            logger.logInfo("devicesIdentifier obj not loaded in mPayDevice because mPayDevice Name(" + bluetoothDevice.getName() + ") doesn't contain \"MPAY-\" ");
                        }
                    } else
                        logger.logError("devicesIdentifier(BluetoothDevice mPayDevice): mPayDevice.getName().contains(\"MPAY-\") NOT called because mPayDevice obj is NULL or mPayDevice.getName() is null");
                }
            } else
                logger.logInfo("bluetoothAdapter.getBondedDevices()  -->  bluetoothDevices == null");
        } else
            logger.logInfo("bluetoothAdapter not available [bluetoothAdapter == null]");
        return mPayBondedDevices;
    }

    /**
     * Returns the internal list itself, so callers see and can change later additions.
     */
    public List<BluetoothDevice> mPayDevices() {
        return mPayDevices;
    }

    public static void setLogLevel(LogLevel logLevel) {
        Logger.setLoggerLevel(logLevel);
    }

    /**
     * Starting the service before binding keeps it running after unbindService, so the connection
     * layer survives activity changes.
     */
    private void startLibPosService() {
        Intent intent = new Intent(boundActivity, ConnectionLayerService.class);
        boundActivity.startService(intent);
    }

    /**
     * Idempotent. A second call only logs, because boundActivity is cleared after the first
     * unbind.
     */
    private void unbindFromLibPosService() {
        if (boundActivity == null) {
            logger.logInfo("unbindFromLibPosService: service already unbound from Activity: do nothing");
        } else {
            logger.logInfo("unbindFromLibPosService: unbind service from Activity");
            boundActivity.unbindService(serviceConnection);
            // Clearing the activity switches all later event delivery to listeners. See
            // isActivityBound.
            boundActivity = null;
        }
    }

    /**
     * Saves the user ID, truncated to 16 characters.
     *
     * @param id user ID string
     */
    public boolean setUserID(String id) {
        // Returns false, without saving, when the connection layer is not started up.
        if (!isStartedUp()) {
            return false;
        }
        if (id.length() < 0) {
            return false;
        } else {
            // Longer IDs are cut to their first 16 characters: a 20-character ID keeps characters
            // 0 to 15. A null id throws before this point.
            if (id.length() > 16) {
                id = id.substring(0, 16);
            }
        }

        connectionLayerService.setUserID(id);
        return true;
    }

    /**
     * This is the access method used to start up the Connection Layer on the specific activity on which it is launched.
     *
     * @param boundActivity - This is the activity on which the Connection Layer is started. A reference to this object is maintained so that
     *  its annotated methods are called when the Connection Layer events occur.
     */
    public void startup(final Activity boundActivity) {
        // Can be called again with a new activity. The service is started only once, but it is
        // bound to each new activity.
        logger.logInfo("startup");
        if (isStartedUp()) {
            logger.logInfo("startup: connection layer already started: bind with the new activity");
        }
        if (boundActivity != null) {
            // From API 31, reading bonded devices needs BLUETOOTH_CONNECT. Without the grant the
            // paired-device scan is skipped, and startup continues.
            if (Build.VERSION.SDK_INT < 31
                || ActivityCompat.checkSelfPermission(boundActivity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                logBluetoothPairedDevices();
            }
        }
        if (boundActivity != null) {
            // Stores the activity before starting and binding, because both build their Intent
            // from boundActivity.
            this.boundActivity = boundActivity;
            if (!isStartedUp()) {
                startLibPosService();
            }
            bindToLibPosService();
        } else {
            logger.logInfo("onServiceConnected: service=" + connectionLayerService + "");
            connectionLayerService = ConnectionLayerService.getInstance();
            connectionLayerService.startup(mainThreadHandler, doNotifyConnectionLayerStartedToMainThread,
                    doNotifyConnectionLayerStoppedToMainThread, doNotifyPosStatusToMainThread,
                    doNotifyServiceOperationReceiptToMainThread, doNotifyStatusMessageEventToMainThread);
        }
    }

    /**
     * This is the access method used to start up the Connection Layer without a bound activity.
     *
     */
    public void startup() {
        startup(null);
    }

    // callback for ConnectionLayerStarted event
    private Runnable doNotifyConnectionLayerStartedToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyEvent(ConnectionLayerStarted.class);
        }
    };

    // callback for ConnectionLayerStopped event
    private Runnable doNotifyConnectionLayerStoppedToMainThread = new Runnable() {
        // After the stopped event is delivered, the activity is unbound. The event must be
        // notified first, because unbinding clears boundActivity and would redirect it to the
        // listener.
        @Override
        public void run() {
            notifyEvent(ConnectionLayerStopped.class);
            unbindFromLibPosService();
        }
    };

    // callback for PosConnection event notification
    private Runnable doNotifyConnectionCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyEvent(PosConnection.class);
        }
    };

    // callback for PosConnectionError event notification
    private Runnable doNotifyConnectionErrorToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyConnectionErrorEvent(PosConnectionError.class,
                    connectionLayerService.getConnectionError());
        }
    };

    // callback for PosStatusChanged event notification
    private Runnable doNotifyPosStatusToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyPosStatusEvent(PosStatusChanged.class,
                    connectionLayerService.getPosStatus());
        }
    };

    // callback for StatusMessageEvent event notification
    private Runnable doNotifyStatusMessageEventToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyStatusMessageEvent(StatusMessageEvent.class,
                    connectionLayerService.getStatusMessageResult());
        }
    };

    // callback for ReceiptReceived event notification
    private Runnable doNotifyServiceOperationReceiptToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyServiceOperationReceiptEvent(ReceiptReceived.class,
                    connectionLayerService.getBufferedServiceOperationReceipt());
        }
    };

    private Runnable doNotifyPosSoftwareUpdateCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyPosSoftwareUpdateCompletionEvent(PosSoftwareUpdateCompleted.class,
                    connectionLayerService.getPosSoftwareUpdateResult());
        }
    };

    private Runnable doNotifyPosSoftwareUpdateProgressToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyPosSoftwareUpdateProgressEvent(PosSoftwareUpdateProgress.class,
                    connectionLayerService.getPosSoftwareUpdateProgressValue());
        }
    };



    private Runnable doNotifySendFileToTrmCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            notifySendFileToTrmCompletionEvent(SendFileToTerminalCompleted.class,
                    connectionLayerService.getSendFileToTrmResult());
        }
    };

    private Runnable doNotifyPosWifiOpReqCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            notifyCompletionEvent(PosWifiOpReqCompleted.class,
                    connectionLayerService.getPosWifiOpReqResult());
        }
    };

    // callback for DllCompleted event notification
    private Runnable doNotifyDllCompletionToMainThread = new Runnable() {
        // Records the DLL result as the last transaction, then fetches it again for dispatch. Both
        // reads return the service's current value.
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getDllResult();
            notifyCompletionEvent(DllCompleted.class,
                    connectionLayerService.getDllResult());
        }
    };

    // callback for PaymentCompleted event notification
    private Runnable doNotifyPaymentCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getPaymentResult();
            notifyCompletionEvent(PaymentCompleted.class, connectionLayerService.getPaymentResult());
        }
    };

    // callback for RefundCompleted event notification
    private Runnable doNotifyRefundCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getRefundResult();
            notifyCompletionEvent(RefundCompleted.class, connectionLayerService.getRefundResult());
        }
    };

    // callback for CustomCardReadingCompleted event notification
    private Runnable doNotifyCustomCardReadingCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getCustomCardReadingResult();
            notifyCompletionEvent(CustomCardReadingCompleted.class, connectionLayerService.getCustomCardReadingResult());
        }
    };

    // callback for PreAuthorizationCompleted event notification
    private Runnable doNotifyPreAuthorizationCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getPreAuthorizationResult();
            notifyCompletionEvent(PreAuthorizationCompleted.class, connectionLayerService.getPreAuthorizationResult());
        }
    };

    // callback for TotalsCompleted event notification
    private Runnable doNotifyTotalsCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getTotalsResult();
            notifyCompletionEvent(TotalsCompleted.class, connectionLayerService.getTotalsResult());
        }
    };

    // callback for RebootCompleted event notification
    private Runnable doNotifyRebootCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getRebootResult();
            notifyCompletionEvent(RebootCompleted.class, connectionLayerService.getRebootResult());
        }
    };

    // callback for ImgShowOnPosCompleted event notification
    private Runnable doNotifyImgShowOnPosCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getImgShowOnPosResult();
            notifyCompletionEvent(ImgShowOnPosCompleted.class, connectionLayerService.getImgShowOnPosResult());
        }
    };

    // callback for ReversalCompleted event notification
    private Runnable doNotifyReversalCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getReversalResult();
            notifyCompletionEvent(ReversalCompleted.class, connectionLayerService.getReversalResult());
        }
    };

    // callback for ReversalInfoCompleted event notification
    private Runnable doNotifyReversalInfoCompletionToMainThread = new Runnable() {
        // Reversal info does not update lastTransactionResult, unlike the transaction completions
        // above.
        @Override
        public void run() {
            notifyCompletionEvent(ReversalInfoCompleted.class, connectionLayerService.getReversalInfoResult());
        }
    };

    private Runnable doNotifyCloseSessionCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            lastTransactionResult = connectionLayerService.getCloseSessionResult();
            notifyCompletionEvent(CloseSessionCompleted.class, connectionLayerService.getCloseSessionResult());
        }
    };

    private Runnable doNotifyCardInteractionCompletionToMainThread = new Runnable() {
        // Stores the card interaction result in its own field, not in lastTransactionResult.
        @Override
        public void run() {
            cardInteractionResult =  connectionLayerService.getCardInteractionResult();
            notifyCompletionEvent(CardInteractionCompleted.class, connectionLayerService.getCardInteractionResult());
        }
    };

    private Runnable doNotifyDataAcquisitionCompletionToMainThread = new Runnable() {
        @Override
        public void run() {
            dataAcquisitionResponse =  connectionLayerService.getDataAcquisitionResponse();
            notifyCompletionEvent(DataAcquisitionCompleted.class, connectionLayerService.getDataAcquisitionResponse());
        }
    };

    private Runnable doNotifyTotalResetCompletionToMainThread = new Runnable() {
        // Total reset does not update lastTransactionResult either.
        @Override
        public void run() {
            notifyCompletionEvent(TotalResetCompleted.class, connectionLayerService.getTotalResetResult());
        }
    };

    /**
     * This is the access method used to establish a new connection to the PoS specified by the DeviceIdentifier instance passed as first argument.
     *
     * @param deviceIdentifier - This is an instance of DeviceIdentifier that identifies the PoS to which connecting to.
     * @return false if the Connection Layer is not started up, true otherwise.
     */
    public boolean connectPos(DeviceIdentifier deviceIdentifier, String initString) {
        // Returns true once the request is handed to the service. Success or failure arrives later
        // through the PosConnection or PosConnectionError events.
        logger.logInfo(">>>  connectPos(...)");
        if (!isStartedUp()) {
            return false;
        }
        // The custom Wlan is passed along with a flag that is true only after setCustomWlan.
        // Otherwise the default Wlan built in the constructor is sent with false.
        connectionLayerService.connectPos(deviceIdentifier, initString, doNotifyConnectionCompletionToMainThread, doNotifyConnectionErrorToMainThread, customWlanExists, genericWlan);
        return true;
    }

    /**
     * This is the access method used to disconnect the PoS.
     */
    public void disconnectPos() {
        logger.logInfo("disconnectPos");
        if (!isStartedUp()) {
            return;
        }
        connectionLayerService.disconnectPos();
    }

    /**
     * This is the access method used to request the Connection Layer to start a DLL operation on the connected PoS with the specified bank host.
     */
    public void dll(String terminalId, BankHost bankHost, String idTrx, String additionalData) {
        // bankHost is dereferenced in the log before the started-up check, so it must not be null
        // even when the layer is down.
        logger.logInfo("dll GT " + bankHost.getGtIndex() + " terminalId=" + terminalId + " ip=" + bankHost.getIpAddress() + " port=" + bankHost.getTcpPort());
        if (isStartedUp()) {
            connectionLayerService.dll(terminalId, bankHost, idTrx, additionalData, DllType.FIRST, doNotifyDllCompletionToMainThread);
        } else
            logger.logInfo("dll: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to delete the specified terminal identifier on the connected PoS.
     */
    public void deleteTid(String terminalId, String idTrx) {
        logger.logInfo("delete TID " + terminalId);
        if (isStartedUp()) {
            // Reuses the DLL path with no bank host or additional data, and the result arrives as
            // a DllCompleted event.
            connectionLayerService.dll(terminalId, null, idTrx, null, DllType.DELETE_TID, doNotifyDllCompletionToMainThread);
        } else
            logger.logInfo("delete TID: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a payment operation on the connected PoS, with the specified parameters.
     * In particular, when the payment request is accepted by the Connection Layer an instance of PaymentCompleted is sent to the activity through the listener.
     *
     */
    public void payment(PaymentInputData paymentInputData) {
        logger.logInfo(">>> payment(PaymentInputData paymentInputData)");
        if (isStartedUp()) {
            connectionLayerService.payment(paymentInputData, doNotifyPaymentCompletionToMainThread);
        } else
            logger.logInfo("payment: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a refund operation on the connected PoS, with the specified parameters.
     *
     */

    public void refund(String terminalId, int refundAmount, String addPrivField) {
        logger.logInfo("Refund terminalId: " + terminalId + "  amount: " + refundAmount + " idtTrx: " + addPrivField);
        if (isStartedUp()) {
            connectionLayerService.refund(terminalId, refundAmount, addPrivField, doNotifyRefundCompletionToMainThread);
        } else
            logger.logInfo("refund: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a custom card reading operation on the connected PoS, with the specified parameters.
     *
     */
    public void customCardReading(int readingMode, String trackIdentifier, int numOccurrences,
                                  int trackPosition, String trackIdentifier2, int numOccurrences2, int trackPosition2,
                                  String trackIdentifier3, int numOccurrences3, int trackPosition3,
                                  String trackIdentifier4, int numOccurrences4, int trackPosition4,
                                  String trackIdentifier5, int numOccurrences5, int trackPosition5,
                                  String customTag) {

        logger.logInfo("customCardReading track=" + readingMode + " identifier 1=" + trackIdentifier + " num occurrences 1=" +
                numOccurrences + " position 1" + trackPosition + " identifier 2=" + trackIdentifier2 + " num occurrences 2=" +
                numOccurrences2 + "position 2" + trackPosition2 + " identifier 3=" + trackIdentifier3 + " num occurrences 3=" +
                numOccurrences3 + "position 3" + trackPosition3 + " identifier 4=" + trackIdentifier4 + " num occurrences 4=" +
                numOccurrences4 + "position 4" + trackPosition4 + " identifier 1=" + trackIdentifier5 + " num occurrences 5=" +
                numOccurrences5 + "position 5" + trackPosition5);

        if (isStartedUp()) {
            connectionLayerService.customCardReading(readingMode, trackIdentifier, numOccurrences,
                    trackPosition, trackIdentifier2, numOccurrences2, trackPosition2,
                    trackIdentifier3, numOccurrences3, trackPosition3, trackIdentifier4, numOccurrences4,
                    trackPosition4, trackIdentifier5, numOccurrences5, trackPosition5,
                    customTag, doNotifyCustomCardReadingCompletionToMainThread);
        } else
            logger.logInfo("customCardReading: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a totals session of the Local type on the PoS.
     *
     */
    public void localTotals() {
        if (isStartedUp()) {
            // The totals sessions differ only in the integer passed here: 1 for local, 2 for
            // daily, 3 for host. All three report through TotalsCompleted.
            connectionLayerService.totalsSession(TotalsResult.LOCAL_TOTALS, doNotifyTotalsCompletionToMainThread);
        } else
            logger.logInfo("Local Totals session: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a daily totals session on the PoS.
     *
     */
    public void dailyTotals() {
        if (isStartedUp()) {
            connectionLayerService.totalsSession(TotalsResult.DAILY_TOTALS, doNotifyTotalsCompletionToMainThread);
        } else
            logger.logInfo("Daily Totals session: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to show an image on the connected PoS.
     *
     */
    public void imgShowOnPos(byte[] imageData, int time, int imgType, int codeAction) {
        if (isStartedUp()) {
            connectionLayerService.imgShowOnPosSession(imageData, time, imgType, codeAction, doNotifyImgShowOnPosCompletionToMainThread);
        } else
            logger.logInfo("Show Image session: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a pre-authorization operation on the connected PoS
     * When the pre-authorization request is accepted by the Connection Layer an instance of PreAuthorizationCompleted is sent to the activity through the listener.
     *
     */
    /**
     * preAutorizzazione integrativa
     */
    public void intPreAuthorization(String terminalID, int amount, String idtrx, String addData) {
        logger.logInfo(">>> intPreAuthorization(String terminalId, int amount, String idtrx, String preAuthCode)");
        intPreAuthorization(terminalID, amount, idtrx, addData, null, null);
    }

    /**
     * This is the access method used to request the Connection Layer to start a pre-authorization operation on the connected PoS
     * When the pre-authorization request is accepted by the Connection Layer an instance of PreAuthorizationCompleted is sent to the activity through the listener.
     *
     */
    /**
     * PreAutorizzazione integrativa con addPrivField47 e addPrivField48 opzionali
     */
    public void intPreAuthorization(String terminalID, int amount, String idtrx, String addData, String addPrivField47, String addPrivField48) {
        logger.logInfo(">>> intPreAuthorization(String terminalId, int amount, String idTrx, String preAuthCode, String addDataField47, String addDataField48)");
        logger.logInfo("Integrative pre-authorization terminalId: " + terminalID + " amount: " + amount + " idTrx: " + idtrx + " pre-auth code" + addData + " addDataField47: " + addPrivField47 + " addDataField48: " + addPrivField48);
        if (isStartedUp()) {

            // costruisco il dato di ingresso, aggiungendo il corretto codice operativo
            PreAuthInputData preAuthInputData = new PreAuthInputData();
            // Unlike the plain pre-authorization, this sets the pre-auth code from addData. The op
            // type passed is 1.
            preAuthInputData.setTerminalId(terminalID);
            preAuthInputData.setAmount(amount);
            preAuthInputData.setIdTrx(idtrx);
            preAuthInputData.setPreAuthCode(addData);
            preAuthInputData.setAddDataField47(addPrivField47);
            preAuthInputData.setAddDataField48(addPrivField48);
            preAuthInputData.setOpType(1);

            // The service accepts only the custom wrapper, so the plain input data is wrapped
            // before sending.
            PreAuthInputDataCustom preAuthInputDataCustom = new PreAuthInputDataCustom(preAuthInputData);

            connectionLayerService.preAuthorization(preAuthInputDataCustom, doNotifyPreAuthorizationCompletionToMainThread);
        } else
            logger.logInfo("Integrative PreAuthorization: connection layer not started up");
    }

    public void intPreAuthorizationCustom(PreAuthInputDataCustom preAuthInputDataCustom) {
        logger.logInfo(">>> intPreAuthorizationCustom(PreAuthInputDataCustom preAuthInputDataCustom))");
        if (isStartedUp()) {
            // Overwrites any op type already set on the caller's object with 1, mutating the
            // argument.
            preAuthInputDataCustom.setOpType(1);
            connectionLayerService.preAuthorization(preAuthInputDataCustom, doNotifyPreAuthorizationCompletionToMainThread);
        } else
            logger.logInfo("Integrative PreAuthorization: connection layer not started up");
    }

    /**
     * This is the access method used to get the result of the last performed transaction on the connected PoS.
     *
     * @return Instance of the TransactionResult hierarchy sub-classes.
     */
    public TransactionResult getLastTransactionResult() {
        logger.logInfo("getLastTransactionResult");
        // Reads from the service, not from the local lastTransactionResult field. The service must
        // be set, or this throws NullPointerException.
        return connectionLayerService.getLastTransactionResult();
    }

    /**
     * This is the access method used to get the information on the connected PoS.
     *
     * @return Instance of the PosInfo class.
     */
    public PosInfo getPosInfo() {
        // Unguarded. It throws NullPointerException if called before the service is connected.
        return connectionLayerService.getPosInfo();
    }


    /**
     * This is the access method used to get an instance of PosPlugin associated to the connected PoS.
     *
     * @return Instance of the PosPlugin class.
     */
    protected PosPlugin getPosPlugin() {
        return connectionLayerService.getPosPlugin();
    }

    /**
     * This is the access method used to get the current status on the connected PoS.
     *
     * @return Instance of the PosStatus class.
     */
    public PosStatus getPosStatus() {
        return connectionLayerService.getPosStatus();
    }


    /**
     * This is the access method used to request the Connection Layer to start a host totals session on the PoS.
     *
     */
    public void hostTotals() {
        if (isStartedUp()) {
            connectionLayerService.totalsSession(TotalsResult.HOST_TOTALS, doNotifyTotalsCompletionToMainThread);
        } else
            logger.logInfo("Host Totals session: connection layer not started up");
    }

    /**
     * This is the access method used to get the abilitation of the terminal identifier at the specified index.
     * @deprecated
     */
    @Deprecated
    public long getTIDAbilitation(int TIDindex) {
        return connectionLayerService.getTIDAbilitation(TIDindex);
    }

    /**
     * Looks up the TID by exact, case-sensitive match and returns 0 when it is not found or when
     * POS info is unavailable. A null TID in the list throws.
     */
    public long getTIDAbilitation(String TID) {
        LinkedList<TIDInfo> tidInfoList = getTIDsInfo();
        long TIDAbilitation = 0;
        if (tidInfoList != null) {
            for (int i = 0; i < tidInfoList.size(); i++) {
                if (tidInfoList.get(i).getTID().equals(TID)) {
                    return tidInfoList.get(i).getTidAbilitation();
                }
            }
        }
        return TIDAbilitation;
    }

    /**
     * This is the access method used to get the terminal identifier at the specified index.
     *
     * @return TerminalId associated to the specified index.
     */
    public String getTerminalId(int TIDindex) {
        return connectionLayerService.getTerminalId(TIDindex);
    }


    public LinkedList<TIDInfo> getTIDsInfo() {
        logger.logInfo(">>> getTIDsInfo()");
        // Returns an empty list rather than null when there is no service or no POS info. It calls
        // getPosInfo twice, so both reads must agree.
        if (connectionLayerService != null && connectionLayerService.getPosInfo() != null) {
            return connectionLayerService.getPosInfo().getTidInfoList();
        } else
            return new LinkedList<>();
    }

    /**
     * This is the access method used to request the Connection Layer to start a pre-authorization operation on the connected PoS
     * When the pre-authorization request is accepted by the Connection Layer an instance of PreAuthorizationCompleted is sent to the activity through the listener.
     *
     */
    public void preAuthorization(String terminalID, int amount, String idtrx) {
        logger.logInfo(">>> preAuthorization(String terminalId, int amount, String idTrx)");
        preAuthorization(terminalID, amount, idtrx, null, null);
    }

    /**
     * This is the access method used to request the Connection Layer to start a pre-authorization operation on the connected PoS
     * When the pre-authorization request is accepted by the Connection Layer an instance of PreAuthorizationCompleted is sent to the activity through the listener.
     *
     */
    /**
     * PreAutorizzazione con addPrivField47 e addPrivField48 opzionali
     */
    public void preAuthorization(String terminalID, int amount, String idtrx, String addPrivField47, String addPrivField48) {
        logger.logInfo(">>> preAuthorization(String terminalId, int amount, String idTrx, String addDataField47, String addDataField48)");
        logger.logInfo("Pre-authorization terminalId: " + terminalID + " amount: " + amount + " idTrx: " + idtrx + " addDataField47: " + addPrivField47 + " addDataField48: " + addPrivField48);
        if (isStartedUp()) {

            // costruisco il dato di ingresso, aggiungendo il corretto codice operativo
            PreAuthInputData preAuthInputData = new PreAuthInputData();
            preAuthInputData.setTerminalId(terminalID);
            preAuthInputData.setAmount(amount);
            preAuthInputData.setIdTrx(idtrx);
            preAuthInputData.setAddDataField47(addPrivField47);
            preAuthInputData.setAddDataField48(addPrivField48);
            // A plain pre-authorization uses op type 0 and sets no pre-auth code.
            preAuthInputData.setOpType(0);

            PreAuthInputDataCustom preAuthInputDataCustom = new PreAuthInputDataCustom(preAuthInputData);

            connectionLayerService.preAuthorization(preAuthInputDataCustom, doNotifyPreAuthorizationCompletionToMainThread);
        } else
            logger.logInfo("PreAuthorization: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a pre-authorization closure operation on the connected PoS
     * When the pre-authorization request is accepted by the Connection Layer an instance of PreAuthorizationCompleted is sent to the activity through the listener.
     *
     */
    public void closePreAuthorization(String terminalID, int amount, String idtrx, String addData) {
        logger.logInfo(">>> closePreAuthorization(String terminalId, int amount, String idTrx, String preAuthCode)");
        closePreAuthorization(terminalID, amount, idtrx, addData, null, null);
    }

    /**
     * This is the access method used to request the Connection Layer to start a pre-authorization closure operation on the connected PoS
     * When the pre-authorization request is accepted by the Connection Layer an instance of PreAuthorizationCompleted is sent to the activity through the listener.
     *
     */


    /**
     * chiusura di una preAutorizzazione integrativa
     */
    public void closePreAuthorization(String terminalID, int amount, String idtrx, String addData, String addPrivField47, String addPrivField48) {
        logger.logInfo(">>> closePreAuthorization(String terminalId, int amount, String idTrx, String preAuthCode, String addDataField47, String addDataField48)");
        logger.logInfo("Close pre-authorization terminalId: " + terminalID + " amount: " + amount + " idTrx: " + idtrx + " pre-auth code" + addData + " addDataField47: " + addPrivField47 + " addDataField48: " + addPrivField48);
        if (isStartedUp()) {

            // costruisco il dato di ingresso, aggiungendo il corretto codice operativo
            PreAuthInputData preAuthInputData = new PreAuthInputData();
            preAuthInputData.setTerminalId(terminalID);
            preAuthInputData.setAmount(amount);
            preAuthInputData.setIdTrx(idtrx);
            preAuthInputData.setPreAuthCode(addData);
            preAuthInputData.setAddDataField47(addPrivField47);
            preAuthInputData.setAddDataField48(addPrivField48);
            // Closure uses op type 2 and carries the pre-auth code from addData.
            preAuthInputData.setOpType(2);

            PreAuthInputDataCustom preAuthInputDataCustom = new PreAuthInputDataCustom(preAuthInputData);

            connectionLayerService.preAuthorization(preAuthInputDataCustom, doNotifyPreAuthorizationCompletionToMainThread);
        } else
            logger.logInfo("Closure PreAuthorization: connection layer not started up");
    }

    public void closePreAuthorizationCustom(PreAuthInputDataCustom preAuthInputDataCustom) {
        logger.logInfo(">>> closePreAuthorizationCustom(PreAuthInputDataCustom preAuthInputDataCustom)");
        if (isStartedUp()) {
            // Forces op type 2 on the caller's object before sending.
            preAuthInputDataCustom.setOpType(2);
            connectionLayerService.preAuthorization(preAuthInputDataCustom, doNotifyPreAuthorizationCompletionToMainThread);
        } else
            logger.logInfo("Closure PreAuthorization: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a Retroactive Reverse operation on the connected PoS
     * When the retroactiveReverse request is accepted by the Connection Layer an instance of ReversalCompleted is sent to the activity through the listener.
     *
     */

    /**
     * Retroactive Reversal with addPrivField47 and addPrivField48 not mandatory
     */
    public void retroactiveReversePayment(String terminalID, RetroactiveReversalInputData inputData, String addPrivField47, String addPrivField48)
    {
        logger.logInfo("retroactiveReversePayment");
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getPan_abi());
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getAiic());
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getOp_amount());
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getOp_stan());
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getOp_authorization_code());
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getOp_date());
        logger.logInfo("retroactiveReversePayment:  retroactiveReversalInputData  ==  " + inputData.getOp_time());

        // Retroactive reversal uses op type 2. The terminal ID goes in the idtrx position of
        // reversePaymentReq.
        this.reversePaymentReq(2, terminalID, inputData, addPrivField47, addPrivField48);
    }


    /**
     * This is the access method used to request the Connection Layer to start a reverse operation on the connected PoS
     * When the reverse request is accepted by the Connection Layer an instance of ReversalCompleted is sent to the activity through the listener.
     *
     */
    @Deprecated
    public void reversePayment(String paymentIdTrx, String idtrx) {
        logger.logInfo("reversePayment paymentIdTrx=" + paymentIdTrx + " idtrx=" + idtrx);
        // paymentIdTrx is logged only, and never sent.
        reversePaymentReq(1, idtrx, null, null, null);
    }

    public void reversePayment(String idtrx, String addDataField47, String addDataField48){
        logger.logInfo("reversePayment idtrx=" + idtrx);
        logger.logInfo("reversePayment addDataField47=" + addDataField47);
        logger.logInfo("reversePayment addDataField48=" + addDataField48);

        reversePaymentReq(1, idtrx, null, addDataField47, addDataField48);
    }

    /**
     * All reversals funnel here with op type 1 or 2. When the layer is not started up, the request
     * is only logged.
     */
    private void reversePaymentReq(int opType, String idtrx, RetroactiveReversalInputData retroactiveReversalInputData, String addDataField47, String addDataField48)
    {
        logger.logInfo("reversePaymentReq");
        if (isStartedUp()) {
            connectionLayerService.reversePayment(opType, idtrx, retroactiveReversalInputData, addDataField47, addDataField48, doNotifyReversalCompletionToMainThread);
        } else
            logger.logInfo("reversePaymentReq: connection layer not started up");
    }


    /**
     * This is the access method used to request the Connection Layer to start a reboot operation on the connected PoS
     * When the reboot request is accepted by the Connection Layer an instance of RebootCompleted is sent to the activity through the listener.
     *
     */
    public void reboot(String idTrx) {
        if (isStartedUp()) {
            connectionLayerService.rebootSession(idTrx, doNotifyRebootCompletionToMainThread);
        } else
            logger.logInfo("Host Reboot session: connection layer not started up");
    }

    public void reversalInfoReq(String idtrx) {
        logger.logInfo("Access Method Log:  reversalInfoReq ( " + idtrx + " )");
        if (isStartedUp()) {
            connectionLayerService.reversalInfoReq(idtrx, doNotifyReversalInfoCompletionToMainThread);
        } else
            logger.logInfo("reversalInfoReq: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a payment operation on the connected PoS, with the specified parameters.
     * In particular, when the payment request is accepted by the Connection Layer an instance of PaymentCompleted is sent to the activity through the listener.
     *
     */
    public void payment(String terminalID, int amount, String idtrx, boolean offlineFlag) {
        logger.logInfo(">>> payment(String terminalId, int amount, String idtrx, boolean onlineFlag)");
        payment(terminalID, amount, idtrx, offlineFlag, null, null);
    }

    /**
     * This is the access method used to request the Connection Layer to start a payment operation on the connected PoS, with the specified parameters related to privFiled47 and privFiled48
     * In particular, when the payment request is accepted by the Connection Layer an instance of PaymentCompleted is sent to the activity through the listener.
     *
     */
    public void payment(String terminalID, int amount, String idtrx, boolean onlineFlag, String addDataField47, String addDataField48) {
        logger.logInfo(">>> payment(String terminalId, int amount, String idtrx, boolean onlineFlag, String addDataField47, String addDataField48)");
        String flag;
        if (onlineFlag) {
            // The boolean parameter is named offlineFlag in the caller and onlineFlag here. true
            // selects "FC80" and false selects "FC00", and the result is sent as the pay-tech
            // filter.
            flag = "FC80";
        } else {
            flag = "FC00";
        }
        payment(terminalID, amount, idtrx, flag, addDataField47, addDataField48);
    }

    /**
     * This is the access method used to request the Connection Layer to start a payment operation on the connected PoS, with the specified payment technology filter
     * In particular, when the payment request is accepted by the Connection Layer an instance of PaymentCompleted is sent to the activity through the listener.
     *
     */
    public void payment(String terminalID, int amount, String idtrx, String addData) {
        logger.logInfo(">>> payment(String terminalId, int amount, String idtrx, String payTechFilter)");
        payment(terminalID, amount, idtrx, addData, null, null);
    }

    /**
     * This is the access method used to request the Connection Layer to start a payment operation on the connected PoS, with the specified parameters  related to privFiled47 and privFiled48
     * In particular, when the payment request is accepted by the Connection Layer an instance of PaymentCompleted is sent to the activity through the listener.
     *
     */
    public void payment(String terminalID, int amount, String idtrx, String addData, String addPrivField47, String addPrivField48) {
        logger.logInfo(">>> payment(String terminalId, int amount, String idtrx, String payTechFilter, String addDataField47, String addDataField48)");
        logger.logInfo("Payment terminalId: " + terminalID + " amount: " + amount + " idTrx: " + idtrx + " payTechFilter: " + addData + " addDataField47: " + addPrivField47 + " addDataField48: " + addPrivField48);
        if (isStartedUp()) {
            PaymentInputData paymentInputData = new PaymentInputData();
            paymentInputData.setTerminalId(terminalID);
            paymentInputData.setPaymentAmount(amount);
            paymentInputData.setIdTrx(idtrx);
            // addData is stored as the pay-tech filter.
            paymentInputData.setPayTechFilter(addData);
            paymentInputData.setAddDataField47(addPrivField47);
            paymentInputData.setAddDataField48(addPrivField48);
            connectionLayerService.payment(paymentInputData, doNotifyPaymentCompletionToMainThread);
        } else
            logger.logInfo("payment: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a bill Payment operation on the connected PoS, with the specified parameters
     * In particular, when the bill Payment request is accepted by the Connection Layer an instance of PaymentCompleted is sent to the activity through the listener.
     *
     */
    public void billPayment(String terminalID, int amount, String idtrx, String addPrivField47, String addPrivField48) {
        logger.logInfo(">>> billPayment(String terminalId, int amount, String idTrx, String addDataField47, String addDataField48)");
        logger.logInfo("Bill payment terminalId: " + terminalID + " amount: " + amount + " idTrx: " + idtrx + " addDataField47: " + addPrivField47 + " addDataField48: " + addPrivField48);

        // A bill payment is an ordinary payment with the fixed filter "FCA0". Its result arrives
        // as PaymentCompleted.
        payment(terminalID, amount, idtrx, "FCA0", addPrivField47, addPrivField48);
    }

    /**
     * This is the access method used to cancel the last transaction initiated by the connection layer.
     */
    public void cancelTransaction() {
        logger.logInfo("cancelTransaction");
        if (isStartedUp()) {
            // Cancels through the service only. The outcome, if any, arrives through the pending
            // operation's own completion event.
            connectionLayerService.cancelTransaction();
        } else
            logger.logInfo("cancelTransaction: connection layer not started up");

    }

    /**
     * This is the access method used to request the Connection Layer to perform a TMS closeSession operation on the connected PoS.
     *
     */
    public void closeSession() {
        if (isStartedUp()) {
            connectionLayerService.closeSession(doNotifyCloseSessionCompletionToMainThread);
        } else
            logger.logInfo("closeSession: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to perform a TMS total reset operation on the connected PoS.
     *
     */
    public void totalReset(String terminalId) {
        logger.logInfo("total reset");
        if (isStartedUp()) {
            connectionLayerService.totalReset(terminalId, doNotifyTotalResetCompletionToMainThread);
        } else
            logger.logInfo("total reset: connection layer not started up");
    }

    /**
     * This is the access method used to request the Connection Layer to start a card interaction operation on the connected PoS, with the specified request
     *
     */
    public void cardInteraction(CardInteractionRequest cardInteractionRequest) {
        logger.logInfo("cardInteraction");
        if (isStartedUp()) {
            connectionLayerService.cardInteraction(cardInteractionRequest, doNotifyCardInteractionCompletionToMainThread);
        } else
            logger.logInfo("refund: connection layer not started up");
    }

    public void dataAcquisition(DataAcquisitionRequest dataAcquisitionRequest) {
        logger.logInfo("dataAcquisitionRequest: " + dataAcquisitionRequest);
        if (isStartedUp()) {
            connectionLayerService.dataAcquisition(dataAcquisitionRequest, doNotifyDataAcquisitionCompletionToMainThread);
        } else
            logger.logInfo("refund: connection layer not started up");
    }

    /**
     * Each add method replaces the previous listener rather than adding to a list, so only one
     * listener per event is kept. Passing null disables it.
     */
    public void addOnStatusMessageEventListener(OnStatusMessageEventListener onStatusMessageEventListener) {
        logger.logInfo("addOnStatusMessageEventListener");
        this.onStatusMessageEventListener = onStatusMessageEventListener;
    }

    public void addOnPosConnectionListener(OnPosConnectionListener onPosConnectionListener) {
        this.onPosConnectionListener = onPosConnectionListener;
    }


    public void addOnPosConnectionErrorListener(OnPosConnectionErrorListener onPosConnectionErrorListener) {
        this.onPosConnectionErrorListener = onPosConnectionErrorListener;
    }

    public void addOnPosStatusChangedListener(OnPosStatusChangedListener onPosStatusChangedListener) {
        this.onPosStatusChangedListener = onPosStatusChangedListener;
    }

    public void addOnConnectionLayerStartedListener(OnConnectionLayerStartedListener onConnectionLayerStartedListener) {
        this.onConnectionLayerStartedListener = onConnectionLayerStartedListener;
    }

    public void addOnConnectionLayerStoppedListener(OnConnectionLayerStoppedListener onConnectionLayerStoppedListener) {
        this.onConnectionLayerStoppedListener = onConnectionLayerStoppedListener;
    }


    public void addOnServiceOperationReceiptReceivedListener(OnServiceOperationReceiptReceivedListener onServiceOperationReceiptReceivedListener) {
        this.onServiceOperationReceiptReceivedListener = onServiceOperationReceiptReceivedListener;
    }

    public void addOnDllCompletedListener(OperationListener<DllResult> dllCompletedListener) {
        this.dllCompletedListener = dllCompletedListener;
    }

    public void addOnPaymentCompletedListener(OperationListener<PaymentResult> paymentCompletedListener) {
        this.paymentCompletedListener = paymentCompletedListener;
    }

    public void addOnRefundCompletedListener (OperationListener<RefundResult> refundCompletedListener)
    {
        this.refundCompletedListener = refundCompletedListener;
    }

    public void addOnCustomCardReadingCompletedListener(OperationListener<CustomCardReadingResult> customCardReadingCompletedListener) {
        this.customCardReadingCompletedListener = customCardReadingCompletedListener;
    }

    public void addOnPreAuthorizationCompletedListener(OperationListener<PreAuthorizationResult> preAuthorizationCompletedListener) {
        this.preAuthorizationCompletedListener = preAuthorizationCompletedListener;
    }

    public void addOnTotalsCompletedListener(OperationListener<TotalsResult> totalsCompletedListener) {
        this.totalsCompletedListener = totalsCompletedListener;
    }

    public void addOnRebootCompletedListener(OperationListener<RebootResult> rebootCompletedListener) {
        this.rebootCompletedListener = rebootCompletedListener;
    }

    public void addOnImgShowOnPosCompletedListener(OperationListener<ImgShowOnPosResult> imgShowOnPosCompletedListener) {
        this.imgShowOnPosCompletedListener = imgShowOnPosCompletedListener;
    }

    public void addOnReversalCompletedListener(OperationListener<ReversalResult> reversalCompletedListener) {
        this.reversalCompletedListener = reversalCompletedListener;
    }

    public void addOnReversalInfoCompletedListener(OperationListener<ReversalInfoResult> reversalInfoCompletedListener) {
        this.reversalInfoCompletedListener = reversalInfoCompletedListener;
    }

    public void addOnCloseSessionCompletedListener(OperationListener<CloseSessionResult> closeSessionCompletedListener) {
        this.closeSessionCompletedListener = closeSessionCompletedListener;
    }

    public void addOnTotalResetCompletedListener(OperationListener<TotalResetResult> totalResetCompletedListener) {
        this.totalResetCompletedListener = totalResetCompletedListener;
    }

    public void addOnPosSoftwareUpdateCompletedListener(OperationListener<PosSoftwareUpdateResult> posSoftwareUpdateCompletedListener) {
        this.posSoftwareUpdateCompletedListener = posSoftwareUpdateCompletedListener;
    }

    public void addOnPosSoftwareUpdateProgressListener(OperationListener<PosSoftwareUpdateProgressValue> posSoftwareUpdateProgressListener) {
        // isActivityBound ignores its argument and depends only on boundActivity. Every event type
        // therefore switches between listener and reflective delivery together.
        this.posSoftwareUpdateProgressListener = posSoftwareUpdateProgressListener;
    }

    public void addOnSendFileToTrmCompletedListener(OperationListener<SendFileToTerminalResult> sendFileToTrmCompletedListener) {
        this.sendFileToTrmCompletedListener = sendFileToTrmCompletedListener;
    }

    public void addOnCardInteractionCompletedListener(OperationListener<CardInteractionResult> cardInteractionCompletedListener) {
        this.cardInteractionCompletedListener = cardInteractionCompletedListener;
    }

    public void addOnDataAcquisitionCompletedListener(OperationListener<DataAcquisitionResponse> dataAcquisitionCompletedListener) {
        this.dataAcquisitionCompletedListener = dataAcquisitionCompletedListener;
    }

    public void addOnPosWifiOpReqCompletedListener(OperationListener<PosWifiOpReqResult> posWifiOpReqCompletedListener)
    {
        this.posWifiOpReqCompletedListener = posWifiOpReqCompletedListener;
    }

    /**
     * This is the access method used to get the identifier of the current PoS.
     *
     * @return Instance of the DeviceIdentifier class.
     */
    public DeviceIdentifier getCurrentPos() {
        return connectionLayerService.getCurrentPos();
    }

    /**
     * This is the access method used to get the identifier of the connected PoS.
     *
     * @return String containing the PoS identifier.
     */
    public String getPosId() {
        return connectionLayerService.getPosId();
    }

    /**
     * This is the access method used to get the software version of the connected PoS.
     *
     * @return String containing the software version of the connected PoS.
     */
    public String getPosSoftwareVersion() {
        return connectionLayerService.getPosSoftwareVersion();
    }

    /**
     * This is the access method used to get the serial number of the connected PoS.
     *
     * @return String containing the serial number of the connected PoS.
     */
    public String getPosSerialNumber() {
        return connectionLayerService.getPosSerialNumber();
    }

    /**
     * This is the access method used to get the primary terminal identifiers associated to the connected PoS.
     *
     * @return String containing the primary terminal identifier.
     */
    public String getTerminalId() {
        return connectionLayerService.getTerminalId();
    }

    /**
     * This is the access method used to check if the Connection Layer is started up.
     *
     * @return Boolean value containing TRUE if the Connection Layer is started up, FALSE otherwise.
     */
    public boolean isStartedUp() {
        // The layer counts as started only when a service reference exists and the service itself
        // reports started.
        if (connectionLayerService == null) {
            return false;
        }
        return connectionLayerService.isStartedUp();
    }

    /**
     * This is the access method used to shutdown the Connection Layer.
     */
    public void shutdown() {
        logger.logInfo("shutdown");
        if (!isStartedUp()) {
            return;
        }
        // Stopping is reported asynchronously through the ConnectionLayerStopped runnable, which
        // also unbinds the activity.
        connectionLayerService.shutdown();
    }

    /**
     * Detaches the current activity without stopping the service. Later events go to listeners.
     */
    public void unbindActivity() {
        logger.logInfo("unbindActivity");
        unbindFromLibPosService();
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Delivers an event that carries no argument. When no activity is bound, only the
     * PosConnection, ConnectionLayerStarted and ConnectionLayerStopped listeners are consulted,
     * and any other annotation type is silently dropped. When an activity is bound, registered
     * listeners are ignored and the activity method carrying the annotation is invoked by
     * reflection instead.
     */
    public void notifyEvent(Class<? extends Annotation> annotationType) {
        logger.logInfo(">>> notifyEvent");
        // The activity takes precedence over listeners. Listeners are reached only after
        // boundActivity has been cleared by unbindFromLibPosService, or when startup ran without
        // an activity.
        if (!isActivityBound(annotationType)) {
            logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName());
            if (annotationType == PosConnection.class && onPosConnectionListener != null) {
                onPosConnectionListener.onPosConnected();
            } else if (annotationType == ConnectionLayerStarted.class && onConnectionLayerStartedListener != null) {
                onConnectionLayerStartedListener.onConnectionLayerStarted();
            } else if (annotationType == ConnectionLayerStopped.class && onConnectionLayerStoppedListener != null) {
                onConnectionLayerStoppedListener.onConnectionLayerStopped();
            }
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName());
                try {
                    // The annotated method is invoked with no arguments, so it must declare none.
                    // A mismatch or an exception thrown inside it is caught and logged, and it
                    // never reaches the service thread.
                    annotatedMethod.invoke(boundActivity);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Same routing as notifyEvent but passes the ConnectionError. When unbound and no error
     * listener is set, the error code is only logged, and a null error logs an empty code.
     */
    public void notifyConnectionErrorEvent(Class<? extends Annotation> annotationType, ConnectionError connectionError) {
        logger.logInfo(">>> notifyConnectionErrorEvent");
        logger.logInfo("isActivityBound(annotationType)  -->  " + isActivityBound(annotationType));
        if (!isActivityBound(annotationType)) {
            if (annotationType == PosConnectionError.class && onPosConnectionErrorListener != null)
                onPosConnectionErrorListener.onPosConnectionError(connectionError);
            else
                logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName()
                        + ": connection error code == " + ((connectionError != null) ? connectionError.getConnectionErrorCode().name() : "") + "");
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName()
                        + " connection error code=" + ((connectionError != null) ? connectionError.getConnectionErrorCode().name() : "") + "");
                try {
                    annotatedMethod.invoke(boundActivity, connectionError);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Delivers the current PosStatus. Unlike the error path, the log lines here dereference
     * posStatus without a null check, so a null status throws NullPointerException before
     * dispatch.
     */
    public void notifyPosStatusEvent(Class<? extends Annotation> annotationType, PosStatus posStatus) {
        logger.logInfo(">>> notifyPosStatusEvent");
        if (!isActivityBound(annotationType)) {
            if (annotationType == PosStatusChanged.class && onPosStatusChangedListener != null)
                onPosStatusChangedListener.onPosStatusChanged(posStatus);
            else
                logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName()
                        + ": status code=" + posStatus.getPosStatusCode() + "");
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method " + boundActivity.getClass().getName() + "." + annotatedMethod.getName() + " status code=" + posStatus.getPosStatusCode() + "");
                try {
                    annotatedMethod.invoke(boundActivity, posStatus);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Progress events go to the activity when one is bound, otherwise to
     * posSoftwareUpdateProgressListener. The value is dereferenced for logging before the listener
     * check, so it must be non-null.
     */
    public void notifyPosSoftwareUpdateProgressEvent(Class<? extends Annotation> annotationType, PosSoftwareUpdateProgressValue posSoftwareUpdateProgressValue) {
        logger.logInfo(">>>  notifyPosSoftwareUpdateProgressEvent");
        if (!isActivityBound(annotationType)) {
            logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName() + ": service operation receipt result=" + posSoftwareUpdateProgressValue.getValue());
            if (annotationType == PosSoftwareUpdateProgress.class && posSoftwareUpdateProgressListener != null) {
                posSoftwareUpdateProgressListener.onOperationDone(posSoftwareUpdateProgressValue);
            }
            return;
        }

        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method " + boundActivity.getClass().getName() + "." + annotatedMethod.getName() + " service operation receipt result=" + posSoftwareUpdateProgressValue.getValue());
                try {
                    annotatedMethod.invoke(boundActivity, posSoftwareUpdateProgressValue);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Result of a file transfer to the terminal. String concatenation in the logs tolerates a null
     * result, and the listener receives whatever the service returned.
     */
    public void notifySendFileToTrmCompletionEvent(Class<? extends Annotation> annotationType, SendFileToTerminalResult sendFileToTrmResult)
    {
        logger.logInfo(">>>  notifySendFileToTrmCompletionEvent");
        if (!isActivityBound(annotationType)) {
            logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName() + ": service operation receipt result=" + sendFileToTrmResult + "");
            if(annotationType == SendFileToTerminalCompleted.class && sendFileToTrmCompletedListener != null)
                sendFileToTrmCompletedListener.onOperationDone(sendFileToTrmResult);
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName()
                        + " service operation receipt result=" + sendFileToTrmResult + "");
                try {
                    annotatedMethod.invoke(boundActivity, sendFileToTrmResult);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Status messages follow the same activity-first routing. statusMessageResult is dereferenced
     * in every log path, so it must not be null.
     */
    public void notifyStatusMessageEvent(Class<? extends Annotation> annotationType, StatusMessageResult statusMessageResult) {
        logger.logInfo(">>> notifyStatusMessageEvent");
        if (!isActivityBound(annotationType)) {
            if (annotationType == StatusMessageEvent.class && onStatusMessageEventListener != null)
                onStatusMessageEventListener.onMessageReceived(statusMessageResult);
            else
                logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName() + ": statusMessageResult code=" + statusMessageResult.getCode() + "");
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName()
                        + " statusMessageResult code=" + statusMessageResult.getCode() + "");
                try {
                    annotatedMethod.invoke(boundActivity, statusMessageResult);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Receipts follow activity-first routing. The receipt is concatenated rather than
     * dereferenced, so null is passed through unchanged.
     */
    public void notifyServiceOperationReceiptEvent(Class<? extends Annotation> annotationType, ServiceOperationReceipt serviceOperationReceipt) {
        logger.logInfo("notifyServiceOperationReceiptEvent");
        if (!isActivityBound(annotationType)) {
            if (annotationType == ReceiptReceived.class && onServiceOperationReceiptReceivedListener != null)
                onServiceOperationReceiptReceivedListener.onServiceOperationReceiptReceived(serviceOperationReceipt);
            else
                logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName() + ": status code=" + serviceOperationReceipt + "");
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName()
                        + " service operation receipt type=" + serviceOperationReceipt + "");
                try {
                    annotatedMethod.invoke(boundActivity, serviceOperationReceipt);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    /**
     * Software update completion. getResult() is called for logging on both paths, so the result
     * must be non-null.
     */
    public void notifyPosSoftwareUpdateCompletionEvent(Class<? extends Annotation> annotationType, PosSoftwareUpdateResult posSoftwareUpdateResult) {
        logger.logInfo(">>>  notifyPosSoftwareUpdateCompletionEvent");
        if (!isActivityBound(annotationType)) {
            logger.logInfo("notification not sent because there is no longer boundActivity: " + annotationType.getName()
                    + ": service operation receipt result=" + posSoftwareUpdateResult.getResult() + "");

            if(annotationType == PosSoftwareUpdateCompleted.class && posSoftwareUpdateCompletedListener != null)
                posSoftwareUpdateCompletedListener.onOperationDone(posSoftwareUpdateResult);
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName()
                        + " service operation receipt result=" + posSoftwareUpdateResult.getResult() + "");
                try {
                    annotatedMethod.invoke(boundActivity, posSoftwareUpdateResult);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }


    /**
     * Generic completion dispatcher for every OperationListener-based result. Without a bound
     * activity, the first listener whose annotation type matches gets the argument cast to its
     * result type. A mismatched argument would throw ClassCastException here, because only the
     * reflective branch is wrapped in try/catch.
     */
    public void notifyCompletionEvent(Class<? extends Annotation> annotationType, Object annotatedMethodArgument) {
        logger.logInfo("Access Method Log:  notifyCompletionEvent ( ... )");
        // Each branch below returns after delivery, so at most one listener receives a given event
        // even if several checks could match.
        if (!isActivityBound(annotationType))
        {
            if(annotationType == DllCompleted.class && dllCompletedListener != null)
            {
                dllCompletedListener.onOperationDone((DllResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == PaymentCompleted.class && paymentCompletedListener != null)
            {
                paymentCompletedListener.onOperationDone((PaymentResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == PreAuthorizationCompleted.class && preAuthorizationCompletedListener != null)
            {
                preAuthorizationCompletedListener.onOperationDone((PreAuthorizationResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == ReversalCompleted.class && reversalCompletedListener != null)
            {
                reversalCompletedListener.onOperationDone((ReversalResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == ReversalInfoCompleted.class && reversalInfoCompletedListener != null)
            {
                reversalInfoCompletedListener.onOperationDone((ReversalInfoResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == RefundCompleted.class && refundCompletedListener != null)
            {
                refundCompletedListener.onOperationDone((RefundResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == CloseSessionCompleted.class && closeSessionCompletedListener != null)
            {
                closeSessionCompletedListener.onOperationDone((CloseSessionResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == TotalsCompleted.class && totalsCompletedListener != null)
            {
                totalsCompletedListener.onOperationDone((TotalsResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == CustomCardReadingCompleted.class && customCardReadingCompletedListener != null)
            {
                customCardReadingCompletedListener.onOperationDone((CustomCardReadingResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == ImgShowOnPosCompleted.class && imgShowOnPosCompletedListener != null)
            {
                imgShowOnPosCompletedListener.onOperationDone((ImgShowOnPosResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == RebootCompleted.class && rebootCompletedListener != null)
            {
                rebootCompletedListener.onOperationDone((RebootResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == CardInteractionCompleted.class && cardInteractionCompletedListener != null)
            {
                cardInteractionCompletedListener.onOperationDone((CardInteractionResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == DataAcquisitionCompleted.class && dataAcquisitionCompletedListener != null)
            {
                dataAcquisitionCompletedListener.onOperationDone((DataAcquisitionResponse) annotatedMethodArgument);
                return;
            }

            if (annotationType == PosWifiOpReqCompleted.class && posWifiOpReqCompletedListener != null)
            {
                posWifiOpReqCompletedListener.onOperationDone((PosWifiOpReqResult) annotatedMethodArgument);
                return;
            }

            if (annotationType == TotalResetCompleted.class && totalResetCompletedListener != null)
            {
                totalResetCompletedListener.onOperationDone((TotalResetResult) annotatedMethodArgument);
                return;
            }

            // no listener registered for this event
            try {
                logger.logInfo("notification for " + annotatedMethodArgument.getClass().getSimpleName() + " not sent because missing listener or activity");
            } catch (Exception e) {
                logger.logInfo("notification for " + e.getLocalizedMessage());
            }
            return;
        }
        Method annotatedMethod = findMethodWithAnnotation(annotationType);
        if (annotatedMethod != null) {
            if (boundActivity != null) {
                logger.logInfo("notify " + annotationType.getName() + " event to the method "
                        + boundActivity.getClass().getName() + "." + annotatedMethod.getName() + "");
                try {
                    // The activity method receives the result as its single argument. Its
                    // parameter type must accept the runtime class of the result, or invoke fails
                    // and only a log line records it.
                    annotatedMethod.invoke(boundActivity, annotatedMethodArgument);
                } catch (Exception e) {
                    logger.logError("failed " + annotationType.getName() + " notify: " + e.getMessage());
                }
            } else
                logger.logError("failed " + annotationType.getName() + " notify: boundActivity is null");
        } else
            logger.logError("annotation " + annotationType.getName() + " not found");
    }

    public void setCustomWlan (Wlan genericWlan)
    {
        this.genericWlan = genericWlan;
        // Once set, the flag is never reset, so every later connectPos sends the custom Wlan.
        customWlanExists = true;
    }

    public void posWifiScanReq ()
    {
        logger.logInfo("Access Method Log:  posWifiScanReq ()");
        if (isStartedUp()) 
        {
            // The Wi-Fi requests pass distinct op types 1, 2, 4 and 8 to a shared path. All of
            // them report through PosWifiOpReqCompleted.
            this.posWifiOpReq(1, null);
        } 
        else
            logger.logInfo("posWifiScanReq: connection layer not started up");    
    }

    public void posWifiConnReq (PosWifiAPconn posWifiAPconn)
    {
        logger.logInfo("Access Method Log:  posWifiConnReq ( posWifiAPconn )");
        if (isStartedUp()) 
        {
            this.posWifiOpReq(2, posWifiAPconn);
        } 
        else
            logger.logInfo("posWifiConnReq: connection layer not started up");             
    }

    public void posWifiDisconnReq ()
    {
        logger.logInfo("Access Method Log:  posWifiDisconnReq ()");
        if (isStartedUp()) 
        {
            this.posWifiOpReq(4, null);
        } 
        else
            logger.logInfo("posWifiDisconnReq: connection layer not started up");           
    }

    public void posWifiStatusReq ()
    {
        logger.logInfo("Access Method Log:  posWifiStatusReq ()");
        if (isStartedUp()) 
        {
            this.posWifiOpReq(8, null);
        } 
        else
            logger.logInfo("posWifiStatusReq: connection layer not started up");        
    }

    private void posWifiOpReq (int opType, PosWifiAPconn posWifiAPconn)
    {
        logger.logInfo("Access Method Log:  posWifiOpReq ()");
        connectionLayerService.posWifiOpReq (opType, posWifiAPconn, doNotifyPosWifiOpReqCompletionToMainThread);
    }

    public PosWifiOpReqResult getPosWifiOpReqResult()
    {
        logger.logInfo("Access Method Log:  getPosWifiOpReqResult()");
        return connectionLayerService.getPosWifiOpReqResult();
    }

    public ReversalInfoResult getReversalInfoResult ()
    {
        logger.logInfo("Access Method Log:  getReversalInfoResult()");
        return connectionLayerService.getReversalInfoResult();
    }

    public void posSoftwareUpdate (String softwareName)
    {
        logger.logInfo("Access Method Log:  posSoftwareUpdate ( {" + softwareName + "} )");
        // This overload sends an empty version, deadline 0 and no TMS host.
        if (isStartedUp())
        {
            connectionLayerService.posSoftwareUpdate(softwareName,
                    "",
                    0,
                    null,
                    doNotifyPosSoftwareUpdateCompletionToMainThread,
                    doNotifyPosSoftwareUpdateProgressToMainThread);
        }
        else
            logger.logInfo("posSoftwareUpdate: connection layer not started up");
    }

    public void posSoftwareUpdate (String softwareName, String version, long dead)
    {
        logger.logInfo("Access Method Log:  posSoftwareUpdate ( {" + softwareName + "}, {" + version + "}, " + dead + " )");
        if (isStartedUp())
        {
            connectionLayerService.posSoftwareUpdate(softwareName,
                    version,
                    dead,
                    null,
                    doNotifyPosSoftwareUpdateCompletionToMainThread,
                    doNotifyPosSoftwareUpdateProgressToMainThread);
        }
        else
            logger.logInfo("posSoftwareUpdate: connection layer not started up");
    }

    public void posSoftwareUpdate (String version, long dead, TmsHost tmsHost)
    {
        logger.logInfo("Access Method Log:  posSoftwareUpdate ( {" + version + "}, " + dead + ", tmsHost )");
        if (isStartedUp())
        {
            // A TMS-host update sends an empty software name. The other fields come from the
            // caller.
            connectionLayerService.posSoftwareUpdate("",
                    version,
                    dead,
                    tmsHost,
                    doNotifyPosSoftwareUpdateCompletionToMainThread,
                    doNotifyPosSoftwareUpdateProgressToMainThread);
        }
        else
            logger.logInfo("posSoftwareUpdate: connection layer not started up");
    }

    public boolean isAsyncPosSoftwareUpdateSupported ()
    {
        return connectionLayerService.isAsyncPosSoftwareUpdateSupported();
    }

    public boolean isPosSoftwareUpdatePaused()
    {
        return connectionLayerService.isPosSoftwareUpdatePaused();
    }

    public long isPosSoftwareUpdateRunning()
    {
        return connectionLayerService.isPosSoftwareUpdateRunning();
    }

    public int pausePosSoftwareUpdate ()
    {
        return connectionLayerService.pausePosSoftwareUpdate();
    }

    public int resumePosSoftwareUpdate ()
    {
        return connectionLayerService.resumePosSoftwareUpdate();
    }

    public int posSoftwareUpdatePercentage ()
    {
        return connectionLayerService.posSoftwareUpdatePercentage();
    }

    @Deprecated
    public static String getSoftwareVersion()
    {
        return VERSION;
    }



    public void sendFileToTerminal(File file, FileType fileType, String fileOwner)
    {
        logger.logInfo("sendFileToTerminal file=" + file.getName() + " fileType=" + fileType + " fileOwner=" + fileOwner);
        // Defaults to fast mode with 1024-byte packets.
        this.sendFileToTerminal(file,
                fileType,
                fileOwner,
                true,
                1024);
    }

    private void sendFileToTerminal(File file, FileType fileType, String fileOwner, boolean fastMode, int packetSize)
    {
        logger.logInfo("sendFileToTerminal file=" + file.getName() + "; fileType=" + fileType + "; fileOwner=" + fileOwner + "; fastMode=" + fastMode + "; packetSize=" + packetSize);

        if(!isStartedUp())
        {
            logger.logInfo("sendFileToTerminal: connection layer not started up");
            return;
        }

        FileSendRequest fileSendRequest = new FileSendRequest(file,
                fileType,
                fileOwner);
        // A null input stream means the file could not be opened. The request is dropped and no
        // completion event is posted.
        if(fileSendRequest.getFileInputStream() == null)
        {
            logger.logError("sendFileToTerminal " + file.getName() + " access denied");
            return;
        }
        
        fileSendRequest.setFastMode(fastMode);
        fileSendRequest.setPacketSize(packetSize);
        connectionLayerService.sendFileToTerminal(fileSendRequest, doNotifySendFileToTrmCompletionToMainThread);
        // Returns as soon as the request is queued. The outcome arrives through
        // SendFileToTerminalCompleted.
        logger.logInfo("sendFileToTerminal request completed:  result --> wait the relevant listener");
    }
}
