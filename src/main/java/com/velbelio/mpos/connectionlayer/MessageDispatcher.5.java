package com.velbelio.mpos.connectionlayer;

import com.velbelio.mpos.common.Buffer;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.PaxMessageBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Builds protocol messages for the POS and sends them over the current device. Every sender
 * replaces the shared messageToSend, adds the header first and the fields after it, then calls
 * sendMessageToPos. The instance is not guarded by a lock, so two sends running at the same time
 * can overwrite each other's message.
 */
public class MessageDispatcher  implements PosPlugin {

    private Logger         logger                    = new Logger("ConnectionLayer:MessageDispatcher" );
    private String                  userID;
    private PaxMessageBuilder       paxMessageBuilder;
    private PaxMessage       messageToSend;
    private Lock                    requestAcknowledgedLock;
    private Condition               requestAcknowledgedCondition;

    private ICommDevice           		          myStream=null;
    private InputStream						updateKitFileInputStream;
    private int								iCodeAction = 1;
    private long                			swUpdateOptions = 0L;

    final void sendCustomCardReadingRequestToPos(
            int command, String msg1, int typeMsgOpt1, int timeMsgOpt1,
            String msg2, int typeMsgOpt2,  int timeMsgOpt2,
            String msg3, int typeMsgOpt3,  int timeMsgOpt3,
            String msg4, int typeMsgOpt4,  int timeMsgOpt4,
            String msg5, int typeMsgOpt5,  int timeMsgOpt5,
            String transactionId){

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_CUST_MAT_CARD_READING = 30;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_CUST_MAT_CARD_READING);

        messageToSend.addStringFieldValue("transactionId", transactionId);
        // A negative track is sent as 0.
        if(command >=0)
            messageToSend.addIntegerFieldValue("track", command,10);
        else
            messageToSend.addIntegerFieldValue("track",0 ,10);
        messageToSend.addStringFieldValue("id1", msg1);
        // In each of the five slots a negative type is sent as 0, while a negative time leaves the
        // pos field out altogether. The id fields are always added.
        if(typeMsgOpt1 >=0)
            messageToSend.addIntegerFieldValue("num1", typeMsgOpt1, 10);
        else
            messageToSend.addIntegerFieldValue("num1", 0,10);
        if(timeMsgOpt1 >=0)
            messageToSend.addIntegerFieldValue("pos1", timeMsgOpt1, 10);
        messageToSend.addStringFieldValue("id2", msg2);
        if(typeMsgOpt2 >=0)
            messageToSend.addIntegerFieldValue("num2", typeMsgOpt2, 10);
        else
            messageToSend.addIntegerFieldValue("num2", 0,10);
        if(timeMsgOpt2 >=0)
            messageToSend.addIntegerFieldValue("pos2", timeMsgOpt2, 10);
        messageToSend.addStringFieldValue("id3", msg3);
        if(typeMsgOpt3 >=0)
            messageToSend.addIntegerFieldValue("num3", typeMsgOpt3, 10);
        else
            messageToSend.addIntegerFieldValue("num3", 0,10);
        if(timeMsgOpt3 >=0)
            messageToSend.addIntegerFieldValue("pos3", timeMsgOpt3, 10);
        messageToSend.addStringFieldValue("id4", msg4);
        if(typeMsgOpt4 >=0)
            messageToSend.addIntegerFieldValue("num4", typeMsgOpt4, 10);
        else
            messageToSend.addIntegerFieldValue("num4", 0,10);
        if(timeMsgOpt4 >=0)
            messageToSend.addIntegerFieldValue("pos4", timeMsgOpt4, 10);
        messageToSend.addStringFieldValue("id5", msg5);
        if(typeMsgOpt5 >=0)
            messageToSend.addIntegerFieldValue("num5", typeMsgOpt5, 10);
        else
            messageToSend.addIntegerFieldValue("num5", 0,10);
        if(timeMsgOpt5 >=0)
            messageToSend.addIntegerFieldValue("pos5", timeMsgOpt5, 10);

        sendMessageToPos();
    }


    final void sendDataAcquisitionRequestToPos(DataAcquisitionRequest dataAcquisitionRequest){

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DATA_ACQUISITION_REQUEST = 33;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DATA_ACQUISITION_REQUEST);
        messageToSend.addStringFieldValue("userId",userID);
        // actionValue also uses radix 16. timeout and the two flags use 10, and each flag is sent
        // as 1 or 0.
        messageToSend.addIntegerFieldValue("actionValue", dataAcquisitionRequest.actionValue, 16);
        messageToSend.addIntegerFieldValue("timeout", dataAcquisitionRequest.timeout, 10);
        messageToSend.addIntegerFieldValue("customerCancel", (dataAcquisitionRequest.customerCancel ? 1: 0), 10);
        messageToSend.addIntegerFieldValue("showOnDisplay", (dataAcquisitionRequest.showOnDisplay ? 1: 0), 10);
        sendMessageToPos();

    }

    private void sendDisconnectResultToPos(int  result){
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DISCONNECT_RESULT = 0x800D;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DISCONNECT_RESULT);
        // The integer result is turned into the text form that the result field carries.
        String resultString = formatResultString(result);
        messageToSend.addStringFieldValue("result", resultString);
        sendMessageToPos();
    }

    private void sendDownloadFileDataRequestToPos(Buffer fileDataBlock, int lastFileDataBlockFlag, long offset){
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DOWNLOAD_FILE_DATA_REQUEST = 20;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DOWNLOAD_FILE_DATA_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addBinaryFieldValue("fileDataBlock", fileDataBlock);
        messageToSend.addIntegerFieldValue("lastFileDataBlockFlag", lastFileDataBlockFlag, 10);
        // The offset is narrowed to int, so offsets above 2147483647 wrap.
        messageToSend.addIntegerFieldValue("offset", (int) offset, 10);

        sendMessageToPos();
    }

    private void sendGetLastResultRequestToPos(){
        messageToSend = new PaxMessage();
        // This request carries only the header, with no body fields.
        final int PROT_MSG_CODE_SET_GET_LAST_RESULT_REQUEST = 0x0008;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_GET_LAST_RESULT_REQUEST);
        sendMessageToPos();
    }


    final void sendImgShowOnPosRequestToPos(byte[] img, int time, int imgType, int codeAction) {
        int size;

        this.iCodeAction = codeAction;
        size = img.length;
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_IMG_SHOW_ON_POS_REQUEST = 0x0020;

        // The image bytes are kept as a stream on the instance for later use, and iCodeAction
        // keeps the action code. A null img throws at img.length before any state is built.
        updateKitFileInputStream = new ByteArrayInputStream(img);

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_IMG_SHOW_ON_POS_REQUEST);

        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addIntegerFieldValue("visualizationTime", time, 10);
        // The size is the full length of the image array, for example 2048 bytes gives
        // imageFileSize 2048.
        messageToSend.addIntegerFieldValue("imageFileSize", size, 10);
        messageToSend.addIntegerFieldValue("imgID", imgType, 10);


        // codeAction is passed with radix 16, unlike the other integer fields here, which use 10.
        messageToSend.addIntegerFieldValue("codeAction", codeAction, 16);

        sendMessageToPos();
    }


    /**
     * Tries the send up to three times and waits about three seconds for an acknowledge after each
     * try, so a POS that never answers blocks the caller for roughly nine seconds. Returns true as
     * soon as one acknowledge arrives.
     */
    private boolean sendMessageAndWaitForAcknowledge(String message,
                                                     Runnable sendCommandToServer) {
        final int MAX_REQUEST_RETRYS = 3;

        boolean ackReceived = false;

        logger.logInfo("sendMessageAndWaitForAcknowledge");

        for (int i = 0; i < MAX_REQUEST_RETRYS; i++) {
            // Blocks until acknowledge message received or timeout expired
            requestAcknowledgedLock.lock();
            sendCommandToServer.run();
            try {
                // await returns false when the timeout runs out without a signal, and that counts
                // as a failed attempt.
                ackReceived = requestAcknowledgedCondition.await(
                        3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                logger.logError("error waiting ack");
                // An interrupt is treated like a missing acknowledge and the loop goes on to the
                // next attempt. The interrupt status of the thread is not restored.
                ackReceived = false;
            }
            requestAcknowledgedLock.unlock();

            if (ackReceived) {
                break;
            }
            logger.logError("ack to "+message+" request not received: try to resend the message");
        }
        if (!ackReceived) {
            logger.logError("not ack to "+message+" request received after three attempts");
        }
        return ackReceived;
    }


    private  void  sendMessageToPos(){

        logger.logDebug("Access Method Log: sendMessageToPos()");

        byte[] rawMessageByteArray;
        // The builder serialises whatever messageToSend holds right now, so the message must be
        // fully built before this call.
        rawMessageByteArray = paxMessageBuilder.build(messageToSend);

        sendRawMessageToPos(rawMessageByteArray);


    }

    final  void  sendPaymentRequestToPos(PaymentInputData paymentInputData) {

        logger.logInfo(">>> sendPaymentRequestToPos(PaymentInputData paymentInputData)");

        final int PROT_MSG_CODE_SET_PAYMENT_REQUEST = 5;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_PAYMENT_REQUEST);
        messageToSend.addStringFieldValue("terminalId", paymentInputData.getTerminalId());
        messageToSend.addStringFieldValue("userId", userID);

        messageToSend.addStringFieldValue("transactionId", paymentInputData.getIdTrx());
        
        // technologyBitmap is sent only when a filter is set.
        if (paymentInputData.getPayTechFilter() != null)
            messageToSend.addStringFieldValue("technologyBitmap", paymentInputData.getPayTechFilter());
        
        messageToSend.addIntegerFieldValue("paymentAmount", paymentInputData.getPaymentAmount(), 10);
        messageToSend.addIntegerFieldValue("cashbackAmount", paymentInputData.getCashbackAmount(), 10);
        messageToSend.addIntegerFieldValue("tipAmount", paymentInputData.getTipAmount(), 10);
        // A null or empty currency falls back to "978", the ISO 4217 numeric code for EUR.
        if (paymentInputData.getCurrency() != null ) {
            if ( ! paymentInputData.getCurrency().isEmpty()) {
                messageToSend.addStringFieldValue("currency", paymentInputData.getCurrency());
            }
            else {
                messageToSend.addStringFieldValue("currency", "978");
            }
        }
        else {
            messageToSend.addStringFieldValue("currency", "978");
        }
        // Fields 47 and 48 are checked only for null, so an empty string is still sent.
        if (paymentInputData.getAddDataField47() != null)
            messageToSend.addStringFieldValue("field47AddData", paymentInputData.getAddDataField47());
        if (paymentInputData.getAddDataField48() != null)
            messageToSend.addStringFieldValue("field48AddData", paymentInputData.getAddDataField48());
        
        sendMessageToPos();
    }


    final void sendPosWifiOperationRequestToPos(int operationOpt, PosWifiAPconn posWifiAPconn) {

        logger.logDebug("Access Method Log:  sendPosWifiOperationRequestToPos( " + operationOpt + ", posWifiAPconn )");

        final int PROT_MSG_CODE_SET_WIFI_OPERATION_REQUEST = 39;

        // operation types requested by the caller
        final int WIFI_OP_TYPE_SCAN       = 1;
        final int WIFI_OP_TYPE_CONNECT    = 2;
        final int WIFI_OP_TYPE_DISCONNECT = 4;
        final int WIFI_OP_TYPE_STATUS     = 8;

        final int PROT_WIFI_CON_TYPE_WITHOUT_DHCP_OPT  = 0x4000;
        final int PROT_WIFI_OP_SCAN_REQUEST_OPT        = 0x2000;
        final int PROT_WIFI_OP_CON_REQUEST_OPT         = 0x4000;
        final int PROT_WIFI_OP_DISCON_REQUEST_OPT      = 0x1000;
        final int PROT_WIFI_OP_STATUS_REQUEST_OPT      = 0x0800;
        final int PROT_WIFI_CON_TYPE_WITH_DHCP_OPT     = 0x8000;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_WIFI_OPERATION_REQUEST);

        // operationOpt is compared for equality, not tested as a bit mask. A combined value such
        // as 3 falls to the error branch, and a header-only message is still sent.
        if (operationOpt == WIFI_OP_TYPE_SCAN) {
            logger.logDebug("Wifi Scan Request operationOpt");
            messageToSend.addIntegerFieldValue("wifiConnOpt", PROT_WIFI_OP_SCAN_REQUEST_OPT, 16);
        } else if (operationOpt == WIFI_OP_TYPE_CONNECT) {

            logger.logDebug("Wifi Connection Request operationOpt");

            // With a null posWifiAPconn the connect request is sent without SSID, password or
            // wifiConnOpt.
            if (posWifiAPconn != null) {
                messageToSend.addStringFieldValue("wifiSSID", posWifiAPconn.getWifiSSID());
                messageToSend.addStringFieldValue("wifiPwd", posWifiAPconn.getWifiPwd());

                int wifiConnOpt = posWifiAPconn.getWifiConnOpt();

                logger.logDebug("wifiConnOpt  ==  " + wifiConnOpt);

                int requestOpt = PROT_WIFI_OP_CON_REQUEST_OPT;

                // Only the caller's no-DHCP bit is tested. Without it the request carries 0x8000
                // and no static addressing fields. With it the request carries 0x4000, which
                // equals the connect option value, together with the five static fields.
                if ((wifiConnOpt & PROT_WIFI_CON_TYPE_WITHOUT_DHCP_OPT) != 0) {
                    logger.logDebug("Wifi Connection Request without DHCP");
                    messageToSend.addStringFieldValue("wifiStaticIp", posWifiAPconn.getWifiStaticIp());
                    messageToSend.addStringFieldValue("wifiGtw", posWifiAPconn.getWifiGtw());
                    messageToSend.addStringFieldValue("wifiGtwBkp", posWifiAPconn.getWifiGtwBkp());
                    messageToSend.addStringFieldValue("wifiSubnetMask", posWifiAPconn.getWifiSubnetMask());
                    messageToSend.addStringFieldValue("wifiPrimaryDNS", posWifiAPconn.getWifiPrimaryDNS());

                } else {
                    logger.logDebug("Wifi Connection Request with DHCP (staticIP)");
                    requestOpt = PROT_WIFI_CON_TYPE_WITH_DHCP_OPT;
                }

                messageToSend.addIntegerFieldValue("wifiConnOpt", requestOpt, 16);

            } else {
                logger.logError("ERROR: (posWifiAPconn  ==  null) for the WIFI-Connection-Operation posWifiAPconn can't be null!");
            }

        } else if (operationOpt == WIFI_OP_TYPE_DISCONNECT) {
            logger.logDebug("Wifi Disconnection Request operationOpt");
            messageToSend.addIntegerFieldValue("wifiConnOpt", PROT_WIFI_OP_DISCON_REQUEST_OPT, 16);

        } else if (operationOpt == WIFI_OP_TYPE_STATUS) {

            logger.logDebug("Wifi Status Request operationOpt");

            messageToSend.addIntegerFieldValue("wifiConnOpt", PROT_WIFI_OP_STATUS_REQUEST_OPT, 16);
        } else {

            logger.logError("default error case: operationOpt NOT defined");

        }

        sendMessageToPos();
    }


    final void  sendPreAuthorizationRequestToPos(PreAuthInputDataCustom preAuthInputDataCustom) {

        logger.logInfo(">>> sendPreAuthorizationRequestToPos(PreAuthInputDataCustom preAuthInputDataCustom)");

        final int PROT_MSG_CODE_SET_PREAUTH_REQUEST = 40;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_PREAUTH_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("terminalId", preAuthInputDataCustom.getTerminalId());
        messageToSend.addStringFieldValue("transactionId", preAuthInputDataCustom.getIdTrx());

        if (preAuthInputDataCustom.getPaymentTechFilter() != null)
            messageToSend.addStringFieldValue("technologyBitmap", preAuthInputDataCustom.getPaymentTechFilter());

        messageToSend.addIntegerFieldValue("amount", preAuthInputDataCustom.getAmount(), 10);
        if (preAuthInputDataCustom.getCurrency() != null ) {
            if ( ! preAuthInputDataCustom.getCurrency().isEmpty()) {
                messageToSend.addStringFieldValue("currency", preAuthInputDataCustom.getCurrency());
            }
            else {
                //default value EUR
                messageToSend.addStringFieldValue("currency", "978");
            }
        }
        else {
            //default value EUR
            messageToSend.addStringFieldValue("currency", "978");
        }

        // Unlike fields 47 and 48 below, these optional strings are skipped when they are empty as
        // well as when they are null.
        if (preAuthInputDataCustom.getPreAuthCode() != null && !preAuthInputDataCustom.getPreAuthCode().isEmpty())
            messageToSend.addStringFieldValue("preauth_code", preAuthInputDataCustom.getPreAuthCode());

        messageToSend.addIntegerFieldValue("optype", preAuthInputDataCustom.getOpType(),10);
        if (preAuthInputDataCustom.getAddDataField47() != null)
            messageToSend.addStringFieldValue("field47AddData", preAuthInputDataCustom.getAddDataField47());
        if (preAuthInputDataCustom.getAddDataField48() != null)
            messageToSend.addStringFieldValue("field48AddData", preAuthInputDataCustom.getAddDataField48());
        if (preAuthInputDataCustom.getPan() != null && !preAuthInputDataCustom.getPan().isEmpty())
            messageToSend.addStringFieldValue("pan_last4digits", preAuthInputDataCustom.getPan());
        if (preAuthInputDataCustom.getAiic() != null && !preAuthInputDataCustom.getAiic().isEmpty())
            messageToSend.addStringFieldValue("aiic", preAuthInputDataCustom.getAiic());
        if (preAuthInputDataCustom.getServiceId() != null && !preAuthInputDataCustom.getServiceId().isEmpty())
            messageToSend.addStringFieldValue("service_id", preAuthInputDataCustom.getServiceId());
        
        sendMessageToPos();
    }


    private void sendPrepareSoftwareUpdateRequestToPos(long updateFileSize, String msgToShow, long swUpdateOptions, TmsHost host) {

        logger.logDebug("Access Method Log:  sendPrepareSoftwareUpdateRequestToPos( " + updateFileSize + ", {" + msgToShow + "}, " + swUpdateOptions  + "}, tmsHost )");

        final int PROT_MSG_CODE_SET_PREPARE_SOFTWARE_TLS_UPDATE_REQUEST = 19;

        // update option bits requesting a remote TMS software update
        final long SW_UPDT_OP_TYPE_REMOTE_TMS_MASK = 0x30000000L;
        final int PROT_SW_UPDT_CON_TYPE_NET_TLS_OPT   = 0x4000;
        final int PROT_SW_UPDT_CON_TYPE_NET_TCP_OPT   = 0x8000;

        messageToSend = new PaxMessage();

        // The options are kept on the instance beyond this single message.
        this.swUpdateOptions = swUpdateOptions;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_PREPARE_SOFTWARE_TLS_UPDATE_REQUEST);

        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("msgToShow", msgToShow);

        messageToSend.addLongFieldValue("updateOptions", swUpdateOptions, 10);

        logger.logDebug("updateOptions  ==  " + swUpdateOptions);

        // Either bit of the 0x30000000 mask selects a remote TMS update. In that case no
        // updateFileSize is sent, and host is read only in this branch, so it may be null
        // otherwise.
        if ( (swUpdateOptions & SW_UPDT_OP_TYPE_REMOTE_TMS_MASK) != 0) {

            logger.logDebug("Remote TMS Sw Update requested");

            messageToSend.addStringFieldValue("tmsIpAddress", host.getTmsIpAddress());
            messageToSend.addIntegerFieldValue("tmsIpPort", host.getTmsIpPort(), 10);

            int tmsConnOpt = host.getTmsConnOpt();

            logger.logDebug("tmsConnOpt  ==  " + tmsConnOpt);

            messageToSend.addIntegerFieldValue("tmsConnOpt", tmsConnOpt, 10);

            // The TLS bit is tested first, so a tmsConnOpt with both 0x4000 and 0x8000 set is
            // handled as TLS. The certificate field is added only for TLS.
            if ((tmsConnOpt & PROT_SW_UPDT_CON_TYPE_NET_TLS_OPT) != 0) {

                logger.logDebug("Remote TMS Sw Update on TCP/IP + SSL protocol");
                messageToSend.addIntegerFieldValue("tmsTlsCert", host.getTmsTlsCert(), 10);

            } else if((tmsConnOpt & PROT_SW_UPDT_CON_TYPE_NET_TCP_OPT) != 0) {

                logger.logDebug("Remote TMS Sw Update on TCP/IP protocol");

            } else {

                logger.logDebug("tmsConnOpt value on UNDEFINED value [" + tmsConnOpt + "]");

            }

        } else {

            logger.logDebug("Remote TMS Sw Update NOT requested");

            // updateFileSize is narrowed to int, so sizes above 2147483647 wrap to a different
            // value.
            messageToSend.addIntegerFieldValue("updateFileSize",(int)  updateFileSize, 10);
        }

        sendMessageToPos();
    }

    final  void  sendPrimoDllRequestToPos(String terminalId, BankHost bankHost, String optypeBitMap,
                                          String flagsTid, DllType dllType) {

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DLL_REQUEST = 3;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DLL_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("terminalId", terminalId);



        // DELETE_TID and TOTAL_RESET send only userId, terminalId and dllType, and bankHost is
        // never read for them, so it may be null there.
        if (dllType != DllType.DELETE_TID &&
                dllType != DllType.TOTAL_RESET) {

            messageToSend.addStringFieldValue("gtId", bankHost.getGtId());

            int gtIndex = bankHost.getGtIndex();

            logger.logDebug("bankHost.getGtIndex()  -->  " + gtIndex );

            // The protocol index is one greater than the host's own, for example gtIndex 0 is sent
            // as 1.
            messageToSend.addIntegerFieldValue("gtIndex", gtIndex + 1, 10);

            messageToSend.addStringFieldValue("hostIpAddress", bankHost.getIpAddress());

            messageToSend.addIntegerFieldValue("hostIpPort", bankHost.getTcpPort(), 10);

            int tlsCertificateId = bankHost.getTlsCertificateId();
            logger.logDebug("bankHost.getTlsCertificateId()  -->  " + tlsCertificateId);

            // A negative certificate id means no TLS certificate, and the field is left out.
            if (bankHost.getTlsCertificateId() >= 0)
                messageToSend.addIntegerFieldValue("tlsCertificateId", bankHost.getTlsCertificateId(), 10);

            //   check for personalizationId
            if (bankHost.getPersonalizationId() != null && (bankHost.getPersonalizationId().length() == 3) )
                messageToSend.addStringFieldValue("personalizationId", bankHost.getPersonalizationId());

            // Defaults to "00000000" when the transport protocol is neither IP header nor NONE.
            String parametriRete = "00000000";

            if (bankHost.getTransportProtocol() == HostTransportProtocol.HOST_TRANSPORT_PROTOCOL_IP_HEADER)
                parametriRete = "00000100";
            else if (bankHost.getTransportProtocol() == HostTransportProtocol.HOST_TRANSPORT_PROTOCOL_NONE)
                parametriRete = "00000200";

            messageToSend.addStringFieldValue("parametriRete", parametriRete);

            String tipoConnessione = "050509";

            /* check for enabling SSL */
            if (bankHost.getConnectionType() == HostConnectionType.HOST_CONNECTION_TYPE_SSL)
                tipoConnessione = "050609";

            messageToSend.addStringFieldValue("tipoConnessione", tipoConnessione);

            messageToSend.addStringFieldValue("flagsTid", flagsTid);

            messageToSend.addStringFieldValue("apnName", "");

            String bitmapPersonalizzazione2 = "00000600";

            if (bankHost.isIgnoreConnectionParameters())
                bitmapPersonalizzazione2 = "00000211";

            messageToSend.addStringFieldValue("bitmapPersonalizzazione2", bitmapPersonalizzazione2);
        }

        messageToSend.addStringFieldValue("dllType", dllType.getValue());

        sendMessageToPos();
    }

    private void sendRawMessageToPos(byte[] rawMessageByteArray) {

        logger.logDebug("Access Method Log: sendRawMessageToPos( rawMessageByteArray )");

        logByteArray(rawMessageByteArray, "message to pos");

        // Reads the field once into a local, so the null check and the send use the same device
        // even if the field is changed meanwhile. With no device the message is dropped without
        // any error.
        ICommDevice myStream = this.myStream;
        if (myStream != null) {
            // Send message to POS
            myStream.send(rawMessageByteArray);
        }

    }

    final void sendRebootRequestToPos(String optypeBitmap) {

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_REBOOT_REQUEST = 31;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_REBOOT_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        // optypeBitmap is passed through unchanged as a string.
        messageToSend.addStringFieldValue("optypeBitmap", optypeBitmap);
        sendMessageToPos();
    }

    private void sendReceiveDataResultToPos(int result, byte[] receivedData){

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_RECEIVE_DATA_RESULT = 0x800C;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_RECEIVE_DATA_RESULT);
        String resultString = formatResultString(result);
        messageToSend.addStringFieldValue("result",resultString);
        // receivedData is wrapped in a Buffer as it is.
        messageToSend.addBinaryFieldValue("receivedData",new Buffer( receivedData));
        sendMessageToPos();
    }

    final  void  sendRefundRequestToPos(String terminalId, int amount, String transactionId) {

        final int PROT_MSG_CODE_SET_REFUND_REQUEST = 41;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_REFUND_REQUEST);

        messageToSend.addStringFieldValue("terminalId", terminalId);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("transactionId", transactionId);
        messageToSend.addIntegerFieldValue("amount", amount, 10);
        // A refund is always sent in "978" (EUR), with no caller-supplied currency.
        messageToSend.addStringFieldValue("currency", "978");
        
        sendMessageToPos();
    }
    final  void  sendReversalInfoRequestToPos(String terminalId) {

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_REVERSAL_INFO_REQUEST = 0x001b;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_REVERSAL_INFO_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("terminalId", terminalId);
        sendMessageToPos();
    }

}
