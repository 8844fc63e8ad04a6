package com.velbelio.mpos.connectionlayer;

/**
 * An acquirer a parameter download configured: its POS id, name and bank code (ABI).
 */
public class AcquirerInfo {
    /**
     * Fields are final, so an instance never changes after construction.
     */
    private final String posId;
    private final String name;
    private final String abi;

    /**
     * Stores the three values as given; nothing is checked, and null is kept.
     */
    public AcquirerInfo(String posId, String name, String abi) {
        this.posId = posId;
        this.name = name;
        this.abi = abi;
    }

    public String getPosId() { return posId; }
    public String getName() { return name; }
    public String getAbi() { return abi; }
}
