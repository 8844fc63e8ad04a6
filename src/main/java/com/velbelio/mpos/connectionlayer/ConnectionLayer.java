/*
 * Lazily created singleton that forwards menu requests to the service inherited from
 * ConnectionLayerManager. Each show*Menu method logs the call, then returns silently when
 * isStartedUp() is false and otherwise delegates to connectionLayerService.
 */
package com.velbelio.mpos.connectionlayer;

public class ConnectionLayer extends ConnectionLayerManager {
    protected static ConnectionLayer instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConnectionLayer getInstance() {
        if (instance == null)
            instance = new ConnectionLayer();
        return instance;
    }

    public void showPosCashierMenu() {
        this.logger.logInfo("showPosCashierMenu");
        if (!isStartedUp()) {
            this.logger.logInfo("showPosCashierMenu: connection layer not started up");
            return;
        }

        this.connectionLayerService.showPosCashierMenu();
    }

    public void showPosMenu() {
        this.logger.logInfo("showPosMenu");
        if (!isStartedUp()) {
            this.logger.logInfo("showPosMenu: connection layer not started up");
            return;
        }
        this.connectionLayerService.showPosMenu();
    }

    public void showPosMerchantMenu() {
        this.logger.logInfo("showPosMerchantMenu");
        if (!isStartedUp()) {
            this.logger.logInfo("showPosMerchant: connection layer not started up");
            return;
        }
        this.connectionLayerService.showPosMerchantMenu();
    }

    public void showPosServiceMenu() {
        this.logger.logInfo("showPosServiceMenu");
        if (!isStartedUp()) {
            this.logger.logInfo("showPosServiceMenu: connection layer not started up");
            return;
        }

        this.connectionLayerService.showPosServiceMenu();
    }
}
