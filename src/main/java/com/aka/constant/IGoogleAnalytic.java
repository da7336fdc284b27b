package com.aka.constant;

/**
 * Marks the classes that report to Google Analytics.
 */
public interface IGoogleAnalytic {
}
