package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;

/**
 * A dimension scoring a value by where it lies among the words around it.
 */
public interface LocationDimension extends AbsoluteDimension {
}
