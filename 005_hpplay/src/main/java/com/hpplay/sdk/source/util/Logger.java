package com.hpplay.sdk.source.util;

/**
 * The same log front under the name the browse classes import.
 */
public class Logger extends com.hpplay.sdk.source.log.Logger {
}
