package com.telrinex.dcma.util;

/**
 * Constants shared by the utilities of the OCR engines.
 */
public interface IUtilCommonConstants {
}
