package com.telrinex.dcma.advanced.barcode;

/**
 * This enumeration denotes the dimensions on barcode.
 * 
 */
enum BarcodeDimension {

    /**
     * Denotes 1 D BarCode.
     */
    DIMENSION1("1D"),
    /**
     * Denotes 2 D Barcode.
     */
    DIMENSION2("2D");

    /**
     * String indicating 1D or 2D.
     */
    private String dimension;

    /**
     * Constructor of the class.
     * 
     * @param dimension {@link String}
     */
    BarcodeDimension(String dimension) {
        // Holds the label "1D" or "2D". BarcodeType groups types by comparing the constant itself,
        // not this label.
        this.dimension = dimension;
    }

    /**
     * Method to return the dimension.
     * 
     * @return {@link String}
     */
    public String getDimension() {
        return dimension;
    }
}
