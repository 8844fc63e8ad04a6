package com.velbelio.mpos.connectionlayer;

/**
 * How the card was read (technologyType bits 0x8000, 0x4000, 0x2000).
 */
public enum TechnologyTypeCode {
    /**
     * The constants follow the same order as the bits listed above.
     */
    TECHNOLOGY_TYPE_MAGNETIC_STRIPE,
    TECHNOLOGY_TYPE_CONTACT_CHIP,
    TECHNOLOGY_TYPE_CONTACTLESS_CHIP
}
